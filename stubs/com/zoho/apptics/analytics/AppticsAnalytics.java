// Analytics stand-in (the analytics SDK is not served): the analytics module's start and its tracking-consent prompt.
package com.zoho.apptics.analytics;

import android.app.Activity;
import android.app.Application;

import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.common.AppticsTrackingState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppticsAnalytics {
    /** Java callers reach the module as Kotlin's object form: AppticsAnalytics.INSTANCE. */
    public static final AppticsAnalytics INSTANCE = new AppticsAnalytics();

    private static Application application;

    private AppticsAnalytics() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    /**
     * Asks the user once whether usage may be tracked. Nothing is ever sent here, so the answer is the default
     * state without a dialog; the callback gets it at once.
     */
    public static void showDefaultDeviceTrackingConsent(Activity activity, boolean isCancellable,
                                                        Function1<? super AppticsTrackingState, Unit> onResult) {
        if (onResult != null) {
            onResult.invoke(AppticsSettings.getTrackingStatus());
        }
    }

    /** Forgets the user's tracking answer (sign-out): the default state stands until asked again. */
    public void resetConsentPref() {
        AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII);
    }
}
