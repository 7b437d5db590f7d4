/*
 * Reports a No click by calling the dialog's listener with null; the dialog is not dismissed here.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class DenyReasonNoClickListener implements View.OnClickListener
{
	final DenyReasonDialogFragment fragment;

		DenyReasonNoClickListener(DenyReasonDialogFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(View view) {
			fragment.listener.onError(null);
		}
}
