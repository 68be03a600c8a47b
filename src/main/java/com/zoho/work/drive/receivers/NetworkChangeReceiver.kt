/*
 * Handles each connectivity broadcast on an IO coroutine and acts only on a real change in the
 * online flag or network status. When the device is online, it resumes pending offline downloads
 * if network and organization allow, then starts uploads and sends an "internetConnection" local
 * broadcast. The last seen flag and status live in fields and are compared and updated under the
 * receiver's lock.
 */
package com.zoho.work.drive.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.work.drive.module.upload.uploadFiles
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.offlineFiles
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkChangeReceiver : BroadcastReceiver() {
    private var mContext: Context? = null
    private var previousNetwork = false
    /**
     * This stays null until a change is recorded. On a first broadcast, only a difference from the
     * initial offline flag counts as a change. A first broadcast while offline records nothing.
     */
    private var previousConnectivityStatus: Int? = null

    override fun onReceive(context: Context, intent: Intent) {
        CoroutineScope(Dispatchers.IO).launch {
            mContext = context
            var connectivityStatus = NetworkUtil.getNetworkStatus(context)

            val currentNetwork = NetworkUtil.isOnline()
            // Checking and updating under one lock means two overlapping broadcasts cannot both
            // act on the same transition.
            val changed = synchronized(this@NetworkChangeReceiver) {
                // Example: going from online on one network status to online on another counts as
                // a change, because the flags match but the statuses differ.
                if (previousNetwork != currentNetwork || ((previousConnectivityStatus != null) && (previousConnectivityStatus != connectivityStatus))) {
                    previousNetwork = currentNetwork
                    previousConnectivityStatus = connectivityStatus
                    true
                } else false
            }
            if (changed) {
                // A change to offline updates the fields and does nothing else.
                if (currentNetwork) {

                    // Offline sync runs only on wifi (status 1) unless cellular data is allowed, and needs an organization
                    val shouldNotProcess = if(1 != connectivityStatus && !ZDocsUserPreference.instance.canEnableCellularData()) {
                        true
                    } else ZDocsUserPreference.instance.organizationID == null
                    if(!shouldNotProcess){
                        /********************          Offline Files          ********************/
                        if(OfflineDbHandler.updatePendingOfflineCount(ZDocsUserPreference.instance.organizationID)>0){
                            val offlineFiles = FileDbHandler.getPendingOfflineFiles()
                            if (!offlineFiles.isNullOrEmpty())
                                context.offlineFiles(offlineFiles, true)
                        }
                    }
                    // Uploads run even when offline sync was skipped. An exception is logged and
                    // also prevents the broadcast.
                    try {
                        uploadFiles(Bundle())
                        broadcastToActivity(context)
                    } catch (exception: Exception) {
                        Logger.print("-----Check NetworkChangeReceiver onReceive Exception:${exception}", javaClass.toString(), 3)
                    }
                }
            }
        }
    }

    /**
     * LocalBroadcastManager delivers this only to receivers registered inside this app's process.
     */
    private fun broadcastToActivity(context: Context) {
        val intent = Intent("internetConnection")
        val mLocalBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
        mLocalBroadcastManager.sendBroadcast(intent)
    }
}
