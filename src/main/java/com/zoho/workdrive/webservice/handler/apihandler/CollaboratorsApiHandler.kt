/*
 * Fetches collaborators from a caller-supplied URL, always filtered with filter type "sharedtype"
 * and value "sharedtome". The Query is turned into the request's query map by
 * CodeSnippet.formQueryMap.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.FileEndPointService
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.response.CollaboratorListResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet

/**
 * Handler to do Collaborators Realted Work
 */
object CollaboratorsApiHandler {
    suspend fun getSharedWithMeCollaborators(
        oAuth: String,
        url: String
    ): CollaboratorListResponse? {
        // The !! throws a NullPointerException if the service lookup returns null, so this method
        // never returns null for that reason. The other handlers use ?. and return null in that
        // case.
        return ApiHandler.endpointService(FileEndPointService::class.java)!!.getCollaborators(
            oAuth, url, CodeSnippet.formQueryMap(Query().also {
                it.filterType = arrayListOf("sharedtype")
                it.filterValue = arrayListOf("sharedtome")
            })
        )
    }

}
