/*
 * Picks out of a full competence list those whose Group equals the given name, and keeps them
 * sorted by Competence.compareTo. Groups sort by GroupOrder through compareTo, or by name through
 * compare. Two groups are equal when their names match.
 */
package rpl.skillsafe.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CompetenceGroup  implements Comparable<CompetenceGroup>, Comparator<CompetenceGroup> {
	private ArrayList<Competence> competences = new ArrayList<Competence>();
	
	public String GroupName;
	public int GroupOrder;
			
	public CompetenceGroup(String groupName, int order, ArrayList<Competence> allCompetences) 
	{
		GroupName = groupName;
		GroupOrder = order;
		
		// Every competence in the list must have a non-null Group, or this call fails.
		for( Competence c : allCompetences ) {
			if( c.Group.equals(GroupName) )
				competences.add(c);
		}
		
		Collections.sort(competences);
	}
		
	public int compare(CompetenceGroup acomp1, CompetenceGroup acomp2) 
	{
		return acomp1.GroupName.compareTo(acomp2.GroupName);
	}
	
	@Override
	public int compareTo(CompetenceGroup g) 
	{
		return GroupOrder - g.GroupOrder;
	}
	
	@Override
	public boolean equals (Object o) 
    {			
	  CompetenceGroup p = (CompetenceGroup) o;
	  return (p.GroupName.equals(GroupName));
    }	
	
	public ArrayList<Competence> listCompetences() {
		return competences;		
	}
}
