/*
 * Backs the upload preview screen: it asks the repository to resolve the launching intent into
 * file URIs and re-exposes the repository's URI, progress and breadcrumb LiveData. It also keeps
 * its own list of upload details and the destination folder id. onStart should run first, since it
 * resets the detail list and picks the parent folder before starting resolution. Folder changes
 * and merged detail lists are applied by mutating the current list in place and reposting it.
 */
package com.zoho.work.drive.module.uploadPreview

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.upload.UploadDetail
import java.util.concurrent.CopyOnWriteArrayList

class UploadPreviewViewModel : ViewModel() {
    private val mUploadPreviewRepository = UploadPreviewRepository.getInstance()
    var mUploadDetailList: MutableLiveData<CopyOnWriteArrayList<UploadDetail>> = MutableLiveData()
    private var mParentFolderId: MutableLiveData<String> = MutableLiveData()

    fun onStart(intent: Intent) {
        mUploadDetailList.postValue(CopyOnWriteArrayList())
        // The shortcut id extra, when present, wins over the "upload_parent_id" extra as the
        // destination folder.
        val docsId: String? = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
        if (null == docsId) {
            mParentFolderId.postValue(intent.getStringExtra("upload_parent_id"))
        } else {
            mParentFolderId.postValue(docsId)
        }
        doGenerateUploadList(intent)
    }

    fun doGenerateUploadList(intent: Intent) {
        mUploadPreviewRepository.getUploadList(intent)
    }

    fun getUploadList(): MutableLiveData<CopyOnWriteArrayList<Uri>> {
        return mUploadPreviewRepository.mUploadUriList
    }

    fun isBreadCrumbsSuccess(): MutableLiveData<Boolean> {
        return mUploadPreviewRepository.mBreadCrumbsLoadSuccess
    }

    fun isLoadSuccess(): MutableLiveData<Boolean> {
        return mUploadPreviewRepository.mLoadSuccess
    }

    fun getParentFolderId(): MutableLiveData<String> {
        return mParentFolderId
    }

    /**
     * Reads the current value directly, so a detail list posted but not yet delivered is not
     * updated here.
     */
    fun setParentFolderId(folderId: String) {
        mParentFolderId.postValue(folderId)
        val uploadList: CopyOnWriteArrayList<UploadDetail>? = mUploadDetailList.value
        uploadList?.forEach {
            it.mParentID = folderId
        }
        mUploadDetailList.postValue(uploadList)
    }

    /**
     * Merges by fileUploadID against the current list: with existing ids {1, 2} and incoming {2,
     * 3}, only 3 is appended. Duplicates within the incoming list itself are not filtered.
     */
    fun updateUploadList(uploadDetails: CopyOnWriteArrayList<UploadDetail>) {
        val preList: CopyOnWriteArrayList<UploadDetail>? = mUploadDetailList.value
        val newlyAddedItem = ArrayList<UploadDetail>()
        uploadDetails.forEach loop@{ newItem ->
            var valid = true
            preList?.forEach oldLoop@{ oldItem ->
                if (oldItem.fileUploadID == newItem.fileUploadID) {
                    valid = false
                    // Only ends this lambda call; the outer loop goes on, and valid stays false
                    // for this new item.
                    return@oldLoop
                }
            }
            if (valid)
                newlyAddedItem.add(newItem)
        }
        preList?.addAll(newlyAddedItem)
        mUploadDetailList.postValue(preList)
    }

    fun clear() {
        mUploadDetailList.postValue(CopyOnWriteArrayList())
    }

    /**
     * Removes the file's URI from the repository's URI list, not from mUploadDetailList, and
     * reposts that same list.
     */
    fun removeItem(uploadDetail: UploadDetail) {
        val uploadList: CopyOnWriteArrayList<Uri>? = mUploadPreviewRepository.mUploadUriList.value
        uploadList?.let { list ->
            list.remove(uploadDetail.fileUri)
        }
        mUploadPreviewRepository.mUploadUriList.postValue(uploadList)
    }

    fun doFetchBreadCrumbs(fileObject: Files){
        mUploadPreviewRepository.doFetchBreadcrumbs(fileObject)
    }

    fun getBreadCrumbsList(): MutableLiveData<List<BreadCrumbs>> {
        return mUploadPreviewRepository.mBreadCrumbs
    }
}
