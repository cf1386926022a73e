/*
 * Static Android helpers covering screen metrics and dp/pixel conversion, orientation and
 * screen-size classes, view geometry, installed-package lookups, drawable-to-bitmap drawing, and
 * app settings kept in one private SharedPreferences file. The status-bar toggle is a chain of
 * calls. setupHideShow attaches a GestureDetector and a touch listener to a toolbar. The
 * detector's ToolbarScrollDetector records the swipe direction in the shared static
 * mStatusBarHide. On each touch the listener compares that flag with the window's flags, saves the
 * "statusbarhide" preference and has setupStatusBar apply it. savePreferencesBundle and
 * loadPreferencesBundle flatten nested Bundles into separator-joined preference keys and rebuild
 * them.
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toolbar;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OtherUtils {

	private static final String TAG = "OtherUtils";
	
    /* Empty String */
	public static final String EMPTY = "";
    /**
     * The index value when an element is not found in a list or array:
     * <code>-1</code>.
     */
    public static final int INDEX_NOT_FOUND = -1;

	/**
	 * Reused by getScreenHeight to receive the visible display frame; it is overwritten on every
	 * call, so its contents are only meaningful right after that call.
	 */
	private static Rect smrect = new Rect(0,0,0,0);
	
    /**
     * Pixel thresholds cached lazily by the matching SWIPE_* methods; -1 marks a value not yet
     * computed.
     */
    private static int SWIPE_MIN_DISTANCE = -1;
    private static int SWIPE_MAX_OFF_PATH = -1;
    private static int SWIPE_THRESHOLD_VELOCITY = -1;
	
    /**
     * Density-independent sources for the cached swipe thresholds, converted with the density of
     * the first Activity that asks.
     */
    private static final int SWIPE_MIN_DISTANCEDPS = 80;
    private static final int SWIPE_MAX_OFF_PATHDPS = 166;
    private static final int SWIPE_THRESHOLD_VELOCITYDPS = 133;
    
    /**
     * Assigned only by setupHideShow; mToolbarListener forwards every touch to it, so
     * setupHideShow must run before the toolbar receives touches.
     */
    private static GestureDetector mToolbarScroll;
    
    /**
     * Values stored under "startactivity"; saveStartActivity rejects anything outside these three.
     */
    public static final int START_ACTIVITY_MEDIAPLAYBACK = 0;
    public static final int START_ACTIVITY_MUSICBROWSER = 1;
    public static final int START_ACTIVITY_TRACKBROWSER = 2;
    
    /**
     * Desired status-bar state written by ToolbarScrollDetector and read by mToolbarListener; one
     * value is shared by every toolbar in the process.
     */
    private static boolean mStatusBarHide = false;

    private enum ORIENTATION {
        LANDSCAPE, PORTRAIT
    }
    
    /**
     * Rounds to the nearest dp: 1080 px at density 2.625 gives 411.43 + 0.5, truncated to 411.
     */
    public static int getScreenWidthDips(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);        
        float density = dm.density;
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / density + 0.5);
    }

    public static int getScreenHeightDips(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);        
        float density = dm.density;
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / density + 0.5);
    }
    
    /**
     * Anything other than ORIENTATION_LANDSCAPE, including an undefined orientation, is reported
     * as PORTRAIT.
     */
    static ORIENTATION getOrientation(Activity context) {
        ORIENTATION orientation = ORIENTATION.PORTRAIT;
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ORIENTATION.LANDSCAPE;
        }
        return orientation;
    }

    public static boolean inLandscapeMode(Activity context) {
        return ORIENTATION.LANDSCAPE == getOrientation(context);
    }

    public static boolean inPortraitMode(Activity context) {
        return !inLandscapeMode(context);
    }
    
    /**
     * screenLayout packs several fields, so the size bits are masked out before comparing.
     */
    public static boolean smallScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (Configuration.SCREENLAYOUT_SIZE_SMALL == screenSize);
    }

    public static boolean normalScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return !smallScreen(context) &&
               (Configuration.SCREENLAYOUT_SIZE_NORMAL == screenSize);
    }

    /**
     * True only for SCREENLAYOUT_SIZE_LARGE; xlarge and undefined sizes return false.
     */
    public static boolean largeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return !normalScreen(context) &&
               (Configuration.SCREENLAYOUT_SIZE_LARGE == screenSize);
    }

    /**
     * Truncates rather than rounds: 80 dp at density 1.5 gives 120 px, and 81 dp gives 121 (121.5
     * truncated).
     */
    public static int dipsToPixels(Activity context, int dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale);
    }

    /**
     * Also truncates: 100 px at density 1.5 gives 66 dp, not 67.
     */
    public static int pixelsToDips(Activity context, int pixels) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixels / scale);
    }

    /**
     * Converts a screen-coordinate rect in place by subtracting the view's screen origin: a rect
     * whose left and top are (300, 500), offset against a view at (100, 200), becomes (200, 300).
     */
    public static void offsetScreenRectToViewCoords(View view, Rect rcConvert) {
        int [] loc_int = new int[2];
        view.getLocationOnScreen(loc_int);
        rcConvert.offset(loc_int[0] * -1, loc_int[1] * -1);
    }
    
    /**
     * x and y must be screen coordinates such as MotionEvent raw values; the comparisons are
     * strict, so a point on the view's edge counts as outside.
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // check if x and y are within the view
        if (x > viewX && x < (viewX + view.getWidth()) &&
            y > viewY && y < (viewY + view.getHeight())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean getShowAd(Activity context, String which) {
        return false;
    }
    
    public static void saveShowAd(Activity context, String which, boolean val) {
        // The enum's name goes into the key, so orientation and ad slot get separate entries, e.g.
        // "vp_LANDSCAPE_banner_ad" for which = "banner"; the value is stored as 1 or 0.
        String prefixname = "vp_" + getOrientation(context) + "_" + which + "_ad";
        MusicUtils.setIntPref(context, prefixname, (true == val) ? 1 : 0);
    }
    
    /**
     * The visible display frame leaves out areas such as a shown status bar, so the height can
     * change as the status bar is toggled.
     */
    public static int getScreenHeight(Activity context) {
		context.getWindow().getDecorView().
			getWindowVisibleDisplayFrame(smrect);
		return smrect.height();
    }
    
    public static boolean searchButton() {
        return (android.os.Build.VERSION.SDK_INT < 11);
    }
    
    /**
     * Devices below API 14 are assumed to have a hardware menu key, because
     * ViewConfiguration.hasPermanentMenuKey is only queried from API 14.
     */
    public static boolean hasPermanentMenuKey(Context context) {
        boolean result = true;
        boolean ics = android.os.Build.VERSION.SDK_INT >= 14;
        if (true == ics) {
            result = ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return result;
    }

    /**
     * First call wins: the value is computed once from this Activity's density and then reused for
     * all later callers, e.g. 80 dp at density 2.0 caches 160 px.
     */
    public static int SWIPE_MIN_DISTANCE(Activity context) {
        if (-1 == SWIPE_MIN_DISTANCE) {
            SWIPE_MIN_DISTANCE = dipsToPixels(context, SWIPE_MIN_DISTANCEDPS);
        }
        return SWIPE_MIN_DISTANCE;
    }

    public static int SWIPE_MAX_OFF_PATH(Activity context) {
        if (-1 == SWIPE_MAX_OFF_PATH) {
            SWIPE_MAX_OFF_PATH = dipsToPixels(context, SWIPE_MAX_OFF_PATHDPS);
        }
        return SWIPE_MAX_OFF_PATH;
    }

    public static int SWIPE_THRESHOLD_VELOCITY(Activity context) {
        if (-1 == SWIPE_THRESHOLD_VELOCITY) {
            SWIPE_THRESHOLD_VELOCITY = dipsToPixels(context, SWIPE_THRESHOLD_VELOCITYDPS);
        }
        return SWIPE_THRESHOLD_VELOCITY;
    }
    
    public static int getStartActivity(Context context) {
        SharedPreferences prefs = getAppPreferences(context);
        // Falls back to START_ACTIVITY_MEDIAPLAYBACK when the key has never been saved.
        int activity = prefs.getInt("startactivity", START_ACTIVITY_MEDIAPLAYBACK);
        return activity;
    }

    public static void saveStartActivity(Context context, int activity) {
        // Any other value is silently ignored, leaving the previous preference in place.
        boolean valid = (START_ACTIVITY_MEDIAPLAYBACK == activity ||
                         START_ACTIVITY_MUSICBROWSER == activity ||
                         START_ACTIVITY_TRACKBROWSER == activity);
        if (true == valid) {
            SharedPreferences prefs = getAppPreferences(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt("startactivity", activity);
            SharedPreferencesCompat.apply(ed);
        }
    }
    
    public static SharedPreferences getAppPreferences(Context context) {
        // Every setting in this class (start activity, toolbar and status-bar hiding, ad flags via
        // saveShowAd's context) lives in the private "Music" preferences file.
        SharedPreferences prefs = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
        return prefs;
    }

    public static boolean getToolbarHide(Activity context) {
        SharedPreferences prefs = OtherUtils.getAppPreferences(context);
        boolean hide = prefs.getBoolean("toolbarhide", false);
        return hide;
    }
    
    public static void saveToolbarHide(Activity context, boolean hide) {
        SharedPreferences prefs = OtherUtils.getAppPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("toolbarhide", hide);
        ed.apply();
    }
    
    /**
     * Float.MAX_VALUE in both fields means no scroll seen yet in this gesture; Float.MIN_VALUE in
     * mStartY (the smallest positive float, not a negative one) means the direction is already
     * decided.
     */
    private static class ToolbarScrollDetector extends GestureDetector.SimpleOnGestureListener {
        
        private float mStartX = Float.MAX_VALUE;
        private float mStartY = Float.MAX_VALUE;
        
        @Override
        public boolean onDown(MotionEvent e) {
            // Resets the sentinels so each new gesture starts undecided; returning true is needed
            // for the detector to keep delivering scroll events.
            mStartX = Float.MAX_VALUE;
            mStartY = Float.MAX_VALUE;
            return true;
        }
        // decides once per gesture whether the status bar should hide (swipe up) or show
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                final float distanceX, final float distanceY)
        {

            // After the decision mStartX still holds a real coordinate, so init stays false and
            // only end is true until the next onDown.
            boolean init = ((Float.MAX_VALUE == mStartX) &&
                            (Float.MAX_VALUE == mStartY));
            boolean end = (Float.MIN_VALUE == mStartY);
            if (true == init) {
                // The start point comes from the first onScroll event, not the down event; raw Y
                // is used so the toolbar's own movement does not skew the vertical distance.
                mStartX = e2.getX();
                mStartY = e2.getRawY();
            } else {
                float diffX = e2.getX() - mStartX;
                float diffY = e2.getRawY() - mStartY;

                // Only a mainly vertical move decides. Example: start raw Y 500, current 420, X
                // moved 10: |−80| > |10| and diffY < 0, so the swipe is up and the bar is to hide.
                if (Math.abs(diffY) > Math.abs(diffX) && !end) {
                    boolean up = (diffY < 0);
                    if (true == up) {
                        mStatusBarHide = true;
                    } else {
                        mStatusBarHide = false;
                    }                    
                    // Marks the gesture as decided so later scroll events cannot flip the
                    // direction.
                    mStartY = Float.MIN_VALUE;
                }
            }
            return true;
        }
    }
    
    private static View.OnTouchListener mToolbarListener =
            new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The cast requires the toolbar's context to be an Activity.
            Context context = v.getContext();
            // State is applied before the event reaches the detector, so a direction set during
            // one scroll event takes effect on the next touch event.
            boolean hide = isStatusBarShowing((Activity) context) && mStatusBarHide;
            boolean unhide = !isStatusBarShowing((Activity) context) && !mStatusBarHide;
            // hide and unhide cannot both be true, because they require opposite
            // isStatusBarShowing results.
            if (true == hide || true == unhide) {
                if (true == hide) {
                    saveStatusBarHide((Activity) context, true);
                    setupStatusBar((Activity) context);
                }
                if (true == unhide) {
                    saveStatusBarHide((Activity) context, false);
                    setupStatusBar((Activity) context);
                }
            }
            return mToolbarScroll.onTouchEvent(event);
        }
    };
    
    /**
     * With no title, the string resource R.string.fashionista is used only if it equals
     * "Fashionista"; otherwise the title comes from the resource id rid.
     */
    public static void setTitleAll(Activity activity, Toolbar toolbar, int rid, CharSequence title) {
        if (null != title) {
            if (null != activity) {
                activity.setTitle(title);
            }
         } else {
             String fashionista = activity.getResources().getString(R.string.fashionista);
             boolean english = "Fashionista".equals(fashionista);
             if (true == english) {
                 if (null != activity) {
                     activity.setTitle(fashionista);
                 }
             } else {
                 if (null != activity) {
                     activity.setTitle(rid);
                 }
             }
         }
    }
    
    public static boolean isStatusBarShowing(Activity context) {
        WindowManager.LayoutParams wmlp = context.getWindow().getAttributes();
        boolean fullScreen = (WindowManager.LayoutParams.FLAG_FULLSCREEN == (wmlp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN));
        boolean forceNotFullScreen = (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN == (wmlp.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
        // FLAG_FORCE_NOT_FULLSCREEN takes precedence; without it the bar counts as showing unless
        // FLAG_FULLSCREEN is set.
        boolean result = ((true == forceNotFullScreen) ? true : !fullScreen);
        return result;
    }

    public static boolean isPackageInstalled(Activity context, String packagename) {
        boolean result = false;
        PackageManager pm = null;
        List<ApplicationInfo> packages = null;
        pm = context.getPackageManager();
        // Flags 0 requests the basic ApplicationInfo list; the match is an exact, case-sensitive
        // package name.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageinfo : packages) {
            if (packageinfo.packageName.equals(packagename)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Drawable getApplicationIcon(Activity activity, String packageName) {
        Drawable drawable = null;
        try {
            PackageManager pm = activity.getPackageManager();
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) { }
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        Bitmap bitmap;

        // A BitmapDrawable's own bitmap is returned directly, with no redraw.
        if (drawable instanceof BitmapDrawable) { 
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }

        // Drawables without an intrinsic size, such as solid colors reporting -1, are drawn into a
        // 1×1 bitmap.
        int width = drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = drawable.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's bounds as a side effect, so callers that still display it
        // may need to reset them.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }  
    
    /**
     * Writes asynchronously with apply; setupStatusBar reading back right afterwards sees the new
     * value, because apply updates the in-memory copy first.
     */
    private static void saveStatusBarHide(Context context, boolean hide) {
        SharedPreferences prefs = OtherUtils.getAppPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("statusbarhide", hide);
        ed.apply();
    }
    
    private static void setupStatusBar(Activity activity) {
        SharedPreferences prefs = OtherUtils.getAppPreferences(activity);
        boolean hide = prefs.getBoolean("statusbarhide", false);
        if (true == hide) {
            // Window.setFlags replaces only the bits in the mask, so this sets FLAG_FULLSCREEN and
            // leaves the rest.
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // The mask covers only FLAG_FULLSCREEN, so this call clears that bit and leaves the
            // other flags as they were.
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);                
        }
    }
    
    private static void setupHideShow(Activity activity, Toolbar toolbar) {
        mToolbarScroll = new GestureDetector(
            activity, new ToolbarScrollDetector());
        // Long-press is turned off so holding on the toolbar does not end the scroll tracking.
        mToolbarScroll.setIsLongpressEnabled(false);
        toolbar.setOnTouchListener(mToolbarListener);
    }

    /**
     * Joins a bundle key to its subkeys in flattened preference names; subkeys must not contain
     * it, or loading treats them as nested bundles.
     */
    private static final String SAVED_PREFS_BUNDLE_KEY_SEPARATOR = "§§";
    
    /**
     * Flattens recursively: bundleKey "eq" with {gain=3, band={lo=1}} writes "eq§§gain"=3 and
     * "eq§§band§§lo"=1. Only the editor is changed; the caller must apply or commit it. Saved keys
     * no longer in the bundle are not removed.
     */
    public static void savePreferencesBundle(SharedPreferences.Editor editor, String bundleKey, Bundle currPreferences) {
        Set<String> preferenceKeys = currPreferences.keySet();
        Iterator<String> it = preferenceKeys.iterator();
        String prefKeyPrefix = bundleKey + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        while (it.hasNext()) {
            String bundleSubkey = it.next();
            Object valueObj = currPreferences.get(bundleSubkey);
            // A null value removes its stored key.
            if (null == valueObj) {
                editor.remove(prefKeyPrefix + bundleSubkey);
                continue;
            }
            // Only Integer, Long, Boolean, CharSequence and nested Bundle values are stored; other
            // types, such as floats and arrays, are skipped.
            if (valueObj instanceof Integer) {
                editor.putInt(prefKeyPrefix + bundleSubkey, (Integer) valueObj);
            } else
            if (valueObj instanceof Long) {
                editor.putLong(prefKeyPrefix + bundleSubkey, (Long) valueObj);
            } else
            if (valueObj instanceof Boolean) {
                editor.putBoolean(prefKeyPrefix + bundleSubkey, (Boolean) valueObj);
            } else
            if (valueObj instanceof CharSequence) {
                CharSequence csq = (CharSequence) valueObj;
                editor.putString(prefKeyPrefix + bundleSubkey, csq.toString());
            } else
            if (valueObj instanceof Bundle) {
                Bundle bundleInBundle = (Bundle) valueObj;
                savePreferencesBundle(editor, prefKeyPrefix + bundleSubkey, bundleInBundle);
            }
        }
    }

    /**
     * Reverses savePreferencesBundle by scanning every saved key. With the example above,
     * "eq§§gain" becomes a direct int, while "eq§§band§§lo" registers sub-bundle "band". That
     * sub-bundle is then loaded by recursing with prefix "eq§§band". A key that matches nothing
     * yields an empty Bundle.
     */
    public static Bundle loadPreferencesBundle(SharedPreferences sharedPreferences, String bundleKey) {
        Bundle retBundle = new Bundle();
        Map<String, ?> savedPreferenceMap = sharedPreferences.getAll();
        Iterator<String> it = savedPreferenceMap.keySet().iterator();
        String prefKeyPrefix = bundleKey + SAVED_PREFS_BUNDLE_KEY_SEPARATOR;
        Set<String> recursiveBundleKeys = new HashSet<String>();
        while (it.hasNext()) {
            String prefKey = it.next();
            if (prefKey.startsWith(prefKeyPrefix)) {
                String bundleSubkey = StringUtils_removeStart(prefKey, prefKeyPrefix);
                // No further separator after the prefix means the value belongs directly to this
                // bundle.
                if (!bundleSubkey.contains(SAVED_PREFS_BUNDLE_KEY_SEPARATOR)) {
                    Object valueObj = savedPreferenceMap.get(prefKey);
                    if (null != valueObj) {
                        if (valueObj instanceof Integer) {
                            retBundle.putInt(bundleSubkey, (Integer) valueObj);
                        } else
                        if (valueObj instanceof Long) {
                            retBundle.putLong(bundleSubkey, (Long) valueObj);
                        } else
                        if (valueObj instanceof Boolean) {
                            retBundle.putBoolean(bundleSubkey, (Boolean) valueObj);
                        } else
                        if (valueObj instanceof CharSequence) {
                            // Floats and string sets are not restored, matching the types the save
                            // side writes.
                            retBundle.putString(bundleSubkey, ((CharSequence) valueObj).toString());
                        }
                    }
                } else {
                    // Only the first segment names the child bundle; deeper levels are handled by
                    // the recursion, and the set makes each child load once however many keys it
                    // has.
                    String subbundleKey = StringUtils_substringBefore(bundleSubkey, SAVED_PREFS_BUNDLE_KEY_SEPARATOR);
                    recursiveBundleKeys.add(subbundleKey);
                }
            }
        }
        for (String subbundleKey : recursiveBundleKeys) {
            Bundle subbundle = loadPreferencesBundle(sharedPreferences, prefKeyPrefix + subbundleKey);
            retBundle.putBundle(subbundleKey, subbundle);
        }
        return retBundle;
    }

    /**
     * <p>Removes a substring only if it is at the beginning of a source string,
     * otherwise returns the source string.</p>
     *
     * <p>A <code>null</code> source string will return <code>null</code>.
     * An empty ("") source string will return the empty string.
     * A <code>null</code> search string will return the source string.</p>
     *
     * <pre>
     * StringUtils.removeStart(null, *)      = null
     * StringUtils.removeStart("", *)        = ""
     * StringUtils.removeStart(*, null)      = *
     * StringUtils.removeStart("www.domain.com", "www.")   = "domain.com"
     * StringUtils.removeStart("domain.com", "www.")       = "domain.com"
     * StringUtils.removeStart("www.domain.com", "domain") = "www.domain.com"
     * StringUtils.removeStart("abc", "")    = "abc"
     * </pre>
     *
     * @param str  the source String to search, may be null
     * @param remove  the String to search for and remove, may be null
     * @return the substring with the string removed if found,
     * <code>null</code> if null String input
     */
    public static String StringUtils_removeStart(String str, String remove) {
        // In loadPreferencesBundle the key always starts with the prefix, so this strips it
        // exactly once.
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)){
            return str.substring(remove.length());
        }
        return str;
    }

    /**
     * <p>Gets the substring before the first occurrence of a separator.
     * The separator is not returned.</p>
     *
     * <p>A <code>null</code> source string will return <code>null</code>.
     * An empty ("") source string will return the empty string.
     * A <code>null</code> separator will return the source string.</p>
     *
     * <pre>
     * StringUtils.substringBefore(null, *)      = null
     * StringUtils.substringBefore("", *)        = ""
     * StringUtils.substringBefore("abc", "a")   = ""
     * StringUtils.substringBefore("abcba", "b") = "a"
     * StringUtils.substringBefore("abc", "c")   = "ab"
     * StringUtils.substringBefore("abc", "d")   = "abc"
     * StringUtils.substringBefore("abc", "")    = ""
     * StringUtils.substringBefore("abc", null)  = "abc"
     * </pre>
     *
     * @param str  the source String to search, may be null
     * @param separator  the String to search for, may be null
     * @return the substring before the first occurrence of the separator,
     * <code>null</code> if null String input
     */
    public static String StringUtils_substringBefore(String str, String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        if (separator.length() == 0) {
            return EMPTY;
        }
        // Splits at the first occurrence: "band§§lo§§x" with separator "§§" yields "band".
        int pos = str.indexOf(separator);
        if (pos == INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     *
     * @param cs  the String to check, may be null
     * @return {@code true} if the String is empty or null
     */
    public static boolean isEmpty(String cs) {
        return cs == null || cs.length() == 0;
    }

    public static int getThemeColor(Activity activity, int resid) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // resolveRefs = true follows attribute references to the final value, so data holds a
        // packed color when the attribute resolves to one.
        theme.resolveAttribute(resid, value, true);
        return value.data;
    }
    
    /**
     * Returns the view's bounds in screen coordinates; a null view gives an all-zero rect.
     */
    public static Rect locateView(View view) {
        Rect loc = new Rect(0, 0, 0, 0);
        // An all-zero rect is the only sign of a null view, since no exception is thrown.
        if (null == view) {
            return loc;
        }        
        int[] loc_int = new int[2];
        view.getLocationOnScreen(loc_int);
        loc.left = loc_int[0];
        loc.top = loc_int[1];
        // Right and bottom are exclusive edges built from the current size, so a view not yet laid
        // out gives a zero-size rect at its position.
        loc.right = loc.left + view.getWidth();
        loc.bottom = loc.top + view.getHeight();
        return loc;
    }

}
