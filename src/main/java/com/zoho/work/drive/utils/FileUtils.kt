package com.zoho.work.drive.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.utils.print.PrintUtils
import java.io.File

fun File.emailAsAttachment(activity: Activity) {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "text/plain"
    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(
            activity,
            "com.zoho.work.drive.fileprovider",
            this
        )
    } else {
        Uri.fromFile(this)
    }
    emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    activity.startActivity(
        Intent.createChooser(
            emailIntent,
            activity.getString(R.string.email_as_attachment_send_via)
        )
    )
}

/**
 * A resourceType outside the listed codes prints nothing; the default 2505 goes the PDF route.
 */
fun File.print(resourceType: Int = ResourceTypes.PDF, activity: Activity) {
    // Document resource types are printed as PDF, image resource type as image
    when (resourceType) {
        ResourceTypes.DOCUMENT_NATIVE,
        ResourceTypes.DOCUMENT_NON_NATIVE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE,
        ResourceTypes.DOCUMENT_WRITER_SIGN,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
        ResourceTypes.WORKBOOK_NATIVE,
        ResourceTypes.WORKBOOK_NON_NATIVE,
        ResourceTypes.PRESENTATION_NATIVE,
        ResourceTypes.PRESENTATION_NON_NATIVE,
        ResourceTypes.PDF -> {
            PrintUtils.printPdf(this, activity)
        }
        ResourceTypes.IMAGE -> {
            PrintUtils.printImage(this, activity)
        }
    }
}

/** The same print, for callers that hand the file in first. */
@JvmName("printFile")
fun print(file: File, resourceType: Int, activity: Activity) = file.print(resourceType, activity)

private const val VALID_FAT_FILE_NAME_REGEX = "[/?:\"*|/\\\\<>]"

/**
 * Above Android Q, each of / ? : " * | \ < > becomes a space; then the result is trimmed and one
 * trailing dot is dropped. Example: " a:b. " gives "a b". Null gives "".
 */
fun getValidFilePathName(fileName: String?): String {
    val validFileName =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) fileName.orEmpty()
            .replace(VALID_FAT_FILE_NAME_REGEX.toRegex(), " ") else fileName.orEmpty()

    return validFileName.trim().removeSuffix(".")
}

/**
 * Method to extract extension from file name
 *
 * @param name file name
 * @return extension extracted from file name
 */
fun getExtensionFromFileName(name: String?): String {
    // Only the part after the last dot is returned: "archive.tar.gz" gives "gz"; a name without a
    // dot, or null, gives "".
    return (name.orEmpty()).substringAfterLast('.', "")
}

/**
 * Method to get file name without extension from input string
 *
 * @param name String to be processed
 * @return file name without extension
 */
fun getFileNameWithOutExtension(name: String?): String {
    // Only the last extension is removed: "archive.tar.gz" gives "archive.tar". A name without a
    // dot comes back unchanged.
    if ((name.orEmpty()).contains(".")) {
        return (name.orEmpty()).substringBeforeLast('.', "")
    }
    return (name.orEmpty())
}
