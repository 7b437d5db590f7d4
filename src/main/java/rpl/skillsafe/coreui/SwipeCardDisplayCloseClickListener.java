package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe card display screen.
 */
class SwipeCardDisplayCloseClickListener implements View.OnClickListener {

	final SwipeCardDisplayActivity activity;

	SwipeCardDisplayCloseClickListener(SwipeCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Delegates to the activity's NFC setup.
		activity.setupNfc();

	}

}
