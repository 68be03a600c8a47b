/*
 * Uploads a spreadsheet chosen by a content URI to a server import endpoint and reports the
 * outcome to a subscriber. Callers call create with an ImportRemoteDocWebServiceData first and
 * then subscribe, which stores the subscription and starts the import at once. import reads the
 * whole file into memory and checks its size, newImport builds a multipart POST with optional
 * password, MDM and OAuth headers, and sendImportRequest enqueues it and turns the JSON reply into
 * a result object. Failures go through importError, and the volatile isNotRequestFailure flag set
 * by terminateService silences the token and network-failure callbacks after cancellation.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import android.net.Uri

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * The service is both the subscription-typed service and the consumer of its own data type, so one
 * instance carries the input (res), the listener (subscription) and the in-flight call between the
 * asynchronous steps.
 */
class ImportRemoteDocWebService : AbstractBaseService<ImportRemoteDocWebService.ImportRemoteDocWebServiceSubscription>(), BaseService<ImportRemoteDocWebService.ImportRemoteDocWebServiceData> {
    /**
     * Holds the most recent enqueued call so terminateService can cancel it; each
     * sendImportRequest replaces it.
     */
    private var requestcall: Call? = null
    /**
     * Must be set through subscribe before any result is delivered, since every success and
     * failure path calls onComplete on it.
     */
    lateinit var subscription: ImportRemoteDocWebServiceSubscription
    /**
     * Must be set through create before subscribe, because subscribe runs execute immediately and
     * execute reads this field.
     */
    lateinit var res: ImportRemoteDocWebServiceData
    lateinit var result: ImportRemoteDocWebServiceResult
    /**
     * Written by terminateService on the caller's thread and read in the token and OkHttp
     * callbacks on other threads, so it is volatile; import resets it to false at the start of
     * each run.
     */
    @Volatile
    private var isNotRequestFailure: Boolean = false

    /**
     * Starts the import synchronously up to the point where the token fetch or network call goes
     * asynchronous, then returns the service for chaining.
     */
    override fun subscribe(subscription: ImportRemoteDocWebServiceSubscription): ImportRemoteDocWebService {
        this.subscription = subscription
        execute()
        return this
    }

    override fun create(data: ImportRemoteDocWebServiceData): ImportRemoteDocWebService {
        this.res = data
        return this
    }

    /**
     * Passes the four input fields straight through; password() is declared non-null in the data
     * class even though import accepts null.
     */
    private fun execute() {
        import(res.URI(),
                res.fileName(),
                res.type(),
                res.password())
    }

    /**
     * Builds the failure result: resultCode -1, no docId, not a wrong password, errorInt as given,
     * and exception() returning the string resource id passed in as exceptionMSg.
     */
    internal fun importError(errorInt: Int, exceptionMSg: Int) {
        subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
            override fun isWrongPassword(): Boolean {
                return false
            }

            override val resultCode: Int
                get() = -1

            override fun exception(): Int? {
                return exceptionMSg
            }

            override fun errorInt(): Int? {
                return errorInt
            }

            override fun docId(): String? {
                return null
            }
        })
    }


    /**
     * The limit is checked on the divided length: 10,240,000 bytes gives exactly 10.0 and passes,
     * while 10,240,001 bytes gives just over 10.0 and is rejected.
     */
    private fun sizeValidation(file: File): Boolean {
        // Files above 10 MB are rejected
        val fileSizeInMB = file.length() / 1.024E06
        if (fileSizeInMB > 10.0)
            // The error is reported here, so import only needs the Boolean to decide whether to
            // stop.
            importError(-5, R.string.import_exceeds_max_size_limit)

        return fileSizeInMB <= 10.0
    }

    /**
     * Reads the content into a byte array and hands it to newImport; any exception during parsing,
     * opening or reading ends in a single -4 error.
     */
    fun import(uri: String, filename: String, type: String, password: String?) {
        isNotRequestFailure = false
        val parsedUri = Uri.parse(uri)
        val contentResolver = res.context().contentResolver
        var inputStream: java.io.InputStream? = null
        try {
            inputStream = contentResolver.openInputStream(parsedUri)

            // The size check uses the file at the URI's path, while the bytes themselves come from
            // the content resolver stream; the URI constructor throws on a malformed string, which
            // the catch below reports.
            val inUri: URI? = URI(parsedUri.toString())
            val file = File(inUri!!.path)
            ZSLogger.LOGD("ImportDoc", "path : $uri > name: $filename")
            if (sizeValidation(file)) {

                val outputStream = ByteArrayOutputStream()
                var len = 0
                val buffer = ByteArray(4096)
                // Copies in 4096-byte chunks until read returns -1, so the whole file is held in
                // memory; a null stream from openInputStream makes the !! throw, which is reported
                // as the -4 error.
                while ((inputStream?.read(buffer, 0, buffer.size)!!.also { len = it }) != -1) {
                    outputStream.write(buffer, 0, len)
                }
                outputStream.flush()
                newImport(filename, type, outputStream.toByteArray(), password)
            }
        } catch (e: java.lang.Exception) {
            ZSLogger.LOGD("ImportDoc", "error ::  $e")
            // Every exception type reaches the same corrupted-or-parsing message, so callers
            // cannot tell an I/O failure from a bad URI.
            importError(-4, R.string.document_corrupted_or_parsing_exception)
        }finally {
            // A failure while closing is swallowed so it cannot replace the result already sent to
            // the subscriber.
            try {
                inputStream?.close()
            }catch (e: IOException){

            }
        }
    }

    /**
     * Picks the endpoint, adds the password, builds the multipart request and either sends it
     * directly or first attaches an OAuth token.
     */
    private fun newImport(fileName: String, mimeType: String, b: ByteArray, password: String?) {

        val arr = arrayOf("tsv", "ods", "csv", "xls", "xlsx","xlsm")
        val extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
        for (i in arr.indices) {
            if (extension.contains(arr[i]))
                extension

        }
        // oneTimeImport selects the one-time endpoint, which does not take the org id; otherwise
        // the org-scoped import URL is used.
        var url = if (!res.oneTimeImport())
            ReaderNetworkUtil.getImportUrl(res.context(), res.orgId()).toString()
        else ReaderNetworkUtil.getOneTimeImportUrl(res.context()).toString()


        // An empty or null password adds nothing; otherwise it is URL-encoded after a leading
        // ampersand, e.g. "a b&c" becomes "&password=a+b%26c".
        if (!(password == null || password.length == 0)) {
            url += "&password=" + URLEncoder.encode(password, "UTF-8")
        }

        try {
            val authHeaders: MutableMap<String, String> = HashMap()
            // The media type comes from res.type(), not the mimeType argument; toMediaTypeOrNull
            // yields null for an unparsable string and the body then carries no content type.
            val body: RequestBody = RequestBody.create(res.type().toMediaTypeOrNull(), b)
            // The server receives the bytes as a single form field named "content" with the
            // original file name.
            val reqBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("content", fileName, body)
                    .build()

            val builder = Request.Builder().url(url).post(reqBody)

            val mdmHeader: Map<String, String>? = OkHttpRequest.getMDMHeader()
            if (mdmHeader != null) {
                for ((key, value) in mdmHeader) {
                    builder.addHeader(key, value)
                }
            }

            // Logs only the part of the URL before the password parameter so the password is not
            // written to the log.
            ZSLogger.LOGD("NEWIMPORT", "sendImportRequest :-  ${url.substringBefore("&password=")} ")
            val iamOAuthController = IAMOAuthController.getInstance()
            // Signed-in users get the token asynchronously and the request is sent from the
            // callback; otherwise the request goes out at once without an Authorization header.
            if (iamOAuthController.isUserSignedIn()) {
                iamOAuthController.getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        // If terminateService ran while the token was being fetched, the request
                        // is never built or sent.
                        if (isNotRequestFailure) return
                        val token: String? = super.getToken()
                        authHeaders["Authorization"] = "Zoho-oauthtoken $token"
                        if (authHeaders.containsKey("Authorization")) {
                            val request = builder.addHeader("Authorization", "Zoho-oauthtoken $token").build()
                            sendImportRequest(request)
                        }
                    }

                    override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
                        super.onTokenFetchFailed(iamErrorCodeDescription, iamErrorCodesTraceMsg)
                        if (isNotRequestFailure) return
                        JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                        // A token failure is reported through the same error path as other
                        // failures, with code -5.
                        importError(-5, R.string.something_went_wrong)
                    }
                })
            } else {
                val request = builder.build()
                sendImportRequest(request)
            }
        } catch (e: Exception) {
            // Catches failures while building the request, such as Request.Builder rejecting a
            // malformed URL, and reports them with code -2.
            ZSLogger.LOGD("ImportDoc", "error :  $e")
            importError(-2, R.string.error_during_import_spreadsheet)
        }
    }


    /**
     * The flag is set before cancelling so the onFailure that cancel triggers is ignored instead
     * of reported as an error.
     */
    fun terminateService() {
        isNotRequestFailure = true
        if (requestcall != null) {
            requestcall!!.cancel()
        }
    }

    /**
     * Enqueues the request on the client's dispatcher; both callbacks run off the caller's thread.
     */
    internal fun sendImportRequest(request: Request) {
        val okHttpClient: OkHttpClient? = NetworkClient.getOkHttpClient(res.context(), null)
        if (res != null) {
            requestcall = okHttpClient!!.newCall(request)
            if (requestcall != null) {
                requestcall!!.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // After terminateService, network failures, including the one caused by
                        // cancel, are dropped.
                        if (!isNotRequestFailure)
                            importError(-5, R.string.failure_in_opening_app_link)
                    }


                    override fun onResponse(call: Call, response: Response) {
                        // A missing body becomes the text "null", which JSONObject rejects with a
                        // JSONException and is reported as -5.
                        val responseBody = response.body?.string().toString()
                        ZSLogger.LOGD("NEWIMPORT", "response :- $responseBody ")
                        try {
                            val references = JSONObject(responseBody)

                            // Keys are checked in order em, url, doc; for example {"em":"-7"}
                            // reaches getErrorMessage and is reported with errorInt 402 and the
                            // rows-exceeded message.
                            if (references.has("em")) {
                                // An em of "-2" is delivered as resultCode 200 with no docId and
                                // no error.
                                if (references.getString("em") == "-2") {
                                    subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                        override fun isWrongPassword(): Boolean {
                                            return false
                                        }

                                        override val resultCode: Int
                                            get() = 200

                                        override fun exception(): Int? {
                                            return null
                                        }

                                        override fun errorInt(): Int? {
                                            return null
                                        }

                                        override fun docId(): String? {
                                            return null
                                        }
                                    })
                                } else if (references.getString("em") == "103") {
                                    subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                        override fun isWrongPassword(): Boolean {
                                            return true
                                        }

                                        override val resultCode: Int
                                            get() = 200

                                        override fun exception(): Int? {
                                            return null
                                        }

                                        override fun errorInt(): Int? {
                                            return 402
                                        }

                                        override fun docId(): String? {
                                            return null
                                        }

                                    })
                                } else {
                                    val messageInt = getErrorMessage(references.getString("em"))
                                    importError(402, messageInt)
                                }
                            } else if (references.has("url")) {
                                val url = references.getString("url")
                                if (url != null) {
                                    // The document id is the last path segment, e.g.
                                    // ".../open/abc123" yields "abc123".
                                    val id = url.substring(url.lastIndexOf("/") + 1)
                                    subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                        override fun isWrongPassword(): Boolean {
                                            return false
                                        }

                                        override val resultCode: Int
                                            get() = 200

                                        override fun exception(): Int? {
                                            return null
                                        }

                                        override fun errorInt(): Int? {
                                            return null
                                        }

                                        override fun docId(): String? {
                                            return id
                                        }

                                    })
                                }

                            }else if (references.has("doc")){

                                // The success event is recorded only on the doc branch, not when
                                // the reply carries a url.
                                JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET", "zsandroid_documentactions")

                                try {
                                    val id = if (references.has("doc")) references.getString("doc") else null
                                    ZSLogger.LOGD("LoadRemoteWorkbookTask", " import service onResponse:  : $id    ")
                                    subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                        override fun isWrongPassword(): Boolean {
                                            return false
                                        }

                                        override val resultCode: Int
                                            get() = 200

                                        override fun exception(): Int? {
                                            return null
                                        }

                                        override fun errorInt(): Int? {
                                            return null
                                        }

                                        override fun docId(): String? {
                                            return id
                                        }

                                    })
                                } catch (e: Exception) {
                                    importError(-5, R.string.error_during_import_spreadsheet)
                                }
                            }

                            else {
                                importError(-5, R.string.error_during_import_spreadsheet)
                            }
                        } catch (e: JSONException) {
                            // JSONException covers an unparsable body or a missing key;
                            // IOException covers reading the body; both record the exception event
                            // and report -5.
                            JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                            importError(-5, R.string.error_during_import_spreadsheet)
                        } catch (e1: IOException) {
                            JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                            importError(-5, R.string.error_during_import_spreadsheet)
                        }
                    }

                })
            }
        }
    }

    /**
     * Maps the server's em codes "-6", "-7" and "-8" to the column, row and cell limit messages;
     * any other code falls back to the generic import error.
     */
    private fun getErrorMessage(em: String): Int {
        when (em) {
            "-6" -> {
                return R.string.import_failure_no_of_columns_exceeded

            }
            "-7" -> {
                return  R.string.import_failure_no_of_rows_exceeded
            }
            "-8" -> {
                return  R.string.import_failure_no_of_cells_exceeded
            }
            else -> {
                return  R.string.error_during_import_spreadsheet
            }
        }
    }

    /**
     * Receives exactly one onComplete per import on each delivered path; it may be called on a
     * network or token callback thread.
     */
    abstract class ImportRemoteDocWebServiceSubscription : AbstractBaseService.Subscription<ImportRemoteDocWebServiceResult>() {
        abstract override fun onComplete(serviceResult: ImportRemoteDocWebServiceResult)

    }

    /**
     * The input for one import; type() sets the upload's media type, and oneTimeImport() with
     * orgId() selects the endpoint.
     */
    abstract class ImportRemoteDocWebServiceData : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun URI(): String
        abstract fun type(): String
        abstract fun fileName(): String
        abstract fun password(): String
        abstract fun orgId(): String
        abstract fun oneTimeImport(): Boolean
    }

    /**
     * On success docId may be set and exception and errorInt are null; on failure exception holds
     * a string resource id and errorInt a code.
     */
    abstract class ImportRemoteDocWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun docId(): String?
        abstract fun exception(): Int?
        abstract fun errorInt(): Int?
        abstract fun isWrongPassword(): Boolean
    }
}
