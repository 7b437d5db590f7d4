package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's pending competences button to the pending competences screen.
 */
class MainMenuPendingCompetencesClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuPendingCompetencesClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the clicked view; every click opens pending competences through the menu activity.
     */
    @Override
    public void onClick(View v) {
        this.activity.openPendingCompetences();
    }
}
