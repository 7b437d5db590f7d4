/*
 * Serializable record of a competence with its site and a due date held as plain text.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ScheduledComp implements Serializable {
	public String CompetenceID;
	public String Name;
	public String Alias;
	public String SiteCode;
	public String SiteName;
	public String DueDate;
	
	public ScheduledComp() {};	
}
