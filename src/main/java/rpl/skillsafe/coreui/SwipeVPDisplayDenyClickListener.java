package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the visitor pass swipe display screen.
 */
class SwipeVPDisplayDenyClickListener implements View.OnClickListener {

	final SwipeVPDisplayActivity activity;

	SwipeVPDisplayDenyClickListener(SwipeVPDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Passes no reason; the visitor pass activity's showDenyReasons list is opened instead.
	 */
	@Override
	public void onClick(View v) {

		// Opens the list of deny reasons.
		this.activity.showDenyReasons();

	}

}
