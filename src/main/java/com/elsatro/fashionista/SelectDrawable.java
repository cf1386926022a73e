/*
 * Draws a selection overlay directly onto a canvas: a box around a selection rectangle, a
 * horizontal boundary line, and up to two refresh icons placed at points the caller supplies.
 * Callers set the raw box and line geometry and a set of offsets (jumps, shift, stretches,
 * flatten). These are combined only at draw time, by getSelectionBounds and getBoundaryLevel, so
 * the raw geometry and the offsets can be changed independently. All coordinates are absolute
 * canvas positions; the drawable's own bounds are not consulted. draw() checks the on/off flags
 * for each part, and both icons are loaded from the app resources the first time they are
 * requested.
 */
package com.elsatro.fashionista;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

// what will a border look like
public class SelectDrawable extends Drawable {
    /**
     * Values accepted by setBoxStyle; any other style value makes drawSelectionBox paint nothing,
     * because neither of its branches matches.
     */
    public static int BOX_STYLE_BOX = 1;
    public static int BOX_STYLE_2LINE = 2;

    private static final String TAG = "SelectDrawable";

    /**
     * Raw box edges as given to setSelectionBox; the shift, stretch and flatten offsets are
     * applied on top of them in getSelectionBounds.
     */
    private int mBoxLeft = 0;
    private int mBoxTop = 0;
    private int mBoxRight = 0;
    private int mBoxBottom = 0;
    private int mBoxThick = 0;
    /**
     * Added to mLineTop in getBoundaryLevel (up subtracts, down adds); each setter replaces the
     * value rather than adding to it.
     */
    private int mJumpUp = 0;
    private int mJumpDown = 0;
    /**
     * Box offsets: shift moves both edges up, stretches move the top up and the bottom down, and
     * flatten raises only the bottom.
     */
    private int mShiftUp = 0;
    private int mStretchUp = 0;
    private int mStretchDown = 0;
    private int mFlattenUp = 0;
    /**
     * Line geometry; mLineTop is the level before jumps, and mLineThick is also the distance the
     * line moves when nudged up.
     */
    private int mLineLeft = 0;
    private int mLineTop = 0;
    private int mLineRight = 0;
    private int mLineThick = 0;
    private boolean mSqueezeLine = false;
    private boolean mBoxOff = false;
    private boolean mLineOff = false;
    private boolean mNudgeUp = false;

    private Paint mLinePaint;
    private Paint mBoxPaint;
    private Paint mBoxPaintDashed;

    /**
     * Cached small icon, drawn centred on (mSmallXC, mSmallYC); once loaded it is kept even while
     * the icon is switched off.
     */
    private Drawable mSmallRefresh = null;
    private boolean mSmallRefreshOn = false;
    private int mSmallXC = 0;
    private int mSmallYC = 0;

    /**
     * Big icon anchored by its horizontal centre and bottom edge rather than by its centre.
     */
    private Drawable mBigRefresh;
    private boolean mBigRefreshOn = false;
    private int mBigXC;
    private int mBigYBottom;

    private int mBoxStyle = BOX_STYLE_2LINE;

    // constructor
    public SelectDrawable(int iBoxThick, int iLineThick) {
        mBoxThick = iBoxThick;
        mLineThick = iLineThick;
        init();
    }
    // initialization
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(0xff00ffff);
        mLinePaint.setColor(0xff33b5e5);
        mLinePaint.setColor(0xff0099cc);

        mBoxPaint = new Paint();
        mBoxPaint.setColor(0xffffff00);
        mBoxPaint.setColor(0xffffbb33);
        mBoxPaint.setColor(0xffff8800);

        mBoxPaintDashed = new Paint();
        mBoxPaintDashed.setColor(0xffff8800);

    }

    // drawing
    @Override
    public void draw(Canvas canvas) {
        // Order matters: the box is painted first, then the line, then the icons, so each later
        // part covers the earlier ones where they overlap.
        if (!mBoxOff)
            drawSelectionBox(canvas);

        if (!mLineOff)
            drawBoundaryLine(canvas);

        if (mSmallRefreshOn)
            drawReshuffle(canvas);

        if (mBigRefreshOn)
            drawBigRefresh(canvas);
    }

    private void drawBoundaryLine(Canvas canvas) {
         // The line is skipped when its level is above the canvas top (negative) or when its width
         // is zero or negative.
         if ((getBoundaryLevel() >= 0) && ((mLineRight - mLineLeft) > 0)) { // don't draw if it lies outside canvas
            int YShift = 0;

            // Nudging raises the line by its own thickness, so the line's bottom edge sits on the
            // boundary level instead of its top edge.
            if (mNudgeUp)
                YShift = mLineThick;

            // A squeezed line keeps only the middle 10% of its width, e.g. left 0 and right 200
            // give a middle of 100 ± 10, so the line runs from 90 to 110.
            if (mSqueezeLine) {
                int left = (int) (mLineLeft + ((mLineRight - mLineLeft) / 2f) - (((mLineRight - mLineLeft) / 20f))); // middle - 5%
                int right = (int) (mLineLeft + ((mLineRight - mLineLeft) / 2f) + (((mLineRight - mLineLeft) / 20f))); // middle + 5%
                canvas.drawRect(left, getBoundaryLevel() - YShift,
                        right, getBoundaryLevel() + mLineThick - YShift,
                        mLinePaint);
            } else {
                canvas.drawRect(mLineLeft, getBoundaryLevel() - YShift,
                        mLineRight, getBoundaryLevel() + mLineThick - YShift,
                        mLinePaint);
            }
        }
    }

    private void drawSelectionBox(Canvas canvas) {
        // After the offsets are applied, a box whose top equals its bottom has no height, so it is
        // drawn as a short bar instead.
        Rect rc = getSelectionBounds();
        boolean squeezeBox = (rc.top == rc.bottom); // end value same as start value

        if (BOX_STYLE_BOX == mBoxStyle) {
            // The bar is mBoxThick tall, starts mBoxThick below rc.top, and spans the middle 10%
            // of the box width.
            if (squeezeBox) { // solid rectangle
                int left = (int) (rc.left + ((rc.right - rc.left) / 2f) - (((rc.right - rc.left) / 20f))); // middle - 5%
                int right = (int) (rc.left + ((rc.right - rc.left) / 2f) + (((rc.right - rc.left) / 20f))); // middle + 5%
                canvas.drawRect(left, rc.top + mBoxThick,
                        right, rc.top + mBoxThick + mBoxThick,
                        mBoxPaint);
            } else { // rounded corner box
                canvas.save();
                // The DIFFERENCE clip removes the interior inset by mBoxThick, so the filled round
                // rect leaves only a ring mBoxThick wide; save/restore keeps this clip from
                // affecting the later drawing.
                canvas.clipRect(rc.left + mBoxThick, rc.top + mBoxThick, rc.right - mBoxThick, rc.bottom - mBoxThick, Region.Op.DIFFERENCE);
                canvas.drawRoundRect(rc.left, rc.top, rc.right, rc.bottom, mBoxThick, mBoxThick, mBoxPaint);
                canvas.restore();
            }
        } else if (BOX_STYLE_2LINE == mBoxStyle) {
            if (squeezeBox) { // solid rectangle
                int left = (int) (rc.left + ((rc.right - rc.left) / 2f) - (((rc.right - rc.left) / 20f))); // middle - 5%
                int right = (int) (rc.left + ((rc.right - rc.left) / 2f) + (((rc.right - rc.left) / 20f))); // middle + 5%
                canvas.drawRect(left, rc.top + mBoxThick,
                        right, rc.top + mBoxThick + mBoxThick,
                        mBoxPaint);
            } else { // rounded corners box with 2 lines
                canvas.save();
                canvas.clipRect(rc.left + mBoxThick, rc.top + mBoxThick, rc.right - mBoxThick, rc.bottom - mBoxThick, Region.Op.DIFFERENCE);
                // A second clip removes a full-width band, leaving only the top and bottom strips
                // with side stubs 5×mBoxThick long; e.g. thick 4 on a box from 0 to 100 shows the
                // sides only for y 0–20 and 80–100.
                canvas.clipRect(rc.left, rc.top + (5 * mBoxThick), rc.right, rc.bottom - (5 * mBoxThick), Region.Op.DIFFERENCE);
                canvas.drawRoundRect(rc.left, rc.top, rc.right, rc.bottom, mBoxThick, mBoxThick, mBoxPaint);
                canvas.restore();
            }
        }
    }

    private void drawReshuffle(Canvas canvas) {
        if (null != mSmallRefresh) {
            int sizeX = mSmallRefresh.getIntrinsicWidth();
            int sizeY = mSmallRefresh.getIntrinsicHeight();
            // Integer halving drops a pixel for odd sizes: a 25-wide icon gets bounds from xc−12
            // to xc+12.
            mSmallRefresh.setBounds(mSmallXC - sizeX / 2, mSmallYC - sizeY / 2, mSmallXC + sizeX / 2, mSmallYC + sizeY / 2);
            mSmallRefresh.draw(canvas);
        }
    }

    private void drawBigRefresh(Canvas canvas) {
        if (null != mBigRefresh) {
            int sizeX = mBigRefresh.getIntrinsicWidth();
            int sizeY = mBigRefresh.getIntrinsicHeight();
            // The icon's top is set one intrinsic height above mBigYBottom, so its bottom edge
            // lands exactly on that coordinate.
            mBigRefresh.setBounds(mBigXC - sizeX / 2, mBigYBottom - sizeY, mBigXC + sizeX / 2, mBigYBottom);
            mBigRefresh.draw(canvas);
        }
    }

    // line position after applying the up and down jumps
    public int getBoundaryLevel() {
        // For example, top 100 with jump up 30 and jump down 10 gives a level of 80.
        return mLineTop - mJumpUp + mJumpDown;
    }

    public int getJumpLineDown() {
        return mJumpDown;
    }

    public int getJumpLineUp() {
        return mJumpUp;
    }

    @Override
    public int getOpacity() {
        // Declared translucent because only parts of the bounds are painted.
        return PixelFormat.TRANSLUCENT;
    }

    public Rect getSelectionBounds() {
        // A new Rect is built on each call. For example, box 0,100,200,300 with stretch up 10,
        // shift 5, stretch down 20 and flatten 15 gives top 85 and bottom 300 (300 + 20 − 5 − 15).
        return new Rect(mBoxLeft, mBoxTop - mStretchUp - mShiftUp, mBoxRight,  mBoxBottom + mStretchDown - mShiftUp - mFlattenUp);
    }

    public void jumpLineUp(int jump) {
        mJumpUp = jump;
    }

    public void jumpLineDown(int jump) {
        mJumpDown = jump;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * The argument order is top, left, right, which differs from setSelectionBox.
     */
    public void setBoundaryLine(int top, int left, int right) {
        mLineTop = top;
        mLineLeft = left;
        mLineRight = right;
    }

    public void setSelectionBox(int left, int top, int right, int bottom) {
        mBoxLeft = left;
        mBoxTop = top;
        mBoxRight = right;
        mBoxBottom = bottom;
    }

    public void shiftBoxUp(int shift) {
        mShiftUp = shift;
    }

    public void stretchBoxUp(int stretch) {
        mStretchUp = stretch;
    }

    public void stretchBoxDown(int stretch) {
        mStretchDown = stretch;
    }

    public void flattenBoxUp(int flatten) {
        mFlattenUp = flatten;
    }

    public void nudgeLineUp(boolean nudge) {
        mNudgeUp = nudge;
    }

    public void squeezeLine(boolean squeezeLine) {
        mSqueezeLine = squeezeLine;
    }

    public void setBoxOff(boolean drawOff) {
        mBoxOff = drawOff;
    }

    public void setLineOff(boolean lineOff) {
        mLineOff = lineOff;
    }

    /**
     * The box thickness also sets the corner radius, the squeezed bar's height and the stub length
     * in the two-line style.
     */
    public void setThickColour(int iThick, int iColour) {
        mBoxThick = iThick;
        mBoxPaint.setColor(iColour);
    }

    public void setBoxStyle(int iStyle) {
        mBoxStyle = iStyle;
    }

    public int getBoxStyle() {
        return mBoxStyle;
    }

    /**
     * The line thickness also sets how far nudgeLineUp raises the line.
     */
    public void setLineStyle(int iThick, int iColour) {
        mLineThick = iThick;
        mLinePaint.setColor(iColour);
    }

    public void smallRefreshOn(Context context, boolean reshuffle, int xc, int yc) {
        // The icon is loaded on the first call even when reshuffle is false, and it stays cached
        // afterwards.
        if (null == mSmallRefresh)
            mSmallRefresh = getSmallRefresh(context);
        mSmallRefreshOn = reshuffle;
        mSmallXC = xc;
        mSmallYC = yc;
    }

    public int getSmallShuffleWidth(Context context) {
        // This also loads and caches the icon that smallRefreshOn and drawReshuffle use.
        return getSmallRefresh(context).getIntrinsicWidth();
    }

    public int getSmallShuffleHeight(Context context) {
        return getSmallRefresh(context).getIntrinsicHeight();
    }

    private Drawable getSmallRefresh(Context context) {
        if (null == mSmallRefresh) {
            mSmallRefresh = context.getResources().getDrawable(R.drawable.ic_menu_refresh_api10);
        }
        return mSmallRefresh;
    }

    public void bigRefreshOn(Context context, boolean onOff, int xcentre, int ybottom) {
        // The big icon is loaded and tinted only when it is first switched on; the coordinates are
        // stored on every call, even when switching it off.
        if ((null == mBigRefresh) && onOff) {
            mBigRefresh = context.getResources().getDrawable(R.drawable.ic_menu_refresh_api10);
            ThemeActivity.applySetTintList(mBigRefresh, "FA_PLAY_ICON_CLR");
        }

        mBigRefreshOn = onOff;
        mBigXC = xcentre;
        mBigYBottom = ybottom;
    }
}
