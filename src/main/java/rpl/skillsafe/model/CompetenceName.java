/*
 * Serializable record of a competence name, alias and group name.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CompetenceName implements Serializable {
	public String Name;
	public String Alias;
	public String GroupName;
	
	public CompetenceName() {};
}
