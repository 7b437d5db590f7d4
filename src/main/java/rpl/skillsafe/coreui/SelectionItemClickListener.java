/*
 * Item click listener that passes the clicked row position to the project list adapter, so that
 * row becomes the selected one.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

public class SelectionItemClickListener implements AdapterView.OnItemClickListener 
{
	private ProjectListAdapter owner;
	
	public SelectionItemClickListener(ProjectListAdapter mainOwner)
	{
		owner = mainOwner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{		
		owner.setSelectedPosition(position);
	}
}
