/*
 * Shows the external media store's albums in a grid or a list, each row giving the album title and
 * the artist. onCreate sets up the styles and puts on the theme before super.onCreate, then lays
 * out the screen, styles the tab, sets up the toolbar, fills the list and applies the style. The
 * style and theme receiver lives only between onResume and onPause, and the album cursor is closed
 * in onDestroy.
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * The album browser: the media store's albums as a list or a grid, between bars placed as the
 * styles say.
 */
public class AlbumBrowserActivity extends Activity {

    private static final String TAG = "AlbumBrowserActivity";

    private BroadcastReceiver mStyleReceiver;
    private Cursor mAlbumCursor;

    @Override
    public void onCreate(Bundle icicle) {
        // The styles and the theme go on before super.onCreate, so the window and the views
        // inflated after it take them.
        StyleActivity.initStyles(this, ThemeActivity.getSavedThemePackage(this));
        ThemeActivity.wearTheme(this);
        super.onCreate(icicle);

        setContentView(StyleActivity.styleLayout(R.layout.media_picker_activity));
        StyleActivity.styleLayout(this, findViewById(R.id.content_view));
        StyleActivity.applyStyleTabsHolo((ViewGroup) findViewById(R.id.albumtab), true);
        MediaPlaybackActivity.setupToolbar(this);
        showAlbums();
        StyleActivity.updateStyle(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStyleReceiver = MediaPlaybackActivity.registerStyleReceiver(this);
    }

    @Override
    public void onPause() {
        // This unregisters the receiver made by the matching onResume, so each pause undoes
        // exactly one registration.
        unregisterReceiver(mStyleReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The query may return null, so only a real cursor is closed.
        if (null != mAlbumCursor) {
            mAlbumCursor.close();
        }
        super.onDestroy();
    }

    private void showAlbums() {
        // Album style 1 picks the grid. Any other value picks the plain list.
        boolean grid = 1 == StyleActivity.mStyleAlbums;
        AbsListView albums = (AbsListView) findViewById(grid ? R.id.album_grid : android.R.id.list);
        albums.setVisibility(View.VISIBLE);

        // SimpleCursorAdapter needs the _ID column. ALBUM and ARTIST fill the two text lines of
        // each row.
        String[] columns = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST};
        mAlbumCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        albums.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mAlbumCursor,
                new String[] {MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                new int[] {android.R.id.text1, android.R.id.text2}, 0));
    }
}
