/*
 * Loads a further page of swipes when More Swipes is clicked, and disables the button until
 * refreshSwipeList sets it again.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class MoreSwipesClickListener implements View.OnClickListener
{
	final CardHistoryFragment fragment;

	MoreSwipesClickListener(CardHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.canLoadMore) {
			fragment.canLoadMore = false;
			fragment.moreSwipesButton.setEnabled(false);
			fragment.moreSwipesButton.setClickable(false);
			fragment.moreSwipesButton.setFocusable(false);
			fragment.moreSwipesButton.setText("Loading...");
			// Grow the limit by one page; past 200, move the offset along
			fragment.currentLimit += 25;
			// For example, a limit going from 200 to 225 gives fetchOffset 25; at 250 the offset
			// becomes 50.
			if (fragment.currentLimit > 200) {
				fragment.fetchOffset = fragment.currentLimit - 200;
			}
			fragment.refreshSwipeList();
		}
	}
}
