/*
 * Holds the state for previewing one file: which file it is, where its local preview copy lives,
 * the preview metadata, and the message to show when a preview fails. fileInfo is resolved lazily,
 * and resourceID, resourceName and fileExtensionType are derived from it on first read.
 * fetchPreviewInfo asks the repository for fresh metadata and keeps it only if it belongs to this
 * file. While registered as a lifecycle observer, each resume records a file-open event for a
 * non-empty id.
 */
package com.zoho.work.drive.module.viewer.preview

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.utils.FileExtensionUtils
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.translationFileType
import com.zoho.workdrive.webservice.data.attributes.FileAttributes
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import kotlinx.coroutines.launch

class FilePreviewViewModel(
    bundle: Bundle,
    currentFileInfo: FileInfo? = null,
    private val authId: String = "",
    private val isExternalShare: Boolean = false,
    private val viewerRepository: ViewerRepository
) : BaseViewModel(), LifecycleObserver {
    var isPreviewAPICalled = false
    // Falls back to a FileInfo built from the bundle's document extras when none is passed in
    val fileInfo: FileInfo by lazy { bundle.getParcelable<FileInfo>("file_info_object") ?: currentFileInfo ?: FileInfo().apply { resourceId = bundle.getString(
        "document_ID") ?: "" ; fileAttributes = FileAttributes().also {
        it.name = bundle.getString(
        "document_name") ?: ""; it.extn = bundle.getString(
        "docs_file_extension") ?: ""; it.type = bundle.getString(
        "docs_file_type") ?: ""; it.isFolder = false; it.isUnread = false; it.uploadFile =
        false; it.resourceType = bundle.getInt("ResourceType",
        ResourceTypes.UNKNOWN)} }
    }
    /**
     * The first read forces fileInfo, so the bundle is consulted at that point rather than at
     * construction.
     */
    val resourceID: String by lazy { fileInfo.resourceId }
    val resourceName: String by lazy { fileInfo.fileAttributes?.name ?: "" }
    val fileExtensionType: Int by lazy { FileExtensionUtils.getFileExtensionType(fileInfo) }
    /**
     * Starts from the bundle extra and may be null; only fetchPreviewInfo replaces it afterwards.
     */
    var previewInfo: PreviewInfo? = bundle.getParcelable<PreviewInfo>("files_preview_object")
        private set
    private var cachedPreviewPath: String = ""
    val previewPath: String
        get() {
            // A blank or whitespace-only cache triggers a StorageUtil lookup keyed by id and
            // modified time; the resulting absolute path is stored, so later reads skip the
            // lookup.
            return cachedPreviewPath.trim().ifEmpty {
                StorageUtil.getFileForPreview(resourceID, fileInfo.fileAttributes?.modifiedTimeInMillisecond).also {
                    cachedPreviewPath = it.absolutePath
                }.absolutePath
            }
        }

    /**
     * The code is narrowed with toInt before matching. The default of -1 yields the generic
     * failure text, and any unlisted code falls back to the not-available message.
     */
    fun getPreviewErrorText(errorCode: Long = -1, maxSize: String? = "" ): String = when (errorCode.toInt()) {
        2 -> getString(R.string.generating_file_preview)
        -3 -> getString(R.string.count_not_generate_file_preview)
        3 -> getString(R.string.count_not_generate_file_preview)
        -5 -> getString(R.string.file_preview_not_available)
        0 -> getString(R.string.file_preview_not_available)
        -1 -> getString(R.string.something_went_wrong_generate_file_preview)

        -2 -> {
            // For password-protected files, the noun in the message is "spreadsheet" for sheet
            // files and "file" for everything else.
            if (fileInfo.isSheetFile)
                String.format(getString(R.string.preview_with_password_protected), getString(R.string.filter_spreadsheet))
            else
                String.format(getString(R.string.preview_with_password_protected), getString(R.string.file))
        }
        -4 -> getString(R.string.incompatible_to_generate_preview)
        -9 -> getString(R.string.password_incorrect)
        -13 -> {
            var toFormat: String = getString(R.string.files_large_than_preview_size)
            val translationType: String = fileInfo.translationFileType(WorkDriveApplication.getContext() as Context)
            var sizeText: String? = maxSize
            // ZIP archives always report the 500 MB limit and ignore maxSize. For example, a ZIP
            // with maxSize "100 MB" still shows the 500 MB text. Other types use maxSize and fall
            // back to the 250 MB text only when it is null.
            if(fileInfo.fileAttributes?.resourceType == ResourceTypes.ZIP){
                sizeText = getString(R.string.size_500mb)
            } else{
                if (sizeText == null)
                    sizeText = getString(R.string.image_resolution_is_too_high_250MB)
            }
            // The format string takes the translated file type first and the size text second.
            String.format(toFormat, translationType, sizeText)
        }
        -15 -> getString(R.string.without_extensions)
        -14 -> getString(R.string.preview_we_do_not_support_this_file_format)
        -101 -> getString(R.string.preview_extensions_mismatch)
        -17 -> getString(R.string.files_video_large_than_preview_length)
        -104 -> getString(R.string.image_resolution_is_too_high)
        -999 -> getString(R.string.check_internet_connection)
        else -> getString(R.string.file_preview_not_available)
    }

    fun fetchPreviewInfo(result: () -> Unit = {}) {
        viewModelScope.launch {
            // A null result shows a debug toast and leaves previewInfo unchanged. Info carrying a
            // different id is silently dropped. The callback runs in every case, so callers can
            // react even on failure.
            viewerRepository.fetchPreviewInfo(resourceID, authId, isExternalShare) { previewInfoObj ->
                when {
                    previewInfoObj == null -> Toasty.debug("Unable to Fetch Preview Info")
                    previewInfoObj.id == resourceID -> previewInfo = previewInfoObj
                }
                result()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun insertFileOpenEvent() {
        viewModelScope.launch {
            // With an empty id there is nothing to record, so no event is inserted.
            if (resourceID.isNotEmpty()) {
                viewerRepository.insertFileOpenEvent(resourceID)
            }
        }
    }
}
