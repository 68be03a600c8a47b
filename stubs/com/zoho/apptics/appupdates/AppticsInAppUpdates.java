// Analytics stand-in (the in-app-updates SDK is not served): there is no store to ask, so no update is ever offered.
package com.zoho.apptics.appupdates;

import android.app.Application;

public final class AppticsInAppUpdates {
    private static Application application;

    private AppticsInAppUpdates() {
    }

    public static void init(Application app) {
        application = app;
    }
}
