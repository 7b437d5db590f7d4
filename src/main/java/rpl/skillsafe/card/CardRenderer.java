/*
 * Draws a card image: it decodes a background chosen by the colour name into a mutable bitmap,
 * tints the accent paints to match, then writes the card number, registration number, name,
 * address, an optional test badge and the expiry date onto it. Every position and text size is a
 * percentage of the bitmap's width or height, computed by scale, so the layout follows whatever
 * size the drawable decodes to. Long names and addresses are fitted by shrinking their paint one
 * pixel at a time. The same bitmap that was decoded is drawn on and returned.
 */
package rpl.skillsafe.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.List;

public class CardRenderer {

	/**
	 * Converts a percentage into pixels of the given dimension; for example scale(4.14, 1000)
	 * gives 10.0 * 4.14 = 41.4.
	 */
	private static float scale(float percentage, int dimensionValue) {
		float one_percent = dimensionValue / 100.0f;
		return one_percent * percentage;
	}

	static public Bitmap render(Context context, CardData cardData) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Drawing through the Canvas onto the decoded bitmap requires it to be mutable, so every
		// decode below passes these options.
		o.inMutable = true;

		Canvas canvas = new Canvas();

		Paint cardTextPaint = new Paint();
		cardTextPaint.setColor(Color.BLACK);
		Paint greyPaint = new Paint();
		greyPaint.setColor(Color.GRAY);
		cardTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		greyPaint.setTypeface(Typeface.create("Times New Roman", Typeface.BOLD));
		Paint testTextPaint = new Paint();
		testTextPaint.setColor(Color.BLACK);
		testTextPaint.setTypeface(Typeface.create("Times New Roman", Typeface.BOLD));
		// testBorderPaint and paintToggle stroke 4 px outlines for the two badge styles; their
		// colours are overwritten per card colour below.
		Paint testBorderPaint = new Paint();
		testBorderPaint.setColor(Color.BLACK);
		testBorderPaint.setStyle(Paint.Style.STROKE);
		testBorderPaint.setStrokeWidth(4);

		Paint brownPaint = new Paint();
		brownPaint.setColor(Color.rgb(183, 138, 85)); // mid brown
		brownPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		Paint paintToggle = new Paint();
		paintToggle.setColor(Color.BLACK);
		paintToggle.setStyle(Paint.Style.STROKE);
		paintToggle.setStrokeWidth(4);

		Paint labelPaint = new Paint();
		labelPaint.setColor(Color.rgb(0, 0, 0));
		Paint valuePaint = new Paint();
		valuePaint.setColor(Color.rgb(0, 0, 0));
		Paint namePaint = new Paint();
		namePaint.setColor(Color.rgb(0, 0, 0));
		namePaint.setTypeface(Typeface.DEFAULT_BOLD);
		Paint addressPaint = new Paint();
		addressPaint.setColor(Color.rgb(0, 0, 0));
		addressPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// Each branch decodes the matching background and sets the accent colour for the badge
		// paints; only Black also turns the card number, labels and values white, and only Gold
		// lightens brownPaint. If the colour matches no branch, b stays null.
		Bitmap b = null;
		if (cardData.colour.equals("Red")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.red, o);
			testTextPaint.setColor(Color.rgb(222, 0, 53));

			testBorderPaint.setColor(Color.rgb(222, 0, 53));
			paint.setColor(Color.rgb(222, 0, 53));
			paintToggle.setColor(Color.rgb(222, 0, 53));
		} else if (cardData.colour.equals("Yellow")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.yellow, o);
			testTextPaint.setColor(Color.rgb(252, 215, 4));
			testBorderPaint.setColor(Color.rgb(252, 215, 4));
			paint.setColor(Color.rgb(252, 215, 4));
			paintToggle.setColor(Color.rgb(252, 215, 4));
		} else if (cardData.colour.equals("Blue")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.blue, o);
			testTextPaint.setColor(Color.rgb(2, 114, 186));
			testBorderPaint.setColor(Color.rgb(2, 114, 186));
			paint.setColor(Color.rgb(2, 114, 186));
			paintToggle.setColor(Color.rgb(2, 114, 186));
		} else if (cardData.colour.equals("Black")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.black, o);

			cardTextPaint.setColor(Color.WHITE);
			labelPaint.setColor(Color.WHITE);
			valuePaint.setColor(Color.WHITE);
			testTextPaint.setColor(Color.BLACK);
			testBorderPaint.setColor(Color.BLACK);
			paint.setColor(Color.BLACK);
			paintToggle.setColor(Color.BLACK);
		} else if (cardData.colour.equals("Green")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.green, o);
			testTextPaint.setColor(Color.rgb(2, 111, 44));
			testBorderPaint.setColor(Color.rgb(2, 111, 44));
			paint.setColor(Color.rgb(2, 111, 44));
			paintToggle.setColor(Color.rgb(2, 111, 44));
		} else if (cardData.colour.equals("Gold")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.gold, o);
			testTextPaint.setColor(Color.rgb(183, 138, 85));
			testBorderPaint.setColor(Color.rgb(183, 138, 85));
			brownPaint.setColor(Color.rgb(223, 193, 131));
			paint.setColor(Color.rgb(223, 193, 131));
			paintToggle.setColor(Color.rgb(223, 193, 131));
		} else if (cardData.colour.equals("WhiteYellow")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.white_yellow, o);

			testTextPaint.setColor(Color.WHITE);
			testBorderPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			paintToggle.setColor(Color.WHITE);
		} else if (cardData.colour.equals("WhiteGrey")) {
			b = BitmapFactory.decodeResource(context.getResources(),
					DrawableIds.white_grey, o);
			testTextPaint.setColor(Color.WHITE);
			testBorderPaint.setColor(Color.WHITE);
			paint.setColor(Color.WHITE);
			paintToggle.setColor(Color.WHITE);
		}

		// Width and height are read after the bitmap is attached, so all later scaling depends on
		// this call.
		canvas.setBitmap(b);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Text sizes follow the width; on a 1000 px wide card the card number is 45.54 px and the
		// labels 28 px.
		cardTextPaint.setTextSize(scale((float) 4.554, width));
		greyPaint.setTextSize(scale((float) 5.125, width));
		testTextPaint.setTextSize(scale((float) 4.14, width));
		paint.setTextSize(scale((float) 4.14, width));
		labelPaint.setTextSize(scale((float) 2.8, width));
		valuePaint.setTextSize(scale((float) 3.0, width));
		namePaint.setTextSize(scale((float) 4.554, width));
		addressPaint.setTextSize(scale((float) 6.211, width));

		if (cardData.photo != null) {
			// A null source rectangle draws the whole photo stretched into the box spanning 68.322
			// to 95.238% of the width and 22.435 to 72.115% of the height.
			canvas.drawBitmap(
					cardData.photo,
					null,
					new Rect((int) scale((float) 68.322, width), (int) scale(
							(float) 22.435, height), (int) scale(
							(float) 95.238, width), (int) scale((float) 72.115,
							height)), cardTextPaint);
		}

		String card_number_text = cardData.cardNumberStart + " " + cardData.cardNumberMiddle + " "
				+ cardData.cardNumberEnd;
		card_number_text = card_number_text.toUpperCase();

		int num_chars = card_number_text.length();
		canvas.drawText(card_number_text, 0, num_chars,
				scale((float) 5.175, width), scale((float) 64.102, height),
				cardTextPaint);

		int num_chars_label = "REG".length();
		canvas.drawText("REG", 0, num_chars_label,
				scale((float) 5.175, width), scale((float) 70.512, height),
				labelPaint);

		num_chars_label = "NO:".length();
		canvas.drawText("NO:", 0, num_chars_label,
				scale((float) 5.175, width), scale((float) 75.320, height),
				labelPaint);

		// regNumber, name, address and expiryDate are dereferenced without null checks, so each
		// must be non-null.
		String reg_number_text = cardData.regNumber;
		int num_chars_reg = reg_number_text.length();
		canvas.drawText(reg_number_text, 0, num_chars_reg,
				scale((float) 13.5, width), scale((float) 73.076, height),
				valuePaint);

		// shrink the name until it fits its area
		float nameWidth = namePaint.measureText(cardData.name.toUpperCase());
		// Each pass lowers the size by one pixel and re-measures the upper-cased text, the form
		// actually drawn, stopping once it fits 62.287% of the width.
		while (nameWidth > scale((float) 62.287, width)) {
			namePaint.setTextSize(namePaint.getTextSize() - 1);
			nameWidth = namePaint.measureText(cardData.name.toUpperCase());
		}
		// Centres the name in the 62.287% span: with width 1000 and a 422.87 px name, (622.87 -
		// 422.87) / 2 = 100 px is added to an offset of 44.871% of the height.
		float centre_x_start_name2 = ((scale((float) 62.287, width) - nameWidth) / 2)
				+ scale((float) 44.871, height);

		canvas.drawText(cardData.name.toUpperCase(), (int) centre_x_start_name2,
				scale((float) 15.384, height), namePaint);

		// the address may hold two lines separated by '~'
		String[] addressLines = cardData.address.split("~");
		float addressWidth = addressPaint.measureText(cardData.address);
		// One piece means no separator; the whole address is shrunk to fit 89.026% of the width
		// and centred from a 6.211% margin, e.g. width 1000 and a 690.26 px address start at 100 +
		// 62.11 = 162.11, drawn at 162.
		if (addressLines.length == 1) {
			while (addressWidth > scale((float) 89.026, width)) {
				addressPaint.setTextSize(addressPaint.getTextSize() - 1);
				addressWidth = addressPaint.measureText(cardData.address);
			}

			float centre_x_start_address = ((scale((float) 89.026, width) - addressWidth) / 2)
					+ scale((float) 6.211, width);

			canvas.drawText(cardData.address, (int) centre_x_start_address,
					scale((float) 89.743, height), addressPaint);
		} else {

			// Only the first two pieces are drawn; any further '~' pieces are ignored.
			float addressWidth1 = addressPaint.measureText(addressLines[0]);
			float addressWidth2 = addressPaint.measureText(addressLines[1]);
			// Both lines shrink together until each fits, so they always share one text size; each
			// is then centred on its own.
			while (addressWidth1 > scale((float) 89.026, width) || addressWidth2 > scale((float) 89.026, width)) {
				addressPaint.setTextSize(addressPaint.getTextSize() - 1);
				addressWidth1 = addressPaint.measureText(addressLines[0]);
				addressWidth2 = addressPaint.measureText(addressLines[1]);
			}
			float centre_x_start_address1 = ((scale((float) 89.026, width) - addressWidth1) / 2)
					+ scale((float) 6.211, width);
			float centre_x_start_address2 = ((scale((float) 89.026, width) - addressWidth2) / 2)
					+ scale((float) 6.211, width);
			canvas.drawText(addressLines[0], (int) centre_x_start_address1,
					scale((float) 84.935, height), addressPaint);
			canvas.drawText(addressLines[1], (int) centre_x_start_address2,
					scale((float) 91.346, height), addressPaint);

		}

		// A null or unrecognised testType draws no badge.
		if (cardData.testType != null) {
			if (cardData.testType.equals("H+S Test")) {
				// The H+S badge is a grey filled square with an inset border stroked in the accent
				// colour, using the same rectangles as the HSE badge.
				canvas.drawRect(scale((float) 45.548, width),
						scale((float) 22.435, height),
						scale((float) 66.252, width),
						scale((float) 41.666, height), greyPaint);

				canvas.drawRect(scale((float) 46.583, width),
						scale((float) 24.038, height),
						scale((float) 65.217, width),
						scale((float) 40.064, height), testBorderPaint);

				// The loop draws the first entry at one x and every other entry at a second x and
				// lower baseline; with two entries this places "H&S" above "TESTED".
				List<String> allLines = Arrays.asList("H&S", "TESTED");
				for (String line : allLines) {
					if (line.equals(allLines.get(0))) {
						canvas.drawText(line, scale((float) 51.559, width),
								scale((float) 31.410, height), testTextPaint);
					} else {
						canvas.drawText(line, scale((float) 47.689, width),
								scale((float) 37.820, height), testTextPaint);
					}
				}
			}

			if (cardData.testType.equals("HSE")) {
				RectF greyRectangles = new RectF(scale((float) 45.548, width),
						scale((float) 22.435, height), scale((float) 66.252,
								width), scale((float) 41.666, height));
				RectF greyRectangles2 = new RectF(scale((float) 46.583, width),
						scale((float) 24.038, height), scale((float) 65.217,
								width), scale((float) 40.064, height));

				// Corner radii are a fixed 10 px and do not follow the bitmap size, unlike the
				// rectangles themselves.
				canvas.drawRoundRect(greyRectangles, 10, 10, brownPaint);
				canvas.drawRoundRect(greyRectangles2, 10, 10, paintToggle);

				// Same two-line layout as the H+S badge, drawn with paint, whose colour was set
				// per card colour.
				List<String> allLines = Arrays.asList("HS&E", "TESTED");
				for (String line : allLines) {
					if (line.equals(allLines.get(0))) {
						canvas.drawText(line, scale((float) 50.259, width),
								scale((float) 31.410, height), paint);
					} else {
						canvas.drawText(line, scale((float) 48.189, width),
								scale((float) 37.820, height), paint);
					}
				}
			}
		}

		// EXPIRES and END: stack like REG and NO:, with the expiry date drawn between them at 47%
		// of the width.
		num_chars_label = "EXPIRES".length();
		canvas.drawText("EXPIRES", 0, num_chars_label,
				scale((float) 34.267, width), scale((float) 70.512, height),
				labelPaint);

		num_chars_label = "END:".length();
		canvas.drawText("END:", 0, num_chars_label,
				scale((float) 34.267, width), scale((float) 75.320, height),
				labelPaint);

		String expires_number_text = cardData.expiryDate;
		int num_chars_exp = expires_number_text.length();
		canvas.drawText(expires_number_text, 0, num_chars_exp,
				scale((float) 47.0, width), scale((float) 72.474, height),
				valuePaint);

		// Returns the decoded background itself, now carrying all the drawn text and images.
		return b;
	}
}
