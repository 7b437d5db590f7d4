package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's sixth button to the swipe-out screen.
 */
class MainMenuSixthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuSixthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSwipeOut();
    }
}
