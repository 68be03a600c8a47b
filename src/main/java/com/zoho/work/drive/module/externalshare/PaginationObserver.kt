/*
 * Handles one page from a paginated folder listing. It stores the page locally, asks for the next
 * page while pages come back full, and appends the page to the list only if it still belongs to
 * the folder being shown. Errors are logged, and SDK errors are also shown as a toast.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class PaginationObserver(private val paginationCount: Int, private val activity: ExternalShareActivity, private val fileInfoObject: FileInfo) : SingleObserver<List<Files>> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onSuccess(t: List<Files>) {
        FilesLoader.insertFilesList(t)
        // A full page of 50 asks for the next one at paginationCount + 50, so the page at offset
        // 50 leads to a request at 100. A shorter page, even an empty one, ends paging and records
        // the fetch.
        if (t.size == 50) {
            activity.log("getPaginationFilesList Size Load Again:${t.size}:$paginationCount")
            if (activity.viewModel.isShareOtpUrl && !activity.shareOTPUserID.isEmpty()) {
                activity.getPaginationFilesList(fileInfoObject, "Cookie", activity.shareOTPCookie, paginationCount + 50)
            } else {
                activity.getPaginationFilesList(fileInfoObject, "Cookie", activity.cookieWithPassword, paginationCount + 50)
            }
        } else {
            activity.log("getPaginationFilesList Size:${t.size}:$paginationCount")
            APIFetchLoader.insertApiFetchID(fileInfoObject.resourceId, fileInfoObject.fileAttributes?.parentId, 1)
        }
        // Only the first item's parent is checked against mFileInfo, ignoring case, so a page that
        // arrives after the user has moved to another folder is stored but not shown.
        if (activity.mExternalShareListAdapter != null && t.isNotEmpty() && t[0].parentId != null && activity.mFileInfo != null && t[0].parentId.equals(activity.mFileInfo?.resourceId,true)) {
            val filesList = FilesLoader.convertFileInfoList(t)
            activity.mExternalShareListAdapter?.addPaginationList(filesList)
        }
    }

    override fun onError(e: Throwable) {
        if (e is SDKException) {
            activity.log("getPaginationFilesList onError SDKException:" + e.title)
            Toasty.show(e.title)
        } else {
            activity.log("getPaginationFilesList onError:$e")
        }
    }

}
