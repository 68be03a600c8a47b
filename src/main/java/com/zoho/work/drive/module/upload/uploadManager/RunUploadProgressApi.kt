/*
 * Starts one progress audit request for an upload, but only when the device is online. External
 * uploads are audited with the share cookie and audit-info URL. Other uploads need a signed-in
 * user's ZUID to build the upload id, and the resulting call is handed to manager.doProgressApi.
 * With no ZUID the upload record is deleted, and offline the request is only logged.
 */
package com.zoho.work.drive.module.upload.uploadManager

import android.util.Log
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.UploadData
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse
import com.zoho.workdrive.webservice.handler.apihandler.UploadApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import retrofit2.Call

internal suspend fun runUploadProgressApi(
    uploadData: UploadData,
    manager: DefaultUploadManager,
    isApiInitial: Boolean
) {
    if (NetworkUtil.isOnline()) {
        if (!uploadData.externalUploadUrl.isNullOrEmpty()) {
            // The id joins the external user id and upload id, so "u1" and 7 give "upload_u1_7".
            val uploadId = "upload_" + uploadData.externalUserId + "_" + uploadData.fileUploadID
            // Both externalShareCookie and externalUploadAuditInfoUrl must be non-null here.
            UploadApiHandler.auditExternalFileUpload(uploadData.externalShareCookie!!, uploadData.externalUploadAuditInfoUrl!!, uploadData, uploadId.trim())
        } else if (ZDocsUserPreference.instance.userZUID != null) {
            // The ZUID is trimmed before joining, so " 123 " and upload id 7 give "upload_123_7".
            val uploadId = "upload_" +
                    ZDocsUserPreference.instance.userZUID.trim() + "_" + uploadData.fileUploadID
            val call: Call<UploadAuditResponse>? = UploadApiHandler.auditFileUpload(WorkDriveApiHelper.getOAuthToken(), uploadData, uploadId.trim())
            Logger.print("-----callUploadProgressAPI() called with: uploadId:$uploadId", "UploadManager", Log.DEBUG)
            // The call may be null; isApiInitial is passed through unchanged.
            manager.doProgressApi(call, uploadData, isApiInitial)
        } else
            FileDbHandler.deleteFileWithNullableId(uploadData.fileUploadID)
    } else
        Logger.print("-----Check UploadManager callUploadProgressAPI no Internet:$isApiInitial", "", Log.DEBUG)

}
