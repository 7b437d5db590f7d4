package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe history screen.
 */
class ShowSwipeHistoryClickListener implements View.OnClickListener {

	final ShowSwipeHistoryActivity activity;

	ShowSwipeHistoryClickListener(ShowSwipeHistoryActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Closes the swipe history screen.
		activity.closeScreen();

	}

}
