package rpl.skillsafe.coreui;

import android.view.View;

class CardCheckDisplayClickListener implements View.OnClickListener
{
	final CardCheckDisplayActivity activity;
	
	CardCheckDisplayClickListener(CardCheckDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Re-enables foreground card reading on the activity.
		activity.enableForeground();
	}
}
