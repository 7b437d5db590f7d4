/*
 * Dialog button handler for a plain Ok choice: a click cancels the dialog and nothing else, so no
 * result reaches the owner.
 */
package rpl.skillsafe.coreui;

import android.content.DialogInterface;

class DismissOkListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    final DialogActivity owner;

    DismissOkListener(final DialogActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
