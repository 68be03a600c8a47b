package com.zoho.workdrive.webservice.utils

import android.util.Log

/**
 * The web service layer's log, written to logcat under the caller's tag.
 */
object Logger {
    private const val TAG = "WorkDriveSdk"

    @JvmStatic
    @JvmOverloads
    fun print(message: String, tag: String = TAG, priority: Int = Log.DEBUG) {
        Log.println(priority, tag.ifEmpty { TAG }, message)
    }

    @JvmStatic
    fun print(message: String, throwable: Throwable?, tag: String = TAG) {
        Log.e(tag.ifEmpty { TAG }, message, throwable)
    }
}
