// Stand-in for the app-lock SDK (outside code): the lock's stored state (status, passcode hash, attempts)
// in the app's shared preferences.
package com.zoho.applock;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLockUtil {
    public static Context context;

    static final String STATUS = "PASSCODE_STATUS";
    static final String PASSCODE = "PASSCODE_HASH";
    static final String ATTEMPTS = "FAILED_ATTEMPTS";

    static SharedPreferences prefs() {
        return context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    static String getString(String key) {
        return prefs().getString(key, null);
    }

    static void clear() {
        prefs().edit().clear().apply();
    }

    static String hash(String passcode) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
