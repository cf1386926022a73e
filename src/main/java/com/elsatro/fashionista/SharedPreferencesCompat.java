/*
 * Saves SharedPreferences edits with Editor.apply when the runtime provides it and falls back to
 * commit otherwise; the reflective lookup for apply runs once, when the class is initialised.
 */
package com.elsatro.fashionista;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesCompat {
    private static final Method sApplyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            return null;
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException | IllegalAccessException unused) {
            }
        }
        // commit is used when apply is absent or its reflective call throws; unlike apply, it
        // writes synchronously.
        editor.commit();
    }
}
