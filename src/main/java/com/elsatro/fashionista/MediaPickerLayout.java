/*
 * Lays out children as a plain LinearLayout and, from either constructor, passes itself to
 * ThemeActivity.applyTheme through init, so instances built in code and inflated from XML are
 * themed alike.
 */
package com.elsatro.fashionista;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MediaPickerLayout extends LinearLayout
{
  private static final String TAG = "MediaPickerLayout";

  public MediaPickerLayout(Context context)
  {
    super(context);
    init(context);
  }

  public MediaPickerLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  private void init(Context context)
  {
    ThemeActivity.applyTheme(this);
  }

  private static Rect smrect = new Rect();
}
