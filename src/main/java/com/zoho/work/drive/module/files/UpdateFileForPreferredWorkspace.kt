/*
 * Refetches a file through FileWmsHandler when a message targets the preferred workspace and
 * lastViewedItem is 2. Unlike cleanUpFileRecords, it does not check for a local copy first and
 * deletes nothing.
 */
package com.zoho.work.drive.module.files

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.preference.ZDocsPreference

suspend fun updateFileForPreferredWorkspace(
    pexMessage: PexCrossProductMessageResponse,
    lastViewedItem: Int,
    operationString: String) {

    // Only refresh the file when the message belongs to the preferred workspace
    if (pexMessage.getlIBRARYID() != null &&
        ZDocsPreference.instance.preferredWorkSpaceID != null
        && pexMessage.getlIBRARYID().equals(ZDocsPreference.instance.preferredWorkSpaceID)
        && lastViewedItem == 2) {
        // A message without a resource ID is ignored, even when the workspace matches.
        if (pexMessage.getrESOURCEID() != null) {
            val resourceId = pexMessage.getrESOURCEID()
            FileWmsHandler.getUpdatedFile(resourceId, operationString)
        }
    }
}
