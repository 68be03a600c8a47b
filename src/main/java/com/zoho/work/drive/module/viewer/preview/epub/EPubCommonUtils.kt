/*
 * Gets a display name for an EPUB path and copies a content URI's data into a temporary file.
 * Content URIs are named through a content resolver query; other paths use the text after the last
 * separator. stream2file names its temp file with the single-argument getFileName.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.utils.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.io.IOUtils

object EPubCommonUtils {

    /**
     * Returns an empty string for an empty path or when any step throws.
     */
    fun getFileName(path: String): String {
        try {
            if (path.isNotEmpty()) {
                val fileUri = Uri.parse(path)
                if ((fileUri.scheme ?: "").contains("content")) {
                    val context: Context = WorkDriveApplication.context
                    return getFileName(context, fileUri, null, null)
                        ?: ""
                } else {
                    // For example, "/sdcard/books/a.epub" gives "a.epub"; with no separator
                    // lastIndexOf is -1, so the whole path is kept.
                    return path.substring(path.lastIndexOf(File.separator) + 1)
                }
            }
        } catch (exception: Exception) {
            Logger.print("getFileName Exception", exception, javaClass.simpleName)
        }
        return ""
    }

    fun getFileName(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        try {
            val cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
            cursor?.use {
                // Only the first row is read; an empty cursor falls through to null.
                if (it.moveToFirst()) {
                    val columnIdx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val fileName: String = it.getString(columnIdx)
                    // An empty display name is returned as null rather than as an empty string.
                    return if (fileName.isNotEmpty()) it.getString(columnIdx) else null
                }
            }
        } catch (exception: Exception) {
            Logger.print("getFileName Exception", exception, javaClass.simpleName)
        }
        return null
    }
    fun stream2file(
        filePath: String,
        extension: String
    ): File? {
        var tempFile: File? = null
        try {
            // File.createTempFile needs a prefix of at least three characters, so short names are
            // padded: "a" becomes "a__" and an empty name becomes "___".
            tempFile = File.createTempFile(getFileName(filePath).padEnd(3, '_'), extension)
            tempFile.deleteOnExit()
            // use closes both streams before the file is returned.
            FileOutputStream(tempFile).use { out ->
                WorkDriveApplication.context.contentResolver.openInputStream(Uri.parse(filePath)).use { input ->
                    IOUtils.copy(
                        input,
                        out
                    )
                }
            }
            return tempFile
        } catch (e: IOException) {
            // the temp file could not be created or written; no file is returned
            Logger.print("stream2file Exception", e, javaClass.simpleName)
            // Removes a partly written file so no incomplete copy is left behind.
            tempFile?.delete()
        }
        return null
    }

}
