/*
 * Connects the app-lock library to the application. invoke stores the Application, registers
 * activity lifecycle callbacks and resumes the lock, while the lock instance is built lazily from
 * that stored Application the first time it is used. Every lifecycle event copies isEnabled() into
 * AppLifeCycleObserver.toShowAppLock, and create and resume events also reset the BACK_PRESSED
 * counter. clear wipes the lock data, unregisters the device and restarts at the splash screen in
 * a fresh task. invoke must run before the other members, because a lock built before application
 * is set resolves to null.
 */
package com.zoho.work.drive.applock

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.zoho.applock.AppLifeCycleObserver
import com.zoho.applock.AppLock
import com.zoho.applock.AppLockUtil
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.SplashScreenActivity
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IDocsBooleanListener
import com.zoho.work.drive.module.externalshare.ExternalShareActivity
import com.zoho.work.drive.utils.Logger

object WdAppLock {
    /**
     * Built once, on first access. If that access happens while application is still null, lazy
     * caches null for the object's lifetime and every appLock call below does nothing.
     */
    private val appLock: AppLock? by lazy {
        application?.let { app ->
            AppLock.getInstance(
                app,
                WdAppLockListener(),
                WdAppLockThemeManager(app),
                R.mipmap.ic_launcher_foreground
            )?.apply {
                // The splash and external-share activities are passed to the library as activities
                // to ignore.
                setIgnoreActivitiesList(
                    listOf(
                        SplashScreenActivity::class.java,
                        ExternalShareActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Only a status of exactly 1 counts as enabled. Any other status, or a missing lock instance,
     * yields false.
     */
    fun isEnabled(): Boolean = appLock?.status == 1

    internal var application: Application? = null

    operator fun invoke(application: Application) {
        // This must come first. The isEnabled() call on the next lines triggers the lazy lock
        // creation, which reads application.
        this.application = application

        log("AppLock isEnabled: " + isEnabled())

        lifecycleCallback(application)

        // Starts BACK_PRESSED at 0, the same reset the create and resume callbacks perform.
        AppLockUtil.put("BACK_PRESSED", 0)

        appLock?.resumeAppLock()
    }

    fun setCurrentUserZUID(userId: String?) {
        log("setCurrentUserZUID() called with: userId = $userId")

        appLock?.setCurrentUserZUID(userId)
    }

    fun launchSettings(activity: Activity?) {
        log("launchSettings() called with: activity = ${activity?.javaClass?.simpleName}")

        // Both guards make the call a silent no-op when the lock or the activity is missing.
        appLock ?: return
        activity ?: return

        appLock?.startSettingsActivity(activity)
    }

    fun launchOnboarding(activity: Activity?) {
        log("launchOnboarding() called with: activity = ${activity?.javaClass?.simpleName}")

        // Onboarding is offered only while the lock is not yet enabled.
        if (isEnabled()) return

        appLock ?: return
        activity ?: return

        appLock?.startAppLockActivityForOnboarding(activity)
    }

    fun clear() {
        log("clear() called")

        appLock?.clearAllAppLockData()
        // The callback ignores errorCode, isSuccessful and message, and always relaunches the
        // splash screen. NEW_TASK is required to start an activity from an Application context.
        // CLEAR_TASK removes the existing back stack, so the user cannot navigate back into the
        // app.
        LoginUtil.unregisterDevice(application, object : IDocsBooleanListener {
            override fun docsIDocsBooleanListener(errorCode: Int, isSuccessful: Boolean, message: String?) {
                application?.apply {
                    Intent(this, SplashScreenActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }.also { startActivity(it) }
                }
            }
        }, false, false, 999)
    }

    private fun lifecycleCallback(app: Application) {
        // Each of the seven callbacks re-reads isEnabled(), so toShowAppLock follows the current
        // lock status on every activity transition.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                log("onActivityCreated() called with: activity = $activity, savedInstanceState = $savedInstanceState")

                AppLockUtil.put("BACK_PRESSED", 0)

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivityStopped(activity: Activity) {
                log("onActivityStopped() called with: activity = $activity")

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivityStarted(activity: Activity) {
                log("onActivityStarted() called with: activity = $activity")

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivityResumed(activity: Activity) {
                log("onActivityResumed() called with: activity = $activity")

                AppLockUtil.put("BACK_PRESSED", 0)

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivityPaused(activity: Activity) {
                log("onActivityPaused() called with: activity = $activity")

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                log("onActivitySaveInstanceState() called with: activity = $activity, outState = $outState")

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }

            override fun onActivityDestroyed(activity: Activity) {
                log("onActivityDestroyed() called with: activity = $activity")

                AppLifeCycleObserver.toShowAppLock = isEnabled()
            }
        })
    }

    private fun log(message: String) = Logger.print(message, javaClass.simpleName)
}
