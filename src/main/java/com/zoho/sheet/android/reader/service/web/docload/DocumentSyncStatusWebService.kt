/*
 * Asks the server, with action 455 and the resource's rid, for a document's sync status and
 * reports the outcome to the subscriber. create stores the resource, and subscribe stores the
 * subscription before calling execute, so create must come first. If no URL can be built, -1 is
 * reported at once and nothing is sent. A non-empty JSON reply gives result 200, with lastXaid
 * taken from "xaid" or left at -1. An empty or unparseable reply or an exception gives -2, and the
 * error callback gives -1.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class DocumentSyncStatusWebService @Inject constructor(): AbstractBaseService<DocumentSyncStatusWebService.DocumentSyncStatusSubscription>(), BaseService<DocumentSyncStatusWebService.DocumentSyncStatusServiceResource> {

    @Inject
    lateinit var request: Request<out Any>;

    @Inject
    lateinit var requestParameters : RequestParameters;

    /**
     * Set only by create; execute reads rid and context from it.
     */
    lateinit var resource : DocumentSyncStatusServiceResource

    override fun create(data: DocumentSyncStatusServiceResource): DocumentSyncStatusWebService{
        this.resource = data
        return this
    }

    override fun subscribe(subscription: DocumentSyncStatusSubscription) : DocumentSyncStatusWebService{
        setSubscriber(subscription)
        execute()
        return this
    }


    fun execute() {
        ZSLogger.LOGD("DocumentSyncStatusWebService","execute called ")
        // The rid is followed by two literal "null" string placeholders.
        val valueAry: List<String> = listOf(resource.rid(),
                "null",
                "null")
        requestParameters.action = 455
        requestParameters.valueAry = valueAry

        // The URL is built from the resource's context, not from an injected one. A null result is
        // handled just below.
        val url = requestParameters.getURL(resource.context())

        // Here onComplete runs synchronously inside subscribe, before it returns, and the request
        // is left unconfigured and unsent.
        if(url == null){
            ZSLogger.LOGD("DocumentSyncStatusWebService","execute sync status url is null")
            val syncServiceResult = DocumentSyncWebServiceResult()
            syncServiceResult.result = -1 //sync check error
            getSubscriber()!!.onComplete(syncServiceResult);
            return
        }

        request.setMethod(Request.MethodType.POST)
        request.setAsync(true)
        request.setUrl(url)
        // The parameters map is built after action and valueAry have been set above.
        request.setParameters(requestParameters.toMap());
        request.setCookie(requestParameters.getCookie());
        request.setOAuthId(requestParameters.getOAuthId());

        OkHttpRequest.getMDMHeader()?.let {
            for(d in it){
                request.addHeader(d.key,d.value)
            }
        }

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String) {
                ZSLogger.LOGD("doSyncCheck ", "response $response")
                if (response != null && response.isNotEmpty()) {
                    try {
                        val responseJSON = JSONObject(response)
                        val syncServiceResult = DocumentSyncWebServiceResult()
                        // A reply without "xaid" still counts as success. For example, {"xaid":42}
                        // gives lastXaid 42 and result 200, while {} gives lastXaid -1 and result
                        // 200, so callers must check lastXaid on its own.
                        syncServiceResult.lastXaid = if(responseJSON.has("xaid")) responseJSON.getLong("xaid") else -1
                        syncServiceResult.result = 200 //sync check success
                        getSubscriber()!!.onComplete(syncServiceResult);
                    } catch (e: Exception) {
                        ZSLogger.LOGD("DocumentSyncStatusWebService ","error while parsing $e")
                        val syncServiceResult = DocumentSyncWebServiceResult()
                        syncServiceResult.result = -2 //sync check error
                        getSubscriber()!!.onComplete(syncServiceResult);
                    }
                } else {
                    val syncServiceResult = DocumentSyncWebServiceResult()
                    syncServiceResult.result = -2 //sync check error
                    getSubscriber()!!.onComplete(syncServiceResult);
                }
            }
        })

        // This uses the same -1 code as the null-URL case, so the subscriber cannot tell the two
        // apart.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(response: String?) {
                val syncServiceResult = DocumentSyncWebServiceResult()
                syncServiceResult.result = -1 //sync check error
                getSubscriber()!!.onComplete(syncServiceResult);
            }
        })

        request.setListener(9, object : Request.ExceptionCallback{
            override fun onException(exception: Exception?) {
                ZSLogger.LOGD("DocumentSyncStatusWebService","execute $exception")
                val syncServiceResult = DocumentSyncWebServiceResult()
                syncServiceResult.result = -2 //sync check error
                getSubscriber()!!.onComplete(syncServiceResult);
            }
        })

        request.send()
    }

    class DocumentSyncWebServiceResult : AbstractBaseService.ServiceResult(){
        /**
         * -1 means no xaid was received, whether on failure or on a success reply that lacked the
         * key.
         */
        var lastXaid: Long = -1
        var result : Int = 0

        override val resultCode: Int get() {
            return result
        }
    }

    abstract class DocumentSyncStatusSubscription : AbstractBaseService.Subscription<DocumentSyncWebServiceResult>()

    abstract class DocumentSyncStatusServiceResource : ServiceResource(){
        abstract fun context() : Context
        abstract fun rid() : String
    }

}
