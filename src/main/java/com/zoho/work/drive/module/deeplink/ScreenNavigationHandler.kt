package com.zoho.work.drive.module.deeplink

import android.app.Activity
import com.zoho.work.drive.utils.ViewerUtil
import java.io.File

/**
 * Hands a file that a deep link opened, once downloaded, to the app that shows its type.
 */
object ScreenNavigationHandler {

    /**
     * Opens [filePath] ([fileName], of the file [resourceId]) in an outside app; with
     * [finishActivity] the calling screen closes once the file was handed on.
     */
    fun openDocumentInDocumentApp(
        activity: Activity,
        resourceId: String,
        fileName: String,
        filePath: String,
        finishActivity: Boolean
    ) {
        ViewerUtil.openInExternalApplication(activity, File(filePath)) { isSuccess ->
            if (isSuccess && finishActivity) activity.finish()
        }
    }
}
