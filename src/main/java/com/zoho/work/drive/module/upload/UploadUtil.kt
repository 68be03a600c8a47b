/*
 * Gathers stateless helpers that the upload flow calls on its own, so no call order or shared
 * state is involved. Name resolution for a picked Uri first reads a raw name from the file path or
 * the content provider, then passes it through the String overload, so every route ends at the
 * same time-based fallback. The endpoint helpers map a domain code to fixed URLs or server keys by
 * case-insensitive matching, with a default for null or unknown codes. The other helpers parse
 * JSON without throwing, make IDs, delete a stored upload copy and check where a path really lies.
 */
package com.zoho.work.drive.module.upload

import android.content.ContentResolver
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.text.TextUtils
import com.zoho.work.drive.R
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.model.UploadData
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.UUID
import org.json.JSONObject

object UploadUtil {
  const val UPLOAD_PROGRESS_API = "https://workdrive.zoho.com/uploadprogress"
  const val EXTERNAL_UPLOAD_PROGRESS_API = "https://workdrive.zohoexternal.com/uploadprogress"
  const val UPLOAD_PROGRESS_LOCAL_API = "https://workdrive.localzoho.com/uploadprogress"

  /**
   * Returns null when key is null or when JSONObject.getString throws, for example on a missing
   * key, so callers must handle null instead of catching.
   */
  fun getString(json: JSONObject, key: String?): String? {
    var jsonValue: String? = null
    if (key != null) {
      try {
        jsonValue = json.getString(key)
      } catch (e: Exception) {
      }
    }
    return jsonValue
  }

  fun getHashCode(uniqueId: String): Int {
    // String.hashCode is deterministic, so the same uniqueId always gives the same Int, but
    // distinct ids can collide within the 32-bit range.
    return "upload".plus(uniqueId).hashCode()
  }

  fun getRandomID(): String {
    // A UUID string has 36 characters, 4 of them dashes, so the result is 32 hex characters.
    return UUID.randomUUID().toString().replace("-", "")
  }

  fun getFileName(contentResolver: ContentResolver, uri: Uri?): String {
    // The placeholder "title" stays when the Uri is null, has another scheme, or the query returns
    // no row, and the String overload then treats it as missing.
    var fileName: String? = "title"
    uri?.let {
      val scheme = it.scheme
      // A null scheme makes both String?.equals checks false, so such a Uri keeps the placeholder.
      if (scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)) {
        fileName = it.lastPathSegment
      } else if (scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true)) {
        // Column 0 is DISPLAY_NAME by the projection order; use closes the cursor, and a null
        // cursor leaves the placeholder.
        contentResolver.query(it, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
          ?.use { dataCursor ->
            if (dataCursor.moveToFirst()) {
              // getString can return null here, which the fallback below also covers.
              fileName = dataCursor.getString(0)
            }
          }
      }
    }
    return getFileName(fileName)
  }

  // Falls back to a time-based name when no real file name is known
  fun getFileName(path: String?): String {
    var fileName: String? = path
    // Example: a null path or "Title" at 14:05 on the 9th gives "IMG-9-14-5"; the numbers are not
    // zero-padded.
    if (fileName == null || fileName.equals("title", ignoreCase = true)) {
      val date = Date(System.currentTimeMillis())
      fileName = "IMG-${date.date}-${date.hours}-${date.minutes}"
    }
    return fileName
  }

  fun deleteLocallyStoredUploadFiles(responseUploadDetailObject: UploadData?) {
    val filePath = responseUploadDetailObject?.filePath
    // A null UploadData or null path only logs; directories go through AppSnippet.deleteFolder,
    // existing plain files through File.delete, and any exception is logged, so callers never see
    // a failure.
    if (filePath != null) {
      try {
        val file = File(filePath)
        if (file.isDirectory) {
          AppSnippet.deleteFolder(file)
        } else if (file.exists()) {
          file.delete()
          Logger.print("----Check UploadUtil deleteLocallyStoredUploadFiles Exists Not Directory------", "", 3)
        }
      } catch (e: Exception) {
        Logger.print("----Check FilePathUtils deleteLocallyStoredFile  Exception------", "", 3)
      }
    } else {
      Logger.print("----Check UploadUtil deleteLocallyStoredUploadFiles NULL------", "", 3)
    }
  }

  fun isZohoWorkDriveAppFile(filePath: String?): Boolean {
    if (!TextUtils.isEmpty(filePath)) {
      val file = if (filePath != null) File(filePath) else null
      try {
        // canonicalPath resolves "..", relative parts and symlinks, so the prefix check judges the
        // real location; an IOException makes the method return false.
        val canonicalPath = file!!.canonicalPath
        val applicationDir = Environment.getDataDirectory().canonicalPath
        if (canonicalPath.startsWith(applicationDir)) {
          return true
        }
      } catch (e: IOException) {
        Logger.print("-----Check UploadUtil isZohoWorkDriveFile Exception:$e", "", 3)
      }
    }
    return false
  }

  fun getUploadRandomID(): String {
    // Same form as getRandomID: a random UUID without dashes.
    var oemSavedId: String? = UUID.randomUUID().toString()
    oemSavedId = oemSavedId?.replace("-", "")
    return oemSavedId!!
  }

  fun getUploadURL(baseDomain: String?, isShareOTP: Boolean): String {
    // The result depends only on baseDomain; null, "com" or any unmatched code falls to the same
    // endpoint as "us".
    return when {
      baseDomain.equals("CN", true) -> {
        "https://files.zohopublic.com.cn/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("AU", true) -> {
        "https://files.zohopublic.com.au/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("IN", true) -> {
        "https://files-accl.zohopublic.in/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("EU", true) -> {
        "https://files-accl.zohopublic.eu/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("us", true) -> {
        "https://files-accl.zohopublic.com/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("ca", true) -> {
        "https://ca1-files.zohopublic.ca/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("jp", true) -> {
        "https://files.zohoexternal.jp/WD-Chunk-Public/v2/stream/publicupload"
      }
      baseDomain.equals("sa", true) -> {
        "https://files.zohopublic.sa/WD-Chunk-Public/v2/stream/publicupload"
      }
      else -> {
        "https://files-accl.zohopublic.com/WD-Chunk-Public/v2/stream/publicupload"
      }
    }
  }

  fun getUploadServerKey(baseDomain: String?, isShareOTP: Boolean): String {
    // Only "EU" maps to "WD"; every other code, null included, gives "workdrive-public".
    return when {
      baseDomain.equals("CN", ignoreCase = true) -> {
        "workdrive-public"
      }
      baseDomain.equals("AU", ignoreCase = true) -> {
        "workdrive-public"
      }
      baseDomain.equals("IN", ignoreCase = true) -> {
        "workdrive-public"
      }
      baseDomain.equals("EU", ignoreCase = true) -> {
        "WD"
      }
      baseDomain?.equals("US", ignoreCase = true) == true -> {
        "workdrive-public"
      }
      else -> {
        "workdrive-public"
      }
    }
  }

  fun getUploadProgressURL(baseDomain: String?, isShareOTP: Boolean): String {
    return when {
      // Null or "com" skips the inner match and gets the same URL as "li" and unmatched codes;
      // only au, cn, eu and in have their own URL.
      baseDomain != null && !baseDomain.equals("com", ignoreCase = true) -> {
        when {
          baseDomain.equals("au", ignoreCase = true) -> {
            "https://workdrive.zohopublic.com.au/uploadprogress"
          }
          baseDomain.equals("cn", ignoreCase = true) -> {
            "https://workdrive.zohopublic.com.cn/uploadprogress"
          }
          baseDomain.equals("eu", ignoreCase = true) -> {
            "https://workdrive.zohopublic.eu/uploadprogress"
          }
          baseDomain.equals("in", ignoreCase = true) -> {
            "https://workdrive.zohopublic.in/uploadprogress"
          }
          baseDomain.equals("li", ignoreCase = true) -> {
            "https://workdrive.zohoexternal.com/uploadprogress"
          }
          else -> {
            "https://workdrive.zohoexternal.com/uploadprogress"
          }
        }
      }
      else -> {
        "https://workdrive.zohoexternal.com/uploadprogress"
      }
    }
  }

  fun getUploadProgressTransformURL(): String {
    // Uses the transformed form of the progress URL when transformedUrlFor returns one, otherwise
    // the constant itself.
    return IAMOAuthToken.transformedUrlFor(UPLOAD_PROGRESS_API) ?: UPLOAD_PROGRESS_API
  }

  fun getDownloadIcon(): Int {
    return R.drawable.new_ic_download_blue
  }

}
