/*
 * Sends one asynchronous POST with action 902 and reports how it ended to the subscriber. The
 * request carries the resource's sheet id, the workbook's resource id and a JSON string chosen
 * from the sheet-switch, reload and discussion flags. create must run before subscribe, because
 * subscribe stores the subscription and then calls execute at once, and execute reads the
 * resource. On success the response goes to ResponseManager with the workbook first, and then the
 * subscriber gets result 200 and the raw text. The error and exception callbacks report -1 and -2
 * with no response string.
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

class DeferredFetchWebService @Inject
constructor() : AbstractBaseService<DeferredFetchWebService.DeferredFetchSubscription>(), BaseService<DeferredFetchWebService.DeferredFetchServiceResource> {

    @Inject
    lateinit var responseManager: ResponseManager
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestParameters: RequestParameters;
    @Inject
    lateinit var request: Request<out Any>

    // Set only by create; reading it before create has run throws
    // UninitializedPropertyAccessException.
    lateinit var resource : DeferredFetchServiceResource;

    override fun create(data : DeferredFetchServiceResource) : DeferredFetchWebService {
        this.resource = data;
        return this;
    }


    // The subscriber is stored before execute so that every callback, and the getSubscriber()!!
    // calls inside them, can find it.
    override fun subscribe(subscription: DeferredFetchWebService.DeferredFetchSubscription) : DeferredFetchWebService{
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        // This is the default string, used when neither sheet switch nor reload is set. The
        // sheet-switch check comes first, so if both flags are true the sheet-switch string wins.
        var indexPos: String = "{\"23\":155520,\"77\":268427760,\"78\":0}";
        if (resource.isSheetSwitch()) {
            indexPos = "{\"23\":153472,\"77\":536870908,\"78\":0}";
        } else if (resource.isReloadDocument()) {
            indexPos = "{\"23\":186304,\"77\":536870908,\"78\":0}";
        }
        // The discussion flag replaces whatever was chosen above, using the same flag order. For
        // example, discussion true with reload true picks the string on the reload branch below.
        if (resource.isGetDiscussionAction()) {
            if (resource.isSheetSwitch()) {
                indexPos = "{\"23\":161664,\"77\":536870908,\"78\":0}";
            } else if (resource.isReloadDocument()) {
                indexPos = "{\"23\":194496,\"77\":536870908,\"78\":0}";
            } else {
                indexPos = "{\"23\":163712,\"77\":268427760,\"78\":0}";
            }
        }

        // Eight positional values. The "null" and "false" entries are literal strings, while a
        // null sheetId() stays a real null element in the list.
        var valueAry: List<String?> = listOf(resource.sheetId(), "null", indexPos, resource.workbook().resourceId, "false", "null", "null", "null");
        requestParameters.action = 902
        requestParameters.valueAry = valueAry
        // This must follow the action and valueAry assignments, because toMap reads them at this
        // point.
        request.setParameters(requestParameters.toMap());
        request.setMethod(Request.MethodType.POST);
        request.setAsync(true);
        // The !! throws NullPointerException here if getURL returns null; nothing is sent and no
        // callback runs.
        request.setUrl(requestParameters.getURL(context)!!);
        request.setCookie(requestParameters.getCookie());
        request.setOAuthId(requestParameters.getOAuthId());

        // Any MDM headers are copied onto the request. If there are none, the request goes out
        // without them.
        val mdmHeader = OkHttpRequest.getMDMHeader()
        if (mdmHeader != null) {
            for (d: Map.Entry<String, String> in mdmHeader.entries) {
                request.addHeader(d.key, d.value);
            }
        }

        // The keys 2, 6 and 9 are paired with the complete, error and exception listener types
        // registered below.
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String) {
                ZSLogger.LOGD("DeferredFetchWebService", "onComplete $response");
                // The workbook response is handled before the subscriber is told, so onComplete
                // runs only after this call has returned.
                responseManager.executeResponseAndNotifyCallbacks(resource.workbook(), response,  false,null);

                var serviceResult: DeferredFetchServiceResult = DeferredFetchServiceResult();
                serviceResult.result = 200;
                serviceResult.responseString = response;
                getSubscriber()!!.onComplete(serviceResult);
            }

        });

        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(response: String?) {
                var serviceResult: DeferredFetchServiceResult = DeferredFetchServiceResult();
                serviceResult.result = -1;
                getSubscriber()!!.onComplete(serviceResult);
            }
        })

        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                var serviceResult: DeferredFetchServiceResult = DeferredFetchServiceResult();
                serviceResult.result = -2;
                getSubscriber()!!.onComplete(serviceResult);
            }

        })

        request.send();

    }


    // resultCode mirrors result: 200 on completion, -1 on the error callback, -2 on an exception.
    // The default of 0 is never set by this service.
    class DeferredFetchServiceResult : ServiceResult() {
        var responseString: String? = null
        var result : Int = 0
        override val resultCode: Int get() {
             return result
        }

    }

    abstract class DeferredFetchSubscription : Subscription<DeferredFetchServiceResult>() {

       abstract override fun onComplete(serviceResult: DeferredFetchServiceResult)

    }

    // sheetId, workbook and the three flags are the only inputs execute reads to build the
    // request.
    abstract class DeferredFetchServiceResource : ServiceResource() {
        abstract fun sheetId(): String?
        abstract fun isSheetSwitch(): Boolean
        abstract fun isReloadDocument(): Boolean
        abstract fun isGetDiscussionAction(): Boolean
        abstract fun workbook(): Workbook
    }


}
