/*
 * Builds the JSON report for a crash or non-fatal issue and turns a Throwable and its cause chain
 * into stack-trace text. The Throwable overload formats the trace and delegates to the string
 * overload. That overload adds timestamp, screen, session and device details from AppticsModule
 * and AppticsCrashTracker.
 */
package com.zoho.apptics.crash

import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import org.json.JSONObject

internal object StackTrace {

    /**
     * At most this many throwables are printed: the exception itself plus up to nine causes.
     */
    private const val CAUSE_DEPTH = 10
    const val MAX_STACK_TRACE_LENGTH = 200000

    fun buildException(
        throwable: Throwable,
        isFatal: Boolean,
        customProperties: JSONObject? = null
    ): JSONObject {
        // A throwable with a null message gets an empty issue name.
        return buildException(
            throwable.message ?: "",
            throwable.processThrowable(),
            isFatal,
            customProperties
        )
    }

    fun buildException(
        issueName: String,
        stackTrace: String,
        isFatal: Boolean,
        customProperties: JSONObject? = null
    ): JSONObject {
        return JSONObject().apply {
            put("issuename", issueName)
            // The trace goes under "crash" for fatal reports and "nonfatal" otherwise, so each
            // report has only one of the two keys.
            put(
                if (isFatal) "crash" else "nonfatal",
                stackTrace
            )
            put("happendat", getCurrentTime())
            // Properties are chosen in order: the argument, then the tracker-wide value, then an
            // empty object.
            put("customproperties", customProperties ?: AppticsCrashTracker.customProperties ?: JSONObject())
            put("screenname", AppticsCrashTracker.currentActivityName)
            put("sessionstarttime", AppticsModule.sessionStartTime)
            put("ram", AppticsModule.totalRAM)
            put("rom", AppticsModule.getROM())
            put("edge", AppticsModule.edgeStatus)
            put("batteryin", AppticsModule.batteryLevelIn)
            put("orientation", AppticsModule.orientation.value)
            put("serviceprovider", AppticsModule.serviceProvider)
            put("networkbandwidth", "")
            put("networkstatus", AppticsModule.networkStatus)
        }
    }

    fun Throwable.processThrowable(): String {
        val stackTraceBuffer = StackTraceBuffer()
        var finalThrowable: Throwable? = this
        for (causeCount in 1..CAUSE_DEPTH) {
            if (finalThrowable == null) break
            val exceptionHeader =
                "${(if (causeCount > 1) "\nCaused by: " else "")}${finalThrowable::class.java.canonicalName ?: ""}: ${finalThrowable.message}"
            stackTraceBuffer.write(exceptionHeader.toByteArray())
            for (stringFrame in finalThrowable.stackTrace) {
                val currentString =
                    stringFrame.className + "." + stringFrame.methodName + "(" + stringFrame.fileName + ":" + stringFrame.lineNumber + ")"
                stackTraceBuffer.write("\n\tat $currentString".toByteArray())
            }
            // Causes past CAUSE_DEPTH are dropped without any marker.
            finalThrowable = finalThrowable.cause
        }
        // The bytes are decoded with the platform default charset, and the same charset was used
        // when encoding them with toByteArray().
        return String(stackTraceBuffer.toByteArray())
    }
}
