/*
 * Clears a resource's offline records on the IO dispatcher: first its parent-offline entry, then
 * its own offline entry.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeOfflineFromDBLoad(resourceId: String) = withContext<Unit>(Dispatchers.IO) {
    OfflineDbHandler.removeParentOffline(resourceId)
    OfflineDbHandler.removeOffline(listOf(resourceId))
}
