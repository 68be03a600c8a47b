/*
 * Sends a notification-preference update with an OAuth token, reports the response to the caller's
 * callback, and then writes each returned file's label and watch state to the local database. The
 * class is itself a function of the token, so it can be passed wherever a (String) -> Unit is
 * expected. The filter map, keyed by resource id, supplies each returned file's filteredLabelId. A
 * network failure logs the error and reports false with an empty list.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceRequestModel
import com.zoho.workdrive.webservice.data.response.UpdateNotificationPreferenceResponseModel
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreferenceUpdateAction(
    private val preferenceRequestModel: UpdateNotificationPreferenceRequestModel,
    private val callback: (success: Boolean, data : List<FileInfo>  ) -> Unit,
    private val filterLabelHashMap : HashMap<String,String?>
) : (String) -> Unit {
    /**
     * Enqueueing is asynchronous, so this returns at once and results arrive only through the
     * callback.
     */
    override fun invoke(oAuthToken: String) {
        LabelApiHandler.updateNotificationPreference(oAuthToken,preferenceRequestModel).enqueue(object :
            Callback<UpdateNotificationPreferenceResponseModel> {
            override fun onResponse(call: Call<UpdateNotificationPreferenceResponseModel>, response: Response<UpdateNotificationPreferenceResponseModel>) {

                // Fires before the database writes below, with true only for a successful HTTP
                // response, and an empty list when the body is null.
                callback.invoke(response.isSuccessful, response.body()?.data ?: arrayListOf())
                // The per-file coroutines run off the calling thread; this returns without waiting
                // for them to finish.
                CoroutineScope(Dispatchers.Default).launch {
                    response.body()?.data?.forEach {
                        launch(Dispatchers.Default) {
                            // A resource id that is not in the map gives null here.
                            it.filteredLabelId = filterLabelHashMap[it.resourceId]
                            // True when the file has at least one label; a null label list counts
                            // as zero, so two labels give true and none give false.
                            it.labeled = (it.fileAttributes?.fileLabel?.size ?: 0) != 0
                            val file = FileDbHandler.getFile(it.resourceId)
                            // A stored file without library and parent keeps the response's ids cleared
                            if(file != null && file.fileAttributes?.libraryId == null && file.fileAttributes?.parentId == null){
                                it.fileAttributes?.libraryId = null
                                it.fileAttributes?.parentId = null
                            }
                            // Stores the label list, or an empty list when it is null, with the
                            // same labeled test as above.
                            FileDbHandler.updateLabels(it.resourceId, it.fileAttributes?.fileLabel ?: emptyList(), (it.fileAttributes?.fileLabel?.size ?: 0) != 0)
                            // The watch preference is written only when the response carries one.
                            it.fileAttributes?.watchPreference?.let { wpm  -> FileDbHandler.updateWatchPreference(it.resourceId, wpm) }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<UpdateNotificationPreferenceResponseModel>, t: Throwable) {
                Logger.print("-----follow update api -- :"+t.localizedMessage, this::class.java.simpleName)
                // No database writes happen on this path.
                callback.invoke(false, arrayListOf())
            }
        })
    }
}
