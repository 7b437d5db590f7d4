/*
 * Serializable record of a supervisor's chosen project and site code.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

public class SupervisorSelectedData implements Serializable{
	public String SupervisorID;
	public String SelectedProjectID;
	public String SelectedSiteCode;
}
