package rpl.skillsafe.qrlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Proxy;

/** The device's camera in front of a QR code: what the scanner's preview shows. */
public class Scanner {

    /** A camera preview frame (YUV 4:2:0, luminance first) showing the QR code of the text. */
    static byte[] frameOf(String text, int width, int height) throws Exception {
        // The code is drawn square, height by height, at the top left, and the rest of the wider
        // frame stays light.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // Luminance takes width*height bytes, and chroma adds half as much again. For example,
        // 640x480 gives 460800 bytes. The chroma part stays zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The preview surface comes up, or changes, on the scanner screen. */
    static CameraPreview surfaceChanged(Activity scanner) {
        CameraPreview preview = (CameraPreview) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's own surface holder has no Surface, so hand one over as the device does.
        Surface surface = new Surface(new SurfaceTexture(0));
        // Every method except getSurface returns null, so a holder method with a primitive result
        // would throw here.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(Scanner.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : null);
        preview.surfaceChanged(holder, 0, 640, 480);
        return preview;
    }

    /** The preview surface comes up on the scanner screen and the camera sees the code. */
    public static void show(Activity scanner, String text) throws Exception {
        CameraPreview preview = surfaceChanged(scanner);
        // The frame is built at the preview size the camera reports, so its length matches what
        // the scanner reads.
        Camera.Size size = preview.camera.getParameters().getPreviewSize();
        shadowOf(preview.camera).invokePreviewCallback(frameOf(text, size.width, size.height));
    }
}
