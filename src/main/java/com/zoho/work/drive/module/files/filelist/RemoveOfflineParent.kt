package com.zoho.work.drive.module.files.filelist

import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler

/**
 * Suspending wrapper that clears the offline parent entry for resourceId.
 */
internal suspend fun removeOfflineParent(resourceId: String) {
    OfflineDbHandler.removeParentOffline(resourceId)
}
