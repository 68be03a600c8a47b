/*
 * Resolves, creates and clears the app's on-device folders, and finds cached copies of remote
 * files. Almost every path hangs off getWorkDriveStoragePath, and the Scribble Document, Scan
 * Document, Recordings, Uploads and per-resource preview folders under it are made on demand
 * before a file path is handed out. create() always erases before creating, so callers get a fresh
 * empty file or folder. getLocalFile(FileInfo) rebuilds a cache path from resource id and modified
 * time and tries several extensions. Most failures are logged and swallowed, so callers get a
 * path, false or null rather than an exception.
 */
package com.zoho.work.drive.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.format.DateFormat
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.Constants
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

object StorageUtil {

    /**
     * Folder names below the storage root; LOCATION_DOCS_ROOT is used both at the external storage
     * root and under Downloads.
     */
    private const val LOCATION_DOCS_ROOT = "Zoho WorkDrive"
    private const val LOCATION_WORK_DRIVE_FILES = "WorkDrive Files"
    private const val LOCATION_SCAN_DOCUMENT = "Scan Document"
    private const val LOCATION_SCRIBBLE_DOCUMENT = "Scribble Document"
    private const val LOCATION_RECORDING = "Recordings"
    private const val LOCATION_UPLOAD = "Uploads"

    /**
     * Read on first access and reused by every member that needs a context.
     */
    private val context: WorkDriveApplication by lazy { WorkDriveApplication.context }

    fun getWorkDriveStoragePath(): File {
        // From Android 10 the app-specific documents directory is used
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10+ only the first entry of getExternalFilesDirs is used, and filesDir is
            // used when that array is empty.
            var file :File ?= null
            var appSpecificExternalDirs = context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)
            if (appSpecificExternalDirs.isNotEmpty()) {
                file = context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS).firstOrNull()
            } else {
                file = context.filesDir
            }
            // If the first entry is null, file stays null and control falls through to the legacy
            // path below, even on Android 10+.
            file?.let {
                log("workDriveStoragePath:${it.absolutePath}")
                return it
            }
        }
        // The result of mkdirs is not checked, so the returned folder may not exist.
        val sdCard = Environment.getExternalStorageDirectory()
        val dir = File(sdCard, "$LOCATION_DOCS_ROOT")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        log("workDriveStoragePath sdCard:${sdCard.absolutePath}")
        log("workDriveStoragePath dir:${dir.absolutePath}")
        return dir
    }

    /**
     * Returns the absolute path of Downloads/$LOCATION_DOCS_ROOT, trying to create it when missing.
     */
    fun getDownloadPath(): String {
        // Absolute form, e.g. "<Downloads>/Zoho WorkDrive"; the string is returned even when
        // creating the folder failed, and that failure is only logged.
        val storageDirectory = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}${File.separator}$LOCATION_DOCS_ROOT"
        val docsRoot = File(storageDirectory)
        try {
            if (!docsRoot.exists() && !docsRoot.mkdirs()) {
                throw IOException("not able to create target directory: ${docsRoot.absolutePath}")
            }
        } catch (e: Exception) {
            log("getDownloadPath Exception:$e",3)
        }
        log("getDownloadPath:${storageDirectory}",1)
        return storageDirectory
    }

    /**
     * returns downloads/$LOCATION_DOCS_ROOT
     */
    fun getDownloadLocation(): String {
        // A relative path starting at the Downloads name, not an absolute one like
        // getDownloadPath.
        return "${Environment.DIRECTORY_DOWNLOADS}${File.separator}$LOCATION_DOCS_ROOT"
    }

    /**
     * Records an analytics event when the offline files folder is missing on scoped storage.
     */
    fun offlineFolderCheckForScopedStorage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This only checks for the folder and records the event; nothing here creates it.
            var fileDir = File(getWorkDriveStoragePath(),LOCATION_WORK_DRIVE_FILES)
            try {
                if (!fileDir.exists()){
                    AppticsEvents.addEvent(ZAEvents.GROUP_STORAGE.OFFLINE_MIGRATION_REQUIRED)
                }
            } catch (e: Exception) {
                log("getDownloadPath Exception:$e",3)
            }
        }
    }

    /**
     * Reads the DATA column of the first row. If the query returns null, the column is null or the
     * cursor is empty (isNull then throws and is caught), the Downloads folder path from
     * getDownloadPath is returned instead, so the result may be a directory.
     */
    fun getLocalFile(resolver: ContentResolver, contentUri: Uri): File {
        var absolutePath: String? = null
        try {
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            resolver.query(contentUri, projection, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                absolutePath = if (!cursor.isNull(0)) cursor.getString(0) else null
                cursor.close()
            }
        } catch (e: Exception) { }
        return File(absolutePath ?: StorageUtil.getDownloadPath())
    }

    /**
     * On Android 11+ the row is marked trashed and renamed to ".trash_<millis>" before deletion;
     * below that it is only renamed, then deleted. A delete count of zero is only logged.
     */
    fun moveToTrash(resolver: ContentResolver, uri: Uri) {
        try{
            // Android 11+ (API 30): set IS_TRASHED = 1
            val values = ContentValues().apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    put(MediaStore.MediaColumns.IS_TRASHED, 1)
                }
                put(MediaStore.MediaColumns.DISPLAY_NAME, ".trash_${System.currentTimeMillis()}")
            }
            resolver.update(uri, values, null, null)
            val deleted = resolver.delete(uri, null, null)
            log("File " + (if (deleted > 0) "deleted" else "not deleted"),1)
        } catch (e : java.lang.Exception){
            log("deleteLocalFile Exception:$e",3)
        }
    }

    /**
     * Anything already at the path is erased first, so the result is always new and empty. The
     * result is null when file is null and false on an exception. mkdir needs the parent folder to
     * exist already.
     */
    fun create(file: File?, isFolder: Boolean = false): Boolean? {
        var status: Boolean? = null
        try {
            erase(file)
            status = if (isFolder) file?.mkdir() else file?.createNewFile()
        } catch (e: Exception) {
            log(e.localizedMessage ?: "")
            status = false
        }
        return status
    }

    /**
     * deleteRecursively removes a folder and its contents or a single file; the delete in finally
     * is a second attempt at the top entry. A null file is a no-op.
     */
    fun erase(file: File?) {
        file ?: return

        try {
            file.deleteRecursively()
        } catch (e: Exception) {
            log("erase Exception:$e",3)
        } finally {
            try {
                file.delete()
            } catch (e: Exception) {
                log("erase Exception:$e",3)
            }
        }
    }

    /**
     * The early return matters: with an empty id the path resolves to the whole WorkDrive Files
     * folder, and every cached version of every resource would be erased.
     */
    fun eraseBy(resourceID: String?) {
        if (resourceID.isNullOrEmpty()) return

        // Removes every modified-time version cached for this resource.
        erase(File(getWorkDriveStoragePath(), "$LOCATION_WORK_DRIVE_FILES${File.separator}$resourceID"))
    }

    /**
     * Deletes the entire storage root, including scans, scribbles, recordings and uploads, and the
     * root folder itself.
     */
    fun eraseAll() {
        val id = getWorkDriveStoragePath()
        if (!id.exists()) return

        log("deleteTeamDriveFolders() called with: file = ${id.absolutePath}")
        erase(id)
    }

    /**
     * The comparison is strictly greater in both branches. On Android 10+ getAllocatableBytes also
     * counts space the system can free. Below that, 4096-byte blocks × 1000 available = 4,096,000
     * bytes, which passes for a requiredFileSize of 4,000,000. getUuidForPath can throw
     * IOException for a path it cannot map.
     */
    @Throws(IOException::class)
    fun isSpaceAvailableIn(context: Context, filePath: String, requiredFileSize: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val storageManager = context.getSystemService(StorageManager::class.java)
            val uuid = storageManager.getUuidForPath(File(filePath))

            if (storageManager.getAllocatableBytes(uuid) > requiredFileSize)
                return true
        } else {
            val stat = StatFs(filePath)
            if ((stat.blockSizeLong * stat.availableBlocksLong).toFloat() > requiredFileSize)
                return true
        }

        return false
    }

    /**
     * The path is returned even if creation failed; the failure is only logged.
     */
    private fun getSketchPath(): String {
        val scribblePath = File(getWorkDriveStoragePath(), LOCATION_SCRIBBLE_DOCUMENT)
        try {
            if (!scribblePath.exists() && !scribblePath.mkdirs()) {
                throw IOException("not able to create target directory: ${scribblePath.absolutePath}")
            }
        } catch (e: Exception) {
            log("getSketchPath Exception:$e",3)
        }
        return scribblePath.absolutePath
    }

    fun getFileForSketch(): File {
        val sketchPath = getSketchPath()
        // "HH" is a 24-hour field and there is no year, so 14:05:09 on 3 March gives
        // "03_03_14_05_09" every year. create() then erases the earlier file of that name.
        val timeStamp = DateFormat.format("dd_MM_HH_mm_ss", Date()) as String
        val targetFileName = "Scribble_$timeStamp.jpg"
        val targetFile = File(sketchPath, targetFileName)
        create(targetFile)
        return targetFile
    }

    /**
     * Only IOException is caught here, so other exceptions from exists or mkdirs reach the caller.
     */
    fun getScanDocumentDirectory(): File {
        val scanDocumentDirectory = File(getWorkDriveStoragePath(), LOCATION_SCAN_DOCUMENT)
        try {
            if (!scanDocumentDirectory.exists() && !scanDocumentDirectory.mkdirs()) {
                throw IOException("not able to create target directory: ${scanDocumentDirectory.absolutePath}")
            }
        } catch (e: IOException) {
            log("scanDocumentDirectory Exception:$e",3)
        }
        return scanDocumentDirectory
    }

    private fun getAudioRecordingsDirectory(): File {
        val audioRecordingsDirectory = File(getWorkDriveStoragePath(), LOCATION_RECORDING)
        try {
            if (!audioRecordingsDirectory.exists() && !audioRecordingsDirectory.mkdirs()) {
                throw IOException("not able to create target directory: ${audioRecordingsDirectory.absolutePath}")
            }
        } catch (e: Exception) {
            log("audioRecordingsDirectory Exception:$e",3)
        }
        return audioRecordingsDirectory
    }

    /**
     * Same second-level timestamp scheme as scribbles. A second recording in the same second gets
     * the same name, and create() replaces the first one.
     */
    fun getFileForRecording(): File {
        val audioRecordingsDirectory = getAudioRecordingsDirectory()
        val timeStamp = DateFormat.format("dd_MM_HH_mm_ss", Date()) as String
        val targetFileName = "Recording_$timeStamp.mp3"
        val targetFile = File(audioRecordingsDirectory, targetFileName)
        create(targetFile)
        return targetFile
    }

    /**
     * Also the target folder of writeURIStreamToFile.
     */
    fun getUploadDirectory(): File {
        val uploadDirectory = File(getWorkDriveStoragePath(), LOCATION_UPLOAD)
        try {
            if (!uploadDirectory.exists() && !uploadDirectory.mkdirs()) {
                throw IOException("not able to create target directory: ${uploadDirectory.absolutePath}")
            }
        } catch (e: Exception) {
            log("uploadDirectory Exception:$e",3)
        }
        return uploadDirectory
    }

    /**
     * Same name scheme as recordings, so captures in the same second overwrite each other.
     */
    fun getFileForScanDocument(): File {
        val scanDocumentDirectory = getScanDocumentDirectory()
        val timeStamp = DateFormat.format("dd_MM_HH_mm_ss", Date()) as String
        val targetFileName = "Captured_$timeStamp.jpg"
        val targetFile = File(scanDocumentDirectory, targetFileName)
        create(targetFile)
        return targetFile
    }

    /**
     * Only direct child folders with no entries are removed. Files at the top level are kept, and
     * so is a folder whose only content is an empty folder.
     */
    fun deleteEmptyUploadFolders() {
        (getUploadDirectory().listFiles() ?: emptyArray())
            .asSequence()
            .filter { it.isDirectory && (it.listFiles() ?: emptyArray()).isEmpty() }
            .forEach(::erase)
    }

    /**
     * Every folder segment is created with mkdirs. A fileName itself is not created.
     */
    fun getFileForPreview(resourceID: String, modifiedTime: Long?, fileName: String? = ""): File {
        // Layout is <root>/WorkDrive Files/<id>/<modifiedTime or 0>[/<fileName>]. For example id
        // "abc", time 1700 and name "a.txt" give ".../abc/1700/a.txt", and ".../abc/1700" is
        // created.
        val nextPath = getWorkDriveStoragePath()
        var locationFilePreview = "$LOCATION_WORK_DRIVE_FILES${File.separator}$resourceID"
        locationFilePreview += "${File.separator}${modifiedTime?:0L}"
        if (!fileName.isNullOrEmpty())
            locationFilePreview += "${File.separator}$fileName"
        val file = File(nextPath, locationFilePreview)
        try {
            // Without a fileName the returned File is itself the created directory.
            val dir = if (fileName.isNullOrEmpty()) file else (file.parentFile ?: file)
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw IOException("not able to create target directory: ${dir.absolutePath}")
                }
            }
        } catch (e: Exception) {
            log("getFilePreviewPath Exception:$e")
        }
        return file
    }

    /**
     * Handles logic to build absolute path to the resource depending on files type.
     */
    fun getLocalFile(fileInfo: FileInfo, downloadType: Int = Constants.DownloadTypes.PREVIEW): File? {
        // Without a name no path can be formed, so null is returned at once.
        if (fileInfo.fileAttributes?.name == null) return null
        // Same folder layout as getFileForPreview, with 0 when the modified time is null.
        val path = "${getWorkDriveStoragePath().absolutePath}${File.separator}${LOCATION_WORK_DRIVE_FILES}${File.separator}${fileInfo.resourceId}${File.separator}${fileInfo.fileAttributes?.modifiedTimeInMillisecond ?: 0L}"
        val fileName = FilePathUtils.getValidFileName(fileInfo.fileAttributes?.name)
        val fileNameWithoutExtension = fileName.run(FilePathUtils::getNameWithoutExtension)
        // Printable Writer, Sheet or Show files requested for print are expected as PDF; otherwise
        // the name's own extension is kept.
        val extension = when {
            downloadType == Constants.DownloadTypes.PRINT
            && fileInfo.isPrintable()
            && (fileInfo.isWriterFile() || fileInfo.isSheetFile() || fileInfo.isShowFile()) -> "pdf"
            else -> fileName.run(FilePathUtils::getExtensionFromName)
        }
        // A name with no extension is used bare, without a trailing dot.
        val finalExtension = extension.takeIf { it.isNotEmpty() }?.let { "$fileNameWithoutExtension.$it" } ?: fileNameWithoutExtension

        val file = File(path, finalExtension)

        return when {
            // isAvailable needs an existing, non-empty regular file, so an empty placeholder or a
            // folder does not count.
            file.isAvailable() -> file
            else -> {
                // The second guess for previews: Zoho Writer as pdf, Sheet as xlsx, Show as pptx.
                // For example a Writer file "Plan" becomes "Plan.pdf".
                val ext = if (downloadType == Constants.DownloadTypes.PREVIEW) {
                    when {
                        fileInfo.isZohoWriterFile() -> "pdf"
                        fileInfo.isZohoSheetFile() -> "xlsx"
                        fileInfo.isZohoShowFile() -> "pptx"
                        else -> when (fileName.run(FilePathUtils::getExtensionFromName)) {
                            // mail and TIFF files are cached as PDF
                            "eml", "msg", "tif", "tiff" -> "pdf"
                            else -> fileName.run(FilePathUtils::getExtensionFromName)
                        }
                    }
                } else {
                    extension
                }
                // With an empty extension the sanitized file name is used as is.
                val fileWithExtension = ext.takeIf { it.isNotEmpty() }?.let { "$fileNameWithoutExtension.$it" } ?: fileName
                val fileExt = File(path, fileWithExtension)
                when {
                    fileExt.isAvailable() -> fileExt
                    else -> when {
                        // When online, null is returned so the caller fetches the file again.
                        // Offline, the same name is tried in the Downloads folder.
                        NetworkUtil.isOnline() -> null
                        else -> File(getDownloadPath(), fileWithExtension).takeIf { it.isAvailable() }
                    }
                }
            }
        }
    }

    private fun File.isAvailable() = exists() && length() > 0 && !isDirectory

    /**
     * The target name comes from the argument or else the provider's display name. If neither
     * exists, or the stream cannot be opened, null is returned before anything is written.
     */
    fun writeURIStreamToFile(fileURI: Uri?, fileName: String? = null): File? {
        if (fileURI == null)
            return null
        val displayName = fileName ?: displayNameFromContentUri(fileURI) ?: return null
        val inputStream = try {
            context.contentResolver?.openInputStream(fileURI) ?: return null
        } catch (e: FileNotFoundException) {
            log("writeURIStreamToFile openInputStream Exception: ${e}",3)
            return null
        }
        try {
            val uploadDirectory = getUploadDirectory()
            val file = File(uploadDirectory, displayName)
            // A display name such as "../x" resolves outside the upload folder after
            // canonicalization and is refused.
            if (!file.canonicalPath.startsWith(uploadDirectory.canonicalPath + File.separator)) {
                log("writeURIStreamToFile target outside upload directory: ${displayName}", 3)
                return null
            }
            // An existing file of that name is erased so the copy starts empty.
            if (file.exists()) {
                erase(file)
            }
            // An already buffered stream is used as is; otherwise it is wrapped with an 8192-byte
            // buffer.
            val fileBufferedInputStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8192)
            fileBufferedInputStream.use {
                FileOutputStream(file).use { output -> it.copyTo(output) }
            }
            return file
        } catch (e: Exception) {
            log("writeURIStreamToFile copyTo Exception: ${e}", 3)
            return null
        } finally {
            // The finally block runs on every exit from the try, including the refusal above, so
            // the input stream is passed to closeResources even when nothing was copied.
            inputStream.closeResources()
        }
    }

    private fun displayNameFromContentUri(uri: Uri?): String? {
        // Only content URIs carry OpenableColumns, so other schemes return null.
        if (uri == null || uri.scheme != "content") {
            return null
        }
        return context.contentResolver.query(uri,null,null,null,null)?.use {cursor ->
            cursor.moveToFirst()
            // Takes DISPLAY_NAME from the first row; a missing column yields null.
            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it > -1 }?.let {
                cursor.getString(it)
            }
        }.apply {
            // Logs the result, including null, before returning it.
            log("displayNameFromContentUri() returns ${this}")
        }
    }

    /**
     * Deletes the cache folder, including the folder itself. It returns true only if every entry
     * was removed.
     */
    fun deleteAppCache(): Boolean{
        val dir: File = context.cacheDir
        return dir.deleteRecursively()
    }

    /**
     * The tag is the object's simple class name; callers pass level 1 for info and 3 for failures.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
