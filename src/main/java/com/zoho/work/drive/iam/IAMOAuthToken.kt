/*
 * Turns failures and token strings from the IAM OAuth SDK into one of three outcomes for the app:
 * a forced logout, a replacement access token, or a network-error callback, each delivered through
 * an IZohoIAMListener. handleIAMErrorCodes first reports the code through appticsSSOErrorEvent,
 * which records a non-fatal trace, an analytics event and a toast of the description, and only
 * then picks a branch. Codes it does not name, and null, fall through to validatingZohoOAuthToken
 * with a null token. Both logout paths hand the current user to the SDK's checkAndLogout and map
 * its logoutUser and retainUser callbacks onto listener calls. The object keeps no state of its
 * own: every method fetches the SDK instance when it runs.
 */
package com.zoho.work.drive.iam

import android.content.Context
import android.widget.Toast
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.interfaces.IZohoIAMListener
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty

object IAMOAuthToken {

    /**
     * Tags each message with this object's simple class name. Logout and exception paths pass
     * level 3, and every other call takes the default of 1.
     */
    private fun log(message: String, logLevel: Int = 1) = Logger.print(message, this::class.java.simpleName, logLevel)

    /**
     * The listener is not always called. The account-level branch makes no call when no user is
     * signed in. The else branch makes none when the context is null or no user is signed in.
     */
    fun handleIAMErrorCodes(iamErrorCodes: IAMErrorCodes?, context: Context?, callBacks: IZohoIAMListener) {
        log("handleIAMErrorCodes() called with iamErrorCodes: = $iamErrorCodes")
        // Reporting happens before the branching, so even codes that end in logout first log an
        // event and show the SDK's description as a toast.
        appticsSSOErrorEvent(iamErrorCodes)
        when (iamErrorCodes) {
            IAMErrorCodes.no_user, IAMErrorCodes.unconfirmed_user, IAMErrorCodes.inactive_user, IAMErrorCodes.close_account,
            IAMErrorCodes.unauthorized_client, IAMErrorCodes.invalid_client, IAMErrorCodes.user_change_dc -> {
                // With no current user this branch ends without any listener call.
                val userData = IAMOAuth2SDK.getInstance(context).currentUser
                if (userData != null) {
                    log("handleIAMErrorCodes() called with Initiating Logout for ${userData.displayName ?: ""}")
                    // checkAndLogout decides between the two outcomes, and the listener hears
                    // about it only through the callback object below.
                    IAMOAuth2SDK.getInstance(context).checkAndLogout(userData,
                        object : CheckAndLogoutCallBack {
                            override fun logoutUser() {
                                log("handleIAMErrorCodes() called with: logoutUser()", 3)
                                // The SDK chose to log the user out, so the app is told to force
                                // its own logout.
                                callBacks.onForceLogoutApp()
                            }

                            override fun retainUser(iamToken: IAMToken?) {
                                log("handleIAMErrorCodes() called with: retainUser()")
                                // A retain with no token cannot be used for requests, so it is
                                // handled the same way as a logout.
                                if(iamToken == null){
                                    callBacks.onForceLogoutApp()
                                }else {
                                    // Forwards the original error code with the new token and the
                                    // values true, false, -1. The matching path in
                                    // validatingZohoOAuthToken passes null for the code instead.
                                    callBacks.onGetOAuthToken(iamToken.token, iamErrorCodes, true, false, -1)
                                }
                            }
                        })
                }
            }
            IAMErrorCodes.NETWORK_ERROR -> {
                // Network errors never trigger a logout. The listener gets a null token, the code,
                // and the values false, true, -1.
                callBacks.onGetOAuthToken(null, iamErrorCodes, false, true, -1)
            }

            IAMErrorCodes.inactive_refreshtoken, IAMErrorCodes.UNAUTHORISED_USER, IAMErrorCodes.invalid_mobile_code ->{
                // These codes skip checkAndLogout and log out through LoginUtil at once. That call
                // uses the application context rather than the caller's, and the listener is
                // notified afterwards.
                LoginUtil.appLogout(WorkDriveApplication.context, null, true, 1)
                callBacks.onForceLogoutApp()
            }
            else -> {
                // Example: user_cancelled or a null code lands here. Because the token is null,
                // the check in validatingZohoOAuthToken is true at once, so this becomes the same
                // checkAndLogout flow as the account-level codes, as long as the context is
                // non-null and a user is signed in.
                validatingZohoOAuthToken(null, context, callBacks)
            }
        }
    }


    /**
     * Returns false only for null or for a string containing "invalid_client". For example,
     * "Invalid OAuth token." counts as valid here, although validatingZohoOAuthToken treats that
     * text as a failed token.
     */
    fun isValidAuthToken(accessToken: String?) = !(accessToken == null || accessToken.contains("invalid_client"))


    /**
     * Exposed as a static method so Java callers can use it without the object instance.
     */
    @JvmStatic
    fun validatingZohoOAuthToken(
        accessToken: String?,
        context: Context?,
        listener: IZohoIAMListener?
    ) {
        log("validatingZohoOAuthToken() called with: = $accessToken")
        // A null context ends the call with no listener call. This also silences the else branch
        // of handleIAMErrorCodes.
        if (context == null) return
        // The string counts as an error response if it contains any of these case-sensitive
        // substrings. A normal token matches none of them, and then the method returns without
        // calling the listener, so the caller keeps using its token.
        if (accessToken == null || accessToken.contains("Unauthorized access") || accessToken.contains("invalid_client") || accessToken.contains("Invalid OAuth token.") || accessToken.contains("INVALID_OAUTHTOKEN"))  {
            val userData = IAMOAuth2SDK.getInstance(context).currentUser
            if (userData != null) {
                log("validatingZohoOAuthToken() called with Initiating Logout for ${userData.displayName ?: ""}")
                IAMOAuth2SDK.getInstance(context).checkAndLogout(userData,
                    object : CheckAndLogoutCallBack {
                        override fun logoutUser() {
                            log("validatingZohoOAuthToken() called with: logoutUser()", 3)
                            // listener is nullable, so with no listener the logout decision goes
                            // unreported.
                            listener?.onForceLogoutApp()
                        }

                        override fun retainUser(iamToken: IAMToken?) {
                            log("validatingZohoOAuthToken() called with: retainUser()")
                            if(iamToken == null){
                                listener?.onForceLogoutApp()
                            }else {
                                // No error code is available on this path, so null is sent with
                                // the retained token.
                                listener?.onGetOAuthToken(iamToken.token, null, true, false, -1)
                            }
                        }
                    })

            }
        }
    }


    /**
     * Java code sees this as getIAMTransformURL, not the Kotlin name.
     */
    @JvmStatic
    @JvmName("getIAMTransformURL")
    fun transformedUrlFor(url:String?): String?{
        // Any exception from fetching the SDK instance or from transformURL becomes null, which
        // leads into the fallback below.
        val transformedUrl = try {
            IAMOAuth2SDK.getInstance(WorkDriveApplication.context).transformURL(url)
        }catch (e: Exception){
            log("iAmTransformedUrlFor throws $e", 3)
            null
        }

        // Falls back to the given url, then to the default WorkDrive url
        return if(transformedUrl == null){
            url ?: WorkDriveApplication.workDriveUrl
        }else{
            transformedUrl
        }
    }

    @JvmStatic
    fun appticsSSOErrorEvent(iamErrorCodes: IAMErrorCodes?) {
        // The trace is recorded as a non-fatal whether or not the code has an analytics event
        // below.
        if (iamErrorCodes?.trace != null) {
            AppticsNonFatals.recordException(iamErrorCodes.trace)
        }

        // Logs exactly one analytics event per recognised code. Null and codes not listed here log
        // nothing.
        when (iamErrorCodes) {
            IAMErrorCodes.NETWORK_ERROR -> {
                AppticsEvents.addEvent(ZAEvents.SSO.networkError)
            }
            IAMErrorCodes.no_user -> {
                AppticsEvents.addEvent(ZAEvents.SSO.noUser)
            }
            IAMErrorCodes.unconfirmed_user -> {
                AppticsEvents.addEvent(ZAEvents.SSO.unConfirmedUser)
            }
            IAMErrorCodes.inactive_user -> {
                AppticsEvents.addEvent(ZAEvents.SSO.inactiveUser)
            }
            IAMErrorCodes.close_account -> {
                AppticsEvents.addEvent(ZAEvents.SSO.closeAccount)
            }
            IAMErrorCodes.unauthorized_client -> {
                AppticsEvents.addEvent(ZAEvents.SSO.unauthorizedClient)
            }
            IAMErrorCodes.invalid_client -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidClient)
            }
            IAMErrorCodes.user_change_dc -> {
                AppticsEvents.addEvent(ZAEvents.SSO.userChangeDc)
            }
            IAMErrorCodes.inactive_refreshtoken -> {
                AppticsEvents.addEvent(ZAEvents.SSO.inactiveRefreshToken)
            }
            IAMErrorCodes.UNAUTHORISED_USER -> {
                AppticsEvents.addEvent(ZAEvents.SSO.unAuthorisedUser)
            }
            IAMErrorCodes.invalid_mobile_code -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidMobileCode)
            }
            IAMErrorCodes.SSL_ERROR -> {
                AppticsEvents.addEvent(ZAEvents.SSO.sslError)
            }
            IAMErrorCodes.user_cancelled -> {
                AppticsEvents.addEvent(ZAEvents.SSO.userCancelled)
            }
            IAMErrorCodes.nodata -> {
                AppticsEvents.addEvent(ZAEvents.SSO.noData)
            }
            IAMErrorCodes.invalid_redirect_uri -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidRedirectUri)
            }
            IAMErrorCodes.invalid_client_secret -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidClientSecret)
            }
            IAMErrorCodes.invalid_code -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidCode)
            }
            IAMErrorCodes.INVALID_OAUTHTOKEN -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidOauthtoken)
            }
            IAMErrorCodes.access_denied -> {
                AppticsEvents.addEvent(ZAEvents.SSO.accessDenied)
            }
            IAMErrorCodes.invalid_scope -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidScope)
            }
            IAMErrorCodes.INVALID_OAUTHSCOPE -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidOauthscope)
            }
            IAMErrorCodes.general_error -> {
                AppticsEvents.addEvent(ZAEvents.SSO.generalError)
            }
            IAMErrorCodes.app_signature_failed -> {
                AppticsEvents.addEvent(ZAEvents.SSO.appSignatureFailed)
            }
            IAMErrorCodes.scope_enhancement_failed -> {
                AppticsEvents.addEvent(ZAEvents.SSO.scopeEnhancementFailed)
            }
            IAMErrorCodes.remote_token_error -> {
                AppticsEvents.addEvent(ZAEvents.SSO.remoteTokenError)
            }
            IAMErrorCodes.invalid_fcm_token -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidFcmToken)
            }

            // Same pattern as the other branches: one event for this code and no other effect.
            IAMErrorCodes.one_auth_token_fetch_failure -> {
                AppticsEvents.addEvent(ZAEvents.SSO.oneAuthTokenFetchFailure)

            }
            IAMErrorCodes.invalid_grant -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidGrant)
            }
            IAMErrorCodes.token_limit_reached -> {
                AppticsEvents.addEvent(ZAEvents.SSO.tokenLimitReached)
            }
            IAMErrorCodes.invalid_json_response -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidJsonResponse)
            }
            IAMErrorCodes.refresh_token_limit_reached -> {
                AppticsEvents.addEvent(ZAEvents.SSO.refreshTokenLimitReached)
            }
            IAMErrorCodes.inactive_refreshtoken_failed -> {
                AppticsEvents.addEvent(ZAEvents.SSO.inactiveRefreshtokenFailed)
            }
            IAMErrorCodes.access_token_limit_reached -> {
                AppticsEvents.addEvent(ZAEvents.SSO.accessTokenLimitReached)
            }
            IAMErrorCodes.invalid_client_type -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidClientType)
            }
            IAMErrorCodes.invalid_authtoken -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidAuthtoken)
            }
            IAMErrorCodes.invalid_operation_type -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidOperationType)
            }
            IAMErrorCodes.invalid_timestamp -> {
                AppticsEvents.addEvent(ZAEvents.SSO.invalidTimestamp)
            }
            IAMErrorCodes.user_feedback -> {
                AppticsEvents.addEvent(ZAEvents.SSO.userFeedback)
            }
            IAMErrorCodes.unconfirmed_user_refresh_failed -> {
                AppticsEvents.addEvent(ZAEvents.SSO.unConfirmedUserRefreshFailed)
            }
            IAMErrorCodes.duplicate_request -> {
                AppticsEvents.addEvent(ZAEvents.SSO.duplicateRequest)
            }
            IAMErrorCodes.scope_already_enhanced -> {
                AppticsEvents.addEvent(ZAEvents.SSO.scopeAlreadyEnhanced)
            }
            IAMErrorCodes.custom_sign_up_exception -> {
                AppticsEvents.addEvent(ZAEvents.SSO.customSignUpException)
            }
            IAMErrorCodes.main_thread_exception -> {
                AppticsEvents.addEvent(ZAEvents.SSO.mainThreadException)
            }
            IAMErrorCodes.seamless_enhance_failed -> {
                AppticsEvents.addEvent(ZAEvents.SSO.seamlessEnhanceFailed)
            }
            IAMErrorCodes.limit_reached -> {
                AppticsEvents.addEvent(ZAEvents.SSO.limitReached)
            }
            IAMErrorCodes.iam_network_response_error -> {
                AppticsEvents.addEvent(ZAEvents.SSO.iamNetworkResponseError)
            }
            else -> {}
        }

        // Shows the SDK's description as a long toast only when it is non-null. The codes listed
        // are the same ones that get an event above, so null and unmapped codes show nothing.
        when(iamErrorCodes){
            IAMErrorCodes.NETWORK_ERROR, IAMErrorCodes.no_user, IAMErrorCodes.unconfirmed_user, IAMErrorCodes.inactive_user, IAMErrorCodes.close_account,
            IAMErrorCodes.unauthorized_client, IAMErrorCodes.invalid_client, IAMErrorCodes.user_change_dc, IAMErrorCodes.inactive_refreshtoken,
            IAMErrorCodes.UNAUTHORISED_USER, IAMErrorCodes.invalid_mobile_code, IAMErrorCodes.SSL_ERROR, IAMErrorCodes.user_cancelled,
            IAMErrorCodes.nodata, IAMErrorCodes.invalid_redirect_uri, IAMErrorCodes.invalid_client_secret, IAMErrorCodes.invalid_code,
            IAMErrorCodes.INVALID_OAUTHTOKEN, IAMErrorCodes.access_denied, IAMErrorCodes.invalid_scope, IAMErrorCodes.INVALID_OAUTHSCOPE,
            IAMErrorCodes.general_error, IAMErrorCodes.app_signature_failed, IAMErrorCodes.scope_enhancement_failed, IAMErrorCodes.remote_token_error,
            IAMErrorCodes.invalid_fcm_token, IAMErrorCodes.one_auth_token_fetch_failure, IAMErrorCodes.invalid_grant, IAMErrorCodes.token_limit_reached,
            IAMErrorCodes.invalid_json_response, IAMErrorCodes.refresh_token_limit_reached, IAMErrorCodes.inactive_refreshtoken_failed,
            IAMErrorCodes.main_thread_exception, IAMErrorCodes.seamless_enhance_failed, IAMErrorCodes.limit_reached, IAMErrorCodes.access_token_limit_reached,
            IAMErrorCodes.invalid_client_type, IAMErrorCodes.invalid_authtoken, IAMErrorCodes.invalid_operation_type, IAMErrorCodes.invalid_timestamp,
            IAMErrorCodes.user_feedback, IAMErrorCodes.unconfirmed_user_refresh_failed, IAMErrorCodes.duplicate_request, IAMErrorCodes.scope_already_enhanced,
            IAMErrorCodes.custom_sign_up_exception, IAMErrorCodes.iam_network_response_error ->
                iamErrorCodes.description?.let { Toasty.show(it, Toast.LENGTH_LONG) }
            else ->{}
        }
    }
}
