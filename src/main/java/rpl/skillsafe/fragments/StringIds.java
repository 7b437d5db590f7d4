/*
 * Exposes string resource identifiers as int constants, each copied from the same-named field
 * under rpl.skillsafe.R.string and listed in character-code order of name.
 */
package rpl.skillsafe.fragments;

public final class StringIds {
    public static final int app_name = rpl.skillsafe.R.string.app_name;
    public static final int cancelled_message = rpl.skillsafe.R.string.cancelled_message;
    public static final int competences_invalid = rpl.skillsafe.R.string.competences_invalid;
    public static final int core_missing_message = rpl.skillsafe.R.string.core_missing_message;
    /**
     * The underscore sorts before lowercase letters, so core_missing_message comes before the
     * corecomps entries.
     */
    public static final int corecomps_desc = rpl.skillsafe.R.string.corecomps_desc;
    public static final int corecomps_expires = rpl.skillsafe.R.string.corecomps_expires;
    public static final int corecomps_suspended_desc = rpl.skillsafe.R.string.corecomps_suspended_desc;
    /**
     * The delete swipe history dialog has separate message and title entries, and both names must
     * match their source fields exactly.
     */
    public static final int delete_swipe_history_dialog_message = rpl.skillsafe.R.string.delete_swipe_history_dialog_message;
    public static final int delete_swipe_history_dialog_title = rpl.skillsafe.R.string.delete_swipe_history_dialog_title;
    public static final int denyreason_dialog_desc = rpl.skillsafe.R.string.denyreason_dialog_desc;
    /**
     * jobRolesLabel and lastUpdatedLabel are the only camel-case names here. Their case is kept
     * because each field name must be identical to its source.
     */
    public static final int jobRolesLabel = rpl.skillsafe.R.string.jobRolesLabel;
    public static final int lastUpdatedLabel = rpl.skillsafe.R.string.lastUpdatedLabel;
    public static final int no_primary_sponsor_message = rpl.skillsafe.R.string.no_primary_sponsor_message;
    public static final int operational_message = rpl.skillsafe.R.string.operational_message;
    public static final int othercomps_desc = rpl.skillsafe.R.string.othercomps_desc;
    public static final int othercomps_expires = rpl.skillsafe.R.string.othercomps_expires;
    public static final int sponsor_none_of_the_above_desc = rpl.skillsafe.R.string.sponsor_none_of_the_above_desc;
    public static final int suspended_message = rpl.skillsafe.R.string.suspended_message;
    /**
     * The three workrestriction entries end the list; new names sort into place by character code.
     */
    public static final int workrestriction_assessed_message = rpl.skillsafe.R.string.workrestriction_assessed_message;
    public static final int workrestriction_desc = rpl.skillsafe.R.string.workrestriction_desc;
    public static final int workrestriction_valid = rpl.skillsafe.R.string.workrestriction_valid;
}
