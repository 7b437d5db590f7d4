/*
 * Keeps the action bar's selected tab in step with the pager when the user swipes;
 * CardDisplayBaseActivity.onTabSelected handles the opposite direction.
 */
package rpl.skillsafe.coreui;

import android.app.ActionBar;

class TabPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener
{
	private final ActionBar actionBar;
	final CardDisplayBaseActivity activity;
	
	TabPageChangeListener(CardDisplayBaseActivity activity, ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position)
	{
		actionBar.setSelectedNavigationItem(position);
	}
}
