/*
 * Forwards sign-in state, token requests and current-user details to one IAMOAuthSDKListener held
 * in the companion object, so every caller of getInstance reaches the same listener.
 * setIAMSDKListener must be called before the other methods are useful. Until then the
 * String-returning methods give null, isUserSignedIn gives false, and the token methods return
 * without ever invoking the callback. The sign-in answer comes from the listener, not from the
 * flag that setUserSignedIn writes.
 */
package com.zoho.sheet.android.iam

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback

class IAMOAuthController {
    private var isUserSignedIn = false
    companion object{
        private var instance: IAMOAuthController? = null
        private var iamListener: IAMOAuthSDKListener? = null
        @JvmStatic
        fun getInstance(): IAMOAuthController {
            // Created lazily on the first call and reused afterwards, so later calls return this
            // same object.
            if (instance == null) {
                instance = IAMOAuthController()
            }
            return instance!!
        }
    }
    fun setIAMSDKListener(listener: IAMOAuthSDKListener) {
        iamListener = listener
    }
    fun setUserSignedIn(value: Boolean) {
        this.isUserSignedIn = value
    }

    fun isUserSignedIn(): Boolean {
        return iamListener != null && iamListener!!.isUserSignedIn()
    }
    fun getToken(tokenFetchCallback: IAMTokenFetchCallback) {
        if(iamListener!=null) iamListener!!.getToken(tokenFetchCallback)
    }
    fun getWMSToken(tokenFetchCallback: IAMTokenFetchCallback) {
        if(iamListener!=null) iamListener!!.getWMSToken(tokenFetchCallback)
    }

    fun currentUserDisplayName(): String?{
        return iamListener?.currentUserDisplayName()
    }

    fun currentUserLocation(): String?{
        return iamListener?.currentUserLocation()
    }
    fun currentUserBaseDomain(): String?{
        return iamListener?.currentUserBaseDomain()
    }
    fun transformURL(domain: String): String?{
        return iamListener?.transformURL(domain)
    }

    fun getCurrentUserZuid(): String?{
        return iamListener?.getCurrentUserZuid()
    }

    fun getDeviceIDMDMHeader(): Map<String, String>?{
        return iamListener?.getDeviceIDMDMHeader()
    }
}
