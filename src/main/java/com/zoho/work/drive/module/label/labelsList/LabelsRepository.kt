/*
 * Builds paged label lists that read from the local database while a remote mediator loads pages
 * from the labels URL, and sends label status updates to the server. Each of the three paging
 * methods builds a Pager with pages of 20 and placeholders, pairing a LabelRemoteMediator for the
 * URL with a database paging source filtered by org and query. Callers collect the returned flow.
 * The update method first gets an OAuth token, then makes the request on the IO dispatcher and
 * reports the outcome as a Boolean through the callback.
 */
package com.zoho.work.drive.module.label.labelsList

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.data.request.UpdateLabelRequest
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because the remoteMediator parameter of Pager belongs to the experimental
 * Paging API.
 */
@OptIn(ExperimentalPagingApi::class)
class LabelsRepository {

    fun getPageLabelsWithQuery(
        labelsUrl: String,
        orgId: String,
        query: String
    ): Flow<PagingData<Label>> {
        // The source factory is a lambda because Paging asks for a new PagingSource each time the
        // current one is invalidated, for example after the mediator writes fetched labels.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = true),
            remoteMediator = LabelRemoteMediator(
                labelsUrl = labelsUrl
            ),
            pagingSourceFactory = {
                LabelDbHandler.getPageLabelsWithQuery(orgId = orgId, query = query)
            }
        ).flow
    }

    /**
     * Same paging setup as above; only the database query used for the source differs.
     */
    fun getFilterPageLabelsWithQuery(
        labelsUrl: String,
        orgId: String,
        query: String
    ): Flow<PagingData<Label>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = true),
            remoteMediator = LabelRemoteMediator(
                labelsUrl = labelsUrl
            ),
            pagingSourceFactory = {
                LabelDbHandler.getFilterPageLabelsWithQuery(orgId = orgId, query = query)
            }
        ).flow
    }

    /**
     * Label types narrow only the database source; the mediator gets only the URL, so remote
     * loading is not filtered by type.
     */
    fun getPageLabelsWithTypeAndQuery(
        labelsUrl: String,
        orgId: String,
        labelTypes: List<Int>,
        query: String
    ): Flow<PagingData<Label>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = true),
            remoteMediator = LabelRemoteMediator(
                labelsUrl = labelsUrl
            ),
            pagingSourceFactory = {
                LabelDbHandler.getPageLabelsWithTypeAndQuery(
                    orgId = orgId,
                    query = query,
                    labelTypes = labelTypes
                )
            }
        ).flow
    }

    fun updateLabelStatus(
        url: String,
        isAddLabel: Boolean,
        labelStatusResponse: UpdateLabelRequest,
        callback: (Boolean) -> Unit
    ) {
        // The request starts only after the token callback fires, so it always carries a fresh
        // token.
        WorkDriveApiHelper.getOAuthToken { oAuthToken ->
            CoroutineScope(Dispatchers.IO).launch {
                val response = LabelApiHandler.updateLabelStatus(
                    oAuth = oAuthToken,
                    url = url,
                    isAddLabel = isAddLabel,
                    updateLabelRequest = labelStatusResponse
                )
                // Only a 204 No Content response counts as a successful update
                if (response.isSuccessful && response.code() == 204) {
                    // The callback runs on an IO worker thread, so callers that update the UI must
                    // switch threads themselves.
                    callback.invoke(true)
                } else {
                    // A 200 with a body still reports false here, just like any error code.
                    callback.invoke(false)
                }
            }
        }
    }
}
