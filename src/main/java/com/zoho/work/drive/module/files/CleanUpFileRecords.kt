/*
 * Handles a message about a file resource. With a resource ID, it may first refetch the file for
 * the preferred workspace and then deletes the local record. Without a resource ID, it records
 * upload progress for the message's upload ID instead.
 */
package com.zoho.work.drive.module.files

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun cleanUpFileRecords(
    pexMessage: PexCrossProductMessageResponse,
    lastViewedItem: Int,
    operationString: String) {

    if (pexMessage.getrESOURCEID() != null) {

        // Both IDs must be non-null and equal; Kotlin's == compares them by value.
        if (pexMessage.getlIBRARYID() != null &&
            ZDocsPreference.instance.preferredWorkSpaceID != null
            && pexMessage.getlIBRARYID() == ZDocsPreference.instance.preferredWorkSpaceID) {
            if (lastViewedItem == 2) {
                val resourceId = pexMessage.getrESOURCEID()
                // Fetch the file only if it is not stored locally yet
                if (FileDbHandler.getFileName(resourceId) == null) {
                    FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operationString)
                }
            }
        }

        // The upload ID takes precedence, so a message carrying both IDs removes only the record
        // keyed by the upload ID.
        if (pexMessage.getaUDITINFO().uploadId != null) {
            FileDbHandler.deleteFileWithId(pexMessage.getaUDITINFO().uploadId)
        } else {
            FileDbHandler.deleteFileWithId(pexMessage.getrESOURCEID())
        }

    } else {
        // No file record is deleted on this path; only the upload entry is written.
        FileDbHandler.insertUploadProgress(pexMessage.getaUDITINFO().uploadId, 0, 4)
    }
}
