/*
 * Robolectric tests of the style chooser and its static style helpers. open() builds StyleActivity
 * with a "componentname" extra, as a screen's menu would. The tests tap controls through click(),
 * which lets delayed work finish, and then read the preferences, the view state and the last
 * broadcast. lastStyle() checks that each change goes out as "elsatro.intent.action.STYLE" limited
 * to this package, and its "recreate" extra says whether the screen must be rebuilt. The static
 * tests call initStyles to load one package's style integers. applyStyle, postPendStyle and
 * styleLayout then map resource names and layouts by those integers, and shuffle rewrites them.
 */
package com.elsatro.fashionista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

    /**
     * Broadcasts sent by the chooser are read back from this app's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the chooser saves into; tests assert directly on these keys.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    // Opens the style chooser as the given screen's menu opens it.
    private StyleActivity open(Class<? extends Activity> from) {
        // Only the calling screen is passed. The holo tests choose the package through the
        // "themepackage" preference instead.
        Intent intent = new Intent().putExtra("componentname", new ComponentName(app, from));
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Each tap is followed by 1100 ms of simulated time, so animations and delayed saves posted by
     * the click have run before the caller checks anything.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1100);
    }

    /**
     * The Robolectric main looper is paused, so advancing its clock is what runs tasks due within
     * the given time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private boolean shown(Activity activity, int id) {
        return View.VISIBLE == activity.findViewById(id).getVisibility();
    }

    /**
     * The newest broadcast is taken. With none sent, get(-1) throws IndexOutOfBoundsException and
     * the test fails there.
     */
    private Intent lastStyle() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent style = sent.get(sent.size() - 1);
        assertEquals("elsatro.intent.action.STYLE", style.getAction());
        assertEquals("com.elsatro.fashionista", style.getPackage());
        return style;
    }

    /**
     * This assumes the background is a plain ColorDrawable; any other drawable fails the cast.
     */
    private int colour(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Which sections show depends on the calling screen and on the package.
     */
    @Test
    public void opensWithTheSectionsForThePackageAndTheScreenThatOpenedIt() {
        StyleActivity fromPlayer = open(MediaPlaybackActivity.class);
        int[] playerSections = {R.id.style_shuffle, R.id.style_stat_nav_bars_fa, R.id.style_bars_pos_fa,
                R.id.style_art_size_fa, R.id.style_xfade_fa, R.id.apc_stand_in};
        for (int id : playerSections) {
            assertTrue(shown(fromPlayer, id));
        }
        for (int id : new int[] {R.id.style_tabs_fa, R.id.style_albums, R.id.style_toolbar_holo, R.id.bars_apart_or_together}) {
            assertFalse(shown(fromPlayer, id));
        }
        // The window is 278 dp wide and 56% of the screen height in dp tall, truncated before
        // conversion. For example, a 640 dp screen gives 358.4, which becomes 358 dp.
        WindowManager.LayoutParams lp = fromPlayer.getWindow().getAttributes();
        assertEquals(OtherUtils.dipsToPixels(fromPlayer, 278), lp.width);
        assertEquals(OtherUtils.dipsToPixels(fromPlayer, (int) (OtherUtils.getScreenHeightDips(fromPlayer) * .56f)), lp.height);

        StyleActivity fromBrowser = open(AlbumBrowserActivity.class);
        for (int id : new int[] {R.id.style_tabs_fa, R.id.style_albums, R.id.style_bars_pos_fa, R.id.bars_apart_or_together}) {
            assertTrue(shown(fromBrowser, id));
        }
        assertFalse(shown(fromBrowser, R.id.style_art_size_fa));
        assertFalse(shown(fromBrowser, R.id.style_xfade_fa));

        // Holo shows its toolbar section but not the status and navigation section. The stored
        // value 1 is displayed as "2".
        prefs.edit().putString("themepackage", "elsatro.fashionistaholo").putInt("styletoolbarholo", 1).commit();
        StyleActivity holo = open(AlbumBrowserActivity.class);
        assertTrue(shown(holo, R.id.style_shuffle));
        assertTrue(shown(holo, R.id.style_toolbar_holo));
        assertFalse(shown(holo, R.id.style_stat_nav_bars_fa));
        assertEquals("2", ((TextView) holo.findViewById(R.id.holo_toolbar_number)).getText().toString());
    }

    @Test
    public void shuffleStylesTurnsItsPreferenceOnAndOff() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        // Each tap flips "shufflestyles" and the selected state of its mark together.
        click(activity, R.id.style_shuffle_layout);
        assertTrue(prefs.getBoolean("shufflestyles", false));
        assertTrue(activity.findViewById(R.id.style_shuffle_select).isSelected());
        click(activity, R.id.style_shuffle_layout);
        assertFalse(prefs.getBoolean("shufflestyles", true));
        assertFalse(activity.findViewById(R.id.style_shuffle_select).isSelected());
    }

    @Test
    public void statusAndNavigationBarsCycleWithTheStandInsFollowing() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        int off = app.getColor(R.color.sa_stat_nav_off);
        int on = app.getColor(R.color.sa_stat_nav_on);
        assertFalse(activity.findViewById(R.id.nav_stand_in_holder_fa).isEnabled());
        assertTrue(shown(activity, R.id.not_available));

        click(activity, R.id.nav_stand_in_holder_fa);
        assertEquals(0, prefs.getInt("stylestatnavfa", -1));
        click(activity, R.id.sb_stand_in_holder_fa);
        assertEquals(1, prefs.getInt("stylestatnavfa", -1));
        // Bar colour changes are sent without recreate.
        assertFalse(lastStyle().getBooleanExtra("recreate", true));
        assertEquals(on, colour(activity, R.id.sb_stand_in_fa));
        assertEquals(off, colour(activity, R.id.nav_stand_in_fa));
        assertTrue(activity.findViewById(R.id.sb_stand_in_holder_fa).isSelected());
        assertFalse(shown(activity, R.id.not_available));

        click(activity, R.id.nav_stand_in_holder_fa);
        assertEquals(2, prefs.getInt("stylestatnavfa", -1));
        assertEquals(on, colour(activity, R.id.nav_stand_in_fa));
        click(activity, R.id.nav_stand_in_holder_fa);
        assertEquals(1, prefs.getInt("stylestatnavfa", -1));
        click(activity, R.id.nav_stand_in_holder_fa);
        click(activity, R.id.sb_stand_in_holder_fa);
        assertEquals(0, prefs.getInt("stylestatnavfa", -1));
        assertEquals(off, colour(activity, R.id.sb_stand_in_fa));
    }

    @Test
    public void barsPositionAndApartTogetherMoveTheStandIns() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        View toolbar = activity.findViewById(R.id.toolbar_stand_in);
        View buttonBar = activity.findViewById(R.id.buttonbar_stand_in);
        ImageView arrow = (ImageView) activity.findViewById(R.id.switch_bars_pos);
        int delta = OtherUtils.dipsToPixels(activity, 48);

        click(activity, R.id.switch_bars_pos);
        assertEquals(1, prefs.getInt("stylebarsposfa", 0));
        assertEquals(-delta, toolbar.getTranslationY(), 0.5f);
        assertEquals(delta, buttonBar.getTranslationY(), 0.5f);
        // Swapping bar positions needs the screen rebuilt, so recreate is true.
        assertTrue(lastStyle().getBooleanExtra("recreate", false));
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        click(activity, R.id.bars_apart_or_together);
        assertEquals(1, prefs.getInt("styleaparttogetherfa", 0));
        // With bars together the button bar sits 12 dp minus 1 dp down. Each amount is converted
        // separately, matching how the expected offset is rounded.
        assertEquals(OtherUtils.dipsToPixels(activity, 12) - OtherUtils.dipsToPixels(activity, 1), buttonBar.getTranslationY(), 0.5f);
        assertEquals("*", ((TextView) activity.findViewById(R.id.bars_apart_or_together)).getText().toString());

        // Swapping back returns the toolbar to its resting place and the arrow to pointing up.
        click(activity, R.id.switch_bars_pos);
        assertEquals(0, prefs.getInt("stylebarsposfa", 1));
        assertEquals(0, toolbar.getTranslationY(), 0.5f);
        assertEquals(R.drawable.arrow_upward, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /**
     * From the album browser, the tab choice is saved without recreate, while switching the album
     * list to a grid is saved with recreate.
     */
    @Test
    public void tabsAndAlbumsAreSavedAndShown() {
        StyleActivity activity = open(AlbumBrowserActivity.class);
        assertTrue(shown(activity, R.id.sel_icon_and_text));
        click(activity, R.id.icon_only);
        assertEquals(1, prefs.getInt("styletabsfa", 0));
        assertFalse(lastStyle().getBooleanExtra("recreate", true));
        assertTrue(shown(activity, R.id.sel_icon_only));
        assertFalse(shown(activity, R.id.sel_icon_and_text));

        assertTrue(activity.findViewById(R.id.sel_album_list).isSelected());
        click(activity, R.id.style_albums_grid);
        assertEquals(1, prefs.getInt("stylealbums", 0));
        assertTrue(lastStyle().getBooleanExtra("recreate", false));
        assertTrue(activity.findViewById(R.id.sel_album_grid).isSelected());
        assertFalse(activity.findViewById(R.id.sel_album_list).isSelected());
    }

    /**
     * Growing the art scales the grow view by 1.5 and swaps the plus icon for minus. The restore
     * hint is visible 850 ms after the click's own 1100 ms, and invisible 150 ms later.
     */
    @Test
    public void artSizeZoomsAndTheHintBlinksInPortrait() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        ImageView zoom = (ImageView) activity.findViewById(R.id.art_size_zoom);
        View grow = activity.findViewById(R.id.art_size_grow);
        View hint = activity.findViewById(R.id.restore_art_hint);
        assertEquals(R.drawable.art_size_plus, shadowOf(zoom.getDrawable()).getCreatedFromResId());

        click(activity, R.id.art_size_zoom);
        assertEquals(1, prefs.getInt("styleartsizefa", 0));
        assertEquals(1.5f, grow.getScaleX(), 0.01f);
        assertTrue(lastStyle().getBooleanExtra("recreate", false));
        assertEquals(R.drawable.art_size_minus, shadowOf(zoom.getDrawable()).getCreatedFromResId());
        idle(850);
        assertTrue(hint.getVisibility() == View.VISIBLE);
        idle(150);
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // Shrinking back resets the scale, and the hint then stays hidden.
        click(activity, R.id.art_size_zoom);
        assertEquals(0, prefs.getInt("styleartsizefa", 1));
        assertEquals(1f, grow.getScaleX(), 0.01f);
        idle(850);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    /**
     * Five clicks' worth of states over four taps: stylecrossfadefa goes 1, 2, 3 and then wraps to
     * 0, labelled "5", "10", "15" and empty. The icon is minus only at 3, the last value before
     * the wrap.
     */
    @Test
    public void crossFadeCyclesThroughItsTimes() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        TextView time = (TextView) activity.findViewById(R.id.xfade_time);
        ImageView plusMinus = (ImageView) activity.findViewById(R.id.xfade_plus_minus);
        // The result is dropped here. Inside the loop it is expected true only right after the
        // first step, which turns cross-fade on from off.
        MusicUtils.endXFadeLook();
        String[] labels = {"5", "10", "15", ""};
        for (int i = 1; i <= 4; i++) {
            click(activity, R.id.xfade_plus_minus);
            assertEquals(i % 4, prefs.getInt("stylecrossfadefa", -1));
            assertEquals(labels[i - 1], time.getText().toString());
            assertEquals(1 == i, MusicUtils.endXFadeLook());
            assertEquals(3 == i ? R.drawable.art_size_minus : R.drawable.art_size_plus,
                    shadowOf(plusMinus.getDrawable()).getCreatedFromResId());
        }
        // After the wrap to 0 the first line's scale is back at 1.
        assertEquals(1f, activity.findViewById(R.id.xfade_line1).getScaleX(), 0.01f);
        // Cross-fade changes are sent without recreate.
        assertFalse(lastStyle().getBooleanExtra("recreate", true));
    }

    @Test
    public void holoToolbarMenuPicksItsStyle() {
        prefs.edit().putString("themepackage", "elsatro.fashionistaholo").commit();
        StyleActivity activity = open(AlbumBrowserActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.holo_example_toolbar);
        // Menu item "style 2" stores 1 and shows "2", so the label is the stored value plus one.
        // The change is sent without recreate.
        toolbar.getMenu().performIdentifierAction(R.id.menu_tb_style_2, 0);
        assertEquals(1, prefs.getInt("styletoolbarholo", 0));
        assertEquals("2", ((TextView) activity.findViewById(R.id.holo_toolbar_number)).getText().toString());
        assertFalse(lastStyle().getBooleanExtra("recreate", true));
        toolbar.getMenu().performIdentifierAction(R.id.menu_tb_style_1, 0);
        assertEquals("1", ((TextView) activity.findViewById(R.id.holo_toolbar_number)).getText().toString());
    }

    /**
     * The theme button starts the theme chooser with window parameters of the same width in a
     * "chooserbundle", passes the calling screen on, and finishes the style chooser.
     */
    @Test
    public void themeButtonOpensTheThemeChooserInThisWindow() {
        StyleActivity activity = open(MediaPlaybackActivity.class);
        activity.findViewById(R.id.theme).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        WindowManager.LayoutParams params = started.getBundleExtra("chooserbundle").getParcelable("layoutparams");
        assertEquals(activity.getWindow().getAttributes().width, params.width);
        assertEquals(MediaPlaybackActivity.class.getName(),
                ((ComponentName) started.getParcelableExtra("componentname")).getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyStyleSuffixesTheStyledKeysOfItsPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Stored values: stat-nav 2, bars position 1, tabs 1, cross-fade 3 and holo toolbar 1.
        prefs.edit().putInt("stylestatnavfa", 2).putInt("stylebarsposfa", 1).putInt("styletabsfa", 1)
                .putInt("stylecrossfadefa", 3).putInt("styletoolbarholo", 1).commit();
        // For the main package, keys get ".S" plus their style value. FA_ROTATE_TABS also gets a
        // ".T" part. FA_TOOLBAR_BKGND and FA_ICON_PLAY stay unchanged.
        StyleActivity.initStyles(activity, "com.elsatro.fashionista");
        assertEquals("FA_STATUS_BAR_COLOUR.S2", StyleActivity.applyStyle("FA_STATUS_BAR_COLOUR"));
        assertEquals("FA_ROTATE_TABS.S1.T0", StyleActivity.applyStyle("FA_ROTATE_TABS"));
        assertEquals("FA_TABS_IMAGE_VIS.S1", StyleActivity.applyStyle("FA_TABS_IMAGE_VIS"));
        assertEquals("FA_APC_ICON.S1", StyleActivity.applyStyle("FA_APC_ICON"));
        assertEquals("FA_XFADE_VIS.S3", StyleActivity.applyStyle("FA_XFADE_VIS"));
        assertEquals("FA_TOOLBAR_BKGND", StyleActivity.applyStyle("FA_TOOLBAR_BKGND"));
        assertEquals("FA_ICON_PLAY", StyleActivity.applyStyle("FA_ICON_PLAY"));

        // For holo, only the toolbar background is suffixed. The bars position reads 0 despite the
        // stored 1, while cross-fade keeps 3.
        StyleActivity.initStyles(activity, "elsatro.fashionistaholo");
        assertEquals("FA_TOOLBAR_BKGND.S1", StyleActivity.applyStyle("FA_TOOLBAR_BKGND"));
        assertEquals("FA_STATUS_BAR_COLOUR", StyleActivity.applyStyle("FA_STATUS_BAR_COLOUR"));
        assertEquals(0, StyleActivity.mStyleBarsPosFa);
        assertEquals(3, StyleActivity.mStyleCrossFadeFa);

        // For the classic package the bars position and albums load as -1, and cross-fade keys are
        // left plain.
        StyleActivity.initStyles(activity, "elsatro.fashionistaclassic");
        assertEquals(-1, StyleActivity.mStyleBarsPosFa);
        assertEquals(-1, StyleActivity.mStyleAlbums);
        assertEquals("FA_XFADE_VIS", StyleActivity.applyStyle("FA_XFADE_VIS"));
    }

    @Test
    public void postPendStyleAndStyleLayout() {
        // One argument gives ".S1" to ".S6" style suffixes; 0, 7 and -1 give nothing. With two
        // arguments, the second adds ".T" for 0 and 3 but is dropped for -1.
        assertEquals("", StyleActivity.postPendStyle(0));
        assertEquals(".S6", StyleActivity.postPendStyle(6));
        assertEquals("", StyleActivity.postPendStyle(7));
        assertEquals("", StyleActivity.postPendStyle(-1));
        assertEquals(".T0", StyleActivity.postPendStyle(0, 0));
        assertEquals(".S2.T0", StyleActivity.postPendStyle(2, -1));
        assertEquals(".S1.T3", StyleActivity.postPendStyle(1, 3));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Each row is {bars position, apart or together, expected layout}. All four combinations
        // replace the album-list layout, while the player layout passes through unchanged.
        int[][] layouts = {{0, 0, R.layout.media_picker_activity}, {0, 1, R.layout.media_picker_tog},
                {1, 0, R.layout.media_picker_rev}, {1, 1, R.layout.media_picker_rev_tog}};
        for (int[] l : layouts) {
            prefs.edit().putInt("stylebarsposfa", l[0]).putInt("styleaparttogetherfa", l[1]).commit();
            StyleActivity.initStyles(activity, "com.elsatro.fashionista");
            assertEquals(l[2], StyleActivity.styleLayout(R.layout.media_picker_activity));
            assertEquals(R.layout.audio_player, StyleActivity.styleLayout(R.layout.audio_player));
        }
    }

    @Test
    public void shuffleChangesSomeStyleOfThisAppsPackageOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String[] keys = {"stylestatnavfa", "stylebarsposfa", "styletabsfa", "stylealbums", "styleartsizefa",
                "styleaparttogetherfa", "stylecrossfadefa"};
        // Each test starts with empty preferences, so the empty map shows that shuffle for the
        // holo package writes nothing.
        StyleActivity.shuffle(activity, "elsatro.fashionistaholo");
        assertTrue(prefs.getAll().isEmpty());

        prefs.edit().putInt("stylecrossfadefa", 2).commit();
        for (int round = 0; round < 5; round++) {
            // Styles are reloaded from preferences before each shuffle. Every round must change
            // some value yet keep cross-fade at 2 and stay within stat-nav 2 and bars position 1.
            StyleActivity.initStyles(activity, "com.elsatro.fashionista");
            String before = prefs.getAll().toString();
            StyleActivity.shuffle(activity, "com.elsatro.fashionista");
            assertNotEquals(before, prefs.getAll().toString());
            assertEquals(2, prefs.getInt("stylecrossfadefa", -1));
            assertTrue(prefs.getInt("stylestatnavfa", -1) <= 2);
            assertTrue(prefs.getInt("stylebarsposfa", -1) <= 1);
        }
        // After the rounds, every one of the seven style keys has been written, and no theme
        // package has been.
        for (String key : keys) {
            assertTrue(key, prefs.contains(key));
        }
        assertNull(prefs.getString("themepackage", null));
    }
}
