/*
 * Receives the grant results array and request code of a permission request.
 */
package com.zoho.work.drive.interfaces

interface OnPermissionResultListener {
    fun onPermissionGranted(grantResults: IntArray,requestCode : Int)
}
