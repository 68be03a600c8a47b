/*
 * Declares the entry points a host app uses to set up the sheet reader, open, share or create
 * documents, send the user to the store listing, and turn download, print, copy and screenshot
 * restrictions on or off.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zoho.sheet.android.iam.IAMOAuthSDKListener

interface SheetReaderHandler {
    fun init(application: Application, iamListener: IAMOAuthSDKListener)
    /**
     * Callers that omit the last two arguments get the Sheet app launch enabled and only the share
     * and copy menu options offered.
     */
    fun openDocument(activity: Activity, resID: String, documentType: String, folderID: String?, zuID: String, authId: HashMap<String, String>?, launchSheetApp: Boolean = true, supportedOptions: List<SheetReaderMenu> = listOf(SheetReaderMenu.SHARE,SheetReaderMenu.COPY))
    fun openExternalShareLink(activity: Activity, resID: String, cookie: String, accessLevel: Int, downloadUrl: String?, userName: String, host: String, userId: String, linkId: String)
    fun createNewDocument(activity: Activity, folderID: String?, zuID: String?)
    fun gotoPlayStoreListing(applicationContext: Context)
    fun setDownloadRestriction(restrict: Boolean)
    fun setPrintRestriction(restrict: Boolean)
    fun setCopyRestriction(restrict: Boolean)
    fun setScreenShotRestriction(restrict: Boolean)
}
