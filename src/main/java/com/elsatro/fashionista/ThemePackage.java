/*
 * Wraps a theme supplied by another installed package. The theme is described by an Intent whose
 * extras map style items to resource ids, to type tags (item + ".TYPE"), or to plain values. The
 * Activity constructor resolves that package's Resources and a package Context with the named
 * style applied. Each lookup translates an item through StyleActivity.applyStyle, reads its id and
 * resolves it according to its type tag. Extras keyed package*theme*item are split off into helper
 * ThemePackages grouped by package and theme name. The colour, colour state list, dimension and
 * drawable lookups fall back to those helpers when the item has no id here. When the package can't
 * be resolved, the getters return their default (0, -1, null or CENTER).
 */
package com.elsatro.fashionista;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class ThemePackage implements Serializable {
   private static final String TAG = "ThemePackage";

   private String mPackageName = null;
   private String mThemeName = null;
   private Intent mThemeData = null;
   private Context mContext = null;
   private Resources mResources = null;
   private ArrayList<ThemePackage> mHelperTPs = null;

   ThemePackage() {
      init();
   }

   // ThemePackage built from the theme data
   ThemePackage(Activity activity, Intent themeBundle) {
      init();
      if ((null != activity) && (null != themeBundle)) {
         // The caller's Intent is copied, so later addData merges change this copy only.
         mThemeData = new Intent(themeBundle); // the theme data
         mPackageName = mThemeData.getStringExtra("themepackage");
         mThemeName = mThemeData.getStringExtra("themename");
         try {
            mResources = activity.getPackageManager().getResourcesForApplication(mPackageName);
            mContext = activity.createPackageContext(mPackageName,
                    Context.CONTEXT_IGNORE_SECURITY);
            int themeId = getStyleIdentifier(mPackageName, mThemeName);
            mContext.setTheme(themeId);
         } catch (PackageManager.NameNotFoundException e) {
            // On failure every field is reset, so the instance behaves like the no-argument one;
            // with mThemeData then null, no helpers are parsed.
            init();
         }
         if (null != mThemeData) {
            mHelperTPs = new ArrayList<ThemePackage>();
            parseHelpers(activity, themeBundle);
         }
      }
   }

   ThemePackage(String packageName, String themeName) {
      init();
      mPackageName = packageName;
      mThemeName = themeName;
   }

   private void init() {
      mPackageName = null;
      mThemeData = null;
      mThemeName = null;
      mContext = null;
      mResources = null;
      mHelperTPs = null;
   }

   /**
    * Returns 0 when nothing is found. An id of 0 sends the lookup to the helpers; a known id with
    * a type other than "color" or "attr" also yields 0, but without trying the helpers.
    */
   public int getColour(String sThemeItem) {
      int colour = 0;

      if (null != mContext) {
         String sStyleItem = StyleActivity.applyStyle(sThemeItem);
         int resId = mThemeData.getIntExtra(sStyleItem, 0);
         if (0 != resId) {
            String type = mThemeData.getStringExtra(sStyleItem + ".TYPE");
            if ("color".equals(type)) {
               try {
                  colour = mResources.getColor(resId, mContext.getTheme());
               } catch (Resources.NotFoundException e) {
               }
            }
            // test - fetch colour from TypedArray
            if ("attr".equals(type)) {
               colour = fetchColour(resId);
            }
         } else { // try packages for helpers
            colour = getColourHelper(sThemeItem);
         }
      }
      return colour;
   }

   private int getColourHelper(String sThemeItem) {
      int colour = 0;
      // Helpers are tried in the order they were created, and the first non-zero result wins; a
      // real colour value of 0 counts as not found, so the next helper is still asked.
      for (ThemePackage tp : mHelperTPs) {
         if (0 != colour)
            break;
         colour = tp.getColour(sThemeItem);
      }
      return colour;
   }

   public ColorStateList getColourStateList(String sThemeItem) {
      ColorStateList csl = null;

      // The lookup mirrors getColour, except that null marks a miss.
      if (null != mContext) {
         String sStyleItem = StyleActivity.applyStyle(sThemeItem);
         int resId = mThemeData.getIntExtra(sStyleItem, 0);
         if (0 != resId) {
            String type = mThemeData.getStringExtra(sStyleItem + ".TYPE");
            if ("color".equals(type)) {
               try {
                  csl = mResources.getColorStateList(resId, mContext.getTheme());
               } catch (Resources.NotFoundException e) {
               }
            }
            if ("attr".equals(type)) {
               csl = fetchColourStateList(resId);
            }
         } else {
            csl = getCSLHelper(sThemeItem);
         }
      }
      return csl;
   }

   private ColorStateList getCSLHelper(String sThemeItem) {
      ColorStateList csl = null;
      for (ThemePackage tp : mHelperTPs) {
         if (null != csl)
            break;
         csl = tp.getColourStateList(sThemeItem);
      }
      return csl;
   }


   public float getDimension(String sThemeItem) {
      // -1 marks not found; the helper loop stops at the first value ≥ 0, so a dimension of 0
      // counts as found.
      float dimen = -1f;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sThemeItem);
         int resId = mThemeData.getIntExtra(sStyleItem, 0);
         if (0 != resId) {
            String type = mThemeData.getStringExtra(sStyleItem + ".TYPE");
            if ("dimen".equals(type)) {
               try {
                  dimen = mResources.getDimension(resId);
               } catch (Resources.NotFoundException e) {
               }
            }
         } else {
            dimen = getDimensionHelper(sStyleItem);
         }
      }
      return dimen;
   }

   private float getDimensionHelper(String sItem) {
      float dimen = -1f;
      for (ThemePackage tp : mHelperTPs) {
         if (0 <= dimen)
            break;
         dimen = tp.getDimension(sItem);
      }
      return dimen;
   }

   public Drawable getDrawable(String sThemeItem) {
      Drawable drawable = null;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sThemeItem);
         int resId = mThemeData.getIntExtra(sStyleItem, 0);
         if (0 != resId) {
            String type = mThemeData.getStringExtra(sStyleItem + ".TYPE");
            if ("drawable".equals(type)) {
               try {             
                  drawable = mResources.getDrawable(resId, mContext.getTheme());
               } catch (Resources.NotFoundException e) {
               }
            }
            // test - fetch drawable from TypedArray
            if ("attr".equals(type)) {
               drawable = fetchDrawable(resId);
            }
         } else {
            drawable = getDrawableHelper(sThemeItem);
         }
      }
      return drawable;
   }

   private Drawable getDrawableHelper(String sItem) {
      Drawable drawable = null;
      for (ThemePackage tp : mHelperTPs) {
         if (null != drawable)
            break;
         drawable = tp.getDrawable(sItem);
      }
      return drawable;
   }

   public String getPackageName() {
      // A copy is returned, and the app's own package stands in when none is set; addData relies
      // on this when it compares names.
      String sPkg = "com.elsatro.fashionista";
      if (null != mPackageName)
         sPkg = new String(mPackageName);
      return sPkg;
   }

   public String getThemeName() {
      String sName = "DEFAULT_THEME";
      if (null != mThemeName)
         sName = new String(mThemeName);
      return sName;
   }

   private int getStyleIdentifier(String sPackageName, String sStyleName) {
      int idStyle = 0;
      if (null != mResources)
         idStyle = mResources.getIdentifier(sStyleName, "style", sPackageName);
      return idStyle;
   }

  public int getThemeId() {
      int idStyle = getStyleIdentifier(mPackageName, mThemeName);
      return idStyle;
  }

   public Intent getThemeData() {
      return mThemeData;
   }

   public boolean themeData() {
      return (null != mThemeData);
   }

   public Resources.Theme getTheme() {
      Resources.Theme theme = null;
      if (null != mContext)
         theme = mContext.getTheme();
      return theme;
   }

   private int fetchColour(int attr) {
      int colour = 0;

      if (null != mContext) {
         TypedValue typedValue = new TypedValue();
         // A fresh TypedValue has data 0, so the attribute is resolved against the package
         // context's theme alone; only plain colour types are accepted, and references or other
         // types leave 0.
         TypedArray a = mContext.obtainStyledAttributes(typedValue.data, new int[]{attr});
         boolean isColour = ((TypedValue.TYPE_INT_COLOR_ARGB8 == a.getType(0))
                                                    || (TypedValue.TYPE_INT_COLOR_ARGB4 == a.getType(0))
                                                    || (TypedValue.TYPE_INT_COLOR_RGB8  == a.getType(0))
                                                    || (TypedValue.TYPE_INT_COLOR_RGB4  == a.getType(0)));
         if (isColour) { // only plain colour values
            colour = a.getColor(0, 0);
         }
         // The TypedArray goes back to the shared pool here and must not be read after this call.
         a.recycle();
      }
      return colour;
   }

   private ColorStateList fetchColourStateList(int attr) {
      ColorStateList csl = null;

      if (null != mContext) {
         TypedValue typedValue = new TypedValue();
         TypedArray a = mContext.obtainStyledAttributes(typedValue.data, new int[]{attr});
         // Only attributes that resolve to a string value are converted; any other type leaves
         // null.
         if (TypedValue.TYPE_STRING == a.getType(0))
            csl = a.getColorStateList(0);
         a.recycle();
      }
      return csl;
   }

   private Drawable fetchDrawable(int attr) {
      Drawable d = null;

      if (null != mContext) {
         TypedValue typedValue = new TypedValue();
         TypedArray a = mContext.obtainStyledAttributes(typedValue.data, new int[]{attr});
         if (TypedValue.TYPE_STRING == a.getType(0))
            d = a.getDrawable(0);
         a.recycle();
      }
      return d;
   }

   public float getRotation(String sResource) {
      float fRotation = 0f;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sResource);
         // This returns 0 when the item is absent or the package is unresolved.
         fRotation = mThemeData.getFloatExtra(sStyleItem, 0f);
      }
      return fRotation;
   }

   public float getElevation(String sResource) {
      float elevation = -1f;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sResource);
         elevation = mThemeData.getFloatExtra(sStyleItem, -1f);
      }
      return elevation;
   }

   public ImageView.ScaleType getScaleType(String sResource) {
      ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sResource);
         // The stored int is used as an index into ScaleType.values(), so -1 or an absent item
         // gives CENTER, and an index past the end throws ArrayIndexOutOfBoundsException.
         int t = mThemeData.getIntExtra(sStyleItem, -1);
         if (-1 != t)
            scaleType = ImageView.ScaleType.values()[t];
      }
      return scaleType;
   }

   public int getVisibility(String sResource) {
      int visibility = -1;

      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sResource);
         // The raw stored int is returned; -1 means absent or unresolved.
         visibility = mThemeData.getIntExtra(sStyleItem, -1);
      }
      return visibility;
   }

   public int getSysUIViz(String sResource) {
      int iRtn = -1;
      if (null != mResources) {
         String sStyleItem = StyleActivity.applyStyle(sResource);
         iRtn = mThemeData.getIntExtra(sStyleItem, -1);
      }
      return iRtn;
   }

   /*
    * parse helpers
    * keys of the form package*theme*item are passed on to helper ThemePackages
    */
   private void parseHelpers(Activity activity, Intent themeBundle) {
      Bundle bundle = themeBundle.getExtras();
      if (null != bundle) {
         Set<String> keys = bundle.keySet();
         Iterator<String> keyIterator = keys.iterator();
         while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (null != key) {
               // For example, "pkg*Dark*title" yields package pkg, theme Dark and item title; keys
               // that do not split into exactly three parts stay with this package only.
               String[] s = key.split("\\*");
               if (s.length == 3) {
                  String sCurrentThemePackage = s[0];
                  String sCurrentTheme = s[1];
                  String sCurrentTag = s[2];

                  Intent data = new Intent();
                  data.putExtra("themepackage", sCurrentThemePackage);
                  data.putExtra("themename", sCurrentTheme);

                  if (sCurrentTag.startsWith("!TYPE!")) {
                     // "!TYPE!" is six characters, so "!TYPE!title" becomes the tag key
                     // "title.TYPE", which holds the type string.
                     String strippedTag = sCurrentTag.substring(6) + ".TYPE";
                     data.putExtra(strippedTag, themeBundle.getStringExtra(key));
                  } else {
                     data.putExtra(sCurrentTag, themeBundle.getIntExtra(key, 0));
                  }
                  // Each split key becomes its own single-item Intent, and addToHelper merges it
                  // into the matching helper.
                  addToHelper(activity, data);
               }
            }
         }
      }
   }

   // add bundle to helper - Intent will differ!
   private void addToHelper(Activity activity, Intent data) {
      boolean added = false;   

      for (ThemePackage tp : mHelperTPs) {
         // addData is called before ||, so it runs for every helper even after a match; with the
         // operands swapped, short-circuiting would skip the rest.
         added = tp.addData(data) || added;
      }
      if (false == added) {
         // The helper's constructor resolves its own package, so an unresolvable package still
         // becomes a helper whose lookups return defaults.
         ThemePackage helper = new ThemePackage(activity, data);
         mHelperTPs.add(helper);
      }
   }

   // boolean if added
   private boolean addData(Intent data) {
       boolean added = false;

       String sThemePackage = data.getStringExtra("themepackage");
       String sThemeName = data.getStringExtra("themename");
       // Both names go through the getters, so a missing package or theme name is compared using
       // the defaults.
       boolean bMatches = getPackageName().equals(sThemePackage) && getThemeName().equals((sThemeName));
       if (bMatches) {
           // putExtras merges the new extras into the existing ones, and a key that is already
           // present is overwritten.
           mThemeData.putExtras(data);
           added = true;
       }
       return added;
   }

   private void log() {
   }
   // true if versioncode of package matches that of data
   public boolean versionOk() {
      boolean versionOk = false;

      if (themeData()) {
         // The installed package's versionCode is compared with the "versioncode" extra; the
         // result is false when there is no theme data or the package is not installed.
         int themeVersionCode = mThemeData.getIntExtra("versioncode", -1);

         try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pInfo =  pm.getPackageInfo(mPackageName, 0);
            if (null != pInfo) {
               if (themeVersionCode == pInfo.versionCode) {
                  versionOk = true;
               } else {
                  versionOk = false;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
         }
      }
      return versionOk;
   }

    public View getView(String sThemeItem) {
        View view = null;

        if (null != mResources) {
            String sStyleItem = StyleActivity.applyStyle(sThemeItem);
            int resId = mThemeData.getIntExtra(sStyleItem, 0);
            if (0 != resId) {
                String type = mThemeData.getStringExtra(sStyleItem + ".TYPE");
                if ("layout".equals(type)) {
                    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The inflater comes from the package context, so the layout is inflated with
                    // that package's theme; with a null parent, the root's layout params from XML
                    // are not applied.
                    view = inflater.inflate(resId, null);
                }
            }
        }
        return view;
    }

}
