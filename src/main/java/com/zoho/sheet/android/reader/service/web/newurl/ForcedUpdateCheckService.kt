/*
 * Fetches version information from a URL built by ReaderNetworkUtil and gives the raw response
 * text to a subscriber. The caller must call create with a resource before subscribe, because
 * subscribe immediately reads that resource to build and send the request. The Request object
 * comes from the resource itself, and this class only configures it as an asynchronous GET with no
 * parameters and attaches listeners. Only a completed response reaches the subscription, while
 * errors and exceptions are just logged.
 */
package com.zoho.sheet.android.reader.service.web.newurl

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class ForcedUpdateCheckService @Inject constructor() : AbstractBaseService<ForcedUpdateCheckService.ForcedUpdateCheckServiceSubscription>(), BaseService<ForcedUpdateCheckService.ForcedUpdateCheckServiceResource> {
    lateinit var resource: ForcedUpdateCheckServiceResource
    lateinit var subscription: ForcedUpdateCheckServiceSubscription
    lateinit var serviceResult: ForcedUpdateCheckServiceResult

    override fun create(data: ForcedUpdateCheckServiceResource): ForcedUpdateCheckService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: ForcedUpdateCheckServiceSubscription): ForcedUpdateCheckService {
        this.subscription = subscription
        // The subscription is stored before the request is sent, because the completion listener
        // reads it when the response arrives.
        checkForcedUpdate()
        return this
    }

    /**
     * Requests the version info and passes the response to the subscription
     */
    private fun checkForcedUpdate() {

        // The !! throws if the resource supplies a null context.
        val url = ReaderNetworkUtil.getVersionInfoUrl(resource.context()!!)
        ZSLogger.LOGD("CheckWalk", "url : $url")

        // Whatever object request() returns is configured and sent here, so the resource controls
        // which Request instance is used.
        val request = resource.request()
        request.setMethod(Request.MethodType.GET)
        request.setParameters(null)
        request.setAsync(true)
        request.setUrl(url)
        // listener types: 2 = complete, 6 = error, 9 = exception
        request.setListener(2, Request.OnCompleteListener { response ->
            ZSLogger.LOGD("ForcedUpdateCheckService", "response : $response")
            val serviceResult = object : ForcedUpdateCheckServiceResult() { override val resultCode: Int get() = SUCCESS }
            // The !! throws if the completion listener receives a null response.
            serviceResult.response = response!!
            subscription.onComplete(serviceResult)
        })
        // Errors and exceptions are only logged, so the subscription gets no callback for them.
        request.setListener(6, Request.OnErrorListener { errCode -> ZSLogger.LOGD("ForcedUpdateCheckService", "onError $errCode") })
        request.setListener(9, Request.ExceptionCallback { exception ->
            ZSLogger.LOGD("ForcedUpdateCheckService", "onException $exception")
            exception!!.printStackTrace()
        })
        request.sendUnAuthenticatedRequest()
    }

    abstract class ForcedUpdateCheckServiceSubscription : AbstractBaseService.Subscription<ForcedUpdateCheckServiceResult>(){
        abstract override fun onComplete(serviceResult: ForcedUpdateCheckServiceResult)

    }

    abstract class ForcedUpdateCheckServiceResource: AbstractBaseService.ServiceResource(){
        abstract fun context(): Context?
        abstract fun request(): Request<*>

    }

    abstract class ForcedUpdateCheckServiceResult: AbstractBaseService.ServiceResult(){
        lateinit var response:String

    }

}
