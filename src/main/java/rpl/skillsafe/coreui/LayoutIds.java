/*
 * Holds the application's layout resource ids as named int constants in one final class, so code
 * can refer to a layout by name and not by number. Each field is a compile-time constant, so the
 * compiler copies its value into every class that reads it. A changed value therefore takes effect
 * in those classes only after they are recompiled too.
 */
package rpl.skillsafe.coreui;

/**
 * Layout ids of the application, mirroring the generated R class values.
 */
public final class LayoutIds {


	
	/**
	 * The values run from 2130903040 to 2130903079 with no gap, rising by one per constant in
	 * declaration order, which is also alphabetical by name; 40 constants take 40 values, so each
	 * one is distinct.
	 */
	public static final int activity_about = 2130903040;
	public static final int activity_award_competence = 2130903041;
	public static final int activity_card_check_display = 2130903042;
	public static final int activity_check_card = 2130903043;
	public static final int activity_configure_app = 2130903044;
	public static final int activity_display_card = 2130903045;
	public static final int activity_display_tvpbase = 2130903046;
	public static final int activity_main_menu = 2130903047;
	public static final int activity_manual_lookup = 2130903048;
	public static final int activity_pending_competences = 2130903049;
	public static final int activity_present_card = 2130903050;
	public static final int activity_select_project_and_site = 2130903051;
	public static final int activity_select_projects = 2130903052;
	public static final int activity_session_card_display = 2130903053;
	public static final int activity_show_swipe_history = 2130903054;
	public static final int activity_show_swipe_history_tabs = 2130903055;
	public static final int activity_start_up = 2130903056;
	public static final int activity_swipe_display_card = 2130903057;
	public static final int activity_swipe_in = 2130903058;
	public static final int activity_swipe_list = 2130903059;
	public static final int activity_swipe_out = 2130903060;
	public static final int activity_swipe_tvpdisplay = 2130903061;
	public static final int activity_tvpcheck_display = 2130903062;
	public static final int activity_tvpdisplay = 2130903063;
	public static final int cardhistorytabfragment = 2130903064;
	public static final int confirmationdialogfragment = 2130903065;
	public static final int connectivityfragment = 2130903066;
	public static final int coretabfragment = 2130903067;
	public static final int denyreasondialogfragment = 2130903068;
	public static final int displaycard = 2130903069;
	public static final int fragment_listswipeevents = 2130903070;
	public static final int list_item_manual_lookup_result = 2130903071;
	public static final int othertabfragment = 2130903072;
	public static final int pending_comp_list_row = 2130903073;
	public static final int select_projects_list_row = 2130903074;
	public static final int selectsponsordialogfragment = 2130903075;
	public static final int swipeevent_listitem = 2130903076;
	public static final int testfragment = 2130903077;
	public static final int tvpdisplayfragment = 2130903078;
	/**
	 * The next value after this run is 2130903080; reusing any value already in the run would make
	 * two layout names resolve to the same id.
	 */
	public static final int unmatchedswipestabfragment = 2130903079;	


}
