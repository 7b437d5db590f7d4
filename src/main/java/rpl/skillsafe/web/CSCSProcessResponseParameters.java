/*
 * Pairs a list of completed smartcard commands with the card reader and station IDs that ran them.
 */
package rpl.skillsafe.web;

public class CSCSProcessResponseParameters {
    public CSCSSmartcardCommand[] CompletedCommandList;
    public String CardReaderID;
    public String StationID;
}
