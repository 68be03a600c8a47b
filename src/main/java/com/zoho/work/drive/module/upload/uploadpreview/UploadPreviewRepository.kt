/*
 * Turns the files handed over in an upload Intent into a list of local file URIs for an upload
 * preview, and loads the breadcrumb path of a target folder. getUploadList gathers URIs on an IO
 * coroutine and passes them to AsyncTaskRunner, which resolves each one to a readable file path or
 * copies it into a batch-named local file. Results reach observers only through the
 * MutableLiveData fields, which are posted from background threads. The companion's uploadBatchId
 * is shared by every instance and prefixes the copied file names, so getInstance must run before a
 * list is loaded.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.getFileName
import com.zoho.work.drive.utils.grantPermissionToUri
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadPreviewRepository {

    /**
     * Holds the same growing list object, posted again after each URI is resolved, so observers
     * see partial results while copying is still running.
     */
    var mUploadUriList: MutableLiveData<CopyOnWriteArrayList<Uri>> = MutableLiveData()

    /**
     * Set to false while URIs are being processed and to true once AsyncTaskRunner finishes,
     * whether or not any URI was kept.
     */
    var mLoadSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set to true when the breadcrumb request ends, on success or failure alike, so it marks
     * completion rather than success.
     */
    var mBreadCrumbsLoadSuccess: MutableLiveData<Boolean> = MutableLiveData()

    var mBreadCrumbs: MutableLiveData<List<BreadCrumbs>> = MutableLiveData()

    fun getUploadList(intent: Intent) {
        CoroutineScope(Dispatchers.IO).launch {
            val handleSelectedFiles = CopyOnWriteArrayList<Uri?>()
            val clipData = intent.clipData
            // Keeps only the read-grant bit of the Intent flags, so a flags value of 0x41 becomes
            // 0x1 and any other bits are not passed on.
            val intentFlags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
            if (clipData != null) {
                for (index in 0 until clipData.itemCount) {
                    Logger.print("-----Check UploadPreviewRepository handleMultipleSelectedFiles----     $index")
                    var contentUri = clipData.getItemAt(index).uri
                    if (contentUri != null) {
                        // A file-scheme URI is rebuilt from its path only when that file exists;
                        // content URIs and missing files are kept as they came.
                        if (contentUri.scheme != ContentResolver.SCHEME_CONTENT && contentUri.scheme == ContentResolver.SCHEME_FILE) {
                            val uriToFile = contentUri.path?.let { File(it) }
                            if (uriToFile != null && uriToFile.exists()) {
                                contentUri = Uri.fromFile(uriToFile)
                            }
                        }
                        grantPermissionToUri(contentUri, intentFlags)
                        handleSelectedFiles.add(contentUri)
                    }
                }
            } else {
                // Used when there is no ClipData, so a single shared item is taken from the stream
                // extra or the data URI instead.
                val handleOtherFiles = handleOtherFiles(intent)
                if (handleOtherFiles != null) {
                    grantPermissionToUri(handleOtherFiles, intentFlags)
                    Logger.print("-----Check UploadPreviewRepository handleMultipleSelectedFiles handleOtherFiles---- $handleOtherFiles")
                    handleSelectedFiles.add(handleOtherFiles)
                } else Logger.print("-----Check UploadPreviewRepository handleMultipleSelectedFiles handleOtherFiles Else----")
            }
            // The collected list is passed on even when it is empty; AsyncTaskRunner then posts an
            // empty list and load success.
            AsyncTaskRunner().execute(handleSelectedFiles)
        }
    }

    // Runs doInBackground on the IO dispatcher between the pre- and post-execute callbacks
    fun <R> CoroutineScope.executeAsyncTask(
        onPreExecute: () -> Unit,
        doInBackground: () -> R,
        onPostExecute: (R) -> Unit
    ): Job = launch {
        // onPreExecute and onPostExecute run on the receiver scope's dispatcher, and only
        // doInBackground is moved to IO.
        onPreExecute()
        val result = withContext(Dispatchers.IO) {
            doInBackground()
        }
        onPostExecute(result)
    }

    internal fun handleOtherFiles(intent: Intent): Uri? {
        // Reads Intent.EXTRA_STREAM first and falls back to intent.data, returning null when
        // neither is set.
        val uri = intent.getParcelableExtra<Uri?>("android.intent.extra.STREAM")
        return if (uri != null) uri else intent.data
    }

    companion object {
        @Volatile
        private var instance: UploadPreviewRepository? = null
        private var context = WorkDriveApplication.context
        var uploadBatchId: String? = null
        /**
         * Builds a new repository on every call instead of reusing instance, and overwrites the
         * shared uploadBatchId, so the most recent call decides the prefix of copied files for all
         * instances.
         */
        fun getInstance(batchId: String): UploadPreviewRepository {
            synchronized(this)
            {
                val repository = UploadPreviewRepository()
                instance = repository
                uploadBatchId = batchId
                return repository
            }
        }
    }

    private fun getUploadFileName(uri: Uri): String? {
        val displayName = context.contentResolver.getFileName(uri)
        // Keeps only the last path segment of the display name, so "docs/report.pdf" becomes
        // "report.pdf"; a null name gives null.
        return displayName?.let { File(it).name }
    }

    /**
     * Queries every column of the URI and reads the first column of the first row as text, keeping
     * what follows the last colon, so "primary:DCIM/a.jpg" gives "DCIM/a.jpg". Without a colon,
     * lastIndexOf returns -1 and the whole value is kept. An empty cursor, an unreadable column or
     * any query error leaves the result null.
     */
    fun getImageFilePath(uri: Uri): String? {
        var filePath: String? = null
        try {
            val cursor = context.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )
            try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val columnValue = try {
                    cursor.getString(0)
                } catch (e: Exception) {
                    null
                }
                val path = columnValue?.substring(columnValue.lastIndexOf(":") + 1)
                filePath = path
            }
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                cursor?.close()
            }
        } catch (e: Exception) {
        }
        return filePath
    }

    internal inner class AsyncTaskRunner :
        AsyncTask<CopyOnWriteArrayList<Uri?>, Uri, CopyOnWriteArrayList<Uri>>() {

        /**
         * Shared between doInBackground and the progress callback so that each update posts the
         * full list gathered so far.
         */
        var resp = CopyOnWriteArrayList<Uri>()
        override fun doInBackground(vararg params: CopyOnWriteArrayList<Uri?>): CopyOnWriteArrayList<Uri> {
            for (uri in params[0]) {
                // Posted again for every URI, which keeps observers in the loading state until
                // onPostExecute.
                mLoadSuccess.postValue(false)
                // Null URIs and files that UploadUtil marks as WorkDrive app files are dropped and
                // do not appear in the result.
                if (uri != null && !UploadUtil.isZohoWorkDriveAppFile(uri.path)) {
                    grantPermissionToUri(uri) { isGranted ->

                        if (isGranted) {
                            val uriPath = uri.path
                            val filePath =
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && File(uriPath ?: "").exists()) {
                                    uriPath
                                } else {
                                    getImageFilePath(uri)
                                }
                            // From Android Q onward this check always fails, so every granted URI
                            // is copied into a local file instead of being read in place.
                            if (filePath != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && File(
                                    filePath
                                ).exists()
                            ) {
                                val uriToFile = File(filePath)
                                resp.add(Uri.fromFile(uriToFile))
                                onProgressUpdate(Uri.fromFile(uriToFile))
                            } else {
                                // The copy is named from the batch id and display name, so batch
                                // "b1" with "x.pdf" gives "b1_WD_UPLOADS_x.pdf"; a null result
                                // from the copy drops the URI.
                                StorageUtil.writeURIStreamToFile(
                                    uri,
                                    "${uploadBatchId}_WD_UPLOADS_${getUploadFileName(uri)}"
                                )?.let {
                                    resp.add(Uri.fromFile(it))
                                    onProgressUpdate(Uri.fromFile(it))
                                }
                            }
                        } else {
                            // Without a permission grant the original URI is kept unchanged rather
                            // than dropped.
                            resp.add(uri)
                            onProgressUpdate(uri)
                        }
                    }
                } else Logger.print("-----Check UploadPreviewRepository AsyncTaskRunner WD File, So it will be Skipped----")
            }
            return resp
        }

        /**
         * Called directly instead of through publishProgress, so it runs on the calling thread,
         * and postValue hands the list over to the main thread.
         */
        override fun onProgressUpdate(vararg uri: Uri) {
            mUploadUriList.postValue(resp)
        }

        override fun onPostExecute(result: CopyOnWriteArrayList<Uri>) {
            // A non-empty result has already been posted by the progress calls, so only an empty
            // list still needs to be published here.
            if (result.isEmpty()) {
                mUploadUriList.postValue(result)
            }
            mLoadSuccess.postValue(true)
        }
    }

    /**
     * Looks up the file by its resourceId on an IO thread and then requests its breadcrumb list
     * with the same connector, posting the list to mBreadCrumbs on success.
     */
    fun doFetchBreadcrumbs(fileInfo: FileInfo) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                mBreadCrumbsLoadSuccess.postValue(false)
                Single.just(fileInfo.resourceId)
                    .flatMap { fileID: String ->
                        Single.just(
                            connector.fileStore.find(fileID).response
                        )
                    }
                    .subscribeOn(Schedulers.io()) // fetching the file details in IO thread
                    .observeOn(AndroidSchedulers.mainThread()) // getting response on UI thread
                    .subscribe(object : SingleObserver<Files> {
                        override fun onSubscribe(d: Disposable) {
                            //DO Nothing
                        }

                        override fun onSuccess(file: Files) {
                            DocsSdkApiFetch.getFileBreadCrumbsList(file,
                                object : IDocsApiResponseListener<BreadCrumbs> {
                                    override fun onRxDisposable(disposable: Disposable) {}
                                    override fun onSuccessAPIObject(
                                        any: Any,
                                        isSuccess: Boolean,
                                        type: Int
                                    ) {
                                    }

                                    override fun onSuccessAPIObjectList(
                                        list: List<BreadCrumbs>?,
                                        any: Any?,
                                        docsID: String?,
                                        isSuccess: Boolean,
                                        type: Int
                                    ) {
                                        mBreadCrumbsLoadSuccess.postValue(true)
                                        mBreadCrumbs.postValue(list as List<BreadCrumbs>)
                                    }

                                    override fun onSuccessAPIBoolean(
                                        flag: Boolean,
                                        any: Any?,
                                        docsID: String?,
                                        type: Int
                                    ) {
                                    }

                                    override fun onApiException(throwable: Throwable, type: Int) {
                                        mBreadCrumbsLoadSuccess.postValue(true)
                                    }

                                    override fun onSDKException(
                                        throwable: Throwable,
                                        sdkTitle: String,
                                        type: Int
                                    ) {
                                        mBreadCrumbsLoadSuccess.postValue(true)
                                    }

                                }, Constants.TYPE_FILES_BREAD_CRUMBS, connector)
                        }

                        override fun onError(e: Throwable) {
                            mBreadCrumbsLoadSuccess.postValue(true)
                            if (e is SDKException) {
                                // An expired or invalid token is matched by its error title,
                                // ignoring case, and causes the shared connector to be initialised
                                // again; other errors only end the loading state.
                                if (e.title.equals("Invalid OAuth token.", ignoreCase = true)) {
                                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                }
                            }
                        }
                    })
            }
        })
    }

    /**
     * A null list does nothing; each file's uploadData, which may itself be null, is handed to
     * UploadUtil to remove its local copy.
     */
    fun deleteLocallyStoredFiles(selectedFiles: CopyOnWriteArrayList<FileInfo>?){
        selectedFiles?.forEach {
            UploadUtil.deleteLocallyStoredUploadFiles(it.fileAttributes?.uploadData)
        }
    }
    suspend fun getFile(fileId: String, callback: (FileInfo?) -> Unit){
        withContext(Dispatchers.IO) {
            val oAuthToken: String? = WorkDriveApiHelper.getOAuthTokenAsSuspend()
            // Without a token the block returns early and the callback is never called.
            if (oAuthToken == null) return@withContext null
            // A null file from the API makes the !! throw inside runCatching, which counts as a
            // failure and leads to callback(null).
            val result = runCatching {
                //DO FETCH AND STORE DATA
                FileApiHandler.getFile(oAuthToken, fileId).file!!
            }.onSuccess { fileInfo ->
                FileDbHandler.insert(fileInfo)
                // The file is stored in the local database before the callback receives it, and
                // the callback runs on the IO thread.
                callback(fileInfo)
            }

            if (result.isFailure) {
                callback(null)
            }
            result
        }
    }

}
