/*
 * A Yes/No dialog that shows a title and a message, reports the choice by calling the
 * ErrorListener's onError with "Yes" or "No", then dismisses itself. The texts come from the
 * constructor or, when the framework recreates the dialog, from the state written by
 * onSaveInstanceState. On recreation the hosting activity takes over as the listener.
 */
package rpl.skillsafe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import rpl.skillsafe.card.ErrorListener;

public class ConfirmationDialogFragment extends android.support.v4.app.DialogFragment {

	 private String title = "";
	 private String message = "";
	 private String yesLabel = "";
	 private String noLabel = "";
	 private ErrorListener listener;
	 private TextView messageView;
	 private Button noButton;
	 private Button yesButton;

	   /**
	    * Empty constructor for recreation by the framework; the texts then come from the saved
	    * state and the listener is the hosting activity.
	    */
	   public ConfirmationDialogFragment() {

	   }

	   /**
	    * _context must implement ErrorListener, or the cast throws ClassCastException.
	    */
	   public ConfirmationDialogFragment(Context _context, String _yesLabel, String _noLabel, String _message, String _title) {
		   listener = (ErrorListener)_context;
		   yesLabel = _yesLabel;
		   noLabel = _noLabel;
		   message = _message;
		   title = _title;
	   }

	   /**
	    * Matches the fixed strings passed by the two click listeners, not the button labels, so
	    * relabelling the buttons does not change the result. Any other string only dismisses. The
	    * listener is called before the dialog is dismissed.
	    */
	   void handleChoice(String s)
	   {
		   if (s.equals("No"))
			   listener.onError("No");

		   if (s.equals("Yes"))
			   listener.onError("Yes");

		   dismiss();
	   }

	   @Override
	   public View onCreateView(
	       LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		 View view =  inflater.inflate(LayoutIds.confirmationdialogfragment, container, false);

		 // These keys must match those written in onSaveInstanceState. The listener is taken from
		 // the activity because the constructor that set it does not run on recreation.
		 if (savedInstanceState != null) {
			 title = savedInstanceState.getString("title");
			 message = savedInstanceState.getString("message");
			 yesLabel = savedInstanceState.getString("yes");
			 noLabel = savedInstanceState.getString("no");
			 listener = (ErrorListener)getActivity();
		 }

		 messageView = (TextView)view.findViewById(ViewIds.tvMessage);
		 messageView.setText(message);

		 noButton = (Button)view.findViewById(ViewIds.btnNo);
		 noButton.setText(noLabel);
		 noButton.setOnClickListener(new ConfirmationNoClickListener(this));

		 yesButton = (Button)view.findViewById(ViewIds.btnYes);
		 yesButton.setText(yesLabel);
		 yesButton.setOnClickListener(new ConfirmationYesClickListener(this));

		 getDialog().setTitle(title);

		 return view;
	   }

	   @Override
	   public void onSaveInstanceState(Bundle outState) {
		   outState.putString("title", title);
		   outState.putString("message", message);
		   outState.putString("yes", yesLabel);
		   outState.putString("no", noLabel);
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
