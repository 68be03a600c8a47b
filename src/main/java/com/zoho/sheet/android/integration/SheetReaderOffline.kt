/*
 * Launches the spreadsheet reader for local files, content URIs and URLs by building explicit
 * intents for the reader's own activities, and forwards every SheetReaderHandler call unchanged to
 * SheetReader. The two file-opening methods build identical intents except for where the document
 * comes from. They then either start the reader in a new document task or, when a result is
 * wanted, start it in the caller's task with OfflineReaderActivity's request code. Menu choices
 * travel as boolean extras derived from the supportedOptions list.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zoho.sheet.android.iam.IAMOAuthSDKListener
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.docimport.OfflineImportActivity
import com.zoho.sheet.android.reader.GridUtils

object SheetReaderOffline : SheetReaderHandler{
    /**
     * Every interface override below delegates to this object without adding behaviour of its own.
     */
    private val sheetReader = SheetReader


    /**
     * The resource ID comes from a new GridUtils.generateResourceId call on each open, not from
     * the path.
     */
    fun openFilePath(activity: Activity, path: String, startForResult: Boolean, supportedOptions: List<SheetReaderMenu> = listOf(SheetReaderMenu.SHARE,SheetReaderMenu.COPY)){
        val intent = Intent(activity, OfflineReaderActivity::class.java)
        intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra("RESOURCE_ID", GridUtils.generateResourceId())
        intent.putExtra("FILE_PATH", path)
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        intent.setPackage("com.zoho.sheet.android")
        // An empty list sets neither extra, so the reader gets no menu flags at all; a non-empty
        // list without SHARE, such as listOf(COPY), explicitly sends SHOW_SHARE_OPTION false and
        // SHOW_COPY_OPTION true.
        if(supportedOptions.isNotEmpty()) {
            intent.putExtra("SHOW_SHARE_OPTION",supportedOptions.contains(SheetReaderMenu.SHARE))
            intent.putExtra("SHOW_COPY_OPTION",supportedOptions.contains(SheetReaderMenu.COPY))
        }
        if(startForResult){
            // NEW_TASK is dropped because Android does not deliver a result across tasks; with
            // that flag the caller would get an immediate cancellation instead of the reader's
            // result.
            intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("START_FOR_RESULT",true)
            activity.startActivityForResult(intent, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        }else{
            activity.startActivity(intent)
        }
    }
    fun openDeepLinkUri(activity: Activity, uri: Uri, startForResult: Boolean, supportedOptions: List<SheetReaderMenu> = listOf(SheetReaderMenu.SHARE,SheetReaderMenu.COPY)){
        val intent = Intent(activity, OfflineReaderActivity::class.java)
        intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra("RESOURCE_ID", GridUtils.generateResourceId())
        // Unlike openFilePath, the source is passed as the URI's string form under device_docs_uri
        // rather than FILE_PATH; everything else, including the result handling, matches.
        intent.putExtra("device_docs_uri", uri.toString())
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        intent.setPackage("com.zoho.sheet.android")
        if(supportedOptions.isNotEmpty()) {
            intent.putExtra("SHOW_SHARE_OPTION",supportedOptions.contains(SheetReaderMenu.SHARE))
            intent.putExtra("SHOW_COPY_OPTION",supportedOptions.contains(SheetReaderMenu.COPY))
        }
        if(startForResult){
            intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("START_FOR_RESULT",true)
            activity.startActivityForResult(intent, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        }else{
            activity.startActivity(intent)
        }
    }

    fun openUrl(activity: Activity, url: String){
        val intent = Intent(activity, OfflineImportActivity::class.java)
        // The URL itself is sent as the resource ID to the import activity; no document type, task
        // flags or menu extras are set.
        intent.putExtra("RESOURCE_ID", url)
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        intent.setPackage("com.zoho.sheet.android")
        activity.startActivity(intent)
    }

    fun supportedFileMimeTypes() = OfflineSheetHandlerConstants.ONLINE_SUPPORTED_FILE_MIMI_TYPE

    fun supportedFileExtension() = OfflineSheetHandlerConstants.ONLINE_SUPPORTED_FILE_EXTENSION

    override fun createNewDocument(activity: Activity, folderID: String?, zuID: String?) {
        sheetReader.createNewDocument(activity, folderID, zuID)
    }

    override fun gotoPlayStoreListing(applicationContext: Context) {
        sheetReader.gotoPlayStoreListing(applicationContext)

    }

    override fun init(application: Application, iamListener: IAMOAuthSDKListener) {
        sheetReader.init(application,iamListener)
    }

    override fun openDocument(activity: Activity, resID: String, documentType: String, folderID: String?, zuID: String, authId: HashMap<String, String>?, launchSheetApp: Boolean, supportedOptions: List<SheetReaderMenu>) {
        sheetReader.openDocument(activity,resID,documentType,folderID,zuID,authId, launchSheetApp, supportedOptions)
    }

    override fun openExternalShareLink(activity: Activity, resID: String, cookie: String, accessLevel: Int, downloadUrl: String?, userName: String, host: String, userId: String, linkId: String) {
        sheetReader.openExternalShareLink(activity,resID,cookie, accessLevel, downloadUrl,userName,host,userId, linkId)
    }

    override fun setCopyRestriction(restrict: Boolean) {
        sheetReader.setCopyRestriction(restrict)
    }

    override fun setDownloadRestriction(restrict: Boolean) {
        sheetReader.setDownloadRestriction(restrict)
    }

    override fun setPrintRestriction(restrict: Boolean) {
        sheetReader.setPrintRestriction(restrict)
    }

    override fun setScreenShotRestriction(restrict: Boolean) {
        sheetReader.setScreenShotRestriction(restrict)
    }
}
