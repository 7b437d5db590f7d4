package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's first button to the supervisor exit confirmation.
 */
class MainMenuFirstClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuFirstClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmExitSupervisor();
    }
}
