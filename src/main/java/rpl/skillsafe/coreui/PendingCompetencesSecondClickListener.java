package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesSecondClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesSecondClickListener(PendingCompetencesActivity pendingcompetencesactivity)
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
