package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's tenth button to the activity's foreground enabling.
 */
class MainMenuTenthClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuTenthClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.enableForeground();
    }
}
