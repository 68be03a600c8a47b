/*
 * Builds and parses local file names and paths: locating the newest downloaded copy of a resource,
 * cleaning names for the file system, splitting extensions and guessing MIME types.
 */
package com.zoho.work.drive.utils

import android.webkit.MimeTypeMap

object FilePathUtils {
    /**
     * The newest file that a download left under WorkDrive Files/<resourceId> (the folders
     * StorageUtil.getLocalFile builds), or "" when there is none.
     */
    fun getFilesFolderFilePath(resourceId: String): String {
        val context = com.zoho.workdrive.webservice.WorkDriveSdk.zWOAuthHelper.getContext()
        // Takes the first external Documents directory and falls back to internal filesDir when
        // there is none or the entry is null.
        val root = context.getExternalFilesDirs(android.os.Environment.DIRECTORY_DOCUMENTS).firstOrNull() ?: context.filesDir
        // The walk includes subfolders. A missing folder yields no files, so the result is "".
        return java.io.File(root, "WorkDrive Files${java.io.File.separator}$resourceId").walkTopDown()
            .filter { it.isFile }.maxByOrNull { it.lastModified() }?.absolutePath ?: ""
    }

    /**
     * Each of / ? : " * | \ < > becomes a space, then trailing whitespace is trimmed; for example,
     * "a:b?" becomes "a b".
     */
    fun getValidFileName(fileName: String?) = fileName?.replace("[/?:\"*|/\\\\<>]".toRegex(), " ")?.trimEnd() ?: ""

    /**
     * Returns the text after the last dot only, so "x.tar.gz" gives "gz" and a name without a dot
     * gives "".
     */
    fun getExtensionFromName(fileName: String?) = fileName?.substringAfterLast('.', "") ?: ""

    /**
     * A name without a dot is returned whole, while ".bashrc" gives "".
     */
    fun getNameWithoutExtension(fileName: String?) = fileName?.substringBeforeLast('.') ?: ""

    fun getTypeForName(name: String?): String {
        val fileExtension = getExtensionFromName(name)
        return if (fileExtension != "") MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "*/*" else "*/*"
    }
}
