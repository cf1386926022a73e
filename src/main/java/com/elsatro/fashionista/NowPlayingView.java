/*
 * A RelativeLayout subclass whose constructors all call an empty init hook, so it lays out exactly
 * like RelativeLayout.
 */
package com.elsatro.fashionista;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NowPlayingView extends RelativeLayout {

    private static final String TAG = "NowPlayingView";

    public NowPlayingView(Context context) {
        super(context);
        init(context);
    }

    public NowPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NowPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NowPlayingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each of the four constructors calls this, but its body is empty, so construction adds
     * nothing beyond RelativeLayout.
     */
    private void init(Context context) {
    }
}
