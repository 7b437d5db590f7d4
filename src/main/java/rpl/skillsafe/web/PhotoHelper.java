package rpl.skillsafe.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Scales a downloaded photo before it is stored with the card.
 */
public class PhotoHelper {

	/**
	 * Decodes the image, scales it to fit 600x600 keeping its shape, and returns it as JPEG bytes.
	 * Bytes that are not an image throw IllegalArgumentException.
	 */
	public static byte[] resizeImageTo600x600(byte[] image) {
		Bitmap photo = BitmapFactory.decodeByteArray(image, 0, image.length);
		if (photo == null) {
			throw new IllegalArgumentException("Not an image");
		}
		// The smaller ratio keeps the shape: 1200x800 gives scale 0.5, so 600x400. Smaller images
		// are scaled up.
		float scale = Math.min(600f / photo.getWidth(), 600f / photo.getHeight());
		// max(1, ...) stops a thin image rounding to a zero side, which createScaledBitmap
		// rejects.
		Bitmap scaled = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
				Math.max(1, Math.round(photo.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
