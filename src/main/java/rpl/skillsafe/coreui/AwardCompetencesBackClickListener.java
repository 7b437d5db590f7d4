package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that closes the award competences screen.
 */
class AwardCompetencesBackClickListener implements View.OnClickListener {

	/**
	 * Activity whose closeActivity runs on every click; set once at construction.
	 */
	final AwardCompetencesActivity activity;

	AwardCompetencesBackClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		// Closes the award screen.
		activity.closeActivity();

	}

}
