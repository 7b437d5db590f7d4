/*
 * Backs an auto-complete field for competence categories in the same way as AwardableCompAdapter,
 * with AwardableCompCategoryFilter as its filter. The adapter holds the full category set copied
 * at construction and a shown list that the filter replaces on each publish. getCount, getItem and
 * getView all read the shown list. The category id of a chosen suggestion is stored here by the
 * filter.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import rpl.skillsafe.model.AwardableCompCategory;

public class AwardableCompCategoryAdapter extends ArrayAdapter implements Filterable
{
    private final Context context;
    private final int layoutResource;
    private final int textViewId;
    /**
     * The shown list; the filter reassigns it, so the object it refers to changes after each
     * search.
     */
    ArrayList<AwardableCompCategory> categories;
    /**
     * A snapshot taken in the constructor; every search starts from it, so narrowed results never
     * shrink the searchable set.
     */
    ArrayList<AwardableCompCategory> originalCategories;
    private int selectedPosition;
	private AwardableCompCategoryFilter filter;

    public AwardableCompCategoryAdapter(Context c, int layoutResource, int textViewResourceId, ArrayList<AwardableCompCategory> categories)
    {
        super(c, layoutResource, textViewResourceId, categories);

        this.context = c;
        this.layoutResource = layoutResource;
        this.textViewId = textViewResourceId;
        this.categories = categories;

        this.originalCategories = new ArrayList<AwardableCompCategory>(categories);
        selectedPosition = -1;
        selectedId = null;
    }

    /**
     * Declared below the constructor, but it is a field like the others and is already null when
     * the constructor assigns it.
     */
    private String selectedId;

    public String getSelectedId()
    {
        return selectedId;
    }

    public AwardableCompCategory getCategory(int position)
    {
        return categories.get(position);
    }

    public void setSelectedId(String s)
    {
        selectedId = s;
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Filter getFilter()
    {
        // Built on first use and then shared, so later calls return the same filter instance.
        if (filter == null)
            filter = new AwardableCompCategoryFilter(this, this);

        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return getCategory(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        // setup inflater for rows
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(this.layoutResource, parent, false);
        AwardableCompCategory c = categories.get(position);
        TextView view;
        
        if (c != null)
        {
            view = (TextView) rowView.findViewById(this.textViewId);
            // The text is the category name and the tag is the category id.
            view.setText(c.CategoryName);
            view.setTag(c.CategoryID);
        }

        return rowView;
	}
}
