package rpl.skillsafe.coreui;

import android.widget.Filter;

import java.util.ArrayList;

import rpl.skillsafe.model.ProjectSite;

/**
 * Matches site names containing the typed text, ignoring case, and swaps the adapter's sites list
 * for the matches.
 */
class SiteNameFilter extends Filter {

	final FilterableSiteAdapter adapter;
	private FilterableSiteAdapter owner;
	private Object lock = new Object();
	
	public SiteNameFilter(FilterableSiteAdapter siteNameAdapter, FilterableSiteAdapter ownerAdapter) {
		super();
		adapter = siteNameAdapter;
		owner = ownerAdapter;
	}
	
	@Override
	public CharSequence convertResultToString(Object resultValue) {		
		// Picking a suggestion records both its code and name on the owner as a side effect,
		// before the name is returned for the text box.
		owner.setSelectedSiteCode(((ProjectSite)resultValue).SiteCode);
		owner.setSelectedSiteName(((ProjectSite)resultValue).Name);
		return ((ProjectSite)resultValue).Name;
	}


	/**
	 * Runs on a Filter worker thread; it only reads the adapter and builds a new list, leaving the
	 * swap to publishResults.
	 */
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Initiate our results object
		FilterResults results = new FilterResults();

        // We need to get the best possible copy of the original data.  So we use this synchronized block and
        // we reassign the original array as our ArrayList object only if our original array is null.
        if (adapter.allSites == null)
        {
        	// Rebuilds the full set from the current rows only if allSites has been cleared.
        	synchronized (lock)
        	{
        		adapter.allSites = new ArrayList<ProjectSite>(adapter.sites);
        	}
        }

        // If our constraint string exists
        if ((constraint != null) && (constraint.length() != 0))
        {
            // Assign the constraint to all lowercase for comparison without case-sensitivity
            String prefixString = constraint.toString().toLowerCase();

            // Get the original array's items
            ArrayList<ProjectSite> values = adapter.allSites;
            // Example: with names "East Gate" and "West Gate", typing "GATE" keeps both, since
            // both sides are lowercased first and the match can be anywhere in the name.
            int count = values.size();

            // Create a local array list to hold filtered results
            ArrayList<ProjectSite> newValues = new ArrayList<ProjectSite>(count);

            // Iterate through the original list
            for (int i = 0; i < count; i++)
            {
            	// Name must be non-null or toLowerCase throws and the pass fails.
            	ProjectSite value = values.get(i);

                // Convert the current item to a string and to lowercase
                String valueText = value.Name.toLowerCase();

                // If the original list's current item contains our contraint add it to our localValues
                if (valueText.contains(prefixString))
                {                               
                    newValues.add(value);
                }
            }	                

            results.values = newValues;
            results.count = newValues.size();
        }                   
        // If constraint is null or "" copy full list
        else
        {
        	synchronized (lock)
        	{
        		// A copy is handed out, so the shown list never shares storage with allSites.
        		ArrayList<ProjectSite> list = new ArrayList<ProjectSite>(adapter.allSites);
        		results.values = list;
        		results.count = list.size();
        	}
        }
		
		return results;
	}
	
	 @SuppressWarnings("unchecked")
	@Override
     protected void publishResults(CharSequence constraint, FilterResults results)
     {

         // If we have results then set the sites array to the values from the filter
         if (results.values != null)
         {
        	 // Runs on the UI thread, so the list on show is only replaced here.
        	 adapter.sites = (ArrayList<ProjectSite>)results.values;
         }
         // Otherwise create an empty array list
         else
         {
        	 // Null values leave an empty list so getCount and getView never see null.
        	 adapter.sites = new ArrayList<ProjectSite>();
         }

         // If we have a count notify that the data set has changed 
         if (results.count > 0)
         {
             // With matches the list is redrawn; with none it is marked invalid instead.
             adapter.notifyDataSetChanged();
         }
         // If we don't then notify that the data set has been invalidated
         else
         {
             adapter.notifyDataSetInvalidated();
         }
     }
	

}
