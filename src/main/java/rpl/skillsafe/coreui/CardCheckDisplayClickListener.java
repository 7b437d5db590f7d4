/*
 * Forwards any click on the view it is attached to to the owning card check activity.
 */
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
		// Closes the card check screen.
		activity.closeScreen();
	}
}
