// Analytics stand-in (the crash module's wiring is not served): the crash module's settings and the observer that
// records an uncaught exception as the last crash.
package com.zoho.apptics.crash

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.core.AppticsModule

internal object AppticsCrashGraph {

    val preference: SharedPreferences by lazy {
        requireNotNull(AppticsModule.application).getSharedPreferences("apptics_crash", Context.MODE_PRIVATE)
    }

    val crashTracker = Thread.UncaughtExceptionHandler { _, throwable ->
        AppticsCrashTracker.exceptionController.recordCrash(
            StackTrace.buildException(throwable, true), false, AppticsCrashTracker.attemptInstantSync, false)
    }
}
