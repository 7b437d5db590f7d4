/*
 * Runs the supervisor swipe-out on the given SwipeListActivity when its button is clicked; that
 * flow first checks for unclosed swipes.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class SwipeOutSupervisorButtonListener implements View.OnClickListener {
final SwipeListActivity activity;

 SwipeOutSupervisorButtonListener(SwipeListActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.swipeOutSupervisor();
 }

}
