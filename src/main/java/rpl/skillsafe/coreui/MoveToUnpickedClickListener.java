/*
 * View click handler that forwards every click to the held SelectProjectsActivity's moveToUnpicked
 * method, whichever view was clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class MoveToUnpickedClickListener implements View.OnClickListener {
    final SelectProjectsActivity activity;

    MoveToUnpickedClickListener(final SelectProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveToUnpicked();
    }
}
