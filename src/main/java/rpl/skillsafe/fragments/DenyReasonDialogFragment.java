package rpl.skillsafe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.model.DenyReason;

/**
 * Dialog for choosing a deny reason; the spinner's first entry is a "Please Select..."
 * placeholder.
 */
public class DenyReasonDialogFragment extends android.support.v4.app.DialogFragment {

	private Context context;
	private Spinner reasonSpinner;
	public ArrayList<DenyReason> reasons;
	ErrorListener listener;
	public DenyReason selectedReason;
	Button yesButton;
	private Button noButton;

	public DenyReasonDialogFragment() {

	}

	public DenyReasonDialogFragment(
			Context _context,
			ArrayList<DenyReason> _reasons) {

		  context = _context;
		  // The context must implement ErrorListener, or this cast throws.
		  listener = (ErrorListener)_context;
		  reasons = _reasons;
	   }

	final void confirmSelection() {
		// The placeholder carries the text "Please Select..."; choosing it sends no event, which
		// keeps Yes a no-op.
		selectedReason = (DenyReason)reasonSpinner.getSelectedItem();

		if (!selectedReason.ReasonDescription.equals("Please Select..."))
		{
			listener.onError("Selected");
		}
	}

	@Override
	public View onCreateView(
	    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view =  inflater.inflate(LayoutIds.denyreasondialogfragment, container, false);
		reasonSpinner = (Spinner)view.findViewById(ViewIds.spnReasons);

		// On recreation the list comes from saved state. The context and listener are the hosting
		// activity, a new one once the screen is made again, also for this retained instance.
		if (savedInstanceState != null) {
			reasons = (ArrayList<DenyReason>)savedInstanceState.getSerializable("reasons");
		}
		context = getActivity();
		listener = (ErrorListener)getActivity();

		if (reasons != null)
		{
			// A copy, so the placeholder never enters reasons and is not added twice when the view
			// is made again.
			ArrayList<DenyReason> tempReasons = new ArrayList<DenyReason>(reasons);

			DenyReason please = new DenyReason();
			please.ReasonID = "";
			please.ReasonDescription = "Please Select...";

			// Add Please select as first entry
			tempReasons.add(0, please);

			ArrayAdapter<DenyReason> adapter =
			         new ArrayAdapter<DenyReason>(
			         this.context, android.R.layout.simple_spinner_item, tempReasons);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			reasonSpinner.setAdapter(adapter);
			    getDialog().setTitle("Select Reason");
		}

	    yesButton = (Button)view.findViewById(ViewIds.btnYes);
	    yesButton.setOnClickListener(new DenyReasonYesClickListener(this));

	    noButton = (Button)view.findViewById(ViewIds.btnNo);
	    noButton.setOnClickListener(new DenyReasonNoClickListener(this));

		reasonSpinner.setOnItemSelectedListener(new DenyReasonSpinnerListener(this));

		// setRetainInstance(true) is set on each view creation; onDestroyView relies on getRetainInstance() to keep a retained dialog from
		// being dismissed.
		setRetainInstance(true);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	     // Saved so the list of reasons survives recreation.
	     outState.putSerializable("reasons", reasons);
	     super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
	       // Clear the dismiss message so a retained dialog is not dismissed along with its view
	       if ((getDialog() != null) && getRetainInstance())
	           getDialog().setDismissMessage(null);

	       super.onDestroyView();
	}
}
