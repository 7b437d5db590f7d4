/*
 * Button listener that calls closeScreen on the pending competences screen when its view is
 * clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesBackClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesBackClickListener(PendingCompetencesActivity pendingcompetencesactivity)
    {
        activity = pendingcompetencesactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.closeScreen();
    }

    private final PendingCompetencesActivity activity;
}
