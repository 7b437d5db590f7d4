/*
 * Passes a fixed "Yes" to the dialog's handleChoice when the Yes button is clicked.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class ConfirmationYesClickListener implements View.OnClickListener
{
		final ConfirmationDialogFragment dialog;

		ConfirmationYesClickListener(ConfirmationDialogFragment dialog)
		{
			this.dialog = dialog;
		}


		@Override
		public void onClick(View view) {
			dialog.handleChoice("Yes");
		}
}
