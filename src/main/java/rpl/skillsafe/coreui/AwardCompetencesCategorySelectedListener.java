/*
 * Hands each category chosen in the award screen's category spinner to the activity, which refills
 * the competence list for that category's id.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener that passes the selected category to the activity.
 */
class AwardCompetencesCategorySelectedListener implements AdapterView.OnItemSelectedListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesCategorySelectedListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}

	@Override
	public void onItemSelected(
			AdapterView<?> adapterView, View view, int pos, long id) {

		// The cast needs the spinner's adapter to hold CompetenceItem objects (SpinnerItem is
		// one). getId returns the item's value, not its shown name.
		CompetenceItem item = 
				(CompetenceItem) adapterView.getItemAtPosition(pos);
		final String categoryId = item.getId();
		activity.populateCompetences(categoryId);

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
