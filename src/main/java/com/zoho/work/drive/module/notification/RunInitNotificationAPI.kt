/*
 * Starts notification loading by one of three routes: a known user id goes straight to the fetch,
 * a missing organization loads the organization list for orgListApiResult, and a given
 * organization first has its current user looked up.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper

// Returns Unit when a user id is given, otherwise the Result of the API lookup.
@Suppress("UNCHECKED_CAST")
suspend fun NotificationRepo.initNotificationAPIWork(currentUserId: String?, organizationObj: Organization?): Any =
    when {
        // A non-null id takes priority, so organizationObj is ignored in that case.
        currentUserId != null -> fetchAllNotificationFromApi(currentUserId)
        organizationObj == null -> {
            val getLoggedUserId = UserLoader.getUserSlashMe() ?: getUser()
            runCatching {
                // If the response is not a List, the cast throws and runCatching records a
                // failure, so orgListApiResult is not called.
                WorkDriveApiHelper.getTeamDriveConnector()?.getStore<Any>(getLoggedUserId)?.findAll("organization")?.response as List<Organization>?
            }.onSuccess { orgList ->
                orgListApiResult(orgList)
            }
        }
        else -> {
            runCatching {
                WorkDriveApiHelper.getTeamDriveConnector()?.getStore<Any>(organizationObj)?.findOne("currentuser")?.response as User?
            }.onSuccess { user ->
                log("initNotificationAPI: $user")
                // A null user or user id skips the fetch.
                user?.id?.let { id ->
                    fetchAllNotificationFromApi(id)
                }
            }
        }
    }
