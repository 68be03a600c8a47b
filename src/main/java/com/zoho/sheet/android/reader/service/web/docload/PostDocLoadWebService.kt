/*
 * Sends a POST request after a document loads, built from the resource's active sheet name and the
 * workbook's resource id, and reports the outcome to the stored subscriber. create must come
 * before subscribe, because subscribe stores the subscriber and then runs execute at once, which
 * reads resource. execute writes into the injected parameters and request, registers three
 * listeners and then sends asynchronously. On success, the response goes to the response manager
 * and code 200 is reported; an exception reports -2, and an error reports -1 with its message.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

class PostDocLoadWebService @Inject constructor() : AbstractBaseService<PostDocLoadWebService.PostDocLoadSubscription>(),
    BaseService<PostDocLoadWebService.PostDocLoadServiceResource> {

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var responseManager: ResponseManager

    @Inject
    lateinit var context: Context

    lateinit var resource: PostDocLoadServiceResource
    lateinit var serviceResult: PostDocLoadServiceResult

    override fun create(data: PostDocLoadServiceResource): PostDocLoadWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: PostDocLoadSubscription): PostDocLoadWebService {
        this.setSubscriber(subscription)
        execute()
        return this
    }

    private fun execute() {
        // A fresh result is made on each execute, so codes or errors from an earlier call never
        // carry over.
        serviceResult = PostDocLoadServiceResult()
        // Six positions: the active sheet name (possibly null) at index 0, the text "false" at
        // index 3 and the workbook resource id at index 5, with the rest null.
        val vAry = listOf(resource.activeSheetName(), null, null, "false", null, resource.workbook().resourceId)
        requestParameters.action = 177
        requestParameters.valueAry = vAry
        request.setMethod(Request.MethodType.POST)
        // A null URL throws here, before any listener is registered or the request is sent.
        request.setUrl(requestParameters.getURL(context)!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // Headers are added only when a map is returned, one header for each entry.
        OkHttpRequest.getMDMHeader()?.forEach {
            request.addHeader(it.key, it.value)
        }

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                ZSLogger.LOGD("PostDocLoadWebService ", "Response $result")
                // The response manager applies the response to the workbook before the subscriber
                // is told of success.
                responseManager.executeResponseAndNotifyCallbacks(resource.workbook(), result, false, null)
                serviceResult.code = 200
                // subscribe sets the subscriber before execute runs, so this !! only fails if
                // execute is reached some other way.
                getSubscriber()!!.onComplete(serviceResult)
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD("PostDocLoadWebService", "execute $e")
                serviceResult.code = -2
                serviceResult.exception = e
                getSubscriber()!!.onComplete(serviceResult)
            }
        })

        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLogger.LOGD("PostDocLoadWebService", "execute $error")
                serviceResult.code = -1
                // A null error message is stored as an empty string, and the subscriber is still told.
                serviceResult.errorMsg = error ?: ""
                getSubscriber()!!.onComplete(serviceResult)
            }
        })

        request.send()
    }

    class PostDocLoadServiceResult : AbstractBaseService.ServiceResult() {
        /**
         * Stays 0 until one of the three listeners assigns 200, -2 or -1; resultCode reads it.
         */
        var code = 0
        var exception: Exception? = null
        var errorMsg: String = ""

        override val resultCode: Int get() {
            return code
        }
    }

    abstract class PostDocLoadSubscription : AbstractBaseService.Subscription<PostDocLoadServiceResult>()

    abstract class PostDocLoadServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun activeSheetName(): String?
        abstract fun workbook(): Workbook
    }

}
