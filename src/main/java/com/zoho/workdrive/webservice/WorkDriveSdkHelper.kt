/*
 * Contract the host app implements to give the SDK its domain, MDM headers, context, DCL body and
 * OAuth tokens, either through a callback or a suspend call. The extension below exposes the
 * domain as a property.
 */
package com.zoho.workdrive.webservice

import android.content.Context

import java.util.HashMap

interface WorkDriveSdkHelper {
    fun getDomainUrl(): String?
    fun getOAuthToken(callBack: (String, HashMap<String, String>) -> Unit)
    fun getMDMHeader(): HashMap<String, String>
    fun getContext():Context
    fun getDCLBody():String?
    suspend fun getOAuthToken():String?
}

// the handlers read the domain as a property
val WorkDriveSdkHelper.domainUrl: String? get() = getDomainUrl()
