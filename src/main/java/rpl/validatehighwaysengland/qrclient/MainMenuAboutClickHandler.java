package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's about button to the about screen.
 */
class MainMenuAboutClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuAboutClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Stateless apart from the activity, so one instance can serve several buttons.
     */
    @Override
    public void onClick(View v) {
        this.activity.openAbout();
    }
}
