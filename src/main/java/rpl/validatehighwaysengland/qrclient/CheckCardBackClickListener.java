/*
 * Handles the back click on the check card screen by asking the CheckCardActivity it was built
 * with to close that screen.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Closes the check card screen when clicked.
 */
class CheckCardBackClickListener implements View.OnClickListener {
final CheckCardActivity activity;

 CheckCardBackClickListener(CheckCardActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.closeScreen();
 }
}
