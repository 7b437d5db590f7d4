/*
 * Lists swipe events for CardHistoryFragment and reports a tapped row's SwipeEventID to the host
 * activity through SwipeEventSelectionListener. onAttach takes the listener and the application
 * context. showSwipeEvents builds a new adapter for each list it is given.
 */
package rpl.skillsafe.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import rpl.skillsafe.model.SwipeEventListItem;

public class SwipeEventListFragment extends ListFragment {

	private SwipeEventSelectionListener listener;
	private ArrayList<SwipeEventListItem> swipeEvents;
	private Activity hostActivity;
	private Context context;

	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   return inflater.inflate(LayoutIds.fragment_listswipeevents, container, false);
	 }

	 @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SwipeEventSelectionListener, or this cast throws
		// ClassCastException.
		listener = (SwipeEventSelectionListener)activity;
		hostActivity = activity;
		// Rows are built with the application context rather than the activity itself.
		context = activity.getApplicationContext();
	 }

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 }

	 @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The item is read from the current adapter, so the position refers to the list last
		// passed to showSwipeEvents.
		SwipeEventListItem item = (SwipeEventListItem)this.getListAdapter().getItem(position);
		listener.onSwipeEventSelected(item.SwipeEventID);
	 }

		/**
		 * The context the rows are made with; attach sets the host's application context.
		 */
		public void setContext(Context context) {
		this.context = context;
	 }

		/**
		 * Replaces the whole adapter on every call; the context must already be set by attach or
		 * setContext.
		 */
		public void showSwipeEvents(ArrayList<SwipeEventListItem> swipeEvents) {
		this.swipeEvents = swipeEvents;
		SwipeEventAdapter adapter = new SwipeEventAdapter(context, LayoutIds.swipeevent_listitem, this.swipeEvents);
	 	setListAdapter(adapter);
	 }

	 @Override
	public void onActivityCreated(Bundle outState) {
	 super.onActivityCreated(outState);
	 }

}
