package com.elsatro.fashionista;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 *  Wrapper that adjusts the list length while the list is being dragged
 *  to reorder: during a drag it reports one row more than the wrapped
 *  cursor holds, and a request for a position past the last real row is
 *  moved back by one. A no-op when not being dragged.
 */

public class PlaylistCursor extends CursorWrapper {
    
    private static final String TAG = "PlaylistCursor";

    private Cursor mMyCursor;
    private TouchInterceptor mMyTrackList;

    public PlaylistCursor(Cursor cursor, TouchInterceptor trackList) {
        super(cursor);
        mMyCursor = cursor;
        mMyTrackList = trackList;
    }

    /**
     * While a drag is in progress, one extra row is reported beyond the wrapped cursor's rows. For
     * example, 5 real rows report 6.
     */
    @Override
    public int getCount() {
        int val = mMyCursor.getCount();
        if (true == mMyTrackList.inDrag()) {
            val++;
        }
        return val;
    }

    public int getWrappedLength() {
        return mMyCursor.getCount();
    }

    /**
     * During a drag, any position past the last real row moves back one. For example, with 5 real
     * rows, position 5 reads row 4.
     */
    @Override
    public boolean moveToPosition(int pos) {
        if (true == mMyTrackList.inDrag() && (pos > mMyCursor.getCount()-1)) {
            return super.moveToPosition(pos-1);
        }
        return super.moveToPosition(pos);
    }

}
