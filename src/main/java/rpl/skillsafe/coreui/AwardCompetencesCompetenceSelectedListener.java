/*
 * Handles a spinner selection on the award screen by reading the id of the selected
 * CompetenceItem; the adapter must hold CompetenceItem objects for the cast to succeed. When the
 * selection is cleared, nothing happens.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener for a competence spinner on the award competences screen.
 */
class AwardCompetencesCompetenceSelectedListener implements AdapterView.OnItemSelectedListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesCompetenceSelectedListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
			long id) {
		
		CompetenceItem item = 
				(CompetenceItem) adapterView.getItemAtPosition(pos);
		final String competenceId = item.getId();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
