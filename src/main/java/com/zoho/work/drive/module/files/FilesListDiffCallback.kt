package com.zoho.work.drive.module.files

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.zoho.work.drive.module.files.filelist.FileUiModel

class FilesListDiffCallback : DiffUtil.ItemCallback<FileUiModel>() {
    override fun areItemsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {
        // Files match on resourceId and separators on title. A file and a separator never match,
        // so a change of kind is a removal plus an insertion.
        return (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem && oldItem.file.resourceId == newItem.file.resourceId)
                || (oldItem is FileUiModel.SeparatorItem && newItem is FileUiModel.SeparatorItem && oldItem.title == newItem.title)
    }

    override fun areContentsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {

        // If shareData is null or empty on either side, the file rows never count as equal in
        // content, so they are rebound on each diff. Only the first share entry is compared.
        return (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem &&
                oldItem.file.fileAttributes?.name == newItem.file.fileAttributes?.name
                && oldItem.file.fileAttributes?.modifiedTimeInMillisecond == newItem.file.fileAttributes?.modifiedTimeInMillisecond
                && oldItem.file.fileAttributes?.favorite == newItem.file.fileAttributes?.favorite
                && oldItem.file.fileAttributes?.modifiedBy == newItem.file.fileAttributes?.modifiedBy
                && oldItem.file.fileAttributes?.shareData!= null && newItem.file.fileAttributes?.shareData != null
                && oldItem.file.fileAttributes?.shareData!!.isNotEmpty() && newItem.file.fileAttributes?.shareData!!.isNotEmpty()
                && oldItem.file.fileAttributes?.shareData!![0].sharedBy == newItem.file.fileAttributes?.shareData!![0].sharedBy
                && oldItem.file.fileAttributes?.shareData!![0].sharedTimeInMillis == newItem.file.fileAttributes?.shareData!![0].sharedTimeInMillis
                && oldItem.file.offlineData == newItem.file.offlineData
                && oldItem.file.fileAttributes?.uploadData == newItem.file.fileAttributes?.uploadData)
                || (oldItem is FileUiModel.SeparatorItem && newItem is FileUiModel.SeparatorItem && oldItem.title == newItem.title)
    }

    /**
     * DiffUtil calls this only for pairs that are the same item with different contents. Offline
     * wins over upload, which wins over selection. A null result rebinds the whole row.
     */
    override fun getChangePayload(oldItem: FileUiModel, newItem: FileUiModel): Any? {
        Log.e("FileListAdapter", "getChangePayload: ", )
        return if (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem) {

            if (oldItem.file.offlineData != newItem.file.offlineData){
                FilesListDiff.OFFLINE
            } else if (oldItem.file.fileAttributes?.uploadData != newItem.file.fileAttributes?.uploadData){
                Log.e("FileListAdapter", "getChangePayload: " )
                FilesListDiff.UPLOAD
            } else if (oldItem.file.isSelected != newItem.file.isSelected){
                FilesListDiff.SELECTED
            } else{
                null
            }
        } else { null }
    }

    enum class FilesListDiff {OFFLINE, UPLOAD, SELECTED}

}
