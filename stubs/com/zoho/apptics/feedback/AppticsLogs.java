// Analytics stand-in (the feedback SDK is not served): the log lines a feedback report would carry, kept locally.
package com.zoho.apptics.feedback;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppticsLogs {
    private static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    private AppticsLogs() {
    }

    /** priority as android.util.Log's (2 verbose .. 7 assert). */
    public static void writeLog(String message, int priority) {
        LOGS.add(priority + " " + message);
        Log.println(priority, "AppticsLogs", message);
    }

    public static List<String> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }
}
