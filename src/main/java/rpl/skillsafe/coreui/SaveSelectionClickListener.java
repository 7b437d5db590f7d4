/*
 * View click handler that forwards every click to the held SelectProjectsActivity's saveSelection
 * method, whichever view was clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class SaveSelectionClickListener implements View.OnClickListener {
    final SelectProjectsActivity activity;

    SaveSelectionClickListener(final SelectProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSelection();
    }
}
