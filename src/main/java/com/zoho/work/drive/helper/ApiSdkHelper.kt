/*
 * Supplies the WorkDrive web-service SDK with the domain URL, OAuth tokens, DCL data and MDM
 * headers, each read from the IAM OAuth SDK instance for the application context. A token can come
 * through a callback, which also passes a copy of the MDM headers, or from a suspend call that
 * reads the current user's token directly. Both paths prefix the token with "Zoho-oauthtoken". The
 * DCL getter caches the base domain in preferences so it can still answer when no DCL data is
 * available.
 */
package com.zoho.work.drive.helper

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.WorkDriveSdkHelper

object ApiSdkHelper : WorkDriveSdkHelper {

    override fun getDomainUrl(): String? {
        return IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl)
    }

    override fun getOAuthToken(callBack: (url: String, headers: HashMap<String, String>) -> Unit) {
        IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()!!).getToken(object : IAMTokenCallback() {
            override fun onTokenFetchComplete(p0: IAMToken?) {
                // A null token object also fails this check, and the error handler then receives a
                // null status. The callback is invoked only on OK.
                if (p0?.status == IAMErrorCodes.OK) {
                    callBack.invoke("Zoho-oauthtoken ${p0?.token}", HashMap(WorkDriveApplication.getContext().getMDMHeaders()))
                } else {
                    WorkDriveApiHelper.onIAMErrorCodes(p0?.status)
                }
            }

            // Nothing happens on initiation. The callback waits for the complete or failed event.
            override fun onTokenFetchInitiated() {

            }

            override fun onTokenFetchFailed(p0: IAMErrorCodes?) {
                WorkDriveApiHelper.onIAMErrorCodes(p0)
            }
        })
    }

    /**
     * This path returns null, without calling the error handler, when there is no current user or
     * no token object.
     */
    override suspend fun getOAuthToken(): String? {
        var token: String? = null
        val iamOAuthCurrentUser = IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()!!).currentUser
        if (iamOAuthCurrentUser != null) {
            val iamOAuthToken =
                IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()!!).getToken(iamOAuthCurrentUser)
            if (iamOAuthToken != null) {
                token = iamOAuthToken.token
            }
        }
        return token?.let { "Zoho-oauthtoken $it" }
    }

    override fun getContext(): WorkDriveApplication {
        return WorkDriveApplication.getContext()
    }

    override fun getDCLBody(): String? {
        val accountManager = IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()!!)
        // With DCL data present, the base domain is cached but the location is returned. For
        // example, with a base domain B and a location L, B is stored and L is returned.
        if(accountManager.currentUser?.getDCLData() != null) {
            ZDocsPreference.instance.dclBody = accountManager.currentUser?.getDCLData()?.baseDomain
            return accountManager.currentUser?.getDCLData()?.location
        }
         // This is reached when there is no current user or no DCL data. It returns the last
         // cached base domain, or null if none was ever stored.
         return ZDocsPreference.instance.dclBody
    }

    override fun getMDMHeader(): HashMap<String, String> {
        return IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()!!).getDeviceIDMDMHeader()
    }
}
