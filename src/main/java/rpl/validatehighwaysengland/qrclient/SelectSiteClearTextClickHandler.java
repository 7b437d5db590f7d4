/*
 * Empties the tapped view's text; it must be attached to an AutoCompleteTextView, since any other
 * view type makes the cast throw ClassCastException.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;
import android.widget.AutoCompleteTextView;

class SelectSiteClearTextClickHandler implements View.OnClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteClearTextClickHandler(final SelectSiteAndProjectActivity  activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((AutoCompleteTextView) v).setText("");
    }
}
