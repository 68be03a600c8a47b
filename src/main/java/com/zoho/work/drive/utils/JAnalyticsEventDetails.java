package com.zoho.work.drive.utils;

import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.apptics.analytics.EventProtocol;

/**
 * Screen and event tracking of the older screens, handed on to the analytics SDK.
 */
public class JAnalyticsEventDetails {

    public static void startZAnalyticsScreenNameFragment(String screenName) {
        AppticsScreenTracker.inScreen(screenName);
    }

    public static void endZAnalyticsScreenNameFragment(String screenName) {
        AppticsScreenTracker.outScreen(screenName);
    }

    public static void sendEvent(final String group, final String event) {
        AppticsEvents.addEvent(new EventProtocol() {
            @Override
            public String getGroup() {
                return group;
            }

            @Override
            public String name() {
                return event;
            }
        });
    }
}
