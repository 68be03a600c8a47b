/*
 * Every overload funnels into the three-argument print, which does nothing, so callers can log
 * freely; the throwable variant still builds the full stack-trace string before it is discarded.
 */
package com.zoho.work.drive.scribble.utils

import android.util.Log

object Logger {
    fun print(msg: String) {
        print(msg, "-----LOG----")
    }

    fun print(msg: String, tag: String) {
        print(msg, tag, 1)
    }

    // Log output is disabled; messages are discarded.
    fun print(msg: String, tag: String = "", priority: Int = 1) {
    }


    fun print(msg: String, throwable: Throwable, tag: String = "-----LOG----") {
        print(msg + "\n" + Log.getStackTraceString(throwable), tag, Log.DEBUG)
    }
}
