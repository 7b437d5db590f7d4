package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's second button to the about screen.
 */
class MainMenuSecondClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuSecondClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAbout();
    }
}
