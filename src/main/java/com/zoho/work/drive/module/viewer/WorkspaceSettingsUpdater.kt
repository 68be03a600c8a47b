/*
 * Reacts to a workspace message by deleting stored records under its resource id and, only when
 * online, reloading the file through the view model.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.utils.NetworkUtil

internal fun ViewerActivity.updateWorkspaceSettings(pexMessage: PexCrossProductMessageResponse) {
    // Deletion runs even offline, so the records are gone before any refetch.
    APIFetchLoader.deleteAllRecordBasedOnParentID(pexMessage.getrESOURCEID())
    if (NetworkUtil.isOnline())
        viewModel.updateFileFromNetwork()
}
