/*
 * Holds the file, permission and external link details of one share, and resolves its ID.
 */
package com.zoho.work.drive.fragments.sharemembers

import com.zoho.teamdrive.sdk.model.Link
import com.zoho.teamdrive.sdk.model.Permission

data class ShareData(
    val fileResourceId: String, val fileIsFolder: Boolean, val fileType: String,
    val fileResourceType: Int, val filePermaLink: String,
    val permission: Permission? = null, val externalLink: Link? = null,
    val canPublish: Boolean = true, val uiShareType: Int
) {

    /**
     * Uses the permission's resourceId first, then the link's linkId, and otherwise the file's
     * resource ID.
     */
    fun getShareId(): String {
        if (permission?.resourceId != null) return permission.resourceId
        return externalLink?.linkId ?: fileResourceId
    }

}
