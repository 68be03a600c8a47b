/*
 * Sends a POST request asking the server to save the workbook described by a
 * SaveToMyAccountResource to the user's account, then reports the outcome to one subscriber.
 * Callers must call create first, because it sets the resource, and then subscribe, which
 * registers the subscriber and sends the request at once. The value list sent with the request has
 * a different layout for remote and local workbooks. Each of the three callbacks (completion,
 * exception, error) ends in a SaveToMyAccountResult. That result has code 200 and the returned
 * "di" value on success, or -2 on any failure.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONObject

class SaveToMyAccountWebService @Inject constructor() : AbstractBaseService<SaveToMyAccountWebService.SaveToMyAccountSubscription>(), BaseService<SaveToMyAccountWebService.SaveToMyAccountResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters


    /**
     * Set by create and read both while the request is built and inside every callback, so it must
     * be assigned before subscribe is called.
     */
    lateinit var resource: SaveToMyAccountResource

    override fun create(data: SaveToMyAccountResource): SaveToMyAccountWebService {
        this.resource = data
        return this
    }

    /**
     * Stores the subscriber through the base class, which is the object that all three callbacks
     * later notify through subscriber!!, then sends immediately.
     */
    override fun subscribe(subscription: SaveToMyAccountSubscription): SaveToMyAccountWebService {
        setSubscriber(subscription)
        callSaveToMyAcc()
        return this
    }


    private fun callSaveToMyAcc() {

        val workbookName = GridUtils.getDecodedString(resource.workbookName())

        // The list is positional. A remote workbook puts "false", "true" at indexes 0 and 1, the
        // user ZUID and docId at 3 and 4, and null at 6. A local one puts null, "false" at 0 and
        // 1, nulls at 3 and 4, and rid at 6.
        val strList: List<String?> = if (resource.isWorbookRemote()) {
            listOf("false", "true", workbookName, UserDataContainer.getInstance().getUserZuid(), resource.docId(), "android", null)
        } else {
            listOf(null, "false", workbookName, null, null, "android", resource.rid())
        }
        requestParameters.action = 212
        requestParameters.valueAry = strList
        request.setMethod(Request.MethodType.POST)
        // The URL from getURL is asserted non-null, so a null URL throws here before anything is
        // sent.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // Each header from getMDMHeader is copied onto the request; a null map adds no headers.
        val MDMHeader: Map<String, String>? = OkHttpRequest.getMDMHeader()
        if (MDMHeader != null) {
            for ((key, value) in MDMHeader) {
                request.addHeader(key, value)
            }
        }
        // 2: completion listener
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String) {
                ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc resp  " + response + "  " + resource.rid())
                // Records that the subscriber was already called. An exception thrown from the
                // subscriber's own onComplete inside the try is then only logged and does not
                // cause a second, failure notification.
                var notified = false
                try {
                    val jsonObject = JSONObject(response)
                    // Success is reported only when "di" is present. Any other body, or a
                    // parse failure, is logged and reported to the subscriber as code -2.
                    if (jsonObject.has("di")) {
                        val rid: String = jsonObject.getString("di")
                        val saveToMyAccountResult = object : SaveToMyAccountResult() {
                            override val resultCode: Int get() {
                                return 200
                            }
                        }
                        saveToMyAccountResult.resource = resource
                        saveToMyAccountResult.responseRid = rid
                        notified = true
                        subscriber!!.onComplete(saveToMyAccountResult)
                    } else {
                        notified = true
                        subscriber!!.onComplete(failureResult(response))
                    }
                } catch (e: Exception) {
                    ZSLogger.LOGD("Exception", "" + e)
                    if (!notified) {
                        subscriber!!.onComplete(failureResult("" + e))
                    }
                }

            }
        })


        // 9: exception callback
        request.setListener(9, object : Request.ExceptionCallback {
            // A transport exception yields a -2 result without errorMsg, unlike failureResult,
            // which also records the text.
            override fun onException(e: Exception?) {
                val saveToMyAccService = object : SaveToMyAccountResult() {
                    override val resultCode: Int get() {
                        return -2
                    }
                }
                saveToMyAccService.resource = resource
                subscriber!!.onComplete(saveToMyAccService)
                ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc exception  " + e)
            }
        })

        // 6: error listener
        request.setListener(6, object : Request.OnErrorListener {
            // Errors are logged and reported to the subscriber as code -2.
            override fun onError(error: String?) {
                ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc error  " + error)
                subscriber!!.onComplete(failureResult(error))
            }
        })

        request.send()
    }

    /**
     * Builds the shared -2 result carrying the resource and the given message. It is used for a
     * body without "di", for parse failures and for error callbacks.
     */
    private fun failureResult(error: String?): SaveToMyAccountResult {
        val result = object : SaveToMyAccountResult() {
            override val resultCode: Int get() {
                return -2
            }
        }
        result.resource = resource
        result.errorMsg = error
        return result
    }


    abstract class SaveToMyAccountResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun workbookName(): String
        abstract fun docId(): String
        abstract fun isWorbookRemote(): Boolean
        abstract fun rid(): String
    }

    /**
     * Each instance is an anonymous subclass that fixes resultCode. responseRid is set only on
     * success, and errorMsg only through failureResult.
     */
    abstract class SaveToMyAccountResult : AbstractBaseService.ServiceResult() {
        var resource: SaveToMyAccountResource? = null
        var responseRid: String? = null
        var errorMsg: String? = null


    }

    abstract class SaveToMyAccountSubscription : AbstractBaseService.Subscription<SaveToMyAccountResult>() {
        abstract override fun onComplete(serviceResult: SaveToMyAccountResult)
    }

}
