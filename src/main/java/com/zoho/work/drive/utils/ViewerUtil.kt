/*
 * Hands a local file to another app, either through an ACTION_VIEW intent or, for an APK, through
 * the package installer. Android N and later use a FileProvider content URI with read permission
 * granted. On Android O and later, when installing from unknown sources is not allowed, the
 * settings screen opens in place of the installer. Errors on the viewer path show a toast and
 * report false.
 */
package com.zoho.work.drive.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.zoho.work.drive.R
import java.io.File

object ViewerUtil {
    /**
     * The MIME type the system installer expects for a package archive.
     */
    private val ANDROID_APPLICATION_TYPE = "application/vnd.android.package-archive"
    fun openInExternalApplication(activity: Activity, file: File, callback: (isSuccess: Boolean) -> Unit = {}) {
        try {
            // The match ignores case, so a file named "Build.APK" takes the install path.
            if (file.name.endsWith("apk", true)) {
                // Passing true rethrows install errors, so this method's catch shows the toast and
                // reports false.
                installDownloadedApplication(activity, file, true)
            } else {
                val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A null application context returns early, without invoking the callback.
                    val context = activity.applicationContext ?: return
                    FileProvider.getUriForFile(
                        context,
                        "com.zoho.work.drive.fileprovider", file
                    )
                } else Uri.fromFile(file)
                Logger.print("openInExternalApplication for ContentUri: $contentUri")
                val intent = Intent(Intent.ACTION_VIEW)
                // The MIME type comes from the file name, so the system picks a viewer app by
                // extension.
                intent.setDataAndType(contentUri, FilePathUtils.getTypeForName(file.name))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This grant lets the receiving app read the content URI without storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
            }
            // The APK path reports true even when only the settings screen opened.
            callback.invoke(true)
        } catch (e: Exception) {
            Logger.print("openInExternalApplication error", e, javaClass.simpleName)
            Toasty.show(R.string.upload_no_activity_error)
            callback.invoke(false)
        }
    }

    /**
     * Public callers get install errors logged and swallowed.
     */
    fun installDownloadedApplication(activity: Activity, file: File) {
        installDownloadedApplication(activity, file, false)
    }

    private fun installDownloadedApplication(activity: Activity, file: File, rethrow: Boolean) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val packageManager = activity.getPackageManager()
                // The user has to enable the permission and start the install again, because
                // nothing resumes it automatically.
                if (packageManager?.canRequestPackageInstalls() != true) {
                    activity.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(
                        Uri.parse(String.format("package:%s", activity.getPackageName()))
                    ))
                    return
                }
            }
            val context = activity.applicationContext ?: return
            val contentUri: Uri =
                FileProvider.getUriForFile(context, "com.zoho.work.drive.fileprovider", file)
            Logger.print("installDownloadedApplication for ContentUri: $contentUri")
            val intent = Intent(Intent.ACTION_VIEW)
            // This extra marks the package as not from an unknown source for the installer.
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            intent.setDataAndType(contentUri, ANDROID_APPLICATION_TYPE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger.print("installDownloadedApplication error", e, javaClass.simpleName)
            // Only the call from openInExternalApplication rethrows the error.
            if (rethrow) throw e
        }

    }
}
