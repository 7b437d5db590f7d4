package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the configure screen's QR code button to the activity's scanner launch.
 */
class ConfigureAppQrCodeClickHandler
    implements View.OnClickListener {

    final ConfigureAppActivity activity;

     ConfigureAppQrCodeClickHandler(final ConfigureAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls startQrScanner, not CheckCardActivity's startScanner; each screen launches its own
     * scanner.
     */
    @Override
    public void onClick(View v) {
        this.activity.startQrScanner();
    }
}
