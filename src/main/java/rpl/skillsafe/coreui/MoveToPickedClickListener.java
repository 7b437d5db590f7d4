package rpl.skillsafe.coreui;

import android.view.View;

/**
 * Click listener that moves the chosen projects to the picked list.
 */
class MoveToPickedClickListener implements View.OnClickListener {

	final SelectProjectsActivity activity;

	MoveToPickedClickListener(SelectProjectsActivity activity) {

		this.activity = activity;
	
	}
	
	/**
	 * No state here prevents repeat clicks; each one calls moveToPicked.
	 */
	@Override
	public void onClick(View v) {

		// Moves the chosen projects to the picked list on the activity.
		activity.moveToPicked();

	}

}
