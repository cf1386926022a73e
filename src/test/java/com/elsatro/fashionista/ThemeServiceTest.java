/*
 * Robolectric tests for the theme service, which answers other packages' requests with a broadcast
 * reply. ask builds a request as another app would and runs onHandleIntent directly. It checks
 * that the reply echoes the request code, requesting package and component name, then returns the
 * reply. The tests show request 100 answered with the theme count and 200 with the name list.
 * Requests 300 and 0 get a theme's data, chosen from the themenumber extra or else from the saved
 * theme or the default theme.
 */
package com.elsatro.fashionista;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Sends the request to the service as Android hands it on, and returns the reply broadcast.
    private Intent ask(int request, String themeNumber) {
        // The requesting package and component are copied into the reply, as the checks below
        // expect.
        Intent ask = new Intent().putExtra("request", request).putExtra("themenumber", themeNumber)
                .putExtra("requestingpackage", "other.app")
                .putExtra("componentname", new ComponentName("other.app", "other.app.Main"));
        // Calling onHandleIntent directly handles the request on the test thread, so the reply is
        // already recorded when the broadcasts are read.
        Robolectric.buildService(ThemeService.class, ask).create().get().onHandleIntent(ask);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken as the reply to this request.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("elsatro.intent.action.THEME", reply.getAction());
        assertEquals("other.app", reply.getStringExtra("requestingpackage"));
        assertEquals("other.app.Main", ((ComponentName) reply.getParcelableExtra("componentname")).getClassName());
        assertEquals(request, reply.getIntExtra("request", -1));
        return reply;
    }

    private void saveTheme(String name) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("themename", name).commit();
    }

    @Test
    public void answersCountNamesAndAThemesData() {
        assertEquals(9, ask(100, null).getIntExtra("themecount", 0));
        assertArrayEquals(ThemeActivity.mThemeList, ask(200, null).getStringArrayExtra("themelist"));

        Intent data = ask(300, "YellowAndPurple");
        assertEquals("YellowAndPurple", data.getStringExtra("themename"));
        assertEquals("com.elsatro.fashionista", data.getStringExtra("themepackage"));
        assertTrue(data.getBooleanExtra("themedata", false));
        assertEquals(21, data.getIntExtra("versioncode", 0));
        // A resource item is sent as its id, with a partner .TYPE extra naming the resource type.
        assertEquals(R.drawable.play_arrow, data.getIntExtra("FA_ICON_PLAY", 0));
        assertEquals("drawable", data.getStringExtra("FA_ICON_PLAY.TYPE"));
        assertEquals("attr", data.getStringExtra("FA_TOOLBAR_BKGND.TYPE"));
        // Style-specific values travel under suffixed keys such as FA_ROTATE_BUTTONBAR.S1.T0.
        assertEquals(180f, data.getFloatExtra("FA_ROTATE_BUTTONBAR.S1.T0", 0f), 0f);
        // Light status bar icons for the coloured bar styles of the light themes only.
        assertEquals(0, data.getIntExtra("FA_STATUS_BAR_SYSUI", -1));
        assertEquals(8192, data.getIntExtra("FA_STATUS_BAR_SYSUI.S2", -1));
        assertEquals(0, ask(300, "PinkAndGreen").getIntExtra("FA_STATUS_BAR_SYSUI.S2", -1));
    }

    @Test
    public void themeNumberIsANameOrAnIndexElseTheSavedOrDefaultTheme() {
        // A number is read as a list index, and index 3 is GreenAndRed. Indexes 9 and -1 fall
        // outside the nine entries, 0 to 8, so the saved theme is used. Unparseable "junk" with an
        // unknown saved name falls back to DEFAULT_THEME.
        assertEquals("GreenAndRed", ask(300, "3").getStringExtra("themename"));
        saveTheme("LimeAndBlue");
        assertEquals("LimeAndBlue", ask(300, null).getStringExtra("themename"));
        assertEquals("LimeAndBlue", ask(300, "9").getStringExtra("themename"));
        assertEquals("LimeAndBlue", ask(300, "-1").getStringExtra("themename"));
        saveTheme("NoSuchTheme");
        assertEquals("DEFAULT_THEME", ask(0, "junk").getStringExtra("themename"));
    }

    @Test
    public void everyThemeIsAStyleAndEveryItemItSendsAResource() {
        Resources resources = app.getResources();
        for (String name : ThemeActivity.mThemeList) {
            // Every listed theme name must also be a style resource.
            assertNotEquals(name, 0, resources.getIdentifier(name, "style", app.getPackageName()));
            Intent data = new Intent();
            ThemeService.putThemeData(app, name, data);
            for (String key : data.getExtras().keySet()) {
                if (key.endsWith(".TYPE")) {
                    // Cutting the five characters of ".TYPE" gives the item's own key, e.g.
                    // FA_ICON_PLAY.TYPE gives FA_ICON_PLAY.
                    int id = data.getIntExtra(key.substring(0, key.length() - 5), 0);
                    assertEquals(key, data.getStringExtra(key), resources.getResourceTypeName(id));
                }
            }
        }
        // Null and unlisted names give -1. YellowAndPurple is the last entry, index 8.
        assertEquals(-1, ThemeActivity.getThemeNumber(null));
        assertEquals(-1, ThemeActivity.getThemeNumber("Holo"));
        assertEquals(8, ThemeActivity.getThemeNumber("YellowAndPurple"));
    }
}
