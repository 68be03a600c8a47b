package com.zoho.work.drive.utils;

/**
 * The older screens' analytics calls: a screen shown and left, and a named event of a group. The
 * analytics SDK is a stand-in that sends nothing, so each call is written to the app's log.
 */
public final class JAnalyticsEventDetails {

    private static final String TAG = "JAnalyticsEventDetails";

    private JAnalyticsEventDetails() {
    }

    public static void startZAnalyticsScreenNameFragment(String screenName) {
        Logger.INSTANCE.print("screen start: " + screenName, TAG);
    }

    public static void endZAnalyticsScreenNameFragment(String screenName) {
        Logger.INSTANCE.print("screen end: " + screenName, TAG);
    }

    public static void sendEvent(String group, String event) {
        Logger.INSTANCE.print("event: " + group + ":" + event, TAG);
    }
}
