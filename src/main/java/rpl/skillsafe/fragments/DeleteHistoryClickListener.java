/*
 * Opens the fragment's confirmation dialog when the delete button is clicked; nothing is deleted
 * here.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class DeleteHistoryClickListener implements View.OnClickListener
{
		final CardHistoryFragment fragment;

		DeleteHistoryClickListener(CardHistoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.showConfirmationDialog();
		}
}
