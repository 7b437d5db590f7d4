/*
 * Opens the camera while the screen is resumed and runs preview frames through one ZXing
 * MultiFormatReader, ending the activity with the decoded text once a frame decodes. onCreate
 * turns SCAN_MODES into format hints and builds the preview. onResume opens the camera and hands
 * it to the preview, and onPause detaches and releases it. Autofocus repeats: each finished focus
 * posts doAutoFocus one second later, and that focuses again while a camera is held.
 */
package rpl.skillsafe.qrlibrary;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Shows the camera preview and decodes its frames until a code is read. Returns RESULT_OK with
 * SCAN_RESULT (the text) and SCAN_RESULT_TYPE; back returns RESULT_CANCELED. SCAN_MODES holds the
 * symbologies to look for, by ZBar number (64 is QR code); without it every format is tried.
 */
public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback,
		Camera.AutoFocusCallback, ZBarConstants {

	/**
	 * ZBar's number for QR code. It is used both to read SCAN_MODES and to report
	 * SCAN_RESULT_TYPE.
	 */
	private static final int QRCODE = 64;

	private CameraPreview preview;
	private Camera camera;
	private Handler autoFocusHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	private final Runnable doAutoFocus = new Runnable() {
		public void run() {
			// The delayed post can run after onPause has released the camera and set the field to
			// null.
			if (camera != null) {
				camera.autoFocus(ZBarScannerActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoFocusHandler = new Handler();
		int[] modes = getIntent().getIntArrayExtra(SCAN_MODES);
		if (modes != null) {
			EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
			// Only 64 maps to a ZXing format; any other number in SCAN_MODES is ignored.
			for (int mode : modes) {
				if (mode == QRCODE) {
					formats.add(BarcodeFormat.QR_CODE);
				}
			}
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			reader.setHints(hints);
		}
		preview = new CameraPreview(this, this, this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open returns null when the device has no back-facing camera, and the scan then
		// ends as cancelled.
		camera = Camera.open();
		if (camera == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		preview.setCamera(camera);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Clears the preview's reference before the camera is released, so the preview no
			// longer holds the released camera.
			preview.setCamera(null);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame's luminance plane comes first, width*height bytes, so the whole frame is read
		// uncropped and unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Intent answer = new Intent();
			answer.putExtra(SCAN_RESULT, result.getText());
			// Every format other than QR code is reported as type 0.
			answer.putExtra(SCAN_RESULT_TYPE, result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? QRCODE : 0);
			setResult(RESULT_OK, answer);
			finish();
		} catch (ReaderException e) {
			// No code in this frame: wait for the next one.
		} finally {
			// Runs on success and failure alike, so state from one frame never carries into the
			// next.
			reader.reset();
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The success flag is ignored, so focusing is retried every second either way.
		autoFocusHandler.postDelayed(doAutoFocus, 1000);
	}
}
