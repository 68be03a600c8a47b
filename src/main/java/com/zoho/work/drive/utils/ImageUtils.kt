package com.zoho.work.drive.utils

import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.EmptySignature
import com.bumptech.glide.signature.ObjectKey
import com.zoho.work.drive.R
import com.zoho.workdrive.webservice.data.model.FileInfo

fun drawableThumbResourceByExtension(fileName: String?, isDefaultFolder: Boolean = false): Int {
    // The extension is lowercased first, so every case label below must be lowercase.
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    return when (extension) {
        "writer", "zw", "zwriter", "zfdoc" -> {
            R.drawable.new_ic_zoho_writer
        }
        "doc", "odt", "rtf", "docm", "docx", "dotx", "epub", "pages" -> {
            R.drawable.new_ic_word_document
        }
        "zsheet", "zohosheet" -> {
            R.drawable.new_ic_zoho_sheet
        }
        "spreadsheet", "spreadsheets", "csv", "ods", "sxc", "tsv", "xls",
        "xlsm", "xlsx", "sheet", "numbers" -> {
            R.drawable.new_ic_spreadsheet
        }
        "zohoshow", "zslides" -> {
            R.drawable.new_ic_zoho_show
        }
        "odp", "pot", "pps", "ppt", "potm", "potx", "ppsm", "pptm", "pptx", "key" -> {
            R.drawable.new_ic_presentation
        }
        "sketch", "bmp", "gif", "jpg", "png", "psd", "svg", "ttf", "heic", "jpeg", "webp", "ai" -> {
            R.drawable.new_ic_image
        }
        "3gp", "avi", "flv", "m4v", "mkv", "mp4", "mov", "mpg", "ogv", "vob", "wmv", "3gpp", "mpeg", "webm", "webmv", "3g2" -> {
            R.drawable.new_ic_video
        }
        "m4a", "m4b", "mp3", "oga", "ogg", "wav", "opus", "webma", "wma" -> {
            R.drawable.new_ic_audio
        }
        "pdf", "tiff" -> {
            R.drawable.new_ic_pdf
        }
        "eml","msg"->{
            R.drawable.new_ic_mail_blue
        }
        "folder" -> {
            R.drawable.new_ic_folder
        }
        else -> {
            when (extension) {
                "zip" -> {
                    R.drawable.ic_wd_zip
                }
                "txt" -> {
                    R.drawable.new_ic_text
                }
                "apk" -> {
                    R.drawable.ic_wd_apk
                }
                "DS_Store".lowercase()->{
                    R.drawable.ic_wd_unknown_file
                }
                else -> {
                    // Fallback order: developer file icon, then folder icon only when
                    // isDefaultFolder, else the unknown file icon.
                    return if (FileExtensionUtils.isDeveloperFiles(extension)) R.drawable.ic_wd_developer_file else if (isDefaultFolder) R.drawable.new_ic_folder else R.drawable.ic_wd_unknown_file
                }
            }
        }
    }
}

/**
 * Same extension set that maps to new_ic_image above.
 */
fun isValidImageByExtension(fileName: String): Boolean {
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    return extension in listOf("sketch", "ai", "bmp", "gif", "jpg", "png", "psd", "svg", "ttf", "heic", "jpeg", "webp")
}

fun FileInfo?.imageSignature(size: Int = 0): Key {
    val timeInMillis = this?.fileAttributes?.modifiedTimeInMillisecond ?: 0L
    val currentTimeInMillis = System.currentTimeMillis()
    val resourceId = this?.resourceId ?: ""
    // Files modified within the last minute get a fresh key so a stale cached image is not reused
    return if (currentTimeInMillis - 60000L < timeInMillis) {
        if (this?.fileAttributes?.isUploadFile == true) {
            // Recent uploads all share this one empty signature instead of a per-file key.
            EmptySignature.obtain()
        } else {
            ObjectKey(resourceId + currentTimeInMillis)
        }
    } else {
        // Plain string concatenation: "abc", 1700000000000 and 200 give "abc1700000000000200". A
        // null receiver gives "0" plus size.
        ObjectKey(resourceId + timeInMillis + size)
    }
}

/**
 * Same key rules as imageSignature.
 */
fun FileInfo?.imageCacheKey(size: Int = 0): Key {
    val timeInMillis = this?.fileAttributes?.modifiedTimeInMillisecond ?: 0L
    val currentTimeInMillis = System.currentTimeMillis()
    val resourceId = this?.resourceId ?: ""
    return if (currentTimeInMillis - 60000L < timeInMillis) {
        if (this?.fileAttributes?.isUploadFile == true) {
            EmptySignature.obtain()
        } else {
            ObjectKey(resourceId + currentTimeInMillis)
        }
    } else {
        ObjectKey(resourceId + timeInMillis + size)
    }
}

fun isExtensionGenerateThumb(fileName: String?): Boolean {
    val extension = FilePathUtils.getExtensionFromName(fileName).lowercase()
    // Image and video extensions plus pdf and tiff; audio and documents are left out.
    return extension in listOf("sketch", "ai", "3g2", "3gp", "avi", "bmp", "flv", "gif", "jpg", "m4v", "mkv", "mp4", "mov", "mpg", "ogv", "pdf", "png", "psd", "svg", "ttf", "vob", "wmv", "3gpp", "heic", "jpeg", "mpeg", "tiff", "webm", "webp", "webmv")
}
