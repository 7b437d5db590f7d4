package rpl.skillsafe.coreui;

import android.view.View;

class ManualLookupResetClickListener implements View.OnClickListener
{
	final ManualLookupActivity activity;

	ManualLookupResetClickListener(ManualLookupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.enableForeground();
	}
}
