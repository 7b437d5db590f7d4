package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does and shows where it settles (README: the start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void freshInstallOpensTheConfigureScreen() throws Exception {
        Host host = new Host();
        host.showEach = true;
        host.launch();
        assertEquals(ConfigureAppActivity.class, host.current.getClass());
    }
}
