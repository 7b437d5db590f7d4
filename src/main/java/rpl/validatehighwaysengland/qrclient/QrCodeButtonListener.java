/*
 * Starts the QR scanner on the given SwipeListActivity when its QR code button is clicked.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class QrCodeButtonListener implements View.OnClickListener {
final SwipeListActivity activity;

 QrCodeButtonListener(SwipeListActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  activity.startScanner();
 }
}
