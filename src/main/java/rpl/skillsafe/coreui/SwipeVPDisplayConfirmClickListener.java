package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the visitor pass swipe display screen.
 */
class SwipeVPDisplayConfirmClickListener implements View.OnClickListener {

	final SwipeVPDisplayActivity activity;

	SwipeVPDisplayConfirmClickListener(SwipeVPDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Calls confirmVisitorSwipe, the visitor pass counterpart of the card screen's confirmSwipe.
	 */
	@Override
	public void onClick(View v) {

		// Confirms the visitor pass swipe.
		this.activity.confirmVisitorSwipe();

	}

}
