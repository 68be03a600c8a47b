/*
 * Sends one sheet's viewing state to the server as an asynchronous POST. execute packs the active
 * cell, freeze counts and scroll positions into a JSON object keyed by the sheet id, then puts it
 * into the value list with the resource id. create must run before subscribe, which registers the
 * subscriber and calls execute right away. The injected RequestParameters supplies the URL, form
 * fields, cookie and OAuth id, and the injected Request carries the call. The reply and any
 * exception are only written to the debug log.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

class CloseWorkbookWebService @Inject constructor() : AbstractBaseService<CloseWorkbookWebService.CloseWorkbookSubscription>(), BaseService<CloseWorkbookWebService.CloseWorkbookServiceResource> {

    lateinit var resource: CloseWorkbookServiceResource

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var request: Request<*>

    override fun create(data: CloseWorkbookServiceResource): CloseWorkbookWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: CloseWorkbookSubscription): CloseWorkbookWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        // The shared counter in FetchDataUtil is reset before the request is even built, whether
        // or not the send later succeeds.
        FetchDataUtil.fetchDataCounter = 0
        val viewedInfo = JSONObject()
        val activeCell: JSONObject
        activeCell = JSONObject()
        activeCell.put("FreezedRow", resource.freezeRows())
        activeCell.put("FreezedCol", resource.freezeCols())
        activeCell.put("activeRowIndex", resource.activeRowIndex())
        activeCell.put("activeColIndex", resource.activeColIndex())
        val rangeArray = JSONArray()
        // The current range is only the active cell: for active cell (4, 2) it has startRow 4,
        // startCol 2, endRow 4 and endCol 2.
        val range = JSONObject()
        range.put("startRow", resource.activeRowIndex())
        range.put("startCol", resource.activeColIndex())
        range.put("endRow", resource.activeRowIndex())
        range.put("endCol", resource.activeColIndex())
        rangeArray.put(range)
        activeCell.put("currRanges", rangeArray)
        // The positions arrive as Float and are rounded to whole numbers; for example 120.5
        // becomes 121 and 120.4 becomes 120.
        activeCell.put("positionTop", resource.positionTop().roundToInt())
        activeCell.put("positionLeft", resource.positionLeft().roundToInt())
        // The frozen-pane offsets are written only when at least one row or column is frozen; with
        // no freezes these keys are left out rather than set to zero.
        if (resource.freezeRows() > 0 || resource.freezeCols() > 0) {
            activeCell.put("FreezedPositionLeft", resource.freezedPositionLeft().roundToInt())
            activeCell.put("FreezedPositionTop", resource.freezedPositionTop().roundToInt())
        }
        // The outer object has exactly one key, the sheet id, mapped to that sheet's state.
        viewedInfo.put(resource.sheetId(), activeCell)
        // Positional values: sheet id, the serialised viewing state, the string "false", a null
        // entry and the resource id.
        val paramList = listOf(resource.sheetId(), viewedInfo.toString(), false.toString(), null, resource.rid())
        requestParameters.action = 904
        requestParameters.valueAry = paramList
        request.setMethod(Request.MethodType.POST)
        // getURL is given the resource's context, and the !! requires it to return a URL.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // Any extra headers from OkHttpRequest are copied one by one; a null map adds none.
        val map = OkHttpRequest.getMDMHeader()
        if (map != null) {
            for ((key, value) in map) {
                request.addHeader(key, value)
            }
        }
        // Listener type 2: completion
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                ZSLogger.LOGD("CloseWorkbookWebService", "onComplete $result")
            }
        })
        // Listener type 9: exception
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(error: Exception?) {
                ZSLogger.LOGD("CloseWorkbookWebService", "onException $error")
            }
        })
        request.send()
    }

    abstract class CloseWorkbookServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun rid(): String
        abstract fun sheetId(): String?
        abstract fun activeRowIndex(): Int
        abstract fun activeColIndex(): Int
        abstract fun freezeRows(): Int
        abstract fun freezeCols(): Int
        abstract fun positionTop(): Float
        abstract fun positionLeft(): Float
        abstract fun freezedPositionLeft(): Float
        abstract fun freezedPositionTop(): Float
        abstract fun context(): Context
    }

    /**
     * Reports whatever is stored in result as its code, which is 0 until it is set.
     */
    class CloseWorkbookServiceResult : AbstractBaseService.ServiceResult() {

        var result: Int = 0

        override val resultCode: Int get() {
            return result
        }
    }

    abstract class CloseWorkbookSubscription : AbstractBaseService.Subscription<CloseWorkbookServiceResult>()

}
