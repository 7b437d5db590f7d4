/*
 * Carries one swipe as shown in a list row, with the card image held as a decoded Bitmap and the
 * time turned into text on demand. Unlike SwipeEvent, it is not Serializable, and its time text
 * stops at minutes.
 */
package rpl.skillsafe.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public class SwipeEventListItem {

	public String SwipeEventID;
	public String TVPID;
	public String Name;
	public String CompetenceName;
	public String CardID;
	public String SentinelNo;
	public String SiteName;
	public String ProjectName;
	public String SwipeType;
	public String SponsorName;
	public Bitmap CardRender;
    public String SwipeMethod;
    public String ControllerSerialNumber;
	public String CardType;
    public boolean UploadedToServer;
    public boolean LoadedFromCache = false;
	public boolean SwipeConfirmed;
    public long SwipeTime;

    public String getSwipeTime() {
        String swipeTimeStr = "";
        if (SwipeTime !=0) {
            java.util.Calendar currentDay = Calendar.getInstance(TimeZone.getDefault());
			currentDay.setTimeInMillis(SwipeTime);
            // A zero SwipeTime skips this and returns an empty string. Otherwise the result is
            // local time without seconds.
            swipeTimeStr = (String) DateFormat.format("dd/MM/yyyy kk:mm", currentDay);
        }

        return swipeTimeStr;
    }

	public void setRender(byte [] Photo){
		// Decodes the whole array. A null array throws, and bytes BitmapFactory cannot decode
		// leave CardRender null.
		this.CardRender = BitmapFactory.decodeByteArray(Photo, 0, Photo.length);
	}

}
