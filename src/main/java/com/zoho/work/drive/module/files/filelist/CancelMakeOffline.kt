package com.zoho.work.drive.module.files.filelist

/**
 * Cancels make-offline for a file resource.
 */
internal suspend fun FileListFragment.cancelMakeOfflineFor(
    resourceId: String?,
) {
    // A null resource id returns at once without attempting any cancel.
    resourceId ?: return
    onCancelMakeOfflineByResourceId(resourceId)
}
