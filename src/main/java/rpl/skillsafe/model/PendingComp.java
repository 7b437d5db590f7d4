/*
 * Serializable record of a competence, site and supervisor ID, an int Complete value and a
 * ScheduledComp.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PendingComp implements Serializable {
	public String CompetenceID;
	public int Complete;
	public String SiteCode;
	public String SupervisorID;
	public ScheduledComp ScheduledComp;
	
	public PendingComp() {};	
}
