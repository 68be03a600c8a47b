/*
 * Caches display metrics, screen sizes, system bar heights and the auto-rotate setting in static
 * fields, so other code can read them without a Context. setDeviceConfig fills them from an
 * Activity, and until it runs they hold their initial defaults: density 1, portrait, small size
 * and zeros. onOrientationChanged and isAutoRotateEnabled refresh only part of the fields.
 * getDensityValue and getDPValue convert between dp and pixels using the cached density.
 */
package com.zoho.show.renderer.constants;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class DeviceConfig {

    /**
     * Pixels per dp; stays 1.0 until setDeviceConfig runs, so conversions made before then return
     * the input unchanged (getDensityValue(10) is 10).
     */
    public static float deviceDensity=(float)1.0;
    public static int orientation= Configuration.ORIENTATION_PORTRAIT;
    public static int deviceType= Configuration.SCREENLAYOUT_SIZE_SMALL;
    public static int dpi;
    /**
     * Taken from getRealSize, so it covers the whole display including system bar areas; the NoNav
     * pair below comes from getSize, which leaves out areas taken by system decorations.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static int screenWidthNoNav;
    public static int screenHeightNoNav;
    public static int eventLayerHeight;
    public static int eventLayerWidth;
    public static boolean isTablet;
    public static boolean hasSoftNavigation;
    public static int navBarHeight;
    public static int statusBarHeight;
    public static boolean defined;
    public static boolean autoRotateEnabled;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. Bar heights
     * keep their earlier values when the platform lacks the matching resource.
     */
    public static void setDeviceConfig(Context context){
        deviceDensity=context.getResources().getDisplayMetrics().density;
        dpi=context.getResources().getDisplayMetrics().densityDpi;
        orientation=context.getResources().getConfiguration().orientation;
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size2 = new Point();
        display.getRealSize(realSize);
        display.getSize(size2);

        screenWidth = realSize.x;
        screenHeight = realSize.y;

        screenWidthNoNav = size2.x;
        screenHeightNoNav = size2.y;

        eventLayerWidth=screenWidth;
        eventLayerHeight=screenHeight;

        // Collapses four size buckets into two: large and xlarge become NORMAL, normal and small
        // become SMALL, and an undefined size leaves deviceType as it was.
        if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType=Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            deviceType=Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            deviceType=Configuration.SCREENLAYOUT_SIZE_SMALL;
        } else if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            deviceType=Configuration.SCREENLAYOUT_SIZE_SMALL;
        }
        // A 600dp smallest-width test, independent of the deviceType mapping above.
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;

        // getIdentifier returns 0 when the framework defines no such resource, so the height is
        // read only when it exists.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBarHeight=context.getResources().getDimensionPixelSize(resourceId);
        }

        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight=context.getResources().getDimensionPixelSize(resourceId);
        }

        // Prefers the framework flag; without it, on-screen navigation is assumed only when the
        // device reports no permanent menu key, no back key and no home key.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasSoftNavigation=context.getResources().getBoolean(id);
        }
        else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            hasSoftNavigation=!hasMenuKey && !hasHomeKey && !hasBackKey;
        }

        if(!hasSoftNavigation){
            navBarHeight=0;
        }

        // A missing setting defaults to 0 and reads as off; only 1 counts as on.
        int rotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        autoRotateEnabled=rotationStatus == 1;
    }

    /**
     * Truncates toward zero: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int getDensityValue(int value){
        return (int)(value * deviceDensity);
    }

    /**
     * Refreshes orientation, auto-rotate and the four sizes only; density, device type, tablet
     * flag and bar heights keep their setDeviceConfig values. Also needs an Activity context.
     */
    public static void onOrientationChanged(Context context){
        orientation= context.getResources().getConfiguration().orientation;
        int rotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        autoRotateEnabled=rotationStatus == 1;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size2 = new Point();
        display.getRealSize(realSize);
        display.getSize(size2);

        screenWidth = realSize.x;
        screenHeight = realSize.y;

        screenWidthNoNav = size2.x;
        screenHeightNoNav = size2.y;

        eventLayerWidth=screenWidth;
        eventLayerHeight=screenHeight;

    }

    public static boolean isAutoRotateEnabled(Context context){
        int rotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        autoRotateEnabled = rotationStatus == 1;
        return autoRotateEnabled;
    }

    /**
     * No rounding, so a round trip can drift: 26 px at density 2.625 gives about 9.9 dp, not 10.
     */
    public static float getDPValue(float pixelValue){
        return pixelValue/deviceDensity;
    }
}
