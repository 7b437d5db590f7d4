package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe card display screen.
 */
class SwipeCardDisplayRefreshClickListener implements View.OnClickListener {

	final SwipeCardDisplayActivity activity;

	SwipeCardDisplayRefreshClickListener(SwipeCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Re-enables foreground dispatch on the activity.
		activity.enableForeground();

	}

}
