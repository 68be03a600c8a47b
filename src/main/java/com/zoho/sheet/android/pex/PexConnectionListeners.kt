/*
 * Handles connection callbacks by storing client ids in UserDataContainer and asking every app
 * task to rejoin collaboration. onConnect records the ids it is given, and onReconnect and
 * onNetworkUp reuse the stored client id. All three end in doJoinCollab, which posts a
 * JoinCollabEvent with joinCollab set to true to each app task on the main thread. onDisconnect
 * does nothing.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ZSLogger

import java.util.Hashtable

class PexConnectionListeners {
    fun onConnect(
        context: Context,
        wmsid: String?,
        orgid: String?,
        rsid: String,
        sid: String?,
        xa: String?,
        addinfo: Hashtable<*, *>?
    ) {
        ZSLogger.LOGD(
            "PexConnectionListeners",
            "onConnect $wmsid $rsid"
        )
        // The raw id and client id are set as the current user's only when wmsid matches the
        // signed-in zuid. setClientIds below records every connection whether or not it matches.
        if (wmsid == IAMOAuthController.getInstance().getCurrentUserZuid()) {
            UserDataContainer.getInstance().rawClientId = rsid
            UserDataContainer.getInstance().setClientId(sid)
        }
        UserDataContainer.getInstance().setClientIds(wmsid, rsid, sid)
        doJoinCollab(context, rsid)
    }

    fun onDisconnect() {}
    fun onReconnect(context: Context) {
        val clientId = UserDataContainer.getInstance().getClientId(null)
        doJoinCollab(context, clientId)
    }

    fun onNetworkUp(context: Context) {
        val clientId = UserDataContainer.getInstance().getClientId(null)
        doJoinCollab(context, clientId)
    }

    private fun doJoinCollab(context: Context, pexId: String) {
        // The work is posted to the main looper, so the task lookup and event posting happen on
        // the main thread whichever thread called in.
        Handler(Looper.getMainLooper()).post {
            val mngr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = mngr.appTasks
            if (tasks == null || tasks.isEmpty()) return@post
            // The try wraps the whole loop, so an IllegalArgumentException from one task ends the
            // loop and later tasks get no event.
            try {
                for (task in tasks) {
                    val taskId = task.taskInfo.id
                    // Each task gets its own event instance.
                    val event = JoinCollabEvent()
                    event.joinCollab = true
                    UiChannel.postEvent(event, taskId)
                }
            } catch (e: IllegalArgumentException) {
                ZSLogger.LOGD("PexConnectionListener", "doJoinCollab exception : " + e.message)
            }
        }
    }

    class JoinCollabEvent {
        var joinCollab = false
    }
}
