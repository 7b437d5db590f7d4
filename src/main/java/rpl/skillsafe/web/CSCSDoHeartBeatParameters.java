/*
 * Plain holder for a reader's ID and description, plus station, service description and free user
 * data, sent as a heartbeat.
 */
package rpl.skillsafe.web;

public class CSCSDoHeartBeatParameters {
    public String ReaderID;
    public String ReaderDescription;
    public String StationID;
    public String ServiceDescription;
    public String UserData;
}
