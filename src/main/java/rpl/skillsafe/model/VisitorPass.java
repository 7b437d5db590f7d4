/*
 * Holds one visitor pass: identity, host, site, vehicle, validity dates as text, swipe state and
 * cancellation. The photo is kept as raw bytes and decoded only when asked for.
 */
package rpl.skillsafe.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class VisitorPass {

	public String IndividualID;
	public boolean SwipedIn;
	public boolean SwipedOut;
	public String QRCode;
	public String VisitorPassID;
	public long VisitorPassNumber;
	public String StartDate;
	public String EndDate;
	public String Vehicle;
	public String VehicleReg;
	public String NationalInsuranceNumber;
	public String Firstname;
	public String Surname;
	public String HostFirstName;
	public String HostSurname;
	public String SiteCode;
	public String SiteName;
	public String PrincipalContactNumber;
	public byte[] Photo;
	public boolean Cancelled;
	public String CancelledDate;


	public Bitmap getPhoto() {
		if (Photo!=null) {
			// Each call decodes a new Bitmap. A null Photo gives null, as does data BitmapFactory
			// cannot decode.
			return BitmapFactory.decodeByteArray(Photo, 0, Photo.length);
		} else {
			return null;
		}
	}

}
