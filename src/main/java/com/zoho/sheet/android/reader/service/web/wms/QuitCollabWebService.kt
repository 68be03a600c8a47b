/*
 * Sends one POST whose value list holds the word refresh and the resource's rid, using the
 * injected request parameters for the URL, body, cookie and OAuth id. create must run before
 * subscribe, because subscribe registers the subscriber and then at once calls execute, which
 * reads the stored resource. The response is only written to the debug log, and an exception only
 * prints its stack trace.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Arrays
import javax.inject.Inject

class QuitCollabWebService @Inject constructor() : AbstractBaseService<QuitCollabWebService.QuitCollabSubscription>(), BaseService<QuitCollabWebService.QuitCollabServiceResource> {

    @Inject
    lateinit var requestParameters: RequestParameters
    /**
     * Set only by create; reading it earlier throws, since it is lateinit.
     */
    lateinit var resource: QuitCollabWebService.QuitCollabServiceResource


    override fun create(data: QuitCollabWebService.QuitCollabServiceResource): QuitCollabWebService {
        resource = data
        return this
    }

    override fun subscribe(subscription: QuitCollabSubscription): QuitCollabWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        // The fixed word comes first and the rid second; for example, rid abc gives [refresh,
        // abc].
        var valueAry: List<String> = Arrays.asList("refresh", resource.rid())
        // action and valueAry are written onto the injected object before getURL and toMap run, so
        // both the URL and the request body see these values.
        requestParameters.action = 2002
        requestParameters.valueAry = valueAry
        val request: Request<Any> = OkHttpRequest<Any>(
            Request.MethodType.POST,
            requestParameters.getURL(resource.context()),
            true, requestParameters.toMap()
        )
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())

        // When no MDM header map is returned, the loop is skipped and no extra headers are added.
        OkHttpRequest.getMDMHeader()?.let {
            for ((key,value) in it) {
                request.addHeader(key,value)
            }
        }


        // Listener slot 2 receives the response text, which goes only to the debug log.
        request.setListener(2, object : Request.OnCompleteListener{
            override fun onComplete(response: String) {
                ZSLogger.LOGD("QuitCollabWebService","GET_WMS_USER $response")
            }
        })
        request.setListener(9, object : Request.ExceptionCallback{
            override fun onException(e: java.lang.Exception?) {
                e!!.printStackTrace()
            }
        })
        request.send()
    }


    abstract class QuitCollabSubscription : AbstractBaseService.Subscription<QuitCollabServiceResult>()
    class QuitCollabServiceResult : AbstractBaseService.ServiceResult(){
         var result = 0
        override val resultCode: Int get() {
            return result
        }
    }
    /**
     * Implementers supply the Context used to build the URL and the rid placed in the value list.
     */
    abstract class QuitCollabServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun rid(): String
    }

}
