/*
 * Robolectric tests, drawn with native graphics, for the app's helper parts. They cover swipe
 * hints and their toasts, the selection drawable, the playlist cursor over the track list, and the
 * preference, string, bitmap, view and screen helpers. Most tests start the real player through
 * player() and then move the paused main looper's clock with idle, stepping through delayed hints
 * one at a time. Hint progress is read back as counters in default preferences under each hint's
 * key.
 */
package com.elsatro.fashionista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup creates, starts, resumes and shows the player. Idling then runs posted layout and
     * style work, so views have their sizes.
     */
    private static Activity player() {
        Activity player = Robolectric.buildActivity(MediaPlaybackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return player;
    }

    /**
     * Moves the main looper's clock ahead by ms and runs whatever falls due, in time order.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // --- Hints

    @Test
    public void swipeHintsShowOnceEachThenThumbsUp() {
        // Hints on and off is static state, so each test turns hints on before showing any.
        Hints.hintsON();
        Activity activity = player();
        View stage = activity.findViewById(R.id.album);
        Hints left = Hints.create(activity, stage, Hints.HINT_SWIPE_LEFT, null);
        Hints right = Hints.create(activity, stage, Hints.HINT_SWIPE_RIGHT, null);

        // After a second the right hint is not showing and its counter reads 0, so it has not
        // started yet.
        right.showHint();
        idle(1000);
        assertFalse(right.isShowing());
        assertEquals(0, prefs.getInt("swipe_right_key", -1));

        // Showing the left hint raises its counter to 1 at once. 800 ms later its popup is showing
        // and covers the stage exactly.
        left.showHint();
        assertEquals(1, prefs.getInt("swipe_left_key", -1));
        idle(800);
        assertTrue(left.isShowing());
        assertEquals(stage.getWidth(), left.getWidth());
        assertEquals(stage.getHeight(), left.getHeight());
        View dot = left.getContentView().findViewById(R.id.swipe_dot);
        // Another 450 ms later the dot has slid 30% of the stage width, such as 324 px on a 1080
        // px stage. The dot is then hidden and the counter reads 2.
        idle(450);
        assertEquals(stage.getWidth() * 0.3f, dot.getTranslationX(), 0.5f);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(2, prefs.getInt("swipe_left_key", -1));

        // At counter 2, makeToast gives no toast. scheduleToast and makeToastNext each step the
        // counter, to 3 and then 4, and 600 ms later a toast with the custom layout appears.
        Hints.makeToast(activity, Hints.HINT_SWIPE_LEFT);
        idle(600);
        assertNull(ShadowToast.getLatestToast());
        Hints.scheduleToast(activity, Hints.HINT_SWIPE_LEFT);
        assertEquals(3, prefs.getInt("swipe_left_key", -1));
        Hints.makeToastNext(activity, Hints.HINT_SWIPE_LEFT, right);
        assertEquals(4, prefs.getInt("swipe_left_key", -1));
        idle(600);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(R.id.custom_toast_container, toast.getView().getId());

        // makeToastNext has queued the right hint. 2.5 s later its counter reads 1, and 800 ms
        // after that it is showing.
        idle(2500);
        assertEquals(1, prefs.getInt("swipe_right_key", -1));
        idle(800);
        assertTrue(right.isShowing());

        // A hint made from the dismissed left one shows nothing at counter 4 and leaves the
        // counter where it is.
        left.dismiss();
        left = Hints.create(activity, stage, Hints.HINT_SWIPE_LEFT, left);
        left.showHint();
        idle(1000);
        assertFalse(left.isShowing());
        assertEquals(4, prefs.getInt("swipe_left_key", -1));
    }

    @Test
    public void hintsOffAndDismissStopWhatIsPending() {
        Hints.hintsON();
        Activity activity = player();
        View stage = activity.findViewById(R.id.album);
        Hints left = Hints.create(activity, stage, Hints.HINT_SWIPE_LEFT, null);
        // Dismissing right after showHint stops the pending popup, but the counter has already
        // reached 1.
        left.showHint();
        left.dismiss();
        idle(1000);
        assertFalse(left.isShowing());
        assertEquals(1, prefs.getInt("swipe_left_key", -1));

        // create given an earlier hint still returns a new object.
        Hints again = Hints.create(activity, stage, Hints.HINT_SWIPE_LEFT, left);
        assertTrue(again != left);
        // With hints off, neither the hint nor the scheduled toast advances, so art_size_key is
        // never written.
        Hints.hintsOFF();
        again.showHint();
        Hints.scheduleToast(activity, Hints.HINT_ART_SIZE);
        idle(1000);
        Hints.hintsON();
        assertFalse(again.isShowing());
        assertFalse(prefs.contains("art_size_key"));

        // Art size has no hint to show: taken, then done with its thumbs-up.
        Hints.scheduleToast(activity, Hints.HINT_ART_SIZE);
        assertEquals(1, prefs.getInt("art_size_key", -1));
        Hints.makeToast(activity, Hints.HINT_ART_SIZE);
        assertEquals(2, prefs.getInt("art_size_key", -1));
    }

    // --- SelectDrawable

    private static Bitmap draw(SelectDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void selectionBoxInEachStyle() {
        // The line is turned off, so only the selection box draws.
        SelectDrawable drawable = new SelectDrawable(4, 6);
        drawable.setLineOff(true);
        drawable.setSelectionBox(20, 40, 180, 140);
        // The colour the default box is expected to draw in.
        int box = 0xffff8800;
        Bitmap twoLines = draw(drawable);
        // The default style draws across the box near its top and bottom edges, at y 41 and 138
        // inside 40 to 140. It marks the sides at y 50 but leaves them empty at y 90, and leaves
        // the middle empty.
        assertEquals(box, twoLines.getPixel(100, 41));
        assertEquals(box, twoLines.getPixel(100, 138));
        assertEquals(box, twoLines.getPixel(21, 50));
        assertEquals(0, twoLines.getPixel(21, 90));
        assertEquals(0, twoLines.getPixel(100, 90));

        // The box style fills the side edges at mid-height in the thick colour while the inside
        // stays empty.
        drawable.setBoxStyle(SelectDrawable.BOX_STYLE_BOX);
        drawable.setThickColour(4, 0xff00ff00);
        Bitmap frame = draw(drawable);
        assertEquals(0xff00ff00, frame.getPixel(21, 90));
        assertEquals(0, frame.getPixel(100, 90));

        // Squeezed to no height: a short bar at the middle of the width, a thickness below the top.
        drawable.setSelectionBox(0, 40, 200, 140);
        // The top of 40 stretches up 10 to 30 and shifts up 5, giving 25 to 135. The bottom then
        // flattens up 110 to 25, giving the zero-height bounds asserted below.
        drawable.stretchBoxUp(10);
        drawable.shiftBoxUp(5);
        drawable.flattenBoxUp(110);
        assertEquals(new Rect(0, 25, 200, 25), drawable.getSelectionBounds());
        Bitmap bar = draw(drawable);
        // The bar is drawn at y 30 at x 100 but not at x 80, so it is short and centred.
        assertEquals(0xff00ff00, bar.getPixel(100, 30));
        assertEquals(0, bar.getPixel(80, 30));

        // With the box off nothing draws. An unknown style, 7, also draws nothing with the box
        // back on.
        drawable.setBoxOff(true);
        assertEquals(0, draw(drawable).getPixel(100, 30));
        drawable.setBoxStyle(7);
        drawable.setBoxOff(false);
        assertEquals(0, draw(drawable).getPixel(100, 30));
    }

    @Test
    public void boundaryLineNudgedSqueezedAndJumped() {
        // The box is off, so only the boundary line draws.
        SelectDrawable drawable = new SelectDrawable(4, 6);
        drawable.setBoxOff(true);
        // The line lies just below level 100: y 102 is set and y 98 is clear.
        drawable.setBoundaryLine(100, 0, 200);
        int line = 0xff0099cc;
        Bitmap plain = draw(drawable);
        assertEquals(line, plain.getPixel(10, 102));
        assertEquals(0, plain.getPixel(10, 98));

        // Nudged up, the line moves above its level, so y 96 is set and y 102 is clear.
        drawable.nudgeLineUp(true);
        Bitmap nudged = draw(drawable);
        assertEquals(line, nudged.getPixel(10, 96));
        assertEquals(0, nudged.getPixel(10, 102));

        drawable.nudgeLineUp(false);
        // Squeezed, the line keeps x 100 and drops x 10, so it shortens from its ends.
        drawable.squeezeLine(true);
        Bitmap squeezed = draw(drawable);
        assertEquals(line, squeezed.getPixel(100, 102));
        assertEquals(0, squeezed.getPixel(10, 102));

        drawable.squeezeLine(false);
        // Jumps add up: 100 minus 30 plus 10 gives level 80, drawn at y 82.
        drawable.jumpLineUp(30);
        drawable.jumpLineDown(10);
        assertEquals(80, drawable.getBoundaryLevel());
        assertEquals(line, draw(drawable).getPixel(10, 82));
        // 80 minus 120 would be -40, above the bitmap, and nothing is drawn at y 0.
        drawable.jumpLineUp(120);
        assertEquals(0, draw(drawable).getPixel(10, 0));
        // After a new line style and a zero jump, the line draws at y 112 in the given colour.
        drawable.setLineStyle(6, 0xffff0000);
        drawable.jumpLineUp(0);
        assertEquals(0xffff0000, draw(drawable).getPixel(10, 112));
        // A line whose start and end are both 50 draws nothing.
        drawable.setBoundaryLine(100, 50, 50);
        assertEquals(0, draw(drawable).getPixel(50, 102));
    }

    @Test
    public void refreshIconsAndTheBigOneWearsTheTheme() {
        Activity activity = player();
        // Box and line are both off, so only the refresh icons draw.
        SelectDrawable drawable = new SelectDrawable(4, 6);
        drawable.setBoxOff(true);
        drawable.setLineOff(true);
        // 48 is the small shuffle width that the player is expected to report.
        assertEquals(48, drawable.getSmallShuffleWidth(activity));
        drawable.smallRefreshOn(activity, true, 50, 50);
        // The small refresh, when on, draws at its point 50,50 in the expected colour. When off,
        // it clears that pixel.
        assertEquals(0xff3f51b5, draw(drawable).getPixel(50, 50));
        drawable.smallRefreshOn(activity, false, 50, 50);
        assertEquals(0, draw(drawable).getPixel(50, 50));

        // The big refresh at 150,190 takes the theme's FA_PLAY_ICON_CLR, seen at y 166 above the
        // point and not at y 195 below it.
        drawable.bigRefreshOn(activity, true, 150, 190);
        Bitmap big = draw(drawable);
        assertEquals(ThemeActivity.getThemePackage(activity).getColour("FA_PLAY_ICON_CLR"), big.getPixel(150, 166));
        assertEquals(0, big.getPixel(150, 195));
    }

    // --- PlaylistCursor over a TouchInterceptor

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are 0. Only the action and the position matter to
        // TouchInterceptor.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void playlistCursorGrowsByOneWhileARowIsDragged() {
        Activity activity = player();
        TouchInterceptor trackList = new TouchInterceptor(activity, null);
        trackList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c", "d", "e"}));
        // Measured and laid out by hand at 320 by 2000 px, so pointToPosition finds rows. The five
        // rows sit at the top, and y 1900 lies below them.
        trackList.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        trackList.layout(0, 0, 320, 2000);
        MatrixCursor tracks = new MatrixCursor(new String[] {"_id", "title"});
        for (String title : new String[] {"a", "b", "c", "d", "e"}) {
            // _id runs from 0 to 4, taken from the row count before each add.
            tracks.addRow(new Object[] {tracks.getCount(), title});
        }
        // Outside a drag, the cursor has the five wrapped rows and no sixth.
        PlaylistCursor cursor = new PlaylistCursor(tracks, trackList);
        assertEquals(5, cursor.getCount());
        assertFalse(cursor.moveToPosition(5));

        // A touch going down at x 10 on the first row falls in the grabber, so a drag starts. The
        // cursor then counts one row more, with position 5 giving the last title, while the
        // wrapped length stays 5.
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(trackList.inDrag());
        assertEquals(6, cursor.getCount());
        assertEquals(5, cursor.getWrappedLength());
        assertTrue(cursor.moveToPosition(5));
        assertEquals("e", cursor.getString(1));
        assertTrue(cursor.moveToPosition(2));
        assertEquals("c", cursor.getString(1));
        // Lifting the touch ends the drag, and the count falls back to 5.
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertFalse(trackList.inDrag());
        assertEquals(5, cursor.getCount());

        // x 100 lies to the right of the grabber here, and y 1900 is on no row, so neither touch
        // starts a drag.
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 10));
        assertFalse(trackList.inDrag());
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 1900));
        assertFalse(trackList.inDrag());
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A cancel ends a drag the same way a lift does.
        trackList.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10, 10));
        assertFalse(trackList.inDrag());
        cursor.close();
    }

    // --- OtherUtils, MusicUtils and SharedPreferencesCompat

    @Test
    public void appPreferences() {
        Activity activity = player();
        SharedPreferences music = app.getSharedPreferences("Music", 0);
        // With nothing saved the player is the start activity. Saving 7 afterwards leaves the
        // track browser value in place.
        assertEquals(OtherUtils.START_ACTIVITY_MEDIAPLAYBACK, OtherUtils.getStartActivity(app));
        OtherUtils.saveStartActivity(app, OtherUtils.START_ACTIVITY_TRACKBROWSER);
        OtherUtils.saveStartActivity(app, 7);
        assertEquals(OtherUtils.START_ACTIVITY_TRACKBROWSER, music.getInt("startactivity", -1));

        // Hiding the toolbar is off by default and reads back as saved.
        assertFalse(OtherUtils.getToolbarHide(activity));
        OtherUtils.saveToolbarHide(activity, true);
        assertTrue(OtherUtils.getToolbarHide(activity));

        // saveShowAd stores 1 or 0 under a key built from the orientation and the given name, here
        // vp_PORTRAIT_np_ad. It is stored in the Music preferences that MusicUtils reads.
        OtherUtils.saveShowAd(activity, "np", true);
        assertEquals(1, MusicUtils.getIntPref(activity, "vp_PORTRAIT_np_ad", -1));
        OtherUtils.saveShowAd(activity, "np", false);
        assertEquals(0, music.getInt("vp_PORTRAIT_np_ad", -1));

        // The apply helper writes the edit, and it reads back at once.
        SharedPreferences.Editor editor = prefs.edit().putString("k", "v");
        SharedPreferencesCompat.apply(editor);
        assertEquals("v", prefs.getString("k", null));
    }

    @Test
    public void preferencesBundleSavedAndLoadedBack() {
        // Two levels of nested bundles, plus int, long, boolean, char sequence, float and string
        // entries.
        Bundle deeper = new Bundle();
        deeper.putInt("n", 3);
        Bundle nested = new Bundle();
        nested.putString("y", "z");
        nested.putBundle("deeper", deeper);
        Bundle saved = new Bundle();
        saved.putInt("i", 1);
        saved.putLong("l", 2L);
        saved.putBoolean("b", true);
        saved.putCharSequence("s", "x");
        saved.putFloat("f", 1.5f);
        saved.putBundle("nested", nested);
        saved.putString("gone", "soon");

        SharedPreferences.Editor editor = prefs.edit();
        OtherUtils.savePreferencesBundle(editor, "p", saved);
        editor.commit();
        Bundle loaded = OtherUtils.loadPreferencesBundle(prefs, "p");
        assertEquals(1, loaded.getInt("i"));
        assertEquals(2L, loaded.getLong("l"));
        assertTrue(loaded.getBoolean("b"));
        assertEquals("x", loaded.getString("s"));
        // Floats are not kept, so the key is missing after loading.
        assertFalse(loaded.containsKey("f"));
        assertEquals("z", loaded.getBundle("nested").getString("y"));
        assertEquals(3, loaded.getBundle("nested").getBundle("deeper").getInt("n"));
        // Each entry is stored under the prefix, then §§, then its key, as in p§§gone.
        assertEquals("soon", prefs.getString("p§§gone", null));

        // Saving a null value removes the stored entry.
        saved.putString("gone", null);
        editor = prefs.edit();
        OtherUtils.savePreferencesBundle(editor, "p", saved);
        editor.commit();
        assertFalse(OtherUtils.loadPreferencesBundle(prefs, "p").containsKey("gone"));
        // A prefix with nothing stored loads as an empty bundle.
        assertTrue(OtherUtils.loadPreferencesBundle(prefs, "q").isEmpty());
    }

    @Test
    public void stringHelpers() {
        // The helpers follow the StringUtils rules. Null in gives null, and a null or absent
        // prefix leaves the text as it is. A missing separator returns the whole text, and an
        // empty separator gives an empty string.
        assertNull(OtherUtils.StringUtils_removeStart(null, "a"));
        assertEquals("", OtherUtils.StringUtils_removeStart("", "a"));
        assertEquals("abc", OtherUtils.StringUtils_removeStart("abc", null));
        assertEquals("domain.com", OtherUtils.StringUtils_removeStart("www.domain.com", "www."));
        assertEquals("www.domain.com", OtherUtils.StringUtils_removeStart("www.domain.com", "domain"));
        assertNull(OtherUtils.StringUtils_substringBefore(null, "a"));
        assertEquals("a", OtherUtils.StringUtils_substringBefore("abcba", "b"));
        assertEquals("abc", OtherUtils.StringUtils_substringBefore("abc", "d"));
        assertEquals("", OtherUtils.StringUtils_substringBefore("abc", ""));
        assertEquals("abc", OtherUtils.StringUtils_substringBefore("abc", null));
        // Only null and the empty string count as empty, so a lone space does not.
        assertTrue(OtherUtils.isEmpty(null));
        assertTrue(OtherUtils.isEmpty(""));
        assertFalse(OtherUtils.isEmpty(" "));
    }

    @Test
    public void drawableToBitmap() {
        // null gives null, and a BitmapDrawable gives back its own bitmap. A ColorDrawable with no
        // size becomes a 1 by 1 bitmap of its colour. The tab icon renders at 24 px wide with the
        // expected colour at its centre.
        assertNull(OtherUtils.drawableToBitmap(null));
        Bitmap own = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        assertSame(own, OtherUtils.drawableToBitmap(new BitmapDrawable(app.getResources(), own)));
        Bitmap colour = OtherUtils.drawableToBitmap(new ColorDrawable(0xff112233));
        assertEquals(1, colour.getWidth());
        assertEquals(0xff112233, colour.getPixel(0, 0));
        Bitmap shape = OtherUtils.drawableToBitmap(app.getDrawable(R.drawable.ic_tab_albums));
        assertEquals(24, shape.getWidth());
        assertEquals(0xffeceff1, shape.getPixel(12, 12));
    }

    @Test
    public void titlesViewsAndPackages() {
        Activity activity = player();
        // A given title wins. With null the title falls back to the app's name.
        OtherUtils.setTitleAll(activity, null, R.string.menu_style, "Now");
        assertEquals("Now", activity.getTitle().toString());
        OtherUtils.setTitleAll(activity, null, R.string.menu_style, null);
        assertEquals("Fashionista", activity.getTitle().toString());

        View album = activity.findViewById(R.id.album);
        // locateView spans the view's width. The centre counts as inside, and the left and right
        // edges count as outside. null gives an empty Rect.
        Rect where = OtherUtils.locateView(album);
        assertEquals(album.getWidth(), where.width());
        assertTrue(OtherUtils.isPointInsideView(where.centerX(), where.centerY(), album));
        assertFalse(OtherUtils.isPointInsideView(where.left, where.centerY(), album));
        assertFalse(OtherUtils.isPointInsideView(where.right, where.centerY(), album));
        assertEquals(new Rect(), OtherUtils.locateView(null));

        // The app's own package is found. A package that is not installed gives false and no icon.
        assertTrue(OtherUtils.isPackageInstalled(activity, "com.elsatro.fashionista"));
        assertFalse(OtherUtils.isPackageInstalled(activity, "elsatro.fashionistaholo"));
        assertNull(OtherUtils.getApplicationIcon(activity, "elsatro.fashionistaholo"));
    }

    @Test
    public void screenSizesAndOrientation() {
        // A plain Activity is built for each qualifier. Only index 0 is small, only 1 is normal,
        // and only 2 is large and landscape, where the width in dips exceeds the height.
        String[] qualifiers = {"small-port", "normal-port", "large-land"};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals(0 == i, OtherUtils.smallScreen(activity));
            assertEquals(1 == i, OtherUtils.normalScreen(activity));
            assertEquals(2 == i, OtherUtils.largeScreen(activity));
            assertEquals(2 == i, OtherUtils.inLandscapeMode(activity));
            assertEquals(2 != i, OtherUtils.inPortraitMode(activity));
            assertEquals(2 == i, OtherUtils.getScreenWidthDips(activity) > OtherUtils.getScreenHeightDips(activity));
        }
        // hdpi is 1.5 px per dip. 133 dp is 199.5 px, which comes back as 199, and 200 px is 133.3
        // dp, which comes back as 133.
        RuntimeEnvironment.setQualifiers("hdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(199, OtherUtils.dipsToPixels(activity, 133));
        assertEquals(133, OtherUtils.pixelsToDips(activity, 200));
    }
}
