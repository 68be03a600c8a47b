/*
 * Static helpers for the analytics library. Two initialisers create the shared engine and strokes
 * objects in Singleton and start the engine. The other methods either probe device, network and
 * app state through the Android framework or forward to Singleton.engine, so one of the
 * initialisers must run first. Output goes through printLog, which stays silent unless the
 * engine's showLogs flag is set, and several probes catch exceptions and return fallbacks such as
 * "Unknown", false or "0".
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

class Utils {
    /**
     * The engine and strokes objects are created before startEngine, which takes the strokes
     * instance. Any exception from these three steps is caught and logged, not passed to the
     * caller.
     */
    static void initAnalytics(Application applicationContext) throws Exception{
        try {
            EngineImpl.createEngine();
            StrokesImpl.createStrokes();
            Singleton.engine.startEngine(applicationContext, Singleton.strokes);
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    /**
     * Runs the same sequence as initAnalytics, except that the engine comes from
     * createEngineWithDefaultsTurnedOff.
     */
    static void initAnalyticsWithDefaultsTurnedOff(Application applicationContext) throws Exception{
        try {
            EngineImpl.createEngineWithDefaultsTurnedOff();
            StrokesImpl.createStrokes();
            Singleton.engine.startEngine(applicationContext, Singleton.strokes);
        } catch (Exception e) {
            printErrorLog(e);
        }
    }

    static Context getContext() {
        return Singleton.engine.getContext();
    }

    static Activity getCurrentActivity() { return Singleton.engine.getActivity(); }

    static String getTimeZone() { return Singleton.engine.getTimeZone(); }

    /**
     * Masks screenLayout down to its size bits and returns true when they equal the large bucket
     * or the value 4; normal, small and undefined sizes give false.
     */
    static boolean isTablet() {
        boolean xlarge = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Labels the display's rotation from its natural position; ROTATION_270 and any other value
     * fall to the default branch.
     */
    static String getOrientation () {
        int overallOrientation = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (overallOrientation)
        {
            case Surface.ROTATION_0:
                return "portrait";
            case Surface.ROTATION_90:
                return "landscape";
            case Surface.ROTATION_180:
                return "reverse portrait";
            default:
                return "reverse landscape";
        }
    }

    static long getCurrentTimeInMilli(){
        return System.currentTimeMillis();
    }

    /**
     * Sorts the cellular network type code into 2G, 3G or 4G. NETWORK_TYPE_UNKNOWN, any code not
     * listed here, and any exception while reading the type all give "Unknown".
     */
    static String getEdgeStatus() {
        try {
            TelephonyManager telMgr = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
                int connectionType = telMgr.getNetworkType();
                switch (connectionType){
                    //3G network types
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";

                    //4G network types
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    //2G network types
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";

                    //Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "Unknown";
                }
        } catch (Exception e) {
        }
        // Reached only after an exception, because every switch branch returns.
        return "Unknown";
    }

    /**
     * From API 23 the main looper answers directly; earlier versions compare the current thread
     * with the main looper's thread.
     */
    static boolean isMainThread(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().isCurrentThread();
        } else {
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }
    }

    /**
     * The tag carries the version, for example "ZAnalytics V1.5.2.X". A null message is dropped.
     * Because the Boolean from showLogs is unboxed inside the try, a null flag or a failed engine
     * lookup is caught here, so logging passes no exception on.
     */
    static void printLog(String log) {
        try {
            if (!showLogs()) {
                return;
            }
            if (log != null) {
                Log.d("ZAnalytics V" + getZAnalyticsVersion(), log);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the throwable into stack-trace text and sends it through printLog, so error output
     * obeys the same showLogs switch.
     */
    static void printErrorLog(Throwable tr) {
        printLog(StackTraceBuilder.getStackTrace(tr));
    }

    /**
     * Registering a null receiver for the sticky battery broadcast just returns its last intent.
     * The int level×100 is divided by the double scale: level 37 with scale 200 gives 3700 / 200.0
     * = 18.5, returned as "18.5". A missing level or a non-positive scale leaves "-1.0".
     */
    static String getBatteryLevel(Context c){
        Intent intent = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        double scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double percent = -1;
        if(level >= 0 && scale > 0) {
            percent = level * 100 / scale;
        }
        return percent + "";
    }

    /**
     * True only when an active network exists and reports itself connected; no active network, or
     * any exception, gives false.
     */
    static boolean isNetAvailable() {

        boolean result = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * available() only sets the builder's first capacity. readLine strips line ends, so lines are
     * joined with nothing between them: "a\nb" becomes "ab". A read failure returns the text read
     * so far. Closing the reader also closes the given stream, and a close error is only logged.
     */
    static String readResponse(InputStream stream) throws Exception {
        StringBuilder sb = new StringBuilder(stream.available());
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    printLog(e.getMessage());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Scales only the alpha channel: alpha 255 with factor 0.5 gives round(127.5) = 128, and red,
     * green and blue stay as they are.
     */
    static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Pixels equal dp × densityDpi / 160. The float cast keeps the ratio fractional, so 16 dp at
     * 240 dpi gives 16 × 1.5 = 24.
     */
    static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Does nothing until the engine has a language code, and a country code narrows the locale
     * when one is present. The JVM default is set first, then the activity's base-context
     * resources are updated with a configuration carrying the new locale.
     */
    static void applyLocale(final Activity activity){
        if (Singleton.engine.languageCode != null) {
            Locale myLocale = null;
            if (Singleton.engine.countryCode != null) {
                myLocale = new Locale(Singleton.engine.languageCode, Singleton.engine.countryCode);
            } else {
                myLocale = new Locale(Singleton.engine.languageCode);
            }

            Locale.setDefault(myLocale);

            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }


    ///// Util methods with return values /////

    static String getApiToken() { return Singleton.engine.getApiToken(); }

    /**
     * Like getApiToken above, these one-line accessors forward to Singleton.engine and return
     * whatever it holds.
     */
    static String getAppName() { return Singleton.engine.getAppName(); }

    static int getAppMode() { return Singleton.engine.getAppMode(); }

    static String getDeviceName() { return Singleton.engine.getDeviceName(); }

    static String getAndroidVersion() { return Singleton.engine.getAndroidVersion(); }

    static String getAppVersionName() { return Singleton.engine.getAppVersionName(); }

    static String getCountryName() { return Singleton.engine.getCountryName(); }

    static String getAppVersionCode() { return Singleton.engine.getAppVersionCode(); }

    /**
     * Returned boxed; printLog unboxes it inside its try, so a null here silences logging instead
     * of throwing.
     */
    static Boolean showLogs() { return Singleton.engine.showLogs(); }

    static Boolean allowBgSync() { return Singleton.engine.allowBgSync(); }

    static String getBaseUrl() { return Singleton.engine.getBaseUrl(); }



    /**
     * Returns SDK_INT as decimal text, for example "29", or "0" if reading it throws.
     */
    static String getApiLevel() {
        int version;
        try {
            version = Build.VERSION.SDK_INT;
            return version + "";
        } catch (Exception e) {
            return "0";
        }
    }

    static String getDeviceUDID() { return Singleton.engine.getDeviceUUID(); }

    static String getIdentifier() { return Singleton.engine.getIdentifier(); }

    static String getServiceProvider() { return Singleton.engine.getServiceProvider(); }

    static void updateMeta() {
        Singleton.engine.updateMetaData();
    }

    /**
     * This fixed string appears in every printLog tag.
     */
    static String getZAnalyticsVersion() {
        return "1.5.2.X";
    }
}
