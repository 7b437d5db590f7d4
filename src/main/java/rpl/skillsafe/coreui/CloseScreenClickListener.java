/*
 * View click handler that forwards every click to the held SelectProjectsActivity's closeScreen
 * method, whichever view was clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class CloseScreenClickListener implements View.OnClickListener {
    final SelectProjectsActivity activity;

    CloseScreenClickListener(final SelectProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeScreen();
    }
}
