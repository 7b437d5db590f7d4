/*
 * Empties the text of whichever view was clicked; because of the cast, the listener must be
 * attached only to an AutoCompleteTextView, or the click throws ClassCastException.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Click listener that clears the clicked autocomplete text view.
 */
class AwardCompetencesClearTextClickListener implements View.OnClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesClearTextClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onClick(View v) {

		((AutoCompleteTextView) v).setText("");
	
	}

}
