/*
 * The fields of one swipe upload, sent as JSON under these exact names, so renaming a field
 * changes the request.
 */
package rpl.skillsafe.web;

/**
 * Class for JSON parameters.
 */
public class UploadSwipeParameters {
    public String SwipeEvent;
    public String UTCSwipeDate;
    public boolean Offline;
    public boolean SwipeOutcome;
    public String DenyReasonID;
    public String SwipeType;
    public String CardCheckSerialNumber;
    /**
     * These are primitives, so a swipe with no location goes out as 0.0.
     */
    public double Latitude;
    public double Longitude;
    public String ReaderID;
    public String SponsorID;
    public String ProjectID;
    public String SiteCode;
    public String CompetenceID;
    public String SerialNumber;
    public String VisitorPassID;
}
