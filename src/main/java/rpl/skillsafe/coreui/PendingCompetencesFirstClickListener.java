package rpl.skillsafe.coreui;

import android.view.View;

class PendingCompetencesFirstClickListener implements android.view.View.OnClickListener
{
	PendingCompetencesFirstClickListener(PendingCompetencesActivity pendingcompetencesactivity)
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
