/*
 * Wraps the contact DAO in a singleton that opens the database lazily on first use and passes
 * inserts and per-user searches straight through, with inserts running in the caller's coroutine
 * context.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.ContactDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object ContactDbHandler {

    private val workDriveDatabase: WorkDriveDatabase by lazy { WorkDriveDatabase.invoke() }
    private val contactDao: ContactDao by lazy { workDriveDatabase.contactDao() }

    suspend fun insert(contact: Contact) {
        contactDao.insert(contact)
    }

    suspend fun insertAll(contacts: List<Contact>) {
        contactDao.insertAll(contacts)
    }

    fun search(
        orgUserId: String,
        searchQuery: String
    ): Flow<List<Contact>> {
        // Drops any emission equal to the previous list, so collectors are not re-notified when
        // the DAO emits unchanged results.
        return contactDao.search(orgUserId, searchQuery).distinctUntilChanged()
    }
}
