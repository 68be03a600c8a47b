package com.zoho.work.drive.utils

import android.webkit.MimeTypeMap

object FilePathUtils {
    /**
     * Reserved characters become spaces, and trailing whitespace is trimmed; "a/b?" gives "a b".
     */
    fun getValidFileName(fileName: String?) = fileName?.replace("[/?:\"*|/\\\\<>]".toRegex(), " ")?.trimEnd() ?: ""

    fun getExtensionFromName(fileName: String?) = fileName?.substringAfterLast('.', "") ?: ""

    fun getNameWithoutExtension(fileName: String?) = fileName?.substringBeforeLast('.') ?: ""

    fun getTypeForName(name: String?): String {
        val fileExtension = getExtensionFromName(name)
        return if (fileExtension != "") MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "*/*" else "*/*"
    }
}
