package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.module.files.ApiResult

/**
 * t is the server's response and privateSpace is what was sent. Sort settings are stored from t
 * before the layout callback and the success emission.
 */
suspend fun handlePrivateSpaceSuccess(
    t: PrivateSpace,
    privateSpace: PrivateSpace,
    callBack: (layout: String)-> Unit,
    repository: FileListRepository
) {
    PrivateSpaceLoader.updateSortOrder(t.privatespaceId, t.viewPref.sortBy, t.viewPref.sortOrder)
    // The layout is taken from the private space that was sent, not from the response
    if (privateSpace.viewPref.layout != null) {
        callBack.invoke(privateSpace.viewPref.layout)
    }
    repository.mRepositoryResult.emit(
        ApiResult.Success(true)
    )
}
