/*
 * Searches one org user's stored contacts by name or email.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.zoho.workdrive.webservice.data.model.Contact
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ContactDao : EntityDao<Contact>(){

    /**
     * Callers must add any % wildcards to query; frequent contacts sort first.
     */
    @Query("SELECT * FROM contact_table WHERE orgUserId = :orgUserId AND status = 0 AND (name LIKE :query OR email LIKE :query) ORDER BY isFrequent DESC")
    abstract fun search(orgUserId: String,query: String): Flow<List<Contact>>
}
