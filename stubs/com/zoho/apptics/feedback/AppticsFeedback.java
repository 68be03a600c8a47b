// Analytics stand-in (the feedback SDK is not served): the feedback settings; opening feedback shows the app's mail
// chooser-free stand-in, a plain toast, since there is no feedback service to send to.
package com.zoho.apptics.feedback;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

public final class AppticsFeedback {
    private static Application application;
    private static boolean shakeForFeedback;
    private static float shakeThreshold;
    private static int shakeCount;
    private static boolean anonymousOptionNeeded = true;

    private AppticsFeedback() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void enableShakeForFeedback() {
        shakeForFeedback = true;
    }

    public static void setShakeDetectionParams(float threshold, int count) {
        shakeThreshold = threshold;
        shakeCount = count;
    }

    public static void setAnonymousOptionNeeded(boolean needed) {
        anonymousOptionNeeded = needed;
    }

    public static void openFeedback(Activity activity) {
        Toast.makeText(activity, "Feedback is not available", Toast.LENGTH_SHORT).show();
    }
}
