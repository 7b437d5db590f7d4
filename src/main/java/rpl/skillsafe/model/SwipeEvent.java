/*
 * Holds one swipe record as public fields (location, identifiers, sponsor, card or visitor pass,
 * outcome and upload state) and formats its stored time as text. Label and identifier constants
 * sit beside the fields. Both getters read SwipeTime and follow one rule: a zero time gives an
 * empty string rather than a date. Implementing Serializable lets the record be written out as one
 * object.
 */
package rpl.skillsafe.model;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class SwipeEvent implements  Serializable {

	public double Latitude;
	public double Longitude;
	public String BatchID;
	public String SwipeID;
	public String CompetenceID;
	public String DenyReasonID;
	public String ControllerSerialNo;
	public boolean IsDeleted;
	public boolean SwipeConfirmed;
	public String SwipeMethod;
	public String ProjectID;
	public String SiteCode;
	/**
	 * Milliseconds since the epoch, as passed to Calendar.setTimeInMillis by both getters. Zero
	 * means no time is set.
	 */
	public long SwipeTime;
	public String SwipeType;
	public VisitorPass VP;
	public String SponsorName;
	public String SponsorID;
	//Used to Identify status of Swipe
	public SentinelCard Card;
	public String SwipeResult;

	/**
	 * Most outcomes have a display label and an identifier. VP_CANCELLED_ID, VP_INVALID_DATE_ID
	 * and VP_INVALID_SITE_ID have no label constant of their own.
	 */
	public static final String AWARD_COMPETENCE = "Award Competence";
	public static final String ACCESS_DENIED_SENTINEL = "Access Denied";
	public static final String ACCESS_DENIED_SITE = "Access Denied - Site";
	//Now Reference GUIDs that correspond to static text above.
	public static final String NO_PRIMARY_SPONSOR_ID = "19DD33AA-CD97-48E7-BA54-00520E5FB139";
	public static final String NO_PRIMARY_SPONSOR = "No Sponsor";
	public static final String CARD_SUSPENDED_ID = "1A5C268F-05CF-4322-A3F8-4AA9CF79B398";
	public static final String CARD_SUSPENDED = "Person Suspended" ;
	public static final String CARD_CANCELLED_ID = "CBBFDBE4-4E00-4FD6-8ABB-C8395EDD70D4";
	public static final String CARD_CANCELLED = "Card Cancelled";
	public static final String INVALID_COMPETENCES_FOR_SITE_ID = "D010E1E3-A467-48BA-A523-45F000FEBAA9" ;
	public static final String INVALID_COMPETENCES_FOR_SITE = "Invalid Competences For Site";
	public static final String CARD_EXPIRED_ID = "750AFA76-427D-4639-B424-F9E67102BE21" ;
	public static final String CARD_EXPIRED = "Card Expired";
	public static final String CARD_CSCS_EXPIRED_ID = "E7D0BEFF-CBF4-4DDE-81F7-656CAD4ADE13" ;
	public static final String CARD_CSCS_EXPIRED = "Card Expired in CSCS";
	public static final String CARDLESS_SWIPE = "Cardless Swipe In";
	public static final String CARDLESS_SWIPE_OUT = "Cardless Swipe Out";
	public static final String CARDLESS_AWARD_COMPETENCE = "Cardless Award Competence";
	public static final String CARD_SWIPE = "Swipe In";
	public static final String CARD_SWIPE_OUT = "Swipe Out";
	public static final String CARD_CHECK = "Spot Check";
	public static final String CARDLESS_CHECK = "Cardless Spot Check";
	public static final String CARD_READ = "Card Read";
	public static final String VISITOR_PASS_CANCELLED = "Visitor Pass Cancelled";
	public static final String VP_SWIPE = "Visitor Swipe In";
	public static final String VP_SWIPE_OUT = "Visitor Swipe Out";
	public static final String VP_AWARD_COMPETENCE = "Visitor Award Competence";
	public static final String VP_CHECK = "Visitor Spot Check";
	public static final String VP_CANCELLED_ID = "522BE7D0-F28E-4A09-BB3B-2597093297FE" ;
	public static final String VP_INVALID_DATE_ID = "EF6B355A-56B3-47B4-A6FA-132C580AEBC8";
	public static final String VP_INVALID_SITE_ID = "BE163E5B-96DB-4145-95AD-25E9FFDD0A57";
	public static final String VP_ACCESS_DENIED_SENTINEL = "Visitor Access Denied";
	public static final String VP_ACCESS_DENIED_SITE = "Visitor Access Denied - Site";

	public static final String NFC = "NFC";
	public static final String QR_CODE = "QR";

	public boolean UpLoadedToServer;

	//Used to tell if Swipe was loaded from local DB cache
	public boolean LoadedFromCache;

	public String getSwipeTime() {
		String swipeTimeStr = "";
		if (SwipeTime != 0) {
			// Uses the device's default time zone, so the same SwipeTime shows a different clock
			// time on devices set to different zones.
			java.util.Calendar currentDay = Calendar.getInstance(TimeZone.getDefault());
            currentDay.setTimeInMillis(SwipeTime);
			// DateFormat.format returns a CharSequence, hence the cast. This day-first pattern
			// keeps the seconds, unlike the list item's version.
			swipeTimeStr = (String) DateFormat.format("dd/MM/yyyy kk:mm:ss", currentDay);
		}

		return swipeTimeStr;
	}

	public String getSwipeTimeUTC() {
		String swipeTimeStr = "";
		if (SwipeTime != 0) {
			// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so this
			// calendar is in GMT whether or not the lowercase ID is matched.
			java.util.Calendar currentDay = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            currentDay.setTimeInMillis(SwipeTime);
			// Year, month and day come first and then the time, so these strings sort in time
			// order when compared as text.
			swipeTimeStr = (String) DateFormat.format("yyyy-MM-ddTkk:mm:ss", currentDay);
		}

		return swipeTimeStr;
	}

}
