/*
 * Lets the supervisor whose card was just read pick a project and then a site from the local
 * database, and saves that choice per supervisor. loadProjects fills the project widget, loadSites
 * fills the site widget for a project, and both restore any saved selection. Each list is shown as
 * a spinner when it holds at most autoCompleteThreshold items, or as a filterable auto-complete
 * field when it holds more. The getters read the code or name from whichever widget is visible.
 * Clicks are handled by separate listener classes that are given this activity.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.CompetenceItem;
import rpl.skillsafe.coreui.DialogActivity;
import rpl.skillsafe.coreui.FilterableProjectAdapter;
import rpl.skillsafe.coreui.FilterableSiteAdapter;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.Project;
import rpl.skillsafe.model.ProjectSite;
import rpl.skillsafe.model.SupervisorSelectedData;

public class SelectSiteAndProjectActivity extends DialogActivity implements ProgressListener{
	private NetworkRailDatabaseAdapter databaseAdapter;
	private ArrayList<Project> projects;
	private ArrayList<ProjectSite> sites;

	/**
	 * Set only when the project list is large. The spinner case uses a local ArrayAdapter of the
	 * same name, so getProjectCode reads this field only when projectListIsLarge holds.
	 */
	FilterableProjectAdapter projectAdapter;
	private FilterableSiteAdapter siteAdapter;

	private Button proceedButton;
	private Button backButton;

	/**
	 * Lists longer than this use the filterable auto-complete field instead of a spinner: 31 items
	 * use the auto-complete, while 30 stay a spinner.
	 */
	private final int autoCompleteThreshold = 30;

	/**
	 * Keeps only one saved selection per supervisor: the old row is deleted before the new one is
	 * inserted. AppSession.getSupervisorId() is used as the supervisor ID.
	 */
	final void saveSelection(String projectID, String siteCode){
		databaseAdapter = AppSession.database;

		databaseAdapter.DeleteSupervisorSelectedData(AppSession.getSupervisorId());

		SupervisorSelectedData data = new SupervisorSelectedData();
		data.SupervisorID = AppSession.getSupervisorId();
		data.SelectedProjectID = projectID;
		data.SelectedSiteCode = siteCode;

		databaseAdapter.Insert_SupervisorSelectedData(data);

	}

	/**
	 * Reads the project's sites into the sites field, then fills the spinner or the auto-complete
	 * according to siteListIsLarge. It also restores the supervisor's saved site when one exists.
	 * databaseAdapter must already be set.
	 */
	final void loadSites(String projectID){
		sites = databaseAdapter.GetProjectSites(projectID);

		final Spinner siteSpinner = (Spinner)findViewById(R.id.siteSpinner);
		final AutoCompleteTextView siteAutoText = (AutoCompleteTextView)findViewById(R.id.siteSpinnerAutoComplete);
		// Suggestions appear after one typed character.
		siteAutoText.setThreshold(1);
		siteAutoText.setOnItemClickListener(new SelectSiteHideKeyboardListener(this));



		siteAutoText.setOnClickListener(new ClearTextClickListener(this));

		// Looked up once and used below to preselect the saved site; it is null when nothing has
		// been saved.
		SupervisorSelectedData data = databaseAdapter.GetSupervisorSelectedData(AppSession.getSupervisorId());

		if (sites != null){
			if(!siteListIsLarge()){
				// Each site becomes a name and code pair; getSiteCode and getSiteName later read
				// the code and name back from the selected item.
				CompetenceItem[] items = new CompetenceItem[sites.size()];
				for(int i = 0 ; i < sites.size(); i++){
					items[i] = new CompetenceItem(sites.get(i).Name,sites.get(i).SiteCode);
				}

				ArrayAdapter<CompetenceItem> adapter = new ArrayAdapter<CompetenceItem>(this, android.R.layout.simple_spinner_item, items);
				siteSpinner.setAdapter(adapter);

				siteAutoText.setVisibility(View.GONE);
				siteSpinner.setVisibility(View.VISIBLE);


				if (data != null)
					AppSession.selectSpinnerItem(siteSpinner, data.SelectedSiteCode);
			}
			else{
				siteAdapter = new FilterableSiteAdapter(this, R.layout.select_projects_list_row, R.id.textViewProjectName, sites);
				siteAutoText.setAdapter(siteAdapter);

				siteAutoText.setVisibility(View.VISIBLE);
				siteSpinner.setVisibility(View.GONE);


				// Matches the saved site by its code, shows that site's name, and records the code
				// in the adapter for getSiteCode. It then closes the drop-down that setText may
				// open.
				if (data != null){
					for(int i = 0; i < siteAdapter.getCount(); i++){
						ProjectSite site = siteAdapter.getSite(i);
						if (site.SiteCode.equals(data.SelectedSiteCode)){
							siteAutoText.setText(site.Name);
							siteAdapter.setSelectedSiteCode(site.SiteCode);
							siteAutoText.dismissDropDown();
							break;
						}
					}
				}
			}
		}
		else{
			if(!siteListIsLarge()){
				// With no sites the spinner gets an empty adapter, so getSiteCode and getSiteName
				// return null.
				CompetenceItem[] items = new CompetenceItem[0];
				ArrayAdapter<CompetenceItem> adapter = new ArrayAdapter<CompetenceItem>(this, android.R.layout.simple_spinner_item, items);
				siteSpinner.setAdapter(adapter);
				siteAutoText.setVisibility(View.GONE);
				siteSpinner.setVisibility(View.VISIBLE);

				if (data != null)
					AppSession.selectSpinnerItem(siteSpinner, data.SelectedSiteCode);
			}
			else{
				siteAdapter = new FilterableSiteAdapter(this, R.layout.select_projects_list_row, R.id.textViewProjectName, sites);
				siteAutoText.setAdapter(siteAdapter);

				siteAutoText.setVisibility(View.VISIBLE);
				siteSpinner.setVisibility(View.GONE);

				if (data != null){
					for(int i = 0; i < siteAdapter.getCount(); i++){
						ProjectSite site = siteAdapter.getSite(i);
						if (site.SiteCode.equals(data.SelectedSiteCode)){
							siteAutoText.setText(site.Name);
							siteAdapter.setSelectedSiteCode(site.SiteCode);
							siteAutoText.dismissDropDown();
							break;
						}
					}
				}
			}
		}
	}

	final void goToMainMenu(){
		Intent mainMenuIntent = new Intent(this, MainMenuActivity.class);
		startActivity(mainMenuIntent);
		finish();
	}

	/**
	 * Returns false for a null list, so a missing project list is treated as small.
	 */
	private Boolean projectListIsLarge(){
		if (projects == null)
			return false;

		if (projects.size() > autoCompleteThreshold)
			return true;
		else
			return false;
	}

	private Boolean siteListIsLarge(){
		if (sites == null)
			return false;

		if (sites.size() > autoCompleteThreshold)
			return true;
		else
			return false;
	}

	private void loadProjects(){
		projects = new ArrayList<Project>();

		// With project supervisors enabled, only projects for the swiped card's SentinelNumber are
		// loaded; otherwise the "ALL" key loads every project. Both paths need AppSession's
		// current swipe to be set.
		if(AppSession.getProjectSupervisorsEnabled()){
			//load projects by sentinel number
			projects = databaseAdapter.GetProjects(AppSession.getCurrentSwipe().Card.SentinelNumber);
		}
		else{
			//load all projects
			projects = databaseAdapter.GetProjects("ALL");
		}

		final Spinner projectSpinner = (Spinner)findViewById(R.id.projectSpinner);
		final AutoCompleteTextView projectAutoText = (AutoCompleteTextView)findViewById(R.id.projectSpinnerAutoComplete);
		projectAutoText.setThreshold(1);
		// Replaced in the large-list branch below, because the view keeps only one item-click
		// listener.
		projectAutoText.setOnItemClickListener(new SelectSiteHideKeyboardItemClickListener(this));

		projectAutoText.setOnClickListener(new SelectSiteClearTextClickHandler(this));

		if(projects != null){
			SupervisorSelectedData data = databaseAdapter.GetSupervisorSelectedData(AppSession.getSupervisorId());

			if(!projectListIsLarge()) {
				CompetenceItem[] items = new CompetenceItem[projects.size()];

				for (int i = 0; i < projects.size(); i++) {
					items[i] = new CompetenceItem(projects.get(i).Name, projects.get(i).ProjectID);
				}
				ArrayAdapter<CompetenceItem> projectAdapter = new ArrayAdapter<CompetenceItem>(this, android.R.layout.simple_spinner_item, items);
				projectSpinner.setAdapter(projectAdapter);
				projectSpinner.setOnItemSelectedListener(new SelectSiteItemSelectedListener(this));

				projectAutoText.setVisibility(View.GONE);
				projectSpinner.setVisibility(View.VISIBLE);

				// Preselects the saved project by matching its ID.
				if (data != null)
					AppSession.selectSpinnerItem(projectSpinner, data.SelectedProjectID);
			}
			else{
				projectAdapter = new FilterableProjectAdapter(this, R.layout.select_projects_list_row, R.id.textViewProjectName, projects);
				projectAutoText.setAdapter(projectAdapter);

				projectAutoText.setOnItemClickListener(new SelectSiteSuggestionItemClickListener(this));

				projectAutoText.setVisibility(View.VISIBLE);
				projectSpinner.setVisibility(View.GONE);

				// Restores the saved project into the field. Its ID is stored as the adapter's
				// search text, which getProjectCode returns, and its sites are loaded at once.
				if (data != null) {
					for(int i = 0; i < projectAdapter.getCount(); i++){
						Project project = projectAdapter.getProject(i);
						if (project.ProjectID.equals(data.SelectedProjectID)){
							projectAutoText.setText(project.Name);
							projectAdapter.setSearchText(project.ProjectID);
							projectAutoText.dismissDropDown();
							//load sites
							loadSites(project.ProjectID);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onProgress(String source) {


	}

	public String getProjectCode(){
		String result = null;

		// Reads from whichever widget loadProjects made visible; a spinner with no items gives
		// null.
		if(projectListIsLarge())
			result = projectAdapter.getSearchText();
		else{
			Spinner spinner = (Spinner)findViewById(R.id.projectSpinner);
			CompetenceItem item = (CompetenceItem)spinner.getSelectedItem();
			result = item == null ? null : item.getCode();
		}

		return result;
	}
	public String getSiteCode(){
		String result = null;

		// Uses the same split as getProjectCode: the adapter's recorded code when the list is
		// large, otherwise the code of the spinner item.
		if(siteListIsLarge()) {
			result = siteAdapter.getSelectedSiteCode();
		}
		else{
			Spinner spinner = (Spinner)findViewById(R.id.siteSpinner);
			CompetenceItem item = (CompetenceItem)spinner.getSelectedItem();
			result = item == null ? null : item.getCode();
		}

		return result;
	}
	public String getSiteName(){
		String result = null;

		// Returns the adapter's recorded name for a large list, otherwise the name of the spinner
		// item.
		if(siteListIsLarge()){
			result = siteAdapter.getSelectedSiteName();
		}
		else{
			Spinner spinner = (Spinner)findViewById(R.id.siteSpinner);
			CompetenceItem item = (CompetenceItem)spinner.getSelectedItem();
			result = item == null ? null : item.getName();
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_project_and_site);
		setTitle(R.string.title_activity_select_project_and_site);

		// Must be set before loadProjects, which reads from databaseAdapter and may call
		// loadSites.
		databaseAdapter = AppSession.database;

		loadProjects();

		proceedButton = (Button) findViewById(R.id.btnProceed);
		proceedButton.setOnClickListener(new SelectSiteProceedClickHandler(this));

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new SelectSiteCancelClickHandler(this));
	}
}
