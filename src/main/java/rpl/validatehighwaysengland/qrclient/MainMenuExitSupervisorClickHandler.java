package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's exit supervisor button to the supervisor exit confirmation.
 */
class MainMenuExitSupervisorClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuExitSupervisorClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through confirmExitSupervisor rather than exiting directly, so a tap only starts
        // the confirmation.
        this.activity.confirmExitSupervisor();
    }
}
