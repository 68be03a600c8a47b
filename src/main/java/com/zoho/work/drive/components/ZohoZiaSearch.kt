/*
 * Opens a search app with the given query when that app is installed, and otherwise sends the user
 * to the app's store listing. It detects installation by asking PackageManager for the package's
 * info. The search itself is an ACTION_SEARCH intent carrying a custom-scheme URI with the query,
 * the app name string and the stored user ZUID.
 */
package com.zoho.work.drive.components

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.zoho.work.drive.R
import com.zoho.work.drive.preference.ZDocsUserPreference

object ZohoZiaSearch {
    fun openZiaSearch(
        context: Context,
        query: String
    ) {
        var packageInfo: PackageInfo? = null
        val ZIA_PACK = "com.zoho.ask.zia.search"
        val pm: PackageManager = context.packageManager
        try {
            packageInfo = pm.getPackageInfo(ZIA_PACK, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Zia search app isn't installed; fall back to the store page
        }
        if (packageInfo != null) {
            val serviceName = context.resources.getString(R.string.work_drive_app_name)
            val instance: ZDocsUserPreference = ZDocsUserPreference.instance
            // Only the query goes through Uri.encode, so spaces or an & in it cannot split the
            // parameter list.
            val uri1 =
                Uri.parse("ziasearch://search?query=${Uri.encode(query)}&serviceName=$serviceName&zuid=${instance.userZUID}")
            val intent = Intent(Intent.ACTION_SEARCH, uri1)
            context.startActivity(intent)
        } else {
            val playIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ZIA_PACK)
            )
            context.startActivity(playIntent);
        }
    }
}
