/*
 * Sends a join-collaboration request with action 903 and turns each outcome into JoinCollabEvents
 * keys delivered to the subscriber. create must store the resource before subscribe, which
 * registers the subscription and immediately calls execute. execute fills the injected
 * RequestParameters and builds an asynchronous POST with cookie, OAuth id and any MDM headers,
 * then attaches listeners. One reply can produce several results in sequence. A reply also updates
 * the lastExecutedActionId held in UserDataContainer's grid actions for this workbook. Every
 * result reports code 200, so only the event key tells success from failure.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class HJoinCollabWebService @Inject constructor(): AbstractBaseService<HJoinCollabWebService.JoinCollabWebServiceSubscription>(), BaseService<HJoinCollabWebService.HJoinCollabWebServiceResource> {

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters: RequestParameters
    private lateinit var resource : HJoinCollabWebServiceResource


    override fun create(data: HJoinCollabWebServiceResource): HJoinCollabWebService {
        this.resource = data;
        return this
    }

    override fun subscribe(subscription: JoinCollabWebServiceSubscription): HJoinCollabWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {

        ZSLogger.LOGD("JoinCollabWebService","doJoinCollab called")
        // Positional value array: active sheet id, an empty slot, the client id for the workbook's
        // remote zuid, another empty slot, the resource id and a fixed JSON option string.
        // Reordering it changes what is sent in each slot.
        val array = listOf(
                resource.activeSheetId(),
                null,
                UserDataContainer.getInstance().getClientId(requestParameters.workbook.remoteZuid),
                null,
                resource.rid(),
                "{\"23\":1,\"77\":1,\"78\":1023}"
        )
        ZSLogger.LOGD("JoinCollabWebService", requestParameters.toString())
        // The shared RequestParameters object is changed in place here, before the URL and the
        // parameter map are taken from it below.
        requestParameters.action = 903
        requestParameters.valueAry = array
        request.setMethod(Request.MethodType.POST)
        // getURL is asserted non-null, so a null URL throws NullPointerException before any
        // request goes out.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // MDM headers, when OkHttpRequest supplies any, are copied onto this request one by one.
        val mdmHeader = OkHttpRequest.getMDMHeader()
        if (mdmHeader != null) {
            for ((key, value) in mdmHeader) {
                request.addHeader(key, value)
            }
        }

        request.setListener(2, object : Request.OnCompleteListener{
            override fun onComplete(result: String) {
                ZSLogger.LOGD("JoinCollabWebService","onComplete joinCollabRequest for <resid=" + resource.rid() + "> " + result)
                // Each parsed reply first sends COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED with the full
                // JSON. It then sends COLLAB_EVENT_MSG_COLLAB_JOINED with cid when the reply has
                // one, else COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, so the subscriber gets at least
                // two callbacks per reply.
                try {
                    val jsonObject = JSONObject(result)
                    sendResult(
                        null,
                        JoinCollabEvents.Companion.COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED,
                        jsonObject,
                        null,
                        200
                    )
                    if (jsonObject.has("cid")) {
                        val cid = jsonObject.getString("cid")
                        sendResult(
                            cid,
                            JoinCollabEvents.Companion.COLLAB_EVENT_MSG_COLLAB_JOINED,
                            jsonObject,
                            null,
                            200
                        )
                    } else sendResult(
                        null,
                        JoinCollabEvents.Companion.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED,
                        jsonObject,
                        null,
                        200
                    )
                    // xaid is compared with the last executed action id of the grid actions keyed
                    // by the workbook's remoteZuid, or by rid when that is null. Example: stored
                    // 41 and xaid 45 sends COLLAB_EVENT_MSG_RELOAD_DOCUMENT carrying 45, then
                    // stores 45. Stored -1 sends no reload and just stores 45.
                    if (jsonObject.has("xaid")) {
                        val xaid = jsonObject.getLong("xaid")

                        //showing reload screen when transaction id returned from server is not matching with existing transaction id.
                        if (UserDataContainer.getGridActions(
                                if (requestParameters.workbook.remoteZuid == null) resource.rid() else requestParameters.workbook.remoteZuid
                            )
                                .responseQueue.lastExecutedActionId != -1L && xaid != UserDataContainer.getGridActions(
                                if (requestParameters.workbook.remoteZuid == null) resource.rid() else requestParameters.workbook.remoteZuid
                            )
                                .responseQueue.lastExecutedActionId
                        ) {
                            ZSLogger.LOGD(
                                "HJoinCollabWebService",
                                "joinCollaboration COLLAB_EVENT_MSG_RELOAD_DOCUMENT do Reload document"
                            )
                            sendResult(
                                null,
                                JoinCollabEvents.Companion.COLLAB_EVENT_MSG_RELOAD_DOCUMENT,
                                null,
                                xaid,
                                200
                            )
                        }
                        ZSLogger.LOGD("HJoinCollabWebService", "joinCollaboration setting xaid $xaid")
                        UserDataContainer.getGridActions(
                            if (requestParameters.workbook.remoteZuid == null) resource.rid() else requestParameters.workbook.remoteZuid
                        ).responseQueue.lastExecutedActionId =
                            xaid
                    }
                } catch (e: JSONException) {
                    // A reply that is not valid JSON, or whose xaid cannot be read as a long, ends
                    // here with a join-failed result. Results already sent before the exception
                    // still stand.
                    e.printStackTrace()
                    sendResult(
                        null,
                        JoinCollabEvents.Companion.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED,
                        null,
                        null,
                        200
                    )
                }
            }

        })

        request.setListener(8, object : Request.OnTimeoutListener{
            override fun onTimeout() {
                // A timeout sends its own event instead of join-failed.
                sendResult(null,JoinCollabEvents.Companion.COLLAB_EVENT_MSG_COLLAB_TIMEOUT, null, null, 200)
            }
        })

        request.setListener(6, object : Request.OnErrorListener{
            override fun onError(error: String?) {
                // Error strings "999" and "408" send nothing; any other value, null included,
                // sends join-failed.
                if (error != "999" && error != "408") sendResult(null,JoinCollabEvents.Companion.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
            }
        })

        request.setListener(9, object : Request.ExceptionCallback{
            override fun onException(e: Exception?) {
                // Join-failed is sent whether or not an exception object was passed.
                if(e != null)
                e.printStackTrace()
                sendResult(null,JoinCollabEvents.Companion.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
            }
        })

        request.send()
    }

    /**
     * Wraps one outcome into a fresh JoinCollabWebServiceResult and passes it to the subscriber.
     * The cast relies on subscribe having set the subscriber before any listener fires.
     */
    private fun sendResult(collabId: String?, msg_key: String?, jsonObject: JSONObject?, xaid: Long?, code: Int) {
        ZSLogger.LOGD("HJoinCollabWebService", "sendResult $msg_key $xaid")
        val result = JoinCollabWebServiceResult()
        result.collabId = collabId
        result.msgKey = msg_key
        result.responseObj = jsonObject
        result.xaid = xaid
        result.result = code
        (subscriber as JoinCollabWebServiceSubscription).onComplete(result)
    }

    abstract class HJoinCollabWebServiceResource: AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun activeSheetId(): String?
        abstract fun rid(): String
    }

    /**
     * msgKey holds the JoinCollabEvents key. collabId is set only for the joined event and xaid
     * only for the reload event.
     */
    class JoinCollabWebServiceResult: AbstractBaseService.ServiceResult() {
        var msgKey: String?= null
        var collabId : String?= null
        var xaid : Long? = null
        var responseObj: JSONObject?= null
        var result = 0
        override val resultCode: Int get() {
            return result
        }
    }

    abstract class JoinCollabWebServiceSubscription: AbstractBaseService.Subscription<JoinCollabWebServiceResult>()
}
