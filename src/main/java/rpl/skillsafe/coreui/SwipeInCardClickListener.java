package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the swipe in screen.
 */
class SwipeInCardClickListener implements View.OnClickListener {

	final SwipeInActivity activity;

	SwipeInCardClickListener(SwipeInActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Calls openSessionCard, the same action the award screen's card listener uses.
	 */
	@Override
	public void onClick(View v) {

		// Opens the supervisor's card.
		this.activity.openSessionCard();
		
	}

}
