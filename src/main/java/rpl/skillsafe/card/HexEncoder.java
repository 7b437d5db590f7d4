package rpl.skillsafe.card;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Hex text to and from bytes, as the card and the services exchange it.
 */
public class HexEncoder {

	/** The first len bytes as upper-case hex pairs, with no separator. */
	public static String encode(byte[] data, int len) {
		StringBuilder hex = new StringBuilder();
		// len must be at most data.length, or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < len; i++) {
			// Formatter prints a negative byte as unsigned, so (byte) -1 becomes "FF".
			hex.append(String.format("%02X", data[i]));
		}
		return hex.toString();
	}

	/** The bytes as upper-case hex pairs separated by spaces, e.g. "0A 1F". */
	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			if (hex.length() > 0) {
				hex.append(' ');
			}
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Hex pairs (spaces allowed) to bytes. */
	public static byte[] hexToBytes(String hex) {
		hex = hex.replace(" ", "");
		// An odd digit count drops the last digit: "ABC" gives the single byte 0xAB.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// A pair that is not hex throws NumberFormatException; only spaces are stripped first.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Each hex pair becomes one character. */
	public static String hexToText(String hex) {
		StringBuilder text = new StringBuilder();
		for (byte b : hexToBytes(hex)) {
			// The mask keeps each char in 0 to 255, so byte 0xE9 becomes U+00E9.
			text.append((char) (b & 0xFF));
		}
		return text.toString();
	}

	/** The bitmap as PNG bytes, which BitmapFactory decodes again. */
	public static byte[] encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
