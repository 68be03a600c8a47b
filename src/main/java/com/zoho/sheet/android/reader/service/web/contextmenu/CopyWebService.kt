/*
 * Posts a copy request for one rectangular range on a single sheet and hands the raw response
 * string to the subscription. create stores the resource, and subscribe stores the subscription
 * and sends immediately, so create must come first. copy builds an eight-entry positional value
 * list from the sheet id, the range, the active cell, fixed flags, the resource id and the sheet
 * name. It uses the resource's actionId as the request action. A completed request is reported
 * with result code 200 and the unparsed body, while the exception callback writes a log line.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONArray

class CopyWebService @Inject constructor() : AbstractBaseService<CopyWebService.CopyWebServiceSubscription>(), BaseService<CopyWebService.CopyWebServiceResource> {


    @Inject
    lateinit var context :Context

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters


    lateinit var resource: CopyWebServiceResource

    /**
     * Kept in this class's own field rather than through the base-class setSubscriber; only the
     * completion callback reads it.
     */
    lateinit var subscription:CopyWebServiceSubscription

    override fun create(data: CopyWebServiceResource): CopyWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: CopyWebServiceSubscription): CopyWebService {
        this.subscription = subscription
        copy()
        return this
    }


    private fun copy(){
        // Only the resource's single sheet id goes into the list that RequestParamConstructor is
        // built from.
        val sheetNameArray = JSONArray()
        sheetNameArray.put(resource.sheetId())
        val rangeArray  =JSONArray()
        val range :RangeImpl<Any> = RangeImpl(resource.startRow(),resource.startCol(),resource.endRow(),resource.endCol())
        // The range object itself is added to rangeArray, which getCustomRangeList then turns into
        // the second value.
        rangeArray.put(range)


        val requestParamConstructor = RequestParamConstructor(sheetNameArray)

        // String templates turn each result into text, so v1 to v3 hold the string forms of what
        // RequestParamConstructor returns. v4 and v5 are fixed "false", v6 is empty, and v7 and v8
        // come from the resource.
        val v1 = "${requestParamConstructor.sheetList}"
        val v2 = "${requestParamConstructor.getCustomRangeList(rangeArray,-1)}"
        val v3 = "${requestParamConstructor.activeCellInActiveSheet(resource.activeInfo())}"
        val v4 = "false"
        val v5 = "false"
        val v6  = ""
        val v7 = resource.resourceId()
        val v8 = resource.currentSheetName()

        val strList = listOf(v1, v2, v3, v4, v5, v6, v7, v8)


        // The action is taken from the resource rather than fixed, so the same value list can be
        // sent under different action ids.
        requestParameters.action = resource.actionId()
        requestParameters.valueAry = strList
        // Uses the injected context, not one from the resource. A null URL throws here before the
        // request is sent.
        request.setUrl(requestParameters.getURL(context)!!)
        request.setAsync(true)
        request.setMethod(Request.MethodType.POST)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        val MDMHeader: Map<String, String>? = OkHttpRequest.getMDMHeader()
        if(MDMHeader != null){
            for(entry in MDMHeader.entries){
                request.addHeader(entry.key,entry.value)
            }
        }

        // 2: completion listener
        request.setListener(2,object:Request.OnCompleteListener{
            // The body is passed through unparsed and marked 200 whatever it contains, so callers
            // must interpret it themselves.
            override fun onComplete(response: String) {
                val copyWebServiceResult = object : CopyWebServiceResult() {
                    override val resultCode: Int get() {
                        return 200
                    }
                }
                copyWebServiceResult.response = response
                subscription.onComplete(copyWebServiceResult)
            }
        })
        // 9: exception callback
        request.setListener(9,object :Request.ExceptionCallback{
            override fun onException(e: Exception?) {
                ZSLogger.LOGD("CopyWebService","onException ")
            }
        })
        request.send()

    }


    /**
     * Supplies every input for one copy: sheet id, range bounds, action id, sheet name, resource
     * id and active-cell info. Each is read once while the request is built.
     */
    abstract class CopyWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun sheetId():String
        abstract fun startRow():Int
        abstract fun startCol():Int
        abstract fun endRow():Int
        abstract fun endCol():Int
        abstract fun actionId():Int
        abstract fun currentSheetName():String
        abstract fun resourceId():String
        abstract fun activeInfo(): ActiveInfo

    }

    abstract class CopyWebServiceResult : AbstractBaseService.ServiceResult() {
        var response: String? = null
    }

    abstract class CopyWebServiceSubscription : AbstractBaseService.Subscription<CopyWebServiceResult>() {
        abstract override fun onComplete(serviceResult: CopyWebServiceResult)
    }

}
