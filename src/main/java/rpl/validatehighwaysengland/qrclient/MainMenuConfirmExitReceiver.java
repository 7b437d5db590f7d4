/*
 * Listens for broadcasts and, on the action ConfirmExitSupervisor, opens the present-card screen
 * and finishes the main menu activity.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainMenuConfirmExitReceiver extends BroadcastReceiver {

    final MainMenuActivity activity;

    MainMenuConfirmExitReceiver(final MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and calling equals on the literal keeps a null action from
        // throwing.
        if ("ConfirmExitSupervisor".equals(intent.getAction())) {
            Intent presentCardSupervisor = new Intent(context, PresentCardActivity.class);
            this.activity.startActivity(presentCardSupervisor);
            this.activity.finish();
        }
    }
}
