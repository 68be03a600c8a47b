/*
 * Removes the local file record keyed by the message's resource ID, with no other checks.
 */
package com.zoho.work.drive.module.files

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun deleteFileRecord(pexMessage: PexCrossProductMessageResponse) {
    FileDbHandler.deleteFileWithId(pexMessage.getrESOURCEID())
}
