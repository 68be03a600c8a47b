/*
 * Loads a workbook's content over HTTP, turns the response into a parsed Workbook model and
 * reports the outcome to one subscriber through a shared LoadWorkbookServiceResult. A caller
 * passes inputs with create and then calls subscribe, which stores the subscriber and starts
 * execute. execute picks one of three requests: a published-document request, an external-share
 * request carrying a cookie, or a regular request sent with the workbook's OAuth id. Every
 * successful body goes through onResponseReceived, which sets workbook defaults, registers the
 * workbook in ZSheetContainer, parses it and notifies the subscriber. Failures set resCode to -1
 * for error, error-message, error-response and timeout callbacks and to -2 for exceptions before
 * notifying.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import android.os.Build

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.model.externalshare.WDShareUtil
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.net.URL
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * LoadWorkbookWebService
 * responsible for loading Oauth and External Share workbooks
 */

class LoadWorkbookWebService @Inject constructor() :
    AbstractBaseService<LoadWorkbookWebService.LoadWorkbookSubscription>(),
    BaseService<LoadWorkbookWebService.LoadWorkbookServiceResource> {

    /**
     * Injected request that execute configures in place; loadWDExternalWorkbook replaces it with a
     * new OkHttpRequest, so after that call this field no longer holds the injected instance.
     */
    @Inject
    lateinit var request: Request<*>
    /**
     * Set only by create; execute and every callback read it, so create must run before subscribe
     * or the lateinit access throws.
     */
    lateinit var resource: LoadWorkbookServiceResource
    /**
     * One mutable result shared by every callback of this service instance. Fields are
     * overwritten, not reset, so a value set by an earlier notification stays in place unless the
     * success branch of onResponseReceived clears it.
     */
    var serviceResult = LoadWorkbookServiceResult()

    /**
     * Stores the inputs and returns this so that subscribe can be chained on the result.
     */
    override fun create(data: LoadWorkbookServiceResource): LoadWorkbookWebService {
        resource = data
        return this
    }

    /**
     * The subscriber is stored before execute runs, so any callback, even a quick one, finds it
     * through getSubscriber.
     */
    override fun subscribe(subscription: LoadWorkbookSubscription): LoadWorkbookWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    /**
     * Reads the rid, document type, referrer and context once, then dispatches to exactly one of
     * the three load paths.
     */
    private fun execute() {
        val rid = resource.getRid()
        val documentType = resource.documentType()
        val referrer = resource.referrer()
        val context = resource.context()
        ZSLogger.LOGD("LoadWorkbookWebService", "execute called $rid")

        // The published check runs first, so a workbook that qualifies as published is loaded that
        // way even when it is also an external share.
        if (referrer != null && ReaderNetworkUtil.isPublishedUrl(context, referrer, rid)) {
            ZSLogger.LOGD("LoadWorkbookWebService", "execute loading published url")
            loadPublishedWorkbook(rid, documentType)
        } else if (resource.workbook().isExternalShare && !resource.workbook().cookie.isNullOrEmpty()
        ) {
            // The external-share path is taken only when the workbook has a non-empty cookie; an
            // external share without one falls through to the regular request below.
            loadWDExternalWorkbook(rid, documentType, resource.workbook().cookie)
        } else {
            ZSLogger.LOGD("LoadWorkbookWebService", "execute loading usual workbook")
            var params = HashMap<String, String>()

            if (null == documentType) {
                params["rid"] = rid

                // A null document type is recorded as a DOCUMENT_LOAD_ERROR analytics event, and
                // loading still continues with the regular request.
                val firebaseParams = HashMap<String, String>()
                firebaseParams["documentType"] = "value is $documentType so assuming type is native doc[rid]=rid"
                JanalyticsEventUtil.addEvent(
                    "DOCUMENT_LOAD_ERROR",
                    "zsandroid_document_load_error",
                    firebaseParams
                )
            } else if ("NATIVE" == documentType) {
                params["rid"] = rid
            } else {
                params["docId"] = rid
            }

            // From API 24 the first entry of configuration.locales is used; older versions read
            // the single configuration.locale field.
            var locale = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ReaderNetworkUtil.getLocaleAsString(
                    context.resources.configuration.locales[0]
                )
            } else {
                locale = ReaderNetworkUtil.getLocaleAsString(
                    context.resources.configuration.locale
                )
            }

            // For a locale string L the URL ends in ?mode=android&proxyURL=cookbook&userLocale=L;
            // with an empty locale the userLocale parameter is left off.
            var urlPath =
                ReaderNetworkUtil.getCookbookUrl(context, rid, null, null) + "?mode=android&proxyURL=cookbook"
            if (locale.isNotEmpty()) {
                urlPath += "&userLocale=$locale"
            }
            // An asynchronous GET that carries the referrer header and the workbook's OAuth id.
            request.setMethod(Request.MethodType.GET)
            request.setUrl(urlPath)
            request.setAsync(true)
            request.addReferrerHeader(referrer)
            request.setOAuthId(resource.workbook().oAuthId)

            // orEmpty turns a null MDM header map into an empty one, so no headers are added in
            // that case.
            for ((key, value) in OkHttpRequest.getMDMHeader().orEmpty()) {
                request.addHeader(key, value)
            }
            // The body goes to onResponseReceived, which does the parsing and notifies the
            // subscriber.
            request.setListener(2, object : Request.OnCompleteListener {
                override fun onComplete(result: String) {
                    ZSLogger.LOGD("responseObj ", "cookbookresp $result")
                    onResponseReceived(rid, result!!, false, documentType)
                }
            })
            // Server error text is stored in onError with resCode -1.
            request.setListener(6, object : Request.OnErrorListener {
                override fun onError(error: String?) {
                    ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                    serviceResult.onError = error
                    serviceResult.resCode = -1
                    getSubscriber()!!.onComplete(serviceResult)
                }
            })

            // A transport or processing exception is stored with resCode -2, which keeps it apart
            // from the -1 error cases.
            request.setListener(9, object : Request.ExceptionCallback {
                override fun onException(e: java.lang.Exception?) {
                    ZSLogger.LOGD("LoadWorkbookWebService", "onException called ")
                    serviceResult.exception = e
                    serviceResult.resCode = -2
                    getSubscriber()!!.onComplete(serviceResult)
                }
            })
            request.setListener(
                10,
                object : Request.ErrorMessageListener {
                    override fun onErrorMessageReceived(errorMessage: String?) {
                        ZSLogger.LOGD("LoadWorkbookWebService", "onErrorMessageReceived ")
                        serviceResult.onErrorMsgReceived = errorMessage
                        serviceResult.resCode = -1
                        getSubscriber()!!.onComplete(serviceResult)
                    }
                }
            )
            // The error code goes into onError and the response body into onErrorResponseReceived,
            // both with resCode -1.
            request.setListener(
                11,
                object : Request.ErrorResponseListener {
                    override fun onErrorResponseReceived(errorCode: String?, errorResponse: String?) {
                        serviceResult.onError = errorCode
                        serviceResult.onErrorResponseReceived = errorResponse
                        serviceResult.resCode = -1
                        getSubscriber()!!.onComplete(serviceResult)
                    }

                }
            )
            // A timeout logs an analytics event keyed by RID, then reaches the subscriber as
            // resCode -1 with onError cleared to null.
            request.setListener(8, object : Request.OnTimeoutListener {
                override fun onTimeout() {
                    val params = HashMap<String, String>()
                    params["RID"] = resource.getRid()
                    JanalyticsEventUtil.addEvent(
                        "LOAD_WORKBOOK_TIME_OUT",
                        "zsandroid_doclisting",
                        params
                    )
                    serviceResult.resCode = -1
                    serviceResult.onError = null
                    getSubscriber()!!.onComplete(serviceResult)
                }
            })
            // Sent only after every listener is registered, so no callback can fire before its
            // listener exists.
            request.send()
        }
    }


    /**
     * Common success step for every load path. It prepares the workbook, registers it, parses the
     * response, sets resCode and notifies the subscriber. Any exception thrown along the way ends
     * in the catch below with resCode -2.
     */
    internal fun onResponseReceived(rid: String?, result: String, isRemoteDocument: Boolean, documentType: String?) {
        try {
            val workbook = resource.workbook()
            // Devices whose smallest_width_600dp resource is true get the tablet default zoom; all
            // others get DEFAULTZOOM.
            workbook.zoom = if (resource.context().resources.getBoolean(R.bool.smallest_width_600dp)) {
                ZSheetConstants.DEFAULTZOOM_600DP //default zoom for selected tablet
            } else {
                ZSheetConstants.DEFAULTZOOM
            }
            workbook.enableClientFirstOperation(true)
            workbook.accessType = ZSheetConstants.AUTH
            workbook.setIsOpen(true)
            // Picks the registry key. An external share with stored share info is keyed by that
            // info's link id. Otherwise the rid is used, but only when there is no referrer;
            // published loads are keyed by remoteZuid in loadPublishedWorkbook instead.
            if (workbook.isExternalShare && null != UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid)) {
                ZSheetContainer.addWorkbook(
                    UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid).linkid,
                    workbook
                )
            } else {
                if (resource.referrer() == null) {
                    ZSheetContainer.addWorkbook(
                        rid, workbook
                    )
                }
            }

            // The ModelState singleton serves as the parse listener. UI updates are skipped and
            // the faulty list is left untouched before parsing, and its parsingException is read
            // right after parseWorkbookData returns.
            val parsingCompleteListener = ModelState.getInstance()
            parsingCompleteListener.setSkipUIUpdate(true)
            parsingCompleteListener.updateFaultyList = false
            Container.parseWorkbookData(
                object : WorkbookData {
                override var response: String? = result
                override var rsid: String? = UserDataContainer.getInstance().getRawClientId(workbook.remoteZuid)
                // When the workbook has no remoteZuid, the signed-in user's own zuid is used.
                override var zuid: String? = workbook.remoteZuid ?: UserDataContainer.getInstance().userZuid
                override var parseSheetMeta: Boolean = false
                override var wb: Workbook? = workbook
            },
                parsingCompleteListener,
                SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle
            )
            // A stored parsing exception gives resCode -2. Otherwise resCode becomes 200 and every
            // error text field is cleared, while exception and afterParsingError keep whatever
            // they held before.
            if (parsingCompleteListener.parsingException() != null) {
                serviceResult.resCode = -2
                serviceResult.exception = parsingCompleteListener.parsingException()
            } else {
                serviceResult.resCode = 200
                serviceResult.onError = null
                serviceResult.onErrorResponseReceived = null
                serviceResult.onErrorMsgReceived = null
            }
            // The subscriber can be told more than once per load. It is notified here and again
            // below when the response's "mt" is ERROR or WARNING. If building the JSONObject
            // throws, only the catch notifies. Each call receives the same mutable serviceResult.
            val jsonObject = JSONObject(result)
            getSubscriber()!!.onComplete(serviceResult)
            // The mt value is compared ignoring case, so "warning" and "Error" both trigger the
            // second notification.
            if (jsonObject.has("mt") && (
                        jsonObject.getString("mt").equals(
                            "ERROR",
                            true
                        ) ||
                                jsonObject.getString("mt").equals(
                                    "WARNING",
                                    true
                                )
                        )
            ) {
                // Keeps resCode at 200 when the workbook did parse. The ERROR or WARNING
                // payload goes back separately in afterParsingError.
                if (parsingCompleteListener.parsingException() == null) {
                    serviceResult.resCode = 200
                }
                // afterParsingError holds the whole raw response, not only the mt field.
                serviceResult.afterParsingError = result
                getSubscriber()!!.onComplete(serviceResult)
            }
        } catch (e: Exception) {
            // Catches anything thrown in this method, including invalid JSON, and reports it as
            // resCode -2 with the exception attached.
            ZSLogger.LOGD("LoadWorkbookWebService", "onResponseReceived $e")
            e.printStackTrace()
            serviceResult.resCode = -2
            serviceResult.exception = e
            getSubscriber()!!.onComplete(serviceResult)
        }
    }


    /**
     * Returns the first key of the object stored under key 23 of the response, or null.
     */
    @Throws(JSONException::class)
    private fun parseRid(response: String?): String? {
        // JSONObject throws JSONException for a body that isn't valid JSON; createScratchWorkbook
        // catches that and reports resCode -2.
        var rid: String? = null
        val docListResponseJsonObject = JSONObject(response)

        // The key is the string "23", and only the first key of that nested object is returned.
        if (docListResponseJsonObject.has(Integer.toString(23))) {
            val newObject: JSONObject =
                docListResponseJsonObject.getJSONObject(Integer.toString(23))
            rid = newObject.keys().next()
            return rid
        }
        return null
    }

    /**
     * Create a scratch workbook
     */
    fun createScratchWorkbook() {
        // Builds sheetsUrl + CONTEXT_PATH + "/mscratch?device=android".
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            ReaderNetworkUtil.getSheetsUrl(resource.context()).toString()
        ).append(ZSheetConstants.CONTEXT_PATH).append("/")
            .append("mscratch")
            .append("?device=android")
        // A new local request with an empty parameter map; it is separate from the request field,
        // so the injected request stays as it was.
        val request: Request<*> = OkHttpRequest<Any>(Request.MethodType.GET, stringBuilder.toString(), true, HashMap())
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                ZSLogger.LOGD("responseObj ", "cookbookresp $result")
                try {
                    // The rid parsed here is passed on with isRemoteDocument true and an empty
                    // document type.
                    val rid = parseRid(result)
                    onResponseReceived(rid, result!!, true, "")
                } catch (e: JSONException) {
                    ZSLogger.LOGD("DocLoadView", "onComplete $e")
                    serviceResult.resCode = -2
                    serviceResult.exception = e
                    getSubscriber()!!.onComplete(serviceResult)
                }
            }
        })
        // This path registers only completion, error and exception listeners; timeouts and error
        // messages get no handler here.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                serviceResult.resCode = -1
                serviceResult.onError = error
                getSubscriber()!!.onComplete(serviceResult)
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: java.lang.Exception?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onException ")
                serviceResult.resCode = -2
                serviceResult.exception = e
                getSubscriber()!!.onComplete(serviceResult)
            }
        })
        // Sent with sendUnAuthenticatedRequest rather than send, so it doesn't go through the
        // authenticated send used by the other paths.
        request.sendUnAuthenticatedRequest()
    }

    /**
     * Loads a published workbook from the sheet host derived from the referrer.
     */
    private fun loadPublishedWorkbook(rid: String, documentType: String?) {
        // isOrgPublished is true when the referrer does not contain the checked public-domain
        // substring; the value is passed to setPublishType on success.
        var isOrgPublished = resource.referrer() != null && !resource
                .referrer()!!.contains(".zohopublic.")
        var referrer = resource.referrer()
        // A scheme is added when the referrer lacks it, so that URL can parse it. For example,
        // "host/path" becomes urlScheme + "://host/path". A malformed result throws from URL and
        // leaves execute, and so subscribe.
        if (referrer == null || !referrer.contains(ReaderNetworkUtil.urlScheme)) {
            referrer = ReaderNetworkUtil.urlScheme + "://" + referrer
        }
        var host = URL(referrer).host
        // Rewrites the host to its sheet. form. For example, docs.a.b becomes sheet.a.b; replace
        // changes every match in the host, not only the first.
        if (host.contains("docs.")) {
            host = host.replace("docs.", "sheet.")
        } else if (host.contains("workdrive.")) {
            host = host.replace("workdrive.", "sheet.")
        }
        // The published-document URL gets the fixed query isHandheldDevice=true.
        var url = ReaderNetworkUtil.getPublishedDocUrl(rid, host) + "?isHandheldDevice=true"
        ZSLogger.LOGD(
            "LoadWorkbookWebService", "loadPublishedWorkbook << " + resource.referrer()
                    + " ; host:" + host + " ;url: " + url
        )
        // A fresh request with null params and the referrer header; the injected request field is
        // not used on this path.
        var request: Request<*> = OkHttpRequest<Any>(Request.MethodType.GET, url, true, null)
        request.addReferrerHeader(resource.referrer())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                ZSLogger.LOGD("responseObj ", "publishresp $result")
                // The published flags and host are set before onResponseReceived notifies the
                // subscriber, so a subscriber reading them in onComplete sees them.
                resource.workbook().isPublishedDoc = true
                resource.workbook().setPublishType(isOrgPublished)
                resource.workbook().publishedHost = host
                onResponseReceived(rid, result!!, false, documentType)
                // Runs after onResponseReceived has already notified the subscriber. Because a
                // referrer is present here, this remoteZuid entry is the registration the
                // published workbook gets.
                if (resource.workbook().remoteZuid != null) {
                    ZSheetContainer.addWorkbook(resource.workbook().remoteZuid, resource.workbook())
                }
            }
        })

        // This path registers no error-response listener, unlike execute and
        // loadWDExternalWorkbook.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                serviceResult.resCode = -1
                serviceResult.onError = error
                getSubscriber()!!.onComplete(serviceResult)
            }
        })

        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: java.lang.Exception?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onException $e")
                serviceResult.resCode = -2
                serviceResult.exception = e
                getSubscriber()!!.onComplete(serviceResult)
            }
        })
        request.setListener(
            10,
            object : Request.ErrorMessageListener {
                override fun onErrorMessageReceived(errorMessage: String?) {
                    ZSLogger.LOGD("LoadWorkbookWebService", "onErrorMessageReceived $errorMessage")
                    serviceResult.resCode = -1
                    serviceResult.onErrorMsgReceived = errorMessage
                    getSubscriber()!!.onComplete(serviceResult)
                }
            })
        request.setListener(8, object : Request.OnTimeoutListener {
            override fun onTimeout() {
                val params = HashMap<String, String>()
                params["RID"] = resource.getRid()
                JanalyticsEventUtil.addEvent(
                    "LOAD_WORKBOOK_TIME_OUT",
                    "zsandroid_doclisting",
                    params
                )
                serviceResult.resCode = -1
                serviceResult.onError = null
                getSubscriber()!!.onComplete(serviceResult)
            }
        })
        request.send()
    }

    /**
     * Builds the external-share request from the stored share info, sends the cookie with it and
     * routes the body through onResponseReceived like the other paths.
     */
    private fun loadWDExternalWorkbook(rid: String, documentType: String?, cookie: String?) {
        val info: WDShareUtil? = UserDataContainer.getInstance().getExternalShareInfo(resource.workbook().remoteZuid)
        ZSLogger.LOGD("ExternalShare", "loadWDExternalWorkbook $info ")
        // rid, proxyURL, mode and tabType are always sent; userLocale is added only when a locale
        // is found, and rsid only when a raw client id exists.
        val params = HashMap<String, String>()
        params["rid"] = rid
        params["proxyURL"] = "cookbook"
        params["mode"] = "android"
        params["tabType"] = "cached"

        var locale: Locale? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = resource.context().resources.configuration.locales[0]
        } else {
            locale = resource.context().resources.configuration.locale
        }
        if (null != locale) {
            params["userLocale"] = ReaderNetworkUtil.getLocaleAsString(locale)
        }
        val rsid = UserDataContainer.getInstance().getRawClientId(resource.workbook().remoteZuid)
        if (null != rsid) {
            params["rsid"] = rsid
        }

        // When no share info is stored, a null host is passed to getExternalShareUrl.
        val url = ReaderNetworkUtil.getExternalShareUrl(rid, info?.host)
        // Assigns the request field, replacing the injected instance for the rest of this
        // service's life.
        request = OkHttpRequest<Any>(Request.MethodType.GET, url, true, params)
        request.setCookie(cookie)
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                // With share info present, copying is turned off and export is allowed only when
                // downloadUrl is non-empty. Both are set before onResponseReceived notifies the
                // subscriber.
                result?.let {
                    info?.let {
                        resource.workbook().isAllowCopy = false
                        val tUrl = info.downloadUrl
                        resource.workbook().isAllowExport = tUrl != null && tUrl.isNotEmpty()
                    }
                    onResponseReceived(rid, it, false, documentType)
                }
            }
        })

        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                serviceResult.onError = error
                serviceResult.resCode = -1
                // Error callbacks on this path use a safe call, so a missing subscriber means no
                // notification instead of an exception.
                getSubscriber()?.onComplete(serviceResult)
            }
        })

        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: java.lang.Exception?) {
                ZSLogger.LOGD("LoadWorkbookWebService", "onException called ")
                serviceResult.exception = e
                serviceResult.resCode = -2
                getSubscriber()?.onComplete(serviceResult)
            }
        })
        request.setListener(
            10,
            object : Request.ErrorMessageListener {
                override fun onErrorMessageReceived(errorMessage: String?) {
                    ZSLogger.LOGD("LoadWorkbookWebService", "onErrorMessageReceived ")
                    serviceResult.onErrorMsgReceived = errorMessage
                    serviceResult.resCode = -1
                    getSubscriber()?.onComplete(serviceResult)
                }
            }
        )
        request.setListener(
            11,
            object : Request.ErrorResponseListener {
                override fun onErrorResponseReceived(errorCode: String?, errorResponse: String?) {
                    serviceResult.onError = errorCode
                    serviceResult.onErrorResponseReceived = errorResponse
                    serviceResult.resCode = -1
                    getSubscriber()?.onComplete(serviceResult)
                }

            }
        )
        // Same timeout handling as the other paths: an analytics event keyed by RID, then resCode
        // -1 with onError null.
        request.setListener(8, object : Request.OnTimeoutListener {
            override fun onTimeout() {
                val params = HashMap<String, String>()
                params["RID"] = resource.getRid()
                JanalyticsEventUtil.addEvent(
                    "LOAD_WORKBOOK_TIME_OUT",
                    "zsandroid_doclisting",
                    params
                )
                serviceResult.resCode = -1
                serviceResult.onError = null
                getSubscriber()?.onComplete(serviceResult)
            }
        })
        request.send()
    }

    /**
     * Callers extend this to receive every notification; onComplete can be called more than once
     * per load.
     */
    abstract class LoadWorkbookSubscription : AbstractBaseService.Subscription<LoadWorkbookServiceResult>() {
        abstract override fun onComplete(serviceResult: LoadWorkbookServiceResult)
    }

    /**
     * resCode starts at 0 and keeps it until a callback sets -1, -2 or 200. resultCode returns it
     * for the base class.
     */
    class LoadWorkbookServiceResult : AbstractBaseService.ServiceResult() {
        var resCode = 0
        @JvmField
        var onError: String? = null
        @JvmField
        var onErrorResponseReceived: String? = null
        @JvmField
        var onErrorMsgReceived: String? = null
        @JvmField
        var afterParsingError: String? = null
        @JvmField
        var exception: Exception? = null
        override val resultCode: Int get() {
            return resCode
        }

    }

    /**
     * Inputs that execute reads. documentType "NATIVE" or null uses rid, any other value uses
     * docId, and a non-null referrer can send the load down the published path.
     */
    abstract class LoadWorkbookServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getRid(): String
        abstract fun context(): Context
        abstract fun workbook(): Workbook
        abstract fun documentType(): String?
        abstract fun referrer(): String?
    }
}
