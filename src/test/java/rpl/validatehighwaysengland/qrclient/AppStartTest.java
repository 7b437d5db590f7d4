package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rpl.stubs.server.SyncServer;

/** Starts the sync server stand-in and the app as Android does, and shows where it settles (README: the start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void freshInstallOpensTheConfigureScreen() throws Exception {
        SyncServer server = new SyncServer(0, SyncServer.DATA);
        System.out.println("Sync server stand-in with its sample data at " + server.url);
        Host host = new Host();
        // Prints each screen reached and saves its picture under target/screens.
        host.showEach = true;
        host.launch();
        // With no saved settings, launching lands on ConfigureAppActivity.
        assertEquals(ConfigureAppActivity.class, host.current.getClass());
        server.stop();
    }
}
