/*
 * Applies the view settings in a message (layout, sort field, sort order) to the resource it
 * names. If the resource ID matches a stored private space, the settings go through
 * PrivateSpaceLoader. Otherwise they are set on the stored file's view preferences and the file is
 * saved back.
 */
package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

suspend fun updatePrivateSpaceOrFile(pexMessage: PexCrossProductMessageResponse) {

    // Both lookups run up front, so the file is read even when a private space is found and the
    // file goes unused.
    val privateSpace: PrivateSpace? = PrivateSpaceLoader.getPrivateSpaceObject(
        "privatespace_id = ? ", Array(1) { pexMessage.getrESOURCEID() }
    )
    val info: FileInfo? = FileDbHandler.getFile(pexMessage.getrESOURCEID())

    // A private space takes priority over a file stored under the same ID.
    if (privateSpace != null) {
        if (pexMessage.layoutType != null) {
            PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.layoutType)
        }
        if (pexMessage.sortBy != null) {
            // sortBy and sortOrder are always passed together, so either one being present also
            // sends the other, which may be null.
            PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.sortBy, pexMessage.sortOrder)
        }
        if (pexMessage.sortOrder != null) {
            PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.sortBy, pexMessage.sortOrder)
        }
    } else if (info?.fileAttributes?.type != "team") {
        // View preferences of team folders are not updated here
        if (pexMessage.layoutType != null) {
            if (info != null) {
                // If fileAttributes or viewPref is null, the assignment is silently skipped, yet
                // the file is still saved below.
                info.fileAttributes?.viewPref?.layout = pexMessage.layoutType
            }
        }
        if (pexMessage.sortBy != null) {
            if (info != null) {
                info.fileAttributes?.viewPref?.sortBy = pexMessage.sortBy
            }
        }
        if (pexMessage.sortOrder != null) {
            if (info != null) {
                info.fileAttributes?.viewPref?.sortOrder = pexMessage.sortOrder
            }
        }
        // A missing file also reaches this branch, because a null type is not "team", but nothing
        // is written.
        if (info != null) {
            FileDbHandler.update(info)
        }
    }
}
