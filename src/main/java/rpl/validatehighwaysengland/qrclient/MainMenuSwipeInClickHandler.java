package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's swipe in button to the swipe-in screen.
 */
class MainMenuSwipeInClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuSwipeInClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls openSwipeIn on the menu activity whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        this.activity.openSwipeIn();
    }
}
