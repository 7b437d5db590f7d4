/*
 * Carries a serial number, XML text and photo for a card cancellation.
 */
package rpl.skillsafe.web;

public class CancelCardParameters
{
    public String serialNo;
    public String xml;
    public String photo;
}
