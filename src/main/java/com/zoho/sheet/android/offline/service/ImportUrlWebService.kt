/*
 * Sends a URL to the server as a POST import request and reports the outcome to a subscription as
 * either a document id or an error string. The caller first calls create to store the resource and
 * then subscribe, which stores the subscription and runs execute at once, so subscribing before
 * create fails on the uninitialized resource. execute URL-encodes the address, builds the request
 * and registers one handler per listener id. Each handler reports through onComplete, either as a
 * success with code 200 or through handleError with code -1.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

class ImportUrlWebService : AbstractBaseService<ImportUrlWebService.ImportUrlWebServiceSubscription>(), BaseService<ImportUrlWebService.ImportUrlWebServiceData>{

    /**
     * The request starts inside subscribe, so resource must already have been set by create.
     */
    override fun subscribe(subscription: ImportUrlWebServiceSubscription): ImportUrlWebService {
        this.subscription = subscription
        execute()
        return this
    }

    abstract class ImportUrlWebServiceData : AbstractBaseService.ServiceResource() {
        abstract fun url(): String
        abstract fun context(): Context
    }

    abstract class ImportUrlWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun docId(): String?
        abstract fun error(): String?
    }

    abstract class ImportUrlWebServiceSubscription : AbstractBaseService.Subscription<ImportUrlWebServiceResult>() {
        abstract override fun onComplete(serviceResult: ImportUrlWebServiceResult)
    }

    lateinit var resource: ImportUrlWebServiceData
    lateinit var subscription: ImportUrlWebServiceSubscription

    override fun create(data: ImportUrlWebServiceData): ImportUrlWebService {
        this.resource = data
        return this
    }

    /**
     * Only sends the request; every outcome comes back later through the listeners registered
     * below.
     */
    fun execute() {
        var url = resource.url()

        // Encoding turns "a b/c" into "a+b%2Fc" before it goes into the import endpoint URL; if
        // UTF-8 is rejected, the exception is swallowed and the raw URL is sent.
        try {
            url = URLEncoder.encode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
        }

        val request = OkHttpRequest<Any>(Request.MethodType.POST, ReaderNetworkUtil.getUrlImportUrl(resource.context(), url).toString(), true, null)
        OkHttpRequest.setContext(resource.context())
        // listener ids: 2 complete, 6 error, 9 exception, 5 server error, 8 timeout
        request.setListener(2, Request.OnCompleteListener { response -> 
            ZSLogger.LOGD("import", "service onComplete >>>  : $response  ")
            // Only an empty string is caught here; a null response skips this check and goes on to
            // JSON parsing inside the try.
            if(response!=null && response.length==0){
                handleError("response empty")
                return@OnCompleteListener
            }

            try {
                val obj =  JSONObject(response)
                // Success needs a top-level "doc" key, so parsed JSON such as {"error":"x"} is
                // reported as "response structure mismatch".
                if( obj.has("doc")){

                    subscription.onComplete(object : ImportUrlWebServiceResult(){
                        override fun error(): String? {
                            return null
                        }

                        override fun docId(): String? {
                            // The doc value is read from the parsed object each time docId is
                            // called, not copied when the result is built.
                            return obj.getString("doc")
                        }

                        override val resultCode: Int
                            get() = 200

                    })
                }else{
                    handleError("response structure mismatch")
                }
            }catch (e : Exception){
                handleError(e.message)
            }

        })

        request.setListener(6, Request.OnErrorListener { error ->
            handleError(error)
        })

        request.setListener(9, Request.ExceptionCallback { e ->
            handleError(e?.message)
        })

        request.setListener(5, object : Request.OnServerErrorListener {
            override fun onServerError(error: String?) {
                handleError(error)
            }
        })

        request.setListener(8, object : Request.OnTimeoutListener {
            override fun onTimeout() {
                handleError("timeout")
            }
        })

        request.send()
    }

    /**
     * Turns any failure text, null included, into a result with resultCode -1 and no doc id,
     * delivered through the same onComplete as a success.
     */
    fun handleError(exception : String?){
        ZSLogger.LOGD("import", "service handleError  : $exception  ")
        subscription.onComplete(object : ImportUrlWebServiceResult(){
            override fun error(): String? {
                return exception
            }

            override fun docId(): String? {
                return null
            }

            override val resultCode: Int
                get() = -1

        })
    }
}
