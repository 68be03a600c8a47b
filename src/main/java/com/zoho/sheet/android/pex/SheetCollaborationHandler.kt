/*
 * Passes collaboration messages, join callbacks and remove callbacks to the base
 * CollaborationHandler and relays them to every app task as JoinCollabEvents. Each callback gets
 * the app tasks through the injected Context and returns if there are none. For each task it calls
 * the super method, then posts an event tagged with that task's id to the main thread. onMessage
 * builds a new event per task, and only when chid is non-null. onJoin and onRemove reuse the
 * shared events field.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zoho.messenger.api.handler.CollaborationHandler
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger

import java.util.ArrayList
import java.util.Hashtable

import javax.inject.Inject
import javax.inject.Singleton

/**
 * A singleton, so one events object is shared by the join and remove callbacks.
 */
@Singleton
class SheetCollaborationHandler @Inject constructor() : CollaborationHandler() {

    /**
     * Used only to obtain the ActivityManager for listing app tasks.
     */
    @Inject
    lateinit var context: Context

    /**
     * The same instance is reused for every posted join and remove event. Its fields are overwritten in place
     * before each post, and the posted runnables read them later on the main thread.
     */
    var events: JoinCollabEvents = JoinCollabEvents()
    override fun onMessage(
        chid: String?,
        sender: String?,
        dname: String?,
        issecret: String?,
        msg: Any?,
        msgid: String?,
        msguid: String?,
        time: String?,
        newchat: Boolean?,
        addinfo: String?,
        meta: Any?,
        m: String?,
        extras: Hashtable<String, Any>?
    ) {
        ZSLogger.LOGD(
            "SheetCollaborationHandler",
            "PEX child : " + this + " " + chid +
                    " sender : " + sender +
                    ", dname : " + dname +
                    ", isSecret : " + issecret +
                    ", msg : " + msg +
                    ", msgId : " + msgid +
                    ", meta : " + meta
        )


        val mngr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = mngr.appTasks
        // With no app tasks, the base handler is not called at all.
        if (tasks == null || tasks.isEmpty()) return

        for (task in tasks) {
            val taskId = task.taskInfo.id
            ZSLogger.LOGD(
                "SCollaborationHandler",
                "chid  " + chid + " onMessage   " + msg + " taskId " + taskId
            )
            // The super call sits inside the loop, so with three app tasks the base handler
            // receives the same message three times.
            super.onMessage(
                chid,
                sender,
                dname,
                issecret,
                msg,
                msgid,
                msguid,
                time,
                newchat,
                addinfo,
                meta,
                m,
                extras
            )
            // With a null chid, super is still called but no UI event is posted.
            if (chid != null) {
                val event = JoinCollabEvents()
                event.action = JoinCollabEvents.COLLAB_EVENT_MSG_WMS_RESPONSE
                // msg is nullable, so a null msg becomes the text "null" here.
                event.collabMessage = msg.toString()
                event.collabId = chid

                // The event is a local created in each loop pass, so each runnable posts its own
                // instance.
                Handler(Looper.getMainLooper()).post(Runnable {
                    UiChannel.postEvent(event, taskId)
                })
            }
        }
    }

    override fun onJoin(
        chid: String,
        title: String,
        issecret: String,
        users: ArrayList<String?>,
        blockpnsinterval: String?,
        addinfo: String,
        pcount: String,
        extras: Hashtable<String?, Array<Any?>?>?
    ) {
        val mngr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = mngr.appTasks
        if (tasks == null || tasks.isEmpty()) return

        for (task in tasks) {
            val taskId = task.taskInfo.id
            ZSLogger.LOGD(
                "SCollaborationHandler",
                "onJoin" +
                        " chid " + chid +
                        " title " + title +
                        " issecret  " + issecret +
                        " users " + users +
                        " blockpnsinterval " + blockpnsinterval +
                        " addinfo " + addinfo +
                        " pcount " + pcount
            )
            super.onJoin(
                chid,
                title,
                issecret,
                users,
                blockpnsinterval,
                addinfo,
                pcount,
                extras
            )
            // With two tasks, both posted runnables refer to this one object, so both deliver the
            // action and collabId it holds when they run.
            this.events.action = JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED
            events.collabId = chid

            Handler(Looper.getMainLooper()).post(Runnable {
                UiChannel.postEvent(events, taskId)
            })
        }

    }

    /**
     * The deletedby values go only to the base handler. The posted event carries just the action
     * and chid.
     */
    override fun onRemove(chid: String, deletedby: String, deletedby_dname: String) {
        val mngr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = mngr.appTasks
        if (tasks == null || tasks.isEmpty()) return

        for (task in tasks) {
            val taskId = task.taskInfo.id
            ZSLogger.LOGD("SCollaborationHandler", "onRemove")
            super.onRemove(chid, deletedby, deletedby_dname)

            this.events.action = JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REMOVED
            events.collabId = chid

            // The post is queued on the main thread, and the shared events object is read when the
            // runnable runs.
            Handler(Looper.getMainLooper()).post(Runnable {
                UiChannel.postEvent(events, taskId)
            })
        }
    }
}
