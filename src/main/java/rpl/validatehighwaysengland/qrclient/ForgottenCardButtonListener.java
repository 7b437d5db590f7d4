/*
 * Starts the manual card lookup on the given SwipeListActivity when its forgotten card button is
 * clicked.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class ForgottenCardButtonListener implements View.OnClickListener {
final SwipeListActivity activity;

 ForgottenCardButtonListener(SwipeListActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.startManualLookup();
 }

}
