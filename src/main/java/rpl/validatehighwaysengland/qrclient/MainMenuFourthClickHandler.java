package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's fourth button to the check card screen.
 */
class MainMenuFourthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuFourthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCheckCard();
    }
}
