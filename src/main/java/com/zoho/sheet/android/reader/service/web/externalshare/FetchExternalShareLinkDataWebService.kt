/*
 * Fetches the content behind an external share link over HTTP and hands the body and the
 * Set-Cookie value back to a subscriber. Callers first pass a resource to create, which stores it,
 * then call subscribe, which saves the subscriber and at once builds and enqueues the request from
 * that stored resource. The request is a GET, a POST with the parameters as JSON, or a POST with
 * them form-encoded, and it carries the resource's cookie and a fixed Accept header. The
 * subscriber gets resultCode -1 with null fields when no request could be built or the call fails,
 * and 200 with the body when a response arrives.
 */
package com.zoho.sheet.android.reader.service.web.externalshare

import android.content.Context

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class FetchExternalShareLinkDataWebService : AbstractBaseService<FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceSubscription>(), BaseService<FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResource> {

    /**
     * Receives the outcome on the caller's thread when no request could be built, and on an OkHttp
     * callback thread otherwise.
     */
    abstract class FetchExternalShareLinkDataServiceSubscription : AbstractBaseService.Subscription<FetchExternalShareLinkDataServiceResult>() {
        abstract override fun onComplete(serviceResult: FetchExternalShareLinkDataServiceResult)
    }

    /**
     * Input for one fetch; subscribe reads it after create has stored it.
     */
    abstract class FetchExternalShareLinkDataServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun cookie(): String
        abstract fun externalShareLink(): String
        /**
         * Compared case-sensitively with "get" and "post", so any other value, including null or
         * "GET", builds no request and yields the -1 result.
         */
        abstract fun methodType(): String?
        abstract fun params(): JSONObject?
        abstract fun context(): Context
        /**
         * True sends params as a JSON body and false sends them form-encoded; GET ignores it.
         */
        abstract fun isFromUserdata(): Boolean
    }

    abstract class FetchExternalShareLinkDataServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun cookie(): String?

        abstract fun response(): String?
    }

    /**
     * Set by create and read by subscribe, so create must run first or the lateinit access throws.
     */
    private lateinit var res: FetchExternalShareLinkDataServiceResource
    private var requestcall: Call? = null
    private lateinit var subscription: FetchExternalShareLinkDataServiceSubscription

    /**
     * Starts the work synchronously, so a -1 result for an unbuildable request reaches the
     * subscriber before this returns.
     */
    override fun subscribe(subscription: FetchExternalShareLinkDataServiceSubscription): AbstractBaseService<*> {
        this.subscription = subscription
        execute(res.externalShareLink(), res.methodType(), res.cookie(), res.params(),res.isFromUserdata())
        return this
    }


    override fun create(data: FetchExternalShareLinkDataServiceResource): FetchExternalShareLinkDataWebService {
        res = data
        return this
    }


    /**
     * Builds a GET or POST request for the share link (JSON body for user data,
     * form-encoded body otherwise) and enqueues it.
     */
    private fun execute(
            url: String,
            methodType: String?,
            cookie: String?,
            parameters: JSONObject?,
            isFromUserdata:Boolean
    ) {

        var request: Request? = null
        var requestBuilder: Request.Builder? = null
        // An unparseable url makes httpUrl null, which matches neither branch and ends in the -1
        // result.
        val urlBuilder = url.toHttpUrlOrNull()?.newBuilder()
        val httpUrl = urlBuilder?.build()
        if (methodType == "get" && httpUrl != null) {
            requestBuilder = Request.Builder().url(httpUrl).get()
        } else if (methodType == "post" && httpUrl != null) {
            if(isFromUserdata) {
                // A null parameters object becomes the text "null" through Kotlin's nullable
                // toString, and that text is sent as the body.
                val body: RequestBody = parameters.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                requestBuilder = Request.Builder().url(httpUrl).post(body)

            }
            else{
                val body_type:MediaType = "application/x-www-form-urlencoded".toMediaType()
                ZSLogger.LOGD(TAG, "parameters" + parameters?.keys().toString())
                try {
                    var body: RequestBody? = null
                    if (parameters != null) {
                        // Joins URL-encoded key=value pairs with "&" in the order keys() returns
                        // them; for example {"q":"a b","t":"x&y"} gives "q=a+b&t=x%26y" once the
                        // trailing "&" is removed below.
                        var values = ""
                        val it = parameters.keys()
                        while (it.hasNext()) {
                            val key = it.next()
                            ZSLogger.LOGD(TAG, "parameters 1   $key")
                            val value = parameters.getString(key)
                            values += (URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&")
                        }
                        values = values.removeSuffix("&")
                        body =  values.toRequestBody(body_type)

                    }
                    // With null parameters the POST still goes out, carrying an empty form body.
                    requestBuilder = Request.Builder().url(httpUrl).post(body ?: "".toRequestBody(body_type))
                } catch (e: JSONException) {

                    // Because requestBuilder is still null here, the code below reports the -1
                    // result.
                    ZSLogger.LOGD(TAG, "JSONException parameter setting  $parameters")
                }
            }
        }
        // The cookie is added only when a builder exists; a null cookie simply omits the header.
        if (cookie != null && requestBuilder != null) {
            requestBuilder.header("Cookie", cookie)
        }
        if (requestBuilder != null) {
            requestBuilder.header("Accept", ZSheetConstants.WD_REQUEST_HEADER_ACCEPT)
        }
        // This is null exactly when no builder was made: an unknown method, a bad URL or a
        // parameter error.
        request = requestBuilder?.build()
        if (request == null) {
            subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                override fun response(): String? = null
                override val resultCode: Int get() = -1
                override fun cookie(): String? = null
            })
            return
        }
        val okHttpClient = NetworkClient.getOkHttpClient(res.context(), null)
        requestcall = okHttpClient?.newCall(request!!)
        requestcall?.enqueue(object : Callback {
            // Covers failures such as no connection or a timeout, which are reported as -1 with
            // every field null.
            override fun onFailure(call: Call, e: IOException) {

                ZSLogger.LOGD(TAG, "Fetching Link ID and RID failed $e")
                subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                    override fun response(): String? {
                        return null
                    }

                    override val resultCode: Int get() {
                        return -1
                    }

                    override fun cookie(): String? {
                        return null
                    }

                })
            }

            override fun onResponse(call: Call, response: Response) {

                // string() reads the whole body into memory and closes it, so the body is read
                // only once and the text is captured for the result below.
                val `is`: ResponseBody = response.body!!
                val responseString = `is`.string()
                ZSLogger.LOGD(TAG, "Fetching resp : "+ responseString)
                try {
                        subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                            override fun response(): String?{
                                return responseString
                            }

                            override fun cookie(): String? {
                                // Evaluated lazily against the response; OkHttp's header() returns
                                // the last Set-Cookie value when several are sent.
                                return response.header("Set-Cookie");
                            }

                            // Fixed at 200 for any response that arrives, whatever its HTTP status
                            // code.
                            override val resultCode: Int get() {
                                return 200;
                            }
                        });
                } catch (e: JSONException) {
                    ZSLogger.LOGD(TAG, "Fetching Link ID and RID Exception Parsing Response $e")
                    subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                        override fun response(): String? {
                            return null
                        }

                        override val resultCode: Int get() {
                            return -1
                        }

                        override fun cookie(): String? {
                            return null
                        }

                    })
                }
            }
        })
    }

    companion object {
        private const val TAG = "FetchExternalShareLinkDataWebService"
    }

}
