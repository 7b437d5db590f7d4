package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import rpl.skillsafe.card.FileLogger;
import rpl.skillsafe.card.LogLevel;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.ViewIds;
import rpl.skillsafe.web.MyHttpClient;

public class BackgroundTest extends StandInTest {

    void network(boolean on, Host host) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changing the shadow's network sends nothing, so CONNECTIVITY_ACTION is broadcast as the
        // system would do. settle then lets receivers and the work they start finish.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
    }

    @Test
    public void swipesKeptOfflineAreUploadedWhenTheNetworkComesBack() throws Exception {
        // The first swipe is made online; the one after the network goes down is the one that must
        // wait.
        Host host = SignInTest.scan(SwipeTest.batch(server, R.id.btnSwipeIn, false), "C2001");
        host.click(ViewIds.btnConfirmSwipe).click(R.id.btnMainMenu);
        network(false, host);
        TextView status = (TextView) host.current.findViewById(R.id.tvOnline);
        assertEquals("Not connected to Internet", status.getText().toString());
        host.click(R.id.btnSwipeIn).click(ViewIds.btnProceed);
        SignInTest.scan(host, "C2001").click(ViewIds.btnConfirmSwipe).click(R.id.btnMainMenu);
        // The offline swipe must still be stored as not uploaded.
        assertFalse(AppSession.database.ListNotUpoadedSwipeEvents().isEmpty());
        // The upload count is taken before reconnecting, so the later check counts only uploads
        // started by the network coming back.
        int uploaded = server.uploads.size();

        network(true, host);
        assertEquals("Wifi connected", status.getText().toString());
        assertTrue(AppSession.database.ListNotUpoadedSwipeEvents().isEmpty());
        assertTrue(server.uploads.size() > uploaded);
    }

    @Test
    public void loggingGoesOnWhenItsFolderCannotBeMade() throws Exception {
        // Logging writes to external storage only when it is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logs = new File(Environment.getExternalStorageDirectory(), "logging");
        logs.getParentFile().mkdirs();
        // A plain file named "logging" takes the folder's place, so the folder cannot be made. The
        // log call must not throw and must leave that file as it is.
        logs.createNewFile();
        FileLogger.log("Validate QR Client", "Card Read", "", LogLevel.INFORMATION);
        assertTrue(logs.isFile());
    }

    @Test
    public void logsGoToTheDaysFileAndOldLogsAreRemoved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logs = new File(Environment.getExternalStorageDirectory(), "logging");
        logs.mkdirs();
        // An old file in the log naming pattern (ddMMyyyy, app name, _LOG.txt); the logging during
        // configuration must delete it.
        File old = new File(logs, "01012020_Validate QR Client_LOG.txt");
        old.createNewFile();
        ConfigureAndStartUpTest.configured(server);
        // Today's file name uses the same ddMMyyyy pattern. The start-up sync in configured writes
        // the deny-reason line into it.
        String today = DateFormat.format("ddMMyyyy", Calendar.getInstance()).toString();
        String log = new String(Files.readAllBytes(new File(logs, today + "_Validate QR Client_LOG.txt").toPath()));
        assertTrue(log.contains("Deny Reasons Updated Successfully"));
        assertFalse(old.exists());
    }

    @Test
    public void myHttpClientReachesTheServerAndBuildsHttpsFromTheBundledKeystore() throws Exception {
        MyHttpClient client = new MyHttpClient(app);
        HttpResponse response = client.execute(new HttpPost(server.url + "/sync/serviceApi/general/doheartbeat"));
        assertTrue(EntityUtils.toString(response.getEntity()).contains("ServiceIsUp"));
        // The https scheme must be registered with an SSLSocketFactory built from the bundled
        // keystore.
        assertTrue(client.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory() instanceof SSLSocketFactory);
    }
}
