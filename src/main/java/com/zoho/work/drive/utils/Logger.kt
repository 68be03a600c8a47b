/*
 * Every print overload ends in the empty three-argument print, so nothing is written. The
 * throwable overload still builds its stack-trace text before that.
 */
package com.zoho.work.drive.utils

import android.util.Log

object Logger {

    // Log output is disabled
    fun print(
        msg: String, tag: String = "", priority: Int = 1
    ) {
    }


    /**
     * The content lambda is never invoked.
     */
    inline fun print(tag: String = "-----LOG----", content: () -> Any) {
    }

    fun print(msg: String) {
        print(msg, "-----LOG----", 1)
    }

    fun print(msg: String, tag: String) {
        print(msg, tag, 1)
    }

    fun print(msg: String, throwable: Throwable, anyClass: String = "-----LOG----") {
        print(msg + "\n" + Log.getStackTraceString(throwable), anyClass, 3)
    }
}
