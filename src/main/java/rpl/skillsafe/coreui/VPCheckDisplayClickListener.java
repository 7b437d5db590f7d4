package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that closes the visitor pass check display screen.
 */
class VPCheckDisplayClickListener implements View.OnClickListener {

	final VPCheckDisplayActivity activity;

	VPCheckDisplayClickListener(VPCheckDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Closes the visitor pass check screen.
		activity.closeActivity();

	}

}
