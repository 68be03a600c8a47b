/*
 * Restores and refreshes the offline reader screen's views once a document is loaded or recreated.
 * updateViews redraws the toolbar, sheet list, grid and selection, and updates the formula bar
 * later on. restoreState reapplies edit permissions, the document state and a saved copy-paste box
 * from a Bundle. Editing status comes from the workbook's isEditable, isEditEnabled and
 * isCommentable values and goes through setDocumentEditingEnabled into DocumentEditingEnabled and
 * the toolbar. Collaborators arrive by field injection, while the constructor itself only binds
 * the loading progress bar.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.os.Bundle
import android.view.View

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

/**
 * The OfflineViewScope annotation makes the injector share one instance within that scope.
 */
@OfflineViewScope
class OfflineDocumentStateHandler @Inject constructor(val activity: OfflineReaderActivity) {

    @Inject
    lateinit var workbook: Workbook

    /**
     * This view is not injected. It is bound in init, so the activity's view hierarchy must
     * already contain editor_loading_progress_bar when this handler is constructed.
     */
    lateinit var spreadsheetLoadingProgressBar: View

    @Inject
    lateinit var docLoadViewModel: OfflineLoadViewModel

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var toolbarView: OfflineToolBarView

    @Inject
    lateinit var sheetListView: OfflineSheetListView

    @Inject
    lateinit var gridViewPresenter : GridViewPresenter

    @Inject
    lateinit var cellContentView: CellContentView

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var gridViewManager : GridViewManager

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var offlineSearchView : OfflineSearchView

    @Inject
    lateinit var sheetTabGestureListener : OfflineSheetTabGestureListener

    @Inject
    lateinit var documentState: DocumentState

    /**
     * The init block runs before field injection, so it may use only the constructor's activity
     * and none of the lateinit fields.
     */
    init {
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        // Consume all touches on the loading overlay
        spreadsheetLoadingProgressBar.setOnTouchListener { v, motionEvent -> true }
    }

    /**
     * Call this only after injection, because every call here dereferences lateinit fields.
     */
    fun updateViews(){
        toolbarView.refreshAppbarMenuStatus()
        toolbarView.setAppbarClickEventListener()
        (toolbarView as ToolbarView).refreshToolbar(null, null, null, null, true, null)
        sheetListView.refreshSheetListAndPublishResult()
        gridViewPresenter.initViews()
        selectionView.initViews()
        // The grid is invalidated after the grid and selection views are initialized, so the
        // redraw uses their fresh state.
        gridViewPresenter.invalidateView()


        // Grid layout callbacks are re-initialized only when the activity reports an orientation
        // change.
        if(activity.isOrientationChange) {
            gridLayoutCallbackView.initViews()
        }
        // The formula bar update is posted with a 1500 ms delay on the grid layout, so it runs
        // after the refreshes above have been queued and processed.
        gridViewManager.gridViewLayout.postDelayed({
            ZSLogger.LOGD("ReaderDocumentStateHandler", "updateViews updateFormularBarContent 500 delay")
            cellContentView.updateFormularBarContent()
        }, 1500)

    }

    fun restoreState(savedInstanceState: Bundle) {
        ZSLogger.LOGD("DocumentStateHandler","restoreState ")
        // Edit permissions and document state are reapplied only when the workbook has editing
        // enabled.
        if (workbook.isEditEnabled) {
            documentEditingEnabled.setDocEditEnabled(workbook.isEditable == 1)
            updateDocumentEditingStatus()
            // The value 7 is set first. If the user has joined collaboration it is overwritten
            // with 2, so in that case both the state and the context menu end at 2.
            documentState.stateValue = 7
            contextMenuPresenter.updateDocumentState(7)
            if(workbook.isCollabJoined){
                documentState.stateValue = 2
                contextMenuPresenter.updateDocumentState(2)
            }
        }
        // A key that is present but holds null is treated the same as a missing key, and nothing
        // is restored.
        if (savedInstanceState.containsKey("state_key") && savedInstanceState.getString("state_key") != null) {
            val stateKey = savedInstanceState.getString("state_key")
            val remoteZuid = workbook.remoteZuid
            when (stateKey) {
                "selection_copy" -> {
                    // The copy-paste box is rebuilt only when the saved flag is true and the clip
                    // stored for the remote zuid is a RangeServerClip.
                    if (savedInstanceState.getBoolean("copy_selection_extra") && UserDataContainer.getClipObject(
                            workbook.remoteZuid
                        ) != null && UserDataContainer.getClipObject(remoteZuid) is RangeServerClip
                    ) {
                        val clip = UserDataContainer.getClipObject(remoteZuid) as RangeServerClip
                        // The last clicked menu item is set to 1 when the clip is a copy and to 0
                        // otherwise.
                        contextMenuPresenter.setLastClickedMenuItem(if (clip.isCopy) 1 else 0)
                        gridViewManager.addCopyPasteBox(clip)
                    }
                }


                "selection_ole" -> {
                    savedInstanceState.getBundle("ole_selection_extra")!!
                        .getInt("OLE_TYPE", -1)
                }

                "find_and_replace" -> {

                }

            }
        }
    }

    fun updateDocumentEditingStatus() {

            // Editing is on only when isEditable is 1 and isEditEnabled is true. For example,
            // isEditable 1 with isEditEnabled false disables editing, while commenting still
            // follows isCommentable alone.
            setDocumentEditingEnabled(
                    workbook.isEditable == 1 && workbook.isEditEnabled,
                    workbook.isCommentable == 1
            )
        ZSLogger.LOGD("DocumentStateHandler","updateDocumentEditingStatus ")
    }


    private fun setDocumentEditingEnabled(isEnable: Boolean, isCommentEnabled: Boolean) {
        ZSLogger.LOGD("DocumentStateHandler","setDocumentEditingEnabled "+isEnable)
        documentEditingEnabled.setDocEditEnabled(isEnable)
        // Hiding the view if Edit/Review only.
        if (!isEnable) {
            (toolbarView as ToolbarView).refreshToolbar(
                null,
                null,
                true,
                isCommentEnabled,
                true,
                true
            )
            // Both refreshToolbar calls receive the same arguments, because isEnable is true in
            // the else branch. The branches differ only in that this one hides the resize image.
            gridViewPresenter.hideResizeImg()
        } else {
            (toolbarView as ToolbarView).refreshToolbar(
                null,
                null,
                isEnable,
                isCommentEnabled,
                true,
                true
            )
        }
        toolbarView.refreshAppbarMenuStatus()
    }

    /**
     * Only the toolbar is asked to handle the back press. No other view here is consulted.
     */
    fun backPressed(): Boolean {

        // Returns true when the toolbar consumed the back press, false otherwise.
        if (toolbarView.onBackPress()) {
            ZSLogger.LOGD("DocumentStateHandler","backPressed 1")
            return true
        }
        return false
    }
}
