package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe card display screen.
 */
class SwipeCardDisplayDenyClickListener implements View.OnClickListener {

	final SwipeCardDisplayActivity activity;

	SwipeCardDisplayDenyClickListener(SwipeCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Passes no reason itself, unlike the auto-deny listener; showDenyReasons is called instead.
	 */
	@Override
	public void onClick(View v) {

		// Opens the list of deny reasons.
		activity.showDenyReasons();

	}

}
