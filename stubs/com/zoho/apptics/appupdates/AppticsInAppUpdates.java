// Analytics stand-in (the in-app-updates SDK is not served): there is no store to ask, so no update is ever offered.
package com.zoho.apptics.appupdates;

import android.app.Activity;
import android.app.Application;

public final class AppticsInAppUpdates {
    private static Application application;
    /** The SDK's object form: Java callers write AppticsInAppUpdates.INSTANCE.checkAndShowVersionAlert(...). */
    public static final AppticsInAppUpdates INSTANCE = new AppticsInAppUpdates();

    private AppticsInAppUpdates() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** No store answers here, so no newer version is known and no alert is shown. */
    public static void checkAndShowVersionAlert(Activity activity) {
    }

    /** Nothing was started by checkAndShowVersionAlert, so there is no result to take. */
    public static void doOnActivityResult(int requestCode, int resultCode) {
    }
}
