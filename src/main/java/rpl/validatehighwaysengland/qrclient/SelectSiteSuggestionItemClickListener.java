/*
 * When a suggestion is clicked, loads sites for the project adapter's current search text.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;
import android.widget.AdapterView;

class SelectSiteSuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteSuggestionItemClickListener(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = this.activity.projectAdapter.getSearchText();
        // A null search text skips the load, leaving the current site list unchanged.
        if (code != null) {
            this.activity.loadSites(code);
        }
    }
}
