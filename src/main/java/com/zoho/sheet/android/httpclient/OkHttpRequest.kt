/*
 * Builds and runs one HTTP call with OkHttp and reports the outcome through a set of optional
 * listeners. send() first picks an OkHttpClient keyed by a document id found in the URL or params.
 * It then either fetches an OAuth token through IAMOAuthController and builds an authorized
 * request in authenticatedRequestBuilder, or builds a plain request in sendUnAuthenticatedRequest.
 * Both paths end in sendAsync or sendSync, which call onBeforeSend and onProcess and then pass the
 * response to the success listeners or to handleError. handleError logs an analytics event, maps
 * HTTP codes to listener calls, and for codes 999 and 408 resends through send() up to max_retry
 * times; past that limit, code 999 clears cookies and then asks the UI to reopen the document. The
 * Context used to look up clients is one static value shared by every instance, so it must be set
 * through setContext or the injected constructor before any send.
 */
package com.zoho.sheet.android.httpclient

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.base.IAMErrorEvent
import com.zoho.sheet.android.reader.base.ReOpenDocEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.io.IOException
import javax.inject.Inject
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * X is any value the caller attaches with setCustomProperty and reads back with getCustomProperty;
 * the request itself never inspects it.
 */
class OkHttpRequest<X> : Request<X> {

    // init in constructor
    private var method: Request.MethodType? = null
    /**
     * Raw URL. GET adds params to it as query parameters through Util.getHttpUrl, while POST,
     * PATCH and DELETE use it unchanged. buildClient also searches it for "?doc=", and the last
     * step of the code 999 handling searches it for the hash limiters.
     */
    private var urlstring: String? = null
    /**
     * True sends through enqueue, and the shared callback receives the result. False runs
     * execute() and blocks the calling thread until the response is handled.
     */
    private var async: Boolean = false
    /**
     * Form fields for POST, PATCH and DELETE, or query fields for GET. They also supply the rid,
     * docId and proxyURL keys used to pick the client and to steer the code 999 handling.
     */
    var params: Map<String, String>? = null
    /**
     * When non-null it becomes the JSON body, and params are then not sent as a body.
     */
    var jsonParams: JSONObject? = null

    /**
     * Set by buildClient and replaced during the code 999 cookie reset. handleError and retry
     * dereference it, so they rely on an earlier send having set it.
     */
    private var client: OkHttpClient? = null
    /**
     * The latest call. Each resend creates a new one, so cancel() only reaches the most recent
     * call.
     */
    protected var call: Call? = null
        private set
    /**
     * The last built request, kept so that resends can create a new call from it.
     */
    private var request: okhttp3.Request? = null
    /**
     * Sent as the Cookie header when non-empty. On the authenticated path a non-null cookie also
     * stops the Authorization header from being added.
     */
    private var cookie: String? = null
    /**
     * Sent as the Accept header, and only on the authenticated path.
     */
    var typeString: String? = null
    /**
     * Sent as the x-auth-id header when non-empty, on both paths.
     */
    private var oauthId: String? = null

    /**
     * One-shot flags for code 999 on this instance. cookieCleared is set once a client's cookies
     * have been cleared. maxFailureReached is set when a later 999 finds proxyURL equal to
     * cookbook; from then on the errors report "9991".
     */
    var cookieCleared: Boolean = false
    var maxFailureReached: Boolean = false
    /**
     * Raw HTTP code of the last async response. sendSync does not set it.
     */
    private var statusCode: Int = 0
    /**
     * Retry limit shared by code 999 and code 408 through the single requestCounter. With the
     * default of 3, a request is resent three times before the fallback branch runs.
     */
    private var max_retry = 3
    private var requestCounter: Int = 0

    /**
     * Number of the last listener step reached: 1 onProcess, 2 onComplete, 3 onAfterComplete, 4
     * onDisconnect, 5 onServerError, 6 onError, 7 raw response, 8 onTimeout, 9 exception, 10 error
     * message. When several listeners fire for one response, it ends on the last one.
     */
    var statusValue: Int = 0

    // Exception Obj
    var exceptionObj: Exception? = null

    var customPropertyObj: X? = null
    /**
     * Hold the last body text and the last error text. The set helpers clear and refill them in
     * place, but sendSync swaps in a new responseBuffer object.
     */
    var responseBuffer = StringBuffer()
    var errorBuffer = StringBuffer()
    /**
     * Defaults to true, so every request carries a no-cache Cache-Control header unless the caller
     * sets this field to false.
     */
    var skipCache = true

    // Listeners collection
    private var onAfterCompleteListener: Request.OnAfterCompleteListener? = null
    private var onBeforeSendListener: Request.OnBeforeSendListener? = null
    private var onProcessListener: Request.OnProcessListener? = null
    private var exceptionCallback: Request.ExceptionCallback? = null
    private var onCompleteRawResponseListener: Request.OnCompleteRawResponseListener? = null
    private var onCompleteListener: Request.OnCompleteListener? = null
    private var errorResponseListener: Request.ErrorResponseListener? = null
    private var onDisconnectListener: Request.OnDisconnectListener? = null
    private var onServerErrorListener: Request.OnServerErrorListener? = null
    private var errorMessageListener: Request.ErrorMessageListener? = null
    private var onErrorListener: Request.OnErrorListener? = null
    private var onTimeoutListener: Request.OnTimeoutListener? = null

    /**
     * Extra headers from addHeader and the add...Header helpers. They are copied only into the
     * authenticated request. The Authorization entry is also written into this map, so it persists
     * across resends.
     */
    private val headermap = HashMap<String, String>()


//region Constructors
    @Inject constructor(c: Context?) {
        // Only stores the shared static context that buildClient uses. Method, URL and params must
        // then be set through the setters.
        context = c
    }

    /**
     * Map form: params go into the query for GET and into a form body otherwise.
     */
    constructor(method: Request.MethodType?, urlstring: String?, async: Boolean, params: Map<String, String>?) {
        this.method = method
        this.urlstring = urlstring
        this.async = async
        this.params = params
    }
    /**
     * JSON form: the body is jsonParams. The trailing flag only selects this overload.
     */
    constructor(method: Request.MethodType?, urlstring: String?, async: Boolean, params: JSONObject?, dummy: Boolean) {
        this.method = method
        this.urlstring = urlstring
        this.async = async
        jsonParams = params
    }
//endregion

    override fun setMethod(method: Request.MethodType?): OkHttpRequest<X> {
        this.method = method
        return this
    }

    override fun setUrl(urlString: String): OkHttpRequest<X> {
        urlstring = urlString
        return this
    }

    override fun setAsync(async: Boolean): OkHttpRequest<X> {
        this.async = async
        return this
    }

    override fun setParameters(params: Map<String, String>?): OkHttpRequest<X> {
        this.params = params
        return this
    }

    override fun setJsonBody(jsonParams: JSONObject): OkHttpRequest<X> {
        this.jsonParams = jsonParams
        return this
    }

    /**
     * If a user is signed in, the request is built later in authenticatedRequestBuilder, once the
     * token arrives. Otherwise it is built and sent at once, without a token.
     */
    private fun buildRequest() {
        val instance = IAMOAuthController.getInstance()
        if (instance.isUserSignedIn()) {
            instance.getToken(authenticatedRequestBuilder)
        } else {
            sendUnAuthenticatedRequest()
        }
    }

    // Picks the client bound to the document of this request, falling back to the shared one
    private fun buildClient() {
        // Matches only when doc is the first query parameter. The doc value is read back from the
        // URL after it is parsed together with params. Example: ".../api?doc=abc" gives the client
        // keyed "abc".
        if (urlstring!!.contains("?doc=")) {
            val httpUrl = Util.getHttpUrl(urlstring, params)
            client = NetworkClient.getOkHttpClient(context!!, httpUrl.queryParameter("doc")!!)
        } else {
            // When params holds both keys, rid wins over docId.
            if (params != null) {
                if (params!!.containsKey("rid")) {
                    client = NetworkClient.getOkHttpClient(context!!, params!!["rid"]!!)
                } else if (params!!.containsKey("docId")) {
                    client = NetworkClient.getOkHttpClient(context!!, params!!["docId"]!!)
                }
            }
        }
        // If no key matched, or the lookup returned null, the client looked up with a null key is
        // used. client is not reset at the start, so a client from an earlier send stays when no
        // key is found.
        if (client == null) {
            client = NetworkClient.getOkHttpClient(context!!, null)
        }
    }

    override fun setType(type: String?) {
        typeString = type
    }

    /**
     * A null value is stored as an empty string, and a null key throws. Headers added here reach
     * only the authenticated request.
     */
    override fun addHeader(key: String?, value: String?) {
        headermap.put(key!!, value ?: "")
    }

    /**
     * This also caps the 408 retries, because both codes count through requestCounter.
     */
    override fun setMaxRetry(maxretry: Int) {
        max_retry = maxretry
    }

    /**
     * type picks the slot: 0 before send, 1 process, 2 complete, 3 after complete, 4 disconnect, 5
     * server error, 6 error, 7 raw response, 8 timeout, 9 exception, 10 error message, 11 error
     * response. A listener of the wrong kind for its slot throws ClassCastException here. Numbers
     * outside 0 to 11 are ignored.
     */
    override fun <T> setListener(type: Int, listener: T) {
        when (type) {
            0 -> onBeforeSendListener = listener as Request.OnBeforeSendListener
            1 -> onProcessListener = listener as Request.OnProcessListener
            2 -> onCompleteListener = listener as Request.OnCompleteListener
            3 -> onAfterCompleteListener = listener as Request.OnAfterCompleteListener
            4 -> onDisconnectListener = listener as Request.OnDisconnectListener
            5 -> onServerErrorListener = listener as Request.OnServerErrorListener
            6 -> onErrorListener = listener as Request.OnErrorListener
            7 -> onCompleteRawResponseListener = listener as Request.OnCompleteRawResponseListener
            8 -> onTimeoutListener = listener as Request.OnTimeoutListener
            9 -> exceptionCallback = listener as Request.ExceptionCallback
            10 -> errorMessageListener = listener as Request.ErrorMessageListener
            11 -> errorResponseListener = listener as Request.ErrorResponseListener
            else -> {
            }
        }
    }

    /**
     * Entry point for the first send and for every resend. Both steps run again each time, so a
     * resend picks up the client again and, when a user is signed in, a fresh token.
     */
    override fun send() {
        buildClient()
        buildRequest()
    }

    /**
     * Sends without a token. GET puts params in the query. POST, PATCH and DELETE use the JSON body
     * when jsonParams is set, otherwise a form body from params. Only the cookie, x-auth-id and
     * device headers are added.
     */
    override fun sendUnAuthenticatedRequest() {
        // Picks the client itself, so this method also works when it is called directly instead of
        // through send().
        buildClient()
        // GET sends no body; the query is built from urlstring plus params.
        if (method == Request.MethodType.GET) {
            val httpUrl = Util.getHttpUrl(urlstring, params)
            val builder = okhttp3.Request.Builder()
            if (skipCache) builder.cacheControl(CacheControl.Builder().noCache().build())
            if (!TextUtils.isEmpty(cookie)) builder.addHeader(COOKIE, cookie!!)
            if (oauthId != null && !TextUtils.isEmpty(oauthId)) builder.addHeader("x-auth-id", oauthId!!)

            val mDMHeader = getMDMHeader()
            if (mDMHeader != null) {
                if (mDMHeader.isNotEmpty()) {
                    for (k in mDMHeader.keys) {
                        builder.addHeader(k, mDMHeader.get(k).toString())
                    }
                }
            }
            request = builder.url(httpUrl).build()
        } else if (method == Request.MethodType.POST || method == Request.MethodType.PATCH || method == Request.MethodType.DELETE) {
            val builder = okhttp3.Request.Builder()

            if (jsonParams != null) {
                // jsonParams takes precedence, so params are not sent as a body when it is set.
                val body = RequestBody.create(JSON, jsonParams.toString())
                builder.url(urlstring.toString())
                if (method == Request.MethodType.POST) {
                    builder.post(body)
                } else if (method == Request.MethodType.PATCH)
                    builder.patch(body)
                else if (method == Request.MethodType.DELETE)
                    builder.delete(body)
            } else {
                val formBody = Util.getFormBody(params)
                builder.url(urlstring.toString())
                if (method == Request.MethodType.POST) {
                    builder.post(formBody)
                } else if (method == Request.MethodType.PATCH)
                    builder.patch(formBody)
                else if (method == Request.MethodType.DELETE)
                    builder.delete(formBody)
            }

            if (skipCache) builder.cacheControl(CacheControl.Builder().noCache().build())
            if (!TextUtils.isEmpty(cookie)) builder.addHeader(COOKIE, cookie!!)
            if (oauthId != null && !TextUtils.isEmpty(oauthId)) builder.addHeader("x-auth-id", oauthId!!)

            val mDMHeader = getMDMHeader()
            if (mDMHeader != null) {
                if (mDMHeader.isNotEmpty()) {
                    for (k in mDMHeader.keys) {
                        builder.addHeader(k, mDMHeader.get(k).toString())
                    }
                }
            }
            request = builder.build()
        }

        call = client!!.newCall(request!!)

        if (client == null) {
            log("Cannot Send request. Client is empty. You must set a client before sending.")
            return
        }

        // Anything thrown while sending, including a failure from execute() or a listener in
        // sendSync, goes to exceptionCallback with status 9. With no callback set, it is
        // swallowed.
        try {
            if (async) {
                sendAsync()
            } else {
                sendSync()
            }
        } catch (e: Exception) {
            if (exceptionCallback != null) {
                statusValue = 9
                exceptionObj = e
                exceptionCallback!!.onException(e)
            }
        }
    }

    /**
     * Cancels only the latest call. A later resend builds a new call that this does not affect.
     */
    override fun cancel() {
        if (call != null) {
            call!!.cancel()
        }
    }

    /**
     * Bypassing the cache is already the default, so this matters only after skipCache was set to
     * false.
     */
    override fun skipCache(): Request<*> {
        skipCache = true
        return this
    }

    /**
     * Sets the oauth-service header. Like addHeader, it reaches only authenticated requests.
     */
    override fun addZohoPcHeader(): Request<*> {
        headermap.put("oauth-service", "ZohoPC")
        return this
    }

    /**
     * Sets the oauth-scope header, which is sent only on the authenticated path.
     */
    override fun addFileScopeHeader(): Request<*> {
        headermap.put("oauth-scope", "files")
        return this
    }

    /**
     * A null or empty referrer is ignored rather than sent as an empty header.
     */
    override fun addReferrerHeader(value: String?): Request<*> {
        if (TextUtils.isEmpty(value)) {
            return this
        }
        headermap.put("Referer", value!!)
        return this
    }

    /**
     * Runs onBeforeSend and onProcess on the calling thread, then enqueues the call. The outcome
     * arrives later in callback on an OkHttp worker thread, so the success and error listeners run
     * off the calling thread.
     */
    @Throws(Exception::class)
    private fun sendAsync() {
        log("Triggering onBeforeSend")
        if (onBeforeSendListener == null) {
            log("onBeforeSend empty")
        } else {
            onBeforeSendListener!!.onBeforeSend()
        }
        log("Triggering OnProcess")
        if (onProcessListener == null) {
            log("OnProcess empty")
        } else {
            statusValue = 1
            onProcessListener!!.onProcess()
        }
        call!!.enqueue(callback)
    }

    /**
     * Shared by every async send of this instance, including resends, so every outcome reaches the
     * same set of listeners.
     */
    var callback: Callback = object : Callback {
        // Network-level failures, such as a lost connection or a cancelled call, arrive here and
        // not in handleError. They are reported only to exceptionCallback.
        override fun onFailure(call: Call, e: IOException) {
            log("Asynchronous callback failure")
            if (exceptionCallback != null) {
                statusValue = 9
                exceptionObj = e
                exceptionCallback!!.onException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            setResponseStatusCode(code)
            // Async success also accepts 204, which sendSync does not. When the raw listener is
            // set, it takes over the response, and neither onComplete nor onAfterComplete runs.
            if (code == 200 || code == 201 || code == 204) {
                log("Triggering onCompleteRaw")
                if (onCompleteRawResponseListener != null) {
                    statusValue = 7
                    // The response is closed right after this returns, so the raw listener must
                    // read the body before it returns.
                    onCompleteRawResponseListener!!.onResponse(response)
                } else if (onCompleteListener == null) {
                    log("OnComplete empty")
                } else {
                    try {
                        statusValue = 2
                        // Reading the body consumes it. Afterwards, getResponseString returns the
                        // same text.
                        setResponseBuffer(response.body?.string().toString())
                        onCompleteListener!!.onComplete(getResponseString())
                        log("Triggering onComplete $responseBuffer")
                    } catch (e: Exception) {
                        log("onResponse: ${e.message}")
                        response.close()
                        if (exceptionCallback != null) {
                            statusValue = 9
                            exceptionObj = e
                            exceptionCallback!!.onException(e)
                        }
                        return
                    }

                    if (onAfterCompleteListener != null) {
                        statusValue = 3
                        onAfterCompleteListener!!.onAfterComplete()
                    }
                }
                response.close()
            } else {
                // handleError returns false only for codes it has no case for, such as 418 or 429.
                // Those get the generic error text here.
                if (!handleError(code, response)) {
                    response.body?.close()
                    if (onErrorListener != null) {
                        statusValue = 6
                        setErrorBuffer(code.toString() + " Error could not be handled by handleError <SendAsync>")
                        onErrorListener!!.onError(code.toString() + " Error could not be handled by handleError <SendAsync>")
                    }
                    if (errorMessageListener != null) {
                        statusValue = 10
                        // The error message listener runs last, so errorBuffer ends up holding the
                        // HTTP reason phrase rather than the text given to onError.
                        setErrorBuffer(response.message)
                        errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                    }
                }
                response.close()
            }
        }
    }

    /**
     * Handles the response inline on the calling thread. Only 200 and 201 count as success here,
     * so a 204 goes to handleError and ends in the generic error text.
     */
    @Throws(Exception::class)
    private fun sendSync() {
        log("Triggering onBeforeSend")
        if (onBeforeSendListener == null) {
            log("onBeforeSend empty")
        } else {
            onBeforeSendListener!!.onBeforeSend()
        }
        log("Triggering OnProcess")
        if (onProcessListener == null) {
            log("OnProcess empty")
        } else {
            statusValue = 1
            onProcessListener!!.onProcess()
        }

        // An IOException from execute() propagates to the caller's catch and reaches
        // exceptionCallback.
        val response = call!!.execute()
        val code = response.code
        if (code == 200 || code == 201) {
            log("Triggering onComplete")
            if (onCompleteListener == null) {
                log("OnComplete empty")
            } else {
                statusValue = 2
                // This replaces the buffer object rather than refilling it. A reference to
                // responseBuffer taken earlier keeps the old text.
                responseBuffer = Util.getStringFromResponse(response)
                onCompleteListener!!.onComplete(getResponseString())
                if (onAfterCompleteListener != null) {
                    statusValue = 3
                    onAfterCompleteListener!!.onAfterComplete()
                }
            }
        } else {
            if (!handleError(code, response)) {
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer(code.toString() + " Could not handle error <Send Sync>")
                    onErrorListener!!.onError(code.toString() + " Could not handle error <Send Sync>")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
        }
        // Closed for every code, after the handlers have run. A handler that reads the body must
        // do so before it returns.
        response.close()
    }

    // Reports the failure and notifies the listeners; returns false when the code is not handled here
    private fun handleError(code: Int, response: Response): Boolean {
        // The analytics record goes out for every non-success code, including codes that then
        // return false and codes that will be retried, so one failing request can log several
        // events. Null and empty values are written as placeholder words, so each key is always
        // present.
        val errorEventMap = HashMap<String, String>()
        errorEventMap.put("STATUS_CODE", code.toString())
        val message: String? = response.message
        if (message != null) {
            if (message.isEmpty()) {
                errorEventMap.put("MESSAGE", "empty message")
            } else {
                errorEventMap.put("MESSAGE", message)
            }
        } else {
            errorEventMap.put("MESSAGE", "null")
        }
        if (urlstring != null) {
            if (urlstring!!.trim().isEmpty()) {
                errorEventMap.put("URL", "empty")
            } else {
                errorEventMap.put("URL", urlstring.toString())
            }
        } else {
            errorEventMap.put("URL", "null")
        }
        if (params != null) {
            if (params!!.isEmpty()) {
                errorEventMap.put("PARAMS", "empty map")
            } else {
                errorEventMap.put("PARAMS", params.toString())
            }
        } else {
            errorEventMap.put("PARAMS", "null")
        }
        JanalyticsEventUtil.addEvent("REQUEST_ERROR", "ZSAndroid_ERROR", errorEventMap)

        // Most cases call onError with a short label, then errorMessageListener with the HTTP
        // reason phrase. The label names a group; for example, "402-404" covers 402, 403 and 404.
        when (code) {
            // Code 0 also fires onDisconnect before the error listeners.
            0 -> {
                log("Server down, Network connection lost")
                if (onDisconnectListener != null) {
                    statusValue = 4
                    onDisconnectListener!!.onDisconnect()
                }
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("0")
                    onErrorListener!!.onError("0")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            999 -> {
                log("MAYDAY MAYDAY 999")
                // Resends through send(), which rebuilds the client, token and request. Only
                // retry() resets requestCounter. Example with max_retry 3: the 999s seen at
                // counter 0, 1 and 2 each trigger a resend, and the fourth reaches the else
                // branch.
                if (requestCounter < max_retry) {
                    call = client!!.newCall(request!!)
                    requestCounter++
                    send()
                } else {
                    if (!cookieCleared) {
                        // Clear the cookies of the client used by this document and try once more
                        var clientId: String? = null
                        // rid is preferred over docId, as in buildClient. When params is null or
                        // holds neither key, the default client's cookies are cleared instead.
                        if (params != null) {
                            if (params!!.containsKey("rid")) {
                                clientId = params!!["rid"]
                                JanalyticsEventUtil.addEvent("rid is rid", "999")
                            } else if (params!!.containsKey("docId")) {
                                clientId = params!!["docId"]
                                JanalyticsEventUtil.addEvent("rid is docId", "999")
                            }
                        }
                        if (context != null) {
                            if (clientId != null) {
                                val okHttpClient = NetworkClient.getOkHttpClient(context!!, clientId)
                                // Only a SimpleCookieJar is cleared here. With any other jar,
                                // cookieCleared stays false, and the next 999 past the limit tries
                                // this step again.
                                val jar = okHttpClient!!.cookieJar
                                if (jar is SimpleCookieJar) {
                                    jar.clearCookies()
                                    cookieCleared = true
                                    // Removing the cached client and fetching it again gives this
                                    // request a new client for the resend.
                                    NetworkClient.removeOkhttpClient(clientId)
                                    client = NetworkClient.getOkHttpClient(context!!, clientId)
                                    JanalyticsEventUtil.addEvent("creating new network client", "999 Trial 2")
                                }
                                if (params != null) {
                                    // A proxyURL of cookbook, in any case, skips the resend. If
                                    // params is null, no resend happens either. In every case the
                                    // listeners below are still told "999".
                                    if (!"cookbook".equals(params!!["proxyURL"], ignoreCase = true)) {
                                        JanalyticsEventUtil.addEvent("retrying request for proxyURL also rid was null so cookie was cleared for unique client", "999")
                                        // retry() resets requestCounter, so the request gets
                                        // another full round of max_retry resends with the cleared
                                        // cookies.
                                        retry()
                                    }
                                }
                            } else {
                                // With no document key, the shared default client's cookies are
                                // cleared, but the client is kept. The keyed branch above replaces
                                // its client instead.
                                val defaultHttpClient = NetworkClient.getDefaultHttpClient(context!!)
                                if (defaultHttpClient != null && defaultHttpClient.cookieJar is SimpleCookieJar) {
                                    (defaultHttpClient.cookieJar as SimpleCookieJar).clearCookies()
                                    cookieCleared = true
                                    if (params != null) {
                                        if (!"cookbook".equals(params!!["proxyURL"], ignoreCase = true)) {
                                            JanalyticsEventUtil.addEvent("retrying request for proxyURL also rid was null so cookie was cleared for default client", "999")
                                            retry()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!maxFailureReached) {
                        // Cookies were already cleared, so ask the UI to reopen the document
                        for (limiter in CustomCookieJar.HASH_URL_LIMITERS) {
                            // Each limiter is used as a regular expression, and the collab id is
                            // the text after its last match. Example: a limiter "/x/" and the URL
                            // "host/x/abc" give "abc".
                            if (urlstring!!.contains(limiter)) {
                                val urlParts = urlstring!!.split(limiter.toRegex()).toTypedArray()
                                val collabId = urlParts[urlParts.size - 1]
                                if (params != null) {
                                    if (params!!.containsKey("proxyURL")) {
                                        // The cookbook proxy does not reopen the document. It only
                                        // sets maxFailureReached, so this 999 and every later one
                                        // report "9991".
                                        if (params!!["proxyURL"].equals("cookbook", ignoreCase = true)) {
                                            JanalyticsEventUtil.addEvent("maxfailurereached", "999")
                                            maxFailureReached = true
                                            break
                                        }
                                        val reOpenDocEvent = ReOpenDocEvent()
                                        reOpenDocEvent.action = ReOpenDocEvent.BROADCAST_ACTION_REOPEN_DOCUMENT
                                        reOpenDocEvent.collabId = collabId
                                        // The reopen event is posted only when the shared context
                                        // is set. In either case the loop stops at the first
                                        // matching limiter whose params hold a proxyURL key.
                                        if (context != null) {
                                            UiChannel.postEvent(reOpenDocEvent)
                                            JanalyticsEventUtil.addEvent("triggering reload document", "999")
                                            break
                                        }
                                        JanalyticsEventUtil.addEvent("triggering reload document -- but appContext null", "999")
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // Reached for every 999 past the retry limit, including right after a retry()
                    // above was started.
                    if (onErrorListener != null) {
                        statusValue = 6
                        setErrorBuffer(if (maxFailureReached) "9991" else "999")
                        onErrorListener!!.onError(if (maxFailureReached) "9991" else "999")
                    }
                    if (errorMessageListener != null) {
                        statusValue = 10
                        setErrorBuffer(response.message)
                        errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                    }
                }
            }
            400 -> {
                log("Bad Request fetchAllSpreadsheets to server")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("400")
                    onErrorListener!!.onError("400")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            401 -> {
                log("Error.operationNotPermissable")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("401")
                    onErrorListener!!.onError("401")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
                // After the error listeners, 401 also passes the body text to
                // errorResponseListener. If reading the body fails, the body is closed and that
                // listener is not called.
                if (errorResponseListener != null) {
                    try {
                        errorResponseListener!!.onErrorResponseReceived("401", response.body?.string())
                    } catch (e: IOException) {
                        response.body?.close()
                    }
                }
            }
            402, 403, 404 -> {
                log("Payment error, Forbidden or Not found")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("402-404")
                    onErrorListener!!.onError("402-404")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            405, 406, 407 -> {
                log("Method not allowed, Not acceptable, Proxy Authentication Required")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("405-407")
                    onErrorListener!!.onError("405-407")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            // 408 shares requestCounter with 999. Before each resend it notifies onTimeout with
            // status 8. After max_retry resends, the error listeners get "408".
            408 -> {
                log("Request Timeout")
                if (requestCounter < max_retry) {
                    if (onTimeoutListener != null) {
                        statusValue = 8
                        onTimeoutListener!!.onTimeout()
                    }
                    requestCounter++
                    send()
                } else {
                    if (onErrorListener != null) {
                        statusValue = 6
                        setErrorBuffer("408")
                        onErrorListener!!.onError("408")
                    }
                    if (errorMessageListener != null) {
                        statusValue = 10
                        setErrorBuffer(response.message)
                        errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                    }
                }
            }
            409, 410 -> {
                log("Conflict, Gone")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("409, 410")
                    onErrorListener!!.onError("409, 410")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            411 -> {
                log("Length Required")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("411")
                    onErrorListener!!.onError("411")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            412 -> {
                log("Precondition failed")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("412")
                    onErrorListener!!.onError("412")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            413 -> {
                log("request entity too large")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("413")
                    onErrorListener!!.onError("413")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            414, 415, 416, 417 -> {
                log("Request URI too long, Unsupported Media Type, Request Range not satisfiable, Expectation Failed")
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("414-417")
                    onErrorListener!!.onError("414-417")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            // Server errors go first to onServerError with the long text, then to the generic
            // error listeners. With all three set, the status ends at 10 and errorBuffer holds the
            // reason phrase.
            500, 501, 502, 503, 504, 505 -> {
                log("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                if (onServerErrorListener != null) {
                    statusValue = 5
                    setErrorBuffer("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                    onServerErrorListener!!.onServerError("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                }
                if (onErrorListener != null) {
                    statusValue = 6
                    setErrorBuffer("500-505")
                    onErrorListener!!.onError("500-505")
                }
                if (errorMessageListener != null) {
                    statusValue = 10
                    setErrorBuffer(response.message)
                    errorMessageListener!!.onErrorMessageReceived(getErrorMessage())
                }
            }
            else -> return false
        }
        // Every handled code returns true, including the retry paths, so the caller does not add
        // its generic error.
        return true
    }

    /**
     * Starts a new round with the counter at zero. send() then builds its own request and call.
     */
    override fun retry() {
        requestCounter = 0
        call = client!!.newCall(request!!)
        send()
    }

    override fun getResponseString(): String {
        return responseBuffer.toString()
    }

    override fun getStatus(): Int {
        return statusValue
    }

    override fun getErrorMessage(): String {
        return errorBuffer.toString()
    }

    override fun getException(): Exception? {
        return exceptionObj
    }

    /**
     * Clears and refills in place, so a reader holding errorBuffer sees the new text.
     */
    private fun setErrorBuffer(content: String) {
        errorBuffer.delete(0, errorBuffer.length)
        errorBuffer.append(content)
    }

    private fun setResponseBuffer(content: String) {
        responseBuffer.delete(0, responseBuffer.length)
        responseBuffer.append(content)
    }

    private fun setResponseStatusCode(statusCode: Int) {
        this.statusCode = statusCode
    }

    override fun getStatusCode(): Int {
        return statusCode
    }

    /**
     * Throws if no property was set.
     */
    override fun getCustomProperty(): X {
        return customPropertyObj!!
    }

    override fun setCustomProperty(property: X) {
        customPropertyObj = property
    }

    override fun setCookie(cookie: String?): Request<X> {
        this.cookie = cookie
        return this
    }

    override fun setOAuthId(token: String?): Request<X> {
        oauthId = token
        return this
    }

    /**
     * True only when the URL is non-empty, contains one of the two external publish domains and
     * contains one of the two publish path constants. Such URLs get no Authorization header.
     */
    fun checkForExternalPublish(urlstring: String?): Boolean {
        var isExternalPublish = false
        if (urlstring != null) {
            if (urlstring.isNotEmpty()
                    && (urlstring.contains(ZSheetConstants.LOCAL_EXTERNAL_PUBLISH_DOMAIN)
                            || urlstring.contains(ZSheetConstants.IDC_EXTERNAL_PUBLISH_DOMAIN))
                    && (urlstring.contains(ZSheetConstants.PUBLISH_URL_PATH)
                            || urlstring.contains(ZSheetConstants.PUBLISH_URL))) {
                isExternalPublish = true
            }
        }
        return isExternalPublish
    }

    // Logging is a no-op
    private fun log(msg: String) {}

//region IAMTokenFetchCallback Override
    private val authenticatedRequestBuilder = object : IAMTokenFetchCallback() {
        // On failure nothing is sent and no request listener is called. The error goes to
        // analytics and is posted to the UI as an IAMErrorEvent on the main thread.
        override fun onTokenFetchFailed(iamErrorCode: String?, trace: String?) {
            super.onTokenFetchFailed(iamErrorCode, trace)
            Handler(Looper.getMainLooper()).post(java.lang.Runnable {

                val iamMap = HashMap<String, String>()
                iamMap.put("error_message", iamErrorCode ?: "error_code")
                iamMap.put("error_trace", trace ?: "")
                JanalyticsEventUtil.addEvent("IAM_Error", "OkhttpRequest", iamMap)

                val iamErrorEvent = IAMErrorEvent()
                iamErrorEvent.errorCode = iamErrorCode
                UiChannel.postEvent(iamErrorEvent)
            })
        }

        // Builds the authorized request and sends it, like sendUnAuthenticatedRequest but also
        // adding headermap and Accept. The token is read from super.getToken().
        override fun onTokenFetchComplete(accessToken: String?, totalTime: Long) {
            super.onTokenFetchComplete(accessToken, totalTime)
            val externalPublish = checkForExternalPublish(urlstring)
            val token = super.getToken()

            if (method == Request.MethodType.GET) {
                val httpUrl = Util.getHttpUrl(urlstring, params)
                val builder = okhttp3.Request.Builder()
                if (skipCache) {
                    builder.cacheControl(CacheControl.Builder().noCache().build())
                }
                builder.url(httpUrl)
                // The token is written into headermap, so it stays there for later resends and is
                // overwritten with the new token each time. Cookie-based and external publish
                // requests skip it.
                if (cookie == null && !externalPublish) {
                    headermap.put("Authorization", OATUH_PREFIX + token)
                }
                // headermap entries are applied before the Accept, Cookie, x-auth-id and device
                // headers. addHeader appends, so a key set in both places is sent twice.
                for (k in headermap.keys) {
                    builder.addHeader(k, headermap.get(k).toString())
                }

                if (!TextUtils.isEmpty(typeString)) builder.addHeader("Accept", typeString.toString())
                if (!TextUtils.isEmpty(cookie)) builder.addHeader(COOKIE, cookie!!)
                if (oauthId != null && !TextUtils.isEmpty(oauthId)) builder.addHeader("x-auth-id", oauthId!!)

                val mDMHeader = getMDMHeader()
                if (mDMHeader != null) {
                    if (mDMHeader.isNotEmpty()) {
                        for (k in mDMHeader.keys) {
                            builder.addHeader(k, mDMHeader.get(k).toString())
                        }
                    }
                }
                request = builder.build()
            } else if (method == Request.MethodType.POST || method == Request.MethodType.PATCH || method == Request.MethodType.DELETE) {
                val builder = okhttp3.Request.Builder()

                if (cookie == null && !externalPublish) {
                    headermap.put(AUTHORIZATION, OATUH_PREFIX + token)
                }

                for (k in headermap.keys) {
                    builder.addHeader(k, headermap.get(k).toString())
                }

                if (jsonParams != null) {
                    val body = RequestBody.create(JSON, jsonParams.toString())
                    ZSLogger.LOGD(TAG, "onTokenFetchComplete json body" + jsonParams)
                    builder.url(urlstring.toString())
                    if (method == Request.MethodType.POST) {
                        builder.post(body)
                    } else if (method == Request.MethodType.PATCH)
                        builder.patch(body)
                    else if (method == Request.MethodType.DELETE)
                        builder.delete(body)
                } else {
                    ZSLogger.LOGD(TAG, "onTokenFetchComplete formbody")
                    val formBody = Util.getFormBody(params)

                    builder.url(urlstring.toString())
                    if (method == Request.MethodType.POST) {
                        builder.post(formBody)
                    } else if (method == Request.MethodType.PATCH)
                        builder.patch(formBody)
                    else if (method == Request.MethodType.DELETE)
                        builder.delete(formBody)
                }

                if (!TextUtils.isEmpty(typeString)) builder.addHeader("Accept", typeString.toString())
                if (skipCache) builder.cacheControl(CacheControl.Builder().noCache().build())
                if (!TextUtils.isEmpty(cookie)) builder.addHeader(COOKIE, cookie!!)

                if (oauthId != null && !TextUtils.isEmpty(oauthId)) builder.addHeader("x-auth-id", oauthId!!)
                val mDMHeader = getMDMHeader()
                if (mDMHeader != null) {
                    if (mDMHeader.isNotEmpty()) {
                        for (k in mDMHeader.keys) {
                            builder.addHeader(k, mDMHeader.get(k).toString())
                        }
                    }
                }
                request = builder.build()
            }

            call = client!!.newCall(request!!)

            if (client == null) {
                log("Cannot Send request. Client is empty. You must set a client before sending.")
                return
            }

            // Uses the same error routing as sendUnAuthenticatedRequest, and runs inside the token
            // callback.
            try {
                if (async) {
                    sendAsync()
                } else {
                    sendSync()
                }
            } catch (e: Exception) {
                if (exceptionCallback != null) {
                    statusValue = 9
                    exceptionObj = e
                    exceptionCallback!!.onException(e)
                }
            }
        }
    }

    //endregion

    companion object {
        val TAG = "OkHttpRequest"
        const val AUTHORIZATION = "Authorization"
        const val COOKIE = "Cookie"
        /**
         * The trailing space separates the prefix from the appended token.
         */
        const val OATUH_PREFIX = "Zoho-oauthtoken "
        /**
         * Media type of every JSON body built on either path.
         */
        private val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

        /**
         * One context for all instances. It is set by setContext and by the injected constructor,
         * and read by buildClient and by the code 999 path.
         */
        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        fun setContext(applicationContext: Context) {
            // The application context is stored so that the static field does not keep a
            // shorter-lived context.
            context = applicationContext.applicationContext
        }

        // Device id header of a managed device; null when it is missing or not configured
        fun getMDMHeader(): Map<String, String>? {
            // The whole map is returned, and callers add every entry as a header, not only
            // X-Device-Id.
            val deviceIDMDMHeader = IAMOAuthController.getInstance().getDeviceIDMDMHeader() ?: return null
            return if (deviceIDMDMHeader.containsKey("X-Device-Id") && deviceIDMDMHeader["X-Device-Id"] != "NOT_CONFIGURED") deviceIDMDMHeader else null
        }
    }
}
