/*
 * Applies the first page of a folder listing to the external share screen. Subscribing marks the
 * API as running. Success resets refresh state, updates the header and upload button, then after
 * an optional delay fills the adapter, refreshes the local database and asks for the next page
 * when this one was full. Failure clears the running flag and picks an error screen.
 */
package com.zoho.work.drive.module.externalshare

import android.view.View

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.net.SocketTimeoutException

internal class FilesListObserver(private val activity: ExternalShareActivity, private val fileObject: FileInfo?, private val isAddHeader: Boolean, private val isPullRefresh: Boolean) : SingleObserver<List<Files>> {
    override fun onSubscribe(disposable: Disposable) {
        activity.viewModel.setApiRunning(true)
    }

    override fun onSuccess(t: List<Files>) {
        if (activity.isFinishing) {
            return
        }

        var listTime: Long = 0
        // After a pull-to-refresh the old list is cleared, and the new one is applied 500 ms later
        // rather than at once.
        if (activity.isPullToRefresh) {
            activity.clearAdapterListValues()
            activity.isPullToRefresh = false
            listTime = 500
        }
        activity.viewModel.setApiRunning(false)
        activity.setCurrentFolderID(fileObject?.resourceId)
        if (isAddHeader) {
            activity.loadHeaderFiles(fileObject)
        }
        // The button is hidden only when canUploadFiles is explicitly false; missing capabilities
        // leave it visible.
        activity.binding.fabUpload.visibility = if (activity.mFileInfo?.fileAttributes?.capabilities?.canUploadFiles == false) View.GONE else View.VISIBLE
        activity.isToShowFab = activity.binding.fabUpload.visibility != View.GONE
        if (activity.isToShowFab && activity.viewModel.isShareOtpUrl && activity.mOriginalFile?.fileAttributes?.capabilities?.canCreateFiles == true) {
            activity.binding.fabUpload.setImageResource(R.drawable.new_ic_add_white)
        }
        activity.isFileListResume = true
        activity.retryFileUpload()
        activity.handler.postDelayed({
            if (t.isEmpty()) {
                activity.showNoFilesLoader(2)
            } else {
                val filesList = FilesLoader.convertFileInfoList(t)
                activity.mExternalShareListAdapter?.setListValue(filesList, false, null)
                if (isPullRefresh) {
                    // On a refreshing load, cached rows for this parent with status 1 or 4 are
                    // deleted before the new page is inserted.
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_parent_id = ? and (file_status =? or file_status =? )", arrayOf(fileObject?.resourceId, "" + 1, "" + 4))
                }
                FilesLoader.insertFilesList(t)
                activity.showRecyclerView()
                activity.viewModel.insertFiles(filesList)
                // 50 is the page size. A full page means more may follow, so the next request
                // starts at offset 50. A shorter page ends paging and records the fetch for this
                // folder. For 120 files the pages hold 50, 50 and 20.
                if (t.size == 50) {
                    // The OTP cookie is sent only when the share is an OTP link with a known user
                    // ID; otherwise the password cookie is sent.
                    if (activity.viewModel.isShareOtpUrl && !activity.shareOTPUserID.isEmpty()) {
                        activity.getPaginationFilesList(fileObject, "Cookie", activity.shareOTPCookie, 50)
                    } else {
                        activity.getPaginationFilesList(fileObject, "Cookie", activity.cookieWithPassword, 50)
                    }
                } else {
                    activity.log("getFilesList onSuccess:" + t.size)
                    APIFetchLoader.insertApiFetchID(fileObject?.resourceId, fileObject?.fileAttributes?.parentId, 1)
                }
                activity.dismissOTPDialog()
            }
            activity.stopPullDownToRefresh()
        }, listTime)
    }

    override fun onError(throwable: Throwable) {
        activity.viewModel.setApiRunning(false)
        activity.hideOTPLoader()
        Toasty.show(R.string.went_wrong)
        activity.log("getFilesList onError:" + throwable, 3)
        val isFolder = fileObject?.fileAttributes?.isFolder == true
        // The error screen depends on whether the failure was a socket timeout and whether the
        // item is a folder.
        if (throwable is SocketTimeoutException) {
            if (isFolder)
                activity.showSocketTimeoutException(3)
            else
                activity.showSocketTimeoutException(1)
        } else {
            if (isFolder)
                activity.showSomeThingWentWrong(16, 3)
            else
                activity.showSomeThingWentWrong(17, 2)
        }
    }

}
