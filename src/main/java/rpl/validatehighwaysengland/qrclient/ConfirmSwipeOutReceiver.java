/*
 * Receives the "ConfirmSwipeOutSupervisor" broadcast and has the SwipeListActivity record a
 * swipe-out from the session's current swipe under its batch, then upload it.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rpl.skillsafe.coreui.AppSession;

class ConfirmSwipeOutReceiver extends BroadcastReceiver {
final SwipeListActivity activity;

 ConfirmSwipeOutReceiver(SwipeListActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onReceive(Context context, Intent intent) {

  if ("ConfirmSwipeOutSupervisor".equals(intent.getAction())) {
  activity.currentSwipe = activity.createSwipeEvent(AppSession.getCurrentSwipe(), activity.batchId);
  activity.uploadCurrentSwipe();
 }
}}
