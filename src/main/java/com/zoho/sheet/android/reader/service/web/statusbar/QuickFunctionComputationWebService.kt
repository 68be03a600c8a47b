/*
 * Asks the server to compute summary values (sum, min, max, avg, count and cn) for the current
 * selection and passes a filled-in Function to a subscriber. create stores a
 * QuickFunctionComputationWebServiceResource, and subscribe stores the subscriber and at once
 * builds the request from it, so create must be called first. The request carries action 155 and
 * values taken from the sheet id, the active info map and the resource id, and it is posted
 * asynchronously. When the reply arrives, its statusFunc object is copied into a new Function,
 * which is delivered with resultCode 200 even if parsing failed.
 */
package com.zoho.sheet.android.reader.service.web.statusbar

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

class QuickFunctionComputationWebService @Inject constructor(): AbstractBaseService<QuickFunctionComputationWebService.QuickFunctionComputationWebServiceSubscription>(), BaseService<QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResource> {

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters : RequestParameters
    /**
     * Set only by create. computeForQuickFunctions reads it as soon as subscribe runs, so an unset
     * resource throws UninitializedPropertyAccessException.
     */
    lateinit var resource: QuickFunctionComputationWebServiceResource

    override fun subscribe(subscription: QuickFunctionComputationWebServiceSubscription): QuickFunctionComputationWebService {
        subscriber = subscription
        computeForQuickFunctions()
        return this
    }

    override fun create(data: QuickFunctionComputationWebServiceResource): QuickFunctionComputationWebService {
        this.resource = data
        return this
    }

    private fun computeForQuickFunctions(){
        // The request names a single sheet, the resource's sheetId.
        val sheetNames = JSONArray()
        sheetNames.put(resource.sheetId())
        // A new Function is created on each call and captured by the listener. The subscriber
        // receives it whether or not the reply fills it in.
        val function = Function(resource.context())
        val params = RequestParamConstructor(sheetNames)
        // The order of the values matters: sheet list, range list, active cell, resource id. The
        // !! throws NullPointerException when activeInfoMap has no entry for sheetId, before any
        // request is sent.
        val valueArr: ArrayList<String> = arrayListOf(params.sheetList.toString(), params.rangeList(resource.activeInfoMap()).toString(),
                params.activeCellInActiveSheet(resource.activeInfoMap().get(resource.sheetId())!!).toString(),
                resource.rid())
        requestParameters.action = 155
        requestParameters.valueAry = valueArr
        request.setAsync(true)
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setMethod(Request.MethodType.POST)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        val mdmHeader = OkHttpRequest.getMDMHeader()
        if (mdmHeader != null) {
            for (entry in mdmHeader.entries){
                request.addHeader(entry.key, entry.value)
            }
        }
        // 2: completion listener
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(responseObj: String) {
                try {
                    // An empty reply, or one without statusFunc, leaves the Function untouched,
                    // but it still reaches the subscriber below.
                    if (responseObj != null && responseObj.length > 0) {
                        if (JSONObject(responseObj).has("statusFunc")) {
                            val statusfunc = JSONObject(responseObj).getJSONObject("statusFunc")
                            if (statusfunc != null) {
                                // Each field defaults to "0" when it is absent; otherwise it takes
                                // the string form of the JSON value.
                                var sum = "0"
                                if (statusfunc.has("sum"))
                                    sum = statusfunc.get("sum").toString()
                                var min = "0"
                                if (statusfunc.has("min"))
                                    min = statusfunc.get("min").toString()
                                var max = "0"
                                if (statusfunc.has("max"))
                                    max = statusfunc.get("max").toString()
                                var avg = "0"
                                if (statusfunc.has("avg"))
                                    avg = statusfunc.get("avg").toString()
                                var count = "0"
                                if (statusfunc.has("count"))
                                    count = statusfunc.get("count").toString()
                                var cn = "0"
                                if (statusfunc.has("cn"))
                                    cn = statusfunc.get("cn").toString()
                                // The range is attached before the cn check, so it stays set even
                                // if parsing cn then throws.
                                function.activeRange = resource.range()
                                // No numeric cells: only the count is shown
                                if (Integer.parseInt(cn) == 0) {
                                    // Only slot 4 is given a value on this path, and slots 0 to 3
                                    // and 5 are not set here.
                                    function.disableArithmeticOps()
                                    function.setFunctionValue(4, count)
                                } else {
                                    // Worked case: statusFunc {sum:10, count:3, cn:2} gives sum
                                    // "10", min, max and avg "0", count "3" and cn "2". Since cn
                                    // is 2, slots 0 to 5 receive 10, 0, 0, 0, 3 and 2.
                                    function.enableArithmeticOps()
                                    if (sum != null)
                                        function.setFunctionValue(0, sum)
                                    if (min != null)
                                        function.setFunctionValue(1, min)
                                    if (max != null)
                                        function.setFunctionValue(2, max)
                                    if (avg != null)
                                        function.setFunctionValue(3, avg)
                                    function.setFunctionValue(4, count)
                                    function.setFunctionValue(5, cn)
                                }
                            }
                        }
                    }
                }catch (e:Exception){
                    // Any JSON error lands here, and so does a cn that is not a plain integer,
                    // such as "2.0". The stack trace is printed and the callback below still runs.
                    e.printStackTrace()
                }
                // resultCode is always 200 here, so a subscriber cannot tell a parsed reply from a
                // failed parse by the code alone.
                subscriber!!.onComplete(object : QuickFunctionComputationWebServiceResult(){
                    override fun getResult(): Function {
                        return function
                    }

                    override val resultCode: Int get() {
                        return 200
                    }

                })
            }
        })
        request.send()
    }

    abstract class QuickFunctionComputationWebServiceSubscription : AbstractBaseService.Subscription<QuickFunctionComputationWebServiceResult>(){
        abstract override fun onComplete(serviceResult: QuickFunctionComputationWebServiceResult)
    }

    abstract class QuickFunctionComputationWebServiceResult : AbstractBaseService.ServiceResult(){
        abstract fun getResult() : Function
    }

    /**
     * sheetId must be a key of activeInfoMap, because the active cell is looked up by it with !!.
     */
    abstract class QuickFunctionComputationWebServiceResource : AbstractBaseService.ServiceResource(){
        abstract fun context() : Context
        abstract fun rid():String
        abstract fun range() : Range<Any>
        abstract fun sheetId() :String
        abstract fun isOffline():Boolean
        abstract fun isDataAvailable():Boolean
        abstract fun activeInfoMap(): Map<String, ActiveInfo>
    }
}
