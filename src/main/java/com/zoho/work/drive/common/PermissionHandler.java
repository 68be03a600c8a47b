/*
 * A single shared instance checks and requests runtime permissions and reports each outcome to one
 * shared PermissionHandleListener. Callers register their listener with getInstance(listener) and
 * start a check with checkPermissionWithoutAlert or one of the request methods. The activity's
 * permission result must then be passed to onRequestPermissionResult. The listener and the
 * requesting activity are single fields on the shared instance, so the most recent registration
 * and request replace earlier ones for every caller.
 */
package com.zoho.work.drive.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.ref.WeakReference;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zoho.work.drive.utils.Logger;

public class PermissionHandler {

    private static final String TAG = "PermissionHandler";
    /**
     * Every caller gets this one object, so setting a listener through either getInstance overload
     * affects all users.
     */
    public static PermissionHandler sPermissionHandler = new PermissionHandler();
    private PermissionHandleListener mPermissionHandleListener;
    /**
     * Held weakly so the shared instance does not keep a finished activity alive. It is read only
     * after a denial, to ask whether a rationale is still offered.
     */
    private WeakReference<Activity> mRequestActivity;

    public static PermissionHandler getInstance() {
        return sPermissionHandler;
    }

    /**
     * Replaces whatever listener was registered before. It does not add a second one.
     */
    public static PermissionHandler getInstance(PermissionHandleListener permissionHandleListener) {
        sPermissionHandler.mPermissionHandleListener = permissionHandleListener;
        return sPermissionHandler;
    }

    /**
     * Keeps the last rationale answer from checkPermissionWithoutAlert. Here it is only logged
     * when the result arrives.
     */
    private boolean shouldShowRationale = false;

    public boolean hasPermission(Context context, String appPermission) {
        // Up to API 22 permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return (ContextCompat.checkSelfPermission(context, appPermission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Sends the request and remembers the activity. The answer arrives later through the
     * activity's result callback, not as a return value.
     */
    public void requestNeededPermission(Activity activity, String needPermission, int requestCode) {
        Logger.INSTANCE.print("request needed permission", TAG);
        mRequestActivity = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(activity, new String[]{needPermission}, requestCode);
    }
    public void requestNeededPermissions(Activity activity, String[] needPermission, int requestCode) {
        Logger.INSTANCE.print("request needed permission", TAG);
        mRequestActivity = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(activity, needPermission, requestCode);
    }

    /**
     * Requires a listener registered beforehand, since the granted branches call it without a null
     * check. The branches are tried in order, and the first match decides the outcome.
     */
    public void checkPermissionWithoutAlert(Activity activity, String appPermission, int requestCode, String permissionAlertMessage, PermissionHandlerAlertListener myListener) {
        // On API 29 and above, a WRITE_EXTERNAL_STORAGE check (compared case-insensitively) is
        // reported as granted without asking the system.
        if (appPermission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 29) {
            mPermissionHandleListener.onPermissionGranted(requestCode);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mPermissionHandleListener.onPermissionGranted(requestCode);
        } else if (ContextCompat.checkSelfPermission(activity, appPermission) != PackageManager.PERMISSION_GRANTED) {
            Logger.INSTANCE.print("check permission without alert", TAG);
            // When a rationale is due, no request is sent. The caller's custom alert must start
            // the request itself, for example through requestNeededPermission.
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, appPermission);
            if (shouldShowRationale) {
                Logger.INSTANCE.print("show custom alert", TAG);
                myListener.onShowCustomAlert();
            } else {
                requestNeededPermission(activity, appPermission, requestCode);
            }
        } else {
            mPermissionHandleListener.onPermissionGranted(requestCode);
        }
    }

    /**
     * Only the first entry of grantResults decides the outcome. For example, {GRANTED, DENIED}
     * from a two-permission request is reported as granted. Nothing is reported when no listener
     * is set.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.INSTANCE.print("onRequestPermissionResult === "+permissions.length, TAG);
        Logger.INSTANCE.print("shouldShowRequestPermissionRationale === "+shouldShowRationale, TAG);
        if (mPermissionHandleListener != null) {
            // An empty grantResults array, as from an interrupted request, falls to the denied
            // branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.INSTANCE.print("permission granted", TAG);
                mPermissionHandleListener.onPermissionGranted(requestCode);
            } else {
                Logger.INSTANCE.print("permission denied", TAG);
                // This is true when the system no longer offers a rationale after this denial.
                // An empty array or a missing requesting activity gives false.
                Activity requestActivity = mRequestActivity != null ? mRequestActivity.get() : null;
                boolean dontAskAgain = requestActivity != null && permissions.length > 0
                        && !ActivityCompat.shouldShowRequestPermissionRationale(requestActivity, permissions[0]);
                 mPermissionHandleListener.onPermissionDenied(requestCode, dontAskAgain);
            }
        }
    }

    public interface PermissionHandleListener {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode, boolean withDontAskAgain);
    }

    public interface PermissionHandlerAlertListener {
        void onShowCustomAlert();
    }

    public interface PermissionGrantListener {
        void onGrantPermission();
    }
}
