/*
 * Fetches a remote workbook over HTTP, parses the response into the shared workbook model and
 * reports the outcome to one subscriber. A caller calls create with a resource and then subscribe,
 * which stores the subscriber and at once builds and sends a GET request. Every request callback
 * writes into the same serviceResult and passes it to the subscriber's onComplete. On success the
 * response's resource id is written into the injected shared buffer, and the workbook and any
 * pending task are registered under that id before parsing. Signed-in users get an authenticated
 * send; everyone else gets an unauthenticated one.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import java.sql.Timestamp

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject

class LoadRemoteWorkbookWebService @Inject
constructor() : AbstractBaseService<LoadRemoteWorkbookWebService.LoadRemoteWorkbookSubscription>(), BaseService<LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResource> {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var request: Request<*>

    // Shared through injection under the name "rid", so other holders of this buffer see the id
    // written after a successful load.
    @Named("rid")
    @Inject
    lateinit var resourceId: StringBuffer

    lateinit var serviceResource: RemoteWorkbookWebServiceResource
    // One result object is mutated by every callback and reused across calls to onComplete, so a
    // subscriber that keeps the reference sees later changes.
    var serviceResult = RemoteWorkbookWebServiceResult()


    // Must run before subscribe, because execute reads the lateinit serviceResource and would
    // otherwise throw UninitializedPropertyAccessException.
    override fun create(data: RemoteWorkbookWebServiceResource): LoadRemoteWorkbookWebService {
        this.serviceResource = data
        return this
    }

    // The subscriber is stored before execute so that the listeners, which cast it to
    // LoadRemoteWorkbookSubscription, find it set.
    override fun subscribe(subscription: LoadRemoteWorkbookSubscription): LoadRemoteWorkbookWebService {
        this.subscriber = subscription
        execute()
        return this
    }

    private fun execute(){
        ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "isUserSignedIn ")
        serviceResource.workbook().setRemoteMode(true)
        val controller = IAMOAuthController.getInstance()
        val remoteWorkbookUrl = ReaderNetworkUtil.getRemoteWorkbookUrl(this@LoadRemoteWorkbookWebService.context, serviceResource.docId())
        // A URL containing "remoteview" or "officeapi" is logged as an unauthenticated open, and
        // any other URL as an authenticated one; the same test picks the success event below.
        if (!remoteWorkbookUrl.contains("remoteview") && !remoteWorkbookUrl.contains("officeapi")) {
            JanalyticsEventUtil.addEvent("AUTH_REMOTE_OPEN","zsandroid_remotedoc")
        }else {
            JanalyticsEventUtil.addEvent("UNAUTH_REMOTE_OPEN","zsandroid_remotedoc")
        }
        request.setMethod(Request.MethodType.GET)
        request.setUrl(remoteWorkbookUrl)
        request.setAsync(true)
        request.setParameters(null)
        // Each listener is registered under the integer key passed with it, and the key pairs with
        // the listener interface used.
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "onComplete $result ${result?.isEmpty()}")
                if (!remoteWorkbookUrl.contains("remoteview") && !remoteWorkbookUrl.contains("officeapi")){
                    JanalyticsEventUtil.addEvent("AUTH_REMOTE_OPEN_SUCCESS","zsandroid_remotedoc")
                }
                else
                    JanalyticsEventUtil.addEvent("UNAUTH_REMOTE_OPEN_SUCCESS","zsandroid_remotedoc")
                try {
                   if(result != null && result.isNotEmpty()) {
                       // If key "23" is absent, parseRid returns null, and this throws a
                       // JSONException, so the failure shares the catch below with malformed JSON.
                       val rid = parseRid(result) ?: throw JSONException("rid not found")
                       // The buffer is cleared and refilled in place rather than replaced, so
                       // every injected reference sees the new id.
                       resourceId.delete(0, resourceId.length)
                       resourceId.append(rid)
                       onResponseReceived(serviceResource.docId(), rid, result, true)
                   }else{
                       // empty response: report it as an error
                       serviceResult.resCode = -1
                       serviceResult.onError = "empty response"
                       (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                   }
                } catch (e: JSONException) {
                    // unable to parse the resource id
                    serviceResult.resCode = -1
                    serviceResult.onError = "error on parsing rid"
                    (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                    ZSLogger.LOGD("DocLoadView", "run $e")
                }
            }
        })

        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                val customErrorMap : HashMap<String,String> = HashMap<String,String>()
                // The map is keyed "RID" but holds the document id, because no resource id has
                // been parsed on this path.
                customErrorMap["RID"] = serviceResource.docId()
                val prsentTime = Timestamp(System.currentTimeMillis()).toString()
                customErrorMap["TIMESTAMP"] = prsentTime
                customErrorMap["ERROR_CODE"] = error?:"error"
                JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR","zsandroid_doclisting",customErrorMap)

                serviceResult.resCode = -1
                serviceResult.onError = error
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        })

        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "onException $e")
                val customErrorMap : HashMap<String,String> = HashMap<String,String>()
                customErrorMap["RID"] = serviceResource.docId()
                val prsentTime = Timestamp(System.currentTimeMillis()).toString()
                customErrorMap["TIMESTAMP"] = prsentTime
                // String concatenation gives "null" when e is null, so the map never receives a
                // null value.
                customErrorMap["EXCEPTION"] = "" +e
                JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR","zsandroid_doclisting",customErrorMap)
                serviceResult.exception = e

                // Code -2 marks a thrown exception, while the other failure callbacks use -1.
                serviceResult.resCode = -2
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        })

        request.setListener(10, object : Request.ErrorMessageListener {
            override fun onErrorMessageReceived(errorMessage: String?) {
                ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "onErrorMessageReceived $errorMessage")
                serviceResult.onErrorMsgReceived = errorMessage
                serviceResult.resCode = -1
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        })

        request.setListener(8, object : Request.OnTimeoutListener {
            override fun onTimeout() {
                val customErrorMap : HashMap<String,String> = HashMap<String,String>()
                customErrorMap.put("RID", serviceResource.docId())
                JanalyticsEventUtil.addEvent("LOAD_WORKBOOK_TIME_OUT","zsandroid_doclisting",customErrorMap)
                serviceResult.resCode = -1
                // A timeout leaves no message, so a subscriber can tell it apart from other -1
                // results only by the null onError.
                serviceResult.onError = null
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        })
        ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "isUserSignedIn ${controller.isUserSignedIn()} ")
        // The sign-in state read here also decides the accessType set after parsing.
        if (controller.isUserSignedIn()) {
            request.send()
        } else {
            request.sendUnAuthenticatedRequest()
        }
    }


    // Registers the workbook under the parsed rid, parses the response into it, and reports 200 or
    // -2 to the subscriber. It may then report a second time with -1 if the body carries an error
    // or warning type.
    private fun onResponseReceived(docId: String, rid: String?, result: String, isScratchDocument: Boolean) {
        try {
            val responseKey: String? = getResponseKey(result)
            val workbook = serviceResource.workbook()
            workbook.enableClientFirstOperation(true)
            workbook.docId = docId
            if (responseKey != null) {
                workbook.responseKey = responseKey
            }
            workbook.setRemoteMode(isScratchDocument)
            workbook.setIsOpen(true)
            // Any task registered under the document id is moved to the rid key, so later lookups
            // by rid find it.
            val taskId = ZSheetContainer.getTaskId(docId)
            if(taskId != null) {
                ZSheetContainer.addTask(rid, taskId!!)
                ZSheetContainer.removeTask(docId)
            }
            ZSheetContainer.addWorkbook(rid, workbook)
            val modelState = ModelState.getInstance()
            // UI updates are suppressed while the parser fills the model from this response.
            modelState.setSkipUIUpdate(true)
            modelState.updateFaultyList = false
            val workbookData: WorkbookData = object : WorkbookData {
                override var wb: Workbook? = workbook
                override var response: String? = result
                override var rsid: String? = UserDataContainer.getInstance().getRawClientId(workbook.remoteZuid)
                override var zuid: String? = UserDataContainer.getInstance().getUserZuid()
                // Sheet metadata parsing is turned off for this load.
                override var parseSheetMeta = false

            }
            Container.parseWorkbookData(workbookData, modelState, SpreadsheetHolder.getInstance().getIconSetStyleHolder().iconSetStyleStyle)
            val iamOAuthController = IAMOAuthController.getInstance()
            if (iamOAuthController.isUserSignedIn()) {
                workbook.accessType = ZSheetConstants.AUTH_REMOTE
            } else workbook.accessType = ZSheetConstants.REMOTE
            // Parse failures are recorded on modelState instead of being thrown, so they are
            // checked here and turned into code -2.
            if (modelState.parsingException() != null) {
                serviceResult.resCode = -2
                serviceResult.exception = modelState.parsingException()
            } else {
                serviceResult.resCode = 200
            }

            (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)

            // an error or warning message type in the response is reported after parsing
            val clientRespJson = JSONObject(result)
            // The "mt" test ignores case. For example, {"mt":"warning"} makes a subscriber that
            // already received 200 receive the same object again, now with -1 and the raw response
            // in afterParsingError.
            if(clientRespJson.has("mt") &&
                    (clientRespJson.getString("mt").equals("ERROR",true)
                            || clientRespJson.getString("mt").equals("WARNING",true))){
                serviceResult.resCode = -1
                serviceResult.afterParsingError = result
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        } catch (e: Exception) {
            ZSLogger.LOGD(LoadRemoteWorkbookWebService::class.java.simpleName, "onResponseReceived $e")
            serviceResult.resCode = -2
            serviceResult.exception = e
            (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
        }
    }

    // Returns the string under key "25", or null when the key is missing; a body that is not a
    // JSON object throws JSONException.
    private fun getResponseKey(result: String): String? {
        val clientRespJson = JSONObject(result)
        return if (clientRespJson.has(Integer.toString(25))) clientRespJson.getString(Integer.toString(25)) else null
    }

    // Returns the first key produced by keys() of the object under "23". For example,
    // {"23":{"abc":{}}} yields "abc". It returns null when "23" is missing.
    fun parseRid(result: String): String? {
            val clientRespJson = JSONObject(result)
            if (clientRespJson.has(Integer.toString(23))) {
                return clientRespJson.getJSONObject(Integer.toString(23)).keys().next() as String
            }
        return null
    }

    abstract class LoadRemoteWorkbookSubscription : AbstractBaseService.Subscription<RemoteWorkbookWebServiceResult>() {
        abstract override fun onComplete(serviceResult: RemoteWorkbookWebServiceResult)
    }

    // Supplies the document id and the target workbook that execute and onResponseReceived read
    // and fill.
    abstract class RemoteWorkbookWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun docId(): String
        abstract fun workbook(): Workbook
        abstract fun documentType(): String?
    }

    // Carries the status code with the detail for each failure path: the error text, the
    // exception, the raw response after a parse-time error, or the server message.
    class RemoteWorkbookWebServiceResult : AbstractBaseService.ServiceResult() {
        var resCode : Int = 0
        var onError : String? = null
        var exception: Exception? = null
        var afterParsingError: String? = null
        var onErrorMsgReceived: String? = null
        /**
         * Exposes resCode as the base result code: 200 for success, -1 for reported errors and -2
         * for exceptions, with 0 until a callback sets it.
         */
        override val resultCode: Int
            get() = resCode
    }

}
