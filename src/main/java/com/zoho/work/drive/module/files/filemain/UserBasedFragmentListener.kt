/*
 * Callback that receives the FileInfo of a folder the user opened.
 */
package com.zoho.work.drive.module.files.filemain

import com.zoho.workdrive.webservice.data.model.FileInfo

interface UserBasedFragmentListener {
    fun onFolderClicked(folder: FileInfo)
}
