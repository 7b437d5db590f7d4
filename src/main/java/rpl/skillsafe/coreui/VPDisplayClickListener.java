package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that closes the visitor pass display screen.
 */
class VPDisplayClickListener implements View.OnClickListener {

	final VPDisplayActivity activity;

	VPDisplayClickListener(VPDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Closes the visitor pass display screen.
		activity.closeActivity();

	}

}
