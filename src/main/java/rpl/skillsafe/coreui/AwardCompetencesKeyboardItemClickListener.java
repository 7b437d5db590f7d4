/*
 * Toggles the soft keyboard whenever an item in the attached list is clicked, whatever its
 * position. With both flags 0, toggleSoftInput hides the keyboard if it is shown and shows it if
 * it is hidden.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
 * Item click listener that toggles the soft keyboard.
 */
class AwardCompetencesKeyboardItemClickListener implements AdapterView.OnItemClickListener {

	final AwardCompetencesActivity activity;

	AwardCompetencesKeyboardItemClickListener(AwardCompetencesActivity activity) {

		this.activity = activity;
	
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {

		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
		.toggleSoftInput(0, 0);
		
	}

}
