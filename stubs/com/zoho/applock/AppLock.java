// Stand-in for the app-lock SDK (outside code): one lock per process that stores a passcode (as a hash),
// checks it on the lock screen and tells the app's listener what happened.
package com.zoho.applock;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AppLock {
    static final int MAX_ATTEMPTS = 5;

    static AppLock instance;

    final AppLockListener listener;
    final int appLogo;
    private final List<Class> ignoreActivities = new ArrayList<>();
    boolean paused;
    private String currentUserZUID;

    private AppLock(AppLockListener listener, int appLogo) {
        this.listener = listener;
        this.appLogo = appLogo;
    }

    public static AppLock getInstance(Application application, AppLockListener listener,
                                      AppLockThemeManager themeManager, int appLogo) {
        AppLockUtil.context = application.getApplicationContext();
        ThemeManager.themeManager = themeManager;
        if (instance == null) {
            application.registerActivityLifecycleCallbacks(new AppLifeCycleObserver());
        }
        instance = new AppLock(listener, appLogo);
        return instance;
    }

    /** 1 while a passcode is set, else 0. */
    public int getStatus() {
        return AppLockUtil.getInt(AppLockUtil.STATUS, 0);
    }

    public void setIgnoreActivitiesList(List<Class> activities) {
        ignoreActivities.clear();
        ignoreActivities.addAll(activities);
    }

    boolean ignored(Activity activity) {
        return ignoreActivities.contains(activity.getClass());
    }

    public void setCurrentUserZUID(String zuid) {
        currentUserZUID = zuid;
    }

    public void pauseAppLock() {
        paused = true;
    }

    public void resumeAppLock() {
        paused = false;
    }

    public void startAppLockActivityForOnboarding(Activity activity) {
        PasscodeLockActivity.start(activity, PasscodeLockActivity.MODE_ONBOARD);
    }

    /** Sets a passcode while the lock is off; asks for the current one to turn it off while it is on. */
    public void startSettingsActivity(Activity activity) {
        PasscodeLockActivity.start(activity, getStatus() == 1 ? PasscodeLockActivity.MODE_TURN_OFF : PasscodeLockActivity.MODE_SET);
    }

    public void clearAllAppLockData() {
        AppLockUtil.clear();
    }

    void setPasscode(String passcode, boolean onboarding) {
        AppLockUtil.put(AppLockUtil.PASSCODE, AppLockUtil.hash(passcode));
        AppLockUtil.put(AppLockUtil.ATTEMPTS, 0);
        AppLockUtil.put(AppLockUtil.STATUS, 1);
        if (onboarding) {
            listener.passcodeOnboardOn();
        }
        listener.passcodeOn();
    }

    void turnOff() {
        AppLockUtil.clear();
        listener.passcodeOff();
    }

    /** True for the stored passcode; a wrong one counts an attempt, and the last allowed one ends at maxAttemptsReached. */
    boolean check(String passcode) {
        String stored = AppLockUtil.getString(AppLockUtil.PASSCODE);
        if (stored != null && stored.equals(AppLockUtil.hash(passcode))) {
            AppLockUtil.put(AppLockUtil.ATTEMPTS, 0);
            listener.successAttempt(MAX_ATTEMPTS);
            return true;
        }
        int failed = AppLockUtil.getInt(AppLockUtil.ATTEMPTS, 0) + 1;
        AppLockUtil.put(AppLockUtil.ATTEMPTS, failed);
        if (failed >= MAX_ATTEMPTS) {
            listener.maxAttemptsReached(failed);
        }
        return false;
    }

    int attemptsLeft() {
        return MAX_ATTEMPTS - AppLockUtil.getInt(AppLockUtil.ATTEMPTS, 0);
    }
}
