/*
 * Runs the reader's collaboration session: it asks the view model to join the collaboration,
 * handles the join result and later collaboration events, and shows each outcome in the document
 * state, the context menu, snackbars and registered listeners. initViews builds the snackbars
 * right after injection, and every on* handler needs them to exist first. Results come by two
 * routes, the view model's join-task LiveData and receiveJoinCollabStatus on the event bus, and
 * both lead into the same four on* handlers. Those handlers share the workbook's isCollabJoined
 * flag and documentState, and they call eventListeners in the order the listeners were added.
 */
package com.zoho.sheet.android.reader.feature.collaboration

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.data.workbook.setWorkbookLockedBy
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.network.WMSResponseProcessor
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.reader.feature.result

@ReaderViewScope
open class CollaborationHandler @Inject constructor(owner: LifecycleOwner,private val viewModel: CollaborationViewModel) : ZSBaseView<CollaborationViewModel>(owner, viewModel) {
    /**
     * Built in initViews, so touching any of these snackbars before injection finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var collabWaitingSnackbar:Snackbar
    lateinit var collabLostSnackbar:Snackbar
    lateinit var collabFailedSnackbar:Snackbar
    /**
     * Shown indefinitely elsewhere; the on* handlers check it and hold back their own snackbars
     * while it is shown or queued, so two messages never stack.
     */
    lateinit var networkConnectionLostSnackbar : Snackbar
    lateinit var rootCoordinatorView: View

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var activity : AppCompatActivity

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var networkController: ReaderNetworkController

    @Inject
    lateinit var documentState: DocumentState

    /**
     * Plain list with no duplicate check: a listener added twice is called twice, and removal is
     * up to the caller.
     */
    val eventListeners = java.util.ArrayList<CollaborationHandlerEvents>()

    /**
     * Guards the LiveData registration in joinCollaboration so repeated join attempts do not add
     * more observers, each of which would handle the same result again.
     */
    private var isJoinObserverAdded = false

    @Inject
    fun initViews(){
        rootCoordinatorView = activity.findViewById(R.id.activity_main)
        val tabLayout = rootCoordinatorView.findViewById<View>(R.id.sheetLayout)
        // The three collab snackbars use the same message and label. They differ only in which
        // handler shows them and in what their action button does.
        collabLostSnackbar = ZSFactory.getCustomSnackbar(tabLayout,activity.getString(R.string.collab_edit_failed_message),activity.getString(R.string.got_it_label))
        collabLostSnackbar.view.findViewById<View>(R.id.action_button).setOnClickListener {
            collabLostSnackbar.dismiss()
        }
        collabWaitingSnackbar = ZSFactory.getCustomSnackbar(tabLayout,activity.getString(R.string.collab_edit_failed_message),activity.getString(R.string.got_it_label))
        collabWaitingSnackbar.view.findViewById<View>(R.id.action_button).setOnClickListener {
            collabWaitingSnackbar.dismiss()
        }

        // Only this snackbar's button retries. It dismisses itself and sends a new join through
        // the view model, and the result comes back through the existing observer.
        collabFailedSnackbar = ZSFactory.getCustomSnackbar(tabLayout,activity.getString(R.string.collab_edit_failed_message),activity.getString(R.string.got_it_label))
        collabFailedSnackbar.view.findViewById<View>(R.id.action_button).setOnClickListener {
            collabFailedSnackbar.dismiss()
            viewModel.joinCollab()
        }
        networkConnectionLostSnackbar = ZSFactory.getSnackbar(tabLayout,R.string.no_network_connection_label,0,null,Snackbar.LENGTH_INDEFINITE)
    }


    /**
     * Intentionally empty; this view does not react to observable property changes.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {}

    /**
     * Entry point for starting collaboration; callers may call it again, since registration is
     * guarded and each call sends one join request.
     */
    fun joinCollaboration() {
        // Short-circuits to the joined state when the workbook is offline, already joined, or
        // editable while the messaging connection is down. For example, an offline workbook runs
        // onCollabJoined without any request. The connection check uses remoteZuid and falls back
        // to the signed-in user's zuid.
        if (viewModel.workbook.isOffline || viewModel.workbook.isCollabJoined ||
            (!PEXLibrary.isConnected( (viewModel.workbook.remoteZuid?:UserDataContainer.getInstance().userZuid) ) && viewModel.workbook.isEditEnabled)) {
            ZSLogger.LOGD(
                    "CollaborationHandler",
                    "joinCollaboration doc is offline or collab already joined"
            )
            onCollabJoined()
            return
        }

        ZSLogger.LOGD("CollaborationHandler", "joinCollaboration called ")
        // Reached again with a failed connection only when editing is disabled, and in that case
        // nothing is sent and no state changes.
        if (PEXLibrary.isConnected((viewModel.workbook.remoteZuid?:UserDataContainer.getInstance().userZuid))) {
            ZSLogger.LOGD(
                    "CollaborationHandler",
                    "joinCollaboration PEX connected attempting Collab join "
            )
            // The observer is bound to the activity's lifecycle, so it stops receiving results
            // once the activity is destroyed. It is registered only once.
            if (!isJoinObserverAdded) {
            isJoinObserverAdded = true
            viewModel.HJoinCollabTaskObserver.observe(
                    activity as LifecycleOwner,
                    object : Observer<HJoinCollabTask> {
                        override fun onChanged(task: HJoinCollabTask) {
                            // Results with any other taskStatus are ignored, so only a finished
                            // task changes UI state.
                            if (task.taskStatus == 1) {
                                ZSLogger.LOGD(
                                        "CollaborationHandler",
                                        "onChanged " + task.result.msgKey
                                )
                                var responseObj: JSONObject? = null
                                if (task.result.responseObj != null) {
                                    responseObj = task.result.responseObj
                                }
                                val msgKey = task.result.msgKey
                                // The returned collabId is stored only when non-null.
                                // receiveJoinCollabStatus later matches events against it as well
                                // as against resourceId.
                                if (msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED) {
                                    ZSLogger.LOGD(
                                            "CollaborationHandler",
                                            "joinCollaboration COLLAB_EVENT_MSG_COLLAB_JOINED collab joined succesfully"
                                    )
                                    task.result.collabId?.let {
                                        viewModel.workbook.collabId = it
                                    }
                                    onCollabJoined()
                                } else if (msgKey == JoinCollabEvents.COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED) {
                                    try {
                                        ZSLogger.LOGD(
                                                "CollaborationHandler",
                                                "joinCollaboration COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED"
                                        )
                                        if (responseObj != null) {
                                            WMSResponseProcessor.handleError(
                                                    activity,
                                                    responseObj
                                            )
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                } else if (msgKey != JoinCollabEvents.COLLAB_EVENT_MSG_RELOAD_DOCUMENT) {
                                    if (msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_TIMEOUT) {
                                        ZSLogger.LOGD(
                                                "CollaborationHandler",
                                                "joinCollaboration COLLAB_EVENT_MSG_COLLAB_TIMEOUT"
                                        )
                                        onCollabJoinedOrWaiting()
                                    } else if (msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED) {
                                        ZSLogger.LOGD(
                                                "CollaborationHandler",
                                                "joinCollaboration COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED"
                                        )
                                        // The lock flags are set before onCollabJoinFailed runs,
                                        // because that method hides the retry snackbar for a
                                        // locked workbook.
                                        if (responseObj != null && responseObj.has(
                                                        "IS_LOCKED"
                                                ) && responseObj.getBoolean("IS_LOCKED")
                                        ) {
                                            viewModel.workbook.isWorkbookLocked = true
                                            if (responseObj.has("LOCKED_BY")) {
                                                viewModel.workbook.setWorkbookLockedBy(
                                                        responseObj.getString(
                                                                "LOCKED_BY"
                                                        )
                                                )
                                            }
                                        }
                                        onCollabJoinFailed()
                                    }
                                }
                            }
                        }
                    })
            }
            // Sent on every call that passes the connection check, even when the observer already
            // existed.
            viewModel.joinCollab()
        } else {
            ZSLogger.LOGD(
                    "CollaborationHandler",
                    "joinCollaboration PEX not connected, join collab could not be sent"
            )
        }
    }

    /**
     * Event-bus callback. Events are handled only when their collabId equals the workbook's
     * resourceId or its stored collabId; events for other documents are ignored.
     */
    @Receiver
    open fun receiveJoinCollabStatus(event: JoinCollabEvents) {
        ZSLogger.LOGD("CollaborationHandler", "receiveJoinCollabStatus " + event.action)
        if (viewModel.workbook.resourceId == event.collabId ||
            viewModel.workbook.collabId == event.collabId) {
            ZSLogger.LOGD(
                    "CollaborationHandler",
                    "receiveJoinCollabStatus collab id matches "
            )

            when (event.action){
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED -> onCollabJoined()
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REMOVED -> {
                    onCollabRemoved()
                }
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_TIMEOUT -> {
                    onCollabJoinedOrWaiting()
                }
                JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED -> {
                    onCollabJoinFailed()
                }
                // A rejoin request goes to reloadWorkbook, which subclasses can override.
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REJOIN -> {
                    ZSLogger.LOGD("DocLoadView", "receiveJoinCollabStatus " + event.action)
                    reloadWorkbook()
                }
                // Raw messages are passed to the response processor together with the resource id
                // and the network controller, with no state change here.
                JoinCollabEvents.COLLAB_EVENT_MSG_WMS_RESPONSE -> WMSResponseProcessor.handleMessage(activity,event.collabMessage,viewModel.workbook.resourceId,networkController)
            }
        }
    }

    /**
     * Joined: sets document and context-menu state to 2, marks the workbook joined and dismisses
     * all three collab snackbars so no stale failure or waiting message stays on screen.
     */
    open fun onCollabJoined() {
        ZSLogger.LOGD("CollaborationHandler", "onCollabJoined called")
        documentState.stateValue = 2
        viewModel.workbook.isCollabJoined = true
        collabWaitingSnackbar.dismiss()
        collabLostSnackbar.dismiss()
        collabFailedSnackbar.dismiss()
        contextMenuPresenter.updateDocumentState(2)
        for (listener in eventListeners) {
            listener.onCollabJoined()
        }
    }

    /**
     * Timeout path. The document state drops to 0 and becomes 7 only when the device is online, so
     * offline leaves 0. The context menu gets 7 either way. Listeners are not called here.
     */
    fun onCollabJoinedOrWaiting() {
        ZSLogger.LOGD("CollaborationHandler", "onCollabJoinedOrWaiting called ")
        documentState.stateValue = 0
        if (ReaderNetworkUtil.isUserOnline(activity.applicationContext)) {
            // The waiting snackbar is held back while the network-lost snackbar is up.
            if (!networkConnectionLostSnackbar.isShownOrQueued) {
                collabWaitingSnackbar.show()
            }
            documentState.stateValue = 7
        }
        contextMenuPresenter.updateDocumentState(7)
    }

    /**
     * Removal follows the same 3-then-7 pattern. isCollabJoined is cleared after the UI update and
     * before the listeners run.
     */
    fun onCollabRemoved() {
        ZSLogger.LOGD("CollaborationHandler", "onCollabRemoved called")
        documentState.stateValue = 3
        if (ReaderNetworkUtil.isUserOnline(activity.applicationContext)) {
            // Remote workbooks never show the lost snackbar.
            if (!networkConnectionLostSnackbar.isShownOrQueued && !viewModel.workbook.isRemote) {
                collabLostSnackbar.show()
            }
            documentState.stateValue = 7
        }
        contextMenuPresenter.updateDocumentState(7)
        viewModel.workbook.isCollabJoined = false
        for (listener in eventListeners) {
            listener.onCollabRemoved()
        }
    }

    /**
     * Same pattern with 4 as the offline value. The retry snackbar needs online, no network-lost
     * snackbar, a workbook that is not remote and not locked.
     */
    fun onCollabJoinFailed() {
        ZSLogger.LOGD("CollaborationHandler", "onCollabJoinFailed called ")
        documentState.stateValue = 4
        if (ReaderNetworkUtil.isUserOnline(activity.applicationContext)) {
            documentState.stateValue = 7
            if (!networkConnectionLostSnackbar.isShownOrQueued && !viewModel.workbook.isRemote && !viewModel.workbook.isWorkbookLocked) {
                // Hides the waiting snackbar first so the retry snackbar replaces it rather than
                // stacking with it.
                collabWaitingSnackbar.dismiss()
                collabFailedSnackbar.show()
            }
        }
        contextMenuPresenter.updateDocumentState(7)
        viewModel.workbook.isCollabJoined = false
        for (listener in eventListeners) {
            listener.onCollabJoinFailed()
        }
    }

    /**
     * Open for subclasses; this class only logs when a rejoin event arrives.
     */
    open fun reloadWorkbook(){
        ZSLogger.LOGD("CollaborationHandler", "reloadWorkbook called")

    }


    /**
     * Listener base with empty defaults, so a subclass overrides only the callbacks it needs. It
     * has no callback for the waiting/timeout state.
     */
    abstract class CollaborationHandlerEvents {
        open fun onCollabJoined() {

        }

        open fun onCollabRemoved() {

        }

        open fun onCollabJoinFailed() {

        }
    }


}
