/*
 * Holds only string constants whose values are spelled exactly like their names, so every value is
 * distinct and a key can be found by its text.
 */
package com.elsatro.fashionista;

public class Local
{
  /**
   * Keys naming colours and the button bar, tabs and toolbar; for every key here, changing the
   * value's text changes the key callers match on, while renaming the constant alone does not.
   */
  public static final String FA_PRIMARY_COLOUR = "FA_PRIMARY_COLOUR";
  public static final String FA_NAV_BAR_COLOUR = "FA_NAV_BAR_COLOUR";
  public static final String FA_STATUS_BAR_COLOUR = "FA_STATUS_BAR_COLOUR";
  public static final String FA_STATUS_BAR_SYSUI = "FA_STATUS_BAR_SYSUI";
  public static final String FA_ROTATE_BUTTONBAR = "FA_ROTATE_BUTTONBAR";
  public static final String FA_BUTTONBAR_HOLO = "FA_BUTTONBAR_HOLO";
  public static final String FA_ROTATE_TABS = "FA_ROTATE_TABS";
  public static final String FA_TABS_BKGND = "FA_TABS_BKGND";
  public static final String FA_TABS_IMAGE_VIS = "FA_TABS_IMAGE_VIS";
  public static final String FA_TABS_TEXTVIEW_VIS = "FA_TABS_TEXTVIEW_VIS";
  public static final String FA_TABS_ICON = "FA_TABS_ICON";
  public static final String FA_TABS_TEXT = "FA_TABS_TEXT";
  public static final String FA_TOOLBAR_BKGND = "FA_TOOLBAR_BKGND";
  public static final String FA_TABS_ICON_WIDTH = "FA_TABS_ICON_WIDTH";
  public static final String FA_TABS_ICON_HEIGHT = "FA_TABS_ICON_HEIGHT";
  public static final String FA_TABS_PADDING_TOP = "FA_TABS_PADDING_TOP";
  public static final String FA_TABS_PADDING_BOTTOM = "FA_TABS_PADDING_BOTTOM";

  /**
   * Keys for progress colour, app background, several icons and the checkbox background.
   */
  public static final String FA_PROGRESS_CLR_HOLO = "FA_PROGRESS_CLR_HOLO";
  public static final String FA_APP_BACKGROUND = "FA_APP_BACKGROUND";
  public static final String FA_INFO_ICON = "FA_INFO_ICON";
  public static final String FA_OVERFLOW_ICON = "FA_OVERFLOW_ICON";
  public static final String FA_NO_ART = "FA_NO_ART";
  public static final String FA_CHECKBOX_BKGND = "FA_CHECKBOX_BKGND";

  /**
   * Keys for the list selector and the toolbar icon.
   */
  public static final String FA_LIST_SELECTOR = "FA_LIST_SELECTOR";
  public static final String FA_TOOLBAR_ICON = "FA_TOOLBAR_ICON";


  /**
   * Keys for buttons, the floating play and pause buttons in plain and animated form, and their
   * background.
   */
  public static final String FA_BUTTON = "FA_BUTTON";
  public static final String FA_FAB_PLAY = "FA_FAB_PLAY";
  public static final String FA_FAB_PAUSE = "FA_FAB_PAUSE";
  public static final String FA_FAB_ANIMATED_PLAY = "FA_FAB_ANIMATED_PLAY";
  public static final String FA_FAB_ANIMATED_PAUSE = "FA_FAB_ANIMATED_PAUSE";
  public static final String FA_FAB_BACKGROUND = "FA_FAB_BACKGROUND";

  /**
   * Mixed keys for tab text size, toolbar elevation, the APC_ group, play and shuffle items,
   * crossfade and the theme style and layout.
   */
  public static final String FA_TABS_TEXT_SIZE_HOLO = "FA_TABS_TEXT_SIZE_HOLO";
  public static final String FA_TB_ELEVATION_HOLO    = "FA_TB_ELEVATION_HOLO";
  public static final String FA_APC_BUTTON = "FA_APC_BUTTON";
  public static final String FA_APC_TEXT = "FA_APC_TEXT";
  public static final String FA_APC_ICON = "FA_APC_ICON";
  public static final String FA_APC_SCALE_TYPE = "FA_APC_SCALE_TYPE";
  public static final String FA_APC_BACKGROUND = "FA_APC_BACKGROUND";
  public static final String FA_PLAY_ICON   = "FA_PLAY_ICON";
  public static final String FA_SHUFFLE_LINE  = "FA_SHUFFLE_LINE";
  public static final String FA_PLAY_ICON_CLR = "FA_PLAY_ICON_CLR";
  public static final String FA_DEFAULT_ALBUM = "FA_DEFAULT_ALBUM";
  public static final String FA_XFADE_VIS = "FA_XFADE_VIS";
  public static final String FA_XFADE_CLR     = "FA_XFADE_CLR";
  public static final String FA_THEME_STYLE   = "FA_THEME_STYLE";
  public static final String FA_THEME_LAYOUT  = "FA_THEME_LAYOUT";

  /**
   * The SA_ prefix keeps these keys apart from the FA_ ones even where the rest of a name contains
   * FA_, as in SA_FA_SB_STAND_IN.
   */
  public static final String SA_RAH_TINT         = "SA_RAH_TINT";
  public static final String SA_FA_SB_STAND_IN   = "SA_FA_SB_STAND_IN";
  public static final String SA_FA_NAV_STAND_IN  = "SA_FA_NAV_STAND_IN";
  public static final String SA_XFADE_LINE_1     = "SA_XFADE_LINE_1";
  public static final String SA_XFADE_LINE_2     = "SA_XFADE_LINE_2";


  /**
   * Icon keys for shuffle, the current playlist, three repeat modes, on and off, and the playback
   * controls.
   */
  public static final String FA_ICON_SHUFFLE_ON = "FA_ICON_SHUFFLE_ON";
  public static final String FA_ICON_SHUFFLE_OFF = "FA_ICON_SHUFFLE_OFF";
  public static final String FA_ICON_CUR_PLAYLIST = "FA_ICON_CUR_PLAYLIST";

  public static final String FA_ICON_REPEAT_ALL         = "FA_ICON_REPEAT_ALL";
  public static final String FA_ICON_REPEAT_ONCE        = "FA_ICON_REPEAT_ONCE";
  public static final String FA_ICON_REPEAT_OFF         = "FA_ICON_REPEAT_OFF";

  public static final String FA_ICON_ON             = "FA_ICON_ON";
  public static final String FA_ICON_OFF            = "FA_ICON_OFF";

  public static final String FA_ICON_PLAY = "FA_ICON_PLAY";
  public static final String FA_ICON_PAUSE = "FA_ICON_PAUSE";
  public static final String FA_ICON_NEXT = "FA_ICON_NEXT";
  public static final String FA_ICON_PREV = "FA_ICON_PREV";
  public static final String FA_ICON_PARTY_SHUFFLE = "FA_ICON_PARTY_SHUFFLE";

  public static final String FA_SHUFFLE_BOX = "FA_SHUFFLE_BOX";



  /**
   * Lowercase keys whose text equals their names; all but onnewintent start with style.
   */
  public static final String stylecrossfadefa = "stylecrossfadefa";
  public static final String styletabsfa = "styletabsfa";
  public static final String stylebarsposfa = "stylebarsposfa";
  public static final String stylealbums = "stylealbums";
  public static final String styletoolbarholo = "styletoolbarholo";
  public static final String styleaparttogetherfa = "styleaparttogetherfa";
  public static final String styleartsizefa = "styleartsizefa";
  public static final String stylestatnavfa = "stylestatnavfa";
  public static final String onnewintent = "onnewintent";
}
