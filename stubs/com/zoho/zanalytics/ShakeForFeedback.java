// Analytics stand-in (the older analytics SDK is not served): shake-for-feedback settings. There is no
// sensor here and no report is sent; the settings are kept for whoever reads them.
package com.zoho.zanalytics;

import android.app.Application;

public final class ShakeForFeedback {
    private static SupportStatus status;
    private static int shakeThreshold;
    private static int shakeCount;
    private static int feedbackStyle;

    private ShakeForFeedback() {
    }

    public static void init(Application application, SupportStatus supportStatus) {
        status = supportStatus;
    }

    public static void setShakeThreshold(int threshold) {
        shakeThreshold = threshold;
    }

    public static void setShakeCount(int count) {
        shakeCount = count;
    }

    public static void setFeedbackStyle(int style) {
        feedbackStyle = style;
    }
}
