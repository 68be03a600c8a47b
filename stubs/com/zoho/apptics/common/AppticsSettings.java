// Analytics stand-in (the analytics SDK is not served): the tracking state and the dialog themes, kept in memory.
package com.zoho.apptics.common;

public final class AppticsSettings {
    private static AppticsTrackingState trackingStatus = AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII;
    private static int themeRes;
    private static int popupThemeRes;

    private AppticsSettings() {
    }

    public static AppticsTrackingState getTrackingStatus() {
        return trackingStatus;
    }

    public static void setTrackingStatus(AppticsTrackingState state) {
        trackingStatus = state;
    }

    public static boolean isTrackingOn() {
        return trackingStatus != AppticsTrackingState.NO_TRACKING
                && trackingStatus != AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII
                && trackingStatus != AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII;
    }

    public static int getThemeRes() {
        return themeRes;
    }

    public static void setThemeRes(int res) {
        themeRes = res;
    }

    public static int getPopupThemeRes() {
        return popupThemeRes;
    }

    public static void setPopupThemeRes(int res) {
        popupThemeRes = res;
    }
}
