/*
 * Fetches sheet data for an offline workbook and reports the outcome to one subscriber. create()
 * must be called before subscribe(), because subscribe() stores the subscriber and immediately
 * calls execute(), which reads the lateinit resource. execute() builds an action 902 request from
 * the resource flags and runs it against the workbook's offline container. It then passes the
 * response to the response manager. Finally it reports result 200 with the response and an OLE
 * flag, or -1 on any exception.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context

import com.zoho.sheet.action.FetchDataAction
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class DeferredFetchOfflineService @Inject constructor() : AbstractBaseService<DeferredFetchOfflineService.DeferredFetchOfflineSubscription>(), BaseService<DeferredFetchOfflineService.DeferredFetchOfflineResource> {

    @Inject
    lateinit var requestParameters: RequestParameters

    lateinit var resource: DeferredFetchOfflineResource

    @Inject
    lateinit var responseManager: ResponseManager

    /**
     * Coroutines start on the main dispatcher, but all work, including the subscriber callback,
     * runs inside withContext(Dispatchers.IO), so onComplete is invoked off the main thread.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    override fun create(data: DeferredFetchOfflineResource): DeferredFetchOfflineService {
        resource = data
        return this
    }

    override fun subscribe(subscription: DeferredFetchOfflineSubscription): DeferredFetchOfflineService {
        super.subscriber = subscription
        execute()
        return this
    }

    fun execute() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // The fetch payload differs for sheet switch / reload and for discussion requests
                var comments = if (resource.isSheetSwitch || resource.isReloadDocument) {
                    "{\"23\":22400,\"77\":536870908,\"78\":0}"
                } else {
                    "{\"23\":24448,\"77\":268427760,\"78\":0}"
                }
                // The discussion flag overrides the payload chosen above, still picking between
                // the sheet-switch-or-reload variant and the default one.
                if (resource.isGetDiscussionAction) {
                    comments = if (resource.isSheetSwitch || resource.isReloadDocument) {
                        "{\"23\":30592,\"77\":536870908,\"78\":0}"
                    } else {
                        "{\"23\":32640,\"77\":268427760,\"78\":0}"
                    }
                }
                // Position matters: sheet id, literal "null", payload, resource id, "false", then
                // three "null" entries. A null sheet id becomes the string "null" through the
                // template. The workbook must be non-null, as each access asserts it.
                val arrayValue = listOf("${resource.sheetId()}", "null", comments, resource.workbook()!!.resourceId, "false", "null", "null", "null")
                requestParameters.action = 902
                requestParameters.valueAry = arrayValue
                requestParameters.toMap()
                ZSLogger.LOGD("DeferredFetchOfflineService", "OfflineSheetLoadView values ${requestParameters.valueAry}")
                try {
                    // The offline container is looked up by the same resource id that was placed
                    // in the request array.
                    val result = FetchDataAction.execute(ZSheetOfflineContainer.getOfflineWorkbookContainer(resource.workbook()!!.resourceId), requestParameters.toJsonString())
                    ZSLogger.LOGD("DeferredFetchOfflineService", "OfflineSheetLoadView onComplete $result")
                    // Response callbacks run before the subscriber is notified.
                    responseManager.executeResponseAndNotifyCallbacks(resource.workbook()!!, result, false, null)

                    val deferredResult = DeferredFetchOfflineResult()
                    deferredResult.result = 200
                    deferredResult.responseString = result
                    deferredResult.containsOle = checkForOle(result, resource.workbook()!!.resourceId)
                    subscriber!!.onComplete(deferredResult)
                } catch (e: Exception) {
                    ZSLogger.LOGD("DeferredFetchOfflineService", "OfflineSheetLoadView onComplete error>> $e")
                    val deferredResult = DeferredFetchOfflineResult()
                    deferredResult.result = -1
                    subscriber!!.onComplete(deferredResult)
                }
            }
        }
    }

    // Reads the "115" flag of the document's entry under key "23" of the response
    internal fun checkForOle(response: String, rid: String): Boolean {
        // Returns false on malformed JSON, a missing "23" key, a missing entry for rid, or a "115"
        // value that is not 1. Any JSONException thrown by getJSONObject or getInt is swallowed.
        // For example, {"23":{"r1":{"115":1}}} with rid "r1" gives true, while "115":0 gives
        // false.
        var containsOle = false
        try {
            val result = JSONObject(response)
            if (result.has("23")) {
                val launchMetaDataObject = result.getJSONObject("23").getJSONObject(rid)
                if (launchMetaDataObject.has("115")) {
                    ZSLogger.LOGD("OFFLINE", " ------- DOCUMENT HAS OLE------ ")
                    if (launchMetaDataObject.getInt("115") == 1) {
                        containsOle = true
                    }
                }
            }
        } catch (e: JSONException) {
        }

        return containsOle
    }

    /**
     * resultCode mirrors result, which is set to 200 on success and -1 on failure; responseString
     * is filled only on success.
     */
    class DeferredFetchOfflineResult : AbstractBaseService.ServiceResult() {
        @AbstractBaseService.ServiceResult.AllowedServiceResult
        var result: Int = 0
        override val resultCode: Int
            get() = result
        var responseString: String? = null
        var containsOle: Boolean = false
    }

    /**
     * Supplied by the caller through create(). workbook() must not return null once execute runs,
     * and context() is never read by this service.
     */
    abstract class DeferredFetchOfflineResource : AbstractBaseService.ServiceResource() {
        abstract fun sheetId(): String?
        abstract fun workbook(): Workbook?
        abstract fun context(): Context?
        abstract val isSheetSwitch: Boolean
        abstract val isGetDiscussionAction: Boolean
        abstract val isReloadDocument: Boolean
    }

    abstract class DeferredFetchOfflineSubscription : AbstractBaseService.Subscription<DeferredFetchOfflineResult>() {
        abstract override fun onComplete(result: DeferredFetchOfflineResult)
    }
}
