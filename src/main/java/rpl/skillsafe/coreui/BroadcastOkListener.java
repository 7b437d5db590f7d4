/*
 * Dialog button handler that, when pressed, builds an Intent carrying the stored action string and
 * broadcasts it through the owning DialogActivity; it does not cancel the dialog itself.
 */
package rpl.skillsafe.coreui;

import android.content.DialogInterface;
import android.content.Intent;

class BroadcastOkListener implements DialogInterface.OnClickListener {
    final DialogActivity owner;
    private final String action;

    BroadcastOkListener(final DialogActivity owner, final String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(action);
        owner.sendBroadcast(intent);
    }
}
