/*
 * Entry point a host app uses to open documents, create documents and open shared links, either in
 * the installed Sheet app or in the bundled ReaderActivity. init must run first. It hands the
 * application context to the panel manager, spreadsheet holder and HTTP client, registers the IAM
 * listener with IAMOAuthController, and parses the icon sets. Each open method picks an Intent
 * target, fills it with the resource id, document type and calling package, and starts it from the
 * given activity. The restriction setters only post flags to ReaderRestrictionUtil.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.iam.IAMOAuthSDKListener
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.ACTION_NEW_DOCUMENT
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.ACTION_OPEN_DOCUMENT
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.DOCUMENT_TYPE_NATIVE
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_CALLING_PACAKGE
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_DOCUMENT_TYPE
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_FOLDER_ID
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_RESID
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_SERVICE_TYPE
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_SP_BUNDLE
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.KEY_ZUID
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.SHOW_COPY_OPTION
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.SHOW_SHARE_OPTION
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.ZOHO_SHEET_PACKAGE_NAME
import com.zoho.sheet.android.integration.SheetHandlerConstants.Companion.ZOHO_SHEET_PLAY_STORE_URL
import com.zoho.sheet.android.reader.EditorConstants
import com.zoho.sheet.android.reader.ReaderActivity
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.model.IconSetParser
import com.zoho.sheet.android.utils.ReaderRestrictionUtil
import com.zoho.sheet.android.zscomponents.panel.PanelManager

import java.util.HashMap

object SheetReader:SheetReaderHandler {
    /**
     * When true, openDocument throws away whichever intent it built and targets ReaderActivity,
     * even if launchSheetApp is set and the Sheet app is installed.
     */
    var forceLaunchLib=false;
    override fun init(application:Application,iamListener:IAMOAuthSDKListener){
        PanelManager(application)
        SpreadsheetHolder.getInstance().setApplicationContext(application.applicationContext)
        OkHttpRequest.setContext(application.applicationContext)
        // Replaces any listener registered earlier; the controller keeps only the latest one.
        IAMOAuthController.getInstance().setIAMSDKListener(iamListener)
        IconSetParser(application.applicationContext).parseJson()
    }

    override fun openDocument(
        activity: Activity,
        resID: String,
        documentType: String,
        folderID:String?,
        zuID:String,
        authID:HashMap<String,String>?,
        launchSheetApp: Boolean,
        supportedOptions: List<SheetReaderMenu>
    ){
        var intent: Intent
        // The Sheet app is used only when the caller asks for it and a launch intent exists for
        // its package. Otherwise ReaderActivity opens with MULTIPLE_TASK plus NEW_DOCUMENT, which
        // puts each launch in a new task.
        if(launchSheetApp && isZohoSheetInstalled(activity.applicationContext)){
            intent = Intent(ACTION_OPEN_DOCUMENT)
        }else{
            intent = Intent(activity, ReaderActivity::class.java)
            intent?.run {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                action = ACTION_OPEN_DOCUMENT
                // Menu extras are written only for a non-empty list, so an empty list leaves both
                // extras absent. A list of [SHARE] sends share=true and copy=false.
                if(supportedOptions.isNotEmpty()){
                    putExtra(SHOW_SHARE_OPTION,supportedOptions.contains(SheetReaderMenu.SHARE))
                    putExtra(SHOW_COPY_OPTION,supportedOptions.contains(SheetReaderMenu.COPY))
                }
            }
        }
        if(forceLaunchLib) {
            intent = Intent(activity, ReaderActivity::class.java)
            intent?.run {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                action = ACTION_OPEN_DOCUMENT
            }
        }

        // The nested bundle carries all four ids under KEY_SP_BUNDLE. Resource id and document
        // type are also sent as top-level extras. A null folderID is stored as null.
        val bundle = Bundle()
        bundle.putString(KEY_RESID,resID)
        bundle.putString(KEY_DOCUMENT_TYPE,documentType)
        bundle.putString(KEY_FOLDER_ID,folderID)
        bundle.putString(KEY_ZUID,zuID)
        intent.putExtra(KEY_DOCUMENT_TYPE, documentType)
        intent.putExtra(KEY_RESID,resID)
        intent.putExtra(KEY_SP_BUNDLE,bundle)
        intent.putExtra(KEY_SERVICE_TYPE,"ZOHO_ANDROID")
        intent.putExtra(KEY_CALLING_PACAKGE,activity.packageName)
        // For the implicit ACTION_OPEN_DOCUMENT intent, this limits resolution to the Sheet
        // package so no other app handles it.
        intent.setPackage(ZOHO_SHEET_PACKAGE_NAME)
        // The map goes under the literal key "authID" and only when one is given; HashMap is
        // Serializable, so it travels as a serializable extra.
        if(authID!=null){
            intent.putExtra("authID",authID)
        }
        activity.startActivity(intent)
    }

    /**
     * There is no in-library fallback here: without the Sheet app the user is sent to its Play
     * Store listing and no document is created.
     */
    override fun createNewDocument(activity: Activity, folderID:String?,zuID:String?) {
        val isZohoSheetInstalled = isZohoSheetInstalled(activity.applicationContext)
        if(!isZohoSheetInstalled) {
            gotoPlayStoreListing(activity.applicationContext)
        }else {
            val bundle = Bundle()
            bundle.putString(KEY_FOLDER_ID,folderID)
            bundle.putString(KEY_ZUID,zuID)
            val intent = Intent(ACTION_NEW_DOCUMENT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            intent.putExtra(KEY_SP_BUNDLE, bundle)
            intent.putExtra(KEY_SERVICE_TYPE, "ZOHO_ANDROID")
            intent.putExtra(KEY_CALLING_PACAKGE,activity.packageName)
            intent.setPackage(SheetHandlerConstants.ZOHO_SHEET_PACKAGE_NAME);
            activity.startActivity(intent)

        }
    }

    /**
     * "Installed" means the package manager returns a launch intent for the Sheet package. An
     * installed package without a launcher activity, or one hidden by Android package visibility
     * rules, counts as not installed.
     */
    private fun isZohoSheetInstalled(applicationContext: Context): Boolean {
        val packageManager = applicationContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(ZOHO_SHEET_PACKAGE_NAME)
        if(intent !=null) return true
        return false
    }

    override fun gotoPlayStoreListing(applicationContext: Context) {
        val theIntent = Intent(Intent.ACTION_VIEW)
        theIntent.setPackage("com.android.vending")
        // NEW_TASK is needed because the activity is started from an application context, which
        // has no task of its own.
        theIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The caller's package is appended as the referrer, so a host com.example.app yields
        // ...&referrer=com.example.app.
        theIntent.setData(Uri.parse(ZOHO_SHEET_PLAY_STORE_URL+"&referrer="+applicationContext.packageName))
        applicationContext.startActivity(theIntent)
    }

    /**
     * Opens a WorkDrive external share link as a native document. It uses the Sheet app whenever
     * that app is installed, without consulting launchSheetApp-style arguments or forceLaunchLib.
     * Link credentials travel in a separate bundle, while the link id is a top-level extra.
     */
    override fun openExternalShareLink(activity:Activity, resID:String, cookie:String, accessLevel: Int, downloadUrl:String?, userName:String, host:String, userId:String, linkId:String){
        val applicationContext = activity.applicationContext
        val intent = if(isZohoSheetInstalled(applicationContext)){
            Intent(ACTION_OPEN_DOCUMENT)
        }else{
            Intent(activity,ReaderActivity::class.java).apply {
                action= ACTION_OPEN_DOCUMENT
            }
        }
        intent.putExtra(KEY_RESID,resID)
        intent.putExtra(KEY_SERVICE_TYPE,EditorConstants.WORKDRIVE_EXTERNAL_LINK)
        intent.putExtra(KEY_CALLING_PACAKGE,activity.packageName)
        intent.setPackage(ZOHO_SHEET_PACKAGE_NAME)
        intent.putExtra(KEY_DOCUMENT_TYPE,DOCUMENT_TYPE_NATIVE)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        // A null downloadUrl is stored as null. accessLevel is passed through unchanged as an Int
        // under WORKDRIVE_EXTERNAL_LINK_ACCESS.
        val extraBundle = Bundle()
        extraBundle.putString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_COOKIE,cookie);
        extraBundle.putString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_HOST,host);
        extraBundle.putInt(EditorConstants.WORKDRIVE_EXTERNAL_LINK_ACCESS,accessLevel);
        extraBundle.putString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_DOWNLOAD_URL,downloadUrl);
        extraBundle.putString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USERNAME,userName);
        extraBundle.putString(EditorConstants.WORKDRIVE_EXTERNAL_LINK_USER_ID,userId);
        intent.putExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_BUNDLE, extraBundle)
        intent.putExtra(EditorConstants.WORKDRIVE_EXTERNAL_LINK_LINKID,linkId)
        activity.startActivity(intent)
    }

    /**
     * postValue rather than a direct set lets these setters be called off the main thread, but the
     * new value is applied later, not before the call returns; download, print and screen capture
     * follow the same pattern.
     */
    override fun setCopyRestriction(restrict: Boolean) {
        ReaderRestrictionUtil.copyRestricted.postValue(restrict)
    }

    override fun setDownloadRestriction(restrict: Boolean) {
        ReaderRestrictionUtil.downloadRestricted.postValue(restrict)
    }

    override fun setPrintRestriction(restrict: Boolean) {
        ReaderRestrictionUtil.printRestricted.postValue(restrict)

    }

    override fun setScreenShotRestriction(restrict: Boolean) {
        ReaderRestrictionUtil.screenCaptureRestricted.postValue(restrict)
    }
}
