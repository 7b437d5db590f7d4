package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the check-card screen's forgotten card button to the manual lookup.
 */
class CheckCardForgottenCardClickHandler
    implements View.OnClickListener {

    final CheckCardActivity activity;

     CheckCardForgottenCardClickHandler(final CheckCardActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; any view using this handler starts the manual lookup.
     */
    @Override
    public void onClick(View v) {
        this.activity.startManualLookup();
    }
}
