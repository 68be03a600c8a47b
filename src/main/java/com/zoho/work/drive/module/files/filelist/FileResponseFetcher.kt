/*
 * Suspending wrapper that fetches a file's response from FileApiHandler by resource id. Exceptions
 * pass to the caller uncaught.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler

internal suspend fun fetchFileResponse(
    oAuthToken: String,
    resourceId: String
): FileResponse {
    return FileApiHandler.getFile(oAuthToken, resourceId)
}
