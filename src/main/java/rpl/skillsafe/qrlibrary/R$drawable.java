package rpl.skillsafe.qrlibrary;

/**
 * Generated resource IDs. They must match the compiled resource table. As static final ints they
 * are copied into calling classes at compile time, so a changed value only takes effect after
 * those classes are recompiled.
 */
public final class R$drawable {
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
        public R$drawable() {}
    }
