/*
 * Passes a fixed "No" to the dialog's handleChoice when the No button is clicked.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class ConfirmationNoClickListener implements View.OnClickListener
{
		final ConfirmationDialogFragment dialog;

		ConfirmationNoClickListener(ConfirmationDialogFragment dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			dialog.handleChoice("No");
		}
}
