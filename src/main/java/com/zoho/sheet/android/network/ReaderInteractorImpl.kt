/*
 * Connects parsed server responses to the spreadsheet reader's UI. Views and presenters are
 * injected through setters. Once a ResponseManager is set, its observable either updates the grid
 * with response values or starts a full onComplete pass. onComplete reads the flags on a
 * ModelState and, on the UI thread, calls the matching collaborator for each flagged change in a
 * fixed order, then calls reset on the state. The workbook and the collaborators are the only
 * shared state. Most collaborators are dereferenced with !!, so each must be set before a state
 * arrives whose flags need it.
 */
package com.zoho.sheet.android.network

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.utils.ZSLogger

/**
 * The activity has two roles: it is the lifecycle owner for observing the ResponseManager, and it
 * is the target of runOnUiThread for every UI update in onComplete.
 */
class ReaderInteractorImpl(var activity: AppCompatActivity) : OnParsingCompleteListener {

    /**
     * When this is null, each onComplete pass stops before touching any view. Sheet delete and
     * hide handling also reads its active sheet name to see whether the sheet being removed is the
     * one on screen.
     */
    var workbook: Workbook? = null
    /**
     * All collaborators start as null and are set only through the setters below. onComplete uses
     * !! on most of them, so a flagged change for an unset collaborator throws inside the UI
     * runnable.
     */
    private var functionBarView: FunctionBarView? = null
    private var gridViewPresenter: GridViewPresenter? = null
    /**
     * Grid redraws and selection refreshes call this with ?. and are skipped when it is unset.
     * Freeze pane and active range updates use !! and need it to be set.
     */
    var gridViewManager: GridViewManager? = null
    private var olePresenter: OlePresenter? = null
    private var sheetListView: SheetListView? = null
    private var selectionView: SelectionView? = null
    private var contextMenuPresenter : ContextMenuPresenter? = null
    private var commentsPresenter : CommentsPresenter? = null
    private var responseManager: ResponseManager? = null
    private var noteView : NoteView? = null
    private var sparklineView : SparklineView? = null

    fun setSparklineView(sparklineView: SparklineView?) {
        this.sparklineView = sparklineView
    }

    fun setContextMenuPresenter(contextMenuPresenter: ContextMenuPresenter?) {
        this.contextMenuPresenter = contextMenuPresenter
    }

    fun setFunctionBarView(functionBarView: FunctionBarView?) {
        this.functionBarView = functionBarView
    }

    fun setGridViewPresenter(gridViewPresenter: GridViewPresenter?) {
        this.gridViewPresenter = gridViewPresenter
    }


    fun setOlePresenter(olePresenter: OlePresenter?) {
        this.olePresenter = olePresenter
    }

    fun setSheetListView(sheetListView: SheetListView?) {
        this.sheetListView = sheetListView
    }


    fun setSelectionView(selectionView: SelectionView?) {
        this.selectionView = selectionView
    }

    fun setDisplayComments(commentsPresenter:CommentsPresenter?){
        this.commentsPresenter = commentsPresenter
    }

    /**
     * The observer is bound to the activity's lifecycle, so it stops delivering when the activity
     * is destroyed. Statuses other than 0 and 3 are ignored.
     */
    fun setResponseManager(responseManager: ResponseManager){
        this.responseManager = responseManager
        responseManager.responseManagerObservable.observe(activity, Observer { responseManagerState->
            // status 3: parsing complete, status 0: grid update with response values
            if (responseManagerState.status == 3){
                ZSLogger.LOGD("EditorInteractorImpl","onChanged ON_PARSE_COMPLETE called")
                // A status 3 with no model state is dropped without any UI work.
                if (responseManagerState.modelState != null)
                    onComplete(responseManagerState.modelState!!)
            }else if (responseManagerState.status == 0){
                // Passes the response pairs and the faulty range straight to the grid. If no
                // gridViewManager is set yet, nothing happens.
                gridViewManager?.updateGridOnResponse(responseManagerState.pairValue, responseManagerState.faultyRange)
            }
        })
    }

    fun setNoteView(noteView: NoteView) {
        this.noteView = noteView
    }

    /**
     * When getSkipUIUpdate is true nothing runs, and that includes the reset at the end of the
     * runnable. The state then keeps its flags.
     */
    override fun onComplete(modelState: ModelState) {
        if(!modelState.getSkipUIUpdate()){
            // runOnUiThread runs the block at once when already on the UI thread, and otherwise
            // posts it. That allows parsing to finish on any thread.
            activity.runOnUiThread(Runnable {
                // Returning here also skips modelState.reset(), so a state that arrives before the
                // workbook is set keeps its flags.
                if (workbook == null){
                    ZSLogger.LOGD("EditorInteractorImpl", "WARNING onComplete workbook is null")
                    return@Runnable
                }

                // The context menu is refreshed on every pass that gets past the workbook check,
                // whatever the flags are.
                contextMenuPresenter!!.refreshContextMenu()
                // After a direction change, OLE objects are repositioned through the same call
                // that freeze pane changes use.
                if (modelState.getIsChangeDirection()){
                    gridViewPresenter!!.changeGridDirection()
                    olePresenter!!.onFreezePaneAction()
                }

                if (modelState.getIsChangeDirection()){
                    gridViewPresenter!!.changeGridDirection()
                }

                if (modelState.isRefreshQuickFunctions())
                    functionBarView!!.refreshQuickFunctions(false)

                // The order matters: freeze panes are updated first, then the grid boundaries are
                // recalculated from them, and only then are OLE objects repositioned against the
                // new layout.
                if (modelState.isUpdateFreezePanes) {
                    gridViewPresenter!!.updateFreeze()
                    gridViewManager!!.updateGridBoundaries(true, true)
                    olePresenter!!.onFreezePaneAction()
                }

                if (modelState.isRefreshSelectionBox())
                    gridViewManager?.refreshAllSelectionBox()

                if(modelState.isRefreshVisibilityChange())
                    gridViewPresenter?.refreshGridOnBoundaryChange()


                // The sheet switch runs before the delete and hide handling, so any active sheet
                // check below sees the sheet after the switch.
                if (modelState.isSheetSwitch)
                    sheetListView!!.switchSheet(modelState.switchSheetId, null)


                // Runs only when both the list and isSheetDeleted are present. For example, with
                // the list ["S2"] and the active sheet named "S2", onActiveSheetDeleted("S2",
                // false) runs before deleteSheet("S2"). The active sheet is therefore handled
                // while it still exists. Null names are not deleted, but they are still compared
                // with the active sheet.
                modelState.sheetDeleteList?.let { l ->
                    if(modelState.isSheetDeleted)
                        l.forEach { sheetName ->
                            if (workbook!!.activeSheet?.associatedName == sheetName)
                                sheetListView!!.onActiveSheetDeleted(sheetName, false)

                            if (sheetName != null) { sheetListView!!.deleteSheet(sheetName) }
                        }
                }

                // Same order as deletion, but onActiveSheetDeleted gets true, which marks the
                // removal as a hide rather than a delete.
                modelState.sheetHiddenList?.let { l ->
                    if(modelState.isSheetHidden)
                        l.forEach {
                            if (workbook!!.activeSheet?.associatedName == it)
                                sheetListView!!.onActiveSheetDeleted(it, true)

                            if (it != null) { sheetListView!!.hideSheet(it) }
                        }
                }

                modelState.sheetUnhiddenList?.let { l ->
                    if(modelState.isSheetUnHidden)
                        // The whole unhidden list goes to the view in one call as an array, with
                        // no null filtering.
                        sheetListView!!.unhideSheet(l.toTypedArray())
                }

                // Each entry maps a sheet to its new position. The value is converted with toInt,
                // and entries with a null key or value are skipped.
                if(modelState.isSheetPositionChanged){
                    modelState.sheetPositionMap?.entries?.iterator()?.forEach {
                        if (it.key != null && it.value != null)
                            sheetListView!!.moveSheet(it.key!!,it.value!!.toInt())
                    }
                }

                if(modelState.isSheetRenamed){
                    // Only the key is checked, so a rename entry with a null new name still
                    // reaches renameSheet.
                    modelState.sheetRenameMap?.entries?.iterator()?.forEach {
                        if (it.key != null)
                            sheetListView!!.renameSheet(it.key!!, it.value)
                    }
                }

                // Both grid redraw calls use ?., so they are skipped when no grid manager is set.
                if (modelState.isUpdateGrid) {
                    gridViewManager?.updateGridView(true, false)
                }

                if (modelState.isUpdateBoundaries) {
                    gridViewManager?.updateGridBoundaries(true, true)
                }

                if(modelState.isProtectedSheetRefresh()){
                    sheetListView!!.protectedSheetsRefresh()
                }

                if(modelState.isSheetLocked){
                    // Null ids are skipped for locking. The unlocked list below is passed element
                    // by element with no null check.
                    modelState.lockedSheetsList.forEach {
                        if (it != null) sheetListView!!.onSheetLocked(it)
                    }
                }

                if(modelState.isSheetUnlocked){
                    modelState.unlockedSheetList.forEach {
                        sheetListView!!.onSheetUnlocked(it)
                    }
                }

                // Only the key is null-checked, so a null colour value is forwarded as it is.
                if(modelState.isSheetTabColorChanged){
                    modelState.sheetTabColorMap?.entries?.iterator()?.forEach {
                        if (it.key != null)
                            sheetListView!!.onSheetTabColorChanged(it.key!!,it.value)
                    }
                }

                // The current sheet is compared with selectionBoxSheetId, but goToRng gets
                // selectionChangeSheetId. newActiveRange must be non-null once the sheet matches,
                // or !! throws.
                if (modelState.isUpdateActiveRange) {
                    val sheet = gridViewPresenter!!.getCurrentSheet()
                    if(sheet != null && sheet.associatedName == modelState.selectionBoxSheetId){
                        gridViewManager!!.goToRng(modelState.selectionChangeSheetId,
                                modelState.newActiveRange!!,
                                true, false)
                    }
                }

                // initialize image and chart holders for the current sheet
                if (modelState.isInitCharts() || modelState.isInitImages()) {
                    ZSLogger.LOGD("EditorInteractorImpl",
                            "run ${modelState.isInitImages()} ${modelState.isInitCharts()}")
                    // Holders are built only for the sheet on screen. A kind that is not flagged
                    // is passed as null. For example, with isInitImages true and isInitCharts
                    // false, the call is initializeImageHolders(images, null).
                    val currentSheet = gridViewPresenter!!.getCurrentSheet()
                    if(currentSheet != null) {
                        olePresenter!!.initializeImageHolders(if (modelState.isInitImages()) currentSheet.images else null,
                                if (modelState.isInitCharts()) currentSheet.chartList else null)
                    }
                }

                if (modelState.isContainsOleObj)
                    olePresenter!!.showOleObjectError()

                if(modelState.isUpdateProtectedRange())
                    noteView?.updateProtectedRange()

                // Runs only when extendSelSheetId is non-null. isRemoveMerge tells the selection
                // whether merges were added or removed.
                if(modelState.isExtendSelectionOnMergeCellsUpdate())
                    modelState.extendSelSheetId?.let { id ->
                        selectionView!!.extendSelectionOnMergeCellsStatusChange(id, modelState.isRemoveMerge())
                    }


                // ole object status change

                modelState.resizedCharts?.let {
                    // The third argument separates the two cases: resized charts pass true here
                    // and moved charts pass false below. Null chart entries are skipped.
                    if (modelState.isOnChartResized() && it != null) {
                        for (chartData in it) {
                            if (chartData != null) {
                                olePresenter!!.onChartResizedOrMoved(modelState.oleOperationSheetId, chartData, true, false)
                            }
                        }
                    }
                }

                modelState.movedCharts?.let {
                    if (modelState.isOnChartMoved() && it != null) {
                        for (chartData in it) {
                            if (chartData != null) {
                                olePresenter!!.onChartResizedOrMoved(modelState.oleOperationSheetId, chartData, false, false)
                            }
                        }
                    }
                }

                modelState.insertedImages?.let {
                    if (modelState.isOnImageInserted() && it != null) {
                        for (image in it)
                            if (image != null) olePresenter!!.onImageInserted(image)
                    }
                }

                // Image entries are not null-checked, unlike inserted images. The selection box is
                // toggled once after the whole batch.
                modelState.deletedImages?.let {
                    if (modelState.isOnImageDeleted() && it != null) {
                        for (image in it)
                            olePresenter!!.onImageDeleted(image)
                        olePresenter!!.toggleSelectionBoxOnOleDelete()
                    }
                }

                modelState.deletedButtons?.let {
                    if (modelState.isOnButtonDeleted() && it != null) {
                        for (button in it)
                            if (button != null) olePresenter!!.onButtonDeleted(button)
                        olePresenter!!.toggleSelectionBoxOnOleDelete()
                    }
                }


                // Moved entries need a non-null key and value and use ?. on the presenter. The
                // resize and replace loops below check only the entry itself and then apply !! to
                // its key and value.
                if (modelState.isOnImageMoved()) {
                    modelState.moveFromToMap?.entries?.iterator()?.forEach {
                        if (it != null && it.key != null && it.value != null)
                            olePresenter?.onImageMovedOrResized(it.key!!, it.value!!, false)
                    }
                }

                // The same handler as for moves, but with true to mark a resize.
                if (modelState.isOnImageResized()) {
                    modelState.resizeFromToMap?.entries?.iterator()?.forEach {
                        if (it != null)
                            olePresenter!!.onImageMovedOrResized(it.key!!, it.value!!, true)
                    }
                }

                if (modelState.isOnImageReplaced()) {
                    modelState.replaceFromToMap?.entries?.iterator()?.forEach {
                        if (it != null)
                            olePresenter!!.onImageReplaced(it.key!!, it.value!!)
                    }
                }

                modelState.modifiedButtons?.let {
                    if (modelState.isOnButtonModified() && it != null) {
                        for (button in it) {
                            if (button != null) {
                                olePresenter!!.onButtonModified(button)
                            }
                        }
                    }
                }

                modelState.modifiedCharts?.let {
                    if (modelState.isChartModified && it != null) {

                        for (chartData in it) {
                            if (chartData != null) {
                                olePresenter!!.onChartModified(modelState.oleOperationSheetId, chartData)
                            }
                        }

                    }
                }

                // The current sheet is checked for each chart, and only charts on the sheet in
                // view are inserted. Charts on other sheets are not applied here.
                modelState.insertedCharts?.let {
                    if (modelState.isOnChartInserted() && it != null) {
                        for (chartData in it) {
                            val sheet = gridViewPresenter!!.getCurrentSheet()
                            if (sheet?.associatedName == modelState.oleOperationSheetId) {
                                olePresenter!!.onChartInserted(modelState.oleOperationSheetId, chartData)
                            }
                        }
                    }
                }

                // chartEditData is iterated with no null check on the list itself. Null chart
                // entries are skipped.
                if (modelState.isOnChartEdited()) {
                    for (chartData in modelState.chartEditData) {
                        val sheet = gridViewPresenter!!.getCurrentSheet()
                        if (sheet?.associatedName == modelState.oleOperationSheetId && chartData != null) {
                            olePresenter!!.onChartEdited(modelState.oleOperationSheetId, chartData)
                        }
                    }
                }

                // While the sheet matches, the selection box is toggled once per element,
                // including elements whose chart id is null.
                modelState.deletedCharts?.let {
                    if (modelState.isOnChartDeleted() && it != null) {
                        for (chartId in it) {
                            val sheet = gridViewPresenter!!.getCurrentSheet()
                            if (sheet?.associatedName == modelState.oleOperationSheetId) {
                                if (chartId != null) {
                                    olePresenter!!.onChartDeleted(modelState.oleOperationSheetId, chartId)
                                }
                                olePresenter!!.toggleSelectionBoxOnOleDelete()
                            }
                        }
                    }
                }

                // A response is forwarded when the comments panel is shown. When the panel is
                // hidden, it is forwarded only if which equals 14.
                if(modelState.isOnCommentResponseReceived()){
                    ZSLogger.LOGD("EditorInteractorImpl", "run OnCommentResponseReceived" )
                    if(commentsPresenter!!.isShown())
                        commentsPresenter!!.onResponseReceived(modelState.which,
                            modelState.discussionDetails,
                            modelState.position)
                    else if(modelState.which == 14)
                        commentsPresenter!!.onResponseReceived(modelState.which,
                            modelState.discussionDetails,
                            modelState.position)

                }

                // For the matching sheet, the grid is fully redrawn first. Then every chart on
                // that sheet is replayed as a move, with false and false, so it lines up with the
                // new layout.
                if (modelState.isUpdateSheetView) {
                    val sheet = gridViewPresenter!!.getCurrentSheet()
                    if(sheet != null && sheet.associatedName == modelState.updateSheetViewSheetId){
                        gridViewManager?.updateGridView(true, true)
                        sheet.chartList?.let {
                            if(!it.isNullOrEmpty()) {
                                val size = it.size
                                for (i in 0 until size) {
                                    val chartData = it[i]
                                    olePresenter!!.onChartResizedOrMoved(modelState.updateSheetViewSheetId, chartData, false, false)
                                }
                            }
                        }
                    }
                }

                if (modelState.isRefreshSparkLine()) {
                    sparklineView!!.fetchForSparkline()
                }
                // Runs last, after every handler above. An exception in any earlier step skips it.
                modelState.reset()
            })
        }
    }

    /**
     * This class always returns null, whatever the xaid, so it never offers a transient undo
     * action.
     */
    override fun getTransientUndoActionObj(xaid: Long): ActionObject? {
        return null
    }
}
