package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's card history button to the swipe history screen.
 */
class MainMenuCardHistoryClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuCardHistoryClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The button is card history; the activity method it calls is openSwipeHistory.
     */
    @Override
    public void onClick(View v) {
        this.activity.openSwipeHistory();
    }
}
