/*
 * Crash-tracking module that reports crashes and shows a consent popup for a crash from the
 * previous session. It can add an automatic crash observer during init, and records JS crashes on
 * a background coroutine through the shared exception manager. It also shows a dialog that lets
 * the user send, skip or permanently silence reports of the last crash. The popup depends on two
 * stored flags: the manager's last-crash-tracked flag and a local "don't show again" preference.
 */
package com.zoho.apptics.crash

import android.app.Activity
import android.app.Application
import androidx.annotation.AnyThread
import androidx.appcompat.app.AlertDialog
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.LocaleContextWrapper
import com.zoho.apptics.core.exceptions.ExceptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object AppticsCrashTracker : AppticsModule() {

    override val moduleName: Modules
        get() = Modules.CRASH_TRACKER

    var attemptInstantSync: Boolean = false

    val exceptionController: ExceptionManager by lazy { exceptionManager }

    /**
     * A null value is accepted because it becomes "null" (4 characters), so assigning null clears
     * any properties already set.
     */
    var customProperties: JSONObject? = null
        set(value) {
            // Properties larger than 5000 characters are ignored
            if (value.toString().length <= 5000) field = value
        }

    @JvmOverloads
    fun init(application: Application, automaticCrashTrackingStatus: Boolean = true) {
        // The crash observer is added only when module initialisation reports success and
        // automatic tracking was requested.
        if (initModule(application)) {
            if (automaticCrashTrackingStatus)
                addCrashObserver(AppticsCrashGraph.crashTracker)
        }
    }


    fun getLastCrashInfo(): String? {
        return exceptionManager.getLastCrashInfo()
    }

    fun recordJsCrash(issueName: String, stacktrace: String) {
        // This runs fire-and-forget on an IO coroutine, so the caller returns before the crash is
        // recorded. The entry is built as fatal and flagged as a JS crash.
        CoroutineScope(Dispatchers.IO).launch {
            val jsonObject =
                StackTrace.buildException(issueName = issueName, stackTrace = stacktrace, true)
            exceptionController.recordCrash(jsonObject, false, attemptInstantSync, true)
        }
    }

    val currentActivityName: String
        get() {
            // This gives an empty string when no activity is current or the activity class has no
            // canonical name, such as an anonymous class.
            return currentActivity?.javaClass?.canonicalName ?: ""
        }

    @AnyThread
    fun scheduleDataSyncJob() {
        scheduleBgSyncJob()
    }

    fun showLastSessionCrashedPopup(activity: Activity, isCancellable: Boolean = true) {
        // The dialog is skipped if the user chose "don't show again" or the last crash was already
        // handled. It is also skipped when the stored crash info is missing or is not valid JSON.
        if (AppticsCrashGraph.preference.getBoolean(CONSENT_DONT_SHOW_POPUP, false)) return
        if (exceptionManager.isLastCrashTracked()) return
        val lastCrashInfo = try {
            val lastCrashInfo = exceptionManager.getLastCrashInfo()
            lastCrashInfo?.let { JSONObject(it) }
        } catch (e: Throwable) {
            null
        } ?: return

        val localeContextWrapper = LocaleContextWrapper.wrap(activity)

        AlertDialog.Builder(activity, popupThemeRes).apply {
            setCancelable(isCancellable)
            setTitle(
                localeContextWrapper.resources.getString(
                    R.string.apptics_crash_consent_title,
                    activity.applicationInfo.loadLabel(activity.packageManager) ?: "App"
                )
            )
            setMessage(localeContextWrapper.resources.getString(R.string.apptics_crash_consent_desc))
            setPositiveButton(
                localeContextWrapper.resources.getString(R.string.apptics_crash_consent_opt1)
            ) { dialog, which ->
                CoroutineScope(Dispatchers.IO).launch {
                    // The old crash is sent with an instant sync attempt. It is marked tracked
                    // only after recordCrash returns, so a failure inside recordCrash leaves the
                    // crash untracked.
                    exceptionManager.recordCrash(
                        lastCrashInfo,
                        isOldCrash = true,
                        attemptInstantSync = true,
                        isJsCrash = false
                    )
                    exceptionManager.setLastCrashTracked(true)
                }
            }
            // Declining marks the crash tracked without recording it, so the popup is not shown
            // again for this crash.
            setNegativeButton(
                localeContextWrapper.resources.getString(R.string.apptics_crash_consent_opt2)
            ) { dialog, which ->
                exceptionManager.setLastCrashTracked(true)
            }
            // This stores only the global opt-out. The crash is not marked tracked, but the popup
            // stays suppressed from now on by the preference check.
            setNeutralButton(
                localeContextWrapper.resources.getString(R.string.apptics_crash_consent_opt3)
            ) { dialog, which ->
                AppticsCrashGraph.preference.edit().putBoolean(CONSENT_DONT_SHOW_POPUP, true).apply()
            }
            // Dismissing a cancellable dialog counts like declining.
            setOnCancelListener {
                exceptionManager.setLastCrashTracked(true)
            }
            create().show()
        }
    }


    private const val CONSENT_DONT_SHOW_POPUP = "dontShowPopupAgain"
}
