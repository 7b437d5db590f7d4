/*
 * Serializable project record: ID, name, description, supervisor ID and an Action string.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Project implements Serializable {
	public String ProjectID;
	public String Name;
	public String Description;
	public String SupervisorID;
	public String Action;

	public Project() {};
}
