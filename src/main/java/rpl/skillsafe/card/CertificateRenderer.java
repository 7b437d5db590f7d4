/*
 * Builds a certificate image: it decodes the front background at half resolution into a mutable
 * bitmap, writes labels, names, an optional organisation, a hyphenated validate number and the
 * issue number, then overlays a QR image and the optional picture before passing the result
 * through compressBitmap. Positions are percentages of the canvas size via scale. The drawn bitmap
 * is recycled once the compressed copy exists, so only the copy may be used afterwards.
 */
package rpl.skillsafe.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class CertificateRenderer {

	private static float scale(float percentage, int dimensionValue) {
		float one_percent = dimensionValue / 100.0f;
		return one_percent * percentage;
	}

	static public Bitmap render(Context context, String firstName,
			String lastName, String validateNumber, String organisation,
			Bitmap picture, int issueNumber, String txt) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inMutable = true;
		// inSampleSize 2 halves both dimensions at decode time; the same options are reused for
		// the QR image below.
		o.inSampleSize = 2;
		Bitmap b2 = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.front, o);

		Canvas canvas = new Canvas();

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		Paint labelPaint = new Paint();
		labelPaint.setColor(Color.BLACK);
		canvas.setBitmap(b2);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setTextSize(scale((float) 4.0, width));
		labelPaint.setTextSize(scale((float) 3.0, width));

		String label_name = "Name";
		int num_chars_label = label_name.length();
		canvas.drawText(label_name, 0, num_chars_label,
				scale((float) 40.0, width), scale((float) 36.5, height),
				labelPaint);

		label_name = "Validate Number";
		num_chars_label = label_name.length();
		canvas.drawText(label_name, 0, num_chars_label,
				scale((float) 40.0, width), scale((float) 63.000, height),
				labelPaint);

		label_name = "Issue Number";
		num_chars_label = label_name.length();
		canvas.drawText(label_name, 0, num_chars_label,
				scale((float) 40.0, width), scale((float) 82.000, height),
				labelPaint);

		// organisation must be non-null; only the exact value "Network Rail" adds the organisation
		// label and text, and the count 12 is that value's length, so the whole name is drawn.
		if (organisation.equals("Network Rail")) {
			label_name = "Organisation";
			num_chars_label = label_name.length();
			canvas.drawText(label_name, 0, num_chars_label,
					scale((float) 40.0, width), scale((float) 28.5, height),
					labelPaint);
			canvas.drawText(organisation, 0, 12, scale((float) 40.0, width),
					scale((float) 35.5, height), paint);
		}

		canvas.drawText(firstName, 0, firstName.length(),
				scale((float) 40.0, width), scale((float) 43.000, height), paint);
		canvas.drawText(lastName, 0, lastName.length(),
				scale((float) 40.0, width), scale((float) 49.500, height), paint);

		String validateNumberFormat = validateNumber;
		// Numbers of ten or more characters get a hyphen after the first two, e.g. "1234567890"
		// becomes "12-34567890"; shorter ones are drawn unchanged.
		if (validateNumber.length() >= 10){
			validateNumberFormat = validateNumber.substring(0, 2)
					       + "-"
					       + validateNumber.substring(2);
		}

		canvas.drawText(validateNumberFormat, 0, validateNumberFormat.length(),
				scale((float) 40.0, width), scale((float) 69.000, height), paint);

		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.qr, o);

		// A null source rectangle stretches the whole QR image into 70 to 97.5% of the width and
		// 52.5 to 95.5% of the height.
		canvas.drawBitmap(
				b,
				null,
				new Rect((int) scale((float) 70.0, width), (int) scale(
						(float) 52.5, height), (int) scale((float) 97.5, width),
						(int) scale((float) 95.5, height)), paint);

		String issueNumberFormat = String.valueOf(issueNumber);
		canvas.drawText(issueNumberFormat, 0, issueNumberFormat.length(),
				scale((float) 40.0, width), scale((float) 87.000, height), paint);

		if (picture != null)
			canvas.drawBitmap(
					picture,
					null,
					new Rect((int) scale((float) 2.5, width), (int) scale(
							(float) 29.0, height), (int) scale(
							(float) 35.238, width), (int) scale((float) 95.0,
							height)), paint);

		// compressBitmap builds its copy before the recycle call, so this order must be kept.
		Bitmap compressed = compressBitmap(b2, 80);
		b2.recycle();

		return compressed;

	}

	/**
	 * Halves the width and height with filtering, encodes the result as JPEG at the given quality
	 * and decodes those bytes into a new bitmap, so 1200 by 800 becomes 600 by 400. An input under
	 * 2 px on a side gives a zero dimension, which createScaledBitmap rejects.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// scale the bitmap to half its size
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
				bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

		// compress to JPEG with the given quality
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

		// convert bytestream into bitmap
		byte[] imgByte = baos.toByteArray();
		return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
	}
}
