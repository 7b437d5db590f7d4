package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's fifth button to the activity's foreground disabling.
 */
class MainMenuFifthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuFifthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.disableForeground();
    }
}
