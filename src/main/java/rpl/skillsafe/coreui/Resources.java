/*
 * Holds integer ids for the app's string resources as static final literals, grouped by the screen
 * or fragment that shows them. The class does no work itself; code refers to its constants by
 * name. The 143 values are all different and form one unbroken run: the lowest is app_name, and
 * the highest, pendingComps_description, is 142 above it. Declaration order does not follow value
 * order, so a new entry's value cannot be inferred from its neighbours. Because every constant is
 * a compile-time literal, Java copies the value into each class that reads it, so changing a value
 * here takes effect only after those classes are recompiled.
 */
package rpl.skillsafe.coreui;

/**
 * Ids of the string resources used by the UI, kept in one place so their
 * usage stays clear.
 */
public final class Resources {

	/**
	 * app_name has the lowest value; every other id below is larger by between 1 and 142.
	 */
	public static final int app_name = 2131034112;

	// Main UI
	public static final int title_activity_select_project_and_site = 2131034140;
	/**
	 * action_settings sits 130 above app_name, in the range of the project list ids further down
	 * rather than beside the other main UI titles around it.
	 */
	public static final int action_settings = 2131034242;
	public static final int title_activity_main_menu = 2131034141;
	/**
	 * The main menu ids run one after another in declaration order, from 69 to 79 above app_name,
	 * starting with main_menu_show_card and ending with main_menu_about.
	 */
	public static final int main_menu_show_card = 2131034181;
	public static final int main_menu_show_spot = 2131034182;
	public static final int main_menu_show_swipe = 2131034183;
	public static final int main_menu_show_swipe_out = 2131034184;
	public static final int main_menu_select_projects = 2131034185;
	public static final int main_menu_award_competences = 2131034186;
	public static final int main_menu_pending_competences = 2131034187;
	public static final int main_menu_show_history = 2131034188;
	public static final int main_menu_exit_supervisor = 2131034189;
	public static final int main_menu_close_app = 2131034190;
	public static final int main_menu_about = 2131034191;
	/**
	 * The activity titles are declared out of value order: title_activity_about is 34 above
	 * app_name, while pending_competence and award_competence, declared after it, are 33 and 32.
	 */
	public static final int title_activity_about = 2131034146;
	public static final int title_activity_pending_competence = 2131034145;
	public static final int title_activity_award_competence = 2131034144;
	public static final int title_configure_app = 2131034147;
	public static final int title_activity_present_card = 2131034154;
	public static final int label_present_card = 2131034149;
	public static final int label_present_card_initial = 2131034150;
	public static final int present_card_prompt_NFC = 2131034151;
	public static final int present_card_prompt_NFC_SetSyncService = 2131034152;
	public static final int present_card_prompt_QR = 2131034153;
	public static final int title_activity_swipe_in = 2131034142;
	public static final int title_activity_swipe_out = 2131034143;
	public static final int title_activity_show_swipe_history = 2131034155;
	public static final int swipeInAccessController_description = 2131034158;
	public static final int chkSwipeInAccessController_description = 2131034156;
	public static final int chkSwipeOutAccessController_description = 2131034157;
	public static final int projectSpinner_description = 2131034159;
	public static final int siteSpinner_description = 2131034160;
	public static final int awardCompetenceCategorySpinner_description = 2131034161;
	public static final int awardCompetenceSpinner_description = 2131034162;
	public static final int btnProceed_description = 2131034163;
	public static final int btnBack_description = 2131034164;
	public static final int btnFind_description = 2131034165;
	public static final int title_activity_manual_lookup = 2131034166;
	public static final int manuallookup_initial_description = 2131034167;
	public static final int manuallookup_surname_description = 2131034168;
	public static final int manuallookup_sentinel_description = 2131034169;
	public static final int manuallookup_nino_description = 2131034170;
	public static final int manuallookup_dob_description = 2131034171;
	/**
	 * manual_sentinel_no_hint is 62 above app_name, yet the initial and surname hints declared
	 * after it are 60 and 61, so the hint ids do not follow this order.
	 */
	public static final int manual_sentinel_no_hint = 2131034174;
	public static final int manual_intial_hint = 2131034172;
	public static final int manual_surname_hint = 2131034173;
	public static final int manual_dob_hint = 2131034175;
	public static final int manual_nino_hint = 2131034176;
	public static final int manual_limit_exceeded_warning = 2131034177;
	public static final int authority_to_work_message = 2131034178;
	public static final int authority_to_work_error_message_connectivity = 2131034179;
	public static final int manual_no_results_message = 2131034180;
	/**
	 * unable_to_award_competence is 139 above app_name, which places it next to the unclosed swipe
	 * ids at 137 and 138 rather than beside the manual lookup ids around it.
	 */
	public static final int unable_to_award_competence = 2131034251;
	public static final int vp_cancelled_label = 2131034205;
	public static final int cache_error_message = 2131034206;
	public static final int cache_error_title = 2131034207;
	public static final int title_activity_tvpcheck_display = 2131034208;
	public static final int title_activity_display_tvpbase = 2131034209;
	public static final int title_activity_swipe_tvpdisplay = 2131034210;
	public static final int vp_validon_label = 2131034211;
	public static final int vp_validto_label = 2131034212;
	public static final int vp_visitor_label = 2131034213;
	public static final int vp_visiting_label = 2131034214;
	public static final int vp_site_label = 2131034215;
	public static final int vp_vehicle_label = 2131034216;
	public static final int vp_vehicle_reg_label = 2131034217;
	public static final int vp_visiting_contact_number_label = 2131034218;
	public static final int tvp_notes_label= 2131034219;
	public static final int vp_visitorpassnumber_label= 2131034220;
	public static final int tvp_expireson_label= 2131034221;
	public static final int tvp_cancelleddate_label= 2131034222;
	public static final int tvp_validfrom_label= 2131034223;
	public static final int tvp_trackvisitor_label= 2131034224;
	public static final int tvp_locations_label= 2131034225;
	public static final int tvp_purpose_label= 2131034226;
	public static final int tvp_sponsorname_label= 2131034227;
	public static final int tvp_title_label= 2131034228;
	public static final int present_card_tvp_title= 2131034229;
	public static final int present_card_tvp_description= 2131034230;
	public static final int nfc_invalid_atr_title = 2131034231;
	public static final int nfc_invalid_atr_message = 2131034232;
	public static final int swipe_button_confirm_label = 2131034233;
	public static final int swipe_button_deny_label = 2131034234;
	public static final int swipe_button_award_label = 2131034235;
	public static final int swipe_button_donotaward_label = 2131034236;
	public static final int swipe_button_ok_label = 2131034237;
	public static final int present_card_cancelled_suspended_message = 2131034238;
	public static final int nfc_disabled_heading = 2131034239;
	public static final int nfc_disabled_message = 2131034240;
	public static final int title_activity_tvpdisplay = 2131034241;
	/**
	 * The tvp_pass ids fill 86 to 92 above app_name; tvp_pass_cancelled, declared sixth, has the
	 * lowest of them and tvp_pass_generated the highest.
	 */
	public static final int tvp_pass_expired = 2131034199;
	public static final int tvp_pass_notyetvalid = 2131034200;
	public static final int tvp_pass_invalidsite = 2131034201;
	public static final int tvp_pass_swipedin = 2131034202;
	public static final int tvp_pass_swipedout = 2131034203;
	public static final int tvp_pass_cancelled = 2131034198;
	public static final int tvp_pass_generated = 2131034204;
	/**
	 * The list ids are 131 and 132 above app_name; the move buttons that follow are declared right
	 * before left and selected before unselected, the reverse of their values 133 to 136.
	 */
	public static final int listLeft_description = 2131034243;
	public static final int listRight_description = 2131034244;
	public static final int selectedProjects_description = 2131034248;
	public static final int unselectedProjects_description = 2131034247;
	public static final int btnMoveRight_description= 2131034246;
	public static final int btnMoveLeft_description= 2131034245;
	/**
	 * The pending competence button and list ids are the three highest values, 140 to 142 above
	 * app_name.
	 */
	public static final int btnAwardPendingComps_description = 2131034252;
	public static final int btnDeletePendingComps_description = 2131034253;
	public static final int pendingComps_description = 2131034254;
	public static final int title_unclosed_swipes = 2131034249;
	public static final int message_unclosed_swipes = 2131034250;
	
	
	/**
	 * hello_world and menu_settings are 26 and 27 above app_name, directly below
	 * title_activity_select_project_and_site at 28.
	 */
	public static final int hello_world= 2131034138;

	public static final int menu_settings= 2131034139;

	
	// Select Projects
	public static final int title_activity_select_projects= 2131034148;
	
	/**
	 * The three display card tab ids are 21 to 23 above app_name and the two swipe history tabs
	 * continue at 24 and 25.
	 */
	public static final int display_card_tab1= 2131034133;
	public static final int display_card_tab2= 2131034134;
	public static final int display_card_tab3= 2131034135;
	
	public static final int show_swipe_history_tab1= 2131034136;
	public static final int show_swipe_history_tab2= 2131034137;
	
	/**
	 * The delete dialog's title is 20 above app_name and its message 19, so here the message has
	 * the lower value.
	 */
	public static final int delete_swipe_history_dialog_title= 2131034132;
	public static final int delete_swipe_history_dialog_message= 2131034131;


	// Expiry
	public static final int competences_invalid = 2131034130;
	
	// Fragments
	public static final int sponsor_none_of_the_above_desc = 2131034129;
	/**
	 * The fragment ids fill 1 to 17 above app_name, mostly falling as you read down; the
	 * competence descriptions and expiry ids in the middle are set apart from that pattern.
	 */
	public static final int operational_message = 2131034128;
	public static final int jobRolesLabel = 2131034127;
	public static final int lastUpdatedLabel = 2131034126;
	public static final int denyreason_dialog_desc = 2131034125;
	public static final int no_primary_sponsor_message = 2131034122;
	public static final int core_missing_message = 2131034123;
	public static final int cancelled_message = 2131034121;
	public static final int suspended_message = 2131034120;
	public static final int othercomps_desc = 2131034119;
	public static final int corecomps_desc = 2131034116;
	public static final int corecomps_suspended_desc = 2131034117;
	public static final int corecomps_expires = 2131034118;
	public static final int othercomps_expires = 2131034124;
	/**
	 * workrestriction_valid and workrestriction_desc are 2 and 1 above app_name, the two lowest
	 * ids after it.
	 */
	public static final int workrestriction_valid = 2131034114;
	public static final int workrestriction_desc = 2131034113;
	public static final int workrestriction_assessed_message = 2131034115;
	/**
	 * The QR and TVP code error ids run 80 to 85 above app_name, continuing on from
	 * main_menu_about at 79 and ending right below tvp_pass_cancelled at 86.
	 */
	public static final int qr_code_error_message = 2131034192;
	public static final int qr_code_error_message_connectivity = 2131034193;
	public static final int qr_code_error_title = 2131034194;
	public static final int tvp_code_error_message = 2131034195;
	public static final int tvp_code_error_message_connectivity = 2131034196;
	public static final int tvp_code_error_title = 2131034197;
	

}
