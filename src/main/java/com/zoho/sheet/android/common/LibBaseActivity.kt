/*
 * Serves as an open base activity that tracks connectivity, sets or clears the secure window flag
 * from a shared restriction value, and recreates itself on dark mode events at older API levels.
 * In onCreate it registers with UiChannel under its task id. It then picks a network source by SDK
 * level: a default network callback from API 29 up, or a NetworkStateReceiver with a
 * connectivity-change filter below that. Both sources end in onNetworkConnected or
 * onNetworkDisconnected on the UI thread, which keep isOnline and ReaderNetworkUtil.isOnline in
 * step. onDestroy undoes the same registrations along the same SDK split, so the two methods must
 * stay in sync.
 */
package com.zoho.sheet.android.common

import android.app.Activity
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.zoho.sheet.android.reader.base.BroadCastEvents
import com.zoho.sheet.android.reader.base.DarkModeEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ReaderRestrictionUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

/**
 * Common Activity that inherits in both Editor and Reader module for handling network changes and broadcast events
 * around Dark mode and screen capturing.
 */

open class LibBaseActivity : AppCompatActivity(), NetworkStateReceiver.NetworkStateReceiverCallback {
    /**
     * Starts false until the first network report arrives; the callback and both
     * NetworkStateReceiverCallback methods set it together with ReaderNetworkUtil.isOnline.
     */
    var isOnline: Boolean = false

    /**
     * [NetworkStateReceiver] notified when network changes are done for
     * API level < Q and Network changes are handled using [networkCallback] for API Level >= Q
     */
    var networkStateReceiver: NetworkStateReceiver? = null
    /**
     * Built in onCreate only below API 29 and null otherwise; it is handed to registerReceiver
     * together with networkStateReceiver.
     */
    var networkFilter: IntentFilter? = null

    /**
     * ConnectivityManager delivers these callbacks off the main thread, so the flags are set here
     * directly and the overridable hooks are posted with runOnUiThread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            ZSLogger.LOGD(LOGTAG, "NetworkCallback onAvailable called")
            isOnline = true
            ReaderNetworkUtil.isOnline = true
            runOnUiThread { onNetworkConnected() }
        }
        override fun onLost(network: Network) {
            ZSLogger.LOGD(LOGTAG, "NetworkCallback onLost ")
            isOnline = false
            ReaderNetworkUtil.isOnline = false
            runOnUiThread { onNetworkDisconnected() }
        }
        // Handled like onLost, so a network that never arrives still reaches
        // onNetworkDisconnected.
        override fun onUnavailable() {
            ZSLogger.LOGD(LOGTAG, "NetworkCallback onUnavailable ")
            isOnline = false
            ReaderNetworkUtil.isOnline = false
            runOnUiThread { onNetworkDisconnected() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.updateScreenShotRestriction(this)
        UiChannel.register(this,taskId)
        // Below API 29 the receiver and filter are created first, because the else branch below
        // registers them.
        if(Build.VERSION.SDK_INT < 29){
            networkStateReceiver = NetworkStateReceiver(this)
            networkFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        }
        if (Build.VERSION.SDK_INT >= 29) {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // If a default network is already up, the callback reports onAvailable right after
            // registration, which seeds isOnline.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            registerReceiver(networkStateReceiver, networkFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UiChannel.unregister(this,taskId)
        // Must mirror the branch in onCreate, since unregistering a receiver or callback that was
        // never registered throws.
        if (Build.VERSION.SDK_INT >= 29) {
            val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            unregisterReceiver(networkStateReceiver)
        }
    }



    /**
     * Subclasses that override this should call super so that isOnline and
     * ReaderNetworkUtil.isOnline still get updated.
     */
    override fun onNetworkConnected() {
            isOnline = true
            ReaderNetworkUtil.isOnline = true
            ZSLogger.LOGD(LOGTAG, "onNetworkConnected called")

    }

    override fun onNetworkDisconnected() {
            isOnline = false
            ReaderNetworkUtil.isOnline = false
        ZSLogger.LOGD(LOGTAG, "onNetworkDisconnected called ")

    }

    /**
     * Apply the system theme for the activity - API Level >= 26 (Android 8.0) applies theme for nav bar,
     * API Level >= 23 (Android 6) applies theme for status bar
     */
    fun setSystemTheme(activity: Activity, lightNavigation: Boolean, lightStatus : Boolean) {
        // Flags are collected and applied in one setSystemUiVisibility call, which replaces the
        // decor view's earlier flags. For example, lightNavigation true and lightStatus false on
        // API 26 leave only the light navigation flag set.
        var uiOptions = 0
        if (lightNavigation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            uiOptions = uiOptions or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
            // Added only when the default night mode is exactly MODE_NIGHT_NO, so follow-system
            // and other modes leave it off.
            if (lightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                uiOptions = uiOptions or 8192
            }
            // Independent of lightStatus: in forced night mode the status bar is painted black.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                activity.window.setStatusBarColor(Color.BLACK)
            }
        if(lightNavigation){
            activity.window.setNavigationBarColor(Color.WHITE)
        }
        activity.window.getDecorView().setSystemUiVisibility(uiOptions)
    }


    /**
     * Recreates the activity on a dark mode event for API Level <= 28
     */
    @Receiver
    fun receiveTheme(event: DarkModeEvent) {
        // API 29 and above skip this; only older levels recreate on the event.
        if (event.action == BroadCastEvents.DARK_MODE_EVENT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so that a restriction change made while the activity was
        // paused takes effect.
        this.updateScreenShotRestriction(this)
    }

    /**
     * Set a screenshot restriction get value from [ReaderRestrictionUtil.getScreenCaptureRestricted] if restricted then sets the secure flag
     * else, clears the flag
     */
    private fun updateScreenShotRestriction(activity: Activity) {
        // Compared with true, so a null value clears the flag.
        if (ReaderRestrictionUtil.screenCaptureRestricted.value == true) {
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

    }

    companion object {
        private const val LOGTAG = "LibBaseActivity"
    }
}
