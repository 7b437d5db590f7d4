/*
 * Holds a QR code and whether the photo should be included.
 */
package rpl.skillsafe.web;

public class GetCardQRCodeParameters {
    public String QRCode;
    public boolean IncludePhoto;
}
