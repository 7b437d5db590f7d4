/*
 * Robolectric checks of the scanner. A QR frame fed to the preview callback ends the activity with
 * its text and type 64, and a surface change after pause leaves the preview without a camera.
 */
package rpl.skillsafe.qrlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZBarScannerActivityTest {
    @Test
    public void returnsTheTextOfAQrCodeInAPreviewFrame() throws Exception {
        Intent intent = new Intent().putExtra("SCAN_MODES", new int[] {64});
        // setup() runs create, start and resume, so the camera is open and set on the preview
        // before Scanner.show feeds it a frame.
        ZBarScannerActivity activity = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();

        Scanner.show(activity, "https://host/C123");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://host/C123", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals(64, shadowOf(activity).getResultIntent().getIntExtra("SCAN_RESULT_TYPE", 0));
    }

    @Test
    public void aSurfaceChangeWhileTheCameraIsReleasedStartsNothing() throws Exception {
        Intent intent = new Intent().putExtra("SCAN_MODES", new int[] {64});
        // pause() releases the camera and clears the preview's reference, so the surface change
        // that follows finds no camera to start.
        ZBarScannerActivity activity = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().pause().get();
        assertNull(Scanner.surfaceChanged(activity).camera);
    }
}
