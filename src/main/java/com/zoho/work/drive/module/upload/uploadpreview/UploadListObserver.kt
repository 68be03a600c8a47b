/*
 * Turns a batch of picked content URIs into pending upload entries. It hides the shimmer
 * placeholder and shows the list. For each URI not already in the view model's file list, it reads
 * the name, size and modified time through the content resolver and builds an UploadData wrapped
 * in a FileInfo. The new batch then goes to updateUploadList, which also drops entries whose
 * resourceId is already present. A null or empty batch shows the empty state only when the adapter
 * has no rows.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.zoho.work.drive.R
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.databinding.ActivityUploadPreviewBinding
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.getFileDetails
import com.zoho.workdrive.webservice.data.attributes.FileAttributes
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.UploadData
import java.util.concurrent.CopyOnWriteArrayList

internal class UploadListObserver(private val binding: ActivityUploadPreviewBinding, private val activity: UploadPreviewActivity, private val adapter: UploadItemAdapter) :
    Function1<CopyOnWriteArrayList<Uri>?, Unit> {
    override fun invoke(uploadList: CopyOnWriteArrayList<Uri>?) {
        binding.activityUploadPreviewSimmerView.stopShimmer()
        binding.activityUploadPreviewSimmerView.visibility = View.GONE
        binding.activityUploadPreviewRv.visibility = View.VISIBLE

        val fileInfoList = CopyOnWriteArrayList<FileInfo>()
        if (!uploadList.isNullOrEmpty()) {
            binding.activityUploadPreviewNoFilesSelectedTv.visibility = View.GONE
            // This is a snapshot of the LiveData value, which can lag behind a postValue that has
            // not yet been delivered, and it can be null.
            val mUploadFileInfoList = activity.mUploadPreviewViewModel.mUploadFileInfoList.value
            for (list in uploadList) {
                var isNew = true
                if (mUploadFileInfoList != null) {
                    // Every existing entry must have fileAttributes and uploadData, or the
                    // comparison below throws.
                    for (mUpload in mUploadFileInfoList) {
                        // Skip uris that are already in the upload list
                        if (mUpload.fileAttributes!!.uploadData!!.fileUri?.let { Uri.parse(it) } == list) {
                            isNew = false
                        }
                    }
                }

                if (isNew) {
                    // Rename-all is enabled once any new file is found and is never disabled here.
                    binding.activityUploadPreviewRenameAllTv.alpha = 1f
                    binding.activityUploadPreviewRenameAllTv.isEnabled = true
                    val fileDetails =
                        activity.contentResolver.getFileDetails(list)
                    // For example, "abc_WD_UPLOADS_report.pdf" yields "report.pdf", and a name
                    // without the marker is kept whole; if the marker appears twice, only the
                    // piece after the first marker is kept.
                    val tempName = fileDetails.first.split("_WD_UPLOADS_")
                    val name = if (tempName.size > 1) tempName[1] else fileDetails.first
                    val filePath = General.getUriFilePath(activity, list)
                    val size = fileDetails.second.toString()
                    val modifiedTime = fileDetails.third
                    // This one random id becomes the entry's resourceId and its uploadId, so the
                    // resourceId check in updateUploadList never matches a new entry against an
                    // earlier one.
                    val fileUploadID = UploadUtil.getRandomID()
                    // The URI is stored as its string form, which the duplicate check above parses
                    // back for comparison.
                    val uploadData = UploadData(
                        fileUploadID,
                        name,
                        filePath,
                        list.toString(),
                        parentId = activity.mParentFolderId,
                        contentLength = size
                    )
                    val fileInfo = FileInfo()
                    fileInfo.resourceId = uploadData.fileUploadID!!
                    // The row's own upload columns, which the worker's and the list's queries read
                    fileInfo.uploadItem = true
                    fileInfo.uploadId = fileUploadID
                    // The status is copied from UploadData's own default rather than set here.
                    fileInfo.uploadStatus = uploadData.uploadStatus
                    val fileAttributes = FileAttributes()
                    fileAttributes.name = name
                    fileAttributes.uploadFile = true
                    fileAttributes.parentId = activity.mParentFolderId
                    fileAttributes.modifiedTimeInMillisecond = modifiedTime
                    fileAttributes.type = "upload"
                    fileAttributes.status = 1
                    fileAttributes.uploadData = uploadData
                    fileInfo.fileAttributes = fileAttributes
                    fileInfoList.add(fileInfo)
                }
            }
            // This runs even when every URI was a duplicate, in which case the current list is
            // simply posted again.
            activity.mUploadPreviewViewModel.updateUploadList(fileInfoList)
        } else if (adapter.itemCount == 0) {
            binding.activityUploadPreviewNoFilesSelectedTv.visibility = View.VISIBLE
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.upload_couldnt_attach_file),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
