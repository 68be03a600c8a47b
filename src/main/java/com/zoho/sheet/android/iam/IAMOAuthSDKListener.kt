/*
 * Contract a host app implements to supply sign-in state, OAuth tokens, user identity, URL
 * transformation and device headers; IAMOAuthController forwards each call to it.
 */
package com.zoho.sheet.android.iam

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback

interface IAMOAuthSDKListener {
    fun isUserSignedIn(): Boolean
    fun currentUserDisplayName(): String?

    fun currentUserLocation(): String?
    fun currentUserBaseDomain(): String?
    fun transformURL(domain: String): String
    fun getCurrentUserZuid(): String
    fun getToken(tokenFetchCallback: IAMTokenFetchCallback)
    fun getWMSToken(tokenFetchCallback: IAMTokenFetchCallback);
    fun getDeviceIDMDMHeader(): MutableMap<String, String>
}
