/*
 * Closes the given SwipeListActivity when its main menu button is clicked.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class MainMenuButtonListener implements View.OnClickListener {
final SwipeListActivity activity;

 MainMenuButtonListener(SwipeListActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.closeScreen();
 }

}
