/*
 * Receives the Permission object of a tapped permission entry.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Permission

interface IFilePermissionListener {
    fun onPermissionItemClicked(permissionObject: Permission)

}
