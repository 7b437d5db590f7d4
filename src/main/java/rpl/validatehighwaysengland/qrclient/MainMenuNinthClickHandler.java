package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's ninth button to the pending competences screen.
 */
class MainMenuNinthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuNinthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openPendingCompetences();
    }
}
