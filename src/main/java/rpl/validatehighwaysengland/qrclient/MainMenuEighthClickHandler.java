package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's eighth button to the award competences screen.
 */
class MainMenuEighthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuEighthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAwardCompetences();
    }
}
