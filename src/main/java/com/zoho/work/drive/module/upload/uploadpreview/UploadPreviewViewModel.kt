/*
 * Holds the upload-preview state: the FileInfo list to upload, the chosen parent folder id, and a
 * count. onStart resets the list, picks the folder from intent extras or the last-uploaded-folder
 * preference, then asks the repository to resolve the intent after a delay. The URI list,
 * breadcrumbs and load flags are the repository's LiveData, exposed unchanged. Writes use
 * postValue, so reading .value straight after a post can still return the old value.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.util.concurrent.CopyOnWriteArrayList

class UploadPreviewViewModel(private val mUploadPreviewRepository: UploadPreviewRepository) :
    ViewModel() {

    var mUploadFileInfoList = MutableLiveData<CopyOnWriteArrayList<FileInfo>>()
    private var mParentFolderId = MutableLiveData<String>()
    /**
     * Starts as the intent's clipData item count and is replaced by the list size after each
     * updateUploadList.
     */
    private var uploadCount = 0

    fun onStart(intent: Intent) {
        val init = CopyOnWriteArrayList<FileInfo>()
        // Because this post is asynchronous, observers and .value reads may still see the previous
        // list for a moment.
        mUploadFileInfoList.postValue(init)
        // Set the upload count
        uploadCount = intent.clipData?.itemCount ?: 0
        // Fetch the parent folder id for the selected files from external source
        var parentFolderId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)

        // If none found, fetch the parent folder id for the selected files from the app source
        if (parentFolderId == null) {
            parentFolderId = intent.getStringExtra("upload_parent_id")
        }
        // If none found, fetch the parent folder id for the selected files from the last uploaded folder
        if (parentFolderId == null) {
            parentFolderId =
                ZDocsPreference.instance.lastUploadedFolder?.firstOrNull()?.uploadFolderId
        }
        // This can post null when no extra or preference supplies a folder.
        mParentFolderId.postValue(parentFolderId)
        doGenerateUploadList(intent)
    }

    fun doGenerateUploadList(intent: Intent) {
        // Each call schedules a further repository load on the main thread after 500 ms; earlier
        // pending calls are not cancelled.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                mUploadPreviewRepository.getUploadList(intent)
            },
            500L
        )
    }

    fun getUploadList() = mUploadPreviewRepository.mUploadUriList

    fun isBreadCrumbsSuccess() = mUploadPreviewRepository.mBreadCrumbsLoadSuccess

    fun isLoadSuccess() = mUploadPreviewRepository.mLoadSuccess

    fun getParentFolderId() = mParentFolderId

    fun setParentFolderId(folderId: String) {
        mParentFolderId.postValue(folderId)
        // Entries are changed in place; each must have fileAttributes and uploadData, or the !!
        // below throws.
        val fileInfoList = mUploadFileInfoList.value
        fileInfoList?.forEach {
            it.fileAttributes!!.parentId = folderId
            it.fileAttributes!!.uploadData!!.parentId = folderId
        }
        // Posting the same instance again makes observers see the new folder ids.
        mUploadFileInfoList.postValue(fileInfoList ?: CopyOnWriteArrayList())
    }

    fun updateUploadList(uploadDetails: CopyOnWriteArrayList<FileInfo>) {
        // Only entries whose resourceId matches an existing one are dropped; entries within the
        // same batch are not compared with each other.
        var mUploadList = mUploadFileInfoList.value
        val tempList = ArrayList<FileInfo>()
        for (uploadDetail in uploadDetails) {
            var isNew = true
            if (mUploadList != null) {
                for (mUpload in mUploadList) {
                    if (mUpload.resourceId == uploadDetail.resourceId) {
                        isNew = false
                    }
                }
            }
            if (isNew) {
                tempList.add(uploadDetail)
            }
        }
        // New entries are appended to the live list in place; when the value is null nothing is
        // added, so a batch of 2 leaves the count at 0 and an empty list is posted.
        mUploadList?.addAll(tempList)

        // For example, 3 existing entries plus 2 new ones gives 5.
        uploadCount = mUploadList?.size ?: 0

        if (mUploadList == null) {
            mUploadList = CopyOnWriteArrayList()
        }
        mUploadFileInfoList.postValue(mUploadList)
    }

    fun clear() {
        mUploadFileInfoList.postValue(CopyOnWriteArrayList())
    }

    fun removeItem(fileInfo: FileInfo) {
        // Removal relies on Uri equality with the parsed fileUri; the entry must have
        // fileAttributes and uploadData.
        mUploadPreviewRepository.mUploadUriList.value?.remove(
            fileInfo.fileAttributes!!.uploadData!!.fileUri?.let { Uri.parse(it) }
        )
        UploadUtil.deleteLocallyStoredUploadFiles(fileInfo.fileAttributes?.uploadData)
        // The URI LiveData is then reset to a fresh empty list, which UploadListObserver ignores
        // once the adapter has rows.
        mUploadPreviewRepository.mUploadUriList.postValue(CopyOnWriteArrayList())
    }

    fun doFetchBreadCrumbs(fileInfo: FileInfo) {
        mUploadPreviewRepository.doFetchBreadcrumbs(fileInfo)
    }

    fun getBreadCrumbsList() = mUploadPreviewRepository.mBreadCrumbs

    fun clearAllLocallyStoredFile() {
        val fileInfo = mUploadFileInfoList.value
        // This may pass null when no list has been posted yet.
        mUploadPreviewRepository.deleteLocallyStoredFiles(fileInfo)
    }

    suspend fun getFile(mParentFolderId: String, callback: (FileInfo?) -> Unit) {
        mUploadPreviewRepository.getFile(mParentFolderId, callback)
    }

    fun getUploadFileCount() = uploadCount

}
