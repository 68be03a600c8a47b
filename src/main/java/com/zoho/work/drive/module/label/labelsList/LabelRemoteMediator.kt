/*
 * Acts as a Paging RemoteMediator for the labels at one URL. It never triggers an initial refresh.
 * On an append with no stored remote key, it starts a background fetch that saves the labels and a
 * RemoteKeys row for that URL. Every path reports success with the end of pagination reached, and
 * once the key exists later appends return without a network call.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.RemoteKeys
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagingApi::class)
class LabelRemoteMediator(internal val labelsUrl: String) : RemoteMediator<Int, Label>() {

    override suspend fun initialize(): InitializeAction {
        // With REFRESH also returning at once, only APPEND can lead to a fetch.
        return InitializeAction.SKIP_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Label>): MediatorResult {
        // Labels are fetched from the server only on append when no remote key is stored yet
        when (loadType) {
            LoadType.REFRESH -> return MediatorResult.Success(true)
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                // A stored key for labelsUrl means this URL was already fetched once.
                val remoteKey = FileDbHandler.getRemoteKey(labelsUrl)
                if (remoteKey != null) {
                    return MediatorResult.Success(true)
                }
            }
        }
        // The fetch is fire-and-forget: load returns before the token callback or IO coroutine
        // finishes, so success does not mean labels are saved.
        WorkDriveApiHelper.getOAuthToken { oAuthToken ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val labelRsp = LabelApiHandler.getLabelsWithUrl(
                        oAuthToken,
                        labelsUrl
                    )
                    // A null list throws here and is recorded below; no key is stored, so a later
                    // append fetches again.
                    val labels = labelRsp.labels!!
                    LabelDbHandler.saveLabelList(labels)
                    // For example, 25 labels gives RemoteKeys(labelsUrl, 25, 0).
                    val remoteKey = RemoteKeys(labelsUrl, labels.size, 0)
                    // The key is inserted only after saving succeeds.
                    FileDbHandler.insertRemoteKey(remoteKey)
                } catch (e: Exception) {
                    AppticsNonFatals.recordException(e)
                }
            }
        }
        return MediatorResult.Success(true)
    }
}
