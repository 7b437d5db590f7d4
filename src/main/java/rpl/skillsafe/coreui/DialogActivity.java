/*
 * Gives subclasses helpers for modal message dialogs and for a single reusable spinner progress
 * dialog. Each message helper builds an AlertDialog in the Holo light theme and marks it
 * non-cancelable, so the back key or a touch outside cannot close it and only its buttons can. A
 * listener from this package decides what each button does: cancel the dialog, cancel it and then
 * finish a given activity, or send a broadcast. The progressDialog field is the only state kept
 * here; showProgress either updates it while it is showing, replaces it with a new one, or
 * dismisses it.
 */
package rpl.skillsafe.coreui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

/**
 * Activities that want to support progress indicator and/or showing generic
 * message dialogs should extend this class.
 */
public class DialogActivity extends FragmentActivity {

    /*
     * Protected attributes
     */
    protected ProgressDialog progressDialog;

    /*
     * Public methods
     */
    public void showMessageDialog(final String title, final String message) {
        // Ok goes to DismissOkListener, which only cancels the dialog, so nothing is reported back
        // to this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DismissOkListener(this));
        builder.show();
    }

    /*
     * Protected methods
     */
    protected void showMessageDialogThenFinish(final String title, final String message, final Activity activity) {
        // The activity to finish is passed separately and may differ from this one;
        // FinishOkListener cancels the dialog and then calls finish on that activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new FinishOkListener(this, activity));
        builder.show();
    }

    /**
     * Ok broadcasts an Intent whose action is toBroadcast, sent through this activity; Cancel only
     * cancels the dialog, so no broadcast is sent.
     */
    protected void showMessageDialogWithBroadcast(final String title, final String message, final String toBroadcast) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Ok", new BroadcastOkListener(this, toBroadcast))
                .setNegativeButton("Cancel",
                        new DismissCancelListener(this));
        builder.show();
    }

    /**
     * Handle showing of progress dialog.
     * 
     * @param show
     *            true to show, false to dismiss.
     * @param message
     *            the new message to use in the progress dialog.
     * @param progress
     *            the new progress to use in the progress dialog.
     */
    protected void showProgress(final boolean show, final String message, final int progress) {
        if (show) {
            // A dialog that is already showing is updated in place rather than rebuilt; progress
            // and secondary progress both get the same value.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.setProgress(progress);
                progressDialog.setSecondaryProgress(progress);
            } else {
                // A null or no longer showing dialog is replaced by a new instance, so a show
                // after a dismiss creates a fresh dialog. Here the progress argument is not
                // applied; only the message is set.
                progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(message);
                progressDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                progressDialog.show();
            }
        } else {
            // Dismissing when nothing is showing does nothing, and the field keeps its old
            // reference, which the next show replaces.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
