/*
 * Holds the QR code used to look up a visitor pass.
 */
package rpl.skillsafe.web;

public class GetVisitorPassParameters {
    public String QRCode;
}
