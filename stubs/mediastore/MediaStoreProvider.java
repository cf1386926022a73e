package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A stand-in for Android's media store (authority "media"), which Robolectric does not have.
 * It answers a query on the external albums URI from the file that the system property "albums"
 * names: UTF-8 text, one album a line, album TAB artist. Each line gives a row with _id (its
 * line number), album and artist, in the columns asked for, ordered by album name with case
 * ignored; a blank line gives no row. Nothing else works: other URIs get no cursor, and the
 * other members do nothing.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> COLUMNS = Arrays.asList("_id", "album", "artist");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.equals(uri)) {
            return null;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(System.getProperty("albums")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Object[]> albums = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).isEmpty()) {
                String[] album = (lines.get(i) + "\t").split("\t", -1);
                albums.add(new Object[] {i + 1L, album[0], album[1]});
            }
        }
        // This stub ignores selection, args and order and always sorts by album with case ignored,
        // unlike the media store, which filters and sorts as asked.
        albums.sort((a, b) -> ((String) a[1]).compareToIgnoreCase((String) b[1]));

        String[] columns = null == projection ? COLUMNS.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] album : albums) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int column = COLUMNS.indexOf(columns[c]);
                if (column < 0) {
                    throw new IllegalArgumentException("no column " + columns[c]);
                }
                row[c] = album[column];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
