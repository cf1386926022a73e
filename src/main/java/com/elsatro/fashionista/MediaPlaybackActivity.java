package com.elsatro.fashionista;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toolbar;

import elsatro.fashionistalibrary.Shared;

/**
 * The player screen and the app's start, laid out by MediaPlaybackLayout. The app has no playback,
 * so its controls show that no song is playing.
 */
public class MediaPlaybackActivity extends Activity {

    private static final String TAG = "MediaPlaybackActivity";

    private BroadcastReceiver mStyleReceiver;

    @Override
    public void onCreate(Bundle icicle) {
        String themePackage = ThemeActivity.getSavedThemePackage(this);
        // Styles are shuffled when the player starts, not each time a change re-creates it.
        boolean shuffle = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Shared.shufflestyles, false);
        // A null icicle means a fresh start. The recreate in the style receiver hands saved state
        // over, so the styles are not shuffled again there.
        if (shuffle && null == icicle) {
            StyleActivity.shuffle(this, themePackage);
        }
        StyleActivity.initStyles(this, themePackage);
        // wearTheme must run before super.onCreate and setContentView, or the views are made with
        // the manifest's theme.
        ThemeActivity.wearTheme(this);
        super.onCreate(icicle);

        setContentView(R.layout.audio_player);
        setupToolbar(this);
        StyleActivity.updateStyle(this);
        // Runs after setContentView because it looks the bar up by id.
        showXFadeLook(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStyleReceiver = registerStyleReceiver(this);
    }

    @Override
    public void onPause() {
        // Matches the registration in onResume, so each receiver is unregistered exactly once.
        unregisterReceiver(mStyleReceiver);
        super.onPause();
    }

    /**
     * The toolbar's menu: Style opens the style chooser and Theme the theme chooser, each told which
     * screen asked and the saved theme package.
     */
    static void setupToolbar(final Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(activity.getTitle());
        toolbar.inflateMenu(R.menu.mediaplayback);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item other than menu_style opens the theme chooser.
                boolean style = R.id.menu_style == item.getItemId();
                Intent intent = new Intent(activity, style ? StyleActivity.class : ThemeActivity.class);
                intent.putExtra(Shared.componentname, activity.getComponentName());
                intent.putExtra(Shared.themepackage, ThemeActivity.getSavedThemePackage(activity));
                activity.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * While a screen shows, a style change re-creates it or applies the style again, as "recreate"
     * says, and a theme change re-creates it.
     */
    static BroadcastReceiver registerStyleReceiver(final Activity activity) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean style = Shared.ACTION_STYLE.equals(intent.getAction());
                // An absent "recreate" extra counts as false, so the style is applied in place.
                if (style && !intent.getBooleanExtra(Shared.recreate, false)) {
                    StyleActivity.updateStyle(activity);
                    // Runs after updateStyle, so a cross-fade switched on from the style chooser
                    // shows its full bar at once.
                    showXFadeLook(activity);
                } else {
                    activity.recreate();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Shared.ACTION_STYLE);
        filter.addAction(Shared.THEME_CHANGED);
        // The export flag exists from Android 13. Not exported, the receiver hears only this app's
        // broadcasts, and ThemeActivity addresses its broadcast to this package. Earlier versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    // Shows the cross-fade bar full once after MusicUtils.beginXFadeLook; a screen without one
    // leaves the look for the player.
    private static void showXFadeLook(Activity activity) {
        ProgressBar xfade = (ProgressBar) activity.findViewById(R.id.xfade_progress);
        // The null check comes first so that, on a screen without the bar, endXFadeLook is not
        // called and the look stays pending.
        if (null != xfade && MusicUtils.endXFadeLook()) {
            // Full means progress equal to the bar's own max, whatever that max is.
            xfade.setProgress(xfade.getMax());
        }
    }
}
