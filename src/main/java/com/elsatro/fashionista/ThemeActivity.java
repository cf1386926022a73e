/*
 * Lets the user pick one of this app's built-in themes, and keeps in static fields the
 * ThemePackage that the screens read. getThemePackage compares the saved package and theme name in
 * default preferences with the ones the cached theme was built from. It rebuilds through
 * themePackage only when they differ and an Activity is at hand. wearTheme puts the theme's id on
 * an activity. applyTheme and the bar helpers then paint single views by id, and each setter
 * leaves the view alone when the theme lacks the value. Choosing a row saves the theme, rethemes
 * this window, redraws the rows and broadcasts THEME_CHANGED within this package.
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import elsatro.fashionistalibrary.Shared;

/**
 * The theme chooser, and the holder of the theme that every screen wears: a ThemePackage built from
 * the saved theme's data, and built again when the saved theme or package changes.
 */
public class ThemeActivity extends Activity {

    private static final String TAG = "ThemeActivity";

    /**
     * One name for each theme style in R.style; ThemePackage finds a theme by this name as a style.
     */
    public static String[] mThemeList = {
            "DEFAULT_THEME", "BrownAndLime", "DeepPurpleAndDeepOrange", "GreenAndRed", "LightBlueAndRed",
            "LightGreenAndOrange", "LimeAndBlue", "PinkAndGreen", "YellowAndPurple"};

    // The current theme, and the saved package and theme name that it was built from.
    private static ThemePackage mCurrentTheme = new ThemePackage();
    /**
     * Both start as null, which never equals a saved value, so the first call from an Activity
     * builds a theme even for the default name.
     */
    private static String mCurrentPackage = null;
    private static String mCurrentName = null;

    /**
     * Kept as a field so that a theme choice can redraw the rows and move the chosen mark.
     */
    private ArrayAdapter<String> mAdapter;
    // Each row's theme, built once rather than on every getView.
    private final ThemePackage[] mRowThemes = new ThemePackage[mThemeList.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_chooser);

        // The rows show theme names from mThemeList. getView adds each theme's two swatches and
        // shows the mark on the saved theme.
        mAdapter = new ArrayAdapter<String>(this, R.layout.theme_list_item, R.id.theme_name, mThemeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String themeName = mThemeList[position];
                // colorPrimary and colorAccent, under keys that no style changes.
                if (null == mRowThemes[position]) {
                    // Built for this app's package whatever package is saved, so the swatches
                    // always show this app's themes, and each is built at most once per chooser.
                    mRowThemes[position] = themePackage(ThemeActivity.this, Shared.FASHIONISTA_PACKAGE, themeName);
                }
                ThemePackage tp = mRowThemes[position];
                // The swatches come from the row's own theme, not from the current one.
                row.findViewById(R.id.primary_colour).setBackgroundColor(tp.getColour(Local.FA_SHUFFLE_LINE));
                row.findViewById(R.id.secondary_colour).setBackgroundColor(tp.getColour(Local.FA_SHUFFLE_BOX));
                // The saved values are read again on every getView, so notifyDataSetChanged after
                // a save moves the mark. A saved theme from another package marks no row.
                boolean saved = Shared.FASHIONISTA_PACKAGE.equals(getSavedThemePackage(ThemeActivity.this))
                        && themeName.equals(getSavedThemeName(ThemeActivity.this));
                row.findViewById(R.id.theme_choice_indicator).setVisibility(saved ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        };
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(mOnChooseTheme);

        // The Style button swaps this chooser for the style chooser.
        findViewById(R.id.style).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        startStyleChooser();
                    }
                }
        );

        // Runs after setContentView, because it themes content_view, which it finds by id.
        applyThemeAnew();
    }

    /**
     * Sized and placed as StyleActivity places its window, unless the style chooser handed over
     * its own window's params.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View view = getWindow().getDecorView();
        // By this point the decor view is attached, so its params are the window's
        // WindowManager.LayoutParams and can be changed in place.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        Bundle bundle = getIntent().getBundleExtra(Shared.chooserbundle);
        if (bundle != null) {
            // Copies the style chooser's window params, so the swap between choosers keeps the
            // same frame.
            WindowManager.LayoutParams original = bundle.getParcelable(Shared.layoutparams);
            lp.copyFrom(original);
        } else {
            // Small and normal screens get the narrower chooser width, and larger screens get the
            // wider one.
            boolean compact = OtherUtils.smallScreen(this) || OtherUtils.normalScreen(this);
            // The height is a fraction of the screen height in dips, with the landscape fraction
            // used in landscape. For example, a 640 dp tall screen and a fraction of 0.5 would
            // give 320 dp, which is turned into pixels below.
            float heightFraction = OtherUtils.inLandscapeMode(this) ? Shared.chooser_f_land : Shared.chooser_height_f;
            int heightDips = (int) (OtherUtils.getScreenHeightDips(this) * heightFraction);
            lp.gravity = Gravity.CENTER;
            lp.width = OtherUtils.dipsToPixels(this, compact ? Shared.chooser_ns_width : Shared.chooser_width);
            lp.height = OtherUtils.dipsToPixels(this, heightDips);
            // Raised from the centre by a quarter of its own height, so an 800 px tall window
            // moves up 200 px. Integer division drops the remainder first, so 802 px also moves up
            // 200.
            lp.y = (lp.height / 4) * -1;
            // Lets the window extend beyond the screen's normal layout limits.
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        // Params changed after the window is attached take effect only through updateViewLayout.
        getWindowManager().updateViewLayout(view, lp);
    }

    private AdapterView.OnItemClickListener mOnChooseTheme = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The package is saved as this app's too, so choosing here also replaces any theme
            // from another package.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ThemeActivity.this).edit();
            edit.putString(Shared.themename, mThemeList[position]);
            edit.putString(Shared.themepackage, Shared.FASHIONISTA_PACKAGE);
            edit.commit();

            // First rethemes this window, which also rebuilds the cached theme for the new name.
            // Then it redraws the rows so the mark moves.
            applyThemeAnew();
            mAdapter.notifyDataSetChanged();

            // Kept to this package. Any open screen whose receiver is registered recreates itself
            // on THEME_CHANGED.
            Intent i = new Intent(Shared.THEME_CHANGED);
            i.setPackage(Shared.FASHIONISTA_PACKAGE);
            sendBroadcast(i);
        }
    };

    // Themes this window, its root too, from the saved theme, which builds the current theme again
    // if it changed.
    private void applyThemeAnew() {
        // Styles are set up from the saved package before content_view is themed, and the style is
        // applied last.
        StyleActivity.initStyles(this, getSavedThemePackage(this));
        applyTheme(findViewById(R.id.content_view));
        StyleActivity.updateStyle(this);
    }

    /**
     * The mirror of StyleActivity.startThemeChooser: hands this window's params and the component
     * name on to the style chooser, which replaces this one.
     */
    private void startStyleChooser() {
        // This window's current params travel in a Bundle, so the style chooser can copy them the
        // way onAttachedToWindow does here.
        Bundle bundle = new Bundle();
        bundle.putParcelable(Shared.layoutparams, (WindowManager.LayoutParams) getWindow().getDecorView().getLayoutParams());

        Intent intent = new Intent(this, StyleActivity.class);
        intent.putExtra(Shared.chooserbundle, bundle);
        // Passes on, unchanged, the componentname of the screen that opened the choosers.
        intent.putExtra(Shared.componentname, (Parcelable) getIntent().getParcelableExtra(Shared.componentname));
        intent.putExtra(Shared.themepackage, getSavedThemePackage(this));
        startActivity(intent);

        // Cross-fades the swap in place of the default window animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Finished so that the style chooser replaces this one instead of stacking on it.
        finish();
    }

    /**
     * Gives -1 for any name not in mThemeList.
     */
    public static int getThemeNumber(String themeName) {
        return Arrays.asList(mThemeList).indexOf(themeName);
    }

    public static String getSavedThemeName(Context context) {
        // Falls back to Shared.DEFAULT_THEME when no name has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Shared.themename, Shared.DEFAULT_THEME);
    }

    public static String getSavedThemePackage(Context context) {
        // Falls back to this app's package when none has been saved, so a first run uses this
        // app's own themes.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Shared.themepackage, Shared.FASHIONISTA_PACKAGE);
    }

    /**
     * A theme's ThemePackage. ThemeService fills the data of this app's own themes; another
     * package's theme gets none, so its getters give their defaults.
     */
    static ThemePackage themePackage(Activity activity, String packageName, String themeName) {
        // The Intent only carries the package, the theme name and any theme data to the
        // ThemePackage constructor.
        Intent data = new Intent();
        data.putExtra(Shared.themepackage, packageName);
        data.putExtra(Shared.themename, themeName);
        // Only this app's themes get data from ThemeService.
        if (Shared.FASHIONISTA_PACKAGE.equals(packageName)) {
            ThemeService.putThemeData(activity, themeName, data);
        }
        return new ThemePackage(activity, data);
    }

    /**
     * The current theme, built again when the saved theme or package has changed. Building needs an
     * Activity; any other context gets the theme as it stands.
     */
    static ThemePackage getThemePackage(Context context) {
        String packageName = getSavedThemePackage(context);
        String themeName = getSavedThemeName(context);
        // Either value differing counts as a change. Switching from BrownAndLime to GreenAndRed
        // rebuilds, while saving BrownAndLime again does not.
        boolean changed = !packageName.equals(mCurrentPackage) || !themeName.equals(mCurrentName);
        // Without an Activity, the older theme is returned and the cached names stay as they were,
        // so the next call from an Activity still rebuilds.
        if (changed && context instanceof Activity) {
            mCurrentTheme = themePackage((Activity) context, packageName, themeName);
            mCurrentPackage = packageName;
            mCurrentName = themeName;
        }
        return mCurrentTheme;
    }

    /**
     * Puts the saved theme on an activity before its views are made; a theme that this app does
     * not hold leaves the manifest's.
     */
    static void wearTheme(Activity activity) {
        int themeId = getThemePackage(activity).getThemeId();
        // Resource id 0 is never valid, so it means there is no theme to set.
        if (0 != themeId) {
            activity.setTheme(themeId);
        }
    }

    /**
     * Sets on the view what the current theme gives for it, chosen by the view's id. A view with no
     * entry is left alone, and so is a value that the theme lacks.
     */
    public static void applyTheme(View view) {
        // Uses the view's context, so a view whose context is not an Activity gets the cached
        // theme without a rebuild.
        ThemePackage tp = getThemePackage(view.getContext());
        // Keyed by view id. Some ids share a key, such as the two toolbars and the two time
        // labels.
        switch (view.getId()) {
            case R.id.content_view:
                setBackground(tp, view, Local.FA_APP_BACKGROUND);
                break;
            case R.id.toolbar:
            case R.id.holo_example_toolbar:
                setBackground(tp, view, Local.FA_TOOLBAR_BKGND);
                break;
            case R.id.sb_stand_in_fa:
                setBackground(tp, view, Local.SA_FA_SB_STAND_IN);
                break;
            case R.id.nav_stand_in_fa:
                setBackground(tp, view, Local.SA_FA_NAV_STAND_IN);
                break;
            case R.id.xfade_line1:
                setBackground(tp, view, Local.SA_XFADE_LINE_1);
                break;
            case R.id.xfade_line2:
                setBackground(tp, view, Local.SA_XFADE_LINE_2);
                break;
            case R.id.restore_art_hint:
                setTint(tp, (ImageView) view, Local.SA_RAH_TINT);
                break;
            case R.id.audio_player_common:
                setBackground(tp, view, Local.FA_APC_BACKGROUND);
                break;
            case R.id.prev:
                setImage(tp, (ImageView) view, Local.FA_ICON_PREV, Local.FA_APC_ICON);
                break;
            case R.id.pause:
                setImage(tp, (ImageView) view, Local.FA_ICON_PLAY, Local.FA_APC_ICON);
                break;
            case R.id.next:
                setImage(tp, (ImageView) view, Local.FA_ICON_NEXT, Local.FA_APC_ICON);
                break;
            case R.id.currenttime:
            case R.id.totaltime:
                setTextColour(tp, (TextView) view, Local.FA_APC_TEXT);
                break;
            case R.id.album:
                // With a null tint the no-art image keeps its own colours, and only its scale type
                // comes from the theme.
                setImage(tp, (ImageView) view, Local.FA_NO_ART, null);
                ((ImageView) view).setScaleType(tp.getScaleType(Local.FA_APC_SCALE_TYPE));
                break;
            case R.id.curplaylist:
                setImage(tp, (ImageView) view, Local.FA_ICON_CUR_PLAYLIST, Local.FA_ICON_OFF);
                break;
            case R.id.shuffle:
                setImage(tp, (ImageView) view, Local.FA_ICON_SHUFFLE_OFF, Local.FA_ICON_OFF);
                break;
            case R.id.repeat:
                setImage(tp, (ImageView) view, Local.FA_ICON_REPEAT_ALL, Local.FA_ICON_OFF);
                break;
            case R.id.xfade_progress:
                // Visibility and the progress tint are each set only when the theme gives them,
                // independently of each other.
                setVisibility(tp, view, Local.FA_XFADE_VIS);
                ColorStateList xfade = colours(tp, Local.FA_XFADE_CLR);
                if (null != xfade) {
                    ((ProgressBar) view).setProgressTintList(xfade);
                }
                break;
            case R.id.buttonbar:
                setBackground(tp, view, Local.FA_TABS_BKGND);
                // The button bar takes both a background and a rotation. A rotation of 0 leaves it
                // unrotated.
                setRotation(tp, view, Local.FA_ROTATE_BUTTONBAR);
                break;
            case R.id.albumtab:
                setRotation(tp, view, Local.FA_ROTATE_TABS);
                // The padding changes only when both values are non-negative, so a negative top or
                // bottom leaves both as they were. The int cast drops fractions, so 12.7 px
                // becomes 12.
                float top = tp.getDimension(Local.FA_TABS_PADDING_TOP);
                float bottom = tp.getDimension(Local.FA_TABS_PADDING_BOTTOM);
                if (0 <= top && 0 <= bottom) {
                    view.setPadding(view.getPaddingLeft(), (int) top, view.getPaddingRight(), (int) bottom);
                }
                break;
            case R.id.albumtab_iv:
                setVisibility(tp, view, Local.FA_TABS_IMAGE_VIS);
                setTint(tp, (ImageView) view, Local.FA_TABS_ICON);
                float width = tp.getDimension(Local.FA_TABS_ICON_WIDTH);
                float height = tp.getDimension(Local.FA_TABS_ICON_HEIGHT);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The icon is resized only when both sizes are non-negative and the view already
                // has layout params. setLayoutParams then asks for a new layout.
                if (0 <= width && 0 <= height && null != lp) {
                    lp.width = (int) width;
                    lp.height = (int) height;
                    view.setLayoutParams(lp);
                }
                break;
            case R.id.albumtab_tv:
                setVisibility(tp, view, Local.FA_TABS_TEXTVIEW_VIS);
                setTextColour(tp, (TextView) view, Local.FA_TABS_TEXT);
                break;
            default:
                break;
        }
    }

    public static void applySetStatusBarColor(Activity activity) {
        ThemePackage tp = getThemePackage(activity);
        // A colour of 0 counts as unset and leaves the status bar colour as it was.
        int colour = tp.getColour(Local.FA_STATUS_BAR_COLOUR);
        if (0 != colour) {
            activity.getWindow().setStatusBarColor(colour);
        }
        // -1 counts as unset. Any other value replaces all of the decor view's system UI
        // visibility flags at once.
        int sysUI = tp.getSysUIViz(Local.FA_STATUS_BAR_SYSUI);
        if (-1 != sysUI) {
            activity.getWindow().getDecorView().setSystemUiVisibility(sysUI);
        }
    }

    public static void applySetNavigationBarColor(Activity activity) {
        int colour = getThemePackage(activity).getColour(Local.FA_NAV_BAR_COLOUR);
        if (0 != colour) {
            activity.getWindow().setNavigationBarColor(colour);
        }
    }

    /**
     * Tints the drawable with the current theme's colour state list for the key, or else with its
     * colour.
     */
    public static void applySetTintList(Drawable drawable, String sThemeItem) {
        // Reads the cached theme directly without checking the saved one, so it tints with
        // whatever theme was built last.
        ColorStateList csl = colours(mCurrentTheme, sThemeItem);
        if (null != csl) {
            drawable.setTintList(csl);
        }
    }

    // The key's colour state list, or else its colour; null when the theme has neither.
    private static ColorStateList colours(ThemePackage tp, String sThemeItem) {
        // A state list wins over a plain colour. A colour of 0 gives null, while 0xff112233 would
        // give a single-state list of that colour.
        ColorStateList csl = tp.getColourStateList(sThemeItem);
        if (null == csl) {
            int colour = tp.getColour(sThemeItem);
            if (0 != colour) {
                csl = ColorStateList.valueOf(colour);
            }
        }
        return csl;
    }

    private static void setBackground(ThemePackage tp, View view, String sThemeItem) {
        // A drawable wins, a non-zero colour comes next, and otherwise the background stays as it
        // was.
        Drawable drawable = tp.getDrawable(sThemeItem);
        if (null != drawable) {
            view.setBackground(drawable);
        } else {
            int colour = tp.getColour(sThemeItem);
            if (0 != colour) {
                view.setBackgroundColor(colour);
            }
        }
    }

    private static void setImage(ThemePackage tp, ImageView view, String sImageItem, String sTintItem) {
        // The image and the tint are independent. When the image is missing, the tint still
        // applies to the view's current image.
        Drawable drawable = tp.getDrawable(sImageItem);
        if (null != drawable) {
            view.setImageDrawable(drawable);
        }
        if (null != sTintItem) {
            setTint(tp, view, sTintItem);
        }
    }

    private static void setTint(ThemePackage tp, ImageView view, String sThemeItem) {
        ColorStateList csl = colours(tp, sThemeItem);
        if (null != csl) {
            view.setImageTintList(csl);
        }
    }

    private static void setTextColour(ThemePackage tp, TextView view, String sThemeItem) {
        ColorStateList csl = colours(tp, sThemeItem);
        if (null != csl) {
            view.setTextColor(csl);
        }
    }

    private static void setVisibility(ThemePackage tp, View view, String sThemeItem) {
        int visibility = tp.getVisibility(sThemeItem);
        // -1 leaves the visibility as it was. Otherwise the theme's View visibility constant is
        // set.
        if (-1 != visibility) {
            view.setVisibility(visibility);
        }
    }

    private static void setRotation(ThemePackage tp, View view, String sThemeItem) {
        float rotation = tp.getRotation(sThemeItem);
        // 0 degrees counts as unset and leaves the current rotation in place.
        if (0f != rotation) {
            view.setRotation(rotation);
        }
    }
}
