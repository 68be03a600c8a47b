/*
 * Asks the server, through an asynchronous POST, for the users on one resource and passes the
 * answer to a single subscriber. A caller first passes a resource to create, which supplies the
 * context and resource id. The caller then calls subscribe, which stores the subscriber and sends
 * the request before it returns. The injected request and parameters are set up in place: action
 * 2002, the values "init" and the resource id, then the URL, cookie, OAuth id and any shared
 * headers. A completion listener and an exception listener each turn the outcome into a result for
 * the subscriber.
 */
package com.zoho.sheet.android.reader.service.web.userpresence

import android.content.Context

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class GetWMSUsersWebService @Inject constructor() : AbstractBaseService<GetWMSUsersWebService.GetWMSUsersWebServiceSubscription>(), BaseService<GetWMSUsersWebService.GetWMSUsersWebServiceResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters;

    /**
     * Set only by create; subscribe reads it at once, so calling subscribe first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceResource: GetWMSUsersWebServiceResource;

    abstract class GetWMSUsersWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getContext(): Context
        abstract fun getResourceId(): String?
    }

    abstract class GetWMSUsersWebServiceSubscription : Subscription<GetWMSUsersWebServiceResult>() {
        abstract override fun onComplete(serviceResult: GetWMSUsersWebServiceResult)
    }

    abstract class GetWMSUsersWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getResponse(): String?
    }

    /**
     * The subscriber is stored before sending, so both listeners find it non-null when they fire.
     */
    override fun subscribe(subscription: GetWMSUsersWebServiceSubscription): GetWMSUsersWebService {
        setSubscriber(subscription)
        joinCollaboratorAction()
        return this
    }

    override fun create(data: GetWMSUsersWebServiceResource): GetWMSUsersWebService {
        serviceResource = data
        return this
    }

    private fun joinCollaboratorAction() {
        this.requestParameters.action = 2002
        // The resource id may be null and goes into the list as it is, after the literal "init".
        this.requestParameters.valueAry = listOf("init", serviceResource.getResourceId())

        val requestUrl = this.requestParameters.getURL(serviceResource.getContext())
        // A null or empty URL sends nothing and never calls the subscriber; only an analytics
        // event is recorded, carrying the URL or an empty string for null.
        if (requestUrl != null && requestUrl.isNotEmpty()) {
            request.setMethod(Request.MethodType.POST)
            request.setParameters(this.requestParameters.toMap())
            request.setUrl(requestUrl)
            request.setAsync(true)
            request.setCookie(this.requestParameters.getCookie())
            request.setOAuthId(this.requestParameters.getOAuthId())

            // Headers are added from OkHttpRequest's shared map when it returns one; when it
            // returns null, none are added.
            OkHttpRequest.getMDMHeader()?.let {
                for ((key, value) in it) {
                    request.addHeader(key, value)
                }
            }
            // On completion the subscriber gets code 200 and the completion value as the response,
            // with no check of its content.
            request.setListener(2,
                    Request.OnCompleteListener {
                        getSubscriber()!!.onComplete(object : GetWMSUsersWebServiceResult() {
                            override val resultCode: Int get() {
                                return 200
                            }

                            override fun getResponse(): String? {
                                return it
                            }
                        })
                    })
            // On an exception the error is logged and the subscriber still gets a result, with
            // code -2 and a null response, so callers must test resultCode before reading the
            // response.
            request.setListener(9, Request.ExceptionCallback {
                ZSLogger.LOGD("GetWMSUsersWebService", "Exception = $it")
                getSubscriber()!!.onComplete(object : GetWMSUsersWebServiceResult() {
                    override val resultCode: Int get() {
                        return -2
                    }

                    override fun getResponse(): String? {
                        return null

                    }
                })
            })
            request.send()
        } else {
            JanalyticsEventUtil.addEvent("zsandroid_url_error", "join_collaborator_request", HashMap<String, String>().apply {
                put("url", requestUrl ?: "")
            })
        }
    }
}
