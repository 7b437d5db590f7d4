/*
 * Holds the station, card serial number, ATR and mode for an inserted card, with the reader nested
 * as an object.
 */
package rpl.skillsafe.web;

/**
 * Class for JSON parameters.
 */
public class CardInsertedParameters {
    public String StationID;
    public String SerialNumber;
    public String ATR;
    public String Mode;
    public CardReader Reader;
}
