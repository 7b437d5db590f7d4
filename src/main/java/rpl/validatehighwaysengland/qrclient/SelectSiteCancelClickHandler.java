/*
 * Closes the site and project selection screen when tapped, without touching AppSession or the
 * saved selection.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class SelectSiteCancelClickHandler implements View.OnClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteCancelClickHandler(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
