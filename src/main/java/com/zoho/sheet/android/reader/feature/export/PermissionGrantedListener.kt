package com.zoho.sheet.android.reader.feature.export

/**
 * Told the answer to a permission request (storage for export, share as image...) by its type.
 */
interface PermissionGrantedListener {
    fun onPermissionResult(permissionType: Int, granted: Boolean)
}
