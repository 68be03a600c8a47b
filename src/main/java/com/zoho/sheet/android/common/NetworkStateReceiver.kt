/*
 * Turns each connectivity broadcast into exactly one of two callback calls. It decides by reading
 * the active network when the broadcast arrives, not by reading the intent's extras. The callback
 * is fixed at construction.
 */
package com.zoho.sheet.android.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Reports connectivity broadcasts (android.net.conn.CONNECTIVITY_CHANGE, before API 29) to its
 * callback: connected when the active network is connected, disconnected otherwise.
 */
class NetworkStateReceiver(private val callback: NetworkStateReceiverCallback) : BroadcastReceiver() {

    interface NetworkStateReceiverCallback {
        fun onNetworkConnected()
        fun onNetworkDisconnected()
    }

    /**
     * activeNetworkInfo and isConnected are deprecated platform calls; the suppression keeps them
     * without warnings.
     */
    @Suppress("deprecation")
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            callback.onNetworkConnected()
        } else {
            callback.onNetworkDisconnected()
        }
    }
}
