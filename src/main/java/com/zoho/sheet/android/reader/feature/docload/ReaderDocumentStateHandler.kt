/*
 * Keeps the reader screen's views in step with the workbook's editing and collaboration state.
 * Injection wires up the loading overlay, the collaboration listeners and the comments button. On
 * rotation, saveStateOnRotation writes one "state_key" plus extras into the Bundle, and
 * restoreState later reads them back to rebuild the copy box. Collaboration events and
 * restoreState both go through updateDocumentEditingStatus to setDocumentEditingEnabled, which
 * refreshes the toolbar. Document trash and unshare events from the event bus become blocking
 * alerts.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.ReaderActivity
import com.zoho.sheet.android.reader.base.DocumentEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.OfflineParsingAlertDialog
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.print.PrintView
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView
import com.zoho.sheet.android.reader.feature.search.SearchView
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ReaderNetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject

/**
 * Scoped to ReaderViewScope, so every injection point within one such scope receives this same
 * instance and shares the state it configures.
 */
@ReaderViewScope
class ReaderDocumentStateHandler @Inject constructor(val activity: ReaderActivity) {

    /**
     * Supplies every flag read here: editability, comment permission, collaboration status, the
     * remote zuid used to look up the clipboard object, and the ids matched against incoming
     * document events.
     */
    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var headersEnabled: HeadersEnabled

    @Inject
    lateinit var sheetTabsEnabled: SheetTabsEnabled

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var fullscreenMode: FullscreenMode

    /**
     * restoreState writes stateValue here and passes the same number to contextMenuPresenter, so
     * the two stay equal.
     */
    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var sheetListView: SheetListView

    @Inject
    lateinit var sheetTabGestureListener: SheetTabGestureListener

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var printView: PrintView

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var docLoadViewModel: ReaderLoadViewModel

    @Inject
    lateinit var searchView: SearchView

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var advancedSearchView: AdvancedSearchView

    @Inject
    lateinit var cellContentView: CellContentView

    @Inject
    lateinit var commentsPresenter: CommentsPresenter

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var collaborationHandler: CollaborationHandler

    @Inject
    lateinit var parsingCompleteListener: OnParsingCompleteListener

    @Inject
    lateinit var collaboratorPresenceView: CollaboratorPresenceView

    @Inject
    lateinit var networkController: ReaderNetworkController

    /**
     * Assigned only in attachListener; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spreadsheetLoadingProgressBar: View

    /**
     * Dagger calls injected methods after field injection, so every lateinit field above is set
     * when this runs. The activity's layout must already be inflated for findViewById to find the
     * overlay.
     */
    @Inject
    fun attachListener() {
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        // Consume touches while the loading overlay is shown
        spreadsheetLoadingProgressBar.setOnTouchListener { _, _ ->
            true
        }


        // Each join or removal recomputes the toolbar's editing state from the workbook flags.
        collaborationHandler.eventListeners.add(object : CollaborationHandler.CollaborationHandlerEvents() {
            override fun onCollabJoined() {
                super.onCollabJoined()
                updateDocumentEditingStatus()
            }

            override fun onCollabJoinFailed() {
                super.onCollabJoinFailed()
                // When a join fails offline, the current toolbar state is left as it is.
                if (ReaderNetworkUtil.isUserOnline(activity.applicationContext)) {
                    updateDocumentEditingStatus()
                }
            }

            override fun onCollabRemoved() {
                super.onCollabRemoved()
                updateDocumentEditingStatus()
            }
        })

        // The safe call skips wiring when the app bar menu has no comments view.
        toolbarView.appbarMenuView.findViewById<View?>(R.id.comments)?.setOnClickListener {
            toolbarView.overflowMenu?.dismiss()
            workbook.discussionDetails
            // When the smallest_width_600dp resource is true, the panel is opened with show();
            // otherwise it is made visible with setVisibility(true).
            if (activity.resources.getBoolean(R.bool.smallest_width_600dp)) {
                commentsPresenter.show()
            } else {
                commentsPresenter.setVisibility(true)
            }
        }
    }


    /**
     * Refreshes the toolbar, then the sheet list, then grid and selection setup, and finally
     * invalidates the grid so it redraws with the refreshed state.
     */
    fun updateViews() {
        toolbarView.refreshAppbarMenuStatus()
        toolbarView.setAppbarClickEventListener()
        toolbarView.refreshToolbar(undoRedoRefresh = true)
        sheetListView.refreshSheetListAndPublishResult()
        gridViewPresenter.initViews()
        selectionView.initViews()
        gridViewPresenter.invalidateView()
        // Re-initialise the grid layout after an orientation change
        if (activity.isOrientationChanged()) gridLayoutCallbackView.initViews()
        // postDelayed queues the formula bar update 1500 ms later on the view's UI thread, so it
        // runs after every refresh above has returned.
        gridViewManager.gridViewLayout.postDelayed({
            ZSLogger.LOGD("ReaderDocumentStateHandler", "updateViews updateFormularBarContent 500 delay")
            cellContentView.updateFormularBarContent()
        }, 1500)
    }

    /**
     * Later checks overwrite stateKey, giving the priority fill > copy > edit_mode > ole > null.
     * For example, with an image selected and edit mode visible, the key is "edit_mode", but the
     * OLE extra bundle is still written.
     */
    fun saveStateOnRotation(outState: Bundle) {
        var stateKey: String? = null
        if (olePresenter.lastClickedObject != null) {
            val bundle = Bundle()
            // The Java type under "OLE_ID" depends on OLE_TYPE: an Int image id for 0, a String
            // chart id otherwise. A reader must pick getInt or getString to match.
            val type = olePresenter.lastClickedObject!!.type
            bundle.putInt("OLE_TYPE", type)
            // type 0 is an image, anything else a chart
            if (type == 0) {
                bundle.putInt("OLE_ID", (olePresenter.lastClickedObject as Image).sheetImageId)
            } else {
                bundle.putString("OLE_ID", (olePresenter.lastClickedObject as ChartData).chartId)
            }
            outState.putBundle("ole_selection_extra", bundle)
            stateKey = "selection_ole"
        }
        stateKey = "edit_mode".takeIf { editMode.isVisible } ?: stateKey
        // Copy state is saved only when a clipboard object exists for the remote zuid and the copy
        // action is still pending. The extra records whether the copy box was on screen.
        if (UserDataContainer.getClipObject(workbook.remoteZuid) != null && contextMenuPresenter.isCopyActionPending()) {
            val isCopyPasteBoxVisible = selectionView.copyPasteBox != null && selectionView.copyPasteBox!!.visibility == View.VISIBLE
            outState.putBoolean("copy_selection_extra", isCopyPasteBoxVisible)
            stateKey = "selection_copy"
        }
        stateKey = "selection_fill".takeIf { gridViewPresenter.mainSelectionBox.getSelectionBoxType() == "fill_series" } ?: stateKey
        outState.putString("state_key", stateKey)

        // The network timers are cleared only when the activity is not being recreated for a
        // configuration change; across a rotation they keep running.
        if(!activity.isChangingConfigurations) {
            networkController.clearTimers()
        }
    }

    /**
     * Restores the editing state before the selection state. When editing is enabled, the state
     * value ends as 2 if collaboration is joined, or 7 if not.
     */
    fun restoreState(savedInstanceState: Bundle) {
        ZSLogger.LOGD("DocumentStateHandler", "restoreState ")
        if(workbook.isEditEnabled) {
            updateDocumentEditingStatus()
            documentState.stateValue = 7
            contextMenuPresenter.updateDocumentState(7)
            if (workbook.isCollabJoined) {
                documentState.stateValue = 2
                contextMenuPresenter.updateDocumentState(2)
            }
        }

        if (savedInstanceState.containsKey("state_key") && savedInstanceState.getString("state_key") != null)
            when (savedInstanceState.getString("state_key")) {
                "find_and_replace" -> {}


                "selection_copy" -> if (savedInstanceState.getBoolean("copy_selection_extra") && UserDataContainer.getClipObject(workbook.remoteZuid) != null) {
                    val clipObject = UserDataContainer.getClipObject(workbook.remoteZuid)
                    if (clipObject is RangeServerClip) {
                        // 1 marks a copy, 0 a cut
                        contextMenuPresenter.setLastClickedMenuItem(if (clipObject.isCopy) 1 else 0)
                        gridViewManager.addCopyPasteBox(clipObject)
                    }
                }

                "selection_ole" -> {
                    val bundle = savedInstanceState.getBundle("ole_selection_extra")!!
                    bundle.getInt("OLE_TYPE", -1)

                }
            }
    }
    /**
     * Editing needs both isEditable == 1 and isEditEnabled; commenting depends only on
     * isCommentable == 1. For example, isEditable 1 with isEditEnabled false and isCommentable 1
     * disables editing but keeps commenting.
     */
    fun updateDocumentEditingStatus() {
        setDocumentEditingEnabled(workbook.isEditable == 1 && workbook.isEditEnabled, workbook.isCommentable == 1)
        ZSLogger.LOGD("DocumentStateHandler", "updateDocumentEditingStatus ")
    }

    fun setDocumentEditingEnabled(enabled: Boolean, commentEnabled: Boolean) {
        ZSLogger.LOGD("DocumentStateHandler", "setDocumentEditingEnabled $enabled")
        // With no active sheet this is false. With one, its associated name must be non-null, or
        // the !! throws.
        val isActiveSheetLocked: Boolean = workbook.activeSheet?.let { workbook.isLocked(it.getAssociatedName()!!) } ?: false
        val showFormulas: Boolean = workbook.isPublishedDoc && workbook.isShowFormulas
        // Both branches refresh the toolbar with the given flags. Only the disabled branch also
        // hides the resize image. Both end by refreshing the app bar menu status.
        if (!enabled) {
            toolbarView.refreshToolbar(isEditingEnabled = false, isCommentable = commentEnabled, undoRedoRefresh = true, refreshToolbarView = true)
            // findAndReplaceLayout must be non-null here, or the !! throws.
            if (searchView.findAndReplaceLayout!!.visibility == View.VISIBLE) {
                ZSLogger.LOGD("DocumentStateHandler", "setDocumentEditingEnabled showReplace")
            }
            gridViewPresenter.hideResizeImg()
        } else {
            toolbarView.refreshToolbar(isEditingEnabled = enabled, isCommentable = commentEnabled, undoRedoRefresh = true, refreshToolbarView = true)
        }
        toolbarView.refreshAppbarMenuStatus()

    }

    /**
     * The toolbar gets the back press first. The comments panel receives it only when the toolbar
     * did not handle it. Returns true when either consumed it.
     */
    fun backPressed(): Boolean {
        if (toolbarView.onBackPress()) {
            ZSLogger.LOGD("DocumentStateHandler", "backPressed 1")
            return true
        } else if (commentsPresenter.isShown()) {
            // Whatever the comments panel reports as consumed is returned directly.
            return commentsPresenter.dispatchBackPress(true)
        }
        return false
    }


    /**
     * Shows a modal OK-only alert with the given string resource. The positive button color is
     * chosen after show() returns.
     */
    private fun showDocumentActionAlert(msg: Int) {
        val dialog = ZSAlertDialog()
        dialog.setMessage(activity.resources.getString(msg))
        dialog.setPositiveActionLabel(R.string.ok)
        dialog.eventInstance = OfflineParsingAlertDialog()
        dialog.show(activity, "DocumentActionHandlerShowMessage")
        // On API levels above P, zs_green is used whatever the dark theme flag says; below that,
        // the flag picks between the two greens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            dialog.positiveButtonColor = ContextCompat.getColor(activity, R.color.zs_green)
        } else if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
            dialog.positiveButtonColor = ContextCompat.getColor(activity, R.color.dark_theme_green)
        } else {
            dialog.positiveButtonColor = ContextCompat.getColor(activity, R.color.zsgreen)
        }
        // With cancelable set to false, a back press or an outside tap does not dismiss the alert.
        dialog.dialog.setCancelable(false)
    }

    /**
     * Event-bus callback. An event is handled only when its collabId equals the workbook's
     * resourceId or collabId. Alerts go through runOnUiThread, so they display whichever thread
     * delivers the event.
     */
    @Receiver
    fun receiveDocumentAction(event: DocumentEvents) {
        if (workbook.resourceId.equals(event.collabId) || workbook.collabId.equals(event.collabId)) {
            val action = event.action
            if (action == DocumentEvents.Companion.COLLAB_EVENT_MSG_DOCUMENT_TRASHED) {
                activity.runOnUiThread { showDocumentActionAlert(R.string.Trash_dialog_dlgMsg) }
            } else if (action == DocumentEvents.Companion.COLLAB_EVENT_MSG_DOCUMENT_UNSHARED) {
                val collabMessage = event.collabMessage
                // The Elvis operator binds tighter than !=, so collabMessage is compared with
                // remoteZuid, or with the stored user zuid when remoteZuid is null. The alert
                // appears only when they differ.
                if (collabMessage != workbook.remoteZuid ?: UserDataContainer.getInstance().getUserZuid()) {
                    activity.runOnUiThread { showDocumentActionAlert(R.string.Share_dialog_removeShareMsg) }
                }
            }
        }
    }

}
