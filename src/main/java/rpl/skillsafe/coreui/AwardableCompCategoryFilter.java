/*
 * Narrows the category adapter's list to the entries matching typed text. As with Android's
 * Filter, performFiltering runs on a worker thread and publishResults runs on the UI thread. Each
 * search starts from originalCategories, and each publish replaces the adapter's categories list.
 * Choosing a suggestion also records its id on the owning adapter.
 */
package rpl.skillsafe.coreui;

import android.widget.Filter;

import java.util.ArrayList;

import rpl.skillsafe.model.AwardableCompCategory;

class AwardableCompCategoryFilter extends Filter
{
	final AwardableCompCategoryAdapter adapter;
	private Object lock = new Object();
	private AwardableCompCategoryAdapter owner;

	public
	AwardableCompCategoryFilter(AwardableCompCategoryAdapter adapter, AwardableCompCategoryAdapter owner)
	{
		this.adapter = adapter;
		this.owner = owner;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue)
	{
		// Called when a suggestion is chosen; the id is stored as a side effect before the name is
		// returned for the text field.
		owner.setSelectedId(((AwardableCompCategory) resultValue).CategoryID);
		return ((AwardableCompCategory) resultValue).CategoryName;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix)
	{
		FilterResults results = new FilterResults();

		if (adapter.originalCategories == null)
		{
			synchronized (lock)
			{
				adapter.originalCategories = new ArrayList<AwardableCompCategory>(adapter.categories);
			}
		}

		// Empty or null input returns a new copy of every category, so clearing the field restores
		// the full list.
		if (prefix == null || prefix.length() == 0)
		{
			ArrayList<AwardableCompCategory> list;

			synchronized (lock)
			{
				list = new ArrayList<AwardableCompCategory>(adapter.originalCategories);
			}

			results.values = list;
			results.count = list.size();
		}
		else
		{
			// Matching ignores case and looks anywhere in the name: typed "AFE" becomes "afe" and
			// matches a category named "Safety".
			String prefixString = prefix.toString().toLowerCase();

			ArrayList<AwardableCompCategory> values = adapter.originalCategories;
			int count = values.size();

			ArrayList<AwardableCompCategory> newValues = new ArrayList<AwardableCompCategory>(count);

			for (int i = 0; i < count; i++)
			{
				AwardableCompCategory value = values.get(i);
				String valueText = value.CategoryName.toLowerCase();

				if (valueText.contains(prefixString))
				{
					newValues.add(value);
				}

			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		// noinspection unchecked
		if (results.values != null)
		{
			adapter.categories = (ArrayList<AwardableCompCategory>) results.values;
		}
		else
		{
			adapter.categories = new ArrayList<AwardableCompCategory>();
		}
		// A non-empty result redraws the list, and an empty one marks the data as invalid.
		if (results.count > 0)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated();
		}
	}

}
