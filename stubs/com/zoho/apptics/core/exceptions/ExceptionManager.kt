// Analytics stand-in (the analytics core is not served): keeps crash and non-fatal reports on the device
// (shared preferences); nothing is sent.
package com.zoho.apptics.core.exceptions

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class ExceptionManager private constructor(private val preferences: SharedPreferences) {

    fun getLastCrashInfo(): String? = preferences.getString(LAST_CRASH, null)

    fun isLastCrashTracked(): Boolean = preferences.getBoolean(LAST_CRASH_TRACKED, false)

    fun setLastCrashTracked(tracked: Boolean) {
        preferences.edit().putBoolean(LAST_CRASH_TRACKED, tracked).apply()
    }

    @Synchronized
    fun recordCrash(crash: JSONObject, isOldCrash: Boolean, attemptInstantSync: Boolean, isJsCrash: Boolean) {
        if (!isOldCrash) {
            preferences.edit().putString(LAST_CRASH, crash.toString()).putBoolean(LAST_CRASH_TRACKED, false).commit()
        }
        append(CRASHES, crash)
    }

    fun addNonFatal(nonFatal: JSONObject) = append(NON_FATALS, nonFatal)

    fun getNonFatals(): JSONArray = JSONArray(preferences.getString(NON_FATALS, "[]"))

    @Synchronized
    private fun append(key: String, report: JSONObject) {
        val list = JSONArray(preferences.getString(key, "[]"))
        list.put(report)
        preferences.edit().putString(key, list.toString()).commit()
    }

    companion object {
        private const val LAST_CRASH = "lastCrash"
        private const val LAST_CRASH_TRACKED = "lastCrashTracked"
        private const val CRASHES = "crashes"
        private const val NON_FATALS = "nonFatals"
        @Volatile
        private var instance: ExceptionManager? = null

        fun get(context: Context): ExceptionManager = instance ?: synchronized(this) {
            instance ?: ExceptionManager(context.getSharedPreferences("apptics_exceptions", Context.MODE_PRIVATE))
                .also { instance = it }
        }
    }
}
