// Stand-in for the app-lock SDK (outside code): shows the lock screen when the app comes back to the
// foreground and toShowAppLock is set.
package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifeCycleObserver implements Application.ActivityLifecycleCallbacks {
    public static boolean toShowAppLock;

    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground = started++ == 0;
        AppLock lock = AppLock.instance;
        if (toForeground && toShowAppLock && lock != null && !lock.paused && lock.getStatus() == 1
                && !(activity instanceof PasscodeLockActivity) && !lock.ignored(activity)) {
            PasscodeLockActivity.start(activity, PasscodeLockActivity.MODE_UNLOCK);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
