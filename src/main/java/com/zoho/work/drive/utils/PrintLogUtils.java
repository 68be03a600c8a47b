package com.zoho.work.drive.utils;

import android.util.Log;

/**
 * The app's debug log: printLog(level, tag, message) writes one line to the Android log, at the
 * given priority (android.util.Log's levels; the small levels callers pass read as verbose).
 */
public final class PrintLogUtils {
    private static PrintLogUtils instance;

    private PrintLogUtils() {
    }

    public static synchronized PrintLogUtils getInstance() {
        if (instance == null) {
            instance = new PrintLogUtils();
        }
        return instance;
    }

    public void printLog(int level, String tag, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), tag == null ? "WorkDrive" : tag, String.valueOf(message));
    }
}
