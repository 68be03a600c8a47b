/*
 * Opens a per-user real-time messaging connection for the Sheet service through ZohoMessenger,
 * either as an anonymous guest or with OAuth tokens. The caller first passes a resource to create,
 * then calls subscribe, which stores the subscriber and runs execute. execute reads the user id,
 * the auth flag, the context and the domains from that resource, so calling subscribe before
 * create fails on the uninitialised lateinit property. The guest path connects right away, while
 * the authenticated path fetches two tokens through nested callbacks inside a main-thread
 * coroutine. Each path records its outcome in serviceResult: 200 when connect returns, -2 when it
 * throws or a token fetch fails.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context

import com.zoho.messenger.api.PEXLibrary
import com.zoho.messenger.api.ZohoMessenger
import com.zoho.messenger.api.ZohoService
import com.zoho.messenger.api.config.WmsConfig
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.pex.PexConnectionListeners
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetConnectionHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.externalshare.WDShareUtil
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.WmsService
import com.zoho.wms.common.pex.credentials.OauthToken
import com.zoho.wms.common.pex.credentials.WMSAnnonUser

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PexConnectorWebService @Inject constructor()
    : AbstractBaseService<PexConnectorWebService.PexConnectorWebSericeSubscription>(), BaseService<PexConnectorWebService.PexConnectorServiceResource> {

    /**
     * Supplies the inputs that execute reads. A null userId makes execute fall back to the
     * userZuid held by UserDataContainer.
     */
    abstract class PexConnectorServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun userId(): String?
        abstract fun isAuthenticated(): Boolean
        abstract fun context(): Context
        abstract fun domain(): String?
        abstract fun subdomain(): String?
    }

    abstract class PexConnectorWebSericeSubscription : AbstractBaseService.Subscription<PexConnectorServiceResult>() {

    }

    /**
     * result starts at 0 and backs resultCode, but every instance created in this class overrides
     * resultCode with a fixed 200 or -2.
     */
    abstract class PexConnectorServiceResult : AbstractBaseService.ServiceResult() {
        var result: Int = 0
        var exceptionMessage: String? = null
        override val resultCode: Int get() {
            return result
        }
    }

    /**
     * Stays uninitialised until a connection attempt finishes. On the authenticated path it is
     * assigned only inside the token callbacks, so reading it right after subscribe returns can
     * throw.
     */
    lateinit var serviceResult: PexConnectorServiceResult

    /**
     * Assigned only by create; execute needs it to be set.
     */
    private lateinit var resource: PexConnectorServiceResource

    /**
     * Both injected handlers are registered per user by setHandlers.
     */
    @Inject
    lateinit var sheetCollaborationHandler: SheetCollaborationHandler

    @Inject
    lateinit var sheetMessageHandler: SheetMessageHandler

    /**
     * Uses the Main dispatcher, so the launched token request starts on the main thread.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)



    /**
     * Returns this so that create(...).subscribe(...) can be chained.
     */
    override fun subscribe(subscription: PexConnectorWebSericeSubscription): PexConnectorWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        val userId = resource.userId() ?: UserDataContainer.getInstance().userZuid
        ZSLogger.LOGD("PexConnectionService ", "initialising --------  " + userId + " ${resource.isAuthenticated()}")
        // Both halves require PEXLibrary to report the user as not connected, so the test reduces
        // to that check whatever the auth flag is. An already connected user gets no new attempt
        // and serviceResult is left unchanged.
        if ((resource.isAuthenticated() && !PEXLibrary.isConnected(userId)) || (!resource.isAuthenticated() && !PEXLibrary.isConnected(userId))) {
            if (!resource.isAuthenticated()) {
                establishUnAuthenticatedConnection(resource.context(), userId, resource.domain(), resource.subdomain())
            } else {
                establishAuthenticatedConnection(resource.context(), userId, resource.domain(), resource.subdomain())
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, and the guest id doubles as the WMS user id.
     */
    private fun establishUnAuthenticatedConnection(context: Context, guestId: String, domain: String?, subdomain: String?) {
        ZSLogger.LOGD("PexConnectionService ", "unauth connection initialising --------  " + domain + " " + subdomain)
        val connectionListeners = PexConnectionListeners()
        // A null domain becomes "wms". This path hands the handler the application context, while
        // the authenticated path passes the context it was given.
        ZohoMessenger.setConnectionHandler(guestId, SheetConnectionHandler(context.applicationContext, connectionListeners, domain ?: "wms", subdomain))
        val credentials = WMSAnnonUser(guestId)
        credentials.userId = guestId
        val externalShareInfo: WDShareUtil? = UserDataContainer.getInstance().getExternalShareInfo(guestId)
        // The display name comes from the external share info stored for this guest id, or is
        // "guest" when there is none or it has no user name.
        val guestName = externalShareInfo?.userName ?: "guest"
        credentials.displayName = guestName
        try {
            val wmsConfig = WmsConfig()
            wmsConfig.enableCrossProductMessage()
            // The result is set to 200 as soon as connect returns without throwing. That does not
            // show that the server accepted the session.
            ZohoMessenger.connect(guestId, null, credentials, WmsService.SHEET, wmsConfig, null, null)
            serviceResult = object : PexConnectorServiceResult() {
                override val resultCode: Int get() {
                    return 200
                }
            }
        } catch (ex: Exception) {
            // -2 marks a failed attempt, and the exception text is kept for the caller.
            serviceResult = object : PexConnectorServiceResult() {
                override val resultCode: Int get() {
                    return -2
                }
            }
            serviceResult.exceptionMessage = ex.message
            ZSLogger.LOGD("PexConnectionService", "PexConnection Unauth Exception "+ex.message)
        }
        // The handlers are registered whether the connect call succeeded or threw.
        setHandlers(guestId, context)
    }


    /**
     * Returns at once and leaves serviceResult untouched when a raw client id is stored for the
     * user and PEXLibrary already reports a connection.
     */
    private fun establishAuthenticatedConnection(context: Context, userId: String, domain: String?, subdomain: String?) {
        ZSLogger.LOGD("PexConnectionService ", "auth connection initialising --------  " + userId + " " + domain + " " + subdomain)
        if (UserDataContainer.getInstance().getRawClientId(userId) != null && PEXLibrary.isConnected(userId)) {
            return
        } else {
            // The IAM token is fetched first; the WMS token used for the connection is fetched once that succeeds.
            coroutineScope.launch {
                IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        // The handlers are registered once the IAM token arrives and before the
                        // WMS token is requested, so they stay in place even if the second fetch
                        // fails.
                        setHandlers(userId, context)
                        IAMOAuthController.getInstance().getWMSToken(object : IAMTokenFetchCallback() {
                            override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                                super.onTokenFetchComplete(iamToken, expiresIn)
                                // The WMS token and its expiry go to OauthToken.getInstance
                                // together with a lambda that builds a new OauthToken from them.
                                val credentials = OauthToken.getInstance(iamToken) {
                                    OauthToken(iamToken, expiresIn)
                                }
                                // These three scopes are set on the credential before connect uses
                                // it.
                                credentials.orgscope = "ZohoSheet"
                                credentials.userscope = "ClientAPI"
                                credentials.oprscope = "UPDATE"
                                try {
                                    val connectionListeners = PexConnectionListeners()
                                    ZohoMessenger.setConnectionHandler(userId, SheetConnectionHandler(context, connectionListeners, domain
                                            ?: "wms", subdomain))
                                    // Unlike the guest path, this connect uses a WmsConfig built
                                    // with 111 and does not enable cross-product messages.
                                    ZohoMessenger.connect(userId, null, credentials, WmsService.SHEET, WmsConfig(111), null, null)
                                    serviceResult = object : PexConnectorServiceResult() {
                                        override val resultCode: Int get() {
                                            return 200
                                        }

                                    }
                                } catch (ex: Exception) {
                                    serviceResult = object : PexConnectorServiceResult() {
                                        override val resultCode: Int get() {
                                            return -2
                                        }
                                    }
                                    serviceResult.exceptionMessage = ex.message
                                    ZSLogger.LOGD("PexConnectionService", "PexConnection Auth Exception "+ex.message)
                                }

                            }

                            // The WMS token fetch failed. The analytics event carries the error
                            // description only when one is given, and the result becomes -2 with a
                            // fixed message.
                            override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
                                super.onTokenFetchFailed(iamErrorCodeDescription, iamErrorCodesTraceMsg)
                                if (iamErrorCodeDescription != null) {
                                    val eventExtInfo: HashMap<String, String> = HashMap()
                                    eventExtInfo.put("TOKEN_FETCH_ERROR_ON_PEX_CONNECTION", iamErrorCodeDescription)
                                    JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED", "zsandroid_pex_connection", eventExtInfo)
                                } else {
                                    JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED", "zsandroid_pex_connection")
                                }
                                serviceResult = object : PexConnectorServiceResult() {
                                    override val resultCode: Int get() {
                                        return -2
                                    }
                                }
                                serviceResult.exceptionMessage = "Token fetch failed"
                            }
                        })

                    }

                    // The IAM token fetch failed. The WMS token is never requested and setHandlers
                    // is never called, so no handlers are registered for this user here.
                    override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
                        super.onTokenFetchFailed(iamErrorCodeDescription, iamErrorCodesTraceMsg)
                        if (iamErrorCodeDescription != null) {
                            val eventExtInfo: HashMap<String, String> = HashMap()
                            eventExtInfo.put("TOKEN_FETCH_ERROR_ON_PEX_CONNECTION", iamErrorCodeDescription)
                            JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED", "zsandroid_pex_connection", eventExtInfo)
                        } else {
                            JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED", "zsandroid_pex_connection")
                        }
                        serviceResult = object : PexConnectorServiceResult() {
                            override val resultCode: Int get() {
                                return -2
                            }
                        }
                        serviceResult.exceptionMessage = "Token fetch failed"
                    }
                })
            }
        }
    }


    /**
     * Registers the collaboration handler and the message handler under the given user id. Both
     * connection paths call it, the guest path after connect and the authenticated path after the
     * IAM token arrives.
     */
    internal fun setHandlers(userId: String, context: Context) {
        ZohoService.setCollaborationHandler(userId, sheetCollaborationHandler);
        ZohoMessenger.setMessageHandler(userId, sheetMessageHandler);
    }

    /**
     * Only stores the resource and starts nothing; execute runs later through subscribe.
     */
    override fun create(data: PexConnectorServiceResource): PexConnectorWebService {
        this.resource = data
        return this
    }

}
