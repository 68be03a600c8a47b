/*
 * Analytics hooks for timed and plain events with optional property maps; every method body is
 * empty, so calls return without recording anything.
 */
package com.zoho.sheet.android.utils

import java.util.HashMap

object JanalyticsEventUtil {
    @JvmStatic
    fun startTimedEvent(event: String?) {
    }

    @JvmStatic
    fun stopTimedEvent(event: String?, eventGroup : String?, customProps : HashMap<String, String>) {
    }

    @JvmStatic
    fun addEvent(eventName: String?, eventGroup: String?) {
    }

    @JvmStatic
    fun addEvent(eventName: String?, eventGroup: String?, hashMap : Map<String, String>) {
    }
}
