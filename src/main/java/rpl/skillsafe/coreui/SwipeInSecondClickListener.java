package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInSecondClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInSecondClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Turns foreground dispatch back on for the activity.
		this.activity.enableForeground();
		
	}

}
