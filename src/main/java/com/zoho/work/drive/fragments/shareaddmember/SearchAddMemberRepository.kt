/*
 * Searches contacts in the background: on an IO coroutine it gets an OAuth token, queries the
 * contacts API with the encoded query for the given user ID, and saves the returned contacts to
 * the local contact database. The call returns at once and hands nothing back, so callers see
 * results only through the stored contacts, and a failed search is just logged.
 */
package com.zoho.work.drive.fragments.shareaddmember

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.handler.apihandler.ContactApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.ContactDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchAddMemberRepository {

    fun doSearchContact(userID: String, encodedQuery: String) {

        // A fresh scope for each call means the work isn't bound to any lifecycle and the caller
        // can't cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                var oAuthToken = WorkDriveApiHelper.getOAuthToken()

                val query =
                    Query(
                        query = encodedQuery
                    )
                val response = ContactApiHandler.contactsByQuery(oAuthToken, query, userID)
                // A null response or contact list becomes an exception so that it ends in
                // onFailure.
                response?.contacts ?: throw NullPointerException("Response is Null")
            }.onSuccess {

                Logger.print("doSearchContact() called: ${it.size}", this@SearchAddMemberRepository.javaClass.simpleName)
                // Failures while storing the contacts locally are ignored
                runCatching {
                    it.map { x -> x.copy(orgId = userID) }.also { res ->
                        ContactDbHandler.insertAll(res)
                    }
                }.onSuccess {}
            }.onFailure { error ->
                Logger.print(
                    "UserStore failed for query $encodedQuery", error,
                    anyClass = this@SearchAddMemberRepository.javaClass.simpleName
                )
            }
        }
    }
}
