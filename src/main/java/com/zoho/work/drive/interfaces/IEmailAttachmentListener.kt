/*
 * Reports whether a file was saved to a destination for an email attachment, and when its download
 * starts.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Files
import java.io.File

interface IEmailAttachmentListener {
    fun onEmailAttachmentFlag(isSuccess: Boolean,destinationFile : File,filesObject: Files)
    /**
     * Callers that leave out the argument pass true.
     */
    fun isFileDownloadInitiated(isDownloadStarted: Boolean = true)
}
