package rpl.skillsafe.card;

import android.graphics.Bitmap;

/**
 * The values CardRenderer draws on a CSCS-type card. Text left unset is drawn empty.
 */
public class CardData {
	/**
	 * Every text field but testType starts empty; testType stays null until set.
	 */
	public String colour = "";
	public Bitmap photo;
	public String cardNumberStart = "";
	public String cardNumberMiddle = "";
	public String cardNumberEnd = "";
	public String regNumber = "";
	public String name = "";
	public String address = "";
	public String testType;
	public String expiryDate = "";
}
