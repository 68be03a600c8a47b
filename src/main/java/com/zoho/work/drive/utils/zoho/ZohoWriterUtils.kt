/*
 * Opens or creates Writer documents through WriterHandler with the user's ZUID when the Writer app
 * is installed, and otherwise sends the user to its store listing. Every action checks for the app
 * first.
 */
package com.zoho.work.drive.utils.zoho

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.writer.handler.WriterHandler

object ZohoWriterUtils {

    const val packageName = "com.zoho.writer"

    /**
     * The default context is used only when none is passed; the !! throws if
     * WorkDriveApplication.context is null. A missing package gives false.
     */
    fun isZohoWriterAppAvailable(context: Context = WorkDriveApplication.context!!): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openZohoWriterPlayStore(context: Context) {
        try {
            // The market: link is tried first; when no activity can handle it, the https store
            // page opens instead.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openZohoWriter(activity: Activity, resourceID: String?, parentID: String?) {
        if (isZohoWriterAppAvailable(activity)) {
            // resourceID and parentID may be null and are passed to WriterHandler unchanged.
            WriterHandler.getInstance().openDocument(activity, resourceID, parentID, ZDocsUserPreference.instance.userZUID)
        } else {
            openZohoWriterPlayStore(activity)
        }
    }

    fun createNewZohoWriter(activity: Activity, parentID: String) {
        if (isZohoWriterAppAvailable(activity)) {
            // Creates the document in parentID only if the app is installed; otherwise it opens
            // the store listing.
            WriterHandler.getInstance().createNewDocument(activity, parentID, ZDocsUserPreference.instance.userZUID)
        } else {
            openZohoWriterPlayStore(activity)
        }
    }

}
