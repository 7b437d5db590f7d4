/*
 * Button listener that calls markSelectedComplete on the pending competences screen when its view
 * is clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesDeleteClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesDeleteClickListener(PendingCompetencesActivity pendingcompetencesactivity)
    {
        activity = pendingcompetencesactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.markSelectedComplete();
    }

    private final PendingCompetencesActivity activity;
}
