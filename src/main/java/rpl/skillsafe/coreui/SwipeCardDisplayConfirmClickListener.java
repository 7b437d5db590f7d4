package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe card display screen.
 */
class SwipeCardDisplayConfirmClickListener implements View.OnClickListener {

	final SwipeCardDisplayActivity activity;

	SwipeCardDisplayConfirmClickListener(SwipeCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Calls confirmSwipe on each click; the clicked view is not examined.
	 */
	@Override
	public void onClick(View v) {

		// Confirms the swipe.
		activity.confirmSwipe();

	}

}
