/*
 * Creates a folder in the current shared folder once the external share connector is ready, then
 * shows the new folder in the list. The success callback builds an active Files record named
 * folderName under activity.currentFolderID and attaches the password cookie header to the
 * connector. It sends the create request on an IO thread and handles the reply on the main thread.
 * A failure from the connector or from the request hides the loader and shows the generic error
 * toast.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.interfaces.IExternalShareConnector
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CreateNewFolderConnector(private val folderName: String, private val activity: ExternalShareActivity) :
    IExternalShareConnector {
    /**
     * The chain reads the connector inside flatMap. If the connector or its response is null,
     * Single.just receives null, which RxJava 2 rejects, so the observer's onError runs.
     */
    override fun onExternalShareConnectorSuccess(type: Int, zTeamDriveAPIConnector: ZTeamDriveAPIConnector?, url: String?) {
        val mFiles = Files()
        try {
            // Only NoSuchFieldException is caught around these setters and the request setup. It
            // is only logged, with no toast.
            mFiles.changeName(folderName)
            mFiles.parentId = activity.currentFolderID
            mFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE)
            val headerList = ArrayList<HeaderParam>()
            // The header list replaces the connector's headers before the request, so the create
            // call carries the password cookie.
            headerList.add(HeaderParam("Cookie", activity.cookieWithPassword))
            activity.log("createNewFolder getFilesList folderName:$folderName:${activity.currentFolderID}")
            zTeamDriveAPIConnector?.setHeaders(headerList)

            // The create call is placed inside flatMap so that it runs on the io scheduler chosen
            // by subscribeOn and not on the caller's thread.
            Single.just(mFiles).flatMap {
                val filesObbject =
                    zTeamDriveAPIConnector?.fileStore?.create(mFiles)?.response
                Single.just(filesObbject)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Files?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: Files) {
                        activity.log("createNewFolder onSuccess() called with: File Name:${t.name}")
                        // The server result is saved to the local files store first. It is then
                        // converted once, and that same FileInfo goes to both the adapter and the
                        // view model.
                        FilesLoader.insertOrUpdateFilesObject(t)
                        val mFileInfo = FilesLoader.convertFileInfoObject(t)
                        activity.mExternalShareListAdapter?.addCreatedFolder(mFileInfo)
                        activity.viewModel.insertFiles(listOf(mFileInfo))
                        activity.hideSimpleLoader()
                        // Scrolls to the top of the list after the new folder is added.
                        activity.binding.recyclerView.smoothScrollToPosition(0)
                    }

                    override fun onError(e: Throwable) {
                        activity.log("createNewFolder onError() called with: e = ${e.localizedMessage}", 3)
                        activity.hideSimpleLoader()
                        Toasty.show(R.string.went_wrong)
                    }
                })
        } catch (e: NoSuchFieldException) {
            Logger.print("createNewFolder NoSuchFieldException:$e", this.javaClass.name, 3)
        }
    }

    /**
     * Connector setup failed before any request was made. The user sees the same loader and toast
     * handling as a failed create.
     */
    override fun onExternalShareConnectorError(type: Int, errorString: String?) {
        Logger.print("createNewFolder onExternalShareConnectorError:$type:$errorString", this.javaClass.name, 3)
        activity.hideSimpleLoader()
        Toasty.show(R.string.went_wrong)
    }
}
