package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInFirstClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInFirstClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Turns off foreground dispatch on the activity.
		this.activity.disableForeground();
		
	}

}
