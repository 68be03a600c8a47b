/*
 * Completion callback that marks the last viewed folder preference as loaded. On success it passes
 * the stored response's file and true to the callback.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.FileResponse

internal class LastViewedFolderHandler(
    private val callBack: (FileInfo?, Boolean) -> Unit,
    private val response: FileResponse
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The flag is saved even when success is false, so a failure only skips the callback.
        ZDocsPreference.instance.saveLastViewedFolderPrefLoadedSuccess(true)
        if (success) callBack(response.file, true)
    }
}
