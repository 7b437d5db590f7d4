/*
 * Holds the view ids of the application's layouts as named int constants, so code can find a view
 * or compare an id without writing out the number. The class has no state and no methods. Each
 * field is a compile-time constant that the compiler copies into every class that reads it, so
 * after a value changes those classes must be recompiled as well. Because they are constant
 * expressions, the fields can also serve as case labels in a switch on a view id.
 */
package rpl.skillsafe.coreui;

/**
 * View ids of the application's layouts, mirroring the generated R class values.
 */
public final class ViewIds {


	
	/**
	 * Declaration order is neither numeric nor fully alphabetical: this first entry has the
	 * highest value, 2131361934, and the lowest, 2131361792, sits further down at btnBack, so look
	 * a constant up by value and not by position.
	 */
	public static final int action_settings = 2131361934;		
	public static final int aboutInfo = 2131361793;	
	/**
	 * Each AutoComplete constant is one above its spinner partner, as here 2131361805 against
	 * awardCompetenceSpinner's 2131361804, which is declared further down.
	 */
	public static final int awardCompetenceSpinnerAutoComplete = 2131361805;
	public static final int awardCompetenceCategorySpinner = 2131361801;	
	public static final int awardCompetenceCategorySpinnerAutoComplete = 2131361802;	
	public static final int awardCompetenceSpinner = 2131361804;			
	public static final int btnAbout = 2131361824;
	public static final int btnAward = 2131361842;
	public static final int btnAwardCompetences = 2131361819;
	public static final int btnBack = 2131361792;
	public static final int btnCardHistory = 2131361821;
	public static final int btnCheckCard = 2131361815;
	public static final int btnCloseApp = 2131361823;
	public static final int btnConfirmSwipe = 2131361861;
	public static final int btnDelete = 2131361843;
	public static final int btnDenySwipe = 2131361862;
	public static final int btnExitSupervisor = 2131361822;
	public static final int btnFind = 2131361839;
	public static final int btnForgottenCard = 2131361808;
	public static final int btnMainMenu = 2131361864;
	public static final int btnMoreSwipes = 2131361859;
	/**
	 * btnMoveLeft is declared before btnMoveRight yet has the larger value, 2131361855 against
	 * 2131361854, another case where position says nothing about value.
	 */
	public static final int btnMoveLeft = 2131361855;
	public static final int btnMoveRight = 2131361854;
	public static final int btnNo = 2131361895;
	public static final int btnPendingCompetences = 2131361820;
	public static final int btnProceed = 2131361806;
	public static final int btnQRCode = 2131361809;
	public static final int btnSelectProjects = 2131361818;
	public static final int btnSelectSponsor = 2131361923;
	public static final int btnShowCard = 2131361814;
	public static final int btnSwipeIn = 2131361816;
	public static final int btnSwipeOut = 2131361817;
	public static final int btnSwipeOutSupervisor = 2131361865;
	public static final int btnYes = 2131361896;
	public static final int button1 = 2131361931;	
	public static final int chkSwipeInController = 2131361863;
	public static final int displaytabs = 2131361807;
	public static final int editDob = 2131361831;
	public static final int editInitial = 2131361828;	
	public static final int editSentinelNo = 2131361834;
	public static final int editSurname = 2131361826;	
	public static final int imageView1 = 2131361813;
	public static final int imageView2 = 2131361844;	
	public static final int imgAccessController = 2131361798;
	public static final int imgCardFrontSmall = 2131361930;
	public static final int imgCardRender = 2131361898;
	public static final int imgMode = 2131361845;	
	public static final int imgThumbnail = 2131361914;
	public static final int listLeft = 2131361853;	
	public static final int listRight = 2131361857;
	public static final int lstBatchSwipes = 2131361867;	
	public static final int lstManualLookupResults = 2131361838;
	public static final int lstSwipeHistory = 2131361858;
	public static final int lstSwipeHistoryFrame = 2131361893;
	public static final int lstUnmatchedSwipesFrame = 2131361932;
	public static final int menu_settings = 2131361933;
	public static final int pendingCompsList = 2131361841;
	public static final int pendingCompsTextView = 2131361840;	
	public static final int progressBar1 = 2131361846;
	public static final int projectSpinner = 2131361848;
	public static final int projectSpinnerAutoComplete = 2131361849;
	public static final int rgSponsors = 2131361922;	
	public static final int selectedProjectsTextView = 2131361856;
	public static final int siteSpinner = 2131361850;
	public static final int siteSpinnerAutoComplete = 2131361851;
	public static final int spnReasons = 2131361910;	
	public static final int tableRowCore1 = 2131361904;		
	public static final int tableRowCore1Suspended = 2131361906;
	public static final int tableRowRest2 = 2131361909;		
	public static final int tblCore = 2131361903;
	public static final int tblCoreSuspended = 2131361905;
	public static final int tblOther = 2131361915;
	public static final int tblWorkRestrictions = 2131361908;
	public static final int textView1 = 2131361797;
	public static final int textView1a = 2131361800;
	public static final int textView2 = 2131361803;
	public static final int textView3 = 2131361833;
	public static final int textView3Suspended = 2131361907;
	public static final int textView4 = 2131361830;
	/**
	 * Java names are case-sensitive, so TextView01 and textView1 are separate constants with
	 * separate values, 2131361811 and 2131361797.
	 */
	public static final int TextView01 = 2131361811;
	public static final int TextView03 = 2131361810;	
	public static final int textViewCompetenceName = 2131361916;
	public static final int textViewDueDate = 2131361918;
	public static final int textViewProjectName = 2131361919;
	public static final int textViewSiteName = 2131361917;
	public static final int tvACSwipeMessage = 2131361799;
	public static final int tvCompetence = 2131361927;
	public static final int tvConnectivity = 2131361897;
	/**
	 * Each Label constant that has a same-named partner is one below it, here 2131361899 for
	 * tvLastUpdatedLabel against 2131361900.
	 */
	public static final int tvLastUpdated = 2131361900;
	public static final int tvLastUpdatedLabel = 2131361899;
	public static final int tvManualSwipeLimit = 2131361913;	
	public static final int tvMessage = 2131361894;
	public static final int tvName = 2131361911;
	public static final int tvNoPrimarySponsor = 2131361920;
	public static final int tvNotValid = 2131361869;
	public static final int tvOnline = 2131361825;
	public static final int tvOperational = 2131361901;
	public static final int tvProject = 2131361925;
	public static final int tvPrompt = 2131361847;	
	public static final int tvSelectSponsor = 2131361921;
	public static final int tvSentinelNo = 2131361912;
	public static final int tvSite = 2131361926;	
	public static final int tvSponsor = 2131361928;
	public static final int tvStartupMessage = 2131361860;	
	public static final int tvSwipeListLabel = 2131361866;
	public static final int tvSwipeMethod = 2131361924;
	public static final int tvSwipeTime = 2131361929;
	public static final int txtMessage = 2131361902;
	public static final int txtSyncServiceURL = 2131361812;
	public static final int unselectedProjectsTextView = 2131361852;
	/**
	 * tvTopLine, tvURL and several entries after them break the alphabetical run that ends at
	 * unselectedProjectsTextView, so sort order alone will not locate a name.
	 */
	public static final int tvTopLine = 2131361794;	
	public static final int tvURL = 2131361796;	
	/**
	 * The 23 v-prefixed constants from here on take each value from 2131361870 to 2131361892
	 * exactly once.
	 */
	public static final int vCancelled = 2131361891;
	public static final int vCancelledLabel = 2131361890;
	public static final int vPassPhoto = 2131361892;
	public static final int vSite = 2131361889;
	public static final int vSiteLabel = 2131361888;
	public static final int vValidOn = 2131361873;
	public static final int vValidOnLabel = 2131361872;
	public static final int vValidTo = 2131361875;
	public static final int vValidToLabel = 2131361874;
	public static final int vVehicle = 2131361880;
	public static final int vVehicleLabel = 2131361879;
	public static final int vVehicleReg = 2131361883;
	public static final int vVehicleRegLabel = 2131361882;
	public static final int vVehicleRegRow = 2131361881;
	public static final int vVehicleRow = 2131361878;
	public static final int vVisiting = 2131361885;
	public static final int vVisitingContactNumber = 2131361887;
	public static final int vVisitingContactNumberLabel = 2131361886;
	public static final int vVisitingLabel = 2131361884;
	public static final int vVisitor = 2131361877;
	public static final int vVisitorLabel = 2131361876;
	public static final int vVisitorPassNumber = 2131361871;
	public static final int vVisitorPassNumberLabel = 2131361870;
	/**
	 * Each val constant with an edit partner is one above that partner, for example valSurname
	 * 2131361827 against editSurname 2131361826.
	 */
	public static final int valDOB = 2131361832;
	public static final int valInitial = 2131361829;
	public static final int valNINumber = 2131361836;
	public static final int valSentinelNo = 2131361835;
	public static final int valSurname = 2131361827;	
	public static final int tvValid = 2131361868;
	public static final int tvVersion = 2131361795;
	/**
	 * Across the file the 143 constants fill every value from 2131361792 to 2131361934 exactly
	 * once, so no two names share an id, and a new constant given a value from that range would
	 * collide with an existing one.
	 */
	public static final int tvWarning = 2131361837;

	
}
