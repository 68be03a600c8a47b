// Stand-in for the scanner SDK's log helper (outside code): hands each message to android.util.Log.
package com.zoho.scanner.utils;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
