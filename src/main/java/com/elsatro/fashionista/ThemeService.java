/*
 * Answers theme queries from other apps by broadcasting a reply intent. onHandleIntent reads the
 * int "request" extra and copies the requester's package, component name and request into a reply
 * with the theme action. A count or names request is answered from the static
 * ThemeActivity.mThemeList. Any other request resolves one theme name and has putThemeData fill
 * the reply with theme data. Most of that data is written through putItem, which stores a resource
 * id together with its resource type name, and keys are suffixed per style by
 * StyleActivity.postPendStyle.
 */
package com.elsatro.fashionista;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import elsatro.fashionistalibrary.Shared;

/**
 * As an IntentService it takes queued intents one at a time on a worker thread, and onHandleIntent
 * runs once for each delivered intent.
 */
public class ThemeService extends IntentService
  {
    private static final String TAG = "ThemeService";

// -----------------------------------------------------------------------------------------
// Constructors
    public ThemeService()
      {
        // A public no-argument constructor is needed so the system can create the service; the
        // string names its worker thread.
        super("ThemeService");
      }

    /**
     * Lets the caller choose the worker thread name instead of the fixed one.
     */
    public ThemeService(String name)
      {
        super(name);
      }

// -----------------------------------------------------------------------------------------------------------
// When intent arrives, get the theme and returns with it

    @Override
    protected void onHandleIntent(Intent confirmIntent)
      {
        // Receivers pick the reply out by this action string, so it must match what the querying
        // app listens for.
        Intent returnIntent = new Intent("elsatro.intent.action.THEME");
        // putThemeData writes the same key again, so theme data replies carry it twice with one
        // value.
        returnIntent.putExtra("themepackage", "com.elsatro.fashionista");

        // A missing extra reads as 0, which goes to whichever case equals 0, or to the default
        // branch if none does.
        int request = confirmIntent.getIntExtra("request", 0);

        // These three extras are copied back unchanged so the requester can match the broadcast
        // reply to its own query.
        returnIntent.putExtra("requestingpackage", confirmIntent.getStringExtra("requestingpackage"));
        // The cast makes the call resolve to the Parcelable overload of putExtra for the generic
        // getParcelableExtra result.
        returnIntent.putExtra("componentname", (Parcelable) confirmIntent.getParcelableExtra("componentname"));
        returnIntent.putExtra("request", request);

        // Every branch below ends up with true in the shown code, so the reply is broadcast for
        // every request.
        boolean ok;

        // A count request replies with the theme count and a names request with the theme names.
        // Any other value replies with the data of one theme.
        switch (request)
          {
            case Shared.REQUEST_THEME_COUNT:
                ok = putThemeCount(returnIntent);
                break;
            case Shared.REQUEST_THEME_NAMES:
                ok = putThemeNames(returnIntent);
                break;
            default:
              {
                // The saved theme is the fallback used when "themenumber" names no theme and is
                // not a usable index.
                String theme_name =  ThemeActivity.getSavedThemeName(this);
                // This extra may hold either a theme name or a decimal index into mThemeList.
                String theme_number  = confirmIntent.getStringExtra("themenumber");

// test for string containing a theme name
                boolean good_name;
                // A result of -1 from getThemeNumber is taken to mean the string is not a known
                // theme name.
                if ((-1) != ThemeActivity.getThemeNumber(theme_number))
                  {
                    good_name = true;
                  }
                else
                  {
                    good_name = false;
                  }


                if (good_name)
                  {
                    // has valid theme name
                    theme_name = theme_number;
                  }
                else
// test for theme number requested
                  {
                    try
                      {
                        // With a list of 5 themes, "2" selects mThemeList[2], while "7" or "-1"
                        // fails the range check and keeps the saved name. "abc" or a null extra
                        // throws NumberFormatException, which is caught, leaving the saved name.
                        int number_requested = Integer.parseInt(theme_number);
                        if (number_requested >= 0 && number_requested < ThemeActivity.mThemeList.length)
                          {
                            theme_name = ThemeActivity.mThemeList[number_requested];
                          }
                      }
                    catch (NumberFormatException e)
                      {
// No action needed
                      }
                  }

                // check valid name
// test for valid theme name
                boolean bad_name;
                // The name is checked again because the saved name from the fallback path may not
                // be in the current list.
                if ((-1) != ThemeActivity.getThemeNumber(theme_name))
                  {
                    bad_name = false;
                  }
                else
                  {
                    bad_name = true;
                  }

                if (bad_name)
                  {
                    // Any name still unknown at this point is replaced by this fixed name before
                    // the data is built.
                    theme_name = "DEFAULT_THEME";
                  }

                // putThemeData receives the reply intent that already carries the echoed request
                // fields and adds the theme data to it.
                ok = putThemeData(this, theme_name, returnIntent);
              }
            break;
          }
        if (ok)
          sendBroadcast(returnIntent);
      }

// -----------------------------------------------------------------------------------------------------------
// Reply with available themes

    private boolean putThemeNames(Intent returnIntent)
      {
        // The whole name array goes into a single String[] extra, in list order, so an index into
        // it matches the numbers accepted in the default branch.
        returnIntent.putExtra("themelist", ThemeActivity.mThemeList);
        return true;
      }

// -----------------------------------------------------------------------------------------------------------
// Reply with available theme count
    private boolean putThemeCount(Intent returnIntent)
      {
        // The count equals the array length, so valid index requests are 0 to count minus 1.
        returnIntent.putExtra("themecount", ThemeActivity.mThemeList.length);
        return true;
      }

// -----------------------------------------------------------------------------------------------------------
// Reply with named theme
    public static boolean putThemeData(Context context, String theme_name, Intent intent)
      {
// Putting the data into the Intent for sending back
        intent.putExtra("themepackage", "com.elsatro.fashionista");
        // The resolved name is sent back, so a requester that asked by index learns which theme it
        // got.
        intent.putExtra("themename", theme_name);
        // This flag marks the reply as carrying full theme data rather than a count or a name
        // list.
        intent.putExtra("themedata", true);
        intent.putExtra("versioncode", 21);
        // Resource ids sent below belong to this package, so the receiver must resolve them
        // against this package's resources.
        Resources resources = context.getResources();

// -----------------------------------------------------------------------------------------------------------
// color_back_ground
        putItem(resources, intent, "FA_APP_BACKGROUND", android.R.attr.colorBackground);

// Color: status bar
        putItem(resources, intent, "FA_STATUS_BAR_COLOUR" + StyleActivity.postPendStyle(0), R.color.black);
        // postPendStyle(n) suffixes the key so each item gets one value per style. For the status
        // bar, style 0 uses a fixed black colour while styles 1 and 2 use the theme's
        // colorPrimaryDark attribute.
        putItem(resources, intent, "FA_STATUS_BAR_COLOUR" + StyleActivity.postPendStyle(1), android.R.attr.colorPrimaryDark);
        putItem(resources, intent, "FA_STATUS_BAR_COLOUR" + StyleActivity.postPendStyle(2), android.R.attr.colorPrimaryDark);

        // These zero defaults are written before the per-theme overrides at the end, because
        // putExtra replaces a value stored under the same key. Reordering would lose the light
        // status bar flags.
        intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(0), 0);
        intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(1), 0);
        intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(2), 0);

// Color: navigation bar
        putItem(resources, intent, "FA_NAV_BAR_COLOUR" + StyleActivity.postPendStyle(0), R.color.black);
        // Styles 0 and 1 keep a black navigation bar; only style 2 follows the theme colour.
        putItem(resources, intent, "FA_NAV_BAR_COLOUR" + StyleActivity.postPendStyle(1), R.color.black);
        putItem(resources, intent, "FA_NAV_BAR_COLOUR" + StyleActivity.postPendStyle(2), android.R.attr.colorPrimaryDark);

// Color: tool bar background and font color
        putItem(resources, intent, "FA_TOOLBAR_BKGND", android.R.attr.colorPrimary);
        // Attribute ids are sent with type "attr", so the receiver has to resolve them through a
        // theme rather than read them as plain colours.
        putItem(resources, intent, "FA_TOOLBAR_ICON", R.attr.clr_toolbar_icon);

// Color: overflow menu icon color
        putItem(resources, intent, "FA_OVERFLOW_ICON", R.attr.clr_toolbar_icon);

// tabs background and icon theme
        putItem(resources, intent, "FA_TABS_BKGND", R.drawable.btn_bar_bkgnd_material);
        putItem(resources, intent, "FA_TABS_ICON", R.color.tab_icon);
        putItem(resources, intent, "FA_TABS_TEXT", R.color.tab_text);

// Rotation for buttonbar
// 0 = 0, 1 = 180
        intent.putExtra("FA_ROTATE_BUTTONBAR" + StyleActivity.postPendStyle(0, 0), 0.0f);
        // The two-argument suffix keys rotation by two indices. With first index 0, second index 0
        // gives 0 degrees and 1 gives 180.
        intent.putExtra("FA_ROTATE_BUTTONBAR" + StyleActivity.postPendStyle(0, 1), 180.0f);
// Rotation for tabs
        intent.putExtra("FA_ROTATE_TABS" + StyleActivity.postPendStyle(0, 0), 0.0f);
        intent.putExtra("FA_ROTATE_TABS" + StyleActivity.postPendStyle(0, 1), 180.0f);

// Rotation for buttonbar, reversed
        intent.putExtra("FA_ROTATE_BUTTONBAR" + StyleActivity.postPendStyle(1, 0), 180.0f);
        // With first index 1 the angles are swapped, giving 180 for second index 0 and 0 for
        // second index 1.
        intent.putExtra("FA_ROTATE_BUTTONBAR" + StyleActivity.postPendStyle(1, 1), 0.0f);
// Rotation for tabs
        intent.putExtra("FA_ROTATE_TABS" + StyleActivity.postPendStyle(1, 0), 180.0f);
        intent.putExtra("FA_ROTATE_TABS" + StyleActivity.postPendStyle(1, 1), 0.0f);
// Padding for tabs
        putItem(resources, intent, "FA_TABS_PADDING_TOP" + StyleActivity.postPendStyle(0, 0), R.dimen.buttonbar_padding_top);
        // Top and bottom padding dimens swap between the two second-index values, matching the
        // flipped rotation.
        putItem(resources, intent, "FA_TABS_PADDING_TOP" + StyleActivity.postPendStyle(0, 1), R.dimen.buttonbar_padding_bottom);
        putItem(resources, intent, "FA_TABS_PADDING_BOTTOM" + StyleActivity.postPendStyle(0, 0), R.dimen.buttonbar_padding_bottom);
        putItem(resources, intent, "FA_TABS_PADDING_BOTTOM" + StyleActivity.postPendStyle(0, 1), R.dimen.buttonbar_padding_top);

        // For first index 1 the padding pairs are swapped again relative to first index 0, in step
        // with the reversed rotations.
        putItem(resources, intent, "FA_TABS_PADDING_TOP" + StyleActivity.postPendStyle(1, 0), R.dimen.buttonbar_padding_bottom);
        putItem(resources, intent, "FA_TABS_PADDING_TOP" + StyleActivity.postPendStyle(1, 1), R.dimen.buttonbar_padding_top);
        putItem(resources, intent, "FA_TABS_PADDING_BOTTOM" + StyleActivity.postPendStyle(1, 0), R.dimen.buttonbar_padding_top);
        putItem(resources, intent, "FA_TABS_PADDING_BOTTOM" + StyleActivity.postPendStyle(1, 1), R.dimen.buttonbar_padding_bottom);

// Pick which layout to show
// style 0: text tabs
        intent.putExtra("FA_TABS_TEXTVIEW_VIS" + StyleActivity.postPendStyle(0), View.VISIBLE);
        // Style 0 shows only the text view and hides the image, while style 1 below does the
        // opposite.
        intent.putExtra("FA_TABS_IMAGE_VIS" + StyleActivity.postPendStyle(0), View.GONE);
// style 1: icon tabs
        intent.putExtra("FA_TABS_TEXTVIEW_VIS" + StyleActivity.postPendStyle(1), View.GONE);
        intent.putExtra("FA_TABS_IMAGE_VIS" + StyleActivity.postPendStyle(1), View.VISIBLE);
        // Icon size keys are sent only with the style 0 suffix.
        putItem(resources, intent, "FA_TABS_ICON_WIDTH" + StyleActivity.postPendStyle(0), R.dimen.tabs_icon_width);
        putItem(resources, intent, "FA_TABS_ICON_HEIGHT" + StyleActivity.postPendStyle(0), R.dimen.tabs_icon_height);

// Drawables and colors for list view
        putItem(resources, intent, "FA_PLAY_ICON", R.drawable.list_indicator_play);
        putItem(resources, intent, "FA_PLAY_ICON_CLR", android.R.attr.colorAccent);
        putItem(resources, intent, "FA_DEFAULT_ALBUM", R.drawable.albumart_mp_unknown_list);
        putItem(resources, intent, "FA_CHECKBOX_BKGND", R.drawable.round_bkgnd);
        putItem(resources, intent, "FA_NO_ART", R.drawable.albumart_mp_unknown);

// Drawables for buttons and icons etc.
        putItem(resources, intent, "FA_ICON_CUR_PLAYLIST", R.drawable.ic_mp_current_playlist_btn2);
        putItem(resources, intent, "FA_ICON_SHUFFLE_OFF", R.drawable.ic_mp_shuffle_off_btn3);
        // Shuffle on and off carry the same drawable, and so do repeat all and repeat off.
        putItem(resources, intent, "FA_ICON_SHUFFLE_ON", R.drawable.ic_mp_shuffle_off_btn3);
        putItem(resources, intent, "FA_ICON_PARTY_SHUFFLE", R.drawable.ic_menu_party_shuffle2);
        putItem(resources, intent, "FA_ICON_REPEAT_ALL", R.drawable.repeat_mit3);
        putItem(resources, intent, "FA_ICON_REPEAT_ONCE", R.drawable.repeat_mit_once);
        putItem(resources, intent, "FA_ICON_REPEAT_OFF", R.drawable.repeat_mit3);
        // The on and off icon states are sent as colour attributes rather than drawables.
        putItem(resources, intent, "FA_ICON_OFF", android.R.attr.textColorSecondary);
        putItem(resources, intent, "FA_ICON_ON", android.R.attr.colorAccent);
        putItem(resources, intent, "FA_INFO_ICON", android.R.attr.colorAccent);

// Default button
        putItem(resources, intent, "FA_BUTTON", R.drawable.btn_default_mat_rounder);

// APC Button background
        putItem(resources, intent, "FA_APC_BUTTON" + StyleActivity.postPendStyle(0), R.drawable.btn_default_mat_clear);
// APC Button background
        putItem(resources, intent, "FA_APC_BUTTON" + StyleActivity.postPendStyle(1), R.drawable.btn_default_mat_rounder);
// APC background colors
        putItem(resources, intent, "FA_APC_BACKGROUND" + StyleActivity.postPendStyle(0), R.color.see_thru);
        // Style 0 uses a colour resource while style 1 uses an attribute, so the two styles carry
        // different ".TYPE" values.
        putItem(resources, intent, "FA_APC_BACKGROUND" + StyleActivity.postPendStyle(1), R.attr.clr_apc_background);
// APC Text Color
        putItem(resources, intent, "FA_APC_TEXT" + StyleActivity.postPendStyle(0), android.R.attr.textColorSecondary);
        putItem(resources, intent, "FA_APC_TEXT" + StyleActivity.postPendStyle(1), android.R.attr.textColorSecondary);
// APC Icons
putItem(resources, intent, "FA_ICON_PREV", R.drawable.ic_skip_previous_black_48px);
putItem(resources, intent, "FA_ICON_NEXT", R.drawable.ic_skip_next_black_48px);
        putItem(resources, intent, "FA_ICON_PLAY", R.drawable.play_arrow);
        putItem(resources, intent, "FA_ICON_PAUSE", R.drawable.pause);

        putItem(resources, intent, "FA_APC_ICON" + StyleActivity.postPendStyle(0), R.attr.clr_apc_icon);
        // Style 0 takes the icon colour from an attribute and style 1 from a fixed white colour
        // resource.
        putItem(resources, intent, "FA_APC_ICON" + StyleActivity.postPendStyle(1), R.color.white);
// APC ScaleType for artwork
        intent.putExtra("FA_APC_SCALE_TYPE" + StyleActivity.postPendStyle(0), ImageView.ScaleType.FIT_XY.ordinal());
        // The scale type is sent as the enum ordinal, so the receiver must map it back through
        // ImageView.ScaleType.values().
        intent.putExtra("FA_APC_SCALE_TYPE" + StyleActivity.postPendStyle(1), ImageView.ScaleType.FIT_CENTER.ordinal());

// Floating action button
        putItem(resources, intent, "FA_FAB_BACKGROUND", R.drawable.fab_background);
        putItem(resources, intent, "FA_FAB_PLAY", R.drawable.fab_play);
        putItem(resources, intent, "FA_FAB_PAUSE", R.drawable.fab_pause);
        putItem(resources, intent, "FA_FAB_ANIMATED_PLAY", R.drawable.animated_play);
        putItem(resources, intent, "FA_FAB_ANIMATED_PAUSE", R.drawable.animated_pause);

// Colour of lines
        putItem(resources, intent, "FA_XFADE_CLR", android.R.attr.colorAccent);

// visibility of Cross fades
        intent.putExtra("FA_XFADE_VIS" + StyleActivity.postPendStyle(0), View.GONE);
        // Cross fade visibility has four styles, 0 to 3, and only style 0 hides it.
        intent.putExtra("FA_XFADE_VIS" + StyleActivity.postPendStyle(1), View.VISIBLE);
        intent.putExtra("FA_XFADE_VIS" + StyleActivity.postPendStyle(2), View.VISIBLE);
        intent.putExtra("FA_XFADE_VIS" + StyleActivity.postPendStyle(3), View.VISIBLE);

// SA status bar and navBar
        putItem(resources, intent, "SA_FA_SB_STAND_IN" + StyleActivity.postPendStyle(0), R.color.sa_stat_nav_off);
        // Styles 1 and 2 get the "on" colour for the status bar, while style 0 gets "off".
        putItem(resources, intent, "SA_FA_SB_STAND_IN" + StyleActivity.postPendStyle(1), R.color.sa_stat_nav_on);
        putItem(resources, intent, "SA_FA_SB_STAND_IN" + StyleActivity.postPendStyle(2), R.color.sa_stat_nav_on);
        putItem(resources, intent, "SA_FA_NAV_STAND_IN" + StyleActivity.postPendStyle(0), R.color.sa_stat_nav_off);
        // For the navigation bar only style 2 gets the "on" colour, matching the nav bar colours
        // set above.
        putItem(resources, intent, "SA_FA_NAV_STAND_IN" + StyleActivity.postPendStyle(1), R.color.sa_stat_nav_off);
        putItem(resources, intent, "SA_FA_NAV_STAND_IN" + StyleActivity.postPendStyle(2), R.color.sa_stat_nav_on);

// SA Rah colors
        putItem(resources, intent, "SA_RAH_TINT", android.R.attr.colorPrimary);
// SA Theme2 top bar
        putItem(resources, intent, "SA_XFADE_LINE_1", android.R.attr.colorAccent);
// SA Theme2 bottom bar
        putItem(resources, intent, "SA_XFADE_LINE_2", android.R.attr.colorAccent);

// Additions, fab for shuffle
        putItem(resources, intent, "FA_SHUFFLE_BOX", android.R.attr.colorAccent);
        putItem(resources, intent, "FA_SHUFFLE_LINE", android.R.attr.colorPrimary);

// fudge for themes: a light status bar
        if (theme_name.equals("YellowAndPurple"))
          {
            // For these three theme names, styles 1 and 2 get the light status bar flag in place
            // of the 0 default. Style 0 keeps 0 alongside its fixed black status bar colour.
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(1), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(2), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          }

        // The name comparisons are exact and case-sensitive, so only these spellings get the
        // override.
        if (theme_name.equals("LimeAndBlue"))
          {
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(1), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(2), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          }

        // Each override block writes the same two keys; a theme needing the light flag needs its
        // name added as another block like these.
        if (theme_name.equals("LightGreenAndOrange"))
          {
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(1), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            intent.putExtra("FA_STATUS_BAR_SYSUI" + StyleActivity.postPendStyle(2), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          }

        // No branch in this method returns false.
        return true;
      }

// -----------------------------------------------------------------------------------------------------------
// Helper to put item into message
    private static void putItem(Resources resources, Intent intent, String key, int resourceID)
      {
        // getResourceTypeName yields the type part of the id, such as "color", "drawable", "dimen"
        // or "attr". It throws Resources.NotFoundException for an id that does not exist.
        String resourceTypeName = resources.getResourceTypeName(resourceID);
        // Each key gets a companion entry, so "FA_BUTTON" holds the drawable id and
        // "FA_BUTTON.TYPE" holds "drawable". The receiver uses the type to decide how to resolve
        // the id.
        intent.putExtra(key + ".TYPE", resourceTypeName);
        intent.putExtra(key, resourceID);
      }
  }
