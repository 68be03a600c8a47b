/*
 * Reads the installed app's version code from the package manager and returns -1 if the lookup
 * throws.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.os.Build

class ClientUtilR  {

    companion object {

        @JvmStatic
        fun getVersionCode(context: Context) : Int {
            var versionCode = -1
            try {
                val packageInfo = context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
                // From API 28 the code is a long, and toInt keeps only its lower 32 bits, the same
                // value the older int field reports.
                versionCode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toInt()
                } else {
                    packageInfo.versionCode
                }
            } catch (e : Exception) {
                ZSLogger.LOGD("ClientUtilR", "Error while getting version")
            }
            return versionCode
        }
    }
}
