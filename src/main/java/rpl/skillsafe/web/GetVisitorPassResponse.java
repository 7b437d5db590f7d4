/*
 * Describes a visitor pass: the visitor, their host, the site, the vehicle, the photo, the pass
 * dates and whether it is cancelled or swiped in or out.
 */
package rpl.skillsafe.web;

public class GetVisitorPassResponse {
    /**
     * These state flags are Boolean objects, so an absent value is null; the dates are kept as
     * unparsed strings.
     */
    public Boolean Cancelled;
    public String CancelledDate;
    public String EndDate;
    public String Firstname;
    public String HostFirstName;
    public String HostSurname;
    public String IndividualID;
    public String NationalInsuranceNumber;
    public String Photo;
    public String PrincipalContactNumber;
    public String QRCode;
    public String SiteCode;
    public String SiteName;
    public String StartDate;
    public String Surname;
    public Boolean SwipedIn;
    public Boolean SwipedOut;
    public String Vehicle;
    public String VehicleReg;
    /**
     * The pass number is a primitive long, so it reads as 0 when no value is set.
     */
    public long VisitorPassNumber;
    public String VisitorPassID;
}
