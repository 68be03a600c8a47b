/*
 * Sends one asynchronous find request to the server and reports the matched cell back to a
 * subscriber. A caller first passes a FindWebServiceResource to create, which stores it, and then
 * calls subscribe, which stores the subscriber and at once builds a Find action object from the
 * resource. The action and values from that object are copied into the injected RequestParameters,
 * and the request is sent as a POST through the injected Request. The server's JSON reply, or any
 * exception, is turned into a FindWebServiceResult and passed to the subscriber's onComplete. Both
 * outcomes arrive through that one callback, told apart by resultCode 200 or -2.
 */
package com.zoho.sheet.android.reader.service.web.search

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.reader.network.useraction.actionObject.Find
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONObject
import javax.inject.Inject

/**
 * Holds the state for a find: the injected request objects, the resource from create and the
 * subscriber from subscribe. The listeners read the resource and the subscriber later, when the
 * response arrives.
 */
class FindWebService @Inject constructor(): AbstractBaseService<FindWebService.FindWebServiceSubscription>(), BaseService<FindWebService.FindWebServiceResource>{

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters : RequestParameters
    /**
     * Set only by create. Reading it in executeFindAction before create has run throws
     * UninitializedPropertyAccessException, so create must be called before subscribe.
     */
    lateinit var serviceResource: FindWebServiceResource

    override fun subscribe(subscription: FindWebServiceSubscription): FindWebService {
        // The subscriber is stored before the request is built, so the listeners, which
        // dereference it with !!, find it set when the reply arrives.
        subscriber = subscription
        executeFindAction()
        return this
    }

    override fun create(data: FindWebServiceResource): FindWebService {
        this.serviceResource = data
        return this
    }

    private fun executeFindAction(){
        // Arguments are passed by position in the order Find takes them. Swapping two getters of
        // the same type, such as startRow and startCol (both Int), would still compile but would
        // send the wrong values.
        val actionObject: ActionObject = Find(serviceResource.getResourceId(), serviceResource.getActiveSheetId(),
            serviceResource.getStartRow(), serviceResource.getStartCol(), serviceResource.getTextToFind(), serviceResource.isNext(), serviceResource.isCaseSensitive(), serviceResource.isExactMatch()
            , serviceResource.getTraverseMode(), serviceResource.getActiveInfo(), serviceResource.getActiveInfoMap())
        requestParameters.action = actionObject.action
        requestParameters.valueAry = actionObject.values
        request.setAsync(true)
        // The !! throws NullPointerException if getURL returns null for this context, before
        // anything is sent.
        request.setUrl(requestParameters.getURL(serviceResource.getContext())!!)
        request.setParameters(requestParameters.toMap())
        request.setMethod(Request.MethodType.POST)
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // The extra headers are copied one by one only when getMDMHeader returns a map; when it
        // returns null, the request goes out without them.
        val mdmHeader = OkHttpRequest.getMDMHeader()
        if (mdmHeader != null) {
            for (entry in mdmHeader.entries){
                request.addHeader(entry.key, entry.value)
            }
        }
        // 2: completion listener
        request.setListener(2, object : Request.OnCompleteListener{
            override fun onComplete(result: String) {
                // The reply must be a JSON object with integer row and col fields, and a row or
                // col of -1 is treated as no match.
                val response = JSONObject(result)
                val row = response.getInt("row")
                val col = response.getInt("col")
                // The sheet name is read only for a real match. For example, row 4 with col -1
                // gives a null sheet name, and the "sheet" key is never looked up.
                val sheetName = if(row == -1 || col == -1) null else response.getString("sheet")
                // The fields are captured from the parsed reply, and the setters let the
                // subscriber overwrite them on this same object.
                subscriber!!.onComplete(object : FindWebServiceResult(){
                    private var storedSheetName: String? = sheetName
                    private var storedNewRow = row
                    private var storedNewCol = col
                    private var storedNext = false

                    override fun getResponse(): String? {
                        return result
                    }

                    override fun getSheetName(): String? {
                        return storedSheetName
                    }

                    override fun setSheetName(sheetName: String) {
                        this.storedSheetName = sheetName
                    }

                    override fun getNewRow(): Int {
                        return storedNewRow
                    }

                    override fun setNewRow(newRow: Int) {
                        this.storedNewRow = newRow
                    }

                    override fun getNewCol(): Int {
                        return storedNewCol
                    }

                    override fun setNewCol(newCol: Int) {
                        this.storedNewCol = newCol
                    }

                    // Returns the direction from the request resource rather than storedNext.
                    override fun isNext(): Boolean {
                        return serviceResource.isNext()
                    }

                    override fun setNext(next: Boolean) {
                        this.storedNext = next
                    }

                    // 200 marks a completed request whether or not a match was found. A miss is
                    // shown only by row and col of -1.
                    override val resultCode: Int get() {
                        return 200
                    }

                })
            }

        })
        // 9: exception listener
        request.setListener(9, object:Request.ExceptionCallback{
            override fun onException(e: Exception?) {
                ZSLogger.LOGD("FindWebService ", "onException "+e)
                // On any exception the subscriber still receives a result shaped like a miss: a
                // null response and sheet name, with row and col set to -1.
                subscriber!!.onComplete(object : FindWebServiceResult(){
                    private var storedResponse: String? = null
                    private var storedSheetName: String? = null
                    private var storedNewRow = -1
                    private var storedNewCol = -1
                    private var storedNext = false

                    override fun getResponse(): String? {
                        return storedResponse
                    }

                    override fun getSheetName(): String? {
                        return storedSheetName
                    }

                    override fun setSheetName(sheetName: String) {
                        this.storedSheetName = sheetName
                    }

                    override fun getNewRow(): Int {
                        return storedNewRow
                    }

                    override fun setNewRow(newRow: Int) {
                        this.storedNewRow = newRow
                    }

                    override fun getNewCol(): Int {
                        return storedNewCol
                    }

                    override fun setNewCol(newCol: Int) {
                        this.storedNewCol = newCol
                    }

                    override fun isNext(): Boolean {
                        return storedNext
                    }

                    override fun setNext(next: Boolean) {
                        this.storedNext = next
                    }

                    // -2 is the only value that tells a failed request apart from a completed one
                    // that found no match.
                    override val resultCode: Int get() {
                        return -2
                    }

                })
            }

        })
        request.send()
    }

    abstract class FindWebServiceSubscription : AbstractBaseService.Subscription<FindWebServiceResult>(){
        abstract override fun onComplete(serviceResult: FindWebServiceResult)
    }

    /**
     * A mutable result: the getters start with the values chosen by the listener, and the setters
     * replace them in place.
     */
    abstract class FindWebServiceResult : AbstractBaseService.ServiceResult(){
        abstract fun getResponse() :String?
        abstract fun getSheetName() :String?
        abstract fun setSheetName(sheetName: String)
        abstract fun getNewRow():Int
        abstract fun setNewRow(newRow:Int)
        abstract fun getNewCol():Int
        abstract fun setNewCol(newCol: Int)
        abstract fun isNext():Boolean
        abstract fun setNext(next: Boolean)
    }

    /**
     * Supplies every input of the find. Its getters are read when subscribe triggers
     * executeFindAction, and isNext is read again whenever the success result's isNext is called.
     */
    abstract class FindWebServiceResource : AbstractBaseService.ServiceResource(){
        abstract fun getContext() : Context
        abstract fun getTextToFind() :String
        abstract fun getResourceId():String
        abstract fun isCaseSensitive() :Boolean
        abstract fun isExactMatch() :Boolean
        abstract fun getStartRow() :Int
        abstract fun getStartCol() :Int
        abstract fun isNext() :Boolean
        abstract fun getActiveSheetId() : String?
        abstract fun getTraverseMode() : Int
        abstract fun getActiveInfo() : ActiveInfo
        abstract fun getActiveInfoMap() : Map<String,ActiveInfo >
    }
}
