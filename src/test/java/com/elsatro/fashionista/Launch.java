/*
 * Runs an activity off-device under Robolectric as a JUnit method, draws its window into a PNG
 * under target and prints the tree of visible views. System properties steer it: qualifiers sets
 * the device configuration, albums registers a media provider, and activity names the class, with
 * short names taking this app's package. Nothing is asserted, so its output is only the picture
 * path and the tree.
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

/**
 * The start command, not a test: launches the player, the launcher activity, or the activity
 * named by -Dactivity, lays it out, writes target/NAME.png and prints the views shown. Given
 * -Dalbums=FILE, the media store stand-in answers with that file's albums.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Set before the activity is built, so its resources are chosen for these qualifiers.
        String qualifiers = System.getProperty("qualifiers");
        if (null != qualifiers) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        if (null != System.getProperty("albums")) {
            // Registered under the media authority, so the activity's media store queries reach
            // this provider.
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }
        // Defaults to the player's simple name.
        String name = System.getProperty("activity", MediaPlaybackActivity.class.getSimpleName());
        // As the launcher starts the app; a chooser is told that the player opened it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("componentname", new ComponentName(RuntimeEnvironment.getApplication(), MediaPlaybackActivity.class));
        // A name without a dot gets this app's package, so ThemeActivity becomes
        // com.elsatro.fashionista.ThemeActivity. A dotted name is used as given.
        name = name.contains(".") ? name : "com.elsatro.fashionista." + name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs work posted during setup before the window is measured for the bitmap.
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view. A window of width or height 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Named after the simple class name, as in target/MediaPlaybackActivity.png.
        String png = "target/" + name.substring(name.lastIndexOf('.') + 1) + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
        print(window, "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (View.VISIBLE != view.getVisibility()) {
            return;
        }
        // A view without an id prints as a dash.
        String id = View.NO_ID == view.getId() ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
