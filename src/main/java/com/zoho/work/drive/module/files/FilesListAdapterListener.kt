/*
 * Callbacks for a file list: item clicks with their checked state, cancel clicks, multi-selection
 * counts, and more-button clicks.
 */
package com.zoho.work.drive.module.files

import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo

interface FilesListAdapterListener {
    fun onItemClick(file:FileInfo,isChecked:Boolean)
    fun onCancelClick(file:FileInfo)
    fun onMultipleFileSelected(selectedFileCount:Int,selectedFiles:List<FileInfo>)
    fun onMoreButtonClick(file:FileData)
}
