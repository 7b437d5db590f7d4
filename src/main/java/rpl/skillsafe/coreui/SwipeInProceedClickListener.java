package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInProceedClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInProceedClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Calls the activity's proceed on every click, whatever view was tapped.
	 */
	@Override
	public void onClick(View v) {

		// Continues from the swipe in screen.
		this.activity.proceed();
		
	}

}
