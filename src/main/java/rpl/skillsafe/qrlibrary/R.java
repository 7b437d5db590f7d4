package rpl.skillsafe.qrlibrary;

public final class R {
    /**
     * Generated resource IDs. They must match the compiled resource table. As static final ints they
     * are copied into calling classes at compile time, so a changed value only takes effect after
     * those classes are recompiled.
     */
    public static final class drawable {
        public static final int ab_background_textured_example=0x7f020000;
        public static final int ab_bottom_solid_example=0x7f020001;
        public static final int ab_solid_example=0x7f020002;
        public static final int ab_stacked_solid_example=0x7f020003;
        public static final int ab_texture_tile_example=0x7f020004;
        public static final int ab_transparent_example=0x7f020005;
        public static final int btn_cab_done_default_example=0x7f02000b;
        public static final int btn_cab_done_example=0x7f02000c;
        public static final int btn_cab_done_focused_example=0x7f02000d;
        public static final int btn_cab_done_pressed_example=0x7f02000e;
        public static final int cab_background_bottom_example=0x7f02000f;
        public static final int cab_background_top_example=0x7f020010;
        public static final int ic_launcher=0x7f020018;
        public static final int list_focused_example=0x7f020019;
        public static final int list_pressed_example=0x7f02001a;
        public static final int menu_dropdown_panel_example=0x7f020028;
        public static final int progress_bg_example=0x7f020030;
        public static final int progress_horizontal_example=0x7f020031;
        public static final int progress_primary_example=0x7f020032;
        public static final int progress_secondary_example=0x7f020033;
        public static final int selectable_background_example=0x7f020037;
        public static final int spinner_ab_default_example=0x7f020039;
        public static final int spinner_ab_disabled_example=0x7f02003a;
        public static final int spinner_ab_focused_example=0x7f02003b;
        public static final int spinner_ab_pressed_example=0x7f02003c;
        public static final int spinner_background_ab_example=0x7f02003d;
        public static final int tab_indicator_ab_example=0x7f02003e;
        public static final int tab_selected_example=0x7f02003f;
        public static final int tab_selected_focused_example=0x7f020040;
        public static final int tab_selected_pressed_example=0x7f020041;
        public static final int tab_unselected_example=0x7f020042;
        public static final int tab_unselected_focused_example=0x7f020043;
        public static final int tab_unselected_pressed_example=0x7f020044;
    }

    public static final class string {
        /**
         * Generated resource ID. It must match the compiled resource table.
         */
        public static final int app_name=0x7f050000;
    }

    public static final class style {
        /**
         * Generated style resource IDs. Values must match the compiled resource table and reach
         * callers as compile-time constants.
         */
        public static final int ActionBarTabStyle_Example=0x7f060006;
        public static final int ActionBar_Solid_Example=0x7f060002;
        public static final int ActionBar_Transparent_Example=0x7f060003;
        public static final int ActionButton_CloseMode_Example=0x7f060009;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int DropDownListView_Example=0x7f060005;
        public static final int DropDownNav_Example=0x7f060007;
        public static final int PopupMenu_Example=0x7f060004;
        public static final int ProgressBar_Example=0x7f060008;
        public static final int Theme_Example_Widget=0x7f06000a;
    }
}
