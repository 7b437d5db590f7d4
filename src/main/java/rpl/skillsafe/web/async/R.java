package rpl.skillsafe.web.async;

public final class R {
    /**
     * Resource ids for colours; the values are fixed at build time and must not be edited by hand.
     */
    public static final class color {
        public static final int green_square = 0x7f070000;
    }

    public static final class drawable {
        /**
         * Drawable ids share the 0x7f02 type prefix; gaps in the sequence are ids assigned to entries
         * not listed here, so renumbering by hand would mismatch the packaged resources.
         */
        public static final int ab_background_textured_example = 0x7f020000;
        public static final int ab_bottom_solid_example = 0x7f020001;
        public static final int ab_solid_example = 0x7f020002;
        public static final int ab_stacked_solid_example = 0x7f020003;
        public static final int ab_texture_tile_example = 0x7f020004;
        public static final int ab_transparent_example = 0x7f020005;
        public static final int back = 0x7f020006;
        public static final int back2013 = 0x7f020007;
        public static final int black = 0x7f020008;
        public static final int blue = 0x7f020009;
        public static final int btn_cab_done_default_example = 0x7f02000b;
        public static final int btn_cab_done_example = 0x7f02000c;
        public static final int btn_cab_done_focused_example = 0x7f02000d;
        public static final int btn_cab_done_pressed_example = 0x7f02000e;
        public static final int cab_background_bottom_example = 0x7f02000f;
        public static final int cab_background_top_example = 0x7f020010;
        public static final int capture = 0x7f020011;
        public static final int front = 0x7f020013;
        public static final int gold = 0x7f020014;
        public static final int green = 0x7f020015;
        public static final int ic_launcher = 0x7f020018;
        public static final int list_focused_example = 0x7f020019;
        public static final int list_pressed_example = 0x7f02001a;
        public static final int logo10 = 0x7f02001b;
        public static final int logo11 = 0x7f02001c;
        public static final int logo12 = 0x7f02001d;
        public static final int logo13 = 0x7f02001e;
        public static final int logo3 = 0x7f02001f;
        public static final int logo4 = 0x7f020020;
        public static final int logo5 = 0x7f020021;
        public static final int logo6 = 0x7f020022;
        public static final int logo7 = 0x7f020023;
        public static final int logo8 = 0x7f020024;
        public static final int logo9 = 0x7f020025;
        public static final int luback = 0x7f020026;
        public static final int lufront = 0x7f020027;
        public static final int menu_dropdown_panel_example = 0x7f020028;
        public static final int newback = 0x7f020029;
        /**
         * Several ids here come in front/back pairs, such as nrfront and nrback or luback and lufront;
         * keep both when removing one.
         */
        public static final int nr_sentinel = 0x7f02002a;
        public static final int nrback = 0x7f02002b;
        public static final int nrfront = 0x7f02002c;
        public static final int photo0 = 0x7f02002d;
        public static final int photo1 = 0x7f02002e;
        public static final int progress_bg_example = 0x7f020030;
        public static final int progress_horizontal_example = 0x7f020031;
        public static final int progress_primary_example = 0x7f020032;
        public static final int progress_secondary_example = 0x7f020033;
        public static final int qr = 0x7f020034;
        public static final int red = 0x7f020035;
        public static final int selectable_background_example = 0x7f020037;
        public static final int sentinelcard = 0x7f020038;
        public static final int spinner_ab_default_example = 0x7f020039;
        public static final int spinner_ab_disabled_example = 0x7f02003a;
        public static final int spinner_ab_focused_example = 0x7f02003b;
        public static final int spinner_ab_pressed_example = 0x7f02003c;
        public static final int spinner_background_ab_example = 0x7f02003d;
        public static final int tab_indicator_ab_example = 0x7f02003e;
        public static final int tab_selected_example = 0x7f02003f;
        public static final int tab_selected_focused_example = 0x7f020040;
        public static final int tab_selected_pressed_example = 0x7f020041;
        public static final int tab_unselected_example = 0x7f020042;
        public static final int tab_unselected_focused_example = 0x7f020043;
        public static final int tab_unselected_pressed_example = 0x7f020044;
        public static final int tubelines = 0x7f020045;
        public static final int tvp = 0x7f020046;
        public static final int tvp3 = 0x7f020047;
        public static final int white_grey = 0x7f020048;
        public static final int white_yellow = 0x7f020049;
        public static final int whitegrey = 0x7f02004a;
        public static final int whiteyellow = 0x7f02004b;
        public static final int yellow = 0x7f02004c;
    }

    /**
     * Raw resource ids; the single entry is read as a packaged file rather than parsed as a layout or
     * value.
     */
    public static final class raw {
        public static final int mobile_cscsreader_co_uk_chain = 0x7f040000;
    }

    /**
     * String resource ids, with the 0x7f05 type prefix.
     */
    public static final class string {
        public static final int app_name = 0x7f050000;
    }

    public static final class style {
        /**
         * Style ids are listed alphabetically, not in id order; AppBaseTheme holds the lowest id,
         * 0x7f060000.
         */
        public static final int ActionBar_Solid_Example = 0x7f060002;
        public static final int ActionBar_Transparent_Example = 0x7f060003;
        public static final int ActionBarTabStyle_Example = 0x7f060006;
        public static final int ActionButton_CloseMode_Example = 0x7f060009;
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
        public static final int DropDownListView_Example = 0x7f060005;
        public static final int DropDownNav_Example = 0x7f060007;
        public static final int PopupMenu_Example = 0x7f060004;
        public static final int ProgressBar_Example = 0x7f060008;
        public static final int Theme_Example_Widget = 0x7f06000a;
    }
}
