/*
 * Serializable record tying a site code, name and description to a project ID.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProjectSite implements Serializable {
	public String ProjectID;
	public String SiteCode;
	public String Name;
	public String Description;
	
	public ProjectSite() {};		
}
