/*
 * Shows a controller's swipe history page by page. onCreateView nests a SwipeEventListFragment,
 * reads the serial number and database adapter from the arguments, then calls refreshSwipeList,
 * which fetches rows using currentLimit and fetchOffset and hands them to the nested list.
 * MoreSwipesClickListener grows those two values and refreshes again. The delete button opens a
 * confirmation dialog, and deleteAllSwipes marks the rows deleted, re-reads the total and
 * refreshes. The package-private fields are shared with those listeners, and canLoadMore stops a
 * load from starting while one is pending or when nothing is left.
 */
package rpl.skillsafe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEventListItem;

public class CardHistoryFragment extends android.support.v4.app.Fragment {

	private ArrayList<SwipeEventListItem> swipeEvents;
	private final int pageSize = 25;
	private final int windowSize = 200;
	/**
	 * Number of rows requested per fetch; it starts at pageSize (25) and only grows, by 25 per
	 * More Swipes click.
	 */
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
		android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
		confirmationDialog = new ConfirmationDialogFragment(
								getActivity(), "Yes", "No",
								getResources().getString(StringIds.delete_swipe_history_dialog_message),
								getResources().getString(StringIds.delete_swipe_history_dialog_title));
		confirmationDialog.show(fragmentManager, "confirmationdialog");
	}

	 @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
	       Bundle savedInstanceState) {

	     View view = inflater.inflate(LayoutIds.cardhistorytabfragment, container, false);

	     SwipeEventListFragment swipeEventList = new SwipeEventListFragment();
	     getChildFragmentManager()
	          .beginTransaction()
	          .replace(ViewIds.lstSwipeHistoryFrame, swipeEventList, "swipehistoryframetag")
	       .addToBackStack(null)
	       .commit();
	     // Runs the commit at once so that refreshSwipeList, called below, can find the list by
	     // its tag. A plain commit is deferred, and the lookup would then return null.
	     getChildFragmentManager().executePendingTransactions();

	     controllerSerialNumber = getArguments().getString("controllerSerialNumber");
	     databaseAdapter = ((NetworkRailDatabaseAdapter)getArguments().getSerializable("da"));

	     deleteButton = (Button)view.findViewById(ViewIds.btnDelete);
	     deleteButton.setOnClickListener(new DeleteHistoryClickListener(this));

	     // The total is read here and again by deleteAllSwipes, for the comparison in
	     // refreshSwipeList.
	     totalSwipes = databaseAdapter.TotalNoOfCurrentSwipes(controllerSerialNumber);

	     moreSwipesButton = (Button)view.findViewById(ViewIds.btnMoreSwipes);
	     moreSwipesButton.setOnClickListener(new MoreSwipesClickListener(this));


	     // Must come after the button and the total are set, since refreshSwipeList uses both.
	     refreshSwipeList();

	     return view;
	}

	 public void refreshSwipeList() {
		 swipeEvents = databaseAdapter.ListCurrentSwipes(currentLimit, fetchOffset, controllerSerialNumber);

	     SwipeEventListFragment frag = (SwipeEventListFragment)getChildFragmentManager().findFragmentByTag("swipehistoryframetag");

	     frag.showSwipeEvents(swipeEvents);
	     // An empty history with a total of 0 gives 0 >= 0, so the button starts disabled and
	     // canLoadMore is false.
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
		 // Must be re-read before the refresh, because refreshSwipeList compares the fetched count
		 // with this total to decide whether More Swipes stays enabled.
		 totalSwipes = databaseAdapter.TotalNoOfCurrentSwipes(controllerSerialNumber);
		 refreshSwipeList();
	 }


	 @Override
	public void onDestroyView() {
	   super.onDestroyView();
	 }

	 @Override
	public void onDestroy() {
	   super.onDestroy();
	 }
}
