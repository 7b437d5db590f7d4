package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the competence list on the award competences screen.
 */
class AwardCompetencesCompetenceClickListener implements AdapterView.OnItemClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesCompetenceClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}

	/**
	 * Position and id are not used; the adapter is asked for its own selection instead.
	 */
	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {

		// Reads the competence adapter's selected id on each item click.
		this.activity.competenceAdapter.getSelectedId();

	}

}
