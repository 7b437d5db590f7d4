/*
 * Screen for picking an awardable competence for the card in a stored swipe. onCreate loads the
 * swipe named by the "swipeid" extra from AppSession.database, fills the category picker and
 * starts RenderCardTask to draw the card image; the "lib" and "class" extras name the activity
 * opened afterwards. Categories and competences each use a Spinner for 25 entries or fewer and an
 * AutoCompleteTextView with its own adapter above that, and populateCompetences reloads the
 * competence picker for one category id. A progress report from the swipe upload hides the
 * progress display and hands over to that activity with this screen's batch id.
 */
package rpl.skillsafe.coreui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.UUID;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.AwardableComp;
import rpl.skillsafe.model.AwardableCompCategory;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.RenderCardTask;

public class AwardCompetencesActivity extends NfcForegroundActivity implements ProgressListener {
    private SwipeEvent swipeEvent;

    private SentinelCard card;
    private NetworkRailDatabaseAdapter database;
	private ImageView cardImage;
    private RenderCardTask renderTask;
    private Button  backButton;
    private Button  proceedButton;
    private String  batchId;
    /**
     * Defaults that onCreate replaces with the "lib" and "class" extras; together they name the
     * activity proceedToSwipeList starts.
     */
    private String libraryPackage = "rpl.validatehighwaysengland.nfcclient";
    private String className = "rpl.validatehighwaysengland.nfcclient.MainMenuActivity";
    private ArrayList<AwardableComp> competences;
    private ArrayList<AwardableCompCategory> categories;
    /**
     * Lists longer than this use the autocomplete field; a list of exactly 25 still uses the
     * Spinner.
     */
    private final int spinnerThreshold = 25;
    
    AwardableCompCategoryAdapter categoryAdapter;
    AwardableCompAdapter competenceAdapter;

    /**
     * competences is assigned only here, so competenceAdapter is always set whenever
     * isCompetenceListLarge is true, which getSelectedId relies on.
     */
    final void populateCompetences(String categoryId) {
		competences = database.GetAwardableComps(categoryId);
		Spinner competenceSpinner = (Spinner) findViewById(ViewIds.awardCompetenceSpinner);
		AutoCompleteTextView autoTV = (AutoCompleteTextView) findViewById(ViewIds.awardCompetenceSpinnerAutoComplete);
		autoTV.setThreshold(1);
		// These listeners apply in both modes, but the item click listener is replaced below when
		// the list is large.
		autoTV.setOnItemClickListener(new AwardCompetencesKeyboardToggleClickListener(this));
		autoTV.setOnClickListener(new ClearTextClickListener(this));
        // A null list from the database leaves both widgets as they were, with no adapter change.
        if (this.competences != null) {
        	if (!this.isCompetenceListLarge()){
        		SpinnerItem[] spinnerArray = new SpinnerItem[this.competences.size()];
        		for (int i = 0; i < this.competences.size(); i++) {
        			spinnerArray[i] = new SpinnerItem(this.competences.get(i).Name, this.competences.get(i).CompetenceID);
        		}
        		ArrayAdapter<SpinnerItem> spinnerArrayAdapter = 
                		new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, spinnerArray);
        		competenceSpinner.setAdapter(spinnerArrayAdapter);	
        		autoTV.setVisibility(View.GONE);
        		competenceSpinner.setVisibility(View.VISIBLE);
        		competenceSpinner.setOnItemSelectedListener(new AwardCompetencesCompetenceSelectedListener(this));
        	} else {
        		competenceAdapter = new AwardableCompAdapter(this, LayoutIds.select_projects_list_row, ViewIds.textViewProjectName, competences);
        		autoTV.setAdapter(competenceAdapter);
        		autoTV.setVisibility(View.VISIBLE);
        		competenceSpinner.setVisibility(View.GONE);
        		autoTV.setOnItemClickListener(new AwardCompetencesCompetenceClickListener(this));
        	}
        }
	}

	private Boolean isCategoryListLarge() {
		if (this.categories == null) {
			return false;
		} else if (this.categories.size() > this.spinnerThreshold){
			return true;
		} else {
			return false;
		}
	}
	
	private Boolean isCompetenceListLarge() {
		if (this.competences == null) {
			return false;
		} else if (this.competences.size() > this.spinnerThreshold){
			return true;
		} else {
			return false;
		}
	}

	private void populateCategories() {
		this.categories = this.database.GetAwardableCompCategories();
		Spinner categorySpinner = (Spinner) findViewById(ViewIds.awardCompetenceCategorySpinner);
		AutoCompleteTextView autoTV = (AutoCompleteTextView) findViewById(ViewIds.awardCompetenceCategorySpinnerAutoComplete);
		autoTV.setThreshold(1);
		// As for competences, the item click listener set here is replaced in the large-list
		// branch.
		autoTV.setOnItemClickListener(new AwardCompetencesKeyboardItemClickListener(this));
		autoTV.setOnClickListener(new AwardCompetencesClearTextClickListener(this));
        if (this.categories != null) {
        	if (!this.isCategoryListLarge()){
        		SpinnerItem[] spinnerArray = new SpinnerItem[this.categories.size()];
        		for (int i = 0; i < this.categories.size(); i++) {
        			spinnerArray[i] = new SpinnerItem(this.categories.get(i).CategoryName, this.categories.get(i).CategoryID);
        		}
        		ArrayAdapter<SpinnerItem> spinnerArrayAdapter = 
                		new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, spinnerArray);
        		categorySpinner.setAdapter(spinnerArrayAdapter);	
        		categorySpinner.setOnItemSelectedListener(new AwardCompetencesCategorySelectedListener(this));
        		autoTV.setVisibility(View.GONE);
        		categorySpinner.setVisibility(View.VISIBLE);
        	} else {
        		this.categoryAdapter = new AwardableCompCategoryAdapter(this, LayoutIds.select_projects_list_row, ViewIds.textViewProjectName, this.categories);
        		autoTV.setAdapter(this.categoryAdapter);
        		autoTV.setOnItemClickListener(new AwardCompetencesCategoryClickListener(this));
        		autoTV.setVisibility(View.VISIBLE);
        		categorySpinner.setVisibility(View.GONE);
        	}
        }
	}
	
	final void closeActivity() {
		finish();
	}
	
	final void openSessionCard() {
        Intent i = new Intent(this, SessionCardDisplayActivity.class);
        // Uses the swipe held in AppSession, not the one loaded in onCreate, so AppSession's
        // current swipe must be set first.
        i.putExtra("swipeid", AppSession.getCurrentSwipe().SwipeID);
        startActivity(i);
	}

	final void proceedToSwipeList() {
        // Explicit intent to the class named by libraryPackage and className, carrying the batch
        // id and awardCompetence=true; this screen finishes after starting it.
        Intent i = new Intent();
        i.setClassName(libraryPackage, className);
        i.putExtra("batchid", batchId);
        i.putExtra("awardCompetence", true);
        startActivity(i);
        finish();
	}

	@Override
    public void onProgress(String updateTypeName) {
       if (updateTypeName.equals("RenderSmartCard")) {
   		// Shows the bitmap RenderCardTask left in Result.
   		Bitmap cardBitmap = renderTask.Result;
		cardImage.setImageBitmap(cardBitmap);
        }
       if (updateTypeName.equals("UploadSwipeTask")) {
    	   showProgress(false, "Uploading Swipe", 0);
           proceedToSwipeList();
       }
	}

	public String getSelectedId() {
		String id = null;
		// Large mode reads the adapter's own selection; Spinner mode returns the selected item's
		// value, or null when nothing is selected or the Spinner has no adapter yet.
		if (this.isCompetenceListLarge()) {
			id = this.competenceAdapter.getSelectedId();
		} else {
			Spinner spinner = (Spinner)this.findViewById(ViewIds.awardCompetenceSpinner);
			SpinnerItem selectedItem = (SpinnerItem)spinner.getSelectedItem();
			id = selectedItem == null ? null : selectedItem.getValue();
		}
		return id;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// A new random batch id is made on every onCreate, recreation included, and goes out as
		// the "batchid" extra.
		this.batchId = UUID.randomUUID().toString();
		Intent i = getIntent();
		String id = i.getStringExtra("swipeid");
		this.libraryPackage = i.getStringExtra("lib");
		this.className = i.getStringExtra("class");
		setContentView(LayoutIds.activity_award_competence);
		this.database = AppSession.database;
		// The loaded swipe and its Card must be non-null here, since the card fields feed
		// RenderCardTask below.
		this.swipeEvent = this.database.LoadSwipeEvent(id);
		this.card = this.swipeEvent.Card;
        this.populateCategories();
        this.cardImage = (ImageView)findViewById(ViewIds.imgAccessController);
        this.cardImage.setOnClickListener(new AwardCompetencesCardClickListener(this));
        this.backButton = (Button)findViewById(ViewIds.btnBack);
        this.backButton.setOnClickListener(new AwardCompetencesBackClickListener(this));
        this.renderTask = new RenderCardTask(this, card.Firstname, card.Surname, card.SentinelNumber, 
        									 card.getPrimarySponsor(), card.getPhoto(), card.IssueNumber, card.CardType, 
        									 card.Title, card.Top, card.Bottom, card.Foil, card.CSCSExpiryDate);
        renderTask.execute(new String[] { "" });
        this.proceedButton = (Button)findViewById(ViewIds.btnProceed);
        this.proceedButton.setOnClickListener(new AwardCompetencesConfirmClickListener(this));
	}
}
