/*
 * Shows the viewer's simple loader when a download starts and hides it when the attachment
 * callback reports back.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.interfaces.IEmailAttachmentListener
import java.io.File

class DownloadAttachmentListener(private val activity:ViewerActivity): IEmailAttachmentListener {

    override fun onEmailAttachmentFlag(isSuccess: Boolean, destinationFile:File, filesObject: Files) {
        // Hides on success and failure alike; isSuccess, destinationFile and filesObject go
        // unused.
        activity.hideSimpleLoader()
    }

    override fun isFileDownloadInitiated(isDownloadStarted: Boolean) {
        if (isDownloadStarted) {
            activity.showSimpleLoader()
        }
    }

}
