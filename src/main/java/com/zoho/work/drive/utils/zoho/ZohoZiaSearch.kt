/*
 * Opens a search in a separate search app when it is installed, and otherwise opens that app's
 * store listing. openZiaSearch checks installation through isZohoZiaAppAvailable, picks a search
 * deep link or a store link, and falls back to a web store page if no activity can handle the
 * chosen intent.
 */
package com.zoho.work.drive.utils.zoho

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.zoho.work.drive.R
import com.zoho.work.drive.preference.ZDocsUserPreference

object ZohoZiaSearch {

    const val packageName = "com.zoho.ask.zia.search"

    /**
     * Returns true only when the package manager knows the package. A missing package surfaces as
     * NameNotFoundException and maps to false.
     */
    fun isZohoZiaAppAvailable(context: Context) : Boolean{
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openZiaSearch(context: Context, query: String) {
        val intent: Intent
        if (isZohoZiaAppAvailable(context)) {
            // The query is URI-encoded so that spaces or ampersands in it cannot split the query
            // string.
            val uriString = "ziasearch://search?query=${Uri.encode(query)}&serviceName=${context.resources.getString(R.string.work_drive_app_name)}&zuid=${ZDocsUserPreference.instance.userZUID}"
            intent = Intent(Intent.ACTION_SEARCH, Uri.parse(uriString))
        } else {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}"))
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app handles the link, so the store's web page is opened instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")))
        }
    }
}
