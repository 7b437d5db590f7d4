package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Back button listener; any click calls closeScreen on the lookup activity.
 */
class ManualLookupBackClickListener implements View.OnClickListener
{
	final ManualLookupActivity activity;

	ManualLookupBackClickListener(ManualLookupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Closes the lookup screen without a result.
		activity.closeScreen();
	}
}
