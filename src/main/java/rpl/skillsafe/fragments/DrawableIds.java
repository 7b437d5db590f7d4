/*
 * Gives each drawable resource identifier used from this package a public int constant, and each
 * field takes its value from the field of the same name under rpl.skillsafe.R.drawable. Callers in
 * this package can write DrawableIds.name instead of the fully qualified path, as
 * SiteBasedTabFragment does with probation and green_square. The class holds only these constants
 * and has no methods, so nothing here depends on call order.
 */
package rpl.skillsafe.fragments;

/**
 * Each constant has the same name as its source field, so renaming or removing a drawable means
 * editing the matching line here. A name missing from the source stops compilation instead of
 * failing at run time. Fields are kept in character-code order of name, which is why underscores
 * sort ahead of letters.
 */
public final class DrawableIds {
    public static final int ab_background_textured_example = rpl.skillsafe.R.drawable.ab_background_textured_example;
    public static final int ab_bottom_solid_example = rpl.skillsafe.R.drawable.ab_bottom_solid_example;
    public static final int ab_solid_example = rpl.skillsafe.R.drawable.ab_solid_example;
    public static final int ab_stacked_solid_example = rpl.skillsafe.R.drawable.ab_stacked_solid_example;
    public static final int ab_texture_tile_example = rpl.skillsafe.R.drawable.ab_texture_tile_example;
    public static final int ab_transparent_example = rpl.skillsafe.R.drawable.ab_transparent_example;
    public static final int back = rpl.skillsafe.R.drawable.back;
    public static final int back2013 = rpl.skillsafe.R.drawable.back2013;
    public static final int black = rpl.skillsafe.R.drawable.black;
    public static final int blue = rpl.skillsafe.R.drawable.blue;
    public static final int border = rpl.skillsafe.R.drawable.border;
    /**
     * The four btn_cab_done entries are the unsuffixed name plus the default, focused and pressed
     * suffixes, and each must match its source field exactly.
     */
    public static final int btn_cab_done_default_example = rpl.skillsafe.R.drawable.btn_cab_done_default_example;
    public static final int btn_cab_done_example = rpl.skillsafe.R.drawable.btn_cab_done_example;
    public static final int btn_cab_done_focused_example = rpl.skillsafe.R.drawable.btn_cab_done_focused_example;
    public static final int btn_cab_done_pressed_example = rpl.skillsafe.R.drawable.btn_cab_done_pressed_example;
    public static final int cab_background_bottom_example = rpl.skillsafe.R.drawable.cab_background_bottom_example;
    public static final int cab_background_top_example = rpl.skillsafe.R.drawable.cab_background_top_example;
    public static final int capture = rpl.skillsafe.R.drawable.capture;
    public static final int front = rpl.skillsafe.R.drawable.front;
    public static final int gold = rpl.skillsafe.R.drawable.gold;
    public static final int green = rpl.skillsafe.R.drawable.green;
    /**
     * green_square sorts after green because a name that is a prefix of another comes first. It is
     * one of the two drawables that SiteBasedTabFragment.populateCompetences reads through this
     * class.
     */
    public static final int green_square = rpl.skillsafe.R.drawable.green_square;
    public static final int ic_launcher = rpl.skillsafe.R.drawable.ic_launcher;
    public static final int list_focused_example = rpl.skillsafe.R.drawable.list_focused_example;
    public static final int list_pressed_example = rpl.skillsafe.R.drawable.list_pressed_example;
    /**
     * Character-code ordering puts logo10 through logo13 ahead of logo3 and leaves logo9 last, so
     * the logo numbers do not run in numeric sequence. Insert new logo entries by string order.
     */
    public static final int logo10 = rpl.skillsafe.R.drawable.logo10;
    public static final int logo11 = rpl.skillsafe.R.drawable.logo11;
    public static final int logo12 = rpl.skillsafe.R.drawable.logo12;
    public static final int logo13 = rpl.skillsafe.R.drawable.logo13;
    public static final int logo3 = rpl.skillsafe.R.drawable.logo3;
    public static final int logo4 = rpl.skillsafe.R.drawable.logo4;
    public static final int logo5 = rpl.skillsafe.R.drawable.logo5;
    public static final int logo6 = rpl.skillsafe.R.drawable.logo6;
    public static final int logo7 = rpl.skillsafe.R.drawable.logo7;
    public static final int logo8 = rpl.skillsafe.R.drawable.logo8;
    public static final int logo9 = rpl.skillsafe.R.drawable.logo9;
    public static final int luback = rpl.skillsafe.R.drawable.luback;
    public static final int lufront = rpl.skillsafe.R.drawable.lufront;
    public static final int menu_dropdown_panel_example = rpl.skillsafe.R.drawable.menu_dropdown_panel_example;
    public static final int newback = rpl.skillsafe.R.drawable.newback;
    /**
     * nr_sentinel comes before nrback and nrfront because the underscore has a lower character
     * code than any lowercase letter.
     */
    public static final int nr_sentinel = rpl.skillsafe.R.drawable.nr_sentinel;
    public static final int nrback = rpl.skillsafe.R.drawable.nrback;
    public static final int nrfront = rpl.skillsafe.R.drawable.nrfront;
    public static final int photo0 = rpl.skillsafe.R.drawable.photo0;
    /**
     * probation is the other drawable that SiteBasedTabFragment.populateCompetences reaches
     * through DrawableIds rather than the full path.
     */
    public static final int probation = rpl.skillsafe.R.drawable.probation;
    public static final int progress_bg_example = rpl.skillsafe.R.drawable.progress_bg_example;
    public static final int progress_horizontal_example = rpl.skillsafe.R.drawable.progress_horizontal_example;
    public static final int progress_primary_example = rpl.skillsafe.R.drawable.progress_primary_example;
    public static final int progress_secondary_example = rpl.skillsafe.R.drawable.progress_secondary_example;
    public static final int qr = rpl.skillsafe.R.drawable.qr;
    public static final int red = rpl.skillsafe.R.drawable.red;
    public static final int selectable_background_example = rpl.skillsafe.R.drawable.selectable_background_example;
    public static final int sentinelcard = rpl.skillsafe.R.drawable.sentinelcard;
    /**
     * The five spinner entries and the seven tab entries below form families whose suffixes name
     * default, disabled, focused, pressed, selected and unselected variants. Each variant is its
     * own field bound to its own source name.
     */
    public static final int spinner_ab_default_example = rpl.skillsafe.R.drawable.spinner_ab_default_example;
    public static final int spinner_ab_disabled_example = rpl.skillsafe.R.drawable.spinner_ab_disabled_example;
    public static final int spinner_ab_focused_example = rpl.skillsafe.R.drawable.spinner_ab_focused_example;
    public static final int spinner_ab_pressed_example = rpl.skillsafe.R.drawable.spinner_ab_pressed_example;
    public static final int spinner_background_ab_example = rpl.skillsafe.R.drawable.spinner_background_ab_example;
    public static final int tab_indicator_ab_example = rpl.skillsafe.R.drawable.tab_indicator_ab_example;
    public static final int tab_selected_example = rpl.skillsafe.R.drawable.tab_selected_example;
    public static final int tab_selected_focused_example = rpl.skillsafe.R.drawable.tab_selected_focused_example;
    public static final int tab_selected_pressed_example = rpl.skillsafe.R.drawable.tab_selected_pressed_example;
    public static final int tab_unselected_example = rpl.skillsafe.R.drawable.tab_unselected_example;
    public static final int tab_unselected_focused_example = rpl.skillsafe.R.drawable.tab_unselected_focused_example;
    public static final int tab_unselected_pressed_example = rpl.skillsafe.R.drawable.tab_unselected_pressed_example;
    public static final int tubelines = rpl.skillsafe.R.drawable.tubelines;
    public static final int tvp = rpl.skillsafe.R.drawable.tvp;
    public static final int tvp3 = rpl.skillsafe.R.drawable.tvp3;
    /**
     * white_grey and whitegrey, and likewise white_yellow and whiteyellow, are distinct fields
     * bound to distinct source names. They cannot be merged without changing every reference to
     * them.
     */
    public static final int white_grey = rpl.skillsafe.R.drawable.white_grey;
    public static final int white_yellow = rpl.skillsafe.R.drawable.white_yellow;
    public static final int whitegrey = rpl.skillsafe.R.drawable.whitegrey;
    public static final int whiteyellow = rpl.skillsafe.R.drawable.whiteyellow;
    public static final int yellow = rpl.skillsafe.R.drawable.yellow;
}
