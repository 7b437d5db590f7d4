/*
 * Serializable bundle of one supervisor's downloaded lists of projects, competence names, site
 * competences, project sites, site names and competence records, with the last download time.
 */
package rpl.skillsafe.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SupervisorData implements Serializable{
	public String SupervisorID;
	public ArrayList<Project> Projects;
	public ArrayList<CompetenceName> CompetenceNames;
	public ArrayList<SiteCompetence> SiteCompetences;
	public ArrayList<ProjectSite> ProjectSites;
	public ArrayList<SiteName> SiteNames;
	public ArrayList<ScheduledComp> ScheduledComps;
	public ArrayList<AwardableComp> AwardableComps;
    public String SupervisorDataLastDownloaded;
    public Boolean ProjectSupervisorsEnabled;
}
