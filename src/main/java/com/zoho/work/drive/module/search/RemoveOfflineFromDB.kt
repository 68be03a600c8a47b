/*
 * Removes a resource's offline records from the local database, calling removeParentOffline before
 * removeOffline on a one-item list.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler

internal suspend fun SearchRepository.removeOfflineFromDB(resourceId: String) {
  OfflineDbHandler.removeParentOffline(resourceId)
  OfflineDbHandler.removeOffline(listOf(resourceId))
}
