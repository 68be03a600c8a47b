/*
 * Resolves the file or preview a deep link points to, for a screen that holds this view model. The
 * lazy URL properties read the launching intent's data once, on first access. getFile and
 * getFilePreview share one path on the IO dispatcher: read the local database, fall back to the
 * API, then call back on the main thread. A value found in either place is written back to its
 * database.
 */
package com.zoho.work.drive.module.deeplink

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.PreviewInfoDbHandler
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the launching intent only so the lazy properties can read its data later.
 */
class DeepLinkViewModel(intent: Intent) : ViewModel() {

    // Rewrites Zoho One team drive links to the matching WorkDrive host, keeping the "/home/..." path
    val originalUrl by lazy {
        // A null intent.data becomes the text "null", which matches no branch and is returned
        // unchanged.
        val url = intent.data.toString()

        when {
            url.startsWith("https://one.zoho.com/zohoone/") -> {
                if (url.contains("/home/cxapp/teamdrive/home")) {
                    // indexOf finds the first occurrence, and adding the length of the prefix
                    // without its trailing slash leaves the index on that slash. So a path ending
                    // in /home/cxapp/teamdrive/home/x becomes /home/x on the new host.
                    val index =
                        url.indexOf("/home/cxapp/teamdrive/") + "/home/cxapp/teamdrive".length
                    "https://workdrive.zoho.com${url.substring(index)}"
                } else url
            }

            // Each regional branch repeats the same rewrite and differs only in the hosts it
            // matches and builds; links from those hosts without the team drive path pass through
            // unchanged.
            url.startsWith("https://one.zoho.com.cn/zohoone/") -> {
                if (url.contains("/home/cxapp/teamdrive/home")) {
                    val index =
                        url.indexOf("/home/cxapp/teamdrive/") + "/home/cxapp/teamdrive".length
                    "https://workdrive.zoho.com.cn${url.substring(index)}"
                } else url
            }

            url.startsWith("https://one.zoho.in/zohoone/") -> {
                if (url.contains("/home/cxapp/teamdrive/home")) {
                    val index =
                        url.indexOf("/home/cxapp/teamdrive/") + "/home/cxapp/teamdrive".length
                    "https://workdrive.zoho.in${url.substring(index)}"
                } else url
            }

            url.startsWith("https://one.zoho.com.au/zohoone/") -> {
                if (url.contains("/home/cxapp/teamdrive/home")) {
                    val index =
                        url.indexOf("/home/cxapp/teamdrive/") + "/home/cxapp/teamdrive".length
                    "https://workdrive.zoho.com.au${url.substring(index)}"
                } else url
            }

            url.startsWith("https://one.zoho.eu/zohoone/") -> {
                if (url.contains("/home/cxapp/teamdrive/home")) {
                    val index =
                        url.indexOf("/home/cxapp/teamdrive/") + "/home/cxapp/teamdrive".length
                    "https://workdrive.zoho.eu${url.substring(index)}"
                } else url
            }

            else -> url
        }
    }

    val urlLastPathSegment by lazy {
        // Empty when the intent has no data or the URI has no path segments.
        intent.data?.lastPathSegment ?: ""
    }

    fun getFile(
        fileID: String,
        authId: String,
        callback: (fileInfo: FileInfo?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                // Checks the cache first; the API is called only on a database miss, and a null
                // file from the API throws so that the result fails.
                FileDbHandler.getFile(fileID) ?: run {
                    val oAuthToken = WorkDriveApiHelper.oAuthToken
                    // An empty authId selects the overload that takes no authId.
                    if (authId.isEmpty()) {
                        FileApiHandler.getFile(
                            oAuthToken,
                            fileID
                        ).file
                    } else {
                        FileApiHandler.getFile(
                            oAuthToken,
                            authId,
                            fileID
                        ).file
                    }
                } ?: run {
                    throw NullPointerException("Response is Null")
                }
            }

            val fileInfo = result.getOrNull()
            fileInfo?.let {
                // The callback runs before the database write, so a failed insert, which
                // runCatching swallows, never reaches the caller; a file read from the cache is
                // inserted again.
                withContext(Dispatchers.Main) { callback.invoke(it) }

                runCatching {
                    FileDbHandler.insert(it)
                }
            }

            // A successful result always holds a non-null value, so exactly one of the two
            // callback branches runs.
            result.exceptionOrNull()?.let { exp ->
                log("getFile() failed with ${exp.localizedMessage}")
                val isNetworkError = (exp is UnknownHostException)
                withContext(Dispatchers.Main) { callback.invoke(null) }
            }
        }
    }

    fun getFilePreview(
        fileID: String,
        authId: String,
        callback: (previewInfo: PreviewInfo?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                // Mirrors getFile with the preview cache and API.
                PreviewInfoDbHandler.getByResourceId(fileID) ?: run {
                    val oAuthToken = WorkDriveApiHelper.oAuthToken
                    if (authId.isEmpty()) {
                        // A null response and a null data field both end in the exception below.
                        FileApiHandler.getFilePreview(
                            oAuthToken,
                            fileID
                        )?.data
                    } else {
                        // Here fileID is passed before authId, the reverse of the order in
                        // getFile's call.
                        FileApiHandler.getFilePreview(
                            oAuthToken,
                            fileID,
                            authId
                        )?.data
                    }
                } ?: run {
                    throw NullPointerException("Response is Null")
                }
            }

            val previewInfo = result.getOrNull()
            previewInfo?.let {
                withContext(Dispatchers.Main) { callback.invoke(it) }

                runCatching {
                    PreviewInfoDbHandler.insert(it)
                }
            }

            result.exceptionOrNull()?.let { exp ->
                log("getFilePreview() failed with ${exp.localizedMessage}")
                val isNetworkError = (exp is UnknownHostException)
                withContext(Dispatchers.Main) { callback.invoke(null) }
            }
        }
    }

    /**
     * The log tag is the runtime class's simple name, and type defaults to 1.
     */
    private fun log(msg: String, type: Int = 1) {
        Logger.print(msg, this::class.java.simpleName, type)
    }

}
