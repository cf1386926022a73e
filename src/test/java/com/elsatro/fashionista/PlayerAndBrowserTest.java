/*
 * Robolectric tests that drive the player and the album browser through the app's default shared
 * preferences and the "elsatro.intent.action.STYLE" broadcast, then check view geometry,
 * visibility and child order. A test writes style integers under keys such as "stylebarsposfa" and
 * then calls start(), which runs the full lifecycle and drains the main looper so that layout and
 * posted work are done before any assertion. sendStyle() broadcasts a style change. With
 * "recreate" false the live activity keeps its views; with true the controller ends up holding a
 * new instance, so views must be looked up again. The album test feeds albums from a temporary
 * file named by the "albums" system property.
 */
package com.elsatro.fashionista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndBrowserTest {

    /**
     * The app under test; broadcasts sent through it reach the activities' receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences, where the tests put the style keys that the activities are expected to
     * lay themselves out by.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup() takes the activity through create, start, resume and visible. The looper is then
     * idled so that work the activity posts has run and sizes are final. The controller is
     * returned rather than the activity so that a test can see a recreated instance through get().
     */
    private <T extends Activity> ActivityController<T> start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * setPackage keeps the broadcast inside this app. Idling right after makes the receivers run
     * before the caller asserts anything.
     */
    private void sendStyle(boolean recreate) {
        app.sendBroadcast(new Intent("elsatro.intent.action.STYLE").setPackage(app.getPackageName()).putExtra("recreate", recreate));
        ShadowLooper.idleMainLooper();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Default portrait layout: the toolbar ends at the root's bottom edge, the player controls sit
     * right on top of it, and the square art is above them.
     */
    @Test
    public void playerIsLaidOutInPortraitWithTheBarsBelow() {
        Activity player = start(MediaPlaybackActivity.class).get();
        View root = view(player, R.id.content_view);
        View toolbar = view(player, R.id.toolbar);
        View apc = view(player, R.id.audio_player_common);
        View album = view(player, R.id.album);
        assertEquals(root.getHeight(), toolbar.getBottom());
        assertEquals(toolbar.getTop(), apc.getBottom());
        assertEquals(album.getWidth(), album.getHeight());
        assertTrue(album.getBottom() < apc.getTop());
        assertEquals(View.GONE, view(player, R.id.xfade_progress).getVisibility());
        // The mask keeps only the RGB bits, so any alpha passes and only the colour must be black.
        assertEquals(0, player.getWindow().getStatusBarColor() & 0xffffff);
        assertEquals("Fashionista", ((Toolbar) toolbar).getTitle().toString());

        // A tall screen leaves room below the column: the art keeps its full size, the buttons under it.
        RuntimeEnvironment.setQualifiers("w360dp-h900dp");
        // The new qualifiers apply only to activities built after the call, so a second player is
        // started to see them.
        player = start(MediaPlaybackActivity.class).get();
        album = view(player, R.id.album);
        // Top equal to left means the art is inset from the top by the same amount as from the
        // side.
        assertEquals(album.getTop(), album.getLeft());
        assertTrue(view(player, R.id.audioplayerbuttons).getTop() > album.getBottom());
    }

    /**
     * stylebarsposfa 1 puts the toolbar on top and the controls at the bottom. styleartsizefa 1
     * makes the art fill the full width and the whole gap between the bars.
     */
    @Test
    public void reversedBarsAndBigArt() {
        prefs.edit().putInt("stylebarsposfa", 1).putInt("styleartsizefa", 1).commit();
        MediaPlaybackActivity player = start(MediaPlaybackActivity.class).get();
        View root = view(player, R.id.content_view);
        View toolbar = view(player, R.id.toolbar);
        View apc = view(player, R.id.audio_player_common);
        View album = view(player, R.id.album);
        assertEquals(0, toolbar.getTop());
        assertEquals(root.getHeight(), apc.getBottom());
        assertEquals(0, album.getLeft());
        assertEquals(root.getWidth(), album.getRight());
        assertEquals(toolbar.getBottom(), album.getTop());
        assertEquals(apc.getTop(), album.getBottom());
        // The layout still reports the rectangle the art would take at normal size. That rectangle
        // is square and narrower than the enlarged art.
        Rect normal = ((MediaPlaybackLayout) root).getNormalAlbumArt();
        assertEquals(normal.width(), normal.height());
        assertTrue(normal.width() < album.getWidth());
    }

    /**
     * In landscape the square art is left of the buttons, curplaylist and shuffle share one row,
     * and the album info lies below the buttons.
     */
    @Test
    @Config(qualifiers = "land")
    public void playerInLandscapeHasTheArtBesideTheButtons() {
        Activity player = start(MediaPlaybackActivity.class).get();
        View album = view(player, R.id.album);
        View buttons = view(player, R.id.audioplayerbuttons);
        assertEquals(album.getWidth(), album.getHeight());
        assertTrue(album.getRight() < buttons.getLeft());
        assertEquals(view(player, R.id.curplaylist).getTop(), view(player, R.id.shuffle).getTop());
        assertTrue(view(player, R.id.album_info).getTop() > buttons.getBottom());

        // With big art in landscape, the art runs from the left edge right up to the controls.
        prefs.edit().putInt("styleartsizefa", 1).commit();
        player = start(MediaPlaybackActivity.class).get();
        assertEquals(0, view(player, R.id.album).getLeft());
        assertEquals(view(player, R.id.album).getRight(), view(player, R.id.audio_player_common).getLeft());
    }

    @Test
    public void menuOpensBothChoosersNamingThePlayer() {
        Activity player = start(MediaPlaybackActivity.class).get();
        Toolbar toolbar = (Toolbar) view(player, R.id.toolbar);
        Class<?>[] choosers = {StyleActivity.class, ThemeActivity.class};
        int[] items = {R.id.menu_style, R.id.menu_choose_theme};
        // items[i] and choosers[i] are paired by index. getNextStartedActivity removes the intent
        // it returns, so each pass reads only the launch its own menu action caused.
        for (int i = 0; i < 2; i++) {
            toolbar.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadowOf(player).getNextStartedActivity();
            assertEquals(choosers[i].getName(), started.getComponent().getClassName());
            assertEquals(new ComponentName(player, MediaPlaybackActivity.class), started.getParcelableExtra("componentname"));
            assertEquals("com.elsatro.fashionista", started.getStringExtra("themepackage"));
        }
    }

    @Test
    public void styleAndThemeChangesReachThePlayer() {
        ActivityController<MediaPlaybackActivity> controller = start(MediaPlaybackActivity.class);
        MediaPlaybackActivity player = controller.get();
        // Cross-fade turned on in the style chooser that the player's menu opens.
        ((Toolbar) view(player, R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_style, 0);
        // The chooser is built from the intent the player started, so it gets the same
        // "componentname" and "themepackage" extras as a real launch.
        StyleActivity chooser = Robolectric.buildActivity(StyleActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        chooser.findViewById(R.id.xfade_plus_minus).performClick();
        // Advancing 300 ms lets the chooser's delayed save and broadcast reach the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Turning cross-fade on must not recreate the player; it must show the cross-fade bar
        // full.
        assertSame(player, controller.get());
        ProgressBar xfade = (ProgressBar) view(player, R.id.xfade_progress);
        assertEquals(View.VISIBLE, xfade.getVisibility());
        assertEquals(xfade.getMax(), xfade.getProgress());
        // The progress is emptied by hand before the next broadcast. Still reading 0 afterwards
        // shows that an update without recreate does not refill it.
        xfade.setProgress(0);
        sendStyle(false);
        assertEquals(0, xfade.getProgress());

        // With recreate true the controller holds a new instance, so player is re-read before the
        // theme broadcast is checked.
        sendStyle(true);
        assertNotSame(player, controller.get());
        player = controller.get();
        app.sendBroadcast(new Intent("elsatro.fashionista.THEMECHANGE").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNotSame(player, controller.get());

        // Not while it does not show.
        player = controller.get();
        // The activity is only paused, not stopped, and a recreating style broadcast must still
        // leave it in place.
        controller.pause();
        sendStyle(true);
        assertSame(player, controller.get());
    }

    /**
     * Only the presence of the keys is checked, since the shuffle may write any allowed value.
     */
    @Test
    public void shuffleStylesShufflesAtTheStart() {
        prefs.edit().putBoolean("shufflestyles", true).commit();
        start(MediaPlaybackActivity.class);
        assertTrue(prefs.contains("stylebarsposfa"));
        assertTrue(prefs.contains("styleartsizefa"));
    }

    @Test
    public void albumBrowserShowsTheAlbumsAsTheStylesSay() throws Exception {
        File albums = File.createTempFile("albums", ".txt");
        albums.deleteOnExit();
        // Two tab-separated title and artist records with an empty line between them. The expected
        // count of 2 shows that the empty line gives no album.
        Files.write(albums.toPath(), "Kind of Blue\tMiles Davis\n\nblue\tJoni Mitchell\n".getBytes(StandardCharsets.UTF_8));
        // The "albums" property and the provider registered under the "media" authority are how
        // the browser's album query gets this file.
        System.setProperty("albums", albums.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        ActivityController<AlbumBrowserActivity> controller = start(AlbumBrowserActivity.class);
        AlbumBrowserActivity browser = controller.get();
        ListView list = (ListView) view(browser, android.R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, view(browser, R.id.album_grid).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds the first record in the file, so the list is not in file order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Kind of Blue", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Miles Davis", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // Button bar above the albums, toolbar last.
        ViewGroup root = (ViewGroup) view(browser, R.id.content_view);
        assertEquals(R.id.buttonbar, root.getChildAt(0).getId());
        assertEquals(R.id.toolbar, root.getChildAt(root.getChildCount() - 1).getId());
        assertEquals(View.VISIBLE, view(browser, R.id.nowplaying).getVisibility());

        // Icon-only tabs are applied without recreating the browser: the tab image shows and its
        // text is hidden.
        prefs.edit().putInt("styletabsfa", 1).commit();
        sendStyle(false);
        assertEquals(View.VISIBLE, view(browser, R.id.albumtab_iv).getVisibility());
        assertEquals(View.GONE, view(browser, R.id.albumtab_tv).getVisibility());

        // The grid, reversed bars and bars-together are sent with recreate true, and the new
        // instance is read back from the controller.
        prefs.edit().putInt("stylealbums", 1).putInt("stylebarsposfa", 1).putInt("styleaparttogetherfa", 1).commit();
        sendStyle(true);
        browser = controller.get();
        AbsListView grid = (AbsListView) view(browser, R.id.album_grid);
        assertTrue(grid instanceof GridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        root = (ViewGroup) view(browser, R.id.content_view);
        // Reversed and together: the toolbar comes first and the button bar directly after it.
        assertEquals(R.id.toolbar, root.getChildAt(0).getId());
        assertEquals(R.id.buttonbar, root.getChildAt(1).getId());
        System.clearProperty("albums");
    }

    @Test
    public void barVariantsOfTheAlbumBrowser() {
        // Each row is {stylebarsposfa, styleaparttogetherfa, id expected before the last child, id
        // expected last}.
        int[][] variants = {{0, 1, R.id.buttonbar, R.id.toolbar}, {1, 0, R.id.toolbar, R.id.buttonbar}};
        for (int[] v : variants) {
            prefs.edit().putInt("stylebarsposfa", v[0]).putInt("styleaparttogetherfa", v[1]).commit();
            ViewGroup root = (ViewGroup) view(start(AlbumBrowserActivity.class).get(), R.id.content_view);
            int last = root.getChildCount() - 1;
            boolean together = 1 == v[1];
            // For {0, 1, ...} the bars are together, so the button bar is at last - 1 and the
            // toolbar is last. For {1, 0, ...} they are apart, so the toolbar is child 0 and the
            // button bar is last.
            assertEquals(v[2], root.getChildAt(together ? last - 1 : 0).getId());
            assertEquals(v[3], root.getChildAt(last).getId());
        }
    }

    /**
     * A "themepackage" preference of "elsatro.fashionistaholo" gives the browser a button bar with
     * the holo dark background, an album tab weighted 0.3 and a visible tab label.
     */
    @Test
    public void holoPackageGetsItsButtonBarWithTheAlbumTabActive() {
        prefs.edit().putString("themepackage", "elsatro.fashionistaholo").commit();
        Activity browser = start(AlbumBrowserActivity.class).get();
        View buttonBar = view(browser, R.id.buttonbar);
        assertEquals(R.drawable.background_holo_dark, shadowOf(buttonBar.getBackground()).getCreatedFromResId());
        View tab = view(browser, R.id.albumtab);
        assertEquals(0.3f, ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight, 0f);
        assertEquals(View.VISIBLE, view(browser, R.id.albumtab_tv).getVisibility());
    }
}
