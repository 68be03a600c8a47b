package com.zoho.sheet.android.network.response

/**
 * Called by TimerImpl when its time-out passes or at each tick of its interval.
 */
interface TimerListener {
    fun listen()
}
