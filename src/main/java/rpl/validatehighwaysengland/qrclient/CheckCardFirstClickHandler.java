package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the check-card screen's first button to the activity's primary action.
 */
class CheckCardFirstClickHandler
    implements View.OnClickListener {

    final CheckCardActivity activity;

     CheckCardFirstClickHandler(final CheckCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startScanner();
    }
}
