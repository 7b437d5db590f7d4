package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that stores the chosen value in the session and proceeds,
 * or shows a message when nothing has been chosen.
 */
class AwardCompetencesConfirmClickListener implements View.OnClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesConfirmClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

        // A null result means competence or site is unset. A non-null result is stored as the
        // session's award competence id before moving on.
        if (activity.getSelectedId() != null) {
        	
        	AppSession.setAwardCompetenceId(activity.getSelectedId());
	        	
	        activity.proceedToSwipeList();
	
        } else {
        	
        	activity.showMessageDialog("Cannot proceed", "Competence and Site must be set.");
        	
        }

	}

}
