/*
 * A callback the host activity implements to receive the ID of a swipe event tapped in
 * SwipeEventListFragment.
 */
package rpl.skillsafe.fragments;

public interface SwipeEventSelectionListener {
  public void onSwipeEventSelected(String SwipeEventID);
}
