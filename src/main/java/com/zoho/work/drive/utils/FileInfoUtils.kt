/*
 * Maps a FileInfo's fileAttributes (resource type, extension, icon class, type, thumbnail URL and
 * capabilities) to what the UI shows: a localized type label, a drawable id, a sized thumbnail
 * URL, and yes/no kind and permission checks. Every function reads fileAttributes through safe
 * calls, so a missing fileAttributes ends in the default branch, null or false. The call-form
 * functions only forward to the properties. imageDrawableResource and isPrintable keep their own
 * type lists, so adding a resource type means updating each list. Download checks combine the
 * file's canDownload capability with the device-management flag from ZFCMPreference.
 */
package com.zoho.work.drive.utils

import android.content.Context
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.workdrive.webservice.data.model.FileInfo

// Resource types: 1001 folder, 2001/2022/2032/2030 Zoho Writer, 2002 document, 2101 Zoho Sheet,
// 2102 spreadsheet, 2201 Zoho Show, 2202 presentation, 2501 image, 2502 video, 2503 audio,
// 2504 generic file, 2505 PDF, 2506 zip.

fun FileInfo.translationFileType(context: Context): String {
    // Uses plain let, not ?.let, so a null resource type still enters the when and ends in the
    // else branch.
    return fileAttributes?.resourceType.let {
        when (it) {
            ResourceTypes.FOLDER -> context.getString(R.string.folder)
            ResourceTypes.DOCUMENT_NATIVE,
            ResourceTypes.DOCUMENT_WRITER_FILLABLE, ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
            ResourceTypes.DOCUMENT_WRITER_SIGN -> context.getString(R.string.resource_type_zoho_writer)
            ResourceTypes.DOCUMENT_NON_NATIVE -> context.getString(R.string.fab_document)
            ResourceTypes.WORKBOOK_NATIVE -> context.getString(R.string.resource_type_zoho_sheet)
            ResourceTypes.WORKBOOK_NON_NATIVE -> context.getString(R.string.resource_type_spreadsheet)
            ResourceTypes.PRESENTATION_NATIVE -> context.getString(R.string.resource_type_zoho_show)
            ResourceTypes.PRESENTATION_NON_NATIVE -> context.getString(R.string.filter_presentation)
            ResourceTypes.IMAGE -> context.getString(R.string.resource_type_image)
            ResourceTypes.VIDEO -> context.getString(R.string.resource_type_video)
            ResourceTypes.AUDIO -> context.getString(R.string.filter_audio)
            ResourceTypes.UNKNOWN -> {
                // Compares the extension case-insensitively, so "M4B" or "Wma" is also labelled
                // audio even though the server gave no audio type.
                if (fileAttributes?.extn.orEmpty().lowercase() == "m4b" || fileAttributes?.extn.orEmpty().lowercase() == "wma") {
                    context.getString(R.string.filter_audio)
                } else {
                    context.getString(R.string.file)
                }
            }
            ResourceTypes.PDF -> context.getString(R.string.filter_pdf)
            ResourceTypes.ZIP -> context.getString(R.string.resource_type_zip)
            else -> if (fileAttributes?.type.equals("file".lowercase())) {
                context.getString(R.string.file)
            } else {
                fileAttributes?.type ?: ""
            }
        }
    }
}

/**
 * True only for the six native editor types, so converted or third-party documents, sheets and
 * presentations return false.
 */
val FileInfo.isZohoSuiteFile: Boolean
    get() = fileAttributes?.resourceType in setOf(
        ResourceTypes.DOCUMENT_NATIVE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
        ResourceTypes.DOCUMENT_WRITER_SIGN,
        ResourceTypes.WORKBOOK_NATIVE,
        ResourceTypes.PRESENTATION_NATIVE
    )

val FileInfo.isZohoWriterFile: Boolean
    get() = fileAttributes?.resourceType in setOf(
        ResourceTypes.DOCUMENT_NATIVE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
        ResourceTypes.DOCUMENT_WRITER_SIGN
    )

val FileInfo.isZohoSheetFile: Boolean get() = fileAttributes?.resourceType in setOf(ResourceTypes.WORKBOOK_NATIVE)

val FileInfo.isZohoShowFile: Boolean get() = fileAttributes?.resourceType in setOf(ResourceTypes.PRESENTATION_NATIVE)

/**
 * Unlike isZohoWriterFile, this also accepts non-native documents; isSheetFile and isShowFile
 * follow the same pattern for their kinds.
 */
val FileInfo.isWriterFile: Boolean
    get() = fileAttributes?.resourceType in setOf(
        ResourceTypes.DOCUMENT_NATIVE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE,
        ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
        ResourceTypes.DOCUMENT_WRITER_SIGN,
        ResourceTypes.DOCUMENT_NON_NATIVE
    )

val FileInfo.isSheetFile: Boolean
    get() = fileAttributes?.resourceType in setOf(
        ResourceTypes.WORKBOOK_NATIVE,
        ResourceTypes.WORKBOOK_NON_NATIVE
    )

val FileInfo.isShowFile: Boolean
    get() = fileAttributes?.resourceType in setOf(
        ResourceTypes.PRESENTATION_NATIVE,
        ResourceTypes.PRESENTATION_NON_NATIVE
    )

val FileInfo.isImageFile: Boolean get() = fileAttributes?.resourceType in setOf(ResourceTypes.IMAGE)

/**
 * Matches the raw extension exactly, so "EPUB" or a null extension gives false.
 */
val FileInfo.isEpubFile: Boolean get() = fileAttributes?.extn in setOf("epub")

val FileInfo.isVideoFile: Boolean get() = fileAttributes?.resourceType in setOf(ResourceTypes.VIDEO)

fun FileInfo.imageDrawableResource(isHighResolution: Boolean = false): Int {
    // Branches are tried top to bottom. The high-resolution flag only picks the _x variant of the
    // same icon.
    return when {
        fileAttributes?.resourceType in setOf(ResourceTypes.DOCUMENT_NATIVE, ResourceTypes.DOCUMENT_WRITER_FILLABLE, ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE, ResourceTypes.DOCUMENT_WRITER_SIGN) -> if (isHighResolution) {
            R.drawable.new_ic_zoho_writer_x
        } else {
            R.drawable.new_ic_zoho_writer
        }
        // iWork documents share the non-native icons. Within them, iconClass "unknownfile" falls
        // back to the unknown icon except for "dotx", which gets the Word icon.
        fileAttributes?.resourceType == ResourceTypes.DOCUMENT_NON_NATIVE || fileAttributes?.resourceType == ResourceTypes.DOCUMENT_IWORK -> when (fileAttributes?.iconClass) {
            "unknownfile" -> when (fileAttributes?.extn) {
                "dotx" -> if (isHighResolution) R.drawable.new_ic_word_document_x else R.drawable.new_ic_word_document
                else -> if (isHighResolution) R.drawable.ic_wd_unknown_file_x else R.drawable.ic_wd_unknown_file
            }
            "script" -> if (isHighResolution) R.drawable.ic_wd_developer_file_x else R.drawable.ic_wd_developer_file
            "text" -> if (isHighResolution) R.drawable.new_ic_text_x else R.drawable.new_ic_text
            else -> if (isHighResolution) R.drawable.new_ic_word_document_x else R.drawable.new_ic_word_document
        }
        fileAttributes?.resourceType == ResourceTypes.WORKBOOK_NATIVE -> if (isHighResolution) R.drawable.new_ic_zoho_sheet_x else R.drawable.new_ic_zoho_sheet
        fileAttributes?.resourceType == ResourceTypes.WORKBOOK_NON_NATIVE || fileAttributes?.resourceType == ResourceTypes.WORKBOOK_IWORK -> if (isHighResolution) R.drawable.new_ic_spreadsheet_x else R.drawable.new_ic_spreadsheet
        fileAttributes?.resourceType == ResourceTypes.PRESENTATION_NATIVE -> if (isHighResolution) R.drawable.new_ic_zoho_show_x else R.drawable.new_ic_zoho_show
        fileAttributes?.resourceType == ResourceTypes.PRESENTATION_NON_NATIVE || fileAttributes?.resourceType == ResourceTypes.PRESENTATION_IWORK -> if (isHighResolution) R.drawable.new_ic_presentation_x else R.drawable.new_ic_presentation
        // Folders have a single icon whatever isHighResolution is.
        fileAttributes?.resourceType == ResourceTypes.FOLDER -> R.drawable.new_ic_folder
        fileAttributes?.resourceType == ResourceTypes.IMAGE -> if (isHighResolution) R.drawable.new_ic_image_x else R.drawable.new_ic_image
        fileAttributes?.resourceType == ResourceTypes.VIDEO -> if (isHighResolution) R.drawable.new_ic_video_x else R.drawable.new_ic_video
        fileAttributes?.resourceType == ResourceTypes.AUDIO -> if (isHighResolution) R.drawable.new_ic_audio_x else R.drawable.new_ic_audio
        fileAttributes?.resourceType == ResourceTypes.PDF -> if (isHighResolution) R.drawable.new_ic_pdf_x else R.drawable.new_ic_pdf
        fileAttributes?.resourceType == ResourceTypes.ZIP -> if (isHighResolution) R.drawable.ic_wd_zip_x else R.drawable.ic_wd_zip
        else -> when (fileAttributes?.iconClass) {
            "script" -> if (isHighResolution) R.drawable.ic_wd_developer_file_x else R.drawable.ic_wd_developer_file
            "eml" -> if (isHighResolution) R.drawable.new_ic_mail_blue_x else R.drawable.new_ic_mail_blue
            "docs" -> if (isHighResolution) R.drawable.new_ic_word_document_x else R.drawable.new_ic_word_document
            else -> when (fileAttributes?.extn) {
                "m4b", "wma" -> if (isHighResolution) R.drawable.new_ic_audio_x else R.drawable.new_ic_audio
                "apk" -> if (isHighResolution) R.drawable.ic_wd_apk_x else R.drawable.ic_wd_apk
                else -> if (isHighResolution) R.drawable.ic_wd_unknown_file_x else R.drawable.ic_wd_unknown_file
            }
        }
    }
}

// size: 2 medium, 3 large, anything else small
fun FileInfo.fileThumbUrl(size: Int = 2): String? {
    // Returns null when there is no thumbnail URL, so callers fall back to imageDrawableResource.
    return if (fileAttributes?.thumbnailUrl.isNullOrEmpty()) {
        null
    } else {
        // Files of unknown type only get a thumbnail when the server marks their icon class as
        // "img".
        if (fileAttributes?.resourceType == ResourceTypes.UNKNOWN) {
            if (fileAttributes?.iconClass == "img") {
                // For example, size 3 with thumbnail URL "t" returns "t?size=l", and size 0
                // returns "t?size=s".
                fileAttributes?.thumbnailUrl.orEmpty() + when (size) {
                    2 -> "?size=m"
                    3 -> "?size=l"
                    else -> "?size=s"
                }
            } else {
                null
            }
        } else {
            fileAttributes?.thumbnailUrl.orEmpty() + when (size) {
                2 -> "?size=m"
                3 -> "?size=l"
                else -> "?size=s"
            }
        }
    }
}

/**
 * Requires canDownload to be exactly true (a null capability means false) and a type in the list.
 * Video, audio, zip, folders and iWork files are never printable.
 */
fun FileInfo.isPrintable(): Boolean {
    return if (fileAttributes?.capabilities?.canDownload == true) {
        fileAttributes?.resourceType in setOf(
            ResourceTypes.DOCUMENT_NATIVE,
            ResourceTypes.DOCUMENT_WRITER_FILLABLE,
            ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE,
            ResourceTypes.DOCUMENT_WRITER_SIGN,
            ResourceTypes.WORKBOOK_NATIVE,
            ResourceTypes.PRESENTATION_NATIVE,
            ResourceTypes.DOCUMENT_NON_NATIVE,
            ResourceTypes.WORKBOOK_NON_NATIVE,
            ResourceTypes.PDF,
            ResourceTypes.IMAGE
        )
    } else {
        false
    }
}

/** The kind checks above in the call form some callers write: fileInfo.isWriterFile(). */
@JvmName("isWriterFileOf")
fun FileInfo.isWriterFile(): Boolean = isWriterFile

@JvmName("isZohoWriterFileOf")
fun FileInfo.isZohoWriterFile(): Boolean = isZohoWriterFile

@JvmName("isSheetFileOf")
fun FileInfo.isSheetFile(): Boolean = isSheetFile

@JvmName("isZohoSheetFileOf")
fun FileInfo.isZohoSheetFile(): Boolean = isZohoSheetFile

@JvmName("isShowFileOf")
fun FileInfo.isShowFile(): Boolean = isShowFile

@JvmName("isZohoShowFileOf")
fun FileInfo.isZohoShowFile(): Boolean = isZohoShowFile

/** The same checks with the file as an argument: isWriterFile(fileInfo). */
@JvmName("isWriterFileFor")
fun isWriterFile(fileInfo: FileInfo): Boolean = fileInfo.isWriterFile

/**
 * Exact, case-sensitive match on the extension; "APK" or a null extension gives false.
 */
fun isExecutableFile(fileInfo: FileInfo): Boolean =
    fileInfo.fileAttributes?.extn in setOf(
        "aar",
        "apk",
        "dmg",
        "exe",
        "jar"
    )

/**
 * Accepts a null receiver and returns false for it. The device-management preference is read on
 * every call, so a policy change applies immediately.
 */
fun FileInfo?.canDownloadable(): Boolean =
    (this?.fileAttributes?.capabilities?.canDownload == true) && !ZFCMPreference.instance.mdmRestrictDownload
