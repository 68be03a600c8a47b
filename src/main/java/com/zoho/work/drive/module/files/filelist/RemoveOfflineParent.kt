package com.zoho.work.drive.module.files.filelist

import com.zoho.work.drive.utils.StorageUtil
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler

/**
 * Suspending wrapper that clears the offline parent entry for resourceId: the entries below it, its
 * own entry and its stored copy.
 */
internal suspend fun removeOfflineParent(resourceId: String) {
    OfflineDbHandler.removeParentOffline(resourceId)
    OfflineDbHandler.removeOffline(listOf(resourceId))
    StorageUtil.eraseBy(resourceId)
}
