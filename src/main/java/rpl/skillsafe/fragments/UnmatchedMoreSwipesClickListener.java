/*
 * On each click while more rows are available, grows the owning fragment's page window by 25 and
 * reloads.
 */
package rpl.skillsafe.fragments;

import android.view.View;

class UnmatchedMoreSwipesClickListener implements View.OnClickListener {

    final UnmatchedSwipesTabFragment owner;

    UnmatchedMoreSwipesClickListener(UnmatchedSwipesTabFragment creator)
    {
        owner = creator;
    }


    @Override
    public void onClick(View view) {
        // The cleared flag and the disabled button block repeat clicks until refreshSwipes sets
        // them again.
        if (owner.moreAvailable) {
            owner.moreAvailable = false;
            owner.moreSwipesButton.setEnabled(false);
            owner.moreSwipesButton.setClickable(false);
            owner.moreSwipesButton.setFocusable(false);
            owner.moreSwipesButton.setText("Loading...");


            // Starting from 25, the eighth click gives 225, which is past 200, so the offset
            // becomes 25 and pageLimit minus pageOffset stays at 200.
            owner.pageLimit += 25;
            if (owner.pageLimit > 200)
                owner.pageOffset = owner.pageLimit - 200;
            owner.refreshSwipes();
        }
    }

}
