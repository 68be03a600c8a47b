/*
 * Exports one sheet of a spreadsheet by handing a download URL to Android's DownloadManager, then
 * reports the outcome to a single subscriber. create stores the resource that supplies the
 * document id, access type, cookie, sheet name and extension. subscribe records the subscriber and
 * starts the export at once, so create must be called first. The URL and headers are built from
 * the resource, and a broadcast receiver is registered for download completion. The request is
 * then enqueued, either directly or, for AUTH_REMOTE access, once an OAuth token arrives. When the
 * matching download finishes, the receiver checks its status, notifies the subscriber with code 0
 * or with -1 and a message, and unregisters itself.
 */
package com.zoho.sheet.android.reader.service.web

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject

class ExportSheetWebService @Inject constructor() : AbstractBaseService<ExportSheetWebService.ExportSheetSubscription>(), BaseService<ExportSheetWebService.ExportSheetServiceResource> {

    /**
     * Set only by create and read on every later step, so using the service before create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resource: ExportSheetServiceResource

    override fun create(data: ExportSheetServiceResource): ExportSheetWebService {
        resource = data
        return this
    }

    /**
     * The subscriber is stored before the export starts because every completion path dereferences
     * it with !!. The method returns as soon as the download is queued or a token is requested,
     * well before the file arrives.
     */
    override fun subscribe(subscriber: ExportSheetSubscription): AbstractBaseService<*> {
        setSubscriber(subscriber)
        saveFileToDevice()
        return this
    }

    private fun saveFileToDevice() {
        val rname = resource.rname()
        // Used for both the notification title and the saved file name, so an rname of "Budget"
        // gives "Budget Copy" followed by the extension.
        val name = "$rname Copy"
        val requestUrl = StringBuilder()
        var request: Uri? = null
        // Declared outside the try so both catch blocks can unregister a receiver that was
        // registered before the failure.
        var registeredReceiver: BroadcastReceiver? = null
        try {

            val docId = resource.docId()


            // The base URL is chosen in this order: AUTH_REMOTE, then REMOTE, then a non-null
            // external share domain, then the cookbook URL. The access type therefore wins over an
            // external share domain.
            if (ZSheetConstants.AUTH_REMOTE == resource.accessType()) {
                requestUrl.append(ReaderNetworkUtil.getSheetsUrl(resource.context())).append(ZSheetConstants.CONTEXT_PATH).append(ZSheetConstants.AUTHENTICATED_REMOTE_URL_PATH).append("/").append(docId)
            } else if (ZSheetConstants.REMOTE == resource.accessType()) {
                requestUrl.append(ReaderNetworkUtil.getSheetsUrl(resource.context())).append(ZSheetConstants.CONTEXT_PATH).append(ZSheetConstants.UNAUTHENTICATED_REMOTE_URL_PATH).append("/").append(docId)
            } else if (resource.externalShareDomain() != null) {
                requestUrl.append(ReaderNetworkUtil.getExternalShareUrl(docId, resource.externalShareDomain()))
            } else {
                requestUrl.append(ReaderNetworkUtil.getCookbookUrl(resource.context(), docId, null, null))
            }

            var zuid: String
            // A null or empty remote zuid falls back to the signed-in user's zuid. The chosen
            // value fills RMNAME and is the key for the rsid lookup below.
            if (resource.remoteZuid() == null || resource.remoteZuid()!!.isEmpty()) {
                zuid = UserDataContainer.getInstance().userZuid
            } else {
                zuid = resource.remoteZuid()!!
            }
            // Only the sheet name is URL-encoded. It is sent under two keys, and version is left
            // empty.
            requestUrl.append("?currentSheet=")
                    .append(Uri.encode(resource.activeSheetName()))
                    .append("&currSheetName=")
                    .append(Uri.encode(resource.activeSheetName()))
                    .append("&ftype=")
                    .append(resource.extension())
                    .append("&version=")
                    .append("&proxyURL=mexport&action=270&RMNAME=")
                    .append(zuid)
                    .append("&skipL7Check=true")

            // With a cookie, the document is identified by rid; without one, by doc=docId.
            if (resource.cookie() != null) {
                requestUrl.append("&rid=")
                        .append(resource.rid())

            } else {
                requestUrl.append("&doc=")
                        .append(docId)

            }

            // These parameters are added on top of the rid or doc appended just above. AUTH_REMOTE
            // sends the response key, otherwise a temp container id sends rid together with that
            // id.
            if (ZSheetConstants.AUTH_REMOTE == resource.accessType()) {
                requestUrl.append("&rid=")
                        .append(resource.responseKey())
            } else if (resource.tempContainerId() != null) {
                requestUrl.append("&rid=")
                        .append(resource.rid())
                        .append("&temp_container_identity=")
                        .append(resource.tempContainerId())
            }

            // rsid is added only when UserDataContainer holds a raw client id for this zuid.
            if (UserDataContainer.getInstance().getRawClientId(zuid) != null) {
                requestUrl.append("&rsid=").append(UserDataContainer.getInstance().getRawClientId(zuid))
            }


            // Once assigned, request lets the NullPointerException handler report the parsed URL.
            request = Uri.parse(requestUrl.toString())
            val downloadRequest = DownloadManager.Request(request)
            if (resource.cookie() != null) {
                downloadRequest.addRequestHeader("Cookie", resource.cookie())
            }

            ZSLogger.LOGD("Export", "extension = " + resource.extension() + " and name = " + name + " & Request url - " + requestUrl + "  ")
            // The filter matches every download-complete broadcast. The receiver ignores other
            // downloads, handles the one for this export and then unregisters itself.
            var enqueuedId = -1L
            val downloadCompleteReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueuedId) return
                    val navigateToDocs = checkDownloadStatus(ctxt, intent)
                    resource.context().unregisterReceiver(this)
                    afterDownloadCompletes(resource.context(), navigateToDocs)
                }
            }
            // Registered before enqueue so the completion broadcast cannot be missed. It is
            // unregistered either in onReceive or in the catch blocks.
            resource.context().registerReceiver(downloadCompleteReceiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            registeredReceiver = downloadCompleteReceiver


            try {
                // URLDecoder turns '+' into a space and decodes %xx sequences, and a stray '%'
                // throws IllegalArgumentException. On failure the title is simply left unset and
                // the download still goes ahead.
                downloadRequest.setTitle(URLDecoder.decode(name, "UTF-8") + resource.extension())
            } catch (ex: IllegalArgumentException) {
                ZSLogger.LOGD("ExportSheetWebService", "saveFileToDevice " + ex.message);
            } catch (ex: UnsupportedEncodingException) {
                ZSLogger.LOGD("ExportSheetWebService", "saveFileToDevice " + ex.message);
            }
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file name uses the undecoded name, so it can differ from the title when rname
            // holds '+' or '%' sequences.
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + resource.extension())
            if (ZSheetConstants.AUTH_REMOTE == resource.accessType()) {
                // For AUTH_REMOTE the enqueue is deferred into the token callback, and enqueuedId
                // stays -1 until then. The header takes its value from the callback's getToken()
                // rather than from the token parameter.
                IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(token: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(token, expiresIn)
                        val authToken = getToken()
                        // Add header for authorization
                        downloadRequest.addRequestHeader("Authorization", "Zoho-oauthtoken " + authToken)
                        val downloadManager = resource.context().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        downloadRequest.allowScanningByMediaScanner()
                        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                        // The receiver compares each broadcast's download id against the value
                        // stored here.
                        enqueuedId = downloadManager.enqueue(downloadRequest)
                    }
                })
            } else {
                val downloadManager = resource.context().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadRequest.allowScanningByMediaScanner()
                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                enqueuedId = downloadManager.enqueue(downloadRequest)
            }


        } catch (ex: NullPointerException) {
            // A NullPointerException is logged here; other exceptions are passed on. The receiver is
            // released either way. The subscriber is not notified, and the URL logged is empty when
            // the failure came before parsing.
            registeredReceiver?.let { resource.context().unregisterReceiver(it) }
            val janalyticsHashMap = HashMap<String, String>()
            janalyticsHashMap.put("EXPORT_URL", request?.toString() ?: "");
            JanalyticsEventUtil.addEvent("EXPORT_URL_PARSING_EXCEPTION", "zsandroid_error", janalyticsHashMap);
            ZSLogger.LOGD("ExportSheetWebService", "saveFileToDevice " + ex.message);
        } catch (ex: Exception) {
            registeredReceiver?.let { resource.context().unregisterReceiver(it) }
            throw ex
        }

    }


    /**
     * Only success is reported here, because checkDownloadStatus has already notified the
     * subscriber on failure. Each finished download therefore yields exactly one onComplete, with
     * the default result code 0 on success.
     */
    private fun afterDownloadCompletes(context: Context, isDownloadSuccessful: Boolean) {
        if (isDownloadSuccessful) {
            val result: ExportSheetServiceResult = object : ExportSheetServiceResult() {}
            subscriber!!.onComplete(result)
        }

    }

    /**
     * Returns false only when the status is STATUS_FAILED or cannot be read, and in those cases it
     * has already sent a -1 result. A different action, a null cursor or any other status, such as
     * STATUS_SUCCESSFUL, returns true.
     */
    private fun checkDownloadStatus(ctxt: Context, intent: Intent): Boolean {
        val action = intent.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            val downloadManager = ctxt.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val c = downloadManager.query(query)
            if (c != null) {
                // The result of moveToFirst is ignored. On an empty cursor, getInt throws
                // CursorIndexOutOfBoundsException, which is caught below and reported as a failure.
                c.moveToFirst()
                try {
                    val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = c.getInt(columnIndex)
                    c.close()
                    if (DownloadManager.STATUS_FAILED != status) {
                        return true
                    } else {
                        // The anonymous subclass overrides resultCode so failures report -1
                        // instead of the base class's 0.
                        val result: ExportSheetServiceResult = object : ExportSheetServiceResult() {
                            override val resultCode: Int get() {
                                return -1
                            }
                        }
                        result.msg = "DownloadManager.STATUS_FAILED"
                        subscriber!!.onComplete(result)
                        return false
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // Closed here as well, because the close above is skipped when getInt throws.
                    c.close()
                    val result: ExportSheetServiceResult = object : ExportSheetServiceResult() {
                        override val resultCode: Int get() {
                            return -1
                        }
                    }
                    result.msg = "Download status unavailable"
                    subscriber!!.onComplete(result)
                }
                // Reached only after the catch above, so an unreadable status counts as a failure.
                return false
            }
        }
        return true
    }

    abstract class ExportSheetSubscription : AbstractBaseService.Subscription<ExportSheetServiceResult>() {
        abstract override fun onComplete(serviceResult: ExportSheetServiceResult)
    }

    /**
     * The nullable members steer the branches: remoteZuid chooses the zuid, tempContainerId and
     * cookie choose query parameters, and externalShareDomain chooses the base URL.
     */
    abstract class ExportSheetServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun rname(): String
        abstract fun context(): Context
        abstract fun isPublishDoc(): Boolean
        abstract fun isOrgPublishDoc(): Boolean
        abstract fun remoteZuid(): String?
        abstract fun docId(): String
        abstract fun tempContainerId(): String?

        abstract fun responseKey(): String
        abstract fun accessType(): String

        abstract fun cookie(): String?
        abstract fun rid(): String
        abstract fun accessIdentity(): String
        abstract fun externalShareDomain(): String?
        abstract fun extension(): String
        abstract fun activeSheetName(): String
    }

    /**
     * code is fixed at 0 and msg starts empty, so any result that does not override resultCode
     * reports 0.
     */
    abstract class ExportSheetServiceResult : AbstractBaseService.ServiceResult() {
        private val code: Int = 0
        var msg: String = ""

        override val resultCode: Int get() {
            return this.code
        }

    }
}
