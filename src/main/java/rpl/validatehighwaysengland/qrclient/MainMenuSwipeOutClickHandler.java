package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Forwards the main menu's swipe out button to the swipe-out screen.
 */
class MainMenuSwipeOutClickHandler implements View.OnClickListener {

    final MainMenuActivity activity;

     /**
      * Keeps the activity it was made for, so every tap goes to that activity's openSwipeOut.
      */
     MainMenuSwipeOutClickHandler(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openSwipeOut();
    }
}
