/*
 * Plain holder for a card reader ID, station ID, card serial number and card ATR, all kept as
 * strings.
 */
package rpl.skillsafe.web;

public class CSCSCardInsertedParameters {
    public String CardReaderID;
    public String StationID;
    public String CardSerialNo;
    public String CardATR;
}
