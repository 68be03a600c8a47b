// Analytics stand-in (the analytics SDK is not served): keeps the screens entered and left, locally.
package com.zoho.apptics.analytics;

import java.util.ArrayDeque;
import java.util.Deque;

public final class AppticsScreenTracker {
    public static final AppticsScreenTracker INSTANCE = new AppticsScreenTracker();
    private static final Deque<String> OPEN = new ArrayDeque<>();

    private AppticsScreenTracker() {
    }

    public static synchronized void inScreen(String screenName) {
        OPEN.push(screenName);
    }

    public static synchronized void outScreen(String screenName) {
        OPEN.remove(screenName);
    }

    public static synchronized String getCurrentScreen() {
        return OPEN.peek();
    }
}
