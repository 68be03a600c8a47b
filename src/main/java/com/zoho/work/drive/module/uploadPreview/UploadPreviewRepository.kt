/*
 * Turns the files shared or picked into the upload screen into local file URIs, and loads the
 * breadcrumbs of a destination folder, reporting both through LiveData. getUploadList reads the
 * intent's clip data or its single stream URI. It then hands them to a background AsyncTask, which
 * resolves each one to an existing file path or copies its content into the upload directory,
 * reposting the growing list as it goes. mLoadSuccess is false while items are processed and true
 * when the task ends. doFetchBreadcrumbs runs an SDK request, with mBreadCrumbsLoadSuccess marking
 * it as running or finished.
 */
package com.zoho.work.drive.module.uploadPreview

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.application.ZohoDocsApplication
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.upload.UploadUtil
import com.zoho.work.drive.utils.DocsUtil
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.PrintLogUtils
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class UploadPreviewRepository {
    var mUploadUriList: MutableLiveData<CopyOnWriteArrayList<Uri>> = MutableLiveData()
    /**
     * Set false while the background task walks the URIs and true once it finishes, whether or not
     * any file was kept.
     */
    var mLoadSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * False while a breadcrumb request runs; it is set true on success and in both error
     * callbacks, so it signals completion rather than success.
     */
    var mBreadCrumbsLoadSuccess: MutableLiveData<Boolean> = MutableLiveData()
    var mBreadCrumbs: MutableLiveData<List<BreadCrumbs>> = MutableLiveData()

    companion object {
        @Volatile
        private var instance: UploadPreviewRepository? = null
        // Taken from the application when the companion loads; supplies the content resolver and
        // the app data directory used below.
        private var context: ZohoDocsApplication = ZohoDocsApplication.getContext()
        // Each call builds a new repository inside the lock and stores it, so view models calling
        // this do not share LiveData.
        fun getInstance(): UploadPreviewRepository {
            return synchronized(this) {
                UploadPreviewRepository().also { instance = it }
            }
        }
    }

    /**
     * A multi-select intent carries its items in clipData; otherwise one URI comes from
     * handleOtherFiles, and an intent with neither still runs the task with an empty list.
     */
    fun getUploadList(intent: Intent) {
        var souList = CopyOnWriteArrayList<Uri>()
        val cdSou: ClipData? = intent.clipData
        if (null != cdSou) {
            val count = cdSou.itemCount
            for (i in 0 until count) {
                PrintLogUtils.getInstance()
                    .printLog(1, javaClass.name, "-----Check UploadActivity handleMultipleSelectedFiles----")
                val sou: ClipData.Item = cdSou.getItemAt(i)
                souList.add(sou.uri)
            }
        } else {
            PrintLogUtils.getInstance().printLog(
                1,
                javaClass.name,
                "-----Check UploadActivity handleMultipleSelectedFiles handleOtherFiles----"
            )
            handleOtherFiles(intent)?.let { souList.add(it) }
        }
        AsyncTaskRunner().execute(souList)
    }

    /**
     * Runs the resolving off the main thread, which is why every LiveData write in it uses
     * postValue.
     */
    private inner class AsyncTaskRunner : AsyncTask<CopyOnWriteArrayList<Uri>, Uri, CopyOnWriteArrayList<Uri>>() {
        /**
         * Accumulates kept URIs across the loop; this same list is what onProgressUpdate posts and
         * what doInBackground returns.
         */
        private var resp: CopyOnWriteArrayList<Uri> = CopyOnWriteArrayList()
        override fun doInBackground(vararg arrayList: CopyOnWriteArrayList<Uri>): CopyOnWriteArrayList<Uri> {
            for (sou in arrayList[0]) {
                mLoadSuccess.postValue(false)
                // Null entries and paths accepted by UploadUtil.isZohoWorkDriveAppFile are dropped
                // without any output.
                if (null != sou && !UploadUtil.isZohoWorkDriveAppFile(sou.path)) {
                    val isFileUri = null == sou.scheme || ContentResolver.SCHEME_FILE == sou.scheme
                    if (isFileUri && isInAppDataDir(sou.path)) {
                        continue
                    }
                    // A path that exists on disk is used as is; otherwise the content provider is
                    // queried for a path string.
                    val path: String? = if (File(sou.path).exists()) {
                        sou.path
                    } else {
                        getImageFilePath(sou)
                    }
                    if (null != path && File(path).exists() && !isInAppDataDir(path)) {
                        val selectedFile = File(path) as File
                        resp.add(Uri.fromFile(selectedFile))
                        // Called directly from the background thread rather than through
                        // publishProgress; this works because it only posts the list.
                        onProgressUpdate(Uri.fromFile(selectedFile))
                    } else {
                        // Copy the content into the upload directory
                        val storedFile: File? =
                            DocsUtil.writeURIStreamToFile(
                                context,
                                sou,
                                DocsUtil.getFileName(context.contentResolver, sou),
                                FilePathUtils.getUploadDirectory(true)
                            )
                        // A null result from the copy drops the item without any error being
                        // reported.
                        storedFile?.let {
                            resp.add(Uri.fromFile(it))
                            onProgressUpdate(Uri.fromFile(it))
                        }
                    }
                }
            }
            return resp
        }

        override fun onPostExecute(result: CopyOnWriteArrayList<Uri>) {
            // A non-empty result has already been posted by onProgressUpdate, so only an empty
            // result is posted here, which still gives observers a value.
            if (result.isEmpty()) {
                mUploadUriList.postValue(result)
            }
            mLoadSuccess.postValue(true)
        }

        override fun onProgressUpdate(vararg uri: Uri?) {
            mUploadUriList.postValue(resp)
        }
    }

    /**
     * Compares canonical paths so ".." segments and symlinks cannot hide a location. The separator
     * suffix stops "/data/user/0/pkg2/x" from matching a data dir of "/data/user/0/pkg".
     */
    private fun isInAppDataDir(path: String?): Boolean {
        if (null == path) return false
        return try {
            val dataDir = File(context.applicationInfo.dataDir).canonicalPath
            val target = File(path).canonicalPath
            target == dataDir || target.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            // A path that cannot be resolved counts as inside, so such a file URI is skipped
            // rather than uploaded.
            true
        }
    }

    private fun handleOtherFiles(intent: Intent): Uri? {
        // The stream extra takes priority over the intent data; null is returned only when both
        // are absent.
        val sou: Uri =
            intent.getParcelableExtra(Intent.EXTRA_STREAM) ?: intent.data ?: return null
        return sou
    }

    // Returns the part after the last ':' of the first column of the query result
    fun getImageFilePath(uri: Uri): String? {
        // For example a first column holding "primary:Download/a.jpg" gives "Download/a.jpg", and
        // a value without ':' is returned whole. A missing cursor, an empty result or an exception
        // leaves null.
        var imPath: String? = null
        val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
        if (null != cursor) {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                try {
                    // With a null projection, column 0 is whatever the provider lists first, so
                    // the result depends on the provider.
                    var path = cursor.getString(0)
                    if (null != path) {
                        val column: List<String> = path.split(":")
                        imPath = column[column.size - 1]
                    } else {
                        imPath = path
                    }
                } catch (e: Exception) {
                }
            }
            cursor.close()
        }
        return imPath
    }

    fun doFetchBreadcrumbs(fileObject: Files) {
        ZohoDocsApplication.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                // Marks the request as running before it is sent, so observers see false then
                // true.
                mBreadCrumbsLoadSuccess.postValue(false)
                DocsSdkApiFetch.getFileBreadCrumbsList(
                    fileObject, object : IDocsApiResponseListener<BreadCrumbs> {
                        override fun onSuccessAPIObject(obj: Any?, flag: Boolean, type: Int) {
                        }

                        override fun onSuccessAPIBoolean(
                            flag: Boolean,
                            obj: Any?,
                            docsId: String?,
                            type: Int
                        ) {
                        }

                        override fun onSuccessAPIObjectList(
                            list: List<BreadCrumbs>?,
                            obj: Any?,
                            docsId: String?,
                            flag: Boolean,
                            type: Int
                        ) {
                            mBreadCrumbsLoadSuccess.postValue(true)
                            // The casts assert the callback's types; a null list or an obj that is
                            // not Files would throw here after the flag was already set true.
                            list as List<BreadCrumbs>
                            obj as Files
                            mBreadCrumbs.postValue(list)
                        }

                        override fun onApiException(e: Throwable?, type: Int) {
                            // Errors only end the loading state; mBreadCrumbs keeps its previous
                            // value.
                            mBreadCrumbsLoadSuccess.postValue(true)
                        }

                        override fun onSDKException(
                            e: Throwable?,
                            code: String?,
                            type: Int
                        ) {
                            mBreadCrumbsLoadSuccess.postValue(true)
                        }

                        override fun onRxDisposable(d: Disposable?) {
                        }
                    }, 44, connector
                )
            }
        })
    }
}
