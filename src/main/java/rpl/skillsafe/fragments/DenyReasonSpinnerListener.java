/*
 * Keeps the dialog's Yes button disabled while the "Please Select..." placeholder is chosen, and
 * enables it for any real reason.
 */
package rpl.skillsafe.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import rpl.skillsafe.model.DenyReason;

class DenyReasonSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final DenyReasonDialogFragment fragment;

	DenyReasonSpinnerListener(DenyReasonDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
  public void onItemSelected(AdapterView<?> spin, View view, int pos, long id) {

		DenyReason d = (DenyReason)((Spinner)spin).getSelectedItem();

		// The description, not the position, identifies the placeholder, so ReasonDescription must
		// not be null.
		if (d.ReasonDescription.equals("Please Select..."))
			fragment.yesButton.setEnabled(false);
		else
			fragment.yesButton.setEnabled(true);
  }

	@Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
