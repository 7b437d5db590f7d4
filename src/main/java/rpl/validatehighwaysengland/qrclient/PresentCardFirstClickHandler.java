package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the present-card screen's first button to the activity's primary action.
 */
class PresentCardFirstClickHandler
    implements View.OnClickListener {

    final PresentCardActivity activity;

     PresentCardFirstClickHandler(final PresentCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startScanner();
    }
}
