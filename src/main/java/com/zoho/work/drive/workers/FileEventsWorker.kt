/*
 * Uploads the locally stored file-open events to the server in the background and clears the local
 * store only once the server accepts them. doWork runs on the IO dispatcher: it checks sign-in,
 * reads the events from EventsDbHandler, fetches a token, posts the events through
 * EventsApiHandler, and then wipes the table. Every exit writes its outcome into the output Data,
 * along with "Time". Failures return Result.failure rather than a retry.
 */
package com.zoho.work.drive.workers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.workdrive.webservice.handler.apihandler.EventsApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.EventsDbHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileEventsWorker(appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {
    companion object {
        const val SimpleName = "File Events Worker"
    }

    /**
     * Lazy, so its value is taken at its first use in doWork. That happens when the worker starts
     * running, not when it is constructed.
     */
    private val currentTime by lazy { System.currentTimeMillis() }

    /**
     * Formatted once, on first use, so the start and end messages both show this same value.
     */
    private val dateAndTime by lazy { SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis())) }
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val output = Data.Builder()
            output.putLong("Time", currentTime)
            try {
                // A signed-out user ends in success with isUserSignedIn false, and nothing is read
                // or posted.
                if (!IAMOAuth2SDK.getInstance(applicationContext).isUserSignedIn) {
                    output.putBoolean("isUserSignedIn", false)
                    return@withContext Result.success(output.build())
                }
                debugNotify("Started at $dateAndTime")

                // Reading the stored events and posting them both count as a failed post when they throw.
                val postFileOpenEventsResult = runCatching {
                    val openedFiles = EventsDbHandler.get()
                    output.putInt("Events Count", openedFiles.size)
                    debugNotify("Found ${openedFiles.size} Events")
                    // This return leaves the whole withContext from inside the inline runCatching
                    // lambda. An empty table therefore succeeds without fetching a token or
                    // calling the API.
                    if (openedFiles.isEmpty()) return@withContext Result.success(output.build())
                    val oAuthToken = WorkDriveApiHelper.getOAuthToken()
                    // A null response is turned into an exception so that runCatching records it
                    // as a failure.
                    EventsApiHandler.filesOpenEvent(oAuthToken, fileEvents = openedFiles) ?: throw NullPointerException("API throws Null")
                }
                if (postFileOpenEventsResult.isFailure) {
                    val exception = postFileOpenEventsResult.exceptionOrNull()
                    exception?.let {
                        log("postFileOpenEvents() failed in POST API and throws $it", Log.DEBUG)
                        output.putString("Error", it.localizedMessage ?: "")
                        return@withContext Result.failure(output.build())
                    } ?: run {
                        output.putString("Error", "End Of Lines")
                        return@withContext Result.failure(output.build())
                    }
                }
                postFileOpenEventsResult.getOrThrow().let {
                    log("postFileOpenEvents() successes and Initiating Events Table Wipe", Log.DEBUG)
                    // Only non-empty response data counts as acceptance. Otherwise the events stay
                    // stored, and "Error" takes the first error's title, or "API Error" if there
                    // is none.
                    if (it.data.isNotEmpty()) {
                        // If the wipe throws, the worker fails even though the post succeeded, and
                        // the posted events remain in the table.
                        val wipeResult = runCatching { EventsDbHandler.wipe() }
                        return@withContext if (wipeResult.isFailure) {
                            output.putString("Error", wipeResult.exceptionOrNull()?.localizedMessage ?: "")
                            Result.failure(output.build())
                        } else {
                            output.putString("Success", "Events Table Wiped")
                            Result.success(output.build())
                        }
                    } else {
                        output.putString("Error", it.errors?.firstOrNull()?.title ?: "API Error")
                        Result.failure(output.build())
                    }
                }
            } catch (e: Exception) {
                (e.localizedMessage ?: "").let { error ->
                    output.putString("Error", error)
                    // The notification replaces an empty message with "Error", while the output
                    // keeps the empty string.
                    debugNotify(if (error.isEmpty()) "Error" else error)
                    Result.failure(output.build())
                }
            } finally {
                // Runs on every exit, including the early returns above.
                debugNotify("Ended at $dateAndTime")
            }
        }
    }

    private fun log(message: String, priority: Int = 1) {}

    private fun debugNotify(message: String) {}
}
