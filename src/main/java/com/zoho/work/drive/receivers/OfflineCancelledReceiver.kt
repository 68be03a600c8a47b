/*
 * When a broadcast carries a parentId extra, sets that id's pending offline status to 6 in the
 * database; a missing or empty parentId is ignored.
 */
package com.zoho.work.drive.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfflineCancelledReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val parentId = intent.getStringExtra("parentId") ?: ""
        if (parentId.isNotEmpty()) {
            // The update runs in GlobalScope on IO, so onReceive returns without waiting for it.
            GlobalScope.launch(Dispatchers.IO) {
                OfflineDbHandler.updatePendingOfflineStatus(parentId, 6)
            }
        }

    }

}
