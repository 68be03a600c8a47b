/*
 * Runs one reader task's workbook session. onCreate stores the task id, registers with UiChannel,
 * builds the Dagger components that inject the services, and wraps the join-collab task in a
 * TaskObserver. A join-collab event received while the workbook is open starts that task and
 * relays its result to UiChannel on the main thread. onDestroy tears the session down: it clears
 * network state, issues quit-collab and close-workbook calls for online workbooks, resets shared
 * holders, and in a finally block removes container entries and disconnects a foreign user's
 * connection.
 */
package com.zoho.sheet.android.reader

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.reader.DaggerReaderAppComponent
import com.zoho.sheet.android.di.reader.DaggerReaderPanelComponent
import com.zoho.sheet.android.di.reader.ReaderAppComponent
import com.zoho.sheet.android.di.reader.ReaderPanelComponent
import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.pex.PexConnectionListeners
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.panel.BasePanel

import javax.inject.Inject
import javax.inject.Named

open class ReaderPanel : BasePanel() {

    /**
     * The rid is a mutable StringBuffer, so each use calls toString() and reads its contents at
     * the time of the call.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var quitCollabWebService: QuitCollabWebService

    @Inject
    lateinit var closeWorkbookWebService: CloseWorkbookWebService

    @Inject
    lateinit var  joinCollabTask: HJoinCollabTask

    /**
     * Created in onCreate, not at construction, because it wraps joinCollabTask, which exists only
     * after injection.
     */
    lateinit var joincollabTaskObserver: TaskObserver<HJoinCollabTask>

    /**
     * Stays 0 until onCreate. It is passed to the panel component and compared against container
     * task ids on close, so it must be set before initComponent.
     */
    var taskId: Int = 0
    lateinit var readerAppComponent: ReaderAppComponent
    lateinit var readerPanelComponent: ReaderPanelComponent

    /**
     * Order matters here. taskId is set before initComponent, which builds the panel component
     * with it. The observer is created after injection, because reading the lateinit
     * joinCollabTask earlier throws UninitializedPropertyAccessException.
     */
    override fun onCreate(taskId: Int) {
        ZSLogger.LOGD("ReaderPanel", "onCreate called ")
        this.taskId = taskId
        UiChannel.register(this, taskId)
        initComponent()
        joincollabTaskObserver = TaskObserver(joinCollabTask)
    }

    /**
     * Runs super.onDestroy() first, then releases this workbook's session state.
     */
    override fun onDestroy() {
        super.onDestroy()
        ZSLogger.LOGD("ReaderPanel", "onDestroy called closing workbook")
        closeWorkbook()
    }

    fun initComponent() {
        readerAppComponent = DaggerReaderAppComponent.factory().create(application)
        readerPanelComponent = DaggerReaderPanelComponent.builder().appComponent(readerAppComponent).taskId(taskId).build()
        readerPanelComponent.inject(this)
    }

    fun closeWorkbook() {
        ZSLogger.LOGD("ReaderPanel", "closeSpreadsheet <$rid> has been closed")
        // Any exception in this block is logged and swallowed. The finally block below still
        // removes container entries, so a failed network call cannot leave stale entries behind.
        try {
            // The cookies and the OkHttp client are both keyed by the rid string, so they are
            // released for this document only.
            NetworkClient.clearCookies(rid.toString())
            NetworkClient.removeOkhttpClient(rid.toString())
            workbook.unreadCommentsCount = 0

            // There are three cases. A remote workbook only clears its action count, keyed by
            // resourceId. An online local workbook sends quit and close calls and removes its
            // container entry. An offline workbook skips this whole block.
            if (workbook.isRemote) {
                ZSheetContainer.clearActionCount(workbook.resourceId)
            } else if (!workbook.isOffline) {
                // The subscription only logs completion and does not use the result, so closing
                // does not wait for the server.
                quitCollabWebService.create(object : QuitCollabWebService.QuitCollabServiceResource() {

                    override fun rid(): String {
                        return rid.toString()
                    }

                    override fun context(): Context {
                        return application
                    }


                }).subscribe(object : QuitCollabWebService.QuitCollabSubscription() {
                    override fun onComplete(serviceResult: QuitCollabWebService.QuitCollabServiceResult) {
                        ZSLogger.LOGD("ReaderPanel", "onComplete QuitCollabWebService done")
                    }
                })

                // Sends the active sheet's freeze counts, active cell, scroll offsets and sheet
                // id. Each getter falls back when the active sheet, activeInfo or viewport
                // boundaries are null. For example, with no active sheet, freezeRows gives 0,
                // positionTop gives 0f and sheetId gives null.
                closeWorkbookWebService.create(object : CloseWorkbookWebService.CloseWorkbookServiceResource() {
                    override fun freezeRows(): Int {
                        return workbook.activeSheet?.freezeRows ?: 0
                    }

                    override fun freezeCols(): Int {
                        return workbook.activeSheet?.freezeColumns ?: 0
                    }

                    override fun activeRowIndex(): Int {
                        val activeSheet = workbook.activeSheet

                        if (activeSheet != null) {
                            val activeInfo = activeSheet.activeInfo
                            if (activeInfo != null) {
                                return activeInfo.activeRow
                            }
                        }

                        return 0
                    }

                    override fun activeColIndex(): Int {
                        val activeSheet = workbook.activeSheet

                        if (activeSheet != null) {
                            val activeInfo = activeSheet.activeInfo
                            if (activeInfo != null) {

                                return activeInfo.activeCol
                            }
                        }

                        return 0
                    }

                    override fun positionTop(): Float {
                        val activeSheet = workbook.activeSheet

                        if (activeSheet != null) {
                            val viewportBoundaries = activeSheet.getViewportBoundaries()
                            if (viewportBoundaries != null) {
                                return viewportBoundaries.verticalScroll
                            }
                        }

                        return 0f
                    }

                    override fun positionLeft(): Float {
                        val activeSheet = workbook.activeSheet
                        if (activeSheet != null) {
                            val viewportBoundaries = activeSheet.getViewportBoundaries()
                            if (viewportBoundaries != null) {
                                return viewportBoundaries.horizontalScroll
                            }
                        }
                        return 0f
                    }

                    override fun freezedPositionLeft(): Float {
                        val activeSheet = workbook.activeSheet

                        if (activeSheet != null) {
                            val viewportBoundaries = activeSheet.getViewportBoundaries()
                            if (viewportBoundaries != null) {

                                return viewportBoundaries.horizontalFreezeScroll
                            }
                        }

                        return 0f
                    }

                    override fun freezedPositionTop(): Float {
                        val activeSheet = workbook.activeSheet

                        if (activeSheet != null) {

                            val viewportBoundaries = activeSheet.getViewportBoundaries()

                            if (viewportBoundaries != null) {
                                return viewportBoundaries.verticalFreezeScroll
                            }
                        }

                        return 0f
                    }

                    override fun sheetId(): String? {
                        val activeSheet = workbook.activeSheet
                        return activeSheet?.associatedName
                    }

                    override fun rid(): String {
                        return rid.toString()
                    }

                    override fun context(): Context {
                        return application
                    }
                }).subscribe(object : CloseWorkbookWebService.CloseWorkbookSubscription() {
                    override fun onComplete(serviceResult: CloseWorkbookWebService.CloseWorkbookServiceResult) {
                        ZSLogger.LOGD("ReaderPanel", "onComplete CloseWorkbookWebService complete")
                    }
                })

                // Chooses the container key in this order: remoteZuid for a published doc that has
                // one, then the share's linkid for an external share with stored info, otherwise
                // the rid string.
                if (workbook.isPublishedDoc && workbook.remoteZuid != null) {
                    ZSheetContainer.remove(workbook.remoteZuid)
                } else if (workbook.isExternalShare && UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid) != null) {
                    ZSheetContainer.remove(UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid).linkid)
                } else {
                    ZSheetContainer.remove(rid.toString())
                }
            }

            // Both holders are process-wide singletons, so they are reset here to keep state from
            // reaching the next workbook.
            CollaboratorHolder.getInstance().reset()
            SpreadsheetHolder.getInstance().reset()

            // The clip object is cleared under remoteZuid when present, otherwise under the
            // signed-in user's zuid.
            val remoteZuid = workbook.remoteZuid
            UserDataContainer.setClipObject(remoteZuid
                    ?: UserDataContainer.getInstance().userZuid, null)
        } catch (e: Exception) {
            ZSLogger.LOGD("ReaderPanel", "closeWorkbook $e")
        } finally {
            // always drop this workbook's container entries and the foreign user's connection
            if (workbook.isExternalShare && UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid) != null) {
                val linkid = UserDataContainer.getInstance().getExternalShareInfo(workbook.remoteZuid).linkid
                // Task and workbook entries under the linkid are removed only if the stored task
                // id matches this panel's, so another task holding the same link keeps them. The
                // share info is removed in either case.
                if (taskId == ZSheetContainer.getTaskId(linkid)) {
                    ZSheetContainer.removeTask(linkid)
                    ZSheetContainer.removeWorkbook(linkid)
                }
                UserDataContainer.getInstance().removeExternalShareInfo(workbook.remoteZuid)
            } else if (workbook.isPublishedDoc) {
                // For published docs, the workbook entry is keyed by remoteZuid while the
                // publish-doc task entry is keyed by the rid.
                ZSheetContainer.removeWorkbook(workbook.remoteZuid)
                ZSheetContainer.removePublishDocTask(rid.toString())
            } else {
                // Offline workbooks keep their workbook entry. The task entry is dropped only when it
                // belongs to this task, so another task holding the same rid keeps it.
                if (!workbook.isOffline) {
                    ZSheetContainer.removeWorkbook(rid.toString())
                }
                if (taskId == ZSheetContainer.getTaskId(rid.toString())) {
                    ZSheetContainer.removeTask(rid.toString())
                }
            }

            // When the workbook belongs to a different zuid than the signed-in user, that user's
            // PEX connection and client id are dropped.
            if (workbook.remoteZuid != UserDataContainer.getInstance().userZuid) {
                PEXLibrary.disconnect(workbook.remoteZuid)
                UserDataContainer.getInstance().removeClientId(workbook.remoteZuid)
            }
        }
    }

    /**
     * Delivered through the event bus registered in onCreate.
     */
    @Receiver
    fun onJoinCollabEventReceived(event: PexConnectionListeners.JoinCollabEvent) {
        ZSLogger.LOGD("ReaderPanel", "onJoinCollabEventReceived joining colllab = ${event.joinCollab && workbook.isOpen}")
        // Nothing happens unless the event asks to join and the workbook is currently open.
        if (event.joinCollab && workbook.isOpen) {
            ZSLogger.LOGD("ReaderPanel", "onJoinCollabEventReceived starting join collab service")
            // The observer is registered before prepare and dispatch, so it is already listening
            // when the task reports changes.
            joincollabTaskObserver.observeForever(object : Observer<HJoinCollabTask> {
                override fun onChanged(t: HJoinCollabTask) {
                    // Only status 1 is acted on, and other statuses are ignored. The observer then
                    // removes itself, so later changes to the same task do not post events again.
                    if (t.getTaskStatus() == 1) {
                        joincollabTaskObserver.removeObserver(this)

                        ZSLogger.LOGD("ReaderPanel", "onJoinCollabEventReceived onChanged ${t.getResult().msgKey}")

                        if (t.getResult().msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED) {
                            ZSLogger.LOGD("ReaderPanel", "onChanged COLLAB_EVENT_MSG_COLLAB_JOINED ${t.getResult().collabId}")
                            // workbook.collabId is overwritten only when the result carries a
                            // non-null id.
                            t.getResult().collabId?.let { collabId -> workbook.collabId = collabId }
                            // onChanged may run on any thread, so UiChannel delivery is posted to
                            // the main looper for the UI.
                            Handler(Looper.getMainLooper()).post {
                                val events = JoinCollabEvents()
                                events.action = JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED
                                UiChannel.postEvent(events, taskId)
                            }

                        } else if (t.getResult().msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_RELOAD_DOCUMENT) {
                            ZSLogger.LOGD("ReaderPanel", "onChanged COLLAB_EVENT_MSG_RELOAD_DOCUMENT posting event to DocLoadView")
                            Handler(Looper.getMainLooper()).post {
                                val events = JoinCollabEvents()
                                events.action = JoinCollabEvents.COLLAB_EVENT_MSG_RELOAD_DOCUMENT
                                UiChannel.postEvent(events, taskId)
                            }
                        }
                    }
                }
            })

            // The task data uses workbook.resourceId rather than the injected rid, and always
            // reports processOffline as false.
            joinCollabTask.prepare(object : HJoinCollabTask.JoinCollabTaskData() {
                override fun context(): Context {
                    return application
                }

                override fun rid(): String {
                    return workbook.resourceId
                }

                override fun activeSheetId(): String? {
                    return workbook.activeSheet?.associatedName
                }

                override fun processOffline(): Boolean {
                    return false
                }

            }).dispatch()
        }
    }
}
