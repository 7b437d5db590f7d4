/*
 * Holds station, service description and user data, plus the list of card readers, for a
 * heartbeat.
 */
package rpl.skillsafe.web;

import java.util.ArrayList;

public class DoHeartBeatParameters {
    public String StationID;
    public String ServiceDescription;
    public String UserData;
    public ArrayList<CardReader> CardReaders;
}
