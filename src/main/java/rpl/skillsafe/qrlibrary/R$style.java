package rpl.skillsafe.qrlibrary;

public final class R$style {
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
        public R$style() {}
    }
