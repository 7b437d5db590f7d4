/*
 * Filters the competence adapter by typed text. Matching runs on a worker thread against
 * originalCompetences, and the matches are then published on the UI thread as the adapter's new
 * competences list. Picking a suggestion copies its CompetenceID onto the owning adapter.
 */
package rpl.skillsafe.coreui;

import android.widget.Filter;

import java.util.ArrayList;

import rpl.skillsafe.model.AwardableComp;

class AwardableCompFilter extends Filter
{
	final AwardableCompAdapter adapter;
	private Object lock = new Object();
	private AwardableCompAdapter owner;

	public
	AwardableCompFilter(AwardableCompAdapter adapter, AwardableCompAdapter owner)
	{
		this.adapter = adapter;
		this.owner = owner;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue)
	{
		// Runs when a suggestion is picked, so getSelectedId reflects the last choice and not what
		// is merely typed.
		owner.setSelectedId(((AwardableComp) resultValue).CompetenceID);
		return ((AwardableComp) resultValue).Name;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix)
	{
		FilterResults results = new FilterResults();

		if (adapter.originalCompetences == null)
		{
			synchronized (lock)
			{
				adapter.originalCompetences = new ArrayList<AwardableComp>(adapter.competences);
			}
		}

		// With nothing typed, every competence is returned as a fresh copy, so later edits to the
		// shown list leave the snapshot intact.
		if (prefix == null || prefix.length() == 0)
		{
			ArrayList<AwardableComp> list;

			synchronized (lock)
			{
				list = new ArrayList<AwardableComp>(adapter.originalCompetences);
			}

			results.values = list;
			results.count = list.size();
		}
		else
		{
			// The match is a case-insensitive substring test: "wel" matches both "Welding" and
			// "Trackwelder".
			String prefixString = prefix.toString().toLowerCase();

			ArrayList<AwardableComp> values = adapter.originalCompetences;
			int count = values.size();

			ArrayList<AwardableComp> newValues = new ArrayList<AwardableComp>(count);

			for (int i = 0; i < count; i++)
			{
				AwardableComp value = values.get(i);
				String valueText = value.Name.toLowerCase();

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
			// A null result value still leaves the adapter with an empty list, so getCount never
			// reads null.
			adapter.competences = (ArrayList<AwardableComp>) results.values;
		}
		else
		{
			adapter.competences = new ArrayList<AwardableComp>();
		}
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
