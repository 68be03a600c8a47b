/*
 * Resolves a display name, byte size and timestamp for a file or content Uri, and grants this app
 * read access to a Uri. The name helpers read a file scheme Uri through java.io.File and a content
 * scheme Uri through the first row of a resolver query. Each exception is logged instead of
 * thrown. A missing or empty name falls back to a default title plus the day, hour and minute. One
 * of the two permission helpers also reports failure through a callback.
 */
package com.zoho.work.drive.utils

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.net.toFile
import com.zoho.work.drive.WorkDriveApplication
import java.util.Calendar
import java.util.Locale

/**
 * The scheme match ignores case. Any other scheme, a null uri or a null resolver skips both
 * branches and goes straight to the time-based fallback.
 */
fun ContentResolver?.getFileName(uri: Uri?, default: String = "File"): String{
    var result: String? = default
    try {
        if(uri?.scheme?.lowercase(Locale.ENGLISH) == "file")
            result = uri?.toFile()?.name
        else if (uri?.scheme?.lowercase(Locale.ENGLISH) == "content" && this != null && uri != null){
            var cursor: Cursor? = null
            try {
                cursor = this.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.Files.FileColumns.SIZE), null, null, null)
                if(cursor?.moveToFirst() == true){
                    // Only column 0, the display name, is read, and the queried size column is
                    // unused here. A null name leads to the fallback below.
                    result = if(cursor.isNull(0)) null else cursor.getString(0)
                }else
                    result = uri?.lastPathSegment
            } catch (e: Exception) {
                Logger.print("getFileName() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
            } finally {
                cursor?.close()
            }
        }
    } catch (e: Exception) {
        Logger.print("getFileName() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
    }
    if (result.isNullOrEmpty())
        result = timeBasedFileName(defaultTitle = default)
    return result!!
}

/**
 * Returns the name, the size in bytes and the time in milliseconds. The size stays 0 and the time
 * stays defaultTime when nothing is found or a lookup throws.
 */
fun ContentResolver?.getFileDetails(uri: Uri?, defaultTitle: String = "File", defaultTime: Long = System.currentTimeMillis()): Triple<String, Long, Long> {
    var result: String? = defaultTitle
    var size = 0L
    var time: Long = defaultTime

    try {
        if(uri?.scheme?.lowercase(Locale.ENGLISH) == "file") {
            val file = uri?.toFile()
            result = file?.name
            if (file == null) {
                result = uri?.lastPathSegment
            }else {
                try {
                    size = file.length()
                    time = file.lastModified()
                } catch (e: Exception) {
                    Logger.print("getFileDetails() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
                }
            }
        }else if (uri?.scheme?.lowercase(Locale.ENGLISH) == "content" && this != null && uri != null){
            var cursor: Cursor? = null
            try {
                cursor = this.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.Files.FileColumns.SIZE, MediaStore.Images.ImageColumns.DATE_TAKEN), null, null, null)
                if(cursor?.moveToFirst() == true){
                    result = if(cursor.isNull(0)) null else cursor.getString(0)
                    // Each column is checked on its own, so a row with a size but no DATE_TAKEN
                    // keeps defaultTime while still taking the size.
                    if(!cursor.isNull(1))
                        size = cursor.getLong(1)
                    if(!cursor.isNull(2))
                        time = cursor.getLong(2)
                }else
                    result = uri?.lastPathSegment
            } catch (e: Exception) {
                Logger.print("getFileDetails() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
            } finally {
                cursor?.close()
            }
        }
    } catch (e: Exception) {
        Logger.print("getFileDetails() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
    }

    if (result.isNullOrEmpty())
        // The fallback uses the resolved time, so the name carries the file's modified time or
        // date taken rather than the current time.
        result = timeBasedFileName(time, defaultTitle)

    return Triple(result!!, size, time)
}

private fun timeBasedFileName(time: Long = System.currentTimeMillis(), defaultTitle: String = "File") : String{
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    // For example, the default "File" at day 5, 14:07 gives "File-5-14-7", because the fields are
    // not zero-padded.
    return "$defaultTitle-${calendar.get(Calendar.DAY_OF_MONTH)}-${calendar.get(Calendar.HOUR_OF_DAY)}-${calendar.get(Calendar.MINUTE)}"
}

fun grantPermissionToUri(uri: Uri, flags: Int? = null) {
    try {
        WorkDriveApplication.context.grantUriPermission(WorkDriveApplication.context.packageName, uri, flags
            ?: Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The persisted grant always asks for read access whatever flags were passed. If the Uri
        // offers no persistable permission this call throws and the exception is logged, after the
        // first grant has already been made.
        WorkDriveApplication.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } catch (e: Exception){
        Logger.print("grantPermissionToUri() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
    }
}

fun grantPermissionToUri(uri: Uri, flags: Int? = null, grantPermissionFails: (fails: Boolean)->Unit) {
    var fails = true
    try {
        WorkDriveApplication.context.grantUriPermission(WorkDriveApplication.context.packageName, uri, flags
            ?: Intent.FLAG_GRANT_READ_URI_PERMISSION);
        WorkDriveApplication.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fails = false
    } catch (e: Exception){
        Logger.print("grantPermissionToUri() Exception: $e", tag = "ContentResolverUtils", priority = Log.DEBUG)
    }
    // The callback runs exactly once, with true if either grant call threw.
    grantPermissionFails.invoke(fails)
}
