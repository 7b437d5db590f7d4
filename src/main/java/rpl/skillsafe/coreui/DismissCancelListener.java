/*
 * Dialog button handler for the Cancel choice: a click cancels the dialog and does nothing else,
 * whichever button index arrives.
 */
package rpl.skillsafe.coreui;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    final DialogActivity owner;

    DismissCancelListener(final DialogActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
