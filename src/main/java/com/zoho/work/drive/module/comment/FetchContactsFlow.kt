/*
 * Streams contact lists to a FlowCollector. It first emits whatever the local database holds, then
 * fetches from the server only when no fetch marker is recorded and the device is online. The
 * organizationType value picks the source at every step: 1 uses personal contacts, 2 the last
 * viewed organization and 3 the preferred team. A successful network fetch stores the users
 * locally and writes a marker under "users" with 7, so later calls stop after the database
 * emission. Exceptions are logged rather than rethrown.
 */
package com.zoho.work.drive.module.comment

import com.zoho.teamdrive.sdk.model.BaseModel
import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.ContactsLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.NetworkUtil
import kotlinx.coroutines.flow.FlowCollector

suspend fun CommentRepository.fetchContactsFlow(flow: FlowCollector<List<BaseModel>>) {
    try {
        // Fetch from local database first
       val databaseUsers = when(organizationType) {
            // Type 1 reads contacts, leaving out the current user's own entity. Any other type
            // reads active users, leaving out the current user's ZUID.
            1 -> {
                 ContactsLoader.getContactsList("entityId != ? ", arrayOf(userId))
            }
            else -> {
                     UserLoader.getUserList("userStatus = ? AND userZUID != ? ", arrayOf("ACTIVE", userId))
            }
        }

        log("fetchContacts() fetch from DB is ${databaseUsers.size}")
        // This emits even when the list is empty, so collectors always get a first value.
        flow.emit(databaseUsers.filterNotNull())

        // Check if already fetched from network
        val fetched = runCatching {
            // Determine fetch key based on organization type
            val fetchKey = when(organizationType) {
                2 -> organizationID
                3 -> preferredTeamId
                else -> userId
            }
            // The key matches the id each network branch below records with insertApiFetchID. A
            // failed lookup counts as not fetched.
            APIFetchLoader.isPagingIDExists(fetchKey, "users", 7)
        }.getOrDefault(false)
        log("fetchContacts() already fetched from network is $fetched")

        // Returning here means only the database list is emitted.
        if (fetched) {
            // Already fetched from network, return early
            return
        }

        // Not fetched yet, try fetching from network
        if (!NetworkUtil.isOnline()) return

        // Any organizationType other than 1, 2 or 3 falls through, so no network fetch happens.
        when(organizationType) {
            3 -> {
                runCatching {
                    val team = TeamLoader.getTeamObject("id = ? ", arrayOf(preferredTeamId))
                        ?: throw Exception("No Teams Found")
                    val response = WorkDriveApiHelper.getTeamDriveConnector()
                        ?.getStore<Any>(team)
                        ?.findAll("users")
                    // A null response becomes an empty list through orEmpty, so a successful call
                    // can emit an empty list.
                    val result = response?.response as List<User>?
                    return@runCatching Pair(team, result.orEmpty().filterNotNull())
                }.onSuccess {
                    log("fetchContacts() fetch from Team Store is ${it.second.size}")
                    // Only users whose status equals ACTIVE, ignoring case, are emitted, although
                    // all users are stored.
                    UserLoader.insertUserList(it.second, preferredTeamId, 17)
                    // If the insert above throws, the outer catch logs it and no marker is
                    // written, so the next call retries.
                    APIFetchLoader.insertApiFetchID(preferredTeamId, "users", 7)
                    flow.emit(it.second.filter { it.status.equals("ACTIVE", true) })
                }.onFailure {
                    log("fetchContacts() Team Users throws ${it.localizedMessage}")
                }
            }
            2 -> {
                runCatching {
                    // With no organization found, onFailure logs the error and nothing more is
                    // emitted.
                    val organization = OrganizationLoader.getLastViewedOrganization() ?: throw Exception("No Org Found")
                    val response = WorkDriveApiHelper.getTeamDriveConnector()
                        ?.getStore<Any>(organization)
                        ?.findAll("users")

                    val result = response?.response as List<User>?
                    return@runCatching Pair(organization, result.orEmpty().filterNotNull())
                }.onSuccess {
                    log("fetchContacts() fetch from Org Store is ${it.second.size}")
                    // The delete runs only when an email ID is known, and its failure does not
                    // stop the insert.
                    try {
                        ZDocsUserPreference.instance?.userEmailID?.let { emailId ->
                            UserLoader.deleteAllTeamUsers(it.first.id, emailId)
                        }
                    } catch (e: java.lang.Exception) {
                        log("fetchContacts() deleteAllTeamUsers throws ${e.localizedMessage}")
                    }
                    UserLoader.insertUserList(it.second, it.first.id, 24)
                    ZDocsPreference.instance.isTeamAllUserFetched(true)
                    // Users are stored under the organization object's id, but the marker is keyed
                    // by organizationID, which is the key the check above reads.
                    APIFetchLoader.insertApiFetchID(organizationID, "users", 7)
                    flow.emit(it.second.filter { it.status.equals("ACTIVE", true) })
                }.onFailure {
                    log("fetchContacts() Org Users throws ${it.localizedMessage}")
                }
            }
            1 -> {
                 runCatching {
                     val response = WorkDriveApiHelper.getTeamDriveConnector()
                         ?.getUserStore<Any>(userId)
                         ?.findAll("contacts")
                     return@runCatching (response?.response as List<User>?).orEmpty().filterNotNull()
                 }.onSuccess {
                     log("fetchContacts() fetch from Personal Store is ${it.size}")
                     ContactsLoader.insertContactsList(it as List<*> as List<Contacts>)
                     APIFetchLoader.insertApiFetchID(userId, "users", 7)
                     flow.emit(it)
                 }.onFailure {
                     log("fetchContacts() Personal Users throws ${it.localizedMessage}")
                 }
            }
        }
    } catch (e: Exception) {
        // Failures in the database reads, inserts or emits end up here, and the function then
        // returns normally.
        log("fetchContacts() throws ${e.localizedMessage}")
    }
}
