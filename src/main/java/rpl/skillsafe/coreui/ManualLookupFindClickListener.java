/*
 * Starts a manual lookup by calling the activity's search method when clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class ManualLookupFindClickListener implements View.OnClickListener
{
	final ManualLookupActivity activity;

	ManualLookupFindClickListener(ManualLookupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.search();
	}
}
