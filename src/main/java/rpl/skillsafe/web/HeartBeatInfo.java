/*
 * Reports whether the service is up and lists node URLs.
 */
package rpl.skillsafe.web;

public class HeartBeatInfo {
    public boolean ServiceIsUp;
    public String[] NodeURLs;
}
