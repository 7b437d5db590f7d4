package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the check-card screen's QR code button to the scanner.
 */
class CheckCardQrCodeClickHandler
    implements View.OnClickListener {

    final CheckCardActivity activity;

     CheckCardQrCodeClickHandler(final CheckCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Any view given this handler launches the scanner; the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        this.activity.startScanner();
    }
}
