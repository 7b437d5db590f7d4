package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's show card button to the session card screen.
 */
class MainMenuShowCardClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuShowCardClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the same openSessionCard name as the swipe-in and award screens, here on the menu.
     */
    @Override
    public void onClick(View v) {
        this.activity.openSessionCard();
    }
}
