/*
 * Emits contacts matching a search query to this flow collector. Queries of three or more
 * characters are sent to the contacts API. A non-null result is cached locally, then emitted. Any
 * failure, including a null response, is only logged and nothing is emitted.
 */
package com.zoho.work.drive.module.comment

import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.handler.apihandler.ContactApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.ContactDbHandler
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<Contact>>.searchContacts(query: String, repository: CommentRepository) {
    // Example: "ab" (length 2) returns without emitting; "abc" goes on to the API call.
    if (query.length <= 2) return
    QueryCriteria().setSearchType(query)

    val token = WorkDriveApiHelper.oAuthToken

    suspend fun getContactsResponse() = runCatching {
        ContactApiHandler.contactsByQuery(
            token,
            Query(
                searchValue = query
            ),
            repository.currentUserId
        )?.contacts ?: throw NullPointerException("Response is Null")
    }.onSuccess {
        repository.log("searchContacts() fetched is ${it.size}")
        // Caching the fetched contacts is best effort; failures are ignored
        runCatching {
            // Each contact is stamped with the current user's id before it is stored.
            ContactDbHandler.insertAll(it.map { contact -> contact.copy(userId = repository.currentUserId) })
        }

        emit(it)
    }.onFailure {
        Logger.print("UserStore failed for query $query", it, repository.javaClass.simpleName)
    }

    getContactsResponse()
}
