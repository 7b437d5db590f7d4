/*
 * Serializable lookup result whose Photo field holds Base64 image data. loadPhoto decodes that
 * data into the Thumbnail bitmap. CanSwipe is an int read as a boolean.
 */
package rpl.skillsafe.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ManualLookupResult implements Serializable {
	
	public String Name;
	public int CanSwipe;
	public String Photo;
	public String QRCode;
	public String SentinelNumber;
	
	public Bitmap Thumbnail;
	
	public ManualLookupResult() {};
	
	/**
	 * Only the value 1 counts as true; 0, 2 or any other value gives false.
	 */
	public boolean getCanSwipe()
	{
		return CanSwipe == 1;
	}
	
	public void loadPhoto() {
		byte[] decodedString = Base64.decode(Photo, Base64.DEFAULT);
		Thumbnail = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}	
}
