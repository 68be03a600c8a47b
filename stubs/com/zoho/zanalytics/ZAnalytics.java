// Analytics stand-in (the older analytics SDK is not served): nothing to set up, nothing is sent.
package com.zoho.zanalytics;

import android.content.Context;

public final class ZAnalytics {
    private static Context context;

    private ZAnalytics() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
