/*
 * Dialog button handler that, on click, first cancels the dialog and then finishes the activity
 * given at construction. That activity need not be the owner, so an Ok press can close a different
 * screen.
 */
package rpl.skillsafe.coreui;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOkListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    final DialogActivity owner;
    private final Activity activity;

    FinishOkListener(final DialogActivity owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
