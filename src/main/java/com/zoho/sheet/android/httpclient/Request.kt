/*
 * Declares the contract for an HTTP request whose setters return the request, so calls can be
 * chained before send(). It also declares the listener interfaces and the integer codes used to
 * attach callbacks. A request carries one value of type X, chosen by the caller, through
 * getCustomProperty and setCustomProperty. The status, response text, error message and exception
 * getters expose the outcome.
 */
package com.zoho.sheet.android.httpclient

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

interface Request<X> {
    fun setAsync(async: Boolean): Request<X>?
    fun setMethod(method: MethodType?): Request<X>?
    fun setUrl(urlString: String): Request<X>?
    fun setParameters(params: Map<String, String>?): Request<X>?
    fun setOAuthId(token: String?): Request<X>?
    fun setCookie(cookie: String?): Request<X>?
    fun skipCache(): Request<*>?
    fun addReferrerHeader(value: String?): Request<*>?
    fun addFileScopeHeader(): Request<*>?
    fun addZohoPcHeader(): Request<*>?
    fun addHeader(key: String?, value: String?)
    fun setJsonBody(jsonParams: JSONObject): Request<X>?
    fun sendUnAuthenticatedRequest()
    fun send()
    fun cancel()
    fun retry()
    fun getStatus(): Int

    @ListenerType
    fun <T> setListener(type: Int, listener: T)
    fun setType(type: String?)
    fun setMaxRetry(maxRetry: Int)
    fun getResponseString(): String?
    fun getStatusCode(): Int
    fun getErrorMessage(): String?
    fun getException(): Exception?

    fun getCustomProperty(): X

    fun setCustomProperty(customProperty: X)

    /**
     * With SOURCE retention this annotation is dropped from compiled classes, so it serves only
     * readers and source tools.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ListenerType

    interface ErrorMessageListener {
        fun onErrorMessageReceived(errorMessage: String?)
    }

    /**
     * Because it is declared with fun, this interface, like the other fun interfaces here, can be
     * implemented with a Kotlin lambda.
     */
    fun interface ExceptionCallback {
        fun onException(e: Exception?)
    }

    interface OnTimeoutListener {
        fun onTimeout()
    }

    interface OnCompleteRawResponseListener {
        fun onResponse(response: Response?)
    }

    fun interface OnErrorListener {
        fun onError(error: String?)
    }

    interface OnServerErrorListener {
        fun onServerError(error: String?)
    }

    interface OnDisconnectListener {
        fun onDisconnect()
    }

    interface OnAfterCompleteListener {
        fun onAfterComplete()
    }

    fun interface OnCompleteListener {
        /**
         * Lets implementations of onComplete throw JSONException and tells Java callers that they
         * must handle it.
         */
        @Throws(JSONException::class)
        fun onComplete(response: String)
    }

    interface OnProcessListener {
        fun onProcess()
    }

    interface OnBeforeSendListener {
        fun onBeforeSend()
    }

    interface ErrorResponseListener {
        fun onErrorResponseReceived(errorCode: String?, errorResponse: String?)
    }

    enum class MethodType {
        POST, GET, PATCH, DELETE
    }

    companion object {
        const val ON_BEFORE_SEND = 0
        const val ON_PROGRESS = 1
        const val ON_COMPLETE = 2
        const val ON_AFTER_COMPLETE = 3
        const val ON_DISCONNECT = 4
        const val ON_SERVER_ERROR = 5
        const val ON_ERROR = 6
        const val ON_COMPLETE_RAW_RESPONSE = 7
        const val ON_TIMEOUT = 8
        const val ON_EXCEPTION = 9
        const val ON_ERROR_MESSAGE_RECEIVED = 10
        const val ON_ERROR_RESPONSE_RECEIVED = 11
    }
}
