package rpl.validatehighwaysengland.qrclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rpl.stubs.server.SyncServer;

/** A device with a camera, and the sync server stand-in with its sample data. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    SyncServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serverAndCamera() throws Exception {
        server = new SyncServer(0, SyncServer.DATA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    JsonObject lastUpload() {
        return server.uploads.get(server.uploads.size() - 1);
    }
}
