/*
 * Passes a Yes click to confirmSelection, which reports to the listener only when a real reason is
 * chosen.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class DenyReasonYesClickListener implements View.OnClickListener
{
		final DenyReasonDialogFragment fragment;

		DenyReasonYesClickListener(DenyReasonDialogFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(View view) {
			fragment.confirmSelection();
		}
}
