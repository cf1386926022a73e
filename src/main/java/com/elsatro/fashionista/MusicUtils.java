package com.elsatro.fashionista;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's int preferences, kept in OtherUtils.getAppPreferences, and the cross-fade look that the
 * style chooser begins and the player shows.
 */
public class MusicUtils {

    private static final String TAG = "MusicUtils";

    /**
     * Static, so it is shared by every screen in the process and is false again after the process
     * restarts.
     */
    private static boolean mXFadeLook = false;

    public static int getIntPref(Context context, String name, int def) {
        return OtherUtils.getAppPreferences(context).getInt(name, def);
    }

    public static void setIntPref(Context context, String name, int value) {
        SharedPreferences.Editor ed = OtherUtils.getAppPreferences(context).edit();
        ed.putInt(name, value);
        SharedPreferencesCompat.apply(ed);
    }

    /**
     * Cross-fade has just been turned on: the next time the player applies the style, its
     * cross-fade bar shows full, once.
     */
    public static void beginXFadeLook() {
        mXFadeLook = true;
    }

    /**
     * True once after beginXFadeLook, then false until it is called again.
     */
    public static boolean endXFadeLook() {
        // Read and clear together, so only the first caller after beginXFadeLook sees true.
        boolean look = mXFadeLook;
        mXFadeLook = false;
        return look;
    }
}
