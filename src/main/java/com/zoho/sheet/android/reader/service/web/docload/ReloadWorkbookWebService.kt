/*
 * Reloads a workbook from the server by posting a request built from a caller-supplied resource,
 * then parsing the JSON reply into a model state and passing results to a subscriber. The caller
 * must call create before subscribe, because subscribe sends the request at once and reload reads
 * the lateinit resource. On success the subscriber first gets the raw response through onNext,
 * then the last executed action id is copied into the response queue, and then the workbook data
 * is parsed and reported through onComplete. The error and exception listeners each report a fresh
 * result whose code stays 0.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.net.HttpURLConnection
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReloadWorkbookWebService @Inject constructor() :
    AbstractBaseService<ReloadWorkbookWebService.ReloadWorkbookSubscription>(),
    BaseService<ReloadWorkbookWebService.ReloadWorkbookServiceResource> {
    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var responseManager: ResponseManager
    /**
     * Set only by create; reading it before create throws UninitializedPropertyAccessException.
     */
    private lateinit var resource: ReloadWorkbookServiceResource

    override fun create(data: ReloadWorkbookServiceResource): ReloadWorkbookWebService {
        this.resource = data
        return this
    }

    /**
     * The subscriber is stored before reload runs so that the async callbacks can reach it.
     */
    override fun subscribe(subscription: ReloadWorkbookSubscription): ReloadWorkbookWebService {
        setSubscriber(subscription)
        reload()
        return this
    }

    private fun reload() {
        ZSLogger.LOGD("ReloadWorkbookWebService", "reload ${resource.ranges()}")
        // Fixed positions in the value array: meta goes at index 2 and rid at index 3, around the
        // nulls and the literal strings.
        val rangeList = listOf(null, null,
            this.resource.meta(), this.resource.rid(), "true", "true", "true", "null")
        requestParameters.action = 902
        requestParameters.valueAry = rangeList
        request.setMethod(Request.MethodType.POST)
        // If getURL returns null, the !! throws here, before any listener is set or the request is
        // sent.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setCookie(requestParameters.getCookie())
        request.setOAuthId(requestParameters.getOAuthId())
        // MDM headers are added only when getMDMHeader returns a non-null map.
        OkHttpRequest.getMDMHeader()?.forEach {
            request.addHeader(it.key, it.value)
        }
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String) {
                ZSLogger.LOGD("ReloadWorkbookWebService", "onComplete result = $response")
                val serviceResult = ReloadWorkbookServiceResult()
                // Code 1 marks a raw, not yet parsed response, and onNext sees it before any
                // parsing. If parsing later fails, the same object is sent to onComplete still
                // carrying code 1.
                serviceResult.serviceResultCode = 1
                serviceResult.response = response
                subscriber?.onNext(serviceResult)
                // Runs before the last executed action id is stored below.
                responseManager.resetResponseManager()
                val responseText = response.toString()
                try {
                    val result = JSONObject(response)
                    // Walks the path "23" → rid → "3" → "93". If any level is missing,
                    // lastExecutedActionId is left unchanged. For example,
                    // {"23":{"<rid>":{"3":{"93":57}}}} stores 57L.
                    val ozoactJson = if (result.has("23")) result.getJSONObject("23") else null
                    val json = ozoactJson?.let { if (it.has(this@ReloadWorkbookWebService.resource.rid())) it.getJSONObject(this@ReloadWorkbookWebService.resource.rid()) else null}
                    json?.let { if (it.has("3")) {
                            val lastExecutedJson = it.getJSONObject("3")
                            val action_id = "93"
                            if (lastExecutedJson.has(action_id)) {
                                val lastexecutedActionId = lastExecutedJson.getInt(action_id).toLong()
                                responseManager.getResponseQueue().lastExecutedActionId = lastexecutedActionId
                            }
                        }
                    }

                    val modelState = ModelState.getInstance()
                    // These flags are set before parsing and are not restored by this method.
                    modelState.setSkipUIUpdate(true)
                    modelState.updateFaultyList = false
                    serviceResult.modelState =
                        Container.parseWorkbookData(object : WorkbookData {
                            // A null workbook throws NullPointerException here, and the
                            // JSONException handler below does not catch it.
                            override var wb: Workbook? = this@ReloadWorkbookWebService.resource.workbook()!!
                            override var response: String? = responseText
                            override var rsid: String? = UserDataContainer.getInstance()
                                .getRawClientId(this@ReloadWorkbookWebService.resource.workbook()?.remoteZuid)
                            // Uses the workbook's remoteZuid if present, otherwise the current
                            // user's zuid.
                            override var zuid: String? = this@ReloadWorkbookWebService.resource.workbook()?.remoteZuid ?: UserDataContainer.getInstance()
                                .getUserZuid()
                            override var parseSheetMeta: Boolean = false
                        }, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState?
                    serviceResult.serviceResultCode = HttpURLConnection.HTTP_OK
                    subscriber?.onComplete(serviceResult)
                } catch (e: JSONException) {
                    // The result keeps code 1 and modelState stays null; the exception goes to the
                    // subscriber.
                    ZSLogger.LOGD("ReloadWorkbookWebService", "onComplete $e")
                    serviceResult.exception = e
                    subscriber?.onComplete(serviceResult)
                }
            }
        })
        // Errors and exceptions are logged and passed to the subscriber with a result code other
        // than HTTP_OK.
        request.setListener(6, object : Request.OnErrorListener {
            // errorMsg may be null; the result code stays at its default of 0.
            override fun onError(error: String?) {
                ZSLogger.LOGD("ReloadWorkbookWebService", "onError ")
                val serviceResult = ReloadWorkbookServiceResult()
                serviceResult.errorMsg = error
                subscriber?.onComplete(serviceResult)
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                ZSLogger.LOGD("ReloadWorkbookWebService", "onException $exception")
                val serviceResult = ReloadWorkbookServiceResult()
                serviceResult.exception = exception
                subscriber?.onComplete(serviceResult)
            }
        })
        request.send()
    }

    /**
     * resultCode mirrors serviceResultCode: 0 for the error and exception paths, 1 for a raw or
     * unparsed response, and HTTP_OK (200) after a successful parse.
     */
    class ReloadWorkbookServiceResult : ServiceResult() {
        var modelState: ModelState? = null
        var serviceResultCode: Int = 0
        var response: String? = null
        var errorMsg: String? = null
        var exception: Exception? = null

        override val resultCode: Int get() {
            return serviceResultCode
        }
    }

    abstract class
    ReloadWorkbookSubscription : Subscription<ReloadWorkbookServiceResult>()
    /**
     * context builds the URL, meta and rid fill the value array, and workbook feeds the parser. In
     * this class, ranges is only logged.
     */
    abstract class ReloadWorkbookServiceResource  : ServiceResource() {
        abstract fun ranges(): JSONArray
        abstract fun meta(): String
        abstract fun rid(): String
        abstract fun workbook(): Workbook?
        abstract fun context(): Context
    }
}
