package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the present-card screen's QR code button to the scanner.
 */
class PresentCardQrCodeClickHandler
    implements View.OnClickListener {

    final PresentCardActivity activity;

     PresentCardQrCodeClickHandler(final PresentCardActivity activity) {
        this.activity = activity;
    }

    /**
     * The tapped view is ignored. Every tap starts the scanner on the activity given at
     * construction.
     */
    @Override
    public void onClick(View v) {
        this.activity.startScanner();
    }
}
