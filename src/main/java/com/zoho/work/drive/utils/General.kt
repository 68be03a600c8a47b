/*
 * Gathers stateless helpers for screens and file handling: tablet detection, picking a file-info
 * field by numeric code, spinner defaults, building a breadcrumb of folder names with arrow icons,
 * resolving a content or file URI to a local path, lenient Gson parsing and choosing an avatar
 * colour from a name. The URI path flows from getUriFilePath through getDataColumn, which asks the
 * content resolver for the data column and, if that query throws, falls back to getNameFromURI for
 * a display name. The only shared state is the lazily built colour array, and errors are logged
 * through the private log helper rather than thrown.
 */
package com.zoho.work.drive.utils

import android.content.ContentUris
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.R
import com.zoho.work.drive.database.DbUtils
import com.zoho.work.drive.view.HeaderTextView
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.File
import java.util.Locale

object General {

    fun Fragment.isTablet(): Boolean {
        // True for the large and xlarge size buckets, since the masked size value grows with
        // screen size; normal and small screens give false.
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Returns an empty string when info or its attributes are null; 4004 and 4005 give the created
     * and modified times, and 4003 gives the modifier with no fallback.
     */
    fun getFileDate(info: FileInfo?, item: Int): String {
        // 4001/4002 fall back to the other user field when the preferred one is empty
        return when (item) {
            4004 -> info?.fileAttributes?.createdTime ?: ""
            4005 -> info?.fileAttributes?.modifiedTime ?: ""
            4003 -> info?.fileAttributes?.modifiedBy ?: ""
            4001 -> {
                info?.fileAttributes?.createdBy.orEmpty().ifEmpty { info?.fileAttributes?.modifiedBy.orEmpty() }
            }
            4002 -> {
                info?.fileAttributes?.modifiedBy.orEmpty().ifEmpty { info?.fileAttributes?.createdBy.orEmpty() }
            }
            else -> {
                // Any code not listed above yields createdBy without falling back to modifiedBy.
                info?.fileAttributes?.createdBy ?: ""
            }
        }
    }

    fun setSpinnerDefaultValue(list: List<String>, compareString: String?): Int {
        // indexOf gives -1 for a missing or null compareString, so the spinner starts at position
        // 0 in that case.
        return list.indexOf(compareString).coerceAtLeast(0)
    }

    /**
     * For ids ["a","b"] the text becomes the name for "a", four spaces whose last one is drawn as
     * the arrow icon, two more spaces, then the name for "b"; the last entry gets no separator,
     * and an empty list sets empty text but still shows the view.
     */
    fun setFolderNavigationView(context: Context?, folderNavigationList: List<String>, folderStructureTXT: HeaderTextView) {
        // Without a context no ImageSpan can be built, so the view is left untouched.
        if (context == null) return
        log("setFolderNavigationView() called with: folderNavigationList = $folderNavigationList, folderStructureTXT = $folderStructureTXT")
        val folderListSize = folderNavigationList.size
        val templateString = SpannableStringBuilder()
        folderNavigationList.forEachIndexed() { index, it ->
            templateString.append(DbUtils.getFolderNameFromDB(it))
            if (index != folderListSize - 1) {
                templateString.append("  ")
                templateString.append("  ")
                // The span covers only the final character appended so far, replacing that single
                // space with the arrow drawable.
                templateString.setSpan(
                    ImageSpan(context, R.drawable.new_ic_left_arrow),
                    templateString.length - 1, templateString.length, 0
                )
                templateString.append("  ")
            }
        }
        folderStructureTXT.setText(templateString)
        folderStructureTXT.visibility = View.VISIBLE

    }

    /**
     * Same breadcrumb layout as the HeaderTextView overload, for a plain TextView.
     */
    fun setFolderNavigationView(context: Context?, folderNavigationList: List<String>, folderStructureTXT: TextView) {
        if (context == null) return
        log("setFolderNavigationView() called with: folderNavigationList = $folderNavigationList, folderStructureTXT = $folderStructureTXT")
        val folderListSize = folderNavigationList.size
        val templateString = SpannableStringBuilder()
        folderNavigationList.forEachIndexed() { index, it ->
            templateString.append(DbUtils.getFolderNameFromDB(it))
            if (index != folderListSize - 1) {
                templateString.append("  ")
                templateString.append("  ")
                templateString.setSpan(
                    ImageSpan(context, R.drawable.new_ic_left_arrow),
                    templateString.length - 1, templateString.length, 0
                )
                templateString.append("  ")
            }
        }
        folderStructureTXT.setText(templateString)
        folderStructureTXT.visibility = View.VISIBLE
    }

    /**
     * Returns null when the URI matches no branch, the provider has no usable data column, or
     * anything throws; a path comes only from primary external storage ids, the data column, or a
     * file URI's own path.
     */
    fun getUriFilePath(context: Context, uri: Uri): String? {
        var contentUri = uri
        var filePath: String? = null
        try {
            if (DocumentsContract.isDocumentUri(context, contentUri)) {
                when {
                    isExternalStorageDocument(contentUri) -> {
                        val documentId = DocumentsContract.getDocumentId(contentUri).orEmpty()
                        // A document id such as "primary:Docs/a.pdf" maps to "Docs/a.pdf" under
                        // the external storage root; ids for other volumes give null.
                        val split = documentId.split(":")

                        val type = split.firstOrNull().orEmpty().lowercase(Locale.ROOT)
                        // Ids on other volumes, or without a colon, leave filePath null.
                        if ("primary" == type && split.size >= 2) {
                            filePath =
                                Environment.getExternalStorageDirectory().toString() + File.separator + split.getOrNull(
                                    1
                                )
                        }
                    }

                    isDownloadsDocument(contentUri) -> {
                        try {
                            contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                java.lang.Long.parseLong(
                                    DocumentsContract.getDocumentId(contentUri)
                                )
                            )
                        } catch (e: Exception) {
                            log("getUriFilePath contentUri Exception:$e", 3)
                        }

                        filePath = getDataColumn(context, contentUri, null, null)
                    }
                    isMediaDocument(contentUri) -> {
                        val documentId = DocumentsContract.getDocumentId(contentUri).orEmpty()
                        val split = documentId.split(":")

                        val type = split.firstOrNull()

                        // This local shadows the outer contentUri, so it stays null for types
                        // other than image, video and audio, and getDataColumn then returns null.
                        var contentUri: Uri? = null

                        when (type) {
                            "image" -> {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            }
                            "video" -> {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            }
                            "audio" -> {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }
                        }

                        val selection = "_id=?"
                        // With no part after the colon the args are null while the selection still
                        // holds a placeholder.
                        val selectionArgs = split.getOrNull(1)?.let { arrayOf(it) }

                        filePath = getDataColumn(context, contentUri, selection, selectionArgs)
                    }
                }
            } else if (contentUri.encodedAuthority.equals("com.zoho.writer.provider", true).not()) {
                when {
                    "content".equals(contentUri.scheme, ignoreCase = true) -> {
                        filePath = getDataColumn(context, contentUri, null, null)
                    }
                    "file".equals(contentUri.scheme, ignoreCase = true) -> {
                        filePath = contentUri.path
                    }
                }
            }

        } catch (e: Exception) {
            // The exception is reported as a non-fatal and filePath is returned as it stood,
            // normally null.
            log("getUriFilePath Exception:$e", 3)
            AppticsNonFatals.recordException(e)
        }

        return filePath
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * Returns null for a null URI, a null cursor, an empty result or a missing data column; only a
     * thrown query switches to getNameFromURI, whose result is a display name rather than a path.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        if (uri == null) return null

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)
                ?: return null

            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                return if (columnIndex >= 0) cursor.getString(columnIndex) else null
            }
        } catch (e: Exception) {
            log("getDataColumn Exception:$e", 3)
            return getNameFromURI(context, uri)
        } finally {
            // The finally block runs on every return inside try, so the cursor is handed to
            // closeResources on each exit.
            closeResources(cursor)
        }

        return null
    }

    private fun getNameFromURI(context: Context, contentUri: Uri?): String? {
        if (contentUri == null) return null

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(contentUri, arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE), null, null, null) ?: return null
            if (cursor.moveToFirst()) {
                // Index 0 is the display name because it is the first column in the projection.
                return cursor.getString(0)
            }
        } catch (e: Exception) {
            log("getNameFromURI Exception:$e", 3)
        } finally {
            closeResources(cursor)
        }

        return null
    }

    /**
     * A malformed response is swallowed and returns null, the same result a null response gives
     * from Gson.
     */
    fun <T> parseResponseUsingGSON(response: String?, targetClass: Class<T>): T? {
        return try {
            Gson().fromJson(response, targetClass)
        } catch (e: Exception) {
            null
        }
    }

    private val colorArray by lazy {
        arrayOf("#dc4242",
            "#4990e2",
            "#4ad4b6",
            "#da3549",
            "#d5783b",
            "#7d54d6",
            "#e259a6",
            "#50e3c2",
            "#db8d5a",
            "#cee14a")
    }

    fun avatarTextColorValue(displayName: String?): String {
        val size = displayName.orEmpty().length
        // The name length modulo 10 picks an entry, so "Anna" (4) gives "#d5783b" and a ten-letter
        // name wraps to index 0, "#dc4242"; the index always falls within the ten entries.
        val value = if (size == 0) null else colorArray.getOrNull(size % 10)

        // A null or empty name falls through to this fixed fallback string.
        return value ?: "2131100103"

    }

    /**
     * Level 1 is the default, while the exception paths pass 3; the tag is the object's simple
     * class name.
     */
    private fun log(message: String, logLevel: Int = 1) {
        Logger.print(message, javaClass.simpleName, logLevel)
    }
}
