/*
 * Reloads the site list for whichever project is picked in the project selector.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;
import android.widget.AdapterView;

import rpl.skillsafe.coreui.ProjectItem;

class SelectSiteItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteItemSelectedListener(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter item must be a ProjectItem or the cast throws; the picked item's code is
        // handed to loadSites.
        ProjectItem projectPair = (ProjectItem) parent.getItemAtPosition(position);
        this.activity.loadSites(projectPair.getCode());
    }

    /**
     * Clearing the selection does nothing, so the loaded sites stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
