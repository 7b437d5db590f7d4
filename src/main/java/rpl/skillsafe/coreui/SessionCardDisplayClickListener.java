package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the session card display screen.
 */
class SessionCardDisplayClickListener implements View.OnClickListener {

	final SessionCardDisplayActivity activity;

	SessionCardDisplayClickListener(SessionCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Closes the session card screen.
		activity.closeScreen();

	}

}
