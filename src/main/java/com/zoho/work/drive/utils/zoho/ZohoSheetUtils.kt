/*
 * Connects the app to the spreadsheet SDK. It sets the SDK up with the signed-in account and
 * opens, creates or installs spreadsheets. initZohoSheetSDK hands the SDK the application context
 * and a listener whose callbacks read the IAMOAuth2SDK's current user each time they run, so a
 * later change of user is seen without setting the SDK up again. The four open methods do the same
 * steps: return early on a null activity, push the MDM copy, screenshot, download and print flags
 * into SheetReader, then call the SDK inside a try that only logs failures.
 */
package com.zoho.work.drive.utils.zoho

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.iam.IAMOAuthSDKListener
import com.zoho.sheet.android.integration.SheetReader
import com.zoho.sheet.android.integration.SheetReaderOffline
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.zscomponents.panel.PanelManager
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger

object ZohoSheetUtils {

    /**
     * Package probed by isZohoSheetAppAvailable to find out whether the spreadsheet app is
     * installed.
     */
    const val packageName = "com.zoho.sheet.android"

    /**
     * Gives the application context to SpreadsheetHolder, OkHttpRequest and PanelManager before
     * SheetReader.init, so the SDK's holder and HTTP layer have a context when the listener is
     * first used.
     */
    fun initZohoSheetSDK(application: Application, iAmoAuth2SDK: IAMOAuth2SDK) {
        log("initZohoSheetSDK() called for = ${iAmoAuth2SDK.currentUser?.displayName}")
        SpreadsheetHolder.getInstance().setApplicationContext(application)
        OkHttpRequest.setContext(application)
        PanelManager(application)

        SheetReader.init(application, object : IAMOAuthSDKListener {
            // Each listener getter reads currentUser at call time, so with no signed-in user the
            // domain, name and location come back null.
            override fun currentUserBaseDomain(): String? {
                return iAmoAuth2SDK.currentUser?.dclData?.baseDomain
            }
            override fun currentUserDisplayName(): String? {
                return iAmoAuth2SDK.currentUser?.displayName
            }
            override fun currentUserLocation(): String? {
                return iAmoAuth2SDK.currentUser?.dclData?.location
            }
            override fun getCurrentUserZuid(): String {
                // The interface needs a non-null zuid, so an empty string stands in when no user
                // is signed in.
                return iAmoAuth2SDK.currentUser?.zuid ?: ""
            }
            override fun getDeviceIDMDMHeader(): MutableMap<String, String> {
                // The MDM headers are copied into a new HashMap, so the SDK gets a mutable map of
                // its own.
                return HashMap(WorkDriveApplication.context.getMDMHeaders())
            }
            override fun getToken(tokenFetchCallback: IAMTokenFetchCallback) {
                // Adapts the IAM callback to the SDK callback: success passes the token string and
                // its expiresIn, failure passes the error description and the message of its
                // trace.
                iAmoAuth2SDK.getToken(object : IAMTokenCallback() {
                    override fun onTokenFetchInitiated() {
                        tokenFetchCallback.onTokenFetchInitiated()
                    }
                    override fun onTokenFetchComplete(iamToken: IAMToken) {
                        tokenFetchCallback.onTokenFetchComplete(iamToken.token, iamToken.expiresIn)
                    }
                    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                        tokenFetchCallback.onTokenFetchFailed(errorCode.description, errorCode.trace.message)
                    }
                })
            }
            override fun getWMSToken(tokenFetchCallback: IAMTokenFetchCallback) {
                // Same adapter as getToken, but the token comes from getTokenForWMS.
                iAmoAuth2SDK.getTokenForWMS(object : IAMTokenCallback() {
                    override fun onTokenFetchInitiated() {
                        tokenFetchCallback.onTokenFetchInitiated()
                    }
                    override fun onTokenFetchComplete(token: IAMToken) {
                        tokenFetchCallback.onTokenFetchComplete(token.token, token.expiresIn)
                    }
                    override fun onTokenFetchFailed(errorcodes: IAMErrorCodes) {
                        tokenFetchCallback.onTokenFetchFailed(errorcodes.description, errorcodes.trace.message)
                    }
                })
            }
            override fun isUserSignedIn(): Boolean {
                return iAmoAuth2SDK.isUserSignedIn
            }
            override fun transformURL(sourceURL: String): String {
                // Delegating URL transformation lets the SDK rewrite its URLs the same way the
                // account SDK does for the app.
                return iAmoAuth2SDK.transformURL(sourceURL)
            }

        })
    }

    fun isZohoSheetAppAvailable(context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is not installed; that case
        // is logged at level 3 and returns false.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            log("isZohoSheetAppAvailable: $e", 3)
            false
        }
    }

    fun openZohoSheetPlayStore(context: Context) {
        SheetReader.gotoPlayStoreListing(context.applicationContext)
    }

    /**
     * A null activity is ignored silently and folderID may be null. Unlike the open methods, this
     * does not apply MDM restrictions first, and it only catches SecurityException, so other
     * exceptions reach the caller.
     */
    fun createNewZohoSheet(activity: Activity?, folderID: String?) {
        if (activity == null) {
            return
        }

        try {
            SheetReader.createNewDocument(activity, folderID, ZDocsUserPreference.instance.userID)
        } catch (e: SecurityException) {
            log("createNewZohoSheet() called with: SecurityException = $e", 3)
        }
    }


    /**
     * Opens a cloud document by ID. It passes the app's MDM headers as extra request headers.
     */
    fun openZohoSheet(activity: Activity?, isNativeFile: Boolean, fileID: String?, fileFolderID: String?) {
        log("openZohoSheet() called with: isNativeFile = $isNativeFile, fileID = $fileID")

        if (activity == null) {
            return
        }

        // Need to configure MDM restrictions before opening document
        configureMdmRestrictions()

        try {
            val zuid = ZDocsUserPreference.instance.userID
            // A null fileID becomes an empty string, and the flag picks the type string. For
            // example, isNativeFile = true with fileID = null calls openDocument(activity, "",
            // "NATIVE", fileFolderID, zuid, headers).
            SheetReader.openDocument(activity, fileID ?: "", if (isNativeFile) "NATIVE" else "NON_NATIVE", fileFolderID, zuid,
                    HashMap<String, String>().apply { putAll(WorkDriveApplication.context.getMDMHeaders()) })
        } catch (e: Exception) {
            log("ZohoSheetUtils openZohoSheet: Exception: $e", 3)
        }
    }

    /**
     * Open a Zoho Sheet file through a file path present on the device. This method is used to open Offline files
     *
     * @param filePath                   path of the file to be opened in device.
     * @param startActivityForResult     passed on to the offline reader to choose how the editor is started.
     */
    fun openOfflineSheetFile(activity: Activity?, filePath: String?, startActivityForResult: Boolean = false) {
        log("openOfflineSheetFile() called with: filePath = $filePath")

        if (activity == null) {
            return
        }

        // Need to configure MDM restrictions before opening document
        configureMdmRestrictions()

        try {
            // A null filePath is passed to the offline reader as an empty string.
            SheetReaderOffline.openFilePath(activity, filePath ?: "", startActivityForResult)
        } catch (e: Exception) {
            log("ZohoSheetUtils openOfflineSheetFile: Exception: $e", 3)
        }
    }

    /**
     * Open an External Shared file through a resource id which is externally shared. This method is used to open external shared file.
     *
     * @param activity                    An [Activity] to be used for starting other activity.
     * @param resID                       external shared resID of the file to be opened in device.
     * @param cookie                      cookie specific to the user
     * @param accessLevel                 access level for the current user.
     * @param hostURL                     hostURL of resID which is externally shared.
     * @param downloadURL                 downloadURL of resID
     * @param userName                    userName of currentUser
     * @param userID                      userID of currentUser
     * @param linkId                      id of the external share link
     */
    fun openSheetExternalShare(activity: Activity?, resID: String?, cookie: String?, accessLevel: Int,
                               hostURL: String?, downloadURL: String?, userName: String?, userID: String?, linkId: String?) {
        log("openSheetExternalShare() called with: resID = $resID", 3)
        // The cookie itself is never logged; only whether it is empty shows up, as "<empty>" or
        // "<hidden>".
        log("openSheetExternalShare() called with: cookie = ${if (cookie.isNullOrEmpty()) "<empty>" else "<hidden>"}", 3)
        log("openSheetExternalShare() called with: accessLevel = $accessLevel", 3)
        log("openSheetExternalShare() called with: hostURL = $hostURL", 3)
        log("openSheetExternalShare() called with: downloadURL = $downloadURL", 3)
        log("openSheetExternalShare() called with: userName = $userName", 3)
        log("openSheetExternalShare() called with: userID = $userID", 3)
        log("openSheetExternalShare() called with: linkId = $linkId", 3)

        if (activity == null) {
            return
        }

        // Need to configure MDM restrictions before opening document
        configureMdmRestrictions()

        try {
            // Null strings become empty strings, except downloadURL, which is passed as it is. The
            // SDK takes downloadURL before userName and hostURL after it, an order that differs
            // from this method's parameters.
            SheetReader.openExternalShareLink(activity, resID ?: "", cookie ?: "", accessLevel, downloadURL,
                userName ?: "", hostURL ?: "",userID ?: "", linkId ?: "")
        } catch (e: Exception) {
            log("ZohoSheetUtils openSheetExternalShare: Exception: $e", 3)
        }
    }

    /**
     * Same flow as openZohoSheet, but the only extra header is authID, and only when it is
     * non-null. The MDM headers are not sent here.
     */
    fun openZohoSheetWithAuthID(activity: Activity?, isNativeFile: Boolean, fileID: String?, fileFolderID: String?, authID: String?) {
        log("openZohoSheetWithAuthID() called with: isNativeFile = $isNativeFile, fileID = $fileID")

        if (activity == null) {
            return
        }

        // Need to configure MDM restrictions before opening document
        configureMdmRestrictions()

        try {
            val zuid = ZDocsUserPreference.instance.userID

            val additionalHeaders = HashMap<String, String>(1).apply {
                if (authID != null) {
                    put("authID", authID)
                }
            }
            SheetReader.openDocument(activity, fileID ?: "", if (isNativeFile) "NATIVE" else "NON_NATIVE", fileFolderID, zuid, additionalHeaders)
        } catch (e: Exception) {
            log("ZohoSheetUtils openZohoSheetWithAuthID: Exception: $e", 3)
        }
    }

    /**
     * Reads the four MDM flags fresh on each call. An exception is only logged, so the caller
     * still goes on to open the document.
     */
    private fun configureMdmRestrictions() {
        log("configureMdmRestrictions() called")
        try {
            SheetReader.setCopyRestriction(ZFCMPreference.instance.mdmRestrictCopy)
            SheetReader.setScreenShotRestriction(ZFCMPreference.instance.mdmRestrictScreenshot)
            SheetReader.setDownloadRestriction(ZFCMPreference.instance.mdmRestrictDownload)
            SheetReader.setPrintRestriction(ZFCMPreference.instance.mdmRestrictShare)
        } catch (e: Exception) {
            log("ZohoSheetUtils configureMdmRestrictions: Exception: $e", 3)
        }
    }

    /**
     * Logs at level 1 unless told otherwise; errors in this object use level 3. The tag is the
     * object's simple class name.
     */
    private fun log(message: String, logLevel: Int = 1) {
        val tag = ZohoSheetUtils::class.java.simpleName
        Logger.print(message, tag, logLevel)
    }
}
