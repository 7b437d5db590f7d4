/*
 * Accepts taps on a main-menu view and takes no action in response.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class MainMenuNoOpClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     MainMenuNoOpClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
