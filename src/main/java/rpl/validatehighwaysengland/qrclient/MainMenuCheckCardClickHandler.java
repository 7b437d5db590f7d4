package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's check card button to the check card screen.
 */
class MainMenuCheckCardClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuCheckCardClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls openCheckCard on the menu activity; the clicked view and its state are ignored.
     */
    @Override
    public void onClick(View v) {
        this.activity.openCheckCard();
    }
}
