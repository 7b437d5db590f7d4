/*
 * Button listener that calls awardSelected on the pending competences screen when its view is
 * clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesAwardClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesAwardClickListener(PendingCompetencesActivity pendingcompetencesactivity)
    {
        activity = pendingcompetencesactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.awardSelected();
    }

    private final PendingCompetencesActivity activity;
}
