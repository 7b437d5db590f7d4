package rpl.skillsafe.coreui;

import android.view.View;

class ManualLookupSearchClickListener implements View.OnClickListener
{
	final ManualLookupActivity activity;

	ManualLookupSearchClickListener(ManualLookupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Pausing foreground reading while a manual search runs.
		activity.disableForeground();
	}
}
