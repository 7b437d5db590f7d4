package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the present-card screen's second button to the activity's secondary action.
 */
class PresentCardSecondClickHandler
    implements View.OnClickListener {

    final PresentCardActivity activity;

     PresentCardSecondClickHandler(final PresentCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startManualLookup();
    }
}
