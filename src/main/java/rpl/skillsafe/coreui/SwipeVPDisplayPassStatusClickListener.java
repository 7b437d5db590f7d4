/*
 * Denies the current visitor pass swipe with one reason id and message, chosen by the activity's
 * three validity flags. The flags are tested in order (cancelled, then dates, then site), so only
 * the first failing check is reported.
 */
package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that denies a visitor pass swipe with the reason matching
 * the first failed validity check.
 */
class SwipeVPDisplayPassStatusClickListener implements View.OnClickListener {

	final SwipeVPDisplayActivity activity;

	SwipeVPDisplayPassStatusClickListener(SwipeVPDisplayActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		if (!this.activity.notCancelled) {
			
			activity.denyVisitorSwipe(
					"522BE7D0-F28E-4A09-BB3B-2597093297FE", "Visitor Pass Cancelled");
			
		} else if (!this.activity.withinDates) {
			
			activity.denyVisitorSwipe(
					"EF6B355A-56B3-47B4-A6FA-132C580AEBC8", "Visitor Pass Invalid Date");
			
		} else if (!this.activity.forCurrentSite) {
			
			activity.denyVisitorSwipe(
					"BE163E5B-96DB-4145-95AD-25E9FFDD0A57", "Visitor Pass Invalid Site");
			
		} else {
			
			// Reached when all three flags are true, in which case no reason id is sent.
			activity.denyVisitorSwipe(
					null, "Visitor Pass Not Valid");
			
		}

	}

}
