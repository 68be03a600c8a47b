package com.zoho.work.drive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.work.drive.WorkDriveApplication;

/**
 * Network state as the app's callers read it: whether the device is online, and which kind of
 * network it is on.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** True when the active network is connected. */
    public static boolean isOnline() {
        NetworkInfo info = activeNetwork(WorkDriveApplication.Companion.getContext());
        return info != null && info.isConnected();
    }

    /**
     * The type of the connected network (ConnectivityManager.TYPE_WIFI is 1, TYPE_MOBILE is 0), or
     * null when there is none.
     */
    public static Integer getNetworkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getType();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
