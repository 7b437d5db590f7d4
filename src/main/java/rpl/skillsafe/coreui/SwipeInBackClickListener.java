package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInBackClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInBackClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Calls closeScreen on the swipe-in activity regardless of which view fired.
	 */
	@Override
	public void onClick(View v) {

		// Closes the swipe in screen.
		this.activity.closeScreen();
		
	}

}
