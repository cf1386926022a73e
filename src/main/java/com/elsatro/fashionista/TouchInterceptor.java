package com.elsatro.fashionista;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The track list that PlaylistCursor wraps. A drag starts when a touch goes down on a row's
 * grabber, its leftmost 64 dp, and ends when the touch is lifted or cancelled.
 */
public class TouchInterceptor extends ListView {

    private static final String TAG = "TouchInterceptor";

    private static final int GRABBER_DIPS = 64;

    private boolean mInDrag = false;

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 64 dp in pixels: at density 2.0 that is 128 px.
                float grabber = GRABBER_DIPS * getResources().getDisplayMetrics().density;
                // A touch below the last row hits no position, so it never starts a drag.
                boolean onRow = INVALID_POSITION != pointToPosition((int) ev.getX(), (int) ev.getY());
                // Set afresh on every ACTION_DOWN, so the flag from an earlier touch never carries
                // over.
                mInDrag = onRow && ev.getX() < grabber;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInDrag = false;
                break;
            default:
                break;
        }
        // The event always goes on to the ListView, so scrolling and clicks still work. The flag
        // only watches.
        return super.dispatchTouchEvent(ev);
    }

    public boolean inDrag() {
        return mInDrag;
    }
}
