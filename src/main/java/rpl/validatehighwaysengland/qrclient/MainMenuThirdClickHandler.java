package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's third button to the session card screen.
 */
class MainMenuThirdClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuThirdClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSessionCard();
    }
}
