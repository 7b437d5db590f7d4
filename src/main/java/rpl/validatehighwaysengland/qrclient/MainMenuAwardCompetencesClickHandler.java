package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's award competences button to the award competences screen.
 */
class MainMenuAwardCompetencesClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuAwardCompetencesClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the clicked view and calls openAwardCompetences on the menu given at construction.
     */
    @Override
    public void onClick(View v) {
        this.activity.openAwardCompetences();
    }
}
