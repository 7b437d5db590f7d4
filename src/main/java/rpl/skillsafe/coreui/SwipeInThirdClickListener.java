package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInThirdClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInThirdClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Continues from the swipe in screen.
		this.activity.proceed();
		
	}

}
