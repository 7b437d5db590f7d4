package rpl.skillsafe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.a.ab;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import rpl.skillsafe.model.SwipeEventListItem;

/**
 * List of swipe events whose host activity must implement SwipeEventSelectionListener, or the cast
 * on attach throws ClassCastException.
 */
public class SwipeEventListFragment extends ab {

	private SwipeEventSelectionListener listener;
	private ArrayList<SwipeEventListItem> swipeEvents;
	private Activity hostActivity;

	@Override
	 public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   return inflater.inflate(LayoutIds.fragment_listswipeevents, container, false);
	 }

	 @Override
	public void a(Activity activity) {
		super.a(activity);
		listener = (SwipeEventSelectionListener)activity;
		hostActivity = activity;
	 }

	 @Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	 }

	 @Override
	public void a(ListView l, View v, int position, long id) {
		super.a(l, v, position, id);
		// The adapter's item at the tapped position is cast to SwipeEventListItem, so the list
		// must only ever be backed by SwipeEventAdapter.
		SwipeEventListItem item = (SwipeEventListItem)this.a().getItem(position);
		listener.onSwipeEventSelected(item.SwipeEventID);
	 }

		/**
		 * Replaces the whole adapter on every call; hostActivity must already be set by attach, so
		 * this must not run before the fragment is attached.
		 */
		public void showSwipeEvents(ArrayList<SwipeEventListItem> swipeEvents) {
		this.swipeEvents = swipeEvents;
		SwipeEventAdapter adapter = new SwipeEventAdapter(hostActivity.getApplicationContext(), LayoutIds.swipeevent_listitem, this.swipeEvents);
	 	a(adapter);
	 }

	 @Override
	public void d(Bundle outState) {
	 super.d(outState);
	 }

}
