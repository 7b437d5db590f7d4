/*
 * Adapts a list of Project objects for a list or auto-complete view, and ProjectNameFilter narrows
 * it by name. The adapter keeps two lists: projects is the list currently shown, and allProjects
 * is a copy taken at construction that the filter searches. The filter replaces projects with its
 * results, so getCount, getItem and getView read that field and not the list given to the
 * superclass. When a chosen result is converted to text, its ProjectID is stored through
 * setSearchText.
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

import rpl.skillsafe.model.Project;

public class FilterableProjectAdapter extends ArrayAdapter implements Filterable  {
	/**
	 * Package-private so that ProjectNameFilter can assign a new filtered list to it.
	 */
	ArrayList<Project> projects;
	ArrayList<Project> allProjects;
	
	private ProjectNameFilter filter;
	private final Context context;
    private final int resourceId;
    private final int textViewResourceId;
    private int selectedPosition;
    /**
     * Stays null until the filter converts a chosen result to text, and then holds that project's
     * ProjectID.
     */
    private String searchText;
	
	public FilterableProjectAdapter(Context context, int resourceId, int textViewResourceId, ArrayList<Project> projects) {
		super(context, resourceId, textViewResourceId, projects);			
		this.context = context;
		this.resourceId = resourceId;
		this.textViewResourceId = textViewResourceId;
		this.projects = projects;
		allProjects = new ArrayList<Project>(this.projects);
		selectedPosition = -1;
		searchText = null;
	}
	
	public String getSearchText() {
		return searchText;
	}
	
	public Project getProject(int pos) {
		return projects.get(pos);
	}
	
	public void setSearchText(String newSearchText) {
		searchText = newSearchText;
	}
	
    /**
     * Counts the field and not the superclass list, so a filter result of two matches out of ten
     * gives 2.
     */
    public int getCount() {
        return this.projects.size();
    }	
	
	@Override
	public Filter getFilter() {
		// Created on the first call and reused, so every later call returns the same filter bound
		// to this adapter.
		if (filter == null) {
			filter = new ProjectNameFilter(this,this);
		}	
		return filter;
	}	
	
    @Override
    public Object getItem(int position) {
        return this.getProject(position);
    }	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the layout template we are using to display each list item
		View projectTemplateView = inflater.inflate(resourceId, parent, false); 
		
		// Get the relevant project based on the position in the adapter
		Project project = this.projects.get(position);
		if (project != null) {
			// Configure the textView in the template to contain the project name.
			TextView textView = (TextView) projectTemplateView.findViewById(textViewResourceId);
			textView.setText(project.Name);
			// The tag carries the ProjectID alongside the displayed name.
			textView.setTag(project.ProjectID);
		}
		return projectTemplateView;
	}
	

}
