package rpl.validatehighwaysengland.qrclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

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
        // Port 0 lets the system pick a free port, which the server then puts into server.url.
        server = new SyncServer(0, SyncServer.DATA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in again, its sample data changed by the edit. */
    SyncServer serverWith(Consumer<JsonObject> edit) throws Exception {
        // The edit starts again from the file each time, so a second call does not keep the first
        // call's edit, and nothing the running server changed in memory carries over.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SyncServer.DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The field is replaced so that stopServer stops the new server. The new port may differ,
        // so call this before the app is given server.url.
        server.stop();
        server = new SyncServer(0, file.getPath());
        return server;
    }

    /** The sample card with the given QR code. */
    static JsonObject card(JsonObject data, String qrCode) {
        for (JsonElement card : data.getAsJsonArray("Cards")) {
            // Cards without a QRCode are skipped. The match is case-sensitive, unlike the server's
            // own lookups.
            if (card.getAsJsonObject().has("QRCode") && qrCode.equals(card.getAsJsonObject().get("QRCode").getAsString())) {
                return card.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(qrCode);
    }

    JsonObject lastUpload() {
        // With no upload yet this asks for index -1 and throws.
        return server.uploads.get(server.uploads.size() - 1);
    }
}
