/*
 * Tells RecyclerView's DiffUtil how file list rows changed, so the adapter can animate moves and
 * rebind only what differs. A row is either a file item, matched by resourceId, or a separator
 * item, matched by title. When a matched file row's contents differ, getChangePayload names one
 * changed field group so the adapter can do a partial bind.
 */
package com.zoho.work.drive.module.files

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.zoho.work.drive.module.files.filelist.FileUiModel

class FilesListDiffCallback : DiffUtil.ItemCallback<FileUiModel>() {
    /**
     * This checks identity only. A file and a separator are never the same item, and two
     * separators with the same title count as one row.
     */
    override fun areItemsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {
        return (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem && oldItem.file.fileInfo.resourceId == newItem.file.fileInfo.resourceId)
                || (oldItem is FileUiModel.SeparatorItem && newItem is FileUiModel.SeparatorItem && oldItem.title == newItem.title)
    }

    /**
     * A file row is unchanged only if these all match: name, modified time, favorite flag,
     * modifier, the first share entry's sharer and time, offline data, selection and upload data.
     * If either row's share list is null or empty, the row always counts as changed.
     */
    override fun areContentsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {

        return (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem &&
                oldItem.file.fileInfo.fileAttributes?.name == newItem.file.fileInfo.fileAttributes?.name
                && oldItem.file.fileInfo.fileAttributes?.modifiedTimeInMillisecond == newItem.file.fileInfo.fileAttributes?.modifiedTimeInMillisecond
                && oldItem.file.fileInfo.fileAttributes?.favorite == newItem.file.fileInfo.fileAttributes?.favorite
                && oldItem.file.fileInfo.fileAttributes?.modifiedBy == newItem.file.fileInfo.fileAttributes?.modifiedBy
                && oldItem.file.fileInfo.fileAttributes?.shareData!= null && newItem.file.fileInfo.fileAttributes?.shareData != null
                && oldItem.file.fileInfo.fileAttributes?.shareData!!.isNotEmpty() && newItem.file.fileInfo.fileAttributes?.shareData!!.isNotEmpty()
                && oldItem.file.fileInfo.fileAttributes?.shareData!![0].sharedBy == newItem.file.fileInfo.fileAttributes?.shareData!![0].sharedBy
                && oldItem.file.fileInfo.fileAttributes?.shareData!![0].sharedTimeInMillis == newItem.file.fileInfo.fileAttributes?.shareData!![0].sharedTimeInMillis
                && oldItem.file.fileInfo.offlineData == newItem.file.fileInfo.offlineData
                && oldItem.file.fileInfo.isSelected == newItem.file.fileInfo.isSelected
                && oldItem.file.fileInfo.fileAttributes?.uploadData == newItem.file.fileInfo.fileAttributes?.uploadData)
                || (oldItem is FileUiModel.SeparatorItem && newItem is FileUiModel.SeparatorItem && oldItem.title == newItem.title)
    }

    override fun getChangePayload(oldItem: FileUiModel, newItem: FileUiModel): Any? {
        Log.e("FileListAdapter", "getChangePayload: ", )
        return if (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem) {

            // Fields are checked in the order offline, upload, selected, so when several differ
            // only the first is reported. Null gives the adapter no payload, which leads to a full
            // bind.
            if (oldItem.file.fileInfo.offlineData != newItem.file.fileInfo.offlineData){
                FilesListDiff.OFFLINE
            } else if (oldItem.file.fileInfo.fileAttributes?.uploadData != newItem.file.fileInfo.fileAttributes?.uploadData){
                Log.e("FileListAdapter", "getChangePayload: " )
                FilesListDiff.UPLOAD
            } else if (oldItem.file.fileInfo.isSelected != newItem.file.fileInfo.isSelected){
                FilesListDiff.SELECTED
            } else{
                null
            }
        } else { null }
    }

    enum class FilesListDiff {OFFLINE, UPLOAD, SELECTED}

}
