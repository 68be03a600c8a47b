/*
 * Holds one access-level row: a Permission, a display name, an icon resource, a selection flag and
 * two role ids.
 */
package com.zoho.work.drive.module.fileshare

import com.zoho.teamdrive.sdk.model.Permission

class FileAccessLevelModel(permissionObject: Permission, mName: String, var imageToSet: Int, var isSelected: Boolean,
                           var MOriginalRoleID: Int, var MSDKRoleID: Int) {
    val permissionObject = permissionObject
    val mName = mName

}
