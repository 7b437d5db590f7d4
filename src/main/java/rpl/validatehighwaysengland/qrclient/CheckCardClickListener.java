package rpl.validatehighwaysengland.qrclient;

import android.view.View;

/**
 * Starts the NFC setup on the check card screen when clicked.
 */
class CheckCardClickListener implements View.OnClickListener {
final CheckCardActivity activity;

 CheckCardClickListener(CheckCardActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.setupNfc();
 }
}
