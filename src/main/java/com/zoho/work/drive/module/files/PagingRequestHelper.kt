package com.zoho.work.drive.module.files

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs at most one request of each [RequestType] at a time and reports the state of all three to
 * its listeners after each change.
 */
class PagingRequestHelper {

    enum class RequestType { INITIAL, BEFORE, AFTER }

    enum class Status { RUNNING, SUCCESS, FAILED }

    class StatusReport(
        private val statuses: Map<RequestType, Status>,
        private val errors: Map<RequestType, Throwable>
    ) {
        fun hasRunning() = statuses.values.any { it == Status.RUNNING }

        fun hasError() = statuses.values.any { it == Status.FAILED }

        fun getErrorFor(type: RequestType): Throwable? = errors[type]
    }

    /** Handed to a request: it calls exactly one of these when it ends. */
    inner class Callback internal constructor(private val type: RequestType) {
        fun recordSuccess() = finish(type, Status.SUCCESS, null)

        fun recordFailure(error: Throwable) = finish(type, Status.FAILED, error)
    }

    private val statuses = HashMap<RequestType, Status>()
    private val errors = HashMap<RequestType, Throwable>()
    private val listeners = CopyOnWriteArrayList<(StatusReport) -> Unit>()

    fun addListener(listener: (StatusReport) -> Unit) = listeners.add(listener)

    /** Starts [request] unless one of [type] is running; true when it was started. */
    fun runIfNotRunning(type: RequestType, request: (Callback) -> Unit): Boolean {
        synchronized(this) {
            if (statuses[type] == Status.RUNNING) return false
            statuses[type] = Status.RUNNING
            errors.remove(type)
        }
        dispatch()
        request(Callback(type))
        return true
    }

    private fun finish(type: RequestType, status: Status, error: Throwable?) {
        synchronized(this) {
            statuses[type] = status
            if (error != null) errors[type] = error else errors.remove(type)
        }
        dispatch()
    }

    private fun dispatch() {
        val report = synchronized(this) { StatusReport(HashMap(statuses), HashMap(errors)) }
        listeners.forEach { it(report) }
    }
}
