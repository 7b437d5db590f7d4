/*
 * Serializable record of a site's name, description, codes and user.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

public class Site implements Serializable{
    public String Name;
    public String Description;
    public String SiteProjectID;
    public String SiteCode;
    public String UserID;
}
