/*
 * Fetches contact lists from the Gson-based ContactEndPointService, either for one user or for an
 * organization. Each method picks a URL helper, optionally turns a Query into the query map with
 * CodeSnippet.formQueryMap, and returns the parsed ContactsResponse. It returns null when the
 * service lookup returns null.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.ContactEndPointService
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.response.ContactsResponse
import com.zoho.workdrive.webservice.utils.CodeSnippet

/**
 * Handler to fetch user's contact info
 */
object ContactApiHandler {
    /**
     * to get users info based on query
     */
    suspend fun contactsByQuery(oAuth: String, query: Query, currentUserID: String): ContactsResponse? {
        return ApiHandler.endpointServiceForGson(
            ContactEndPointService::class.java
        )?.getContacts(oAuth, getUrlForUser(currentUserID), CodeSnippet.formQueryMap(query))
    }

    /**
     * to get users info based on current user id
     */
    suspend fun fetchAllContacts(oAuth: String, currentUserID: String): ContactsResponse? {
        // Calls getContacts with no query map, so no filters are sent. It uses the same
        // user-scoped URL as contactsByQuery.
        return ApiHandler.endpointServiceForGson(
            ContactEndPointService::class.java
        )?.getContacts(oAuth, getUrlForUser(currentUserID))
    }

    /**
     * to get org contacts info based on current org id
     */
    suspend fun fetchOrgContacts(oAuth: String, query: Query, orgID: String): ContactsResponse? {
        // Makes the same getContacts call as contactsByQuery, but the path holds an organization
        // id where the other methods use a user id.
        return ApiHandler.endpointServiceForGson(
            ContactEndPointService::class.java
        )?.getContacts(oAuth, getUrlForOrg(orgID), CodeSnippet.formQueryMap(query))
    }

    /**
     * Shaped as <domain>/api/v1/users/{userID}/contacts; the id is inserted as given.
     */
    private fun getUrlForUser(userID: String): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/users/$userID/contacts"
    }

    private fun getUrlForOrg(orgId: String): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/organization/$orgId/contacts"
    }
}
