/*
 * Maps a chosen item type to a viewer action; only the share type 126 acts, and the FileInfo is
 * ignored.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.FileInfo

class ItemTypeShareAction(private val itemType:Int,private val activity:ViewerActivity): (FileInfo) -> Unit {
    override fun invoke(p1: FileInfo) {
        when (itemType) {
            // item type of the share option
            126 -> {
                activity.onFileShare()
            }
        }
    }

}
