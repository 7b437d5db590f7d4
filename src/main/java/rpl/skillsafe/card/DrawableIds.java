/*
 * Holds seventy public static final int constants, grouped by blank lines, whose values are fixed
 * in the source. Every value is distinct and lies between 2130837504 and 2130837580, so no two
 * names hold the same number. Each field is a compile-time constant, so javac copies its value
 * into any class that reads it. A changed value takes effect in those classes only after they are
 * recompiled.
 */
package rpl.skillsafe.card;

public final class DrawableIds {

  /**
   * Value order does not follow name order. For example, logo10 to logo13 (2130837531 to
   * 2130837534) sit below logo3 (2130837535), so code must not derive one logo's value from
   * another's by adding to it.
   */
  public static final int front = 2130837523;
  public static final int back           = 2130837510;
  public static final int back2013       = 2130837511;
  public static final int capture        = 2130837521;
  public static final int sentinelcard   = 2130837560;
  public static final int logo3          = 2130837535;
  public static final int logo4          = 2130837536;
  public static final int logo5          = 2130837537;
  public static final int logo6          = 2130837538;
  public static final int logo7          = 2130837539;
  public static final int logo8          = 2130837540;
  public static final int logo9          = 2130837541;
  public static final int logo10         = 2130837531;
  public static final int logo11         = 2130837532;
  public static final int logo12         = 2130837533;
  public static final int logo13         = 2130837534;
  public static final int newback        = 2130837545;
  public static final int lufront        = 2130837543;
  public static final int luback         = 2130837542;
  public static final int nr_sentinel    = 2130837546;
  public static final int nrfront        = 2130837548;
  public static final int nrback         = 2130837547;
  public static final int qr = 2130837556;
  public static final int photo0         = 2130837549;
  /**
   * whitegrey and whiteyellow hold different values from white_grey and white_yellow in the next
   * group (2130837578 versus 2130837576, and 2130837579 versus 2130837577), so the underscore
   * matters when choosing a name.
   */
  public static final int whitegrey      = 2130837578;
  public static final int whiteyellow    = 2130837579;
  public static final int tvp            = 2130837574;
  public static final int tvp3           = 2130837575;
  public static final int tubelines      = 2130837573;

  /**
   * These are plain ints like all the others, so any int can be passed where one of them is
   * expected and the compiler will not catch a wrong choice.
   */
  public static final int black = 2130837512;
  public static final int blue = 2130837513;
  public static final int gold = 2130837524;
  public static final int green = 2130837525;
  public static final int red = 2130837557;
  public static final int white_grey = 2130837576;
  public static final int white_yellow = 2130837577;
  public static final int yellow = 2130837580;

  public static final int ic_launcher = 2130837528;
  public static final int ab_background_textured_example = 2130837504;
  public static final int ab_solid_example = 2130837506;
  public static final int ab_stacked_solid_example = 2130837507;
  public static final int ab_texture_tile_example = 2130837508;

  public static final int cab_background_top_example = 2130837520;
  public static final int btn_cab_done_example = 2130837516;

  public static final int ab_transparent_example = 2130837509;
  public static final int menu_dropdown_panel_example = 2130837544;
  public static final int ab_bottom_solid_example = 2130837505;
  public static final int tab_unselected_example = 2130837570;
  public static final int tab_selected_example = 2130837567;
  public static final int tab_indicator_ab_example = 2130837566;
  public static final int cab_background_bottom_example = 2130837519;
  public static final int spinner_background_ab_example = 2130837565;

  /**
   * Each variant has its own value: the default, focused and pressed constants below (2130837515,
   * 2130837517 and 2130837518) are separate from btn_cab_done_example (2130837516).
   */
  public static final int btn_cab_done_default_example = 2130837515;
  public static final int btn_cab_done_focused_example = 2130837517;
  public static final int btn_cab_done_pressed_example = 2130837518;
  public static final int list_focused_example = 2130837529;
  public static final int list_pressed_example = 2130837530;
  public static final int progress_primary_example = 2130837554;
  public static final int progress_secondary_example = 2130837555;
  public static final int progress_bg_example = 2130837552;
  public static final int progress_horizontal_example = 2130837553;
  public static final int selectable_background_example = 2130837559;
  public static final int spinner_ab_pressed_example = 2130837564;
  public static final int spinner_ab_default_example = 2130837561;
  public static final int spinner_ab_focused_example = 2130837563;
  public static final int spinner_ab_disabled_example= 2130837562;
  public static final int tab_unselected_focused_example = 2130837571;
  public static final int tab_unselected_pressed_example = 2130837572;
  public static final int tab_selected_focused_example = 2130837568;
  public static final int tab_selected_pressed_example = 2130837569;

}
