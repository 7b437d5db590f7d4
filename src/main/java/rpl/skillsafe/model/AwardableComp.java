/*
 * Serializable holder for one awardable competence: its ID, name, category, alias, an Action
 * string and a site-specific flag.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AwardableComp implements Serializable {
	public String CompetenceID;
	public String Name;
	public String CategoryID;
	public String CategoryName;
	public String Alias;
	public String Action;	
	public boolean IsSiteSpecific;	
		
	public AwardableComp() {};
}
