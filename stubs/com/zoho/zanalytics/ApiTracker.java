// Analytics stand-in (the older analytics SDK is not served): the API-call tracker; it tracks nothing.
package com.zoho.zanalytics;

public final class ApiTracker {
    private static boolean started;

    private ApiTracker() {
    }

    public static void init() {
        started = true;
    }
}
