/*
 * Click listener that closes the given AboutActivity by calling its closeActivity method whenever
 * the attached view is clicked.
 */
package rpl.skillsafe.coreui;

import android.view.View;

class AboutActivityClickListener implements android.view.View.OnClickListener
{
	AboutActivityClickListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.closeActivity();
    }

    private final AboutActivity activity;
}
