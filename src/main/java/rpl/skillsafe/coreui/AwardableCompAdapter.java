/*
 * Backs an auto-complete field for awardable competences and works with AwardableCompFilter
 * through getFilter. It keeps two lists: a snapshot of every competence taken at construction, and
 * the list currently shown, which the filter replaces after each search. Count, item lookup and
 * row views all read the shown list. When the user picks a suggestion, the filter stores that
 * competence's id here, where getSelectedId returns it.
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

import rpl.skillsafe.model.AwardableComp;

public class AwardableCompAdapter extends ArrayAdapter implements Filterable
{
    private final Context context;
    private final int layoutResource;
    private final int textViewId;
    /**
     * The rows currently shown; the filter assigns a new list on each publish, so this reference
     * changes over time.
     */
    ArrayList<AwardableComp> competences;
    /**
     * A copy made at construction, so the filter searches the full set even after competences has
     * been narrowed.
     */
    ArrayList<AwardableComp> originalCompetences;
    private String selectedId;
    private int selectedPosition;
	private AwardableCompFilter filter;

    public AwardableCompAdapter(Context c, int layoutResource, int textViewResourceId, ArrayList<AwardableComp> competences)
    {
        super(c, layoutResource, textViewResourceId, competences);

        this.context = c;
        this.layoutResource = layoutResource;
        this.textViewId = textViewResourceId;
        this.competences = competences;

        this.originalCompetences = new ArrayList<AwardableComp>(competences);
        selectedPosition = -1;
        selectedId = null;
    }

    public String getSelectedId()
    {
        // Null until a suggestion is chosen, when AwardableCompFilter.convertResultToString sets
        // it.
        return selectedId;
    }
    
    public AwardableComp getCompetence(int position)
    {
        return competences.get(position);
    }

    public void setSelectedId(String s)
    {
        selectedId = s;
    }

    @Override
    public int getCount()
    {
        return competences.size();
    }

    @Override
    public Filter getFilter()
    {
        // Created once and then reused, so every call returns the same filter with the same lock.
        if (filter == null)
            filter = new AwardableCompFilter(this, this);

        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        return getCompetence(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        // setup inflater for rows
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(this.layoutResource, parent, false);
        AwardableComp c = competences.get(position);
        TextView view;
        
        if (c != null)
        {
            view = (TextView) rowView.findViewById(this.textViewId);
            // The row shows the name and carries the competence id as its tag.
            view.setText(c.Name);
            view.setTag(c.CompetenceID);
        }

        return rowView;
	}
}
