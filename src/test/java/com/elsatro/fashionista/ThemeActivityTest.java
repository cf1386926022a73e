/*
 * Robolectric tests for the theme chooser and for the static helpers that apply the saved theme to
 * views and windows. Each test first writes the default shared preferences: theme name, theme
 * package or style numbers. It then starts activities through start, which also runs queued
 * main-looper work before any assertion. Expected colours come from attrColour, which resolves an
 * attribute against the style of the same name, so the checks follow the theme resources rather
 * than fixed numbers. Two tests chain activities: the style chooser opens the theme chooser, and
 * the theme chooser's style button opens the style chooser again, carrying the window attributes
 * across.
 */
package com.elsatro.fashionista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so values written here stay within one
     * test.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The intent may be null. setup drives the activity through create, start, resume and visible.
     * Idling the main looper afterwards lets posted layout and theming work finish before the
     * caller reads views.
     */
    private static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    // The theme chooser, started as the style chooser's theme button starts it from the player.
    private ThemeActivity openFromStyleChooser() {
        // The style chooser reads the componentname extra to learn which screen it was opened for.
        Intent intent = new Intent().putExtra("componentname", new ComponentName(app, MediaPlaybackActivity.class));
        StyleActivity style = start(StyleActivity.class, intent);
        // Under Robolectric the click only records the next intent. The chooser is then started by
        // hand from that intent, so it gets the extras the style chooser put on it.
        style.findViewById(R.id.theme).performClick();
        return start(ThemeActivity.class, shadowOf(style).getNextStartedActivity());
    }

    /**
     * Builds a new row view from the adapter at the theme's list index, so it reflects the
     * adapter's current state, such as the mark moved by a tap. The name must be one of the listed
     * themes.
     */
    private static View row(ThemeActivity chooser, String name) {
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        return list.getAdapter().getView(ThemeActivity.getThemeNumber(name), null, list);
    }

    /**
     * Builds a new theme from the style whose name is the theme name; the service test checks that
     * every listed theme has such a style. getColor gives 0 when the attribute is unset.
     */
    private int attrColour(String themeName, int attr) {
        android.content.res.Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(app.getResources().getIdentifier(themeName, "style", app.getPackageName()), true);
        return theme.obtainStyledAttributes(new int[] {attr}).getColor(0, 0);
    }

    @Test
    public void chooserListsTheThemesWithTheSavedOneMarkedInTheStyleChoosersWindow() {
        // Saved before the chooser opens, so its first layout already marks this theme.
        prefs.edit().putString("themename", "PinkAndGreen").commit();
        ThemeActivity chooser = openFromStyleChooser();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        // Nine rows, the same count the service reports for request 100.
        assertEquals(9, list.getAdapter().getCount());
        View pink = row(chooser, "PinkAndGreen");
        assertEquals("PinkAndGreen", ((TextView) pink.findViewById(R.id.theme_name)).getText().toString());
        assertEquals(View.VISIBLE, pink.findViewById(R.id.theme_choice_indicator).getVisibility());
        assertEquals(View.INVISIBLE, row(chooser, "GreenAndRed").findViewById(R.id.theme_choice_indicator).getVisibility());
        // Each row's two swatches show the theme's primary and accent colours.
        assertEquals(attrColour("PinkAndGreen", android.R.attr.colorPrimary),
                ((ColorDrawable) pink.findViewById(R.id.primary_colour).getBackground()).getColor());
        assertEquals(attrColour("PinkAndGreen", android.R.attr.colorAccent),
                ((ColorDrawable) pink.findViewById(R.id.secondary_colour).getBackground()).getColor());
        // The style chooser's window params carry over.
        assertEquals(OtherUtils.dipsToPixels(chooser, 278), chooser.getWindow().getAttributes().width);
    }

    @Test
    public void tappingAThemeSavesItAndTellsTheApp() {
        ThemeActivity chooser = openFromStyleChooser();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        int brown = ThemeActivity.getThemeNumber("BrownAndLime");
        // Position and id are both the theme's index in the list.
        list.performItemClick(row(chooser, "BrownAndLime"), brown, brown);

        // A tap stores both the name and this app's package, and getThemePackage then builds from
        // the new values.
        assertEquals("BrownAndLime", ThemeActivity.getSavedThemeName(app));
        assertEquals("com.elsatro.fashionista", ThemeActivity.getSavedThemePackage(app));
        assertEquals("BrownAndLime", ThemeActivity.getThemePackage(chooser).getThemeName());
        // Rows rebuilt after the tap show the mark on the new choice only, and the chooser's own
        // content view takes the new background.
        assertEquals(View.VISIBLE, row(chooser, "BrownAndLime").findViewById(R.id.theme_choice_indicator).getVisibility());
        assertEquals(View.INVISIBLE, row(chooser, "DEFAULT_THEME").findViewById(R.id.theme_choice_indicator).getVisibility());
        assertEquals(attrColour("BrownAndLime", android.R.attr.colorBackground),
                ((ColorDrawable) chooser.findViewById(R.id.content_view).getBackground()).getColor());

        // The newest broadcast is the theme-change notice, addressed to this package only.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("elsatro.fashionista.THEMECHANGE", changed.getAction());
        assertEquals("com.elsatro.fashionista", changed.getPackage());

        // An intent with no extras still gets a reply holding the saved theme's name, here the one
        // just tapped.
        Intent ask = new Intent();
        Robolectric.buildService(ThemeService.class, ask).create().get().onHandleIntent(ask);
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("BrownAndLime", sent.get(sent.size() - 1).getStringExtra("themename"));
    }

    @Test
    public void styleButtonHandsTheWindowOnToTheStyleChooser() {
        // The saved theme package belongs to another app. The chooser must hand it on to the style
        // chooser unchanged.
        prefs.edit().putString("themepackage", "elsatro.fashionistaholo").commit();
        Intent intent = new Intent().putExtra("componentname", new ComponentName(app, AlbumBrowserActivity.class));
        // Started directly with the album browser as the target, with no style chooser before it.
        ThemeActivity chooser = start(ThemeActivity.class, intent);
        assertEquals(OtherUtils.dipsToPixels(chooser, 278), chooser.getWindow().getAttributes().width);
        // The width is changed here to show that the style chooser takes the chooser's current
        // window attributes rather than computing its own.
        chooser.getWindow().getAttributes().width = 123;

        chooser.findViewById(R.id.style).performClick();
        // The chooser finishes itself when it hands over.
        assertTrue(chooser.isFinishing());
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("elsatro.fashionistaholo", started.getStringExtra("themepackage"));
        StyleActivity style = start(StyleActivity.class, started);
        assertEquals(123, style.getWindow().getAttributes().width);
        // The album-browser target survives the handover, so the style chooser shows its album
        // row.
        assertEquals(View.VISIBLE, style.findViewById(R.id.style_albums).getVisibility());
    }

    @Test
    public void applyThemeSetsEachKindOfItemAsTheStyleSays() {
        // Each item kind has its own style number. With these values the crossfade bar shows, tabs
        // show icons without labels, and the button bar and tabs are turned over, as asserted
        // below.
        prefs.edit().putString("themename", "GreenAndRed").putInt("stylecrossfadefa", 2).putInt("styletabsfa", 1)
                .putInt("styleaparttogetherfa", 1).commit();
        MediaPlaybackActivity player = start(MediaPlaybackActivity.class, null);
        int primary = attrColour("GreenAndRed", android.R.attr.colorPrimary);
        int accent = attrColour("GreenAndRed", android.R.attr.colorAccent);
        assertEquals(primary, ((ColorDrawable) player.findViewById(R.id.toolbar).getBackground()).getColor());
        ImageView album = (ImageView) player.findViewById(R.id.album);
        // getCreatedFromResId tells which drawable resource the theme put on the view.
        assertEquals(R.drawable.albumart_mp_unknown, shadowOf(album.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.FIT_XY, album.getScaleType());
        ImageView play = (ImageView) player.findViewById(R.id.pause);
        assertEquals(R.drawable.play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The play icon is tinted from the theme's own clr_apc_icon attribute, not from the accent
        // colour.
        assertEquals(attrColour("GreenAndRed", R.attr.clr_apc_icon), play.getImageTintList().getDefaultColor());
        ProgressBar xfade = (ProgressBar) player.findViewById(R.id.xfade_progress);
        assertEquals(View.VISIBLE, xfade.getVisibility());
        assertEquals(accent, xfade.getProgressTintList().getDefaultColor());

        AlbumBrowserActivity browser = start(AlbumBrowserActivity.class, null);
        View buttonBar = browser.findViewById(R.id.buttonbar);
        assertEquals(R.drawable.btn_bar_bkgnd_material, shadowOf(buttonBar.getBackground()).getCreatedFromResId());
        // The button bar and each tab are rotated 180 degrees, and a tab's top padding takes the
        // button bar's bottom padding value.
        assertEquals(180f, buttonBar.getRotation(), 0f);
        assertEquals(180f, browser.findViewById(R.id.albumtab).getRotation(), 0f);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.buttonbar_padding_bottom),
                browser.findViewById(R.id.albumtab).getPaddingTop());
        ImageView icon = (ImageView) browser.findViewById(R.id.albumtab_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Icon-only tabs use the tab_icon colour and the tabs icon width, and hide the label.
        assertEquals(app.getColor(R.color.tab_icon), icon.getImageTintList().getDefaultColor());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.tabs_icon_width), icon.getLayoutParams().width);
        assertEquals(View.GONE, browser.findViewById(R.id.albumtab_tv).getVisibility());
    }

    @Test
    public void barsColoursFollowTheStatNavStyle() {
        prefs.edit().putString("themename", "YellowAndPurple").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeActivity.applySetStatusBarColor(activity);
        ThemeActivity.applySetNavigationBarColor(activity);
        // With no stat-nav style saved, both bars are black and no system UI flags are set.
        assertEquals(0xff000000, activity.getWindow().getStatusBarColor());
        assertEquals(0xff000000, activity.getWindow().getNavigationBarColor());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());

        prefs.edit().putInt("stylestatnavfa", 2).commit();
        // initStyles runs after the new stat-nav value is saved and before the bars are coloured
        // again.
        StyleActivity.initStyles(activity, "com.elsatro.fashionista");
        ThemeActivity.applySetStatusBarColor(activity);
        ThemeActivity.applySetNavigationBarColor(activity);
        int primaryDark = attrColour("YellowAndPurple", android.R.attr.colorPrimaryDark);
        assertEquals(primaryDark, activity.getWindow().getStatusBarColor());
        assertEquals(primaryDark, activity.getWindow().getNavigationBarColor());
        // With style 2 this theme also sets the light status bar flag. The service test shows
        // PinkAndGreen gets 0 for the same style.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void anotherPackagesThemeHasNoDataAndLeavesViewsAlone() {
        prefs.edit().putString("themepackage", "elsatro.fashionistaholo").putString("themename", "Holo").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemePackage tp = ThemeActivity.getThemePackage(activity);
        // Without theme data every lookup gives its empty value: colour 0, a null drawable,
        // visibility -1.
        assertFalse(tp.themeData());
        assertEquals(0, tp.getColour("FA_TOOLBAR_BKGND"));
        assertNull(tp.getDrawable("FA_NO_ART"));
        assertEquals(-1, tp.getVisibility("FA_XFADE_VIS"));

        ImageView view = new ImageView(activity);
        // The view's id decides which themed item applyTheme treats it as.
        view.setId(R.id.restore_art_hint);
        view.setBackgroundColor(0xff123456);
        // Another package's theme leaves the background and the tint as they were.
        ThemeActivity.applyTheme(view);
        assertEquals(0xff123456, ((ColorDrawable) view.getBackground()).getColor());
        assertNull(view.getImageTintList());

        // Back on this package's default theme, the same view is tinted with the primary colour.
        prefs.edit().putString("themepackage", "com.elsatro.fashionista").putString("themename", "DEFAULT_THEME").commit();
        ThemeActivity.applyTheme(view);
        assertEquals(attrColour("DEFAULT_THEME", android.R.attr.colorPrimary), view.getImageTintList().getDefaultColor());
    }

    @Test
    public void tintPrefersAColourStateList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FA_ICON_OFF resolves to a colour state list, not a single colour.
        ColorStateList secondary = ThemeActivity.getThemePackage(activity).getColourStateList("FA_ICON_OFF");
        assertNotNull(secondary);
        ImageView view = new ImageView(activity);
        view.setId(R.id.curplaylist);
        ThemeActivity.applyTheme(view);
        // The fallbacks differ, 0 and 1, so the check cannot pass when neither list has a colour
        // for the disabled state.
        assertEquals(secondary.getColorForState(new int[] {-android.R.attr.state_enabled}, 0),
                view.getImageTintList().getColorForState(new int[] {-android.R.attr.state_enabled}, 1));
    }
}
