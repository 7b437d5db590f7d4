/*
 * Covers first configuration and later start-ups. The sync server address is typed or scanned on
 * the configure screen. Empty, unreachable or offline attempts are refused. Launches with the
 * server stopped or the network gone must still reach PresentCardActivity. configured is also used
 * by other tests to get a configured, synced app.
 */
package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.SavedCardStore;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.qrlibrary.Scanner;
import rpl.skillsafe.qrlibrary.ZBarScannerActivity;
import rpl.stubs.server.SyncServer;

public class ConfigureAndStartUpTest extends StandInTest {

    static void offline(Context app) {
        // Only the active network is cleared and no broadcast is sent, so just later connectivity
        // checks see the change.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A fresh install configured by typing the server's address, then started up. */
    static Host configured(SyncServer server) throws Exception {
        Host host = new Host().launch();
        ((EditText) host.current.findViewById(R.id.txtSyncServiceURL)).setText(server.url);
        // Proceed runs configuration and the start-up sync, and Host follows to whichever screen
        // results.
        return host.click(R.id.btnProceed);
    }

    @Test
    public void typedUrlConfiguresTheAppAndTheStartUpSyncReachesPresentCard() throws Exception {
        Host host = configured(server);
        assertEquals(PresentCardActivity.class, host.current.getClass());
        // The stored URL is the typed address with "/sync/serviceApi" appended.
        assertEquals(server.url + "/sync/serviceApi", SettingsStore.getCurrentUrl(app));
        assertEquals(3, AppSession.database.List_DenyReasons().size());
        assertEquals(2, new SavedCardStore(app).loadCards().size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnknownServerCannotConfigure() throws Exception {
        Host host = new Host().launch().click(R.id.btnProceed);
        assertTrue(host.texts().contains("Unable to Configure App"));
        ((EditText) host.current.findViewById(R.id.txtSyncServiceURL)).setText("http://127.0.0.1:1");
        // The first error must be dismissed with Ok before Proceed is pressed again.
        host.press("Ok").click(R.id.btnProceed);
        assertTrue(host.texts().contains("Unable to Configure App"));
        assertEquals(ConfigureAppActivity.class, host.current.getClass());
    }

    @Test
    public void scannedUrlConfiguresTheApp() throws Exception {
        Host host = new Host().launch().click(R.id.btnQRCode);
        assertEquals(ZBarScannerActivity.class, host.current.getClass());
        // The QR code holds the server address. settle lets the scanner's result reach the
        // configure screen and its sync run.
        Scanner.show(host.current, server.url);
        host.settle();
        assertEquals(PresentCardActivity.class, host.current.getClass());
    }

    @Test
    public void scanningOfflineCannotConfigure() throws Exception {
        offline(app);
        Host host = new Host().launch().click(R.id.btnQRCode);
        Scanner.show(host.current, server.url);
        host.settle();
        assertTrue(host.texts().contains("App must be online"));
        // After the refusal, no progress dialog may be left showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void startUpWithTheServerDownStillReachesPresentCard() throws Exception {
        configured(server);
        // Stopping the server after a good configuration makes the next launch's sync fail.
        // Start-up must still go on, with the connectivity toast.
        server.stop();
        Host host = new Host().launch();
        assertEquals(PresentCardActivity.class, host.current.getClass());
        assertEquals("Connectivity Issues occurred on startup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpOfflineUsesTheSavedCardAtrs() throws Exception {
        configured(server);
        offline(app);
        // Offline, start-up must still load the 2 card ATRs saved by the earlier sync.
        Host host = new Host().launch();
        assertEquals(PresentCardActivity.class, host.current.getClass());
        assertEquals(2, AppSession.getCardAtrs().size());
    }
}
