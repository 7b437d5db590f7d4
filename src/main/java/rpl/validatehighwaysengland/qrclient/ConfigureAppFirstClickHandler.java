package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the configure screen's first button to the activity's scanner launch.
 */
class ConfigureAppFirstClickHandler
    implements View.OnClickListener {

    final ConfigureAppActivity activity;

     ConfigureAppFirstClickHandler(final ConfigureAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startQrScanner();
    }
}
