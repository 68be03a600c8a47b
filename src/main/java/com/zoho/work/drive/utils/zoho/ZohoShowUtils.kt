/*
 * Wraps the presentation SDK and app. initZohoShowSDK sets up ShowPreview with the app context,
 * the transformed WorkDrive URL and the Show theme. openPreview tries the SDK preview first and,
 * if that throws, falls back to openZohoShow, which launches the installed app or else its Play
 * Store listing. getCreateDocumentURL builds the server URL used to create a new presentation.
 */
package com.zoho.work.drive.utils.zoho

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.zoho.graphikos.slideshow.api.ShowPreview
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.utils.Logger

object ZohoShowUtils {

    const val packageName = "com.zoho.show.app"

    fun initZohoShowSDK() {
        log("initZohoShowSDK() called")
        // If transformedUrlFor returns null, the SDK gets an empty base URL.
        ShowPreview.init(WorkDriveApplication.context, IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl).orEmpty(), R.style.ShowTheme)
    }

    fun isZohoShowAppAvailable(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openZohoShowPlayStore(context: Context) {
        try {
            // Tries the market: scheme first. If no activity handles it, the https store page is
            // opened instead. NEW_TASK lets a non-Activity context start either one.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openZohoShow(context: Context, resourceId: String, isPublished: Boolean = false) {
        if (isZohoShowAppAvailable(context)) {
            // The intent's action is the package name string. The resource extras are added only
            // for a non-empty resourceId, so an empty ID launches the app without the isPublished
            // flag either.
            val intent = Intent(packageName)
            if (resourceId.isNotEmpty()) {
                intent.putExtra("resourceId", resourceId)
                intent.putExtra("isPublishedPresentation", isPublished)
            }
            context.startActivity(intent)
        } else {
            openZohoShowPlayStore(context)
        }
    }

    /**
     * To perform preview functionality from SDK.
     * Falls back to opening the file in the Show app if the preview fails.
     */
    fun openPreview(context: Context, resourceId: String, isPublished: Boolean = false, authId: String?) {
        try {
            log("Initiating preview for Show file $resourceId")
            // A null authId is passed to the preview as an empty string.
            ShowPreview.loadPreview(context, resourceId, isPublished, authId ?: "")
        } catch (e: Exception) {
            log("openPreview: resourceId = $resourceId, isPublished = $isPublished, authId = $authId, exception = $e")
            openZohoShow(context, resourceId, isPublished)
        }
    }

    fun getCreateDocumentURL(parentID: String, fileName: String): String {
        var createPresentationUrl : String ?= null
        when (WorkDriveURL.zohoBaseDomain) {
            "zoho.com" -> {
                createPresentationUrl = "https://show.zoho.com"
            }
            "zoho.eu" -> {
                createPresentationUrl = "https://show.zoho.eu"
            }
            "zoho.in" -> {
                createPresentationUrl = "https://show.zoho.in"
            }
            "zoho.com.cn" -> {
                createPresentationUrl = "https://show.zoho.com.cn"
            }
            else -> {
                createPresentationUrl = IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl).orEmpty()
            }
        }
        // Only fileName is URI-encoded; parentID is appended as it is.
        createPresentationUrl += "/show/api/mobile/private/create?docname=${Uri.encode(fileName)}&folderid=$parentID"
        log("getCreateDocumentURL() returned: $createPresentationUrl")
        return createPresentationUrl
    }

    private fun log(msg: String) {
        val tag = ZohoShowUtils::class.java.simpleName
        Logger.print(msg, tag)
    }
}
