/*
 * Answers whether the signed-in account, the default locale or the default time zone marks the CN
 * setup, and whether any installed browser offers a Custom Tabs service. Exceptions in the account
 * and time-zone checks are reported as non-fatals and answered with false.
 */
package com.zoho.work.drive.utils

import android.content.Intent
import android.net.Uri
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.WorkDriveApplication
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object IAMUtils {

    @JvmStatic
    fun isChromeTabsSupported(): Boolean {
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.test-url.com"))
        val packageManager = WorkDriveApplication.context.packageManager
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isCNTimeZone(): Boolean {
        return try {
            val timeZone = TimeZone.getDefault()
            "China Standard Time" == timeZone.getDisplayName(Locale.ENGLISH)
        } catch (e : Throwable){
            Logger.print("----Check IAMUtils isCNTimeZone Throwable:$e", javaClass.name, 1)
            AppticsNonFatals.recordException(e)
            false
        }
    }

    @JvmStatic
    fun isCNSetup(): Boolean {
        try {
            val currentUser = IAMOAuth2SDK.getInstance(WorkDriveApplication.context).currentUser
            if (currentUser != null) {
                return currentUser.location == "cn"
            }
        } catch (e : Throwable){
            Logger.print("----Check IAMUtils isCNSetup Throwable:$e", javaClass.name, 1)
            AppticsNonFatals.recordException(e)
        }
        return false
    }

    @JvmStatic
    fun isCNLanguage(): Boolean {
        val currentLanguage = Locale.getDefault().language
        val cnLanguage = Locale("zh").language
        return currentLanguage == cnLanguage
    }

    @JvmStatic
    fun isCnUserOrCnTimeZoneOrCnLanguage(): Boolean {
        // Checks run in the order account, language, time zone, and stop at the first true.
        return if (isCNSetup()) true else if (isCNLanguage()) true else isCNTimeZone()
    }
}
