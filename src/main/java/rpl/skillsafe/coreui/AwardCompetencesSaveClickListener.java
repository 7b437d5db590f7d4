package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that closes the award competences screen.
 */
class AwardCompetencesSaveClickListener implements View.OnClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesSaveClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Saving here only closes the activity.
		activity.closeActivity();

	}

}
