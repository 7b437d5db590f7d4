/*
 * Holds sponsor, card, reader and card-check serial values plus a location for a swipe check.
 */
package rpl.skillsafe.web;

/**
 * Class for JSON parameters.
 */
public class CanSwipeCardParameters {
    public String SponsorID;
    public String SerialNumber;
    public String ReaderID;
    public String CardCheckSerialNumber;
    /**
     * Both coordinates are primitive doubles, so a missing location reads as 0.0.
     */
    public double Latitude;
    public double Longitude;
}
