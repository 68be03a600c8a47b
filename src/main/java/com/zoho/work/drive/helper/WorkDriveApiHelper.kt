/*
 * Keeps one cached, authenticated connector for the drive API. It rebuilds the connector's
 * Authorization and MDM headers unless a stored expiry is still in the future and no token is
 * passed. Tokens come in blocking, suspend and callback forms, and the blocking and suspend forms
 * write the shared oAuthToken field. The callback form of getTeamDriveConnector asks the IAM SDK
 * for a token, records its expiry and then calls the synchronous overload with that token.
 * Failures go to validateAccount, which hands the status to IAMOAuthToken and builds the connector
 * again once that class reports back. Separate methods build cookie-based connectors for external
 * shares, and a user agent string is built once and cached.
 */
package com.zoho.work.drive.helper

import android.content.pm.PackageManager
import android.os.Build

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest
import com.zoho.teamdrive.sdk.util.HeaderParam
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.exceptions.WorkDriveIAMExceptions
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IExternalShareConnector
import com.zoho.work.drive.interfaces.IZohoIAMListener
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

object WorkDriveApiHelper {

    /**
     * The single cached connector, created lazily by getTeamDriveConnector. Once
     * removeTeamDriveAPIConnector sets it to null, the next call builds a new one with the current
     * base URL and user agent.
     */
    private var teamDriveAPIConnector: ZTeamDriveAPIConnector? = null

    private var userAgent: String = ""

    /**
     * Last token seen, kept between calls; the suspend and callback paths store it with the
     * "Zoho-oauthtoken " prefix already applied.
     */
    internal var oAuthToken:String = ""

    /**
     * Time after which the cached connector's headers are rebuilt. It stays 0 until the callback
     * path fetches a token, and while it is 0 the cache shortcut is never taken.
     */
    internal var expiryTimeInMillis:Long = 0

    /**
     * First cookie value from the last parsed external share JSON. Every external share listener
     * receives it, so a value from an earlier call can carry over.
     */
    private var externalShareApiKey:String ?= null

    /**
     * Resolved on first use, so the application context must exist by then.
     */
    private val iAmoAuth2SDK:IAMOAuth2SDK by lazy {
        IAMOAuth2SDK.getInstance(WorkDriveApplication.context)
    }

    suspend fun getCurrentUser(): UserData? {
        return iAmoAuth2SDK.currentUser
    }

    /**
     * Runs ApiSdkHelper's fetch on the IO dispatcher while blocking the caller. It then returns
     * the shared field, which only the callback overwrites.
     */
    fun getOAuthToken(): String {
        runBlocking {
            withContext(Dispatchers.IO) {
                ApiSdkHelper.getOAuthToken{ oAuth, _ ->
                    oAuthToken = oAuth
                }
            }
        }
        return oAuthToken
    }

    suspend fun getOAuthTokenAsSuspend() : String? {
        return withContext(Dispatchers.IO) {
            // With no signed-in user the block yields null and oAuthToken is left unchanged.
            val currentUser = getCurrentUser() ?: return@withContext null
            // A missing or empty token also yields null; only a non-empty token gets the prefix
            // and is stored.
            iAmoAuth2SDK.getToken(currentUser)?.token?.takeIf { it.isNotEmpty() }?.let {
                oAuthToken = "Zoho-oauthtoken $it"
                oAuthToken
            }
        }
    }

    /**
     * Unlike the suspend variant above, this returns the stored field even when the fetch yields
     * nothing. The result can then be an older token or the initial empty string.
     */
    suspend fun getOAuthTokenAsAsync(): String? {
        val currentUser = iAmoAuth2SDK.getCurrentUser() ?: return null
        iAmoAuth2SDK.getToken(currentUser)?.token?.takeIf { it.isNotEmpty() }
            ?.let { oAuthToken = "Zoho-oauthtoken $it" }
        return oAuthToken
    }

    /**
     * Hands the token straight to the listener without writing the shared field.
     */
    fun getOAuthToken(addOnResultListener:(String)-> Unit) {
        ApiSdkHelper.getOAuthToken{oAuth, _ ->
            addOnResultListener(oAuth)
        }
    }

    /**
     * Gets the instance of ZTeamDriveAPIConnector based on oAuthToken and its expiry
     */
    fun getTeamDriveConnector(oAuthToken: String? = null): ZTeamDriveAPIConnector? {
        if (!iAmoAuth2SDK.isUserSignedIn) {
            return null
        }

        if (!NetworkUtil.isOnline()) {
            return null
        }

        // Example: with expiry at now plus 3600000 and no argument, the cached connector is
        // returned as is. Passing any token skips the shortcut and rebuilds the headers with it.
        val expiry = expiryTimeInMillis
        if (expiry > 0) {
            // The cached connector comes back untouched only when no token is passed and a stored
            // expiry exists and is after now. In every other case the headers are rebuilt below.
            if ((expiry > System.currentTimeMillis())  && oAuthToken==null) {
                teamDriveAPIConnector?.let {
                    return it
                }
            }
        }

        // The base URL and user agent are fixed at creation; later calls change only the headers.
        if (teamDriveAPIConnector == null) {
            teamDriveAPIConnector = ZTeamDriveAPIConnector(
                ZTeamDriveAPIRequest(
                    IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl),
                    "Referer",
                    "Android",
                    getLogsUserAgent()
                )
            )
        }
        // The list is emptied before the new headers are built. If the token or MDM lookup throws,
        // the connector is left with no headers rather than the old Authorization value.
        teamDriveAPIConnector?.headers = null
        teamDriveAPIConnector?.headers = ArrayList()
        val headerParams = ArrayList<HeaderParam>()
        // With no argument this falls back to the blocking getOAuthToken, and expiryTimeInMillis
        // is not updated on this path.
        headerParams.add(
            HeaderParam(
                "Authorization",
                oAuthToken ?: getOAuthToken()
            )
        )
        // MDM headers follow Authorization, one HeaderParam per map entry.
        val mdmHeaders = WorkDriveApplication.context.getMDMHeaders()
        for (header in mdmHeaders) {
            headerParams.add(HeaderParam(header.key, header.value))
        }
        teamDriveAPIConnector?.headers = headerParams

        return teamDriveAPIConnector
    }

    /**
     * Both preconditions report to the listener instead of returning null.
     */
    fun getTeamDriveConnector(addOnResultListener: IAMCallBacks) {
        if (!iAmoAuth2SDK.isUserSignedIn) {
            addOnResultListener.onError(WorkDriveIAMExceptions.UserNotSignedInException())
            return
        }

        if (!NetworkUtil.isOnline()) {
            addOnResultListener.onError(WorkDriveIAMExceptions.LoginGeneralErrorException())
            return
        }

        iAmoAuth2SDK.getToken(object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {
            }

            override fun onTokenFetchComplete(token: IAMToken?) {
                when (token?.status) {
                    IAMErrorCodes.OK -> {
                        oAuthToken = "Zoho-oauthtoken ${token.token}"
                        // Stores the time now plus expiresIn, less one second. For example, at
                        // 1000000 with expiresIn 3600000 the stored expiry is 4599000.
                        expiryTimeInMillis = System.currentTimeMillis() - 1000 + token.expiresIn
                        try {
                            // Passing the token forces a header rebuild; a null connector is
                            // reported as a general login error.
                            getTeamDriveConnector(oAuthToken)?.let(addOnResultListener::getZTeamDriveAPIConnector) ?: addOnResultListener.onError(
                                WorkDriveIAMExceptions.LoginGeneralErrorException()
                            )
                        } catch (e: Exception) {
                            log("getTeamDriveConnector() called Exception: $e")
                            addOnResultListener.onError(e)
                        }
                    }
                    else -> {
                        // Any status other than OK, including a null token, goes through account
                        // validation.
                        validateAccount(token?.status, addOnResultListener)
                    }
                }
            }

            override fun onTokenFetchFailed(errorCodes: IAMErrorCodes?) {
                validateAccount(errorCodes, addOnResultListener)
            }
        })
    }


    /**
     * The listener rebuilds the connector from the stored oAuthToken field, not from the oAuth
     * argument it receives. A forced logout is forwarded to the callbacks.
     */
    private fun validateAccount(iamErrorCodes: IAMErrorCodes?, callBacks: IAMCallBacks ) {
        IAMOAuthToken.handleIAMErrorCodes(iamErrorCodes,
            WorkDriveApplication.context,
            object : IZohoIAMListener {
                override fun onGetOAuthToken(
                    oAuth: String?,
                    errorCode: IAMErrorCodes?,
                    isFetchComplete: Boolean,
                    updateMDMTokenSuccess: Boolean,
                    itemType: Int
                ) {
                    try {
                        // Because a token argument is always passed, the cache shortcut is skipped
                        // and the headers are rebuilt.
                        getTeamDriveConnector(oAuthToken)?.let(callBacks::getZTeamDriveAPIConnector)  ?: callBacks.onError(
                            WorkDriveIAMExceptions.LoginGeneralErrorException()
                        )
                    } catch (e: Exception) {
                        callBacks.onError(e)
                    }
                }

                override fun onForceLogoutApp() {
                    callBacks.onForceLogout()
                }
            })
    }

    /**
     * Runs the callback path, which fetches a token, updates the expiry and rebuilds the cached
     * connector's headers. Both outcomes are only logged.
     */
    fun reInitiateTeamDriveAPIConnector() {
        getTeamDriveConnector(object :  IAMCallBacks() {
            override fun onError(exception: Exception?) {
                log("reInitiateTeamDriveAPIConnector() called with: Exception = $exception")
            }

            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                log("reInitiateTeamDriveAPIConnector() called")
            }
        })
    }

    /**
     * Removes the instance of ZTeamDriveAPIConnector
     */
    fun removeTeamDriveAPIConnector() {
        log("removeTeamDriveAPIConnector() called")
        // The expiry is kept. The cache shortcut needs a non-null connector, so the next call
        // recreates it and sets fresh headers.
        teamDriveAPIConnector = null
    }

    fun getExternalShareConnector(
        externalDomainURL: String?,
        itemType: Int,
        jsonResponse: String?,
        iExternalShareConnector: IExternalShareConnector?
    ) {
        // With no JSON the listener gets a null connector and whatever key was stored by an
        // earlier call.
        if (jsonResponse.isNullOrEmpty()) {
            iExternalShareConnector?.onExternalShareConnectorSuccess(itemType, null, externalShareApiKey)
            return
        }

        val apiRequest = ZTeamDriveAPIRequest()
        // Falls back to the public domain when no URL is given.
        apiRequest.domainUrl = externalDomainURL ?: IAMOAuthToken.transformedUrlFor("https://workdrive.zohopublic.com")
        apiRequest.headerName = "Cookie"
        try {
            val headerJson = JSONObject(jsonResponse)
            var cookieString = ""
            val cookieKeys = headerJson.keys()
            var isFirstKey = true
            // Keys are joined in the order keys() yields them. For example, keys a then b with
            // values 1 and 2 give "a=1;b=2;" and store "1" as the key.
            for (key in cookieKeys) {
                val cookieValue = headerJson.getString(key)
                if(isFirstKey) {
                    isFirstKey=false
                    externalShareApiKey = cookieValue
                }
                cookieString = "${cookieString}$key=$cookieValue;"
            }

            apiRequest.headerValue = cookieString
            iExternalShareConnector?.onExternalShareConnectorSuccess(itemType, ZTeamDriveAPIConnector(apiRequest), externalShareApiKey)
        } catch (e: JSONException) {
            log("getExternalShareConnector() called Exception: $e")
            iExternalShareConnector?.onExternalShareConnectorSuccess(itemType, null, externalShareApiKey)
        }
    }

    /**
     * Builds a connector with at most one cookie header from the given key and value, applying no
     * JSON parsing.
     */
    fun getExternalShareConnectorWithCookie(
        baseURL: String?,
        itemType: Int,
        cookieKey: String?,
        cookieValue: String?,
        iExternalShareConnector: IExternalShareConnector?
    ){
        val apiRequest = ZTeamDriveAPIRequest()
        apiRequest.domainUrl = IAMOAuthToken.transformedUrlFor(baseURL)
        // A header is set only when the key is not null or empty. The listener is called in
        // every case.
        if (cookieKey.isNullOrEmpty()) {
            if (cookieValue.isNullOrEmpty()) {
                log("getExternalShareConnectorWithCookie() called with NULL cookie")
            } else {
                log("getExternalShareConnectorWithCookie() called with empty cookie key")
            }
        } else {
            apiRequest.headerName = cookieKey
            apiRequest.headerValue = cookieValue
        }
        // A connector is created even when no header was set, and the stored external share key is
        // passed along unchanged.
        iExternalShareConnector?.onExternalShareConnectorSuccess(itemType, ZTeamDriveAPIConnector(apiRequest), externalShareApiKey)
    }

    /**
     * Built once and cached for later calls. Example: app name N, version 12, release R,
     * manufacturer M and model D give "N/12 (Android R; MD)".
     */
    fun getLogsUserAgent(): String {
        if (userAgent.length > 0) {
            return userAgent
        }
        val appVersionCode: Int = try {
            WorkDriveApplication.context.packageManager.getPackageInfo(
                WorkDriveApplication.context.packageName,
                0
            ).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            log("-----Check ZohoDocsApplication getLogsUserAgent NameNotFoundException:$e")
            -1
        }
        userAgent = WorkDriveApplication.context.resources.getString(R.string.work_drive_app_name)
        // A version code of 0, or -1 after a lookup failure, leaves out the version segment.
        if (appVersionCode > 0) {
            userAgent = userAgent + File.separator + appVersionCode
        }
        userAgent = userAgent + " (Android " + Build.VERSION.RELEASE + ";"
        userAgent += " " + Build.MANUFACTURER + Build.MODEL + ")"
        return userAgent
    }

    /**
     * The first group of codes logs the app out and the second unregisters the device, and both
     * report an invalid login. Several other codes map to specific exceptions. Unlisted codes and
     * null do nothing, and with no callbacks only the logout or unregister happens.
     */
    fun onIAMErrorCodes(iamErrorCodes: IAMErrorCodes?, callBacks: IAMCallBacks? = null) {
        when (iamErrorCodes) {
            IAMErrorCodes.inactive_refreshtoken,
            IAMErrorCodes.UNAUTHORISED_USER,
            IAMErrorCodes.invalid_mobile_code -> {
                LoginUtil.appLogout(WorkDriveApplication.context, null, true, 1)
                callBacks?.onError(WorkDriveIAMExceptions.LoginInvalidException())
            }

            IAMErrorCodes.token_limit_reached,
            IAMErrorCodes.one_auth_token_fetch_failure,
            IAMErrorCodes.user_feedback,
            IAMErrorCodes.unconfirmed_user_refresh_failed,
            IAMErrorCodes.no_user,
            IAMErrorCodes.inactive_user,
            IAMErrorCodes.close_account,
            IAMErrorCodes.unauthorized_client,
            IAMErrorCodes.invalid_client,
            IAMErrorCodes.user_change_dc -> {
                LoginUtil.unregisterDevice(WorkDriveApplication.context, null, true, false, 1)
                callBacks?.onError(WorkDriveIAMExceptions.LoginInvalidException())
            }


            IAMErrorCodes.general_error,
            IAMErrorCodes.NETWORK_ERROR -> callBacks?.onError(WorkDriveIAMExceptions.LoginGeneralErrorException())
            IAMErrorCodes.user_cancelled ->  callBacks?.onError(WorkDriveIAMExceptions.LoginUserCancelledException())
            IAMErrorCodes.refresh_token_limit_reached -> callBacks?.onError(WorkDriveIAMExceptions.LoginTokenLimitReachedException())
            IAMErrorCodes.unconfirmed_user -> callBacks?.onError(WorkDriveIAMExceptions.LoginUnconfirmedUserException())
            else -> {
                // Nothing to do
            }
        }
    }


    /**
     * Tags each message with this object's simple class name.
     */
    private fun log(message: String) {
        Logger.print(message, WorkDriveApiHelper::class.java.simpleName)
    }
}
