package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that denies the current swipe with the activity's
 * automatic deny reason, if any.
 */
class SwipeCardDisplayAutoDenyClickListener implements View.OnClickListener {

	final SwipeCardDisplayActivity activity;

	SwipeCardDisplayAutoDenyClickListener(SwipeCardDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * Both branches read the fields at click time, so a reason set after construction is still
	 * used.
	 */
	@Override
	public void onClick(View v) {

		// Uses the automatic deny reason when one is set, otherwise null. The error info is passed
		// in both cases.
		if (this.activity.autoDenyReasonId != null) {
		
			activity.denySwipe(
					this.activity.autoDenyReasonId, this.activity.errorInfo);
			
		} else {
			
			activity.denySwipe(
					null, this.activity.errorInfo);
			
		}
	}

}
