/*
 * Given an OAuth token, fetches the app data linked from the file's relationships through
 * FileApiHandler on an IO coroutine. It then hands the resulting list, or null, to the callback.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.data.response.AppdataResponse.Appdata
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppDataTokenHandler(
    private val file: FileInfo,
    private val callBack: (List<Appdata>?) -> Unit
) : (String) -> Unit {
    override fun invoke(oAuthToken: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // When relationships, appdata, links or related is null, an empty string is sent as
            // the link instead of skipping the request.
            val related = file.relationships?.appdata?.links?.related ?: ""
            val response = try {
                FileApiHandler.getAppData(oAuthToken, related)
            } catch (e: Exception) {
                null
            }
            // Runs on an IO thread; an exception from getAppData passes null to the callback.
            callBack(response?.appData)
        }
    }
}
