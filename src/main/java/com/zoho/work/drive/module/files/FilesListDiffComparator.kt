/*
 * Tells a RecyclerView's DiffUtil how to match and compare the file list's rows, which are either
 * separator rows or file rows. Rows are first matched by identity: the title for separators and
 * the resource id for files. Matched rows are then checked field by field to decide whether they
 * need rebinding. For file rows that changed, a payload names the single aspect that changed, so
 * the row can be partly rebound rather than redrawn.
 */
package com.zoho.work.drive.module.files

import androidx.recyclerview.widget.DiffUtil
import com.zoho.work.drive.module.files.filelist.FileUiModel

object FilesListDiffComparator : DiffUtil.ItemCallback<FileUiModel>() {

    override fun areItemsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {
        // This when has no else branch, so it has to cover every FileUiModel subtype, and a row
        // never matches a row of the other kind.
        return when(oldItem) {
            is FileUiModel.SeparatorItem -> newItem is FileUiModel.SeparatorItem && oldItem.title == newItem.title
            is FileUiModel.FileItem -> newItem is FileUiModel.FileItem && oldItem.file.fileInfo.resourceId == newItem.file.fileInfo.resourceId
        }
    }

    override fun areContentsTheSame(oldItem: FileUiModel, newItem: FileUiModel): Boolean {

        if (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem) {
            if (oldItem.file.fileInfo.fileAttributes?.name != newItem.file.fileInfo.fileAttributes?.name)
                return false
            if (oldItem.file.fileInfo.fileAttributes?.modifiedTimeInMillisecond != newItem.file.fileInfo.fileAttributes?.modifiedTimeInMillisecond)
                return false
            if (oldItem.file.fileInfo.fileAttributes?.favorite != newItem.file.fileInfo.fileAttributes?.favorite)
                return false
            if (oldItem.file.fileInfo.fileAttributes?.modifiedBy != newItem.file.fileInfo.fileAttributes?.modifiedBy)
                return false
            // When the share lists differ but both are non-empty, only the first entry's sharer
            // and share time are compared. Two lists whose first entries agree, but whose later
            // entries differ, count as unchanged.
            if (oldItem.file.fileInfo.fileAttributes?.shareData != newItem.file.fileInfo.fileAttributes?.shareData) {
                if (oldItem.file.fileInfo.fileAttributes?.shareData.isNullOrEmpty())
                    return false
                if (newItem.file.fileInfo.fileAttributes?.shareData.isNullOrEmpty())
                    return false
                if (oldItem.file.fileInfo.fileAttributes?.shareData?.firstOrNull()?.sharedBy != newItem.file.fileInfo.fileAttributes?.shareData?.firstOrNull()?.sharedBy)
                    return false
                if (oldItem.file.fileInfo.fileAttributes?.shareData?.firstOrNull()?.sharedTimeInMillis != newItem.file.fileInfo.fileAttributes?.shareData?.firstOrNull()?.sharedTimeInMillis)
                    return false
            }
            // Labels are compared by containment both ways, so order does not matter and [a, a]
            // equals [a]. A null label list equals only a null or empty one.
            if (!(oldItem.file.fileInfo.fileAttributes?.fileLabel?.containsAll(newItem.file.fileInfo.fileAttributes?.fileLabel?:listOf()) ?: newItem.file.fileInfo.fileAttributes?.fileLabel.isNullOrEmpty()))
                return false
            if (!(newItem.file.fileInfo.fileAttributes?.fileLabel?.containsAll(oldItem.file.fileInfo.fileAttributes?.fileLabel?:listOf()) ?: oldItem.file.fileInfo.fileAttributes?.fileLabel.isNullOrEmpty()))
                return false
            if (oldItem.file.fileInfo.fileAttributes?.uploadData != newItem.file.fileInfo.fileAttributes?.uploadData)
                return false
            if (oldItem.file.fileInfo.isLabeled != newItem.file.fileInfo.isLabeled)
                return false
            if (oldItem.file.offlineInfo?.offlineStatus != newItem.file.offlineInfo?.offlineStatus)
                return false
            if (oldItem.file.fileInfo.fileAttributes?.capabilities?.canDownload != newItem.file.fileInfo.fileAttributes?.capabilities?.canDownload)
                return false
            if (oldItem.file.fileInfo.isThumbGenerated != newItem.file.fileInfo.isThumbGenerated)
                return false
            return true
        }

        if (oldItem is FileUiModel.SeparatorItem && newItem is FileUiModel.SeparatorItem)
            return oldItem.title == newItem.title
        return false
    }

    /**
     * A null result makes DiffUtil rebind the whole row.
     */
    override fun getChangePayload(oldItem: FileUiModel, newItem: FileUiModel): FilesListDiff? {

        if (oldItem is FileUiModel.FileItem && newItem is FileUiModel.FileItem) {
            // A change to the labeled flag always forces a full rebind, even if other fields also
            // changed.
            if (oldItem.file.fileInfo.isLabeled != newItem.file.fileInfo.isLabeled)
                return null
            // Only the first differing field in this order is reported. For example, if both the
            // offline status and the selection changed, only OFFLINE is returned.
            return when {
                oldItem.file.offlineInfo?.offlineStatus != newItem.file.offlineInfo?.offlineStatus -> FilesListDiff.OFFLINE
                oldItem.file.fileInfo.fileAttributes?.uploadData != newItem.file.fileInfo.fileAttributes?.uploadData -> {
                    FilesListDiff.UPLOAD
                }
                oldItem.file.fileInfo.isSelected != newItem.file.fileInfo.isSelected -> FilesListDiff.SELECTED
                oldItem.file.fileInfo.isThumbGenerated != newItem.file.fileInfo.isThumbGenerated -> FilesListDiff.REFRESH_THUMBNAIL
                else -> null
            }
        }
        return null
    }

    /**
     * These values are passed to the adapter as change payloads for a partial bind.
     */
    enum class FilesListDiff {
        OFFLINE,
        UPLOAD,
        SELECTED,
        REFRESH_THUMBNAIL
    }
}
