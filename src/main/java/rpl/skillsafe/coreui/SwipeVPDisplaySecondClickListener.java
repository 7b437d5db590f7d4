package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the visitor pass swipe display screen.
 */
class SwipeVPDisplaySecondClickListener implements View.OnClickListener {

	final SwipeVPDisplayActivity activity;

	SwipeVPDisplaySecondClickListener(SwipeVPDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Opens the list of deny reasons.
		this.activity.showDenyReasons();

	}

}
