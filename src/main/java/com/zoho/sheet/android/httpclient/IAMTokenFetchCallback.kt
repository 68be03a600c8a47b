/*
 * Token listener that keeps only the token from the latest successful fetch. getToken() returns
 * null until a fetch completes, and the start and failure callbacks do nothing.
 */
package com.zoho.sheet.android.httpclient

import com.zoho.sheet.android.iam.TokenCallBackListener

open class IAMTokenFetchCallback : TokenCallBackListener {
    private var token: String? = null
    override fun onTokenFetchInitiated() {
    }

    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
        token = iamToken
    }

    override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
    }

    fun getToken(): String? {
        return token
    }

    companion object {
        private const val TAG = "IAMTokenFetchCallback"
    }
}
