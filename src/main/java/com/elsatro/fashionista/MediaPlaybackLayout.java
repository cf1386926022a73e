/*
 * Repositions the player screen's toolbar, bottom control bar, album art, button group and info
 * panel after RelativeLayout's own layout pass. onLayout chooses a portrait or a landscape routine
 * by orientation. Both routines read style flags from StyleActivity, place the bars at the top or
 * bottom, size the art from the remaining space and store the art's rectangle, before any big-art
 * enlargement, in four fields that getNormalAlbumArt returns. Helper methods then spread out the
 * children inside the button group, the progress row and the time row.
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MediaPlaybackLayout extends RelativeLayout {

    private static final String TAG = "MediaPlaybackLayout";

    public MediaPlaybackLayout(Context context) {
        super(context);
        init(context);
    }

    public MediaPlaybackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaPlaybackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Art bounds recorded by each layout pass before the bigArt enlargement; they stay zero until
     * the first layout.
     */
    private int mNormalLeft;
    private int mNormalTop;
    private int mNormalRight;
    private int mNormalBottom;

    private void init(Context context) {
        // Each constructor calls this, so the theme is applied however the view is inflated or
        // created.
        ThemeActivity.applyTheme(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent pass must run first, because the code below reads the children's sizes and
        // positions from it.
        super.onLayout(changed, l, t, r, b);

        // The context is cast to Activity here and in every dipsToPixels call, so this view must
        // be created with an Activity context.
        if (OtherUtils.inPortraitMode((Activity) getContext())) {
            layoutPortrait();
        }
        else {
            layoutLandscape();
        }
    }

    /**
     * Portrait vertical gaps in dp between the top, art, buttons, info and pager; each one is
     * increased by the "mpempty" preference.
     */
    final int TOP_ALBUM_DIPS = 10;
    final int ALBUM_BUTTONS_DIPS = 6;
    final int BUTTONS_INFO_DIPS = 6;
    final int INFO_VPAGER_DIPS = 8;

    final int ALBUM_SIDE_DIPS = 80;

    /**
     * Horizontal dp gaps used only when the buttons sit beside the art.
     */
    final int LEFT_ALBUM_DIPS_BAS = 6;
    final int ALBUM_BUTTONS_DIPS_BAS = 2;
    final int RIGHT_ALBUM_DIPS_BAS = 6;

    /**
     * Small dp shift to the right applied to the stacked button row.
     */
    final int BUTTONS_FIX = 2;

    private void layoutPortrait() {
        // When reverse is set, the toolbar sits at the top and only the control bar sits at the
        // bottom; otherwise both are stacked at the bottom with the toolbar lowest.
        boolean reverse = (1 == StyleActivity.mStyleBarsPosFa);
        boolean bigArt = (1 == StyleActivity.mStyleArtSizeFa);

        // layout toolbar and bottom bar
        View toolbar = findViewById(R.id.toolbar);
        View vAPC = findViewById(R.id.audio_player_common);

        final int toolbarHeight = toolbar.getHeight();
        final int vAPCHeight = vAPC.getHeight();

        int topSpace;
        int bottomSpace;
        int bottomTop;

        // The toolbar keeps the position the parent pass gave it, and topSpace reserves its height
        // above the art.
        if (reverse) {
            topSpace = toolbarHeight;
            bottomSpace = vAPCHeight;

            vAPC.layout(0, getHeight() - vAPCHeight, getRight(), getHeight());
            bottomTop = vAPC.getTop();
        }
        else {
            topSpace = 0;
            bottomSpace = toolbarHeight + vAPCHeight;

            // The toolbar goes flush to the bottom and the control bar directly above it; in both
            // branches bottomTop is the control bar's top.
            toolbar.layout(0, getHeight() - toolbarHeight, getRight(), getHeight());
            vAPC.layout(0, toolbar.getTop() - vAPCHeight, getRight(), toolbar.getTop());
            bottomTop = vAPC.getTop();
        }

        View vAlbumArt = findViewById(R.id.album);
        View vButtons = findViewById(R.id.audioplayerbuttons);
        View vAlbumInfo = findViewById(R.id.album_info);

        int buttonsSpace = vButtons.getHeight();
        int infoSpace = vAlbumInfo.getHeight();

        // The preference is in dp and is added to every portrait gap; large screens add 12 dp
        // more.
        int emptySpacePref = MusicUtils.getIntPref(getContext(), "mpempty", 0);
        if (OtherUtils.largeScreen(getContext())) {
            emptySpacePref += 12;
        }

        // The top gap includes topSpace, so in reverse mode the art starts below the toolbar.
        int topAlbumSpace = OtherUtils.dipsToPixels((Activity) getContext(), (emptySpacePref + TOP_ALBUM_DIPS)) + topSpace;
        int albumButtonsSpace = OtherUtils.dipsToPixels((Activity) getContext(), (emptySpacePref + ALBUM_BUTTONS_DIPS));
        int buttonsInfoSpace = OtherUtils.dipsToPixels((Activity) getContext(), (emptySpacePref + BUTTONS_INFO_DIPS));
        int infoVPagerSpace = OtherUtils.dipsToPixels((Activity) getContext(), (emptySpacePref + INFO_VPAGER_DIPS));

        OtherUtils.dipsToPixels((Activity) getContext(), ALBUM_SIDE_DIPS);

        // The art is first made as wide as the view minus topAlbumSpace on each side, e.g. width
        // 1080 and topAlbumSpace 30 give a 1020 square.
        int albumSquare = getWidth() - topAlbumSpace * 2;
        // emptySpace is the height left over once the bars, art, buttons, info and every gap are
        // stacked; a negative value means they don't fit.
        int emptySpace = getHeight() - bottomSpace - topAlbumSpace - albumSquare - albumButtonsSpace - buttonsSpace - buttonsInfoSpace - infoSpace - infoVPagerSpace;

        // Only an overflow shrinks the art, e.g. emptySpace of -200 takes 200 off the square, while
        // +200 leaves it whole.
        albumSquare += Math.min(emptySpace, 0);

        // Centres the possibly shrunk square, e.g. width 1080 and square 820 give a 130 border on
        // each side.
        int albumBorderHorz = (getWidth() - albumSquare) / 2;

        float emptyRatio = (float) (albumBorderHorz) / (float) (getWidth());

        // Buttons go beside the art once each border exceeds 16% of the width, i.e. the art is
        // below 68% of it, e.g. width 1000 and square 600 give ratio 0.2.
        boolean buttonsAtSide =
            (emptyRatio > .16);

        if (buttonsAtSide) {
            int leftAlbumSpace = OtherUtils.dipsToPixels((Activity) getContext(), LEFT_ALBUM_DIPS_BAS);
            int albumButtonsHorzSpace = OtherUtils.dipsToPixels((Activity) getContext(), ALBUM_BUTTONS_DIPS_BAS);
            int buttonsRightSpace = OtherUtils.dipsToPixels((Activity) getContext(), RIGHT_ALBUM_DIPS_BAS);

            // resize
            albumSquare = getWidth() - leftAlbumSpace - albumButtonsHorzSpace - vButtons.getWidth() - buttonsRightSpace;
            // With the buttons beside the art, only the art and info panel are stacked between the
            // top gap and the bars.
            emptySpace = getHeight() - bottomSpace - topAlbumSpace - albumSquare - infoSpace;

            // On overflow the square shrinks by the shortfall, starts at half the top gap, and the
            // buttons move a third of the freed width to the right of the art.
            if (emptySpace < 0) {
                albumSquare += emptySpace;

                // Width left over after the shrunk art, the left gap and the buttons, e.g. 1080 -
                // 16 - 800 - 150 = 114, so the buttons start 38 px right of the art.
                int horzFreeSpace =
                    getWidth() - leftAlbumSpace - albumSquare - vButtons.getWidth();

                vAlbumArt.layout(leftAlbumSpace, topAlbumSpace/2,
                                 leftAlbumSpace + albumSquare, topAlbumSpace/2 + albumSquare);

                vButtons.layout(vAlbumArt.getRight()+horzFreeSpace/3, vAlbumArt.getTop(),
                                vAlbumArt.getRight()+horzFreeSpace/3+vButtons.getWidth(), vAlbumArt.getBottom());

                ViewGroup vgButtons = (ViewGroup) vButtons;
                // Buttons here are as tall as the art, so their children are spread vertically.
                layoutButtons(vgButtons, true);

                // Centres the info panel between the art and the control bar, e.g. 300 free and a
                // 100-tall panel leave 100 above it.
                int emptyInfo = bottomTop - vAlbumArt.getBottom();
                int albumInfoSpace = (emptyInfo - vAlbumInfo.getHeight())/2;

                vAlbumInfo.layout(0, vAlbumArt.getBottom()+albumInfoSpace,
                                  getWidth(), vAlbumArt.getBottom()+albumInfoSpace+vAlbumInfo.getHeight());
            }
            else {
                vAlbumArt.layout(leftAlbumSpace, topAlbumSpace, leftAlbumSpace + albumSquare, topAlbumSpace + albumSquare);

                vButtons.layout(vAlbumArt.getRight() + albumButtonsHorzSpace, vAlbumArt.getTop(),
                                vAlbumArt.getRight() + albumButtonsHorzSpace + vButtons.getWidth(), vAlbumArt.getBottom());

                ViewGroup vgButtons = (ViewGroup) vButtons;
                layoutButtons(vgButtons, true);

                int emptyInfo = bottomTop - vAlbumArt.getBottom();
                int albumInfoSpace = (emptyInfo - vAlbumInfo.getHeight())/2;

                vAlbumInfo.layout(0, vAlbumArt.getBottom()+albumInfoSpace,
                                  getWidth(), vAlbumArt.getBottom()+albumInfoSpace+vAlbumInfo.getHeight());
            }
        }
        else {
            // Stacked mode: the art is centred, with the button row under it and the info panel
            // under that.
            vAlbumArt.layout(albumBorderHorz, topAlbumSpace, albumBorderHorz + albumSquare, topAlbumSpace + albumSquare);

            // A negative squeeze widens the row past the art when the art is narrower than three
            // times the group's width, e.g. square 300 and width 120 give -60, so the row spans
            // from 30 px left of the art to 30 px past its right edge.
            int squeeze = albumSquare - vButtons.getWidth() * 3;
            if (squeeze > 0) {
                squeeze = 0;
            }

            int buttonsFix = OtherUtils.dipsToPixels((Activity) getContext(), BUTTONS_FIX);
            vButtons.layout(buttonsFix + albumBorderHorz + squeeze/2, vAlbumArt.getBottom() + albumButtonsSpace,
                            buttonsFix + albumBorderHorz + albumSquare - squeeze/2, vAlbumArt.getBottom() + albumButtonsSpace + vButtons.getHeight());

            vAlbumInfo.layout(0, vButtons.getBottom()+buttonsInfoSpace, getRight(),
                              vButtons.getBottom()+buttonsInfoSpace+vAlbumInfo.getHeight());

            ViewGroup vgButtons = (ViewGroup) vButtons;
            // The row gets its final bounds first, so the children are spread horizontally across
            // that width.
            layoutButtons(vgButtons, false);
        }

        // Recorded before bigArt so getNormalAlbumArt still reports the regular square.
        mNormalLeft = vAlbumArt.getLeft();
        mNormalTop = vAlbumArt.getTop();
        mNormalRight = vAlbumArt.getRight();
        mNormalBottom = vAlbumArt.getBottom();

        if (bigArt) {
            // Big art fills the full width and all of the height between the bars, over the area
            // where the buttons and info were placed.
            emptySpace = getHeight() - bottomSpace - topSpace;
            vAlbumArt.layout(0, topSpace, getWidth(), topSpace + emptySpace);
        }
    }

    /**
     * Landscape dp margins above and below the art, with larger values for large screens.
     */
    final int HORZ_TOP_ALBUM_DIPS = 1;
    final int HORZ_BOTTOM_ALBUM_DIPS = 1;
    final int HORZ_LARGE_TOP_ALBUM_DIPS = 4;
    final int HORZ_LARGE_BOTTOM_ALBUM_DIPS = 4;

    private void layoutLandscape() {
        boolean reverse = (1 == StyleActivity.mStyleBarsPosFa);
        boolean bigArt = (1 == StyleActivity.mStyleArtSizeFa);
        // A nonzero cross-fade style keeps the cross-fade progress bar visible.
        boolean crossFade = (0 != StyleActivity.mStyleCrossFadeFa);

        // layout toolbar and bottom bar
        View toolbar = findViewById(R.id.toolbar);
        View vAPC = findViewById(R.id.audio_player_common);

        final int toolbarHeight = toolbar.getHeight();
        final int vAPCHeight = vAPC.getHeight();

        int topSpace;
        int bottomSpace;
        int bottomTop;

        if (reverse) {
            topSpace = toolbarHeight;
            bottomSpace = vAPCHeight;

            vAPC.layout(0, getHeight() - vAPCHeight, getRight(), getHeight());
            bottomTop = vAPC.getTop();
        }
        else {
            topSpace = 0;
            bottomSpace = toolbarHeight + vAPCHeight;

            toolbar.layout(0, getHeight() - toolbarHeight, getRight(), getHeight());
            vAPC.layout(0, toolbar.getTop() - vAPCHeight, getRight(), toolbar.getTop());
            bottomTop = vAPC.getTop();
        }

        boolean largeLayout = OtherUtils.largeScreen(getContext());

        int emptyTop = OtherUtils.dipsToPixels((Activity) getContext(), HORZ_TOP_ALBUM_DIPS);
        int emptyBottom = OtherUtils.dipsToPixels((Activity) getContext(), HORZ_BOTTOM_ALBUM_DIPS);

        if (largeLayout) {
            emptyTop = OtherUtils.dipsToPixels((Activity) getContext(), HORZ_LARGE_TOP_ALBUM_DIPS);
            emptyBottom = OtherUtils.dipsToPixels((Activity) getContext(), HORZ_LARGE_BOTTOM_ALBUM_DIPS);
        }

        emptyTop += topSpace;

        // The art is a square whose side is the height left after the bars and both margins.
        int albumArtSize = getHeight() - bottomSpace - emptyTop - emptyBottom;

        View vAlbumArt = findViewById(R.id.album);
        View vButtons = findViewById(R.id.audioplayerbuttons);
        View vAlbumInfo = findViewById(R.id.album_info);

        // The free width is cut into quarters: one before the art, one between the art and the
        // buttons, and the rest after them, e.g. 1920 - 900 - 400 = 620 gives 155.
        int horzFreeTotal =
            getWidth() - albumArtSize - vButtons.getWidth();
        int horzSpacing = horzFreeTotal / 4;

        vAlbumArt.layout(horzSpacing, emptyTop, horzSpacing + albumArtSize, emptyTop + albumArtSize);

        // Width of the region left of the button column; vertAlbumReserve is the view height minus
        // the toolbar.
        int horzAlbumReserve = vAlbumArt.getWidth() + horzSpacing + horzSpacing;
        int vertAlbumReserve = getHeight() - toolbarHeight;

        int vertFreeTotal =
            getHeight() - bottomSpace - topSpace;
        // The free height is split into thirds: above the buttons, between the buttons and the
        // info, and below the info.
        int vertFree =
            vertFreeTotal - vButtons.getHeight() - vAlbumInfo.getHeight();
        int vertSpacing = vertFree / 3;

        vButtons.layout(vAlbumArt.getRight() + horzSpacing, vertSpacing + topSpace,
                        vAlbumArt.getRight() + horzSpacing + vButtons.getWidth(), vertSpacing + topSpace + vButtons.getHeight());

        // The info panel runs from the button column to the right edge.
        vAlbumInfo.layout(vAlbumArt.getRight() + horzSpacing, vButtons.getBottom() + vertSpacing,
                          getRight(), vButtons.getBottom() + vertSpacing + vAlbumInfo.getHeight());

        mNormalLeft = vAlbumArt.getLeft();
        mNormalTop = vAlbumArt.getTop();
        mNormalRight = vAlbumArt.getRight();
        mNormalBottom = vAlbumArt.getBottom();

        // Big art fills the left region, and the control bar moves into the right column; its
        // progress and time rows are laid out again for that narrower width.
        if (bigArt) {
            if (reverse) {
                // The bottom is toolbarHeight + (height - toolbarHeight), so the art runs from
                // below the toolbar to the bottom edge.
                vAlbumArt.layout(0, toolbarHeight, horzAlbumReserve, toolbarHeight + vertAlbumReserve);

                vAPC.layout(horzAlbumReserve, getHeight() - vAPCHeight, getWidth(), getHeight());

                ViewGroup vgAPC = (ViewGroup) vAPC;
                layoutProgressBars(vgAPC, crossFade);
                layoutTimePrevPauseNext(vgAPC);
            }
            else {
                // Ends at height - toolbarHeight, which is the top of the bottom toolbar.
                vAlbumArt.layout(0, 0, horzAlbumReserve, vertAlbumReserve);

                vAPC.layout(horzAlbumReserve, toolbar.getTop() - vAPCHeight, getWidth(), toolbar.getTop());

                ViewGroup vgAPC = (ViewGroup) vAPC;
                layoutProgressBars(vgAPC, crossFade);
                layoutTimePrevPauseNext(vgAPC);
            }

            vButtons.layout(horzAlbumReserve, vertSpacing + topSpace, getWidth(), vertSpacing + topSpace + vButtons.getHeight());
            ViewGroup vgButtons = (ViewGroup) vButtons;
            layoutButtons(vgButtons, false);
        }
    }

    /**
     * Spreads the three button children along one axis and keeps their cross-axis position. The
     * free space is split into sixths: two before the first child, one between each pair and the
     * remainder after, e.g. 600 tall with 100-tall children gives 50, putting them at 100, 250 and
     * 400.
     */
    private void layoutButtons(ViewGroup vg, boolean vertical) {
        View vNowPlaying = vg.findViewById(R.id.curplaylist);
        View vShuffle = vg.findViewById(R.id.shuffle);
        View vRepeat = vg.findViewById(R.id.repeat);

        if (vertical) {
            int vertFreeTotal =
                vg.getHeight() - vNowPlaying.getHeight() - vShuffle.getHeight() - vRepeat.getHeight();
            int vertSpacing = vertFreeTotal / 6;

            vNowPlaying.layout(vNowPlaying.getLeft(), vertSpacing*2,
                               vNowPlaying.getRight(), vertSpacing*2 + vNowPlaying.getHeight());
            vShuffle.layout(vShuffle.getLeft(), vNowPlaying.getBottom() + vertSpacing,
                            vShuffle.getRight(), vNowPlaying.getBottom() + vertSpacing + vShuffle.getHeight());
            vRepeat.layout(vRepeat.getLeft(), vShuffle.getBottom() + vertSpacing,
                           vRepeat.getRight(), vShuffle.getBottom() + vertSpacing + vRepeat.getHeight());
        }
        else {
            int horzFreeTotal =
                vg.getWidth() - vNowPlaying.getWidth() - vShuffle.getWidth() - vRepeat.getWidth();
            int horzSpacing = horzFreeTotal / 6;

            vNowPlaying.layout(horzSpacing*2, vNowPlaying.getTop(),
                               horzSpacing*2 + vNowPlaying.getWidth(), vNowPlaying.getTop() + vNowPlaying.getHeight());
            vShuffle.layout(vNowPlaying.getRight() + horzSpacing, vShuffle.getTop(),
                            vNowPlaying.getRight() + horzSpacing + vShuffle.getWidth(), vShuffle.getTop() + vShuffle.getHeight());
            vRepeat.layout(vShuffle.getRight() + horzSpacing, vRepeat.getTop(),
                           vShuffle.getRight() + horzSpacing + vRepeat.getWidth(), vRepeat.getTop() + vRepeat.getHeight());
        }
    }

    /**
     * Stretches the progress row to the group's width and right-aligns the cross-fade bar, which
     * gets zero width when cross-fade is off. The main progress bar then ends where the cross-fade
     * bar begins.
     */
    private void layoutProgressBars(ViewGroup vg, boolean crossFade) {
        View vLayout = vg.findViewById(R.id.progress_layout);
        vLayout.layout(vLayout.getLeft(), vLayout.getTop(),
                       vg.getWidth(), vLayout.getBottom());

        View vXFadeProgress = vg.findViewById(R.id.xfade_progress);
        int widthXFade = vXFadeProgress.getWidth();
        if (!crossFade) {
            widthXFade = 0;
        }
        vXFadeProgress.layout(vLayout.getWidth() - widthXFade, vXFadeProgress.getTop(),
                              vLayout.getWidth(), vXFadeProgress.getBottom());

        View vProgress = vg.findViewById(android.R.id.progress);
        vProgress.layout(vProgress.getLeft(), vProgress.getTop(),
                         vXFadeProgress.getRight() - widthXFade, vProgress.getBottom());
    }

    /**
     * Stretches the time row to the full width, centres the prev/pause/next group and right-aligns
     * the total time; an odd width loses a pixel, e.g. 101 lays out as 100.
     */
    private void layoutTimePrevPauseNext(ViewGroup vg) {
        View timeLayout = vg.findViewById(R.id.time_layout);
        timeLayout.layout(0, timeLayout.getTop(), vg.getWidth(), timeLayout.getBottom());

        View prevPauseNext = timeLayout.findViewById(R.id.prev_pause_next_layout);
        int widthPrevPauseNext = prevPauseNext.getWidth();
        int centre = timeLayout.getWidth()/2;
        prevPauseNext.layout(centre-widthPrevPauseNext/2, prevPauseNext.getTop(), centre+widthPrevPauseNext/2, prevPauseNext.getBottom());

        View totalTime = timeLayout.findViewById(R.id.totaltime);
        int widthTotalTime = totalTime.getWidth();
        totalTime.layout(timeLayout.getWidth()-widthTotalTime, totalTime.getTop(), timeLayout.getWidth(), totalTime.getBottom());
    }

    /**
     * Builds a new Rect on each call, so the caller may change it without touching the stored
     * bounds.
     */
    public Rect getNormalAlbumArt() {
        Rect normal = new Rect(mNormalLeft, mNormalTop, mNormalRight, mNormalBottom);
        return normal;
    }
}
