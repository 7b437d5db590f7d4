package rpl.skillsafe.coreui;

import android.app.ActionBar;

/**
 * Page listener for the swipe history pager that selects the matching
 * action bar navigation item.
 */
class ShowSwipeHistoryPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	final ShowSwipeHistoryActivity activity;
	private final ActionBar actionBar;

	ShowSwipeHistoryPageChangeListener(
			ShowSwipeHistoryActivity activity, ActionBar actionBar) {

		this.activity = activity;
		this.actionBar = actionBar;
	
	}

	/**
	 * Keeps the action bar tab in step with the swiped page. The position is the page index, 0 or
	 * 1.
	 */
	@Override
	public void onPageSelected(int position) {

		this.actionBar.setSelectedNavigationItem(position);
		
	}

}
