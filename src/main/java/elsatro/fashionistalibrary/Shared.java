/*
 * Collects compile-time constants in one place: package names, custom intent action strings,
 * integer request codes, lowercase string keys, upper-case theme keys, font-family names and a few
 * chooser sizes. It has no methods and no mutable state. Every member is public static final with
 * a primitive or String literal value, so the Java compiler copies each value into any class that
 * reads it. A changed value therefore reaches other code only once that code is recompiled against
 * this class.
 */
package elsatro.fashionistalibrary;

/**
 * No private constructor is declared, so the class can be instantiated, but an instance carries
 * nothing because every member is static.
 */
public class Shared {
  // constants for Fashionista

    public static final int FASHIONISTA_LIBARARY_VERSION = 0x3;

    //package constants

    public static final String CLASSIC_PACKAGE = "elsatro.fashionistaclassic";
    /**
     * Package names use two different prefixes, "elsatro." and "com.elsatro.", so each must be
     * copied exactly rather than built from one shared prefix; Android matches package names as
     * exact, case-sensitive strings.
     */
    public static final String HOLO_PACKAGE = "elsatro.fashionistaholo";
    public static final String MATERIAL_PACKAGE = "elsatro.fashionistamaterial";
    public static final String IMAGES_PACKAGE = "elsatro.fashionistaimages";
    public static final String APOLLO_PACKAGE = "elsatro.fashionistaapollo";
    public static final String CHALK_PACKAGE = "elsatro.fashionistachalk";
    public static final String FASHIONISTA_PACKAGE = "com.elsatro.fashionista";
    /**
     * Despite sitting among package names, this value is the standard Android main-entry action
     * string, the same text as Intent.ACTION_MAIN, not a package name.
     */
    public static final String FASHIONISTA_LISTS = "android.intent.action.MAIN";
    /**
     * "com.android.vending" is the package name of the Google Play Store app on Android devices.
     */
    public static final String PLAYSTORE_PACKAGE = "com.android.vending";
    public static final String TICTACTOE_PACKAGE = "com.elsatro.tictactoe";
    public static final String CALCULATOR2_PACKAGE = "elsatro.calculator2";
    public static final String YEARS_PACKAGE = "elsatro.years";
    public static final String XO_PACKAGE = "elsatro.xo";
    public static final String YESNOMAYBE_PACKAGE = "elsatro.yesnomaybe";
    public static final String MUSICFX_PACKAGE = "elsatro.musicfx";


    // actions

    public static final String ACTION_THEME = "elsatro.intent.action.THEME";
    /**
     * Both custom actions share the "elsatro.intent.action." prefix; intent actions are compared
     * as whole strings, so an intent filter that should catch them must declare this exact text.
     */
    public static final String ACTION_STYLE = "elsatro.intent.action.STYLE";
    public static final String ACTION_GET_CONTENT = "elsatro.intent.action.GET_CONTENT";

    // request codes

    public static final int REQUEST_THEME_CHOOSER = 10;
    /**
     * The request codes 10, 20, 100, 200, 300, 310 and 320 are all different, so a result handler
     * can tell them apart in one switch; a new code must avoid these values, and all stay below
     * 65536.
     */
    public static final int REQUEST_STYLE_CHOOSER = 20;
    public static final int REQUEST_THEME_COUNT = 100;
    public static final int REQUEST_THEME_NAMES = 200;
    public static final int REQUEST_THEME_DATA = 300;
    /**
     * The value 310 sits between REQUEST_THEME_DATA (300) and REQUEST_THEME_SHUFFLE (320), so code
     * that tests ranges, not exact values, would need to account for these three neighbouring
     * codes.
     */
    public static final int REQUEST_THEME_RESCENE = 310;
    public static final int REQUEST_THEME_SHUFFLE = 320;

    // **** Fashionista activity variables ****

    public static final String THEME_CHANGED = "elsatro.fashionista.THEMECHANGE";
    /**
     * THEME_CHANGED's value has no underscore ("THEMECHANGE") while STYLE_CHANGED's has one, and
     * both differ from the lowercase themechange and stylechange keys below; referencing the
     * constants avoids mismatching these near-identical strings.
     */
    public static final String STYLE_CHANGED = "elsatro.fashionista.STYLE_CHANGED";

    /**
     * From here the lowercase keys mostly have values equal to their own field names, so a key
     * seen in stored or passed data maps back to its field by name.
     */
    public static final String requestingpackage ="requestingpackage";

    public static final String componentname = "componentname";
    /**
     * The service command values drop the field prefix: serviceclearqueue is "clear",
     * serviceplaypause is "togglepause", and the rest are bare words such as "next" or "rewind";
     * code comparing incoming command text must compare against these values, not against the
     * field names.
     */
    public static final String serviceclearqueue = "clear";
    public static final String serviceplaypause = "togglepause";
    public static final String servicenext ="next";
    public static final String servicefastforward = "fastforward";
    public static final String serviceprevious = "previous";
    public static final String servicerewind = "rewind";
    public static final String shufflethemes ="shufflethemes";
    public static final String shufflestyles ="shufflestyles";
    public static final String themename ="themename";
    public static final String themecount = "themecount";
    public static final String themenumber ="themenumber";
    public static final String themelist = "themelist";
    public static final String themedata = "themedata";
    /**
     * themeuri, themepackage and themedata are separate keys, so a sender and a receiver must
     * agree on which one carries a given piece of theme information.
     */
    public static final String themeuri = "themeuri";
    public static final String themepackage ="themepackage";
    public static final String themechange = "themechange";
    public static final String stylechange = "stylechange";
    public static final String chooserwindow = "chooserwindow";
    public static final String chooserbundle = "chooserbundle";
    public static final String layoutparams = "layoutparams";
    public static final String updateneeded= "updateneeded";
    public static final String recreate= "recreate";
    public static final String request= "request";
    public static final String progress= "progress";
    /**
     * leavehintactivity and skipleavehint are two distinct keys whose values differ only by
     * prefix, so each lookup must use the exact constant it means.
     */
    public static final String leavehintactivity= "leavehintactivity";
    public static final String skipleavehint= "skipleavehint";
    public static final String sendtheme= "sendtheme";
    public static final String nexturi= "nexturi";
    public static final String audiosession= "audiosession";
    public static final String versioncode= "versioncode";
    public static final String queuechanged = "queuechanged";
    public static final String playstatechanged = "playstatechanged";

    /** Theme constants **/



    public static final String THEME_COLOUR_1 = "THEME_COLOUR_1";
    /**
     * Each theme key's value is its own constant name spelled the same way, so renaming a field
     * does not change the stored key unless the string is edited too.
     */
    public static final String THEME_COLOUR_2 = "THEME_COLOUR_2";
    public static final String THEME_COLOUR_3 = "THEME_COLOUR_3";
    public static final String THEME_COLOUR_4 = "THEME_COLOUR_4";
    public static final String THEME_COLOUR_5 = "THEME_COLOUR_5";
    public static final String TRANSPARENT = "TRANSPARENT";
    public static final String SEE_THROUGH = "SEE_THROUGH";
    public static final String STATUS_BAR_COLOUR = "STATUS_BAR_COLOUR";
    public static final String NAVIGATION_BAR_COLOUR = "NAVIGATION_BAR_COLOUR";
    public static final String BUTTON_BKGND = "BUTTON_BKGND";
    public static final String SEEKBAR ="SEEKBAR";
    public static final String SEEKBAR_THUMB ="SEEKBAR_THUMB";
    public static final String TOOLBAR_BACKGROUND= "TOOLBAR_BACKGROUND";
    public static final String TOOLBAR_TEXT= "TOOLBAR_TEXT";
    public static final String TOOLBAR_ICON= "TOOLBAR_ICON";
   public static final String PRIMARY_COLOUR = "PRIMARY_COLOUR";
   public static final String PRIMARY_DARK_COLOUR = "PRIMARY_DARK_COLOUR";
   public static final String PRIMARY_RIPPLE = "PRIMARY_RIPPLE";
    public static final String ACCENT_COLOUR = "ACCENT_COLOUR";
    public static final String ACCENT_ALT_COLOUR = "ACCENT_ALT_COLOUR";
    public static final String COLOUR_TEST_1 = "COLOUR_TEST_1";
    public static final String COLOUR_TEST_2 = "COLOUR_TEST_2";
    public static final String TEXT_PRIMARY = "TEXT_PRIMARY";
    public static final String TEXT_PRIMARY_INVERSE = "TEXT_PRIMARY_INVERSE";
    public static final String TEXT_SECONDARY = "TEXT_SECONDARY";
    public static final String TEXT_TERTIARY = "TEXT_TERTIARY";
    public static final String TEXT_ON_ACCENT = "TEXT_ON_ACCENT";
    public static final String THEME_STYLE = "THEME_STYLE";
    public static final String THEME_LAYOUT = "THEME_LAYOUT";
    public static final String FAR_ALBUM_DEFAULT = "FAR_ALBUM_DEFAULT";
    public static final String DEFAULT_THEME = "DEFAULT_THEME";
     public static final String HOLO_STYLE_LINE = "HOLO_STYLE_LINE";
    public static final String APC_BACKGROUND = "APC_BACKGROUND";
    public static final String APC_ICON = "APC_ICON";
    public static final String APC_TEXT = "APC_TEXT";
    public static final String APC_LINE = "APC_LINE";
    /**
     * The FAB_ keys come in four state variants plus FAB_BACKGROUND; the animated pair has values
     * distinct from the plain FAB_PLAY and FAB_PAUSE.
     */
    public static final String FAB_PLAY = "FAB_PLAY";
    public static final String FAB_PAUSE = "FAB_PAUSE";
    public static final String FAB_ANIMATED_PLAY = "FAB_ANIMATED_PLAY";
    public static final String FAB_ANIMATED_PAUSE = "FAB_ANIMATED_PAUSE";
    public static final String FAB_BACKGROUND = "FAB_BACKGROUND";

    public static final String SA_SWITCH_THUMB = "SA_SWITCH_THUMB";
    public static final String SA_SWITCH_TRACK = "SA_SWITCH_TRACK";

    public static final String DARK_BKGND_TEXT_1_COLOUR = "DARK_BKGND_TEXT_1_COLOUR";
    public static final String DARK_BKGND_DIVIDER = "DARK_BKGND_DIVIDER";
    public static final String DARK_BKGND_TEXT_2_COLOUR = "DARK_BKGND_TEXT_2_COLOUR";
    public static final String DARK_BKGND_TEXT_3_COLOUR = "DARK_BKGND_TEXT_3_COLOUR";

    public static final String TEXT_ON_COLOUR_1 = "TEXT_ON_COLOUR_1";
    public static final String TEXT_ON_COLOUR_2 = "TEXT_ON_COLOUR_2";
    public static final String TEXT_ON_COLOUR_3 = "TEXT_ON_COLOUR_3";
    public static final String TEXT_ON_COLOUR_4 = "TEXT_ON_COLOUR_4";
    public static final String TEXT_ON_COLOUR_5 = "TEXT_ON_COLOUR_5";
    public static final String TEXT_ON_PRIMARY = "TEXT_ON_PRIMARY";
    public static final String TEXT_ON_PRIMARY_DARK = "TEXT_ON_PRIMARY_DARK";

    public static final String LIST_SELECTOR ="LIST_SELECTOR";
    public static final String ICON_SHUFFLE_ON = "ICON_SHUFFLE_ON";
    public static final String ICON_SHUFFLE_OFF = "ICON_SHUFFLE_OFF";
    public static final String ICON_PARTY_SHUFFLE = "ICON_PARTY_SHUFFLE";
    public static final String ICON_REPEAT_ALL = "ICON_REPEAT_ALL";
    public static final String ICON_REPEAT_ONCE = "ICON_REPEAT_ONCE";
    public static final String ICON_REPEAT_OFF = "ICON_REPEAT_OFF";
    public static final String ICON_NEXT = "ICON_NEXT";
    public static final String ICON_PREV = "ICON_PREV";
    public static final String ICON_PLAY = "ICON_PLAY";
    public static final String ICON_PAUSE = "ICON_PAUSE";
    public static final String ICON_ENABLED = "ICON_ENABLED";
    public static final String ICON_DISABLED = "ICON_DISABLED";

    public static final String ICON_HOME = "ICON_HOME";
    public static final String ICON_LIST = "ICON_LIST";
    public static final String ICON_OVERFLOW = "ICON_OVERFLOW";
    public static final String ICON_NOWPLAYING = "ICON_NOWPLAYING";
    public static final String ICON_SONG = "ICON_SONG";
    public static final String ICON_ALBUM = "ICON_ALBUM";
    public static final String ICON_ARTIST = "ICON_ARTIST";
    public static final String ICON_GOTOPLAYLIST = "ICON_GOTOPLAYLIST";
    public static final String ICON_CLEAR = "ICON_CLEAR";
    /**
     * ICON_PLAYLIST's value is "ICON_PLAYLISTS", with a trailing S the field name lacks; unlike
     * the upper-case keys around it, its value is not its own name, so data keyed by the literal
     * "ICON_PLAYLIST" will not match.
     */
    public static final String ICON_PLAYLIST = "ICON_PLAYLISTS";
    public static final String ICON_PLAYING_LIST = "ICON_PLAYING_LIST";
    public static final String ICON_THEME = "ICON_THEME";
    public static final String ICON_ON_BKGND = "ICON_ON_BKGND";

    public static final String TEXTURE = "TEXTURE";
    /**
     * Apart from the "ST_" part, these eight values match the eight ImageView.ScaleType names;
     * because the values keep that part, ScaleType.valueOf would reject them unless it is removed
     * first.
     */
    public static final String ST_CENTER ="ST_CENTER";
    public static final String ST_CENTER_CROP ="ST_CENTER_CROP";
    public static final String ST_CENTER_INSIDE="ST_CENTER_INSIDE";
    public static final String ST_FIT_CENTER="ST_FIT_CENTER";
    public static final String ST_FIT_END="ST_FIT_END";
    public static final String ST_FIT_START="ST_FIT_START";
    public static final String ST_FIT_XY="ST_FIT_XY";
    public static final String ST_MATRIX="ST_MATRIX";

    public static final String MP_ALBUM_ART_BKGND = "MP_ALBUM_ART_BKGND";
    public static final String MP_ALBUM_DEFAULT = "MP_ALBUM_DEFAULT";

    public static final String LISTS_ALBUM_DEFAULT = "LISTS_ALBUM_DEFAULT";

    /**
     * BACKGROUND and BACKGROUND_RIPPLE are separate keys, and likewise each _BKGND key below names
     * its own entry, so setting one leaves the others untouched.
     */
    public static final String BACKGROUND = "BACKGROUND";
    public static final String GRABBER ="GRABBER";
    public static final String SHUFFLE_BKGND = "SHUFFLE_BKGND";
    public static final String REPEAT_BKGND = "REPEAT_BKGND";
    public static final String NOW_PLAYING_BKGND = "NOW_PLAYING_BKGND";
    public static final String BACKGROUND_RIPPLE ="BACKGROUND_RIPPLE";

    /**
     * The TAB_ keys cover ripple, strip, background, text and icon, each as a separate entry that
     * a theme may or may not supply.
     */
    public static final String TAB_RIPPLE = "TAB_RIPPLE";
    public static final String TAB_STRIP_COLOUR = "TAB_STRIP_COLOUR";
    public static final String TAB_BKGND = "TAB_BKGND";
    public static final String TAB_TEXT = "TAB_TEXT";
    public static final String TAB_ICON = "TAB_ICON";

    /**
     * Unlike the theme keys, the FF_ values are lowercase, hyphenated font-family names in the
     * form Android accepts for a typeface family, not copies of the field names; for example
     * FF_sans_serif_condensed_light holds "sans-serif-condensed-light".
     */
    public static final String FF_casual ="casual";
    public static final String FF_cursive =  "cursive";
    public static final String FF_monospace =  "monospace";
    public static final String FF_serif =  "serif";
    public static final String FF_serif_monospace =  "serif-monospace";
    public static final String FF_sans_serif =  "sans-serif";
    public static final String FF_sans_serif_condensed =  "sans-serif-condensed";
    public static final String FF_sans_serif_condensed_light =  "sans-serif-condensed-light";
    public static final String FF_sans_serif_smallcaps =  "sans-serif-smallcaps";
    public static final String FF_sans_serif_medium=  "sans-serif-medium";
    public static final String FF_sans_serif_thin=  "sans-serif-thin";
    public static final String FF_sans_serif_black =  "sans-serif-black";
    public static final String FF_sans_serif_light =  "sans-serif-light";

    public static final String FAR_LISTS_BACKGROUND = "FAR_LISTS_BACKGROUND";

    public static final String NOWPLAYING_TEXT1 = "NOWPLAYING_TEXT1";
    public static final String NOWPLAYING_TEXT2 = "NOWPLAYING_TEXT2";

    /**
     * The FAR_ICON_ keys are a separate set from the plain ICON_ keys above, so ICON_PLAY and
     * FAR_ICON_PLAY name different entries.
     */
    public static final String FAR_ICON_PLAY ="FAR_ICON_PLAY";
    public static final String FAR_ICON_PAUSE ="FAR_ICON_PAUSE";
    public static final String FAR_ICON_REPEAT_ALL ="FAR_ICON_REPEAT_ALL";
    public static final String FAR_ICON_REPEAT_SONG ="FAR_ICON_REPEAT_SONG";
    public static final String FAR_ICON_REPEAT_NONE ="FAR_ICON_REPEAT_NONE";
    public static final String FAR_ICON_QUEUE ="FAR_ICON_QUEUE";
    public static final String FAR_ICON_SHUFFLE_ON ="FAR_ICON_SHUFFLE_ON";
    public static final String FAR_ICON_SHUFFLE_OFF ="FAR_ICON_SHUFFLE_OFF";
    public static final String FAR_ICON_NEXT ="FAR_ICON_NEXT";
    public static final String FAR_ICON_PREV ="FAR_ICON_PREV";
    /**
     * FAR_ALBUM_DEFAULT_LIST is distinct from FAR_ALBUM_DEFAULT, LISTS_ALBUM_DEFAULT and
     * MP_ALBUM_DEFAULT; each is its own key.
     */
    public static final String FAR_ALBUM_DEFAULT_LIST ="FAR_ALBUM_DEFAULT_LIST";

    public static final String SA_TOOLBAR_COLOUR = "SA_TOOLBAR_COLOUR";
    public static final String SA_NAV_STAND_IN = "SA_NAV_STAND_IN";
    public static final String SA_SB_STAND_IN = "SA_SB_STAND_IN";
    
    public static final String GS_ALBUM_DEFAULT_BKGND = "GS_ALBUM_DEFAULT_BKGND";

    /**
     * PLAYBACK_SERVICE follows the same rule as the theme keys: its value is its own name.
     */
    public static final String PLAYBACK_SERVICE = "PLAYBACK_SERVICE";
    /**
     *  chooser window/intent constants
     */


    public static final int chooser_height = 400;
    /**
     * chooser_height, chooser_width, chooser_ns_width and chooser_dy are ints while chooser_f_land
     * and chooser_height_f are floats below 1, so code mixing them must convert types;
     * chooser_ns_width (278) is 42 less than chooser_width (320), and chooser_dy is 0, so adding
     * it changes nothing.
     */
    public static final int chooser_width = 320;
    public static final int chooser_ns_width = 278;
    public static final float chooser_f_land = 0.75f;
    public static final float chooser_height_f = 0.56f;
    public static final int chooser_dy = 0 ;


}
