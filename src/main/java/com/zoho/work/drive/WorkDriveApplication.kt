/*
 * Sets up process-wide state at startup. The init block publishes this instance to the companion's
 * context first, so static accessors work. onCreate then initializes analytics, preferences, the
 * database, sign-in, the SDKs, the network receiver and share targets in a fixed order. The class
 * also supplies the WorkManager configuration and the Coil image loader, and builds the MDM
 * request headers once a user is signed in.
 */
package com.zoho.work.drive

import android.content.ContentResolver
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.appupdates.AppticsInAppUpdates
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.crash.AppticsCrashTracker
import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.work.drive.api.ZDocsAPIs
import com.zoho.work.drive.applock.WdAppLock
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.helper.ApiSdkHelper
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.receivers.NetworkChangeReceiver
import com.zoho.work.drive.services.SharingShortcutsManager
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import io.reactivex.plugins.RxJavaPlugins
import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkDriveApplication : MultiDexApplication(), Configuration.Provider,
    ImageLoaderFactory {


    val mdmHeaders = HashMap<String, String>()
    /**
     * Lazy, so the SDK lookup waits until first use in onCreate, after the application context is
     * attached.
     */
    private val iAmoAuth2SDK: IAMOAuth2SDK by lazy {
        IAMOAuth2SDK.getInstance(applicationContext)
    }

    companion object {
        /**
         * Resolves through getContext(), so reading it before the init block has set context makes
         * the lateinit access throw.
         */
        val contentResolver: ContentResolver by lazy {
            getContext().applicationContext.contentResolver
        }
        // Read as WorkDriveApplication.context by Kotlin callers and through getContext() by the others.
        @get:JvmName("context")
        lateinit var context: WorkDriveApplication
            private set
        var externalShareBaseUrl: String = ""
        var eMailShareOTPUrl: String = "https://share.example"
        var isOfflineFolderEnabled = false
        var layoutManager = 0

        /**
         * Read once; a workdrive.base.url system property overrides the default, and later changes
         * to the property are ignored. The log in init forces this value during construction.
         */
        val workDriveUrl: String by lazy {
            System.getProperty("workdrive.base.url") ?: "https://drive.example"
        }
        const val isLocalApi: Boolean = false

        @Synchronized
        fun getContext(): WorkDriveApplication {
            return context
        }
    }

    /**
     * Runs at construction, before onCreate, so context is already set when onCreate or any
     * component reads it.
     */
    init {
        context = this
        Logger.print { "=====================================================\n========>" + " WorkDrive now act for " + "Live" +
                    " Setup" + " <========\n========> Base URL is $workDriveUrl <========\n=====================================================" }
        Toasty.debug("Development Setup" , Toast.LENGTH_LONG)

        // Sets the ZTeamDriveNetworkStore java.util.logging logger to OFF; a failure is only
        // logged, so construction continues.
        try {
           java.util.logging.Logger.getLogger(ZTeamDriveNetworkStore::class.java.name ?: "").level = Level.OFF
        } catch (e: Exception) {
            Logger.print("TeamDrive Logger config throws", e, javaClass.simpleName)
        }
    }

    /**
     * WorkManager reads this when it initializes on demand, so it must be ready before any work is
     * enqueued.
     */
    override fun getWorkManagerConfiguration() = Configuration.Builder()
        .setDefaultProcessName("com.zoho.work.drive")
        .setMinimumLoggingLevel(android.util.Log.DEBUG)
        .build()

    override fun onCreate() {
        super.onCreate()
        // Apptics goes first, so crash tracking covers the rest of startup.
        initApptics()
        ZDocsPreference.init(this)
        ZDocsUserPreference.init(this)
        ZFCMPreference.init(this)
        DataBaseManager.setContext(this)
        Toasty(this)
        WdAppLock(this)
        iAmoAuth2SDK.init("YOUR_CLIENT_ID", "https://accounts.example", "docs://", LoginUtil.docsAllScopes(), false)
        WorkDriveSdk.isDebug(false)
        WorkDriveSdk.setZWOAuthHelper(ApiSdkHelper)
        // Dispatchers.Main posts this block to run after onCreate returns, so nothing later in
        // onCreate can assume the database is initialized or the remote keys and fetch table are
        // cleared.
        CoroutineScope(Dispatchers.Main).launch {
            WorkDriveSdk.initDatabase()
            FileDbHandler.clearRemoteKeys()
            APIFetchLoader.DeleteApiFetchTable()
        }
        ZDocsAPIs.init(this)
        ZohoSheetUtils.initZohoSheetSDK(this, iAmoAuth2SDK)
        // The Show SDK starts here only if a user is already signed in when the process starts.
        if(IAMOAuth2SDK.getInstance(this).isUserSignedIn()){
            ZohoShowUtils.initZohoShowSDK()
        }
        this.registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val shortcutsManager = SharingShortcutsManager()
        // Removing before pushing replaces the old targets instead of adding to them.
        shortcutsManager.removeAllDirectShareTargets(this)
        shortcutsManager.pushDirectShareTargets(this)
        try {
            // With a global handler set, RxJava errors that cannot be delivered are logged instead
            // of reaching the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler {
                Logger.print("RxJava setErrorHandler", it, javaClass.simpleName)
            }
        } catch (e: Exception) {
            Logger.print("RxJava setErrorHandler throws", e, javaClass.simpleName)
        }
        restrictScreenShot()
    }

    private fun initApptics() {
        try {
            AppticsCrashTracker.init(this)
            AppticsAnalytics.init(this)
            AppticsFeedback.init(this)
            AppticsInAppUpdates.init(this)
            AppticsFeedback.enableShakeForFeedback()
            AppticsFeedback.setShakeDetectionParams(2.0f, 2)
            AppticsSettings.setThemeRes(R.style.AppticsTheme)
            AppticsSettings.setPopupThemeRes(R.style.AppticsPopupTheme)
            AppticsFeedback.setAnonymousOptionNeeded(false)
        } catch (e: Exception) {
            Logger.print("initApptics throws", e, javaClass.simpleName)
        }
    }

    /**
     * Coil calls this to build its shared loader; crossfade fades images in as they load.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .crossfade(true)
            .build()
    }


    /**
     * Fills the map only when a user is signed in and the map is still empty: it copies the IAM
     * device-ID MDM headers and adds x-filter-headers. Later calls return the cached map, and a
     * signed-out call returns it empty. The live field is returned, so callers see later clears.
     */
    fun getMDMHeaders(): Map<String,String> {
        if( IAMOAuth2SDK.getInstance(this).isUserSignedIn() && mdmHeaders.isEmpty() ) {
            mdmHeaders.putAll(IAMOAuth2SDK.getInstance(this).deviceIDMDMHeader)
            mdmHeaders.put("x-filter-headers", "x-mdm-token,x-device-id")
        }
        return mdmHeaders
    }

    /**
     * Emptying the map makes the next signed-in getMDMHeaders call rebuild it.
     */
    fun clearMdmHeaders() {
        mdmHeaders.clear()
    }
}
