/*
 * Converts sizes between dp and pixels using the display density, reads the screen size from the
 * default display, sets padding on views inside a RelativeLayout, and passes toast and keyboard
 * requests on to Toasty and KeyBoardUtil. Every method is static and stands alone; some read
 * density from the given context and others from system resources.
 */
package com.zoho.work.drive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class DisplayUtils {



    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException; the same params object is set back after the padding changes.
     */
    public static void setRelativeLayoutPadding(View linearView,int left,int top,int right,int bottom){
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) linearView.getLayoutParams();
        linearView.setPadding(left,top,right,bottom);
        linearView.setLayoutParams(layoutParams);
    }

    /**
     * Divides by density and rounds, so 48 px at density 3 gives 16 dp; negative values such as
     * MATCH_PARENT (-1) are returned unchanged.
     */
    public static int pixelToDp(Context mContext, int proppadding) {
        Resources r = mContext.getResources();
        int padding = proppadding >= 0 ? Math.round(proppadding / r.getDisplayMetrics().density)
                : proppadding;
        return padding;
    }



    /**
     * Same rule in the other direction: 16 dp at density 2.75 gives 44 px, and negative values are
     * returned unchanged.
     */
    public static int dpToPixel(Context mContext, int dps) {
        Resources r = mContext.getResources();
        return dps >= 0 ? Math.round(dps * r.getDisplayMetrics().density) : dps;
    }

    /**
     * Uses the system density and ignores the context; adding 0.5 before the int cast rounds
     * positive results, so 3 dp at density 1.5 gives 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * If the density cannot be read it stays 0, so the result is 0.
     */
    public static int dpToPx(Context context, float dp) {
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){

        }
        float pixels = dp * density;
        return Math.round(pixels);
    }


    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(int dp) {
        // Truncates instead of rounding, so 3 dp at density 1.5 gives 4 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float px = (dp *density);
        return (int) px;
    }

    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        String screenResolution = "";
        // The result has the form "{width,height}", for example "{1080,1920}".
        screenResolution = "{" + metrics.widthPixels + "," + metrics.heightPixels + "}";

        return screenResolution;

    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


    /**
     * The context is not used; only the message is passed to Toasty.
     */
    public static void showToast(Context context, String msg) {
        Toasty.INSTANCE.show(msg, Toast.LENGTH_SHORT);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        KeyBoardUtil.hideSoftKeyboard(context, view);
    }


}
