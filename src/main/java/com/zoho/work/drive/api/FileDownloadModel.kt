/*
 * Downloads a file over an HTTP connection into local storage and reports progress and errors
 * through two optional listener interfaces. A caller sets up an instance through a constructor or
 * update, attaches listeners with the chaining setters, and then calls download or downloadWriter,
 * or their Single wrappers. Those methods open a connection that is authenticated either by the
 * external share cookie or by an OAuth token, and pass it to downloadFile. downloadFile streams
 * the body into a temporary entry and gives it the final name only after the copy finishes.
 * stopDownload sets a flag that the copy loop checks on each pass.
 */
package com.zoho.work.drive.api

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.FileExtensionUtils
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.closeResources
import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import kotlin.ReplaceWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle

class FileDownloadModel {
    private var downloadURL: String? = null
    private var fileType: String? = null
    private var isDownloadServer: Boolean = false
    /**
     * When non-empty, download and downloadWriter use the external-share connection and never
     * fetch an OAuth token. The no-argument constructor leaves this null, and isNullOrEmpty treats
     * null the same as "".
     */
    private var externalShareCookie: String? = null
    private var projectAuthId: String? = null
    /**
     * Only when this is true does downloadFile call filenameChanges, which may add an extension to
     * fileName before the copy starts.
     */
    private var isOfflineDownload: Boolean = false

    /**
     * Name the finished file ends up with. The data is first written under a generated temporary
     * name, so this name appears only after a complete copy.
     */
    private var fileName: String = ""
    private var requestMethod = "GET"
    private var fileStoreLocation: String = ""
    private var fileExtension: String = ""
    /**
     * Both listeners are optional. Every failure path reports percentage -1 with isCompleted true
     * and then passes "ExceptionClass:message" to error.
     */
    private var callbacks: Callbacks? = null
    private var userEncryptID: String = ""
    private var userSecretID: String = ""
    private var error: Error? = null
    /**
     * The copy loop reads this once per buffer, after the next read. Cancelling therefore takes
     * effect only after the chunk in progress has been written.
     */
    private var stopDownload = false

    interface Callbacks {
        /**
         * percentage is 0..100 while copying, or 0 when the size is unknown. It is -2 once the
         * file is in place and -1 on any failure.
         */
        fun onProgressUpdate(
            read: Float,
            total: Float,
            percentage: Int,
            isCompleted: Boolean
        )
    }

    interface Error {
        fun onError(message: String)
    }

    /**
     * Leaves downloadURL null and fileStoreLocation empty until update sets them.
     */
    constructor()

    constructor(
        source: String,
        filename: String?,
        fileStorageLocation: String?,
        fileExtension: String?,
        downloadServer: Boolean,
        externalShareCookie: String? = null,
        projectAuthId: String? = null,
        userEncryptID: String = "",
        userSecretID: String = ""
    ) {
        // A null or empty location falls back to StorageUtil.getDownloadPath(). This choice also
        // decides the MediaStore route in downloadFile, because that route depends on the location
        // containing the Downloads directory name.
        this.fileStoreLocation = if (fileStorageLocation.isNullOrEmpty()) {
            StorageUtil.getDownloadPath()
        } else {
            fileStorageLocation
        }
        downloadURL = source
        this.fileName = FilePathUtils.getValidFileName(filename)
        this.fileExtension = fileExtension ?: ""
        isDownloadServer = downloadServer
        this.externalShareCookie = externalShareCookie ?: ""
        this.projectAuthId = projectAuthId
        this.userEncryptID = userEncryptID
        this.userSecretID = userSecretID

        log("source = $source, filename = $filename, fileStorageLocation = $fileStorageLocation, fileExtension = $fileExtension, downloadServer = $downloadServer, externalShareCookie = $externalShareCookie, projectAuthId = $projectAuthId, userEncryptID = $userEncryptID, userSecretID = $userSecretID")
    }

    /**
     * Unlike the first constructor, this one takes a request method, a MIME type hint, the
     * progress listener and the offline flag. It takes no user encrypt or secret IDs, so those
     * stay "".
     */
    constructor(
        source: String,
        filename: String?,
        fileStorageLocation: String?,
        fileType: String?,
        fileExtension: String?,
        requestMethod: String?,
        callbacks: Callbacks?,
        downloadServer: Boolean,
        externalShareCookie: String? = null,
        projectAuthId: String? = null,
        offlineDownload: Boolean
    ) {

        this.fileStoreLocation = if (fileStorageLocation.isNullOrEmpty()) {
            StorageUtil.getDownloadPath()
        } else {
            fileStorageLocation
        }
        downloadURL = source
        // A null method defaults to GET.
        this.requestMethod = requestMethod ?: "GET"
        fileName = FilePathUtils.getValidFileName(filename)
        this.callbacks = callbacks
        this.fileExtension = fileExtension ?: ""
        this.fileType = fileType
        isDownloadServer = downloadServer
        this.externalShareCookie = externalShareCookie ?: ""
        this.projectAuthId = projectAuthId
        isOfflineDownload = offlineDownload

        log("source = $source, filename = $filename, fileStorageLocation = $fileStorageLocation, fileType = $fileType, fileExtension = $fileExtension, method = $requestMethod, callbacks = $callbacks, downloadServer = $downloadServer, externalShareCookie = $externalShareCookie, projectAuthId = $projectAuthId, offlineDownload = $offlineDownload")
    }

    /**
     * Lets one instance download another file. It forces isDownloadServer to true and leaves every
     * other field unchanged: cookie, listeners, request method and flags. filename is stored as
     * given, without the FilePathUtils sanitising the constructors apply.
     */
    fun update(source: String, filename: String, fileStorageLocation: String?, fileExtension: String) {
        this.fileStoreLocation = if (fileStorageLocation.isNullOrEmpty()) {
            StorageUtil.getDownloadPath()
        } else {
            fileStorageLocation
        }
        downloadURL = source
        this.fileName = filename
        this.fileExtension = fileExtension
        isDownloadServer = true
    }

    /**
     * Both setters return this so they can be chained after a constructor.
     */
    fun setResultCallback(callbacks: Callbacks): FileDownloadModel {
        this.callbacks = callbacks
        return this
    }

    fun setErrorCallback(error: Error): FileDownloadModel {
        this.error = error
        return this
    }

    /**
     * Cancelling takes effect at the copy loop's next check. The loop then disconnects and throws,
     * which sends the failure callbacks and removes the partial file.
     */
    fun stopDownload() {
        stopDownload = true
    }

    /**
     * Asynchronously download file
     * @param [Context] context for accessing the current activity and a [Context] must not be null
     * @return the downloaded file, or null if the download failed
     */
    suspend fun download(context: Context): File? = withContext(Dispatchers.IO) {
        try {
            // The MIME type is worked out from fileType and fileExtension and passed to the
            // connection factory.
            val fileType = FileExtensionUtils.getFileMIMEType(fileType, fileExtension)
            val connection = if (!externalShareCookie.isNullOrEmpty()) {
                ZDocsAPIs.getInstance().getConnectionForExternalShare(
                    downloadURL,
                    requestMethod, externalShareCookie, fileType,
                    isDownloadServer, userEncryptID, userSecretID
                )
            } else {
                // oAuthToken reports its own failure and returns null. A missing token therefore
                // makes this method return null without a second error callback.
                val token = oAuthToken()
                token?.let {
                    ZDocsAPIs.getInstance().getOAuthConnection(
                        downloadURL, requestMethod,
                        it, fileType, isDownloadServer, projectAuthId, userEncryptID, userSecretID
                    )
                }
            }
            // A null connection yields null with no callback. downloadFile catches its own
            // exceptions, so the catch below only sees failures from building the connection.
            connection?.let { downloadFile(it, context) }
        } catch (e: Exception) {
            callbacks?.onProgressUpdate(0f, 0f, -1, true)
            error?.onError("${e.javaClass.simpleName}:${e.localizedMessage}")
            log("download Exception: ${e.localizedMessage}", 3)
            null
        }
    }

    /**
     * Same flow as download, with two differences. The share path always requests
     * "application/pdf". The OAuth path uses getWriterConnection, which receives no MIME type or
     * user IDs.
     */
    suspend fun downloadWriter(context: Context): File? = withContext(Dispatchers.IO) {
        try {
            val connection = if (!externalShareCookie.isNullOrEmpty()) {
                ZDocsAPIs.getInstance().getConnectionForExternalShare(
                    downloadURL,
                    requestMethod, externalShareCookie, "application/pdf",
                    isDownloadServer, userEncryptID, userSecretID
                )
            } else {
                val token = oAuthToken()
                token?.let {
                    ZDocsAPIs.getInstance()
                        .getWriterConnection(downloadURL, requestMethod, it, projectAuthId)
                }
            }
            connection?.let { downloadFile(it, context) }
        } catch (e: Exception) {
            callbacks?.onProgressUpdate(0f, 0f, -1, true)
            error?.onError("${e.javaClass.simpleName}:${e.localizedMessage}")
            log("downloadWriter Exception: ${e.localizedMessage}", 3)
            null
        }
    }

    /**
     * A null token is turned into a NullPointerException, so it is recorded as a non-fatal and
     * reported through the listeners like any other failure.
     */
    private suspend fun oAuthToken(): String? {
        return withContext(Dispatchers.IO) {
            try {
                WorkDriveApiHelper.getOAuthTokenAsAsync() ?: throw NullPointerException("OAuthToken NULL")
            } catch (e: Exception) {
                AppticsNonFatals.recordException(e)
                callbacks?.onProgressUpdate(0f, 0f, -1, true)
                error?.onError("${e.javaClass.simpleName}:${e.localizedMessage}")
                null
            }
        }
    }

    /**
     * Downloads the file and emits it through a [Single]
     * @param [Context] context for accessing the current activity and a [Context] must not be null
     * @return [Single] emitting the downloaded file
     */
    @Deprecated("Use download() instead", ReplaceWith("download(context)"))
    fun downloadURLConnection(context: Context): Single<File> {
        return rxSingle {
            // The !! turns a null result into a NullPointerException, so the Single fails. By then
            // the error listener has already been called.
            download(context)!!
        }
    }

    @Deprecated("Use downloadWriter() instead", ReplaceWith("downloadWriter(context)"))
    fun downloadWriterAsPDF(context: Context): Single<File> {
        return rxSingle {
            // Same null-to-error conversion as downloadURLConnection, wrapping downloadWriter.
            downloadWriter(context)!!
        }
    }

    /**
     * Downloads the file to the specified container
     * @param [context] context which holds the activity
     * @param [connection] keeps [HttpsURLConnection] for the actual downloading
     */
    private fun downloadFile(connection: HttpURLConnection, context: Context): File? {
        // The resolver comes from the application context, so it does not depend on the caller's
        // Context staying alive.
        val contentResolver = context.applicationContext.contentResolver
        // Plain substring test. For example, "/storage/emulated/0/Download/Reports" contains
        // "Download", so it takes the MediaStore route on Q and later.
        val downloadsFolderSelected = fileStoreLocation.contains(Environment.DIRECTORY_DOWNLOADS)
        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        var tempFile: File? = null
        var targetFilePath: File? = null
        var docFileOutputStream: OutputStream? = null
        var docFileUri: Uri? = null
        try {
            // Reading responseCode makes the connection send the request before contentLength is
            // read.
            log("downloadFile responseCode: ${connection.responseCode}")
            // contentLength is -1 when the server sends no length. That value goes to the space
            // check as is and makes percentage 0 below.
            val fileSize: Int = connection.contentLength
            log("downloadFile fileSize: $fileSize")
            if (!StorageUtil.isSpaceAvailableIn(context, fileStoreLocation, fileSize)) {
                AppticsEvents.addEvent(ZAEvents.GROUP_STORAGE.STORAGE_STORAGE_NOT_SUFFICIENT)
                log("downloadFile: fileSize = $fileSize, targetDirectory = $fileStoreLocation")
                throw Exception("Target directory has no sufficient space")
            }

            inputStream = BufferedInputStream(connection.inputStream, 5 * 1024)
            // Renaming happens before contentValues is built, so an extension changed by
            // filenameChanges also feeds the MIME_TYPE column.
            if (isOfflineDownload) {
                if (fileExtension.isNotEmpty())
                    filenameChanges(connection)
            }
            // The timestamped temporary name keeps unfinished data from ever carrying the final
            // name, and keeps two downloads into one folder from colliding unless they start in
            // the same millisecond.
            val targetFileName = "download-file-${System.currentTimeMillis()}.tmp"
            log("downloadFile Temp File Name: $targetFileName")
            val contentValues = ContentValues()
            // IS_PENDING 1 hides the new Downloads row from other apps until the copy finishes.
            // connection.date is in milliseconds, and it is divided by 1000 because these columns
            // hold seconds.
            if (downloadsFolderSelected && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                AppticsEvents.addEvent(ZAEvents.download.Download_As_Content_URI)
                contentValues.apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, targetFileName)
                    put(MediaStore.Downloads.IS_PENDING, 1)
                    put(MediaStore.Downloads.DATE_ADDED, connection.date / 1000)
                    put(MediaStore.Downloads.DATE_MODIFIED, connection.date / 1000)
                    if (fileExtension.isNotEmpty()) {
                        put(
                            MediaStore.Downloads.MIME_TYPE,
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                        )
                    }
                    put(MediaStore.Downloads.RELATIVE_PATH, StorageUtil.getDownloadLocation())
                }
                docFileUri = contentResolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            }
            log("downloadFile URI: $docFileUri")
            // This branch is the plain-file route. It is used below Q, for locations outside
            // Downloads, and when insert returned null. Only the last case is recorded as an
            // event.
            if (docFileUri?.path == null) {
                if (downloadsFolderSelected && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                    AppticsEvents.addEvent(ZAEvents.download.Download_Content_URI_NULL)
                }
                val targetDirectory = File(fileStoreLocation)
                // The directory is created only when missing. If creation fails, the download is
                // aborted here.
                if (targetDirectory.exists().not() && targetDirectory.mkdirs().not()) {
                    throw IOException("Not able to create target directory: ${targetDirectory.absolutePath}")
                }
                tempFile = File(fileStoreLocation, targetFileName)
                // Any older file with the same temporary name is removed. The finally block makes
                // sure an empty file exists either way before the stream opens it.
                try {
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                } catch (ignored: Exception) {
                    // a failed delete still leaves the file to be (re)created below
                } finally {
                    if (tempFile.exists().not()) {
                        tempFile.createNewFile()
                    }
                }
                docFileOutputStream = FileOutputStream(tempFile.absolutePath)
            } else {
                AppticsEvents.addEvent(ZAEvents.download.Download_As_Content_URI)
                docFileOutputStream =
                    docFileUri?.let { contentResolver.openOutputStream(it) }
            }
            outputStream = BufferedOutputStream(docFileOutputStream, 5 * 1024)
            val buf = ByteArray(5 * 1024)
            var currTime: Long
            var total: Long = 0
            var percentage: Int
            var lastSEnTime: Long = 0
            // The first chunk is read before the loop. Each pass writes it, reads the next chunk,
            // and then checks the stop flag. read returns -1 at end of stream, which ends the
            // loop.
            var len = inputStream.read(buf)
            var isCompleted = false
            while (len >= 0) {
                outputStream.write(buf, 0, len)
                total += len.toLong()
                len = inputStream.read(buf)
                if (stopDownload) {
                    connection.disconnect()
                    throw Exception("User Cancelled")
                }
                currTime = System.currentTimeMillis()
                // progress is reported at most once per second
                if (currTime - 1000 >= lastSEnTime) {
                    lastSEnTime = currTime
                    // total is a Long, so total*100 cannot overflow. For example, 2,560,000 bytes
                    // of 5,120,000 gives 50.
                    percentage = if (fileSize > 0) (total * 100 / fileSize).toInt() else 0
                    log("readSize => $total, fileSize => $fileSize, percentage => $percentage")
                    callbacks?.onProgressUpdate(
                        total.toFloat(),
                        fileSize.toFloat(),
                        percentage,
                        false
                    )
                }
            }
            // Reached only after end of stream. A cancelled or failed copy jumps to the catch
            // block with isCompleted still false.
            isCompleted = true
            outputStream.flush()
            // Publishes the MediaStore row: it clears IS_PENDING and swaps the temporary display
            // name for fileName, then resolves the row to a File for the caller.
            if (downloadsFolderSelected && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && docFileUri?.path != null) {
                contentValues.clear()
                contentValues.put(MediaStore.Downloads.IS_PENDING, 0)
                contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                contentResolver.update(docFileUri!!, contentValues, null, null)
                targetFilePath = StorageUtil.getLocalFile(contentResolver, docFileUri)
            } else {
                // The temporary file is renamed into place, and targetFilePath points at the final
                // name.
                targetFilePath = File(fileStoreLocation, fileName)
                tempFile?.renameTo(targetFilePath)
            }
            // Percentage -2 together with isCompleted true tells listeners the file now has its
            // final name.
            callbacks?.onProgressUpdate(total.toFloat(), fileSize.toFloat(), -2, isCompleted)
        } catch (e: Exception) {
            log("downloadFile ${e.javaClass.simpleName}:${e.localizedMessage}", 3)
            AppticsNonFatals.recordException(e)

            // Cleanup follows the route used for writing. A pending MediaStore row is moved to
            // trash. Otherwise tempFile is erased; it may still be null if the failure came before
            // it was created.
            if (downloadsFolderSelected && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && docFileUri?.path != null) {
                StorageUtil.moveToTrash(contentResolver, docFileUri!!)
            } else {
                StorageUtil.erase(tempFile)
            }
            callbacks?.onProgressUpdate(0f, 0f, -1, true)
            error?.onError("${e.javaClass.simpleName}:${e.localizedMessage}")
            // The method returns null after any failure, which download and downloadWriter pass on
            // to their callers.
            targetFilePath = null
        } finally {
            log("downloadFile finally ---", 1)
            inputStream?.closeResources()
            outputStream?.closeResources()
            docFileOutputStream?.closeResources()
            connection.disconnect()
        }
        log("downloadFile targetFilePath: ${targetFilePath?.absolutePath}")
        return targetFilePath
    }

    /**
     * For sketch, key, numbers and pages, the extension may be replaced by one taken from
     * Content-Disposition and is always appended. For example, "Deck" with a header extension
     * "zip" becomes "Deck.zip". For other types the extension is added only when fileName has
     * none, so "Budget" becomes "Budget.pdf" while "Budget.pdf" stays as it is.
     */
    private fun filenameChanges(connection: HttpURLConnection) {
        val aFileName = FilePathUtils.getExtensionFromName(fileName)
        if (fileExtension.equals("sketch", true) || fileExtension.equals("key", true) ||
            fileExtension.equals("numbers", true) || fileExtension.equals("pages", true)
        ) {
            val contentDisposition = connection.getHeaderField("Content-Disposition")
            val contentExtension = StringUtil.getContentDispositionFileExtension(contentDisposition)
            log("filenameChanges disposition: $contentDisposition, Extension: $contentExtension")
            if (contentExtension.isNotEmpty()) {
                fileExtension = contentExtension
            }
            if (fileExtension.isNotEmpty()) {
                fileName = "$fileName.$fileExtension"
            }
        } else {
            if (aFileName.isEmpty()) {
                fileName = "$fileName.$fileExtension"
            }
        }
    }

    private fun log(message: String, priority: Int = 1) {
    }
}
