/*
 * Holds a card number and whether the photo should be included.
 */
package rpl.skillsafe.web;

public class GetLatestCardCardNumberParameters {
    public String CardNumber;
    public boolean IncludePhoto;
}
