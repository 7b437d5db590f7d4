/*
 * Serializable pairing of a site code with its name.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

public class SiteName implements Serializable{
    public String SiteCode;
    public String Name;
}
