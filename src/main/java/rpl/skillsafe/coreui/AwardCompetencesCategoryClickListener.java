package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that passes the selected category, if any, to the
 * activity.
 */
class AwardCompetencesCategoryClickListener implements AdapterView.OnItemClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesCategoryClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}

	/**
	 * Uses the adapter's own selection rather than the clicked position, so position and id go
	 * unused here.
	 */
	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {

		// A null selection is ignored, so the competence list is left as it was.
		String categoryId = activity.categoryAdapter.getSelectedId();
		if (categoryId != null) {
			
			activity.populateCompetences(categoryId);
		
		}
		
	}

}
