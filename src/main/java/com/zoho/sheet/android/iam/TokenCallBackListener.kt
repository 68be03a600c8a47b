/*
 * Reports that a token fetch has started, then either its token and expiry or its error.
 */
package com.zoho.sheet.android.iam

interface TokenCallBackListener {
    fun onTokenFetchInitiated()
    fun onTokenFetchComplete(iamToken : String?, expiresIn: Long)
    fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodeTraceMsg: String?)
}
