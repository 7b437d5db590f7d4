/*
 * Item click listener that passes the clicked row position to the pending competence adapter,
 * which then highlights that row.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

public class PendingCompItemClickListener implements AdapterView.OnItemClickListener 
{
	private PendingCompAdapter owner;
	
	public PendingCompItemClickListener(PendingCompAdapter mainOwner)
	{
		owner = mainOwner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{		
		owner.setSelectedPosition(position);
	}
}
