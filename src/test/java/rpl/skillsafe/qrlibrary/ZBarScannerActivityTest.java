package rpl.skillsafe.qrlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZBarScannerActivityTest {

    /** A camera preview frame (YUV 4:2:0, luminance first) showing the QR code of the text. */
    static byte[] frameOf(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void returnsTheTextOfAQrCodeInAPreviewFrame() throws Exception {
        Intent intent = new Intent().putExtra("SCAN_MODES", new int[] {64});
        ActivityController<ZBarScannerActivity> controller =
                Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup();
        ZBarScannerActivity activity = controller.get();
        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // The device's surface comes up: Robolectric's own holder has no Surface.
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : null);
        preview.surfaceChanged(holder, 0, 640, 480);

        Camera.Size size = preview.camera.getParameters().getPreviewSize();
        shadowOf(preview.camera).invokePreviewCallback(frameOf("https://host/C123", size.width, size.height));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://host/C123", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals(64, shadowOf(activity).getResultIntent().getIntExtra("SCAN_RESULT_TYPE", 0));
    }
}
