/*
 * Reports the current user's presence to the server: active sheet, selected range, active cell,
 * name, color and edit mode. A caller passes a resource to create and then calls subscribe.
 * Subscribe stores the subscriber and at once builds and sends an asynchronous POST with action
 * 166, whose completion listener hands the subscriber a result with code 200.
 * sendOurPresenceAction builds a similar presence record as a JSON message for
 * ZohoChatAPI.sendMessage and reports 200 from that call's onComplete. The injected request and
 * parameters are changed in place on each send.
 */
package com.zoho.sheet.android.reader.service.web.userpresence

import android.content.Context

import com.zoho.messenger.api.ZohoChatAPI
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.pex.SheetPEXEventHandler
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.exception.WMSCommunicationException
import com.zoho.wms.common.pex.PEXError
import com.zoho.wms.common.pex.PEXEvent
import com.zoho.wms.common.pex.PEXException
import com.zoho.wms.common.pex.PEXResponse

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SendPresenceWebService @Inject constructor() : AbstractBaseService<SendPresenceWebService.SendPresenceWebServiceSubscription>(), BaseService<SendPresenceWebService.SendPresenceWebServiceResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    /**
     * Must be set through create before subscribe, since subscribe reads it at once.
     */
    lateinit var resource: SendPresenceWebServiceResource

    /**
     * The POST uses sheetId, activeRange, activeSheetInfo, displayName, collabId, userColor,
     * isInEditMode, rid, sheetName and context. The JSON message also uses rawClientId, tabId and
     * userZuid, and it does not use rid, activeSheetInfo or context.
     */
    abstract class SendPresenceWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract val collabId: String?
        abstract val displayName: String?
        abstract val tabId: String?
        abstract val rawClientId: String?
        abstract val sheetId: String?
        abstract val sheetName: String?
        abstract val activeRange: Range<*>?
        abstract val activeSheetInfo: ActiveInfo?
        abstract val userColor: String?
        abstract val isInEditMode: Boolean;
        abstract val rid: String?
        abstract val userZuid: String?
        abstract val context: Context
    }

    abstract class SendPresenceWebServiceSubscription : Subscription<SendPresenceWebServiceResult>() {
        abstract override fun onComplete(serviceResult: SendPresenceWebServiceResult)
    }

    /**
     * Carries only a result code, with no response payload.
     */
    abstract class SendPresenceWebServiceResult : AbstractBaseService.ServiceResult()

    override fun subscribe(subscription: SendPresenceWebServiceSubscription): SendPresenceWebService {
        setSubscriber(subscription)
        /**
         * The request is sent during this call, after the subscriber is stored, so the completion
         * listener can use getSubscriber.
         */
        sendOurPresenceWebAction()
        return this
    }

    override fun create(data: SendPresenceWebServiceResource): SendPresenceWebService {
        resource=data
        return this
    }

    private fun sendOurPresenceWebAction() {
        val individualSheetIdJsonarray = JSONArray()

        // The sheet list holds only this one sheet id.
        individualSheetIdJsonarray.put(resource.sheetId)


        val activeRangeJsonArray = JSONArray()
        // With no active range the array stays empty. Otherwise a new RangeImpl copies the four
        // corner coordinates, so a selection from row 2, column 1 to row 5, column 3 becomes
        // RangeImpl(2, 1, 5, 3).
        resource.activeRange?.let {
            activeRangeJsonArray.put(
                    RangeImpl<Any>(it.startRow, it.startCol, it.endRow, it.endCol)
            )
        }

        val requestParamConstructor = RequestParamConstructor(individualSheetIdJsonarray)

        requestParameters.action = 166
        // Values are positional. activeSheetInfo must be non-null, or this throws
        // NullPointerException before anything is sent. A null displayName sends "-1" in place of
        // collabId; with displayName "guest" and collabId "c1", the fifth value is "c1".
        requestParameters.valueAry = listOf(
                requestParamConstructor.sheetList.toString(),
                requestParamConstructor.getCustomRangeList(activeRangeJsonArray, -1).toString(),
                requestParamConstructor.activeCellInActiveSheet(resource.activeSheetInfo!!).toString(),
                resource.displayName,
                if (resource.displayName == null) "-1" else resource.collabId,
                resource.userColor,
                resource.isInEditMode.toString(),
                resource.rid,
                resource.sheetName
        )
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setMethod(Request.MethodType.POST)
        // getURL must return non-null here; a null URL throws NullPointerException before the
        // request is sent.
        request.setUrl(requestParameters.getURL(resource.context)!!)
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())

        // Headers are added from the shared map when OkHttpRequest returns one.
        OkHttpRequest.getMDMHeader()?.let {
            for ((key, value) in it) {
                request.addHeader(key, value)
            }
        }
        // Only a completion listener is registered, so the subscriber is called only when the
        // request completes, and always with code 200 whatever the logged value holds.
        request.setListener(2, Request.OnCompleteListener {
            ZSLogger.LOGD("USER_PRESENCE", "ON_COMPLETE = $it")
            getSubscriber()!!.onComplete(object : SendPresenceWebServiceResult() {
                override val resultCode: Int get() {
                    return 200
                }
            })
        })
        request.send()
    }

    /**
     * Builds the message as {"a": {"166": [...]}} with the twelve positional strings below. It
     * passes the message to ZohoChatAPI.sendMessage together with userZuid, collabId and
     * displayName.
     */
    private fun sendOurPresenceAction() {
        val wmsMessage = JSONObject()
        val FA = JSONObject()
        val A166 = JSONArray()
        // 0 - rawClientId , 1 - sheetName , 2 - topLeftRow, 3 - topLeftCol, 4 - bottomRightRow, 5 - bottomRightCol, 6-  clientname 7 - zuid, 8 - clientcolor, 9 - iseditmode, 10 - tabid, 11 - sheetId
        try {
            A166.put(resource.rawClientId)
            A166.put(resource.sheetName)
            // With a null activeRange each of these four entries becomes the string "null", since
            // toString on a null Int? yields "null".
            A166.put(resource.activeRange?.startRow.toString())
            A166.put(resource.activeRange?.startCol.toString())
            A166.put(resource.activeRange?.endRow.toString())
            A166.put(resource.activeRange?.endCol.toString())
            A166.put(resource.displayName)
            A166.put(resource.userZuid)
            A166.put(resource.userColor)
            A166.put(resource.isInEditMode.toString())
            A166.put(resource.tabId)
            A166.put(resource.sheetId)
            FA.put("166", A166)
            wmsMessage.put("a", FA)
            ZSLogger.LOGD("USER_PRESENCE", "send our user presence $wmsMessage")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            ZohoChatAPI.sendMessage(resource.userZuid, resource.collabId, resource.displayName, wmsMessage.toString(), null, object : SheetPEXEventHandler {
                override fun onSuccess(pexResponse: PEXResponse) {

                }

                override fun onFailure(pexError: PEXError) {

                }

                override fun onProgress(pexResponse: PEXResponse) {

                }

                override fun onBeforeSend(pexEvent: PEXEvent) {

                }

                override fun onTimeOut(pexEvent: PEXEvent) {

                }

                // Only onComplete reaches the subscriber, with code 200 whatever the value of b.
                override fun onComplete(pexResponse: PEXResponse, b: Boolean) {
                    getSubscriber()!!.onComplete(object : SendPresenceWebServiceResult() {
                        override val resultCode: Int get() {
                            return 200
                        }
                    })
                }

                override fun getMessage(): String? {
                    return null
                }

                override fun getRemoteMessage(): String? {
                    return null
                }

                override fun isCompleted(): Boolean {
                    return false
                }
            })
        } catch (e: PEXException) {
            e.printStackTrace()
        } catch (e: WMSCommunicationException) {
            e.printStackTrace()
        }
    }

}
