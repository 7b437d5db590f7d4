package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's select projects button to the site selection screen.
 */
class MainMenuSelectProjectsClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuSelectProjectsClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The button is select projects; the activity method it calls is openSiteSelection.
     */
    @Override
    public void onClick(View v) {
        this.activity.openSiteSelection();
    }
}
