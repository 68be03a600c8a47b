package com.zoho.work.drive.interfaces

import com.zoho.accounts.zohoaccounts.IAMErrorCodes

interface IZohoIAMListener {

    /**
     * The token and the error codes are both nullable; isSuccessAuthToken shows which one applies.
     */
    fun onGetOAuthToken(oAuthToken: String?, errorCodes: IAMErrorCodes?, isSuccessAuthToken: Boolean, isToRetryOAuthToken: Boolean, filesItemType: Int)

    /**
     * This method is called when forceLogout becomes true and the User will be forced to logout
     */
    fun onForceLogoutApp(): Unit = onForceLogoutApp(true)

    /**
     * The older listeners' form, told whether the logout is forced; each listener overrides one of
     * the two forms and the other hands on to it.
     */
    fun onForceLogoutApp(isForceLogout: Boolean): Unit = onForceLogoutApp()
}
