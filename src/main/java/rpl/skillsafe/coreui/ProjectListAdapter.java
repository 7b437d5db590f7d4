package rpl.skillsafe.coreui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rpl.skillsafe.model.Project;

/**
 * Shows one Project per row and paints the row at selectedPosition with highlightColor; the list
 * passed in is held as given, so later changes to it show after notifyDataSetChanged.
 */
public class ProjectListAdapter extends ArrayAdapter<Project>  {
	
	private ArrayList<Project> projects;
	private final Context context;
    private final int resourceId;
    private final int textViewResourceId;
    /**
     * -1 means nothing is selected; any other value must be a valid index into projects or
     * getSelectedProject throws.
     */
    private int selectedPosition;	
    private int highlightColor;
	
	public ProjectListAdapter(Context context, int resourceId, int textViewResourceId, ArrayList<Project> projects) {
		super(context, resourceId, textViewResourceId, projects);
		highlightColor = Color.parseColor("#0096ff"); // Blue
		this.context = context;
		this.resourceId = resourceId;
		this.textViewResourceId = textViewResourceId;
		this.projects = projects;
		selectedPosition = -1;	
	}
	
	public Project getSelectedProject() {
		// Returns null while no row is selected, so callers must check before use.
		return (selectedPosition != -1) ? this.projects.get(selectedPosition) : null;
	}	
	
	/**
	 * Takes any int without a range check; pass -1 to clear the selection.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition =  position;
		// Without this redraw the rows keep their old background and the new highlight never
		// appears.
		this.notifyDataSetChanged();  // MUST CALL THIS OTHERWISE SELECTION WONT SHOW!
	}			
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is never reused, so no stale
		// highlight or text can carry over from a recycled row.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the layout template we are using to display each list item
		View projectTemplateView = inflater.inflate(resourceId, parent, false); 
		
		// Get the relevant project based on the position in the adapter
		Project project = this.projects.get(position);
		
		if (project != null) {
			// Configure the textView in the template to contain the project name.
			TextView textView = (TextView) projectTemplateView.findViewById(textViewResourceId);
			textView.setText(project.Name);								

			
			// If the position has been selected highlight it
			if (selectedPosition != -1 && position == selectedPosition) {
				projectTemplateView.setBackgroundColor(highlightColor);
			}		
			else
			{
				// Colour 0 is fully transparent, which clears the highlight that a selected row
				// would otherwise keep.
				projectTemplateView.setBackgroundColor(0);
		
			}
		}
		return projectTemplateView;
	}
	

}
