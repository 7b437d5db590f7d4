/*
 * Opens the session card through the activity whenever the attached view is clicked; the clicked
 * view itself is not consulted.
 */
package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener for the award competences screen.
 */
class AwardCompetencesCardClickListener implements View.OnClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesCardClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {
		
		this.activity.openSessionCard();

	}

}
