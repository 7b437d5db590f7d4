package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards taps on the present-card screen's forgotten card button to the manual lookup.
 */
class PresentCardForgottenCardClickHandler
    implements View.OnClickListener {

    final PresentCardActivity activity;

     /**
      * Holds one activity for the handler's whole life. Each tap calls its startManualLookup,
      * whatever view was tapped.
      */
     PresentCardForgottenCardClickHandler(final PresentCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startManualLookup();
    }
}
