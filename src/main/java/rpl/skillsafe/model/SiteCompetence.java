/*
 * Serializable site requirement; SiteSpecific decides whether site code must match.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

public class SiteCompetence implements Serializable{
    public String CompetenceID;
    public String Alias;
    public String Name;
    public String SiteCode;
    public String SiteName;
    public Boolean SiteSpecific;
}
