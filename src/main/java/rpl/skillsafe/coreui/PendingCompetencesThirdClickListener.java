package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesThirdClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesThirdClickListener(PendingCompetencesActivity pendingcompetencesactivity)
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
