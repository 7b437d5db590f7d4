package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's seventh button to the site selection screen.
 */
class MainMenuSeventhClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuSeventhClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSiteSelection();
    }
}
