package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener for a competence spinner on the award competences screen.
 */
class AwardCompetencesItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesItemSelectedListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
			long id) {
		
		// The adapter's items must be CompetenceItem, otherwise the cast throws.
		CompetenceItem item = 
				(CompetenceItem) adapterView.getItemAtPosition(pos);
		final String categoryId = item.getId();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
