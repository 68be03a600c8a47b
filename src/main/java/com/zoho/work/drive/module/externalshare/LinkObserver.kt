/*
 * Receives the resolved share link and fetches its target through the view model using the cookie.
 * It then routes to folder browsing or file preview. The first file fetched is kept as
 * mOriginalFile, while mFileInfo always tracks the latest one.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Link
import com.zoho.work.drive.R
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.utils.Toasty
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.net.SocketTimeoutException

class LinkObserver(private val activity: ExternalShareActivity, private val cookie: String) : SingleObserver<Link> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(t: Link) {
        // Skips all work once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        try {
            // Any exception from dismissing the password dialog is ignored, so it cannot stop the
            // navigation below.
            activity.passwordAlertdialog?.dismiss()
        } catch  (e: Exception) {}

        // If the link has no resourceId, onSuccess returns without fetching anything.
        activity.viewModel.getFile(
            cookie, t.resourceId ?: return,
            success = { fileInfo ->
                if (activity.mOriginalFile == null) {
                    activity.mOriginalFile = fileInfo

                }
                activity.mFileInfo = fileInfo
                if (fileInfo.fileAttributes?.isFolder == true) {
                    activity.mFileInfo?.fileAttributes?.libraryId?.let {
                        // Before the list is reloaded, cached rows for the folder's library with
                        // status 1 or 4 are deleted.
                        DataBaseManager.getInstance().deleteRecordUsingWhere(
                            "table_files_info",
                            "file_library_id = ? and (file_status =? or file_status =? )",
                            arrayOf(activity.mFileInfo?.fileAttributes?.libraryId, 1.toString(), 4.toString())
                        )
                    }
                    activity.handler.post {
                        activity.setFolderLayout()
                        // The OTP flow sends the encrypted email id header when a user id is
                        // present. Otherwise the password cookie is used.
                        if (activity.viewModel.isShareOtpUrl && activity.shareOTPUserID.isNotEmpty()) {
                            activity.getFilesList(activity.mFileInfo, "encrypted-email-id", activity.shareOTPUserID, false)
                        } else {
                            activity.getFilesList(activity.mFileInfo, "Cookie", activity.cookieWithPassword, false)
                        }
                    }
                } else {
                    // A fetched item that is not a folder goes to preview, using the cookie.
                    activity.getFilePreviewObject(cookie, fileInfo.resourceId)
                }
            }
        )

    }

    override fun onError(e: Throwable) {
        if (e is SDKException) {
            // R901 and R902 are only logged here, because LinkErrorHandler shows dialogs for those
            // ids.
            if (e.id != "R901" && e.id != "R902") {
                activity.log("onExternalShareConnectorError SDKException:${e.id}:${e.title}", 3)
                activity.runOnUiThread {
                    Toasty.show(R.string.unauthorized_access_for_link)
                    // The unauthorised view appears 100 ms after the toast.
                    activity.handler.postDelayed({ activity.showUnauthorisedAnimationView() }, 100)
                }
            } else {
                activity.log("onExternalShareConnectorError SDKException Show Dialog:${e.id}:${e.title}", 3)
            }
        } else if (e !is HttpException && e !is SocketTimeoutException) {
            activity.runOnUiThread {
                activity.log("getExternalShareLinkObject onExternalShareConnectorError onError showSocketTimeoutException else:$e", 3)
                Toasty.show(R.string.unauthorized_access_for_link)
            }
        } else {
            activity.log("getExternalShareLinkObject onExternalShareConnectorError onError showSocketTimeoutException:$e", 3)
            activity.showSocketTimeoutException(1)
        }
    }

}
