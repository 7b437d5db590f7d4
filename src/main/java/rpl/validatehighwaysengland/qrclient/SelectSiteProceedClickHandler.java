/*
 * Commits the chosen project and site when proceed is tapped, writing them into AppSession, saving
 * them through the activity and then opening the main menu.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

import rpl.skillsafe.coreui.AppSession;

class SelectSiteProceedClickHandler
    implements View.OnClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteProceedClickHandler(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the two codes must be non-null, not the site name; if either code is null, a dialog
        // is shown and nothing is stored.
        if (this.activity.getProjectCode() != null && this.activity.getSiteCode() != null) {
            AppSession.setProjectId(this.activity.getProjectCode());
            AppSession.setSiteCode(this.activity.getSiteCode());
            AppSession.setSiteName(this.activity.getSiteName());
            this.activity.saveSelection(
                    this.activity.getProjectCode(),
                    this.activity.getSiteCode());
            this.activity.goToMainMenu();
        } else {
            this.activity.showMessageDialog("Cannot proceed", "Project and Site must be set.");
        }
    }
}
