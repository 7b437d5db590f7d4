/*
 * Adapts a list of ProjectSite objects for a list or auto-complete view, and SiteNameFilter
 * narrows it by name. sites is the list currently shown, and allSites is a copy taken at
 * construction that the filter searches. The filter replaces sites with its results, so getCount,
 * getItem and getView read that field and not the superclass list. When the filter converts a
 * result to text, it records the site's SiteCode and Name through the two setters, and the
 * matching getters then return them.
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

import rpl.skillsafe.model.ProjectSite;

public class FilterableSiteAdapter extends ArrayAdapter implements Filterable  {
	ArrayList<ProjectSite> sites;
	ArrayList<ProjectSite> allSites;
	
	private SiteNameFilter filter;
	private final Context context;
    private final int resourceId;
    private final int textViewResourceId;
    private int selectedPosition;
    /**
     * This and selectedSiteName stay null until SiteNameFilter converts a chosen result to text.
     */
    private String selectedSiteCode;
    private String selectedSiteName;
	
	public FilterableSiteAdapter(Context context, int resourceId, int textViewResourceId, ArrayList<ProjectSite> sites) {
		super(context, resourceId, textViewResourceId, sites);			
		this.context = context;
		this.resourceId = resourceId;
		this.textViewResourceId = textViewResourceId;
		this.sites = sites;
		allSites = new ArrayList<ProjectSite>(this.sites);
		selectedPosition = -1;
		selectedSiteCode = null;
		selectedSiteName = null;
	}
	
	public String getSelectedSiteCode() {
		return selectedSiteCode;
	}
	
	public ProjectSite getSite(int pos) {
		return sites.get(pos);
	}
	
	public void setSelectedSiteName(String newSiteName) {
		selectedSiteName = newSiteName;
	}
	
	public String getSelectedSiteName() {
		return selectedSiteName;
	}
	
	public void setSelectedSiteCode(String newSiteCode) {
		selectedSiteCode = newSiteCode;
	}
	
    /**
     * Counts the filtered field and not the superclass list, so an empty filter result gives 0
     * rows.
     */
    public int getCount() {
        return this.sites.size();
    }	
	
	@Override
	public Filter getFilter() {
		// Created on the first call and reused, so every call returns the same filter bound to
		// this adapter.
		if (filter == null) {
			filter = new SiteNameFilter(this,this);
		}	
		return filter;
	}	
	
    @Override
    public Object getItem(int position) {
        return this.getSite(position);
    }	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the layout template we are using to display each list item
		View projectTemplateView = inflater.inflate(resourceId, parent, false); 
		
		// Get the relevant site based on the position in the adapter
		ProjectSite site = this.sites.get(position);
		// A null entry comes back as the bare inflated template, with its text left unset.
		if (site != null) {
			// Configure the textView in the template to contain the site name.
			TextView textView = (TextView) projectTemplateView.findViewById(textViewResourceId);
			textView.setText(site.Name);
			// The tag carries the SiteCode alongside the displayed name.
			textView.setTag(site.SiteCode);			
		}
		return projectTemplateView;
	}
	

}
