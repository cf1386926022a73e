/*
 * Lets the user pick layout and appearance styles for the app from a small, draggable chooser
 * window. Each style is an integer index saved in default shared preferences and mirrored in
 * static fields. Other classes read those fields through applyStyle, styleLayout and postPendStyle
 * to turn base resource item names and layout ids into styled ones. The static fields only hold
 * useful values after initStyles has run for the current theme package. Each handler saves the new
 * index, refreshes the preview views, and sends a broadcast inside the app package so other
 * screens can restyle, either immediately or after an animation ends.
 */
package com.elsatro.fashionista;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.Random;

import elsatro.fashionistalibrary.Shared;


/**
 * Activity to choose different styles.
 */
public class StyleActivity extends Activity  {

    private static final String TAG = "StyleActivity";

    /**
     * One generator shared by every shuffle helper, so repeated shuffles keep drawing from the
     * same sequence.
     */
    private static Random mRandom = new Random();

    // Current theme package.
    private static String mThemePackage = "com.elsatro.fashionista";

    /**
     * Style indexes mirrored from preferences. initStyles resets them to -1, and postPendStyle
     * turns -1 into an empty suffix, so a package that loads nothing gets unstyled names.
     */
    private static int mStyleStatNavFa = 0;
    /**
     * Public, so other classes may read the bar position directly; it is still written only by
     * initStyles and saveStyleBarsPosFa.
     */
    public static int mStyleBarsPosFa = 0;
    private static int mStyleApartTogetherFa = 0;
    private static int mStyleTabsFa = 0;
    public static int mStyleAlbums = 0;
    public static int mStyleArtSizeFa = 0;
    public static int mStyleCrossFadeFa = 0;
    private static int mStyleToolbarHolo = 0;

    private static int mStyleTabsHolo = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An explicit theme package in the launching intent takes precedence; otherwise the one
        // saved by ThemeActivity is used.
        String themePackage = getIntent().getStringExtra("themepackage");
        if (themePackage == null) {
            themePackage = ThemeActivity.getSavedThemePackage(this);
        }

        // Loads the static style fields for this package before any view is shown, so applyStyle
        // gives the right suffixes while this window's views are themed.
        initStyles(this, themePackage);

        setContentView(R.layout.style_chooser);

        View shuffleLayout = findViewById(R.id.style_shuffle_layout);
        // The shuffle row toggles a preference; the call below shows its current state straight
        // away.
        shuffleLayout.setOnClickListener(mOnShuffleSelect);
        showShuffleSelect(shuffleLayout);

        // Status / Nav bar.
        View statusBarStandInFa = findViewById(R.id.sb_stand_in_holder_fa);
        View navBarStandInFa = findViewById(R.id.nav_stand_in_holder_fa);
        // The status bar and navigation bar holders share one listener, which tells the taps apart
        // by view id.
        statusBarStandInFa.setOnClickListener(mOnChangeStatNavFa);
        navBarStandInFa.setOnClickListener(mOnChangeStatNavFa);
        showStatNavFa();

        // Control position Fashionista button bar and toolbar.
        View switchBarsPos = findViewById(R.id.switch_bars_pos);
        switchBarsPos.setOnClickListener(mOnSwitchBarsPos);
        View barsApartOrTogether = findViewById(R.id.bars_apart_or_together);
        barsApartOrTogether.setOnClickListener(mOnChangeApartTogether);
        // Passing false places the bars at once with no animation, so no end listener fires and
        // nothing is broadcast while the window opens.
        showBarsPosFa(false);
        showApartTogetherFa();
        // The arrow is only changed when the launcher is the media playback screen; in other cases
        // the layout's own image stays.
        showBarsPosArrowFa();

        // Control tabs
        View iconAndText = findViewById(R.id.icon_and_text);
        View iconOnly = findViewById(R.id.icon_only);

        // Both tab options share one handler that picks the style from the tapped view's id.
        iconAndText.setOnClickListener(mOnChangeTabs);
        iconOnly.setOnClickListener(mOnChangeTabs);
        showTabsFa();

        View albumsList = findViewById(R.id.style_albums_list);
        View albumsGrid = findViewById(R.id.style_albums_grid);
        albumsList.setOnClickListener(mOnChangeAlbums);
        albumsGrid.setOnClickListener(mOnChangeAlbums);
        showAlbums();

        // Art size - Fashionista only.
        View artSizeZoom = findViewById(R.id.art_size_zoom);
        artSizeZoom.setOnClickListener(mOnZoomArtSize);
        // Art size and cross fade previews are first placed without animation; the button icons
        // are then set separately, because only the animated paths refresh them from their end
        // listeners.
        showArtSizeFa(false);
        showArtSizeFaButton();

        // Cross fade Fashionista only.
        View crossFadePlusMinus = findViewById(R.id.xfade_plus_minus);
        crossFadePlusMinus.setOnClickListener(mOnXFadePlusMinus);
        showCrossFadeAnim(false);
        showCrossFade();

        // Toolbar Holo only
        Toolbar toolbar = (Toolbar) findViewById(R.id.holo_example_toolbar);
        toolbar.inflateMenu(R.menu.sa_toolbar_holo);
        // Menu item taps pick the toolbar style; the number beside the toolbar shows the chosen
        // style counting from 1.
        toolbar.setOnMenuItemClickListener(mOnChangeToolbarHolo);
        showToolbarHolo();

        // Set up views initial states based on selected package.
        packageSetup();

        // Options also depend on the class name of the activity that launched this activity.
        ComponentName componentName = getIntent().getParcelableExtra("componentname");
        // The class name of the launching activity decides which sections fit; from media
        // playback, tabs and albums are hidden and the art size and cross fade sections are shown.
        boolean mediaPlayback = MediaPlaybackActivity.class.getName().equals(componentName.getClassName());
        if (mediaPlayback) {
            findViewById(R.id.style_tabs_fa).setVisibility(View.GONE);
            findViewById(R.id.style_albums).setVisibility(View.GONE);
            findViewById(R.id.style_art_size_fa).setVisibility(View.VISIBLE);
            View buttonBarStandIn = findViewById(R.id.buttonbar_stand_in);
            // INVISIBLE rather than GONE keeps the button bar's space in the preview while the
            // other bar view is shown in its place.
            buttonBarStandIn.setVisibility(View.INVISIBLE);
            View apcStandIn = findViewById(R.id.apc_stand_in);
            apcStandIn.setVisibility(View.VISIBLE);
            barsApartOrTogether.setVisibility(View.GONE);
            findViewById(R.id.style_xfade_fa).setVisibility(View.VISIBLE);
        }
        boolean albumBrowser = AlbumBrowserActivity.class.getName().equals(componentName.getClassName());
        if (albumBrowser) {
            // Albums become visible only when launched from the album browser; unless the media
            // playback branch above ran, the other sections keep their layout visibility.
            findViewById(R.id.style_albums).setVisibility(View.VISIBLE);
        }

        ImageButton theme = (ImageButton) findViewById(R.id.theme);
        theme.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Switches to the theme chooser, which replaces this window (see
                        // startThemeChooser).
                        startThemeChooser();
                    }
                }
        );

        // Installed last, after all click listeners, so dragging the chooser body moves the whole
        // window.
        setupMoveDetector();

    }

    @Override
   public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;

        // Small and normal screens get the narrower width from Shared; larger screens get the full
        // chooser width.
        boolean compact = OtherUtils.smallScreen(this) || OtherUtils.normalScreen(this);
        int widthDips = compact ? Shared.chooser_ns_width : Shared.chooser_width;
        // Height is a fraction of the screen height in dips; in landscape a separate fraction
        // replaces it.
        int heightDips = (int) (OtherUtils.getScreenHeightDips(this) * Shared.chooser_height_f);
        if (OtherUtils.inLandscapeMode(this)) {
            heightDips = (int) (OtherUtils.getScreenHeightDips(this) * Shared.chooser_f_land);
        }

        lp.width = OtherUtils.dipsToPixels(this, widthDips);
        lp.height = OtherUtils.dipsToPixels(this, heightDips);
        // Place the window higher up without changing gravity.
        lp.y = (lp.height / 4) * -1;

        // Lets the window extend past the screen edges, so it is not clamped when dragged near
        // them.
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        //
        // Carry over from parent activity theme chooser.
        // - can't carry the whole activity so just params.
        //
        Intent newIntent = getIntent();
        if (newIntent != null) {
            Bundle bundle = newIntent.getBundleExtra("chooserbundle");
            // When ThemeActivity opened this chooser it passes its own window params, and copyFrom
            // overwrites the computed size and position so the switch keeps the same geometry.
            if (bundle != null) {
                WindowManager.LayoutParams original = bundle.getParcelable("layoutparams");
                lp.copyFrom(original);
            }
        }

        // The changed params take effect only once they are handed back to the window manager.
        getWindowManager().updateViewLayout(view, lp);
    }

    /**
     * Broadcasts a style change within the app package. Handlers pass true after albums, bar
     * position or art size change, and false after status and navigation bars, tabs, cross fade or
     * toolbar change.
     */
    private void sendStyle(boolean recreate) {
        Intent i = new Intent("elsatro.intent.action.STYLE");
        i.setPackage("com.elsatro.fashionista");
        i.putExtra("recreate", recreate);
        sendBroadcast(i);
    }

    /**
     * Each getter reads one style index from default shared preferences and returns 0 when none
     * was saved. The show methods and handlers use these getters rather than the static fields, so
     * they see saved values even when initStyles loaded -1 for a package.
     */
    private static int getSavedStyleStatNavFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("stylestatnavfa", 0);
    }

    private static int getSavedStyleBarsPosFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("stylebarsposfa", 0);
    }

    private static int getSavedStyleApartTogetherFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("styleaparttogetherfa", 0);
    }

    private static int getSavedStyleTabsFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("styletabsfa", 0);
    }

    private static int getSavedStyleAlbums(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("stylealbums", 0);
    }

    private static int getSavedStyleArtSizeFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("styleartsizefa", 0);
    }

    private static int getSavedStyleCrossFadeFa(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("stylecrossfadefa", 0);
    }

    private static int getSavedStyleToolbarHolo(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("styletoolbarholo", 0);
    }

    /**
     * Each saver updates the static field first, so applyStyle sees the new index at once, then
     * stores it with commit, which writes synchronously before returning and before any broadcast
     * that follows.
     */
    private static void saveStyleStatNavFa(Activity activity, int styleStatNav) {
        mStyleStatNavFa = styleStatNav;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("stylestatnavfa", mStyleStatNavFa);
        edit.commit();
    }

    private static void saveStyleBarsPosFa(Activity activity, int styleBarsPos) {
        mStyleBarsPosFa = styleBarsPos;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("stylebarsposfa", mStyleBarsPosFa);
        edit.commit();
    }

    private static void saveStyleApartTogetherFa(Activity activity, int styleApartTogether) {
        mStyleApartTogetherFa = styleApartTogether;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("styleaparttogetherfa", mStyleApartTogetherFa);
        edit.commit();
    }

    private static void saveStyleTabsFa(Activity activity, int styleTabs) {
        mStyleTabsFa = styleTabs;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("styletabsfa", mStyleTabsFa);
        edit.commit();
    }

    private static void saveStyleAlbums(Activity activity, int styleAlbums) {
        mStyleAlbums = styleAlbums;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("stylealbums", mStyleAlbums);
        edit.commit();
    }

    private static void saveStyleArtSizeFa(Activity activity, int styleArtSize) {
        mStyleArtSizeFa = styleArtSize;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("styleartsizefa", mStyleArtSizeFa);
        edit.commit();
    }

    private static void saveStyleCrossFadeFa(Activity activity, int styleCrossFade) {
        mStyleCrossFadeFa = styleCrossFade;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("stylecrossfadefa", mStyleCrossFadeFa);
        edit.commit();
    }

    private static void saveStyleToolbarHolo(Activity activity, int styleToolbar) {
        mStyleToolbarHolo = styleToolbar;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("styletoolbarholo", mStyleToolbarHolo);
        edit.commit();
    }

    /**
     * Hands the current window params to ThemeActivity so it opens with the same size and
     * position, then finishes so only one chooser window is on screen.
     */
    private void startThemeChooser() {
        //
        // Carry over from parent activity theme chooser.
        // - can't carry the whole activity so just params.
        //
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        Bundle bundle = new Bundle();
        bundle.putParcelable("layoutparams", lp);

        Intent intent = new Intent();
        intent.setClass(this, ThemeActivity.class);
        intent.putExtra("chooserbundle", bundle);

        // The cast picks the Parcelable overload of putExtra, because the generic result of
        // getParcelableExtra would otherwise be ambiguous.
        intent.putExtra("componentname", (Parcelable) getIntent().getParcelableExtra("componentname"));

        startActivityForResult(intent, 0);

        // Fade into the theme chooser.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        finish();
    }

    /**
     * Returns the resource item name with a style suffix for the items the current package styles,
     * and the name unchanged in every other case. For example, "FA_ROTATE_TABS" with bar position
     * 1 and apart/together 1 becomes "FA_ROTATE_TABS.S1.T1", while bar position 0 with
     * apart/together 0 gives "FA_ROTATE_TABS.T0".
     */
    public static String applyStyle(String resItem) {

        if ("com.elsatro.fashionista".equals(mThemePackage)) {
            if ("FA_STATUS_BAR_COLOUR".equals(resItem)) {
                resItem = styleItem(resItem, mStyleStatNavFa);
            } else if ("FA_STATUS_BAR_SYSUI".equals(resItem)) {
                resItem = styleItem(resItem, mStyleStatNavFa);
            } else if ("FA_NAV_BAR_COLOUR".equals(resItem)) {
                resItem = styleItem(resItem, mStyleStatNavFa);

            } else if ("FA_ROTATE_BUTTONBAR".equals(resItem)) {
                // Rotation and tab padding items depend on both bar position and apart/together,
                // so they use the two-part suffix, which always ends in a ".T" segment.
                resItem = styleItem(resItem, mStyleBarsPosFa, mStyleApartTogetherFa);
            } else if ("FA_ROTATE_TABS".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa, mStyleApartTogetherFa);

            } else if ("FA_TABS_PADDING_TOP".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa, mStyleApartTogetherFa);
            } else if ("FA_TABS_PADDING_BOTTOM".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa, mStyleApartTogetherFa);

            } else if ("FA_TABS_TEXTVIEW_VIS".equals(resItem)) {
                resItem = styleItem(resItem, mStyleTabsFa);
            } else if ("FA_TABS_IMAGE_VIS".equals(resItem)) {
                resItem = styleItem(resItem, mStyleTabsFa);

            } else if ("FA_APC_BACKGROUND".equals(resItem)) {
                // These items follow the bar position alone, so with position 0 the name comes
                // back unchanged.
                resItem = styleItem(resItem, mStyleBarsPosFa);
            } else if ("FA_APC_BUTTON".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa);
            } else if ("FA_APC_ICON".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa);
            } else if ("FA_APC_TEXT".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa);
            } else if ("FA_APC_SCALE_TYPE".equals(resItem)) {
                resItem = styleItem(resItem, mStyleBarsPosFa);
            } else if ("FA_XFADE_VIS".equals(resItem)) {
                resItem = styleItem(resItem, mStyleCrossFadeFa);
            } else if ("SA_FA_SB_STAND_IN".equals(resItem)) {
                resItem = styleItem(resItem, mStyleStatNavFa);
            } else if ("SA_FA_NAV_STAND_IN".equals(resItem)) {
                resItem = styleItem(resItem, mStyleStatNavFa);
            }
        }

        // For the holo package only the toolbar background is styled; the other items fall through
        // unchanged.
        if ("elsatro.fashionistaholo".equals(mThemePackage)) {
            if ("FA_TOOLBAR_BKGND".equals(resItem)) {
                resItem = styleItem(resItem, mStyleToolbarHolo);
            }
        }

        return resItem;
    }

    /**
     * Single-index form of the suffix; see postPendStyle(int).
     */
    private static String styleItem(String resItem, int style) {
        return resItem + postPendStyle(style);
    }

    /**
     * Two-index form; the first index gives the ".S" part and the second the ".T" part.
     */
    private static String styleItem(String resItem, int style, int styleStyle) {
        return resItem + postPendStyle(style,styleStyle);
    }

    /**
     * Reloads the styles for the current package from preferences, then re-themes every view under
     * content_view and resets the status and navigation bar colours, so another activity can pick
     * up changes made here.
     */
    public static void updateStyle(Activity activity) {
        initStyles(activity, mThemePackage);
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.content_view);
        traverseApply(root);
        ThemeActivity.applySetStatusBarColor(activity);
        ThemeActivity.applySetNavigationBarColor(activity);
    }

    /**
     * Walks the tree depth first, theming each child but not the root. The play indicator and
     * everything under it are skipped, so its subtree keeps its current look.
     */
    private static void traverseApply(ViewGroup root) {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = root.getChildAt(i);

            boolean playIndicator = R.id.play_indicator == child.getId();
            if (!playIndicator) {
                ThemeActivity.applyTheme(child);

                if (child instanceof ViewGroup) {
                    traverseApply((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Resets every style to -1, then loads only those that apply to the package. The holo package
     * fixes status and navigation bars, bar position and apart/together at 0 and also loads its
     * toolbar style. Any other package leaves everything at -1, so applyStyle and styleLayout
     * change nothing.
     */
    public static void initStyles(Activity activity, String packageName) {
        mThemePackage = packageName;
        mStyleStatNavFa = -1;
        mStyleBarsPosFa = -1;
        mStyleApartTogetherFa = -1;
        mStyleTabsFa = -1;
        mStyleAlbums = -1;
        mStyleArtSizeFa = -1;
        mStyleCrossFadeFa = -1;
        mStyleToolbarHolo = -1;

        if ("com.elsatro.fashionista".equals(packageName)) {
            mStyleStatNavFa = getSavedStyleStatNavFa(activity);
            mStyleBarsPosFa = getSavedStyleBarsPosFa(activity);
            mStyleApartTogetherFa = getSavedStyleApartTogetherFa(activity);
            mStyleTabsFa = getSavedStyleTabsFa(activity);
            mStyleAlbums = getSavedStyleAlbums(activity);
            mStyleArtSizeFa = getSavedStyleArtSizeFa(activity);
            mStyleCrossFadeFa = getSavedStyleCrossFadeFa(activity);
        }

        if ("elsatro.fashionistaholo".equals(packageName)) {
            mStyleStatNavFa = 0;
            mStyleBarsPosFa = 0;
            mStyleApartTogetherFa = 0;
            mStyleTabsFa = getSavedStyleTabsFa(activity);
            mStyleAlbums = getSavedStyleAlbums(activity);
            mStyleArtSizeFa = getSavedStyleArtSizeFa(activity);
            mStyleCrossFadeFa = getSavedStyleCrossFadeFa(activity);
            mStyleToolbarHolo = getSavedStyleToolbarHolo(activity);
        }
    }

    private void packageSetup() {

        // Only ever makes sections VISIBLE; sections for the other package keep the visibility the
        // layout gives them.
        String packageName = ThemeActivity.getSavedThemePackage(this);

        if ("com.elsatro.fashionista".equals(packageName)) {
            findViewById(R.id.style_shuffle).setVisibility(View.VISIBLE);
            findViewById(R.id.style_stat_nav_bars_fa).setVisibility(View.VISIBLE);
            findViewById(R.id.style_bars_pos_fa).setVisibility(View.VISIBLE);
            findViewById(R.id.style_tabs_fa).setVisibility(View.VISIBLE);
        }

        if ("elsatro.fashionistaholo".equals(packageName)) {
            findViewById(R.id.style_shuffle).setVisibility(View.VISIBLE);
            findViewById(R.id.style_toolbar_holo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a style index to a name suffix: 1 to 6 give ".S1" to ".S6", while 0 and any other
     * value, such as -1 or 7, give an empty string.
     */
    public static String postPendStyle(int style) {
        String postPend = "";
        switch (style) {
            case 0:
                break;
            case 1:
                postPend = ".S1";
                break;
            case 2:
                postPend = ".S2";
                break;
            case 3:
                postPend = ".S3";
                break;
            case 4:
                postPend = ".S4";
                break;
            case 5:
                postPend = ".S5";
                break;
            case 6:
                postPend = ".S6";
                break;
            default:
                break;
        }
        return postPend;
    }

    /**
     * Appends a second segment to the first suffix: 1 to 3 give ".T1" to ".T3", and anything else,
     * including 0 and -1, gives ".T0". So (0, 2) yields ".T2" and (2, 0) yields ".S2.T0".
     */
    public static String postPendStyle(int style1, int style2) {

        String postPend = postPendStyle(style1);
        switch (style2) {
            case 1:
                postPend += ".T1";
                break;
            case 2:
                postPend += ".T2";
                break;
            case 3:
                postPend += ".T3";
                break;
            default:
                postPend += ".T0";
                break;
        }
        return postPend;
    }

    private void showShuffleSelect(View shuffleLayout) {
        View shuffleSelect = shuffleLayout.findViewById(R.id.style_shuffle_select);
        // The check mark reflects the "shufflestyles" preference, which is false until first
        // toggled.
        boolean shufflestyles = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shufflestyles", false);
        shuffleSelect.setSelected(shufflestyles);
    }

    /**
     * Shows the three status and navigation states on the preview. In 0 only the status bar is
     * enabled, and the navigation bar is disabled with the not-available marker shown. In 1 the
     * status bar is selected. In 2 both are selected.
     */
    private void showStatNavFa() {

        View statusBar = findViewById(R.id.sb_stand_in_holder_fa);
        View navigationBar = findViewById(R.id.nav_stand_in_holder_fa);
        View notAvailable = findViewById(R.id.not_available);

        int statNavStyle = getSavedStyleStatNavFa(this);

        switch (statNavStyle) {
            case 1:
                statusBar.setEnabled(true);
                statusBar.setSelected(true);
                navigationBar.setEnabled(true);
                navigationBar.setSelected(false);
                notAvailable.setVisibility(View.INVISIBLE);
                break;
            case 2:
                statusBar.setEnabled(true);
                statusBar.setSelected(true);
                navigationBar.setEnabled(true);
                navigationBar.setSelected(true);
                notAvailable.setVisibility(View.INVISIBLE);
                break;
            default:
                statusBar.setEnabled(true);
                statusBar.setSelected(false);
                // While the navigation holder is disabled it does not take taps, which matches the
                // handler, where state 0 only reacts to the status bar.
                navigationBar.setEnabled(false);
                navigationBar.setSelected(false);
                notAvailable.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Moves the preview toolbar and button bar to the saved position, optionally animating over
     * one second. Sizes are in dips converted to pixels. If dipsToPixels gives 2 px per dip, delta
     * is 96, barHeight 24 and the squeeze 2.
     */
    private void showBarsPosFa(boolean animate) {

        final int delta = OtherUtils.dipsToPixels(this, 48);
        final int barHeight = OtherUtils.dipsToPixels(this, 12);
        final int togetherSqueeze = OtherUtils.dipsToPixels(this, 1);
        final int elevation = OtherUtils.dipsToPixels(this, 1);

        View buttonBarStandIn = findViewById(R.id.buttonbar_stand_in);
        View toolbarStandIn = findViewById(R.id.toolbar_stand_in);

        final int barsPosStyle = getSavedStyleBarsPosFa(this);

        final int apartTogetherStyle = getSavedStyleApartTogetherFa(this);
        final boolean together = 1 == apartTogetherStyle;

        // Position 0 keeps both bars at their layout places. When together, the button bar drops
        // by 96 - 24 + 2 = 74 px to sit against the toolbar.
        if (barsPosStyle == 0) {
            if (animate) {
                // The end listener is attached only to the toolbar animation, so the broadcast and
                // label refresh run once per change and not once per bar.
                toolbarStandIn.animate().setListener(mListenBarsPos);
                buttonBarStandIn.animate().setDuration(1000).translationY(0);
                toolbarStandIn.animate().setDuration(1000).translationY(0);
                // When together the button bar moves next to the toolbar.
                if (together) {
                    // This second translationY call on the same animator targets the together
                    // offset in place of 0.
                    buttonBarStandIn.animate().setDuration(1000).translationY(delta - barHeight + togetherSqueeze);
                    // Elevation decides which bar draws on top where the two bars overlap; the
                    // order flips between the two positions.
                    buttonBarStandIn.setElevation(elevation);
                    toolbarStandIn.setElevation(0);
                }
            } else {
                buttonBarStandIn.setTranslationY(0);
                toolbarStandIn.setTranslationY(0);
                if (together) {
                    buttonBarStandIn.setTranslationY(delta - barHeight + togetherSqueeze);
                    buttonBarStandIn.setElevation(elevation);
                    toolbarStandIn.setElevation(0);
                }
            }
        }
        // Position 1 swaps the bars by moving the button bar down 96 px and the toolbar up 96 px.
        // When together, the button bar stops at 24 - 2 = 22 px instead.
        if (1 == barsPosStyle) {
            if (animate) {
                toolbarStandIn.animate().setListener(mListenBarsPos);
                buttonBarStandIn.animate().setDuration(1000).translationY(delta);
                toolbarStandIn.animate().setDuration(1000).translationY(-delta);
                if (together) {
                    buttonBarStandIn.animate().setDuration(1000).translationY(barHeight - togetherSqueeze);
                    buttonBarStandIn.setElevation(0);
                    toolbarStandIn.setElevation(elevation);
                }
            } else {
                buttonBarStandIn.setTranslationY(delta);
                toolbarStandIn.setTranslationY(-delta);
                if (together) {
                    buttonBarStandIn.setTranslationY(barHeight - togetherSqueeze);
                    buttonBarStandIn.setElevation(0);
                    toolbarStandIn.setElevation(elevation);
                }
            }
        }
    }

    /**
     * The label shows "1" for apart (0) and "*" for together (1); any other saved value leaves the
     * text unchanged.
     */
    private void showApartTogetherFa() {

        TextView barsApartOrTogether = (TextView) findViewById(R.id.bars_apart_or_together);

        final int apartTogetherStyle = getSavedStyleApartTogetherFa(this);
        if (apartTogetherStyle == 0) {
            barsApartOrTogether.setText("1");
        }
        if (1 == apartTogetherStyle) {
            barsApartOrTogether.setText("*");
        }
    }

    private void showBarsPosArrowFa() {
        // The arrow only applies on the media playback screen, where tapping it flips the bars
        // between their two positions.
        ComponentName componentName = getIntent().getParcelableExtra("componentname");
        boolean mediaPlayback = MediaPlaybackActivity.class.getName().equals(componentName.getClassName());
        if (mediaPlayback) {
            ImageButton switchBarsPos = (ImageButton) findViewById(R.id.switch_bars_pos);
            final int styleBarsPosFa = getSavedStyleBarsPosFa(this);
            if (styleBarsPosFa == 0) {
                Drawable d = getDrawable(R.drawable.arrow_upward);
                switchBarsPos.setImageDrawable(d);
            }
            if (1 == styleBarsPosFa) {
                Drawable d = getDrawable(R.drawable.arrow_down);
                switchBarsPos.setImageDrawable(d);
            }
        }
    }

    /**
     * Shows the selection marker next to the saved tab option; values other than 0 and 1 change
     * nothing.
     */
    private void showTabsFa() {

        View iconAndText = findViewById(R.id.sel_icon_and_text);
        View iconOnly = findViewById(R.id.sel_icon_only);

        final int tabsStyle = getSavedStyleTabsFa(this);
        if (tabsStyle == 0) {
            iconAndText.setVisibility(View.VISIBLE);
            iconOnly.setVisibility(View.INVISIBLE);
        }
        if (1 == tabsStyle) {
            iconAndText.setVisibility(View.INVISIBLE);
            iconOnly.setVisibility(View.VISIBLE);
        }
    }

    private void showAlbums() {

        View albumsList = findViewById(R.id.sel_album_list);
        View albumsGrid = findViewById(R.id.sel_album_grid);

        final int albumsStyle = getSavedStyleAlbums(this);

        // Exactly one album option is selected for 0 or 1; any other value selects neither.
        albumsList.setSelected(albumsStyle == 0);
        albumsGrid.setSelected(1 == albumsStyle);
    }

    /**
     * Previews the art size by scaling the grow view to the fixed view's height ratio and shifting
     * it left by 10 dips. With a fixed height of 200 and a grow height of 100, style 1 scales the
     * view by 2. The hint moves at once, without animation.
     */
    private void showArtSizeFa(boolean animate) {

        final float artFixedHeight = getResources().getDimension(R.dimen.sa_art_size_fixed);
        final float artGrowHeight = getResources().getDimension(R.dimen.sa_art_size_grow);
        final int delta = OtherUtils.dipsToPixels(this, 10);

        View artFixed = findViewById(R.id.art_size_fixed);
        View artGrow = findViewById(R.id.art_size_grow);
        View hint = findViewById(R.id.restore_art_hint);

        final int artSizeStyle = getSavedStyleArtSizeFa(this);

        final float scale = artFixedHeight / artGrowHeight;

        if (artSizeStyle == 0) {
            if (animate) {
                artGrow.animate().setListener(mListenArtSize);
                artGrow.animate().setDuration(1000).scaleX(1).scaleY(1).translationX(0);
                hint.setTranslationX(0);
            } else {
                artGrow.setScaleX(1);
                artGrow.setScaleY(1);
                artGrow.setTranslationX(0);
                hint.setTranslationX(0);
            }
        }
        if (1 == artSizeStyle) {
            if (animate) {
                artGrow.animate().setListener(mListenArtSize);
                // The art size end listener runs only on the animated path; it broadcasts, updates
                // the button icon and may blink the hint.
                artGrow.animate().setDuration(1000).scaleX(scale).scaleY(scale).translationX(-delta);

                hint.setTranslationX(-delta);
            } else {
                artGrow.setScaleX(scale);
                artGrow.setScaleY(scale);
                artGrow.setTranslationX(-delta);
                hint.setTranslationX(-delta);
            }
        }
    }

    private void showArtSizeFaButton() {
        ImageView artSizeZoom = (ImageView) findViewById(R.id.art_size_zoom);
        final int artSizeStyle = getSavedStyleArtSizeFa(this);
        if (artSizeStyle == 0) {
            Drawable d = getDrawable(R.drawable.art_size_plus);
            artSizeZoom.setImageDrawable(d);
        }
        if (1 == artSizeStyle) {
            Drawable d = getDrawable(R.drawable.art_size_minus);
            artSizeZoom.setImageDrawable(d);
        }
    }


    /**
     * Widens the two cross fade lines by style: 0 gives 1.0, 1 gives 1.33, 2 gives 1.55, 3 gives
     * 1.85, and any other value 1.0. When animated, a fresh listener on the first line broadcasts
     * and refreshes the controls once the 200 ms animation ends.
     */
    private void showCrossFadeAnim(boolean animate) {

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sendStyle(false);
                showCrossFade();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        int crossFadeStyle = getSavedStyleCrossFadeFa(this);
        float scale = 1.0f;
        if (1 == crossFadeStyle) {
            scale = 1.33f;
        }
        if (2 == crossFadeStyle) {
            scale = 1.55f;
        }
        if (3 == crossFadeStyle) {
            scale = 1.85f;
        }
        View crossFadeLine1 = findViewById(R.id.xfade_line1);
        View crossFadeLine2 = findViewById(R.id.xfade_line2);
        if (animate) {
            // The listener is set on the first line only, so the end work runs once; setListener
            // replaces any listener from an earlier tap.
            crossFadeLine1.animate().setListener(listener).setDuration(200).scaleX(scale);
            crossFadeLine2.animate().setDuration(200).scaleX(scale);
        } else {
            crossFadeLine1.setScaleX(scale);
            crossFadeLine2.setScaleX(scale);
        }
    }

    /**
     * Shows plus until style 3 and then minus, because the next tap wraps back to 0. The label
     * text is set for styles 0 to 3 and left as it was for any other value.
     */
    private void showCrossFade() {
        ImageView crossFadePlusMinus = (ImageView) findViewById(R.id.xfade_plus_minus);
        int crossFadeStyle = getSavedStyleCrossFadeFa(this);
        if (3 != crossFadeStyle) {
            Drawable d = getDrawable(R.drawable.art_size_plus);
            crossFadePlusMinus.setImageDrawable(d);
        }
        if (3 == crossFadeStyle) {
            Drawable d = getDrawable(R.drawable.art_size_minus);
            crossFadePlusMinus.setImageDrawable(d);
        }
        TextView crossFadeTime = (TextView) findViewById(R.id.xfade_time);
        switch (crossFadeStyle) {
            case 0:
                crossFadeTime.setText("");
                break;
            case 1:
                crossFadeTime.setText("5");
                break;
            case 2:
                crossFadeTime.setText("10");
                break;
            case 3:
                crossFadeTime.setText("15");
                break;
            default:
                break;
        }
    }

    private void showToolbarHolo() {
        TextView styleNumber = (TextView) findViewById(R.id.holo_toolbar_number);
        int toolbarStyle = getSavedStyleToolbarHolo(this);
        // Stored indexes start at 0, so index 0 is shown as "1".
        styleNumber.setText(Integer.toString(toolbarStyle + 1));
    }

    /**
     * Lets the user drag the chooser window by moving its layout x and y with the finger's raw
     * screen movement.
     */
    private void setupMoveDetector() {

        // Dragging moves the chooser window.
        GestureDetector.SimpleOnGestureListener moveListener =
                new GestureDetector.SimpleOnGestureListener() {

                    private WindowManager.LayoutParams mLP;
                    private int mLastX = 0;
                    private int mLastY = 0;

                    // Clears the baseline at each new touch, so the next scroll restarts tracking.
                    // Returning true makes the detector handle the rest of the gesture.
                    @Override
                    public boolean onDown(MotionEvent event) {
                        mLP = null;
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                        // The first scroll of a gesture only records the finger position and the
                        // params, so the window does not jump by the distance travelled before
                        // scrolling was detected.
                        if (mLP == null) {
                            mLastX = (int) e2.getRawX();
                            mLastY = (int) e2.getRawY();

                            View view = getWindow().getDecorView();
                            mLP = (WindowManager.LayoutParams) view.getLayoutParams();
                        } else {
                            // mLP and lp are both the decor view's params object, so adding the
                            // movement since the last event accumulates. For example, a raw x
                            // going from 300 to 310 moves the window 10 px right.
                            int posX = (int) (e2.getRawX() - mLastX);
                            int posY = (int) (e2.getRawY() - mLastY);

                            View view = getWindow().getDecorView();
                            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                            lp.x = mLP.x + posX;
                            lp.y = mLP.y + posY;

                            getWindowManager().updateViewLayout(view, lp);

                            mLastX = (int) e2.getRawX();
                            mLastY = (int) e2.getRawY();
                        }
                        return true;
                    }
                };

        final GestureDetector moveDetector = new GestureDetector(this, moveListener);

        View v = findViewById(R.id.choose_style_activity);

        // The detector's result is returned from the touch listener, so a true onDown keeps the
        // following move events coming to this view.
        v.setLongClickable(false);

        v.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {

                        return moveDetector.onTouchEvent(event);
                    }
                }
        );
    }

    private View.OnClickListener mOnShuffleSelect = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Flips the shuffle preference and stores it synchronously before the check mark is
            // redrawn from it.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StyleActivity.this);
            boolean shufflestyles = pref.getBoolean("shufflestyles", false);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("shufflestyles", !shufflestyles);
            edit.commit();

            showShuffleSelect(v);
        }
    };

    /**
     * Changes the status and navigation bar style according to which holder was tapped. From 0,
     * the status bar gives 1. From 1, the status bar gives 0 and the navigation bar gives 2. From
     * 2, the status bar gives 0 and the navigation bar gives 1. Any other case keeps the value.
     */
    private View.OnClickListener mOnChangeStatNavFa = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int statNavStyle = getSavedStyleStatNavFa(StyleActivity.this);

            // Cycle through the options
            switch (statNavStyle) {
                case 0:
                    if (R.id.sb_stand_in_holder_fa == v.getId()) {
                        statNavStyle = 1;
                    }
                    break;
                case 1:
                    if (R.id.sb_stand_in_holder_fa == v.getId()) {
                        statNavStyle = 0;
                    }
                    if (R.id.nav_stand_in_holder_fa == v.getId()) {
                        statNavStyle = 2;
                    }
                    break;
                case 2:
                    if (R.id.sb_stand_in_holder_fa == v.getId()) {
                        statNavStyle = 0;
                    }
                    if (R.id.nav_stand_in_holder_fa == v.getId()) {
                        statNavStyle = 1;
                    }
                    break;
                default:
                    break;
            }

            // Saving first updates the static field that applyStyle reads, so the section
            // re-themed next uses the new suffix.
            saveStyleStatNavFa(StyleActivity.this, statNavStyle);

            ViewGroup group = (ViewGroup) findViewById(R.id.style_stat_nav_bars_fa);
            traverseApply(group);

            showStatNavFa();

            sendStyle(false);
        }
    };

    /**
     * Toggles between the two bar positions; any value other than 0 becomes 0. The broadcast comes
     * from mListenBarsPos once the animation ends.
     */
    private View.OnClickListener mOnSwitchBarsPos = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int barsPosStyle = getSavedStyleBarsPosFa(StyleActivity.this);

            // Toggle
            if (barsPosStyle == 0) {
                barsPosStyle = 1;
            } else {
                barsPosStyle = 0;
            }

            saveStyleBarsPosFa(StyleActivity.this, barsPosStyle);

            showBarsPosFa(true);
        }
    };

    /**
     * Toggles apart and together, then animates the bars; the label is refreshed by the bar
     * position end listener.
     */
    private View.OnClickListener mOnChangeApartTogether = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int apartTogetherStyle = getSavedStyleApartTogetherFa(StyleActivity.this);

            // Toggle
            if (apartTogetherStyle == 0) {
                apartTogetherStyle = 1;
            } else {
                apartTogetherStyle = 0;
            }

            saveStyleApartTogetherFa(StyleActivity.this, apartTogetherStyle);

            showBarsPosFa(true);
        }
    };

    /**
     * Sets the tab style from the tapped option. A tap from any other view keeps the saved value
     * but still saves and broadcasts it.
     */
    private View.OnClickListener mOnChangeTabs = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int tabsStyle = getSavedStyleTabsFa(StyleActivity.this);

            if (R.id.icon_and_text == v.getId()) {
                tabsStyle = 0;
            }

            if (R.id.icon_only == v.getId()) {
                tabsStyle = 1;
            }

            saveStyleTabsFa(StyleActivity.this, tabsStyle);

            sendStyle(false);

            showTabsFa();
        }
    };

    /**
     * Album style changes broadcast with recreate set to true, unlike the tab change above.
     */
    private View.OnClickListener mOnChangeAlbums = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int albumsStyle = getSavedStyleAlbums(StyleActivity.this);

            if (R.id.style_albums_list == v.getId()) {
                albumsStyle = 0;
            }
            if (R.id.style_albums_grid == v.getId()) {
                albumsStyle = 1;
            }

            saveStyleAlbums(StyleActivity.this, albumsStyle);

            sendStyle(true);

            showAlbums();
        }
    };

    /**
     * Toggles the art size between 0 and 1; the broadcast and button update come from
     * mListenArtSize after the animation.
     */
    private View.OnClickListener mOnZoomArtSize = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int artSizeStyle = getSavedStyleArtSizeFa(StyleActivity.this);

            // Toggle
            if (artSizeStyle == 0) {
                artSizeStyle = 1;
            } else {
                artSizeStyle = 0;
            }

            saveStyleArtSizeFa(StyleActivity.this, artSizeStyle);
            showArtSizeFa(true);
        }
    };

    /**
     * Cycles 0, 1, 2, 3 and back to 0; from 3, (3 + 1) % 4 gives 0. A saved value outside 0 to 3
     * also wraps into that range.
     */
    private View.OnClickListener mOnXFadePlusMinus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int crossFadeStyle = getSavedStyleCrossFadeFa(StyleActivity.this);

            crossFadeStyle = (crossFadeStyle + 1) % 4;

            saveStyleCrossFadeFa(StyleActivity.this, crossFadeStyle);
            showCrossFadeAnim(true);

            // Runs only when the cycle reaches style 1, that is when the cross fade is first
            // turned on from 0.
            if (1 == crossFadeStyle) {
                MusicUtils.beginXFadeLook();
            }
        }
    };

    /**
     * Maps the two menu items to toolbar styles 0 and 1. Any other item keeps the saved style,
     * which is still re-saved and broadcast. Returns true to mark the tap handled.
     */
    private Toolbar.OnMenuItemClickListener mOnChangeToolbarHolo = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            int menuId = item.getItemId();
            int toolbarStyle = getSavedStyleToolbarHolo(StyleActivity.this);

            if (R.id.menu_tb_style_1 == menuId) {
                toolbarStyle = 0;
            }
            if (R.id.menu_tb_style_2 == menuId) {
                toolbarStyle = 1;
            }

            saveStyleToolbarHolo(StyleActivity.this, toolbarStyle);

            sendStyle(false);

            ViewGroup group = (ViewGroup) findViewById(R.id.style_toolbar_holo);
            traverseApply(group);

            showToolbarHolo();

            return true;
        }
    };

    /**
     * Runs after the toolbar's bar position animation. It broadcasts with recreate true, then
     * updates the apart/together label and the arrow to match the saved values.
     */
    final Animator.AnimatorListener mListenBarsPos = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            sendStyle(true);
            showApartTogetherFa();
            showBarsPosArrowFa();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Art size end listener. count is shared across runs and reset before each blink sequence.
     */
    final Animator.AnimatorListener mListenArtSize = new Animator.AnimatorListener() {

        int count = 0;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            sendStyle(true);
            showArtSizeFaButton();

            View artGrow = findViewById(R.id.art_size_grow);
            // Zoomed is true only after style 1 has scaled the grow view up to the fixed size,
            // which is the larger.
            boolean zoomed = (artGrow.getScaleX() > 1) && (artGrow.getScaleY() > 1);
            // The hint blink is skipped in landscape.
            boolean landscape = OtherUtils.inLandscapeMode(StyleActivity.this);

            if (zoomed && !landscape) {

                count = 0;

                final View hint = findViewById(R.id.restore_art_hint);

                // Blink the hint twice.
                Runnable flash = new Runnable() {
                    @Override
                    public void run() {
                        // count runs 1 to 4: odd values show the hint and even ones hide it, with
                        // 150 ms between steps. The runnable stops posting itself once count
                        // reaches 4, leaving the hint hidden.
                        if (count < 4) {
                            count++;
                            if (1 == count % 2) {
                                hint.setVisibility(View.VISIBLE);
                            } else {
                                hint.setVisibility(View.INVISIBLE);
                            }
                            hint.postDelayed(this, 150);
                        }
                    }
                };

                // The hint is hidden first, and the blinking starts 800 ms later.
                hint.setVisibility(View.INVISIBLE);
                hint.postDelayed(flash, 800);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * For the fashionista package only, picks random values for six styles, leaving cross fade and
     * toolbar alone. Each helper compares the draw with the static field, so initStyles should
     * have loaded the current values first; a field still at -1 always counts as changed.
     */
    public static void shuffle(Activity activity, String packageName) {

        boolean statNavChanged, barsPosChanged, tabsChanged, albumsChanged, artSizeChanged, apartTogetherChanged;

        boolean fashionista = "com.elsatro.fashionista".equals(packageName);
        if (fashionista) {

            statNavChanged = shuffleStatNavFa(activity);
            barsPosChanged = shuffleBarsPosFa(activity);
            tabsChanged = shuffleTabsFa(activity);
            albumsChanged = shuffleAlbums(activity);
            artSizeChanged = shuffleArtSizeFa(activity);
            apartTogetherChanged = shuffleApartTogetherFa(activity);

            boolean changedOne = statNavChanged || barsPosChanged || tabsChanged || albumsChanged || artSizeChanged
                    || apartTogetherChanged;

            // Shuffle again until at least one style changed.
            if (!changedOne) {
                // Each pass leaves every style the same with chance 1/3 × (1/2)^5 = 1/96. Because
                // the savers update the static fields, a repeat pass compares against the values
                // just saved.
                shuffle(activity,packageName);
            }
        }
    }

    /**
     * nextInt(3) draws 0, 1 or 2, the three status and navigation states. The draw is saved even
     * when it is unchanged.
     */
    private static boolean shuffleStatNavFa(Activity activity) {
        int randomStyle = mRandom.nextInt(3);
        boolean changed = randomStyle != mStyleStatNavFa;
        saveStyleStatNavFa(activity, randomStyle);
        return changed;
    }

    private static boolean shuffleBarsPosFa(Activity activity) {
        // The other shuffle helpers draw 0 or 1, the two values their handlers toggle between.
        int randomStyle = mRandom.nextInt(2);
        boolean changed = randomStyle != mStyleBarsPosFa;
        saveStyleBarsPosFa(activity, randomStyle);
        return changed;
    }

    private static boolean shuffleApartTogetherFa(Activity activity) {
        int randomStyle = mRandom.nextInt(2);
        boolean changed = randomStyle != mStyleApartTogetherFa;
        saveStyleApartTogetherFa(activity, randomStyle);
        return changed;
    }

    private static boolean shuffleTabsFa(Activity activity) {
        int randomStyle = mRandom.nextInt(2);
        boolean changed = randomStyle != mStyleTabsFa;
        saveStyleTabsFa(activity, randomStyle);
        return changed;
    }

    private static boolean shuffleAlbums(Activity activity) {
        int randomStyle = mRandom.nextInt(2);
        boolean changed = randomStyle != mStyleAlbums;
        saveStyleAlbums(activity, randomStyle);
        return changed;
    }

    private static boolean shuffleArtSizeFa(Activity activity) {
        int randomStyle = mRandom.nextInt(2);
        boolean changed = randomStyle != mStyleArtSizeFa;
        saveStyleArtSizeFa(activity, randomStyle);
        return changed;
    }

    /**
     * Maps each of the four base layouts to a variant by bar position and apart/together; any
     * other id comes back unchanged. For example, media_picker_activity becomes
     * media_picker_rev_tog with position 1 and together, or media_picker_tog with position 0 and
     * together. With both fields at 0 or -1 every id is unchanged.
     */
    public static int styleLayout(int layoutId) {

        int styled = layoutId;

        final boolean together = 1 == mStyleApartTogetherFa;

        switch (layoutId) {

            case R.layout.media_picker_activity:
                if (1 == mStyleBarsPosFa) {
                    styled = R.layout.media_picker_rev;
                    if (together) {
                        styled = R.layout.media_picker_rev_tog;
                    }
                } else {
                    if (together) {
                        styled = R.layout.media_picker_tog;
                    }
                }
                break;

            case R.layout.media_picker_activity_expanding:
                if (1 == mStyleBarsPosFa) {
                    styled = R.layout.media_picker_exp_rev;
                    if (together) {
                        styled = R.layout.media_picker_exp_rev_tog;
                    }
                } else {
                    if (together) {
                        styled = R.layout.media_picker_exp_tog;
                    }
                }
                break;

            case R.layout.scene_content_mpa:
                if (1 == mStyleBarsPosFa) {
                    styled = R.layout.scene_content_mpa_rev;
                    if (together) {
                        styled = R.layout.scene_content_mpa_rev_tog;
                    }
                } else {
                    if (together) {
                        styled = R.layout.scene_content_mpa_tog;
                    }
                }
                break;

            case R.layout.scene_content_mpae:
                if (1 == mStyleBarsPosFa) {
                    styled = R.layout.scene_content_mpae_rev;
                    if (together) {
                        styled = R.layout.scene_content_mpae_rev_tog;
                    }
                } else {
                    if (together) {
                        styled = R.layout.scene_content_mpae_tog;
                    }
                }
                break;
            default:
                break;
        }

        return styled;
    }

    /**
     * Only the holo package swaps in its own button bar; for other packages the root is left as
     * inflated.
     */
    public static void styleLayout(Activity activity, View root) {

        if ("elsatro.fashionistaholo".equals(mThemePackage)) {
            replaceWithLayout(activity, root, R.layout.buttonbar_holo);
        }
    }

    // Replaces the view in root that has the same id as the inflated layout's root.
    private static void replaceWithLayout(Activity activity, View root, int layoutId) {

        // Inflating with no parent ignores the layout's root layout_ attributes, so the view is
        // added with default params for its new parent.
        View newView = activity.getLayoutInflater().inflate(layoutId, null);

        if (newView != null) {

            View oldView = root.findViewById(newView.getId());
            if (oldView != null) {

                ViewGroup parent = (ViewGroup) oldView.getParent();
                if (parent != null) {
                    // The new view takes the old one's index, keeping sibling order. Nothing
                    // changes if no view has that id or the old view has no parent.
                    int index = parent.indexOfChild(oldView);
                    parent.removeViewAt(index);
                    parent.addView(newView, index);
                }
            }
        }
    }

    /**
     * For the holo package, expects the tab's first child to be an ImageView, its second a
     * TextView, and its params to be LinearLayout params. An active tab shows icon and text with
     * weight 0.3, and an inactive one shows only the icon with weight 0.5.
     */
    public static void applyStyleTabsHolo(ViewGroup tab, boolean isActive) {
        if ("elsatro.fashionistaholo".equals(mThemePackage)) {

            ImageView iv = (ImageView) tab.getChildAt(0);
            TextView tv = (TextView) tab.getChildAt(1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();

            if (isActive) {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setCompoundDrawablesRelative(null, null, null, null);
                layoutParams.weight = 0.3f;
            } else {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                layoutParams.weight = 0.5f;
            }

            // Setting the params back is what makes the changed weight take effect in the parent's
            // layout.
            tab.setLayoutParams(layoutParams);
        }
    }
}
