/*
 * Drives one-time gesture hints: a popup laid over a stage view animates a dot to show a swipe,
 * and a later thumbs-up toast confirms the user made it. Each hint's progress is an integer state
 * kept in the default SharedPreferences through getSavedState and saveState, so it survives
 * restarts. The order is create, then showHint (which resets unfinished progress, marks SHOW and
 * posts the animation), the animation end marking SEEN, scheduleToast marking TAKEN, and makeToast
 * or makeToastNext toasting and marking DONE. Art size has no popup, and the handler, on/off flag
 * and chained next hint are static, shared by every instance.
 */
package com.elsatro.fashionista;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

public class Hints extends PopupWindow
{
  private static final String TAG = "Hints";

  /**
   * Hint ids passed to create, makeToast and scheduleToast; only the two swipe ids have a popup
   * layout and animation, HINT_ART_SIZE only has the toast path, and HINT_UNKNOWN matches no case
   * anywhere, so it does nothing.
   */
  public static final int HINT_UNKNOWN   = 0;
  public static final int HINT_SWIPE_LEFT = 1;
  public static final int HINT_SWIPE_RIGHT = 2;
  public static final int HINT_ART_SIZE = 3;

  /**
   * Preference keys; a key that was never saved reads back as the matching UNKNOWN state, 0.
   */
  private static final String swipe_left_key = "swipe_left_key";
  private static final String swipe_right_key = "swipe_right_key";
  private static final String art_size_key = "art_size_key";

  /**
   * Swipe-left states advance one step at a time, each only from the state just before it: SHOW by
   * hintShow, SEEN by hintSeen, TAKEN by hintTaken, DONE by hintDone; hintReset drops any state
   * but DONE back to UNKNOWN.
   */
  private static final int SWIPE_LEFT_UNKNOWN = 0;
  private static final int SWIPE_LEFT_SHOW = 1;
  private static final int SWIPE_LEFT_SEEN = 2;
  private static final int SWIPE_LEFT_TAKEN = 3;
  private static final int SWIPE_LEFT_DONE = 4;

  /**
   * Same ladder for swipe right, except hintShow moves it to SHOW only once swipe left is DONE.
   */
  private static final int SWIPE_RIGHT_UNKNOWN = 0;
  private static final int SWIPE_RIGHT_SHOW = 1;
  private static final int SWIPE_RIGHT_SEEN = 2;
  private static final int SWIPE_RIGHT_TAKEN = 3;
  private static final int SWIPE_RIGHT_DONE = 4;

  /**
   * Art size skips SHOW and SEEN: hintTaken moves it from UNKNOWN to TAKEN, hintDone from TAKEN to
   * DONE, and hintReset has no case for it.
   */
  private static final int ART_SIZE_UNKNOWN = 0;
  private static final int ART_SIZE_TAKEN = 1;
  private static final int ART_SIZE_DONE = 2;

  /**
   * Delays and animation lengths in milliseconds, as taken by postDelayed and setDuration.
   */
  private static final int DUR_BEFORE_SWIPE_LEFT = 800;
  private static final int DUR_BEFORE_SWIPE_RIGHT = 800;
  private static final int DUR_BEFORE_THUMBS_UP = 500;
  private static final int DUR_BEFORE_NEXT = 3000;
  private static final int DUR_SWIPE_LEFT = 400;
  private static final int DUR_SWIPE_RIGHT = 400;

  /**
   * One handler shared by every instance and the static toast code, so removeCallbacks can cancel
   * a runnable posted from any instance.
   */
  private static Handler mHandler = new Handler();

  /**
   * Hint id choosing the layout and animation; with mMyStage, the view the popup is drawn over and
   * sized to, it is replaced when create reuses an instance.
   */
  private int mMyHint;
  private View mMyStage;
  /**
   * Checked by makeToast, makeToastNext, scheduleToast and showHint; while true they neither show
   * nor save anything, though runnables already posted still run.
   */
  private static boolean mHintsOff = false;

  /**
   * mDismissed is cleared so create may reuse this instance until dismiss runs.
   */
  private Hints(Activity activity, View stage, int myHint)
  {
    mMyHint = myHint;
    mMyStage = stage;
    LayoutInflater inflater = activity.getLayoutInflater();
    setContentView(inflater);
    mDismissed = false;
    setOnDismissListener(mOnDismissListener);
  }

  /**
   * Returns h itself, re-pointed at the new hint and stage with a freshly inflated layout, while
   * it is not dismissed; otherwise, including when h is null, a new popup. Callers must keep the
   * returned instance, since it may differ from h.
   */
  public static Hints create(Activity activity, View stage, int hint, Hints h)
  {
    if (h == null || h.mDismissed) {
      h = new Hints(activity, stage, hint);
    } else {
      h.mMyHint = hint;
      h.mMyStage = stage;
      LayoutInflater inflater = activity.getLayoutInflater();
      h.setContentView(inflater);
    }
    return h;
  }

  public static void hintsOFF()
  {
    mHintsOff = true;
  }

  public static void hintsON()
  {
    mHintsOff = false;
  }

  /**
   * Same as makeToastNext with no hint to chain.
   */
  public static void makeToast(Activity activity, int toast)
  {
    if (!mHintsOff) {
      makeToastNext(activity, toast, null);
    }
  }

  /**
   * Toasts only when the hint's saved state is TAKEN, which showToast then turns into DONE, so a
   * hint toasts once and later calls do nothing.
   */
  public static void makeToastNext(Activity activity, int toast, Hints next)
  {
    if (!mHintsOff) {
      boolean toasting = false;
      switch (toast) {
        case HINT_SWIPE_LEFT:
          int hintswipeleft = getSavedState(activity, swipe_left_key, SWIPE_LEFT_UNKNOWN);
          if (hintswipeleft == SWIPE_LEFT_TAKEN) {
            showToast(activity, toast);
            toasting = true;
          }
          break;
        case HINT_SWIPE_RIGHT:
          int hintswiperight = getSavedState(activity, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
          if (hintswiperight == SWIPE_RIGHT_TAKEN) {
            showToast(activity, toast);
            toasting = true;
          }
          break;
        case HINT_ART_SIZE:
          int hintartsize = getSavedState(activity, art_size_key, ART_SIZE_UNKNOWN);
          if (hintartsize == ART_SIZE_TAKEN) {
            showToast(activity, toast);
            toasting = true;
          }
          break;
      }
      // Chaining happens only after a toast showed: makeToastNext(a, HINT_SWIPE_LEFT, right) with
      // left still SEEN shows nothing and never schedules right.
      if (!toasting || next == null) {
        return;
      }
      // The runnable reads the static mNextHint when it fires 3000 ms later, so whichever hint a
      // later chain stored by then is the one shown; removing first keeps one pending post per
      // instance.
      mNextHint = next;
      mHandler.removeCallbacks(next.mRunPostToast);
      mHandler.postDelayed(next.mRunPostToast, DUR_BEFORE_NEXT);
    }
  }

  /**
   * Only records that the gesture was made, moving swipe hints from SEEN and art size from UNKNOWN
   * to TAKEN; the toast comes from a later makeToast call, and a swipe hint whose animation has
   * not ended stays put.
   */
  public static void scheduleToast(Activity activity, int toast)
  {
    if (!mHintsOff) {
      switch (toast) {
        case HINT_SWIPE_LEFT:
          hintTaken(activity, HINT_SWIPE_LEFT);
          break;
        case HINT_SWIPE_RIGHT:
          hintTaken(activity, HINT_SWIPE_RIGHT);
          break;
        case HINT_ART_SIZE:
          hintTaken(activity, HINT_ART_SIZE);
          break;
      }
    }
  }

  /**
   * Needs a content view, which only the swipe layouts provide, and casts its context to Activity.
   */
  public void showHint()
  {
    if (!mHintsOff) {
      View v = getContentView();
      if (v != null) {
        Activity activity = (Activity)v.getContext();
        // Reset runs first, so unfinished progress starts over on each call; hintShow then
        // promotes UNKNOWN to SHOW, and only SHOW schedules the animation, so swipe right shows
        // nothing until swipe left is DONE.
        hintReset(activity, mMyHint);
        switch (mMyHint) {
          case HINT_SWIPE_LEFT:
            hintShow(activity, HINT_SWIPE_LEFT);
            int swipeleft = getSavedState(activity, swipe_left_key, SWIPE_LEFT_UNKNOWN);
            if (swipeleft == SWIPE_LEFT_SHOW) {
              // Removing before posting keeps a single pending animation when showHint is called
              // again within the delay.
              mHandler.removeCallbacks(mRunSwipeLeft);
              mHandler.postDelayed(mRunSwipeLeft, DUR_BEFORE_SWIPE_LEFT);
            }
            break;
          case HINT_SWIPE_RIGHT:
            hintShow(activity, HINT_SWIPE_RIGHT);
            int swiperight = getSavedState(activity, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
            if (swiperight == SWIPE_RIGHT_SHOW) {
              mHandler.removeCallbacks(mRunSwipeRight);
              mHandler.postDelayed(mRunSwipeRight, DUR_BEFORE_SWIPE_RIGHT);
            }
            break;
        }
      }
    }
  }

  /**
   * Returns id, the caller's default, when the key has never been saved.
   */
  private static int getSavedState(Context context, String key, int id)
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    return sp.getInt(key, id);
  }

  private static void hintShow(Activity c, int h)
  {
    switch (h) {
      case HINT_SWIPE_LEFT:
        int hintswipeleft = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        if (hintswipeleft == SWIPE_LEFT_UNKNOWN) {
          saveState(c, swipe_left_key, SWIPE_LEFT_SHOW);
        }
        return;
      case HINT_SWIPE_RIGHT:
        // Swipe right can reach SHOW only after swipe left's toast has been shown and marked DONE.
        int hintswipeleft2 = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        int hintswiperight = getSavedState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        boolean show = false;
        if ((hintswipeleft2 == SWIPE_LEFT_DONE) && (hintswiperight == SWIPE_RIGHT_UNKNOWN)) {
          show = true;
        }
        if (show) {
          saveState(c, swipe_right_key, SWIPE_RIGHT_SHOW);
        }
        return;
    }
  }

  /**
   * DONE is final; any other state, including SEEN or TAKEN, is wiped back to UNKNOWN.
   */
  private static void hintReset(Context c, int h)
  {
    switch (h) {
      case HINT_SWIPE_LEFT:
        int hintswipeleft = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        if (hintswipeleft != SWIPE_LEFT_DONE) {
          saveState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        }
        return;
      case HINT_SWIPE_RIGHT:
        int hintswiperight = getSavedState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        if (hintswiperight != SWIPE_RIGHT_DONE) {
          saveState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        }
        return;
    }
  }

  /**
   * Called from the animation end listeners; moves SHOW to SEEN and ignores any other state.
   */
  private static void hintSeen(Activity c, int h)
  {
    switch (h) {
      case HINT_SWIPE_LEFT:
        int hintswipeleft = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        if (hintswipeleft == SWIPE_LEFT_SHOW) {
          saveState(c, swipe_left_key, SWIPE_LEFT_SEEN);
        }
        return;
      case HINT_SWIPE_RIGHT:
        int hintswiperight = getSavedState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        if (hintswiperight == SWIPE_RIGHT_SHOW) {
          saveState(c, swipe_right_key, SWIPE_RIGHT_SEEN);
        }
        return;
    }
  }

  private static void hintTaken(Activity c, int h)
  {
    switch (h) {
      case HINT_SWIPE_LEFT:
        int hintswipeleft = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        if (hintswipeleft == SWIPE_LEFT_SEEN) {
          saveState(c, swipe_left_key, SWIPE_LEFT_TAKEN);
        }
        return;
      case HINT_SWIPE_RIGHT:
        int hintswiperight = getSavedState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        if (hintswiperight == SWIPE_RIGHT_SEEN) {
          saveState(c, swipe_right_key, SWIPE_RIGHT_TAKEN);
        }
        return;
      case HINT_ART_SIZE:
        int hintartsize = getSavedState(c, art_size_key, ART_SIZE_UNKNOWN);
        if (hintartsize == ART_SIZE_UNKNOWN) {
          saveState(c, art_size_key, ART_SIZE_TAKEN);
        }
        return;
    }
  }

  private static void hintDone(Activity c, int h)
  {
    switch (h) {
      case HINT_SWIPE_LEFT:
        int hintswipeleft = getSavedState(c, swipe_left_key, SWIPE_LEFT_UNKNOWN);
        if (hintswipeleft == SWIPE_LEFT_TAKEN) {
          saveState(c, swipe_left_key, SWIPE_LEFT_DONE);
        }
        return;
      case HINT_SWIPE_RIGHT:
        int hintswiperight = getSavedState(c, swipe_right_key, SWIPE_RIGHT_UNKNOWN);
        if (hintswiperight == SWIPE_RIGHT_TAKEN) {
          saveState(c, swipe_right_key, SWIPE_RIGHT_DONE);
        }
        return;
      case HINT_ART_SIZE:
        int hintartsize = getSavedState(c, art_size_key, ART_SIZE_UNKNOWN);
        if (hintartsize == ART_SIZE_TAKEN) {
          saveState(c, art_size_key, ART_SIZE_DONE);
        }
        return;
    }
  }

  /**
   * commit writes synchronously, so a getSavedState right after, such as the check following
   * hintShow in showHint, sees the new value.
   */
  private static void saveState(Context c, String key, int value)
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
    SharedPreferences.Editor ed = sp.edit();
    ed.putInt(key, value);
    ed.commit();
  }

  /**
   * Ids without a layout leave the content view unchanged, so a new art-size popup has none and
   * showHint does nothing with it.
   */
  private void setContentView(LayoutInflater inflater)
  {
    switch (mMyHint) {
      case HINT_SWIPE_LEFT:
        setContentView(inflater.inflate(R.layout.hint_swipe_left, null));
        return;
      case HINT_SWIPE_RIGHT:
        setContentView(inflater.inflate(R.layout.hint_swipe_right, null));
        return;
    }
  }

  private void showHintSwipeLeft()
  {
    View v = getContentView();
    Activity activity = (Activity)v.getContext();
    View swipe_dot = v.findViewById(R.id.swipe_dot);
    Animator.AnimatorListener aal = new Animator.AnimatorListener()
    {
      public void onAnimationCancel(Animator animation)
      {
      }

      public void onAnimationEnd(Animator animator)
      {
        swipe_dot.setVisibility(View.INVISIBLE);
        hintSeen(activity, HINT_SWIPE_LEFT);
      }

      public void onAnimationRepeat(Animator animation)
      {
      }

      public void onAnimationStart(Animator animator)
      {
        swipe_dot.setVisibility(View.VISIBLE);
      }
    };
    // The popup takes neither focus nor touches, so input is not caught by it while the hint
    // plays.
    setFocusable(false);
    setTouchable(false);
    showAsDropDown(mMyStage);

    // After the drop-down show, the popup is moved and resized to the rectangle from
    // OtherUtils.locateView so it covers the stage.
    Rect loc = OtherUtils.locateView(mMyStage);
    update(loc.left, loc.top, loc.width(), loc.height(), true);

    // The dot is placed at 65% of the stage width and its translation animates to 30%: for a 1000
    // px stage, setX(650) then translationX(300).
    float left = mMyStage.getWidth() - mMyStage.getWidth() * .35f;
    float right = mMyStage.getWidth() * 0.3f;

    swipe_dot.setX(left);
    swipe_dot.animate().setListener(aal).setDuration(DUR_SWIPE_LEFT).translationX(right);
  }

  private void showHintSwipeRight()
  {
    View v = getContentView();
    Activity activity = (Activity)v.getContext();
    View swipe_dot = v.findViewById(R.id.swipe_dot);

    Animator.AnimatorListener aal = new Animator.AnimatorListener()
    {
      public void onAnimationCancel(Animator animation)
      {
      }

      public void onAnimationEnd(Animator animator)
      {
        swipe_dot.setVisibility(View.INVISIBLE);
        hintSeen(activity, HINT_SWIPE_RIGHT);
      }

      public void onAnimationRepeat(Animator animation)
      {
      }

      public void onAnimationStart(Animator animator)
      {
        swipe_dot.setVisibility(View.VISIBLE);
      }
    };
    setFocusable(false);
    setTouchable(false);
    showAsDropDown(mMyStage);

    Rect loc = OtherUtils.locateView(mMyStage);
    update(loc.left, loc.top, loc.width(), loc.height(), true);

    // Mirror of the left hint: placed at 20% and animated to a translation of 55%, so for a 1000
    // px stage setX(200) then translationX(550).
    float right = mMyStage.getWidth() - mMyStage.getWidth() * .45f;
    float left = mMyStage.getWidth() * 0.2f;

    swipe_dot.setX(left);
    swipe_dot.animate().setListener(aal).setDuration(DUR_SWIPE_RIGHT).translationX(right);
  }

  /**
   * Set by dismiss and read by create to decide whether this instance can be reused.
   */
  private boolean mDismissed = false;

  @Override
  public void dismiss()
  {
    // Cancels this hint's pending animation; a chained post-toast is cancelled only for the
    // swipe-right hint and only when this instance is the one held in mNextHint.
    super.dismiss();
    switch (mMyHint) {
      case HINT_SWIPE_LEFT:
        mHandler.removeCallbacks(mRunSwipeLeft);
        break;
      case HINT_SWIPE_RIGHT:
        mHandler.removeCallbacks(mRunSwipeRight);
        if (equals(mNextHint)) {
          mHandler.removeCallbacks(mRunPostToast);
        }
        break;
    }
    mDismissed = true;
  }

  /**
   * Marks the hint DONE at once, before the toast appears 500 ms later, so repeat calls in that
   * window do not toast again.
   */
  private static void showToast(Activity activity, int toast)
  {
    LayoutInflater inflater = activity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.thumbs_up, (ViewGroup)activity.findViewById(R.id.custom_toast_container));
    if (layout == null) {
      return;
    }
    final Toast t = new Toast(activity);
    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    t.setDuration(Toast.LENGTH_SHORT);
    t.setView(layout);

    Runnable thumbsup = new Runnable()
    {
      public void run()
      {
        t.show();
      }
    };
    // Posted on the shared handler: the toast's view is not attached, so a post on it never runs.
    mHandler.removeCallbacks(thumbsup);
    mHandler.postDelayed(thumbsup, DUR_BEFORE_THUMBS_UP);

    hintDone(activity, toast);
  }

  /**
   * Kept as fields so the same instance reaches both removeCallbacks and postDelayed, letting a
   * repeat post replace the pending one.
   */
  private Runnable mRunSwipeLeft = new Runnable()
  {
    public void run()
    {
      showHintSwipeLeft();
    }
  };

  private Runnable mRunSwipeRight = new Runnable()
  {
    public void run()
    {
      showHintSwipeRight();
    }
  };

  private Runnable mRunThumbsUp = new Runnable()
  {
    public void run()
    {
    }
  };

  /**
   * Shared by all instances: the hint mRunPostToast will show, set by makeToastNext and compared
   * in dismiss.
   */
  private static Hints mNextHint;

  /**
   * Calls showHint on whatever mNextHint holds when it fires, not necessarily the instance owning
   * this runnable.
   */
  private Runnable mRunPostToast = new Runnable()
  {
    public void run()
    {
      mNextHint.showHint();
    }
  };

  private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener()
  {
    public void onDismiss()
    {
    }
  };
}
