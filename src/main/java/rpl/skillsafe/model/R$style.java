package rpl.skillsafe.model;

/**
 * Resource ID constants for styles and themes. The entries are not listed in numeric order, so
 * each value has to be checked on its own against the built resources and not inferred from its
 * position.
 */
public final class R$style {
    public static final int ActionBarTabStyle_Example = 0x7f060006;
    public static final int ActionBar_Solid_Example = 0x7f060002;
    public static final int ActionBar_Transparent_Example = 0x7f060003;
    public static final int PopupMenu_Example = 0x7f060004;
    public static final int DropDownListView_Example = 0x7f060005;
    public static final int AppBaseTheme = 0x7f060000;
    public static final int AppTheme = 0x7f060001;
    public static final int DropDownNav_Example = 0x7f060007;
    public static final int ProgressBar_Example = 0x7f060008;
    public static final int ActionButton_CloseMode_Example = 0x7f060009;
    public static final int Theme_Example_Widget = 0x7f06000a;
}
