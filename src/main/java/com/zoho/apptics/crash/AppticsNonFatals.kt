/*
 * Records non-fatal exceptions, either from a Throwable or from a JS issue name and stack trace.
 * Each call builds the report with StackTrace and hands it to the crash tracker's exception
 * manager.
 */
package com.zoho.apptics.crash

import org.json.JSONObject

object AppticsNonFatals {
    @JvmOverloads
    fun recordException(throwable: Throwable, customProperties: JSONObject? = null) {
        AppticsCrashTracker.exceptionController.addNonFatal(
            StackTrace.buildException(
                throwable,
                false,
                customProperties
            )
        )
    }

    /**
     * No custom properties are passed here, so the tracker-wide customProperties, or an empty
     * object, is used.
     */
    fun recordJsException(issueName: String, stackTrace: String) {
        AppticsCrashTracker.exceptionController.addNonFatal(
            StackTrace.buildException(
                issueName = issueName,
                stackTrace = stackTrace,
                isFatal = false
            )
        )
    }
}
