/*
 * Fetches file details and previews for a shared link opened through an Intent, and renames files,
 * calling FileApiHandler on the IO dispatcher. Fetched results are cached through the file and
 * preview DB handlers, then passed to callbacks on the main thread. The link's URL feeds a chain
 * of lazy values: the full string gives a top-level domain, which gives the base URL that every
 * fetch except rename sends its request to. isApiRunning is a shared flag that each fetch sets
 * when it starts and clears when it succeeds or fails; rename leaves it alone.
 */
package com.zoho.work.drive.module.externalshare

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.PreviewInfoDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import java.util.HashMap

class ExternalShareViewModel(intent: Intent) : ViewModel() {

    /**
     * Both values fall back to an empty string when the Intent has no data URI, so the domain and
     * base URL lookups get "" rather than null.
     */
    val originalUrl by lazy { intent.data?.toString() ?: "" }
    val originalUrlPathSegments by lazy { intent.data?.lastPathSegment ?: "" }

    /**
     * Callers can also set this flag directly through setApiRunning.
     */
    var isApiRunning = false
        private set
    val topLevelDomain by lazy {
        WorkDriveURL.getTopLevelDomainFromURL(originalUrl)
    }
    val baseUrl by lazy {
        WorkDriveURL.getBaseURLForExternalShareURL(topLevelDomain)
    }

    /**
     * Matches only when user_id is the first query parameter, because the check looks for the
     * literal "?user_id="; "&user_id=" does not match.
     */
    val isShareOtpUrl by lazy { originalUrl.contains("?user_id=") }

    /**
     * Fetches one file using the caller's extra headers. success gets the FileInfo; error gets
     * null, or a (resource type, masked email) pair for the two masked-email error ids.
     */
    fun getFile(
        cookie: String?, fileID: String, headers: HashMap<String, String> = hashMapOf(),
        isRemove: Boolean = false,
        success: (FileInfo) -> Unit,
        error: (Pair<Int?, String>?) -> Unit = {},
    ) {
        // A real cookie is logged only as asterisks; it is printed only when it is null or empty.
        log("getFile() called with: cookie = ${if (cookie.isNullOrEmpty()) cookie else "****"}, fileID = $fileID, headers = $headers")
        // This removes the header from the caller's own map. Each call that uses the default gets
        // a new empty map.
        if (isRemove) {
            headers.remove("encrypted-email-id")
        }
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                isApiRunning = true
                FileApiHandler.getFileForExternalShare(
                    baseUrl,
                    cookie ?: "",
                    fileID,
                    headers.apply {
                        if (!cookie.isNullOrEmpty()) {
                            put("Cookie", cookie)
                        }
                    }
                ) ?: throw NullPointerException("Response is Null")
            }.onSuccess {
                isApiRunning = false
                val file = it.file
                // insertFiles launches on GlobalScope, so the DB write is not cancelled with the
                // ViewModel and may finish after success has run.
                file?.let { it1 -> insertFiles(listOf(it1)) }
                withContext(Dispatchers.Main) {
                    if (file != null)
                        success(file)
                    else
                        error(null)
                }
            }.onFailure {
                try {
                    // Only HTTP errors are examined. Any other throwable is rethrown into the
                    // catch below and ends as error(null).
                    if (it is HttpException) {
                        val errorBody = it.response()?.errorBody()?.string() ?: ""
                        // Takes the first entry of the body's "errors" array. A body that is not
                        // JSON makes JSONObject throw, and the catch turns that into error(null).
                        val errorObj: JSONObject? =
                            JSONObject(errorBody).optJSONArray("errors")?.optJSONObject(0)
                        log("getFile() onFailure called with: errorObj =${errorObj}", 3)

                        Toasty.debug(errorObj?.optString("title") ?: errorBody)
                        val errorID = errorObj?.optString("id") ?: ""
                        // Example: if the first error has id R957 and a non-empty meta
                        // masked_email_id, error gets Pair(resource_type, that id). resource_type
                        // becomes 0 when the key is missing, because optInt returns 0.
                        if (errorID == "R957" || errorID == "R958") {
                            val metaId = errorObj?.optJSONObject("meta")
                            val maskEmailId = metaId?.optString("masked_email_id") ?: ""
                            val resourceType = metaId?.optInt("resource_type")
                            if (maskEmailId.isNotEmpty()) {
                                withContext(Dispatchers.Main) {
                                    error(Pair(resourceType, maskEmailId))
                                }
                            } else {
                                throw it
                            }
                        } else {
                            throw it
                        }
                    } else {
                        throw it
                    }
                } catch (e: Exception) {
                    // Every rethrown case ends up here, so every failure except the masked-email
                    // case reports error(null).
                    withContext(Dispatchers.Main) {
                        error(null)
                    }
                } finally {
                    isApiRunning = false
                }
            }
        }
    }

    /**
     * On success the preview is stored in PreviewInfoDbHandler before the callback runs. On any
     * failure the callback gets null.
     */
    fun getFilePreviewForExternalShare(
        cookie: String?,
        fileID: String,
        callback: (PreviewInfo?) -> Unit
    ) {
        log("getFilePreviewForExternalShare() called with: cookie = ${if (cookie.isNullOrEmpty()) cookie else "****"}, fileID = $fileID")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                isApiRunning = true
                FileApiHandler.getFilePreviewForExternalShare(baseUrl, cookie ?: "", fileID)?.data
                    ?: throw NullPointerException("Response is Null")
            }.onSuccess {
                isApiRunning = false
                PreviewInfoDbHandler.insert(it)
                withContext(Dispatchers.Main) {
                    callback(it)
                }
            }.onFailure {
                isApiRunning = false
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /**
     * Works like getFile but sends no extra headers and saves the file with FileDbHandler.insert
     * on this same coroutine.
     */
    fun getFileForExternalShare(cookie: String?, fileID: String, callback: (FileInfo?) -> Unit) {
        log("getFileForExternalShare() called with: cookie = ${if (cookie.isNullOrEmpty()) cookie else "****"}, fileID = $fileID")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                isApiRunning = true
                FileApiHandler.getFileForExternalShare(baseUrl, cookie ?: "", fileID)?.file
                    ?: throw NullPointerException("Response is Null")
            }.onSuccess {
                isApiRunning = false
                // A null file throws inside runCatching, so the value here is never null and this
                // check always passes.
                if (it != null) {
                    FileDbHandler.insert(it)
                    withContext(Dispatchers.Main) {
                        callback(it)
                    }
                }
            }.onFailure {
                isApiRunning = false
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    fun getFilePreview(cookie: String?, fileID: String, callback: (PreviewInfo?) -> Unit) {
        log("getFilePreview() called with: cookie = ${if (cookie.isNullOrEmpty()) cookie else "****"}, fileID = $fileID")
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the cache first on IO, so a stored preview reaches the UI before any network
            // call.
            val localData = PreviewInfoDbHandler.getByResourceId(fileID)
            if (localData != null) {
                withContext(Dispatchers.Main) {
                    callback(localData)
                }
            }
            // Runs whether or not cached data exists. The callback can fire twice: first with the
            // cached value, then with the fresh one, or with null if the network fails.
            getFilePreviewForExternalShare(cookie, fileID, callback)
        }
    }

    fun insertFiles(list: List<FileInfo>) {
        log("insertFiles() called with: list = ${list.size}")
        GlobalScope.launch(Dispatchers.IO) {
            FileDbHandler.insertFiles(list)
        }
    }

    /**
     * Renames through the API without baseUrl or isApiRunning. On failure the message is the first
     * error's title, then the first failed event's description, then a fixed text; it is only
     * logged.
     */
    fun rename(
        resourceId: String,
        name: String,
        cookie: String = "",
        callback: (FileInfo?) -> Unit
    ) {
        log("rename() called with: resourceId = $resourceId, name = $name, cookie = ${if (cookie.isEmpty()) cookie else "****"}")
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                FileApiHandler.renameForExternalShare(cookie, resourceId, name).run {
                    this?.data
                        ?: throw Exception(
                            this?.errors?.firstOrNull()?.title ?: this?.meta?.failedEvents?.firstOrNull()?.errorDescription ?: "Something went wrong"
                        )
                }
            }.onSuccess {
                log("rename() succeed in Network and updated value is ${it.fileAttributes?.name}")
                // The callback runs before the local update, so callers see the new name even if
                // the DB step below fails.
                withContext(Dispatchers.Main) {
                    callback(it)
                }
                runCatching {
                    // Uses the requested name when the response carries no name.
                    FileDbHandler.updateFileName(it.resourceId, it.fileAttributes?.name ?: name)
                    FilesLoader.insertOrUpdateFilesObject(FilesLoader.convertFilesObject(it))
                }.onFailure { e ->
                    log("rename() failed in DB and throws $e")
                }
            }.onFailure { e ->
                log("rename() failed in Network and throws $e")
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    fun setApiRunning(isRunning: Boolean = true) {
        isApiRunning = isRunning
    }

    /**
     * The default level is 1; getFile's error parsing logs at level 3.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
