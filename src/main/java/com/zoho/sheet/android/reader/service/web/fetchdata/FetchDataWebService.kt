/*
 * Sends fetch-data POST requests for a sheet's grid or sparkline ranges and reports each outcome
 * to one subscriber. A caller passes a FetchDataWebServiceResource to create and then calls
 * subscribe, which starts the work at once. A plain fetch asks GridUtils for the current sheet's
 * scroll ranges. A sparkline fetch sends one request for each range of another sheet, then one
 * request for what is left. Every request goes through fetchDataAction, whose success listener
 * marks the sent boundaries available in each sheet's CF object, passes the body to the
 * ResponseManager, and only then notifies the subscriber.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FetchDataWebService @Inject constructor(): AbstractBaseService<FetchDataWebService.FetchDataWebServiceSubscription>(),
    BaseService<FetchDataWebService.FetchDataWebServiceResource>{

    /**
     * Injected once and reused by every fetchDataAction call, which sets its method, URL,
     * parameters, cookie, OAuth id and listeners again before each send.
     */
    @Inject
    lateinit var request: Request<Map<String, String?>>

    /**
     * fetchDataAction overwrites action and valueAry before it builds the URL and parameter map
     * from this object.
     */
    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var responseManager: ResponseManager

    /**
     * Set by create and read by subscribe straight away, so create must come first or the lateinit
     * read throws.
     */
    lateinit var serviceResource: FetchDataWebServiceResource

    /**
     * The subscriber is stored before the fetch starts because the listeners and the empty-range
     * branch call subscriber!! when they finish.
     */
    override fun subscribe(subscription: FetchDataWebServiceSubscription): FetchDataWebService {
        subscriber = subscription
        executefetchDataAction()
        return this
    }

    override fun create(data: FetchDataWebServiceResource): FetchDataWebService {
        serviceResource = data
        return this
    }

    private fun executefetchDataAction() {
        // isFetch is tested first, so a resource that reports both flags takes the plain-fetch
        // path. If neither flag is set, nothing is sent and the subscriber is never called.
        if(serviceResource.isFetch()){
            val sheet = serviceResource.getSheet()
            val fetchRanges = sheet?.let {
                GridUtils.getScrollRanges(it, false, serviceResource.getWorkbook(), serviceResource.getViewportBoundaries())
            }
            // A null sheet, null ranges or a null associated name ends the call with no callback.
            // An empty list still reaches fetchDataAction, which reports -2.
            if (fetchRanges != null) {
                serviceResource.getSheet()?.getAssociatedName()?.let {
                    fetchDataAction(it, fetchRanges, true)
                }
            }
        }else if(serviceResource.isSparklineFetch()){
            getDataForSparkline()
        }
    }

    private fun getDataForSparkline() {
        val sheet= serviceResource.getSheet() ?: return
        val sparklineFetchRanges = GridUtils.getSparklineFetchBoundry(sheet, false, serviceResource.getWorkbook())

        ZSLogger.LOGD("FetchRangeData","getCellDataForSparkline called in Sheetdetails "+sparklineFetchRanges.length())
        var cacheVisited = false
        if(sparklineFetchRanges.length()>0) {
            // Entries are matched against the requested sheet from
            // serviceResource.getSheet().
            val cacheSheetId =   sheet.getAssociatedName()

            // Example: the list is [A from another sheet, B from the requested sheet, C without
            // sheetId]. At i=0, A is sent alone and removed, and i goes to -1 and back to 0. B,
            // now at index 0, is kept and sets cacheVisited. C is skipped. B and C are then sent
            // together.
            var i=0
            while (i>=0 && i<sparklineFetchRanges.length()) {
                val fetchCondition = sparklineFetchRanges.getJSONObject(i)
                if (fetchCondition.has("sheetId")) {
                    if (cacheSheetId == fetchCondition.getString("sheetId")) {
                        i++
                        cacheVisited = true
                        continue
                    }
                    // ranges of other sheets are fetched one by one and dropped from the list
                    val fetchRange = JSONArray()
                    fetchRange.put(fetchCondition)
                    val cacheId = fetchCondition.getString("sheetId")
                    // false makes the response go to executeSheetMetaResponse and selects the
                    // first viewport string with isTruncateCheck "true".
                    fetchForRange(cacheId, fetchRange, false)
                    sparklineFetchRanges.remove(i)
                    // Cancels the i++ below, so the entry that moved into slot i after the removal
                    // is examined next.
                    i--
                }
                i++
            }

            // The leftover list holds the requested sheet's entries plus any entries without "sheetId".
            // It is only sent when an entry of the requested sheet was seen.
            if (cacheVisited) {
                serviceResource.getSheet()!!.getAssociatedName()?.let {
                    fetchForRange(it, sparklineFetchRanges, true)
                }
            }
        }
    }


    /**
     * Forwards the call unchanged; cacheCheck becomes fetchDataAction's isPostToEvent flag.
     */
    private fun fetchForRange(cacheId: String, fetchRange: JSONArray, cacheCheck: Boolean) {
        fetchDataAction(cacheId, fetchRange, cacheCheck)
    }


    /**
     * Builds and sends one POST for the given ranges. For an empty list it reports resultCode -2
     * on a plain fetch and does nothing otherwise. isPostToEvent picks the viewport and truncate
     * strings that are sent, and later decides which ResponseManager method handles the body.
     */
    private fun fetchDataAction(sheetId: String, fetchRanges: JSONArray, isPostToEvent: Boolean){
        var mdmHeader: Map<String, String>? =null
        var viewport = "{\"23\":0,\"77\":6657,\"78\":65535}";
        var isTruncateCheck = "true";
        if (isPostToEvent){
            viewport = "{\"23\":0,\"77\":1,\"78\":65535}";
            // The literal string "null" is sent here, not a missing value.
            isTruncateCheck = "null";
        }
        if (fetchRanges.length() > 0) {
            var cfMissedFlag = false
            val length = fetchRanges.length()
            // Any entry with "missed" or "cfMissed" sets the flag and ends the scan. An entry that
            // is not a JSON object throws, the exception is printed, and the scan goes on.
            loop@for (i in 0 until length){
                try {
                    val rangeObj = fetchRanges.getJSONObject(i)
                    if(rangeObj.has("missed") || rangeObj.has("cfMissed")) {
                        cfMissedFlag = true
                        break@loop
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The list is positional: sheet id, the ranges as JSON text, viewport, resource id,
            // persist flag, truncate-viewport flag, the missed flag and the truncate check, in
            // that order.
            val value2 = listOf(sheetId, fetchRanges.toString(), viewport , serviceResource.getResourceId(), serviceResource.getIspersist(), serviceResource.isTruncateViewPort(), cfMissedFlag.toString(), isTruncateCheck)
            ZSLogger.LOGD("FetchDataAction", "updateGrid  $fetchRanges")
            requestParameters.action = 902
            requestParameters.valueAry = value2
            request.setMethod(Request.MethodType.POST)
            request.setUrl(requestParameters.getURL(serviceResource.getContext()) as String)
            request.setAsync(true)
            request.setParameters(requestParameters.toMap())
            request.setCookie(requestParameters.getCookie())
            request.setOAuthId(requestParameters.getOAuthId())
            // MDM headers are added alongside the cookie and OAuth id; a null map adds none.
            mdmHeader = OkHttpRequest.getMDMHeader()
            if(mdmHeader!=null) {
                for(header in mdmHeader.entries) {
                    request.addHeader(header.key, header.value)
                }
            }

            request.setListener(2, object : Request.OnCompleteListener{
                override fun onComplete(result: String) {
                    ZSLogger.LOGD("FetchDataAction", "fetch result = $result")
                    // Runs before the subscriber is told, so the subscriber sees an already
                    // updated workbook. A JSONException thrown while parsing leaves the callback
                    // without a notification.
                    this@FetchDataWebService.onComplete(result, fetchRanges.toString(), serviceResource, isPostToEvent)
                    // getRangesLength reports the size of the list that was sent, not anything
                    // parsed from the reply.
                    subscriber!!.onComplete(object: FetchDataWebServiceResult(){
                        override fun getCurrentServiceResource(): FetchDataWebServiceResource {
                            return serviceResource
                        }

                        override val resultCode: Int get() {
                            return 200
                        }

                        override fun getRangesLength(): Int {
                            return fetchRanges.length()
                        }

                        override fun getResponse(): String? {
                            return result
                        }

                    })

                }
            })

            request.setListener(9, object : Request.ExceptionCallback{
                override fun onException(exception: Exception?) {
                    // A failure reports resultCode -2 with a null resource and a length of 0, the
                    // same values as the empty plain-fetch branch.
                    subscriber!!.onComplete(object: FetchDataWebServiceResult(){
                        override fun getCurrentServiceResource(): FetchDataWebServiceResource? {
                            return null
                        }

                        override val resultCode: Int get() {
                            return -2
                        }

                        override fun getRangesLength(): Int {
                            return 0
                        }

                        override fun getResponse(): String? {
                            return null
                        }

                    })
                    ZSLogger.LOGD("FetchDataAction", "onException $exception")
                }
            })
            request.send()

        }else if(serviceResource.isFetch()){
            // Only a plain fetch reports an empty range list. Sparkline calls never send an empty
            // list, because the leftover list is sent only after a requested-sheet entry was kept.
            subscriber!!.onComplete(object: FetchDataWebServiceResult(){
                override fun getCurrentServiceResource(): FetchDataWebServiceResource? {
                    return null
                }

                override val resultCode: Int get() {
                    return -2
                }

                override fun getRangesLength(): Int {
                    return 0
                }

                override fun getResponse(): String? {
                    return null
                }

            })
        }
    }

    /**
     * Applies the CF boundaries from the sent range list first, then the server body. Replies for
     * the requested sheet go through executeResponseAndNotifyCallbacks, and replies for other
     * sheets' sparkline ranges go through executeSheetMetaResponse.
     */
    private fun onComplete(result: String, fetchRanges: String, serviceResource: FetchDataWebServiceResource, cacheCheck: Boolean) {

        // parse the data
        parseResponse(fetchRanges, serviceResource.getWorkbook())

        if (cacheCheck) {
            responseManager.executeResponseAndNotifyCallbacks(serviceResource.getWorkbook(), result, true, null)
        }else{
            responseManager.executeSheetMetaResponse(serviceResource.getWorkbook(), result, true )
        }
    }

    /**
     * Re-reads the range list that was sent, not the server result. Each entry with "sheetId" and
     * a four-int "boundry" marks that area available in the sheet's CF object. A short boundary
     * array throws and stops the loop.
     */
    @Throws(JSONException::class)
    private fun parseResponse(fetchRanges: String?, workbook: Workbook){
        // A null or empty string skips parsing entirely.
        if (fetchRanges != null && fetchRanges.isNotEmpty()) {
            val retrivalRanges = JSONArray(fetchRanges)
            val dataLength = retrivalRanges.length()

            for (i in 0 until dataLength) {

                val fetchObj = retrivalRanges.getJSONObject(i) as JSONObject
                if(!fetchObj.has("sheetId")) continue
                val associatedVisibleName = fetchObj.getString("sheetId")

                // An unknown sheet id gives null, and the safe call then skips setAvailable.
                val sheet = workbook.getSheet(associatedVisibleName)
                val missedObject = sheet?.cF

                if(fetchObj.has("boundry")){
                    val cfBerArray = fetchObj.getJSONArray("boundry")
                    missedObject?.setAvailable(cfBerArray.getInt(0),cfBerArray.getInt(1),cfBerArray.getInt(2),cfBerArray.getInt(3))
                }

            }
        }
    }

    /**
     * Supplies the inputs for one fetch. getResourceId, getIspersist and isTruncateViewPort are
     * sent as strings in the value list, and counter is not read by this service.
     */
    abstract class FetchDataWebServiceResource: ServiceResource(){
        abstract fun getWorkbook(): Workbook
        abstract fun getSheet(): Sheet?
        abstract fun getViewportBoundaries(): ViewportBoundaries
        abstract fun isFetch(): Boolean
        abstract fun counter(): Int
        abstract fun isSparklineFetch():Boolean
        abstract fun getContext(): Context
        abstract fun getResourceId(): String
        abstract fun getIspersist(): String
        abstract fun isTruncateViewPort(): String
    }

    abstract class FetchDataWebServiceSubscription : Subscription<FetchDataWebServiceResult>() {
        abstract override fun onComplete(serviceResult: FetchDataWebServiceResult)
    }

    /**
     * On success the subscriber receives 200 with the response and resource. On failure or an
     * empty plain fetch it receives -2, null values and a length of 0.
     */
    abstract class FetchDataWebServiceResult : ServiceResult(){
        abstract fun getResponse():String?
        abstract fun getCurrentServiceResource(): FetchDataWebServiceResource?
        abstract fun getRangesLength(): Int
    }
}
