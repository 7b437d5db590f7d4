package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the check-card screen's second button to the activity's secondary action.
 */
class CheckCardSecondClickHandler
    implements View.OnClickListener {

    final CheckCardActivity activity;

     CheckCardSecondClickHandler(final CheckCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startManualLookup();
    }
}
