/*
 * Callback fired when a row in the access-level list is tapped.
 */
package com.zoho.work.drive.module.fileshare

interface IAccessLevelListener {
    fun onAccessLevelItemClicked(position: Int, selectedObject : FileAccessLevelModel)
}
