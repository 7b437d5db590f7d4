package rpl.skillsafe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEventListItem;

/**
 * Tab showing the swipe history of one controller, read from the arguments
 * "controllerSerialNumber" and "da", paged 25 rows at a time.
 */
public class CardHistoryFragment extends android.support.v4.a.g {

	private ArrayList<SwipeEventListItem> swipeEvents;
	private final int pageSize = 25;
	private final int windowSize = 200;
	int currentLimit;
	int fetchOffset;
	boolean canLoadMore;

	private String controllerSerialNumber;
	private Button deleteButton;

	Button moreSwipesButton;
	private NetworkRailDatabaseAdapter databaseAdapter;
	protected ConfirmationDialogFragment confirmationDialog;
	private int totalSwipes = 0;

	 public CardHistoryFragment() {
	    currentLimit = pageSize;
	    fetchOffset = 0;
	    canLoadMore = true;
	 }

	// Show confirmation dialog
	final void showConfirmationDialog()
	{
		android.support.v4.a.p fragmentManager = n();
		// Dialog labels must be exactly "Yes" and "No", because ConfirmationDialogFragment reports
		// the choice by comparing those strings.
		confirmationDialog = new ConfirmationDialogFragment(
								k(), "Yes", "No",
								l().getString(StringIds.delete_swipe_history_dialog_message),
								l().getString(StringIds.delete_swipe_history_dialog_title));
		confirmationDialog.a(fragmentManager, "confirmationdialog");
	}

	 @Override
	   public View a(LayoutInflater inflater, ViewGroup container,
	       Bundle savedInstanceState) {

	     View view = inflater.inflate(LayoutIds.cardhistorytabfragment, container, false);

	     SwipeEventListFragment swipeEventList = new SwipeEventListFragment();
	     // The child list is added under the tag "swipehistoryframetag", which refreshSwipeList
	     // looks up later, so both tags must stay equal.
	     n()
	          .a()
	          .b(ViewIds.lstSwipeHistoryFrame, swipeEventList, "swipehistoryframetag")
	       .a((String)null)
	       .a();
	     // Runs the pending transaction at once so the tagged list fragment exists before
	     // refreshSwipeList below looks it up.
	     n().b();

	     controllerSerialNumber = j().getString("controllerSerialNumber");
	     databaseAdapter = ((NetworkRailDatabaseAdapter)j().getSerializable("da"));

	     deleteButton = (Button)view.findViewById(ViewIds.btnDelete);
	     deleteButton.setOnClickListener(new DeleteHistoryClickListener(this));

	     // The total is read once here; deleteAllSwipes does not re-read it, so after a delete the
	     // comparison in refreshSwipeList uses the old count.
	     totalSwipes = databaseAdapter.TotalNoOfCurrentSwipes(controllerSerialNumber);

	     moreSwipesButton = (Button)view.findViewById(ViewIds.btnMoreSwipes);
	     moreSwipesButton.setOnClickListener(new MoreSwipesClickListener(this));

	     String cipher = j().getString("cipher");

	     // Must come after databaseAdapter, totalSwipes and moreSwipesButton are set, since
	     // refreshSwipeList uses all three.
	     refreshSwipeList();

	     return view;
	}

	 /**
	  * Fetches currentLimit rows from fetchOffset; once the fetched count reaches totalSwipes the
	  * More button is disabled and canLoadMore cleared.
	  */
	 public void refreshSwipeList() {
		 swipeEvents = databaseAdapter.ListCurrentSwipes(currentLimit, fetchOffset, controllerSerialNumber);

	     SwipeEventListFragment frag = (SwipeEventListFragment)n().a("swipehistoryframetag");

	     frag.showSwipeEvents(swipeEvents);
	     // Uses >= so an empty history (total 0) disables the button at once.
	     if (swipeEvents.size() >= totalSwipes) {
		     moreSwipesButton.setText("More Swipes");
		     moreSwipesButton.setEnabled(false);
		     moreSwipesButton.setClickable(false);
		     moreSwipesButton.setFocusable(false);
		     canLoadMore = false;
	     }
	     else {
		     moreSwipesButton.setText("More Swipes");
		     moreSwipesButton.setEnabled(true);
		     moreSwipesButton.setClickable(true);
		     moreSwipesButton.setFocusable(true);
		     canLoadMore = true;
	     }
	 }

	 public void deleteAllSwipes() {
		 // Mark all swipes as deleted
		 databaseAdapter.MarkAllSwipesAsDeleted(controllerSerialNumber);
		 refreshSwipeList();
	 }


	 @Override
	public void g() {
	   super.g();
	 }

	 @Override
	public void u() {
	   super.u();
	 }
}
