/*
 * Starts an FcmAsyncTask request with the user's OAuth token and hands a non-empty response body
 * to InitialDetailsFetcher.parseRolesJson.
 */
package com.zoho.work.drive.api

import com.zoho.work.drive.fcm.FCMApiListener
import com.zoho.work.drive.fcm.FcmAsyncTask

fun getUserRoles(oauthToken: String) {
    FcmAsyncTask.setValues(550, WorkDriveURL.getRequiredURL(550,null), null, oauthToken)
        .setListener(object : FCMApiListener {
            override fun onSuccess(response: String) {
                // An empty body is ignored, so no parsing runs and nothing is logged.
                if (response.isEmpty()) return
                InitialDetailsFetcher.parseRolesJson(response)
            }

            override fun onNullResponse() {
                InitialDetailsFetcher.log("getUserRoles onNullResponse", 2)
            }

            override fun onError(e: Exception) {
                // Errors are left to the interface's default onError.
                super.onError(e)
            }
        })
        .doOperation()
}
