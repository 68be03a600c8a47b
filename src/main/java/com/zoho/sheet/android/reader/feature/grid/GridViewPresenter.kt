/*
 * Presents a spreadsheet grid by sitting between a GridViewLayout view and the workbook held by a
 * GridViewViewModel. It forwards scroll, paint, freeze, header and selection calls to the layout
 * and copies the viewport the layout reports into the active sheet. A scroll typically moves the
 * layout first, then updateViewportBoundaries copies the layout's boundaries into the sheet, then
 * getCellData asks the view model to fetch cells for that viewport. The fetch observer then reacts
 * to the finished FetchDataTask by hiding loading bars, refreshing grid info or updating the
 * bitmap cache range. Registered callbacks hear about scrolls and fetches, and content listeners
 * are told to refresh after repaints. init must run before any fetch result can reach the
 * observer, because it registers that observer and gives the layout its metadata.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Named
import com.zoho.sheet.android.reader.feature.result

/**
 * Activity-scoped presenter that owns no drawing itself; every visual change goes through the
 * bound GridViewLayout, and the workbook comes from the injected view model.
 */
@ActivityScope
class GridViewPresenter @Inject
constructor( owner: LifecycleOwner, var viewModel: GridViewViewModel) : ZSBaseView<GridViewViewModel>(owner, viewModel) {

    // Notified in registration order after scrolls and fetch requests; being a list, a callback
    // added twice fires twice, and removal drops only its first occurrence.
    var viewPresenterCallbacks: MutableList<GridViewPresenterCallbacks> = ArrayList(5)

    // Implemented by views that must refresh when the grid repaints; updateFormularBarContent
    // calls updateContent on each registered listener.
    interface ContentUpdateListeners {
        fun updateContent()
    }

    // Every hook has an empty body, so a subclass overrides only the events it needs.
    abstract class GridViewPresenterCallbacks {
        open fun scrollToSelectionBox(){}
        open fun scrollToSelectionBoxEnd(){}
        open fun scrollToCell(){}
        open fun fetchSparklineData(){}
    }

    // Serves as the lifecycle owner for the fetch observer and as the source for looking up the
    // progress-bar views.
    @Inject lateinit var activity: AppCompatActivity
    @BindView(resId = R.id.spreadsheetLoadingProressBar)
    lateinit var spreadsheetLoadingProgressBar: View
    @Inject lateinit var gridMetaData: GridMetaDataImpl
    @Inject lateinit var sheetMetaData: SheetMetaDataImpl
    @Inject lateinit var cellImageView: CellImageView
    // Shared by injection under the name "rid"; getResourceId reads its contents at call time, so
    // changes made by other holders show up.
    @Inject @Named("rid") lateinit var rid: StringBuffer
    @BindView(resId = R.id.gridViewLayout)
    lateinit var gridViewLayout: GridViewLayout
    @Inject lateinit var formulaEditMode: FormulaEditMode

    var contentUpdateListeners: MutableList<ContentUpdateListeners> = ArrayList()

    @BindView(resId = R.id.sheetLayout)
    lateinit var sheetLayout: ViewGroup
    @Inject lateinit var headersEnabled : HeadersEnabled

    // Subscribes to fetch results with the activity as lifecycle owner, then gives the layout both
    // metadata objects.
    override fun init() {
        viewModel.fetchDataObserver.observe(activity as LifecycleOwner, fetchdataActionObserver)
        gridViewLayout.setData(gridMetaData, sheetMetaData)
    }

    // Painting threads are stopped before the layout is given the metadata again, and cell images
    // are refreshed last.
    fun initViews(){
        clearPainting()
        gridViewLayout.setData(gridMetaData, sheetMetaData)
        cellImageView.refreshData()
    }

    fun invalidateView(){
        gridViewLayout.drawGrid()
        updateFormularBarContent()
    }

    val colLayoutHeight: Float get() {
        return gridMetaData.getColHeaderHeight()
    }

    val rowLayoutWidth: Float get() {
        return gridMetaData.getRowHeaderWidth()
    }

    // Returns 0 when no sheet is active; otherwise the helper derives the minimum from the sheet
    // and the grid metadata.
    fun getMinHorizontalScroll(): Float {
        var minHorizontalScroll = 0f
        if (viewModel.workbook.activeSheet != null) {
            val currSheet = viewModel.workbook.activeSheet
            minHorizontalScroll = GridViewHelper.getMinHorizontalScroll(currSheet!!, gridMetaData)
        }
        return minHorizontalScroll
    }

    // Same rule as the horizontal minimum: 0 without an active sheet.
    val minVerticalScroll: Float get() {
        val currSheet = viewModel.workbook.activeSheet
        return if (currSheet != null) {
            GridViewHelper.getMinVerticalScroll(currSheet, gridMetaData)
        } else 0F
    }

    fun getContentBitmap(startRow:Int, endRow:Int, startCol:Int, endCol:Int): Bitmap?{
        return gridViewLayout.getContentBitmap(startRow, endRow, startCol, endCol)
    }

    // Converts the Range into the array form the layout's cache update takes.
    fun updateBitmapCacheRange(currCacheRange: Range<*>){
        gridViewLayout.updateBitmapCacheRange(GridViewHelper.getRangeArray(currCacheRange))
    }

    fun updateFreeze(){
        gridViewLayout.updateFreeze()
    }

    // Boundaries are recomputed first, then selection boxes are redrawn and the grid repainted,
    // and only when value is true is a cell fetch requested for the new viewport.
    fun updateGridBoundaries(value : Boolean){
        ZSLogger.LOGD("GridViewPresenter", "updateGridBoundaries : $value")
        gridViewLayout.updateGridBoundaries()
        ZSLogger.LOGD("GridViewPresenter", "updateGridBoundaries before updateGridView call : $value")
        updateGridView()
        if(value) getCellData()
    }

    // Recomputes the boundaries only, with no repaint and no fetch.
    fun updateGridBoundaries(){
        gridViewLayout.updateGridBoundaries()
    }

    fun scrollSheet(e1: Float, e2: Float, dx: Float, dy: Float): Boolean {
        return gridViewLayout.scrollSheet(e1, e2, dx, dy)
    }

    fun getGridHeight() : Int{
        return gridViewLayout.getGridHeight()
    }

    fun getGridWidth(): Int{
        return gridViewLayout.getGridWidth()
    }

    fun isScrolling() : Boolean{
        return gridViewLayout.isViewScrolling()
    }

    fun clearSelectionBox(){
        gridViewLayout.clearTemporarySelectionBox()
    }

    // Unlike updateGridPaint, this also refreshes every selection box before invalidating.
    fun updateGridView(){
        gridViewLayout.updateAllSelectionBoxView()
        gridViewLayout.invalidateGridView()
        updateFormularBarContent()
    }

    fun updateGridPaint() {
        gridViewLayout.invalidateGridView()
        updateFormularBarContent()
    }

    fun updateGridInfo(){
        gridViewLayout.updateGridInfo()
    }

    fun getColumnHeaderWidth() : Int{
        return gridViewLayout.getColumnHeaderWidth()
    }

    fun getFreezePaneWidth() : Int{
        return gridViewLayout.getFreezePaneWidth()
    }

    fun getFreezePaneHeight() : Int{
        return gridViewLayout.getFreezePaneHeight()
    }

    fun getFreezedPane(): Int {
        return GridViewHelper.getFreezedPane(viewModel.workbook.activeSheet)
    }

    // A null event is dropped and never reaches the layout.
    fun topViewOnTouchEvent(event: MotionEvent?){
        if (event != null) {
            gridViewLayout.getTopViewOnTouchEvent(event)
        }
    }

    fun hideResizeImg(){
        gridViewLayout.hideResizeImg()
    }

    // The layout is torn down before the base class runs its own destroy.
    override fun onDestroy() {
        gridViewLayout.onViewDestroy()
        super.onDestroy()
    }

    // A null box skips only the scroll; the viewport is still copied into the sheet. A pending
    // orientation change is handled once and its flag cleared, a fetch follows only when
    // callUpdateGrid is true, and callbacks run last.
    fun scrollToSelectionBox(selectionBox: CustomSelectionBox?, callUpdateGrid: Boolean) {
        if(selectionBox != null) {
            gridViewLayout.scrollToSelectionBox(selectionBox, selectionBox.selectedRange)

        }
        updateViewportBoundaries()
        if(viewModel.isOrientationChange){
            updateAfterRotation()
            viewModel.isOrientationChange = false
        }
        if(callUpdateGrid) {
            getCellData()
        }
        viewPresenterCallbacks.forEach { it.scrollToSelectionBox() }
    }

    // While an orientation change is pending, the scroll is replaced by the rotation update.
    // Otherwise the scroll targets the end of the active sheet's active range, which may be absent
    // when no sheet is active.
    fun scrollToSelectionBoxEnd(selectionBox: CustomSelectionBox?, callUpdateGrid: Boolean) {
        if(!viewModel.isOrientationChange) {
            if(selectionBox != null) {
                gridViewLayout.scrollToSelectionBoxEnd(
                        selectionBox,
                        GridViewHelper.getRangeArray(
                                viewModel.workbook.activeSheet?.activeInfo?.activeRange))
            }
        }else{
            updateAfterRotation()
            viewModel.isOrientationChange = false
        }
        updateViewportBoundaries()
        if(callUpdateGrid) getCellData()
        viewPresenterCallbacks.forEach { it.scrollToSelectionBoxEnd() }
    }

    // Order matters: boundaries, then grid info, then the selection boxes and repaint that depend
    // on both.
    fun updateAfterRotation() {
        gridViewLayout.updateGridBoundaries()
        gridViewLayout.updateGridInfo()
        updateGridView()
    }

    // Cell data is fetched after every scroll here, and callbacks are notified after the fetch
    // request is issued.
    fun scrollToCell(startRow: Int, startCol: Int, callUpdateGrid: Boolean) {
        gridViewLayout.scrollToCell(startRow, startCol)
        getCellData()
        viewPresenterCallbacks.forEach { it.scrollToCell() }
    }

    fun skipGridSizeChange(flag: Boolean) {
        gridViewLayout.invalidateOnGridSizeChanged(flag)
    }

    fun resetScrollBars() {
        gridViewLayout.resetScrollBars()
    }

    // Returns whatever scroll amount the layout reports after applying delX.
    fun addHorScroll(delX: Float): Float {
        return gridViewLayout.addHorScroll(delX)
    }

    fun addVerScroll(delY: Float): Float {
        return gridViewLayout.addVerScroll(delY)
    }

    // Reads the layout's header-hidden state.
    fun setIsHeadersHidden(): Boolean {
        return gridViewLayout.isHeadersHidden()
    }

    // A fetch is requested only when the change comes from the menu option; content listeners are
    // always told.
    fun hideHeaders(isHidden: Boolean, isUsingMenuOption: Boolean) {
        gridViewLayout.hideHeaders(isHidden, isUsingMenuOption)
        if (isUsingMenuOption) {
            getCellData()
        }
        updateFormularBarContent()
    }

    fun stopScrolling() {
        gridViewLayout.stopScrolling()
    }

    fun updateVerticalScroll(verScroll: Float) {
        gridViewLayout.updateVerticalScroll(verScroll)
    }

    // Syncs from the layout first so the returned object matches the current scroll; null when no
    // sheet is active.
    fun getViewportBoundaries() : ViewportBoundaries?{
        updateViewportBoundaries()
        return viewModel.workbook.activeSheet?.viewportBoundaries
    }

    fun updateViewportBoundaries(){
        setViewportBoundaries(gridViewLayout.getViewportBoundaries())
    }

    fun addGridScrollListener(callbacks: GridViewPresenterCallbacks) {
        viewPresenterCallbacks.add(callbacks)
    }

    fun removeGridScrollListener(callbacks: GridViewPresenterCallbacks) {
        viewPresenterCallbacks.remove(callbacks)
    }

    // Does nothing without an active sheet. The cell range, freeze range and scroll offsets go
    // into the sheet's viewportBoundaries, while the pane indices go into
    // cachedViewportBoundaries.
    private fun setViewportBoundaries(viewportBoundaries: com.zoho.grid.android.zgridview.data.ViewportBoundaries) {
        viewModel.workbook.activeSheet?.also {
            // The lookup can return null when the editor loading bar is not in the layout. Only
            // while it is visible are the sheet's stored scroll offsets first pushed into the
            // layout's boundaries.
            if(activity.findViewById<FrameLayout>(R.id.editor_loading_progress_bar) != null && activity.findViewById<FrameLayout>(R.id.editor_loading_progress_bar).visibility == View.VISIBLE)
                updatePersistedPositions(it.viewportBoundaries)
            it.viewportBoundaries.startRow = viewportBoundaries.startRow
            it.viewportBoundaries.startCol = viewportBoundaries.startCol
            it.viewportBoundaries.endRow = viewportBoundaries.endRow
            it.viewportBoundaries.endCol = viewportBoundaries.endCol
            it.viewportBoundaries.freezeEndCol = viewportBoundaries.freezeendCol
            it.viewportBoundaries.freezeStartCol = viewportBoundaries.freezestartCol
            it.viewportBoundaries.freezeStartRow = viewportBoundaries.freezeStartRow
            it.viewportBoundaries.freezeEndRow = viewportBoundaries.freezeendRow
            it.viewportBoundaries.horizontalScroll = viewportBoundaries.horizontalScroll
            it.viewportBoundaries.verticalScroll = viewportBoundaries.verticalScroll
            it.viewportBoundaries.horizontalFreezeScroll = viewportBoundaries.horizontalFreezeScroll
            it.viewportBoundaries.verticalFreezeScroll = viewportBoundaries.verticalFreezeScroll
            it.cachedViewportBoundaries.startColPane = viewportBoundaries.startColPane
            it.cachedViewportBoundaries.startRowPane = viewportBoundaries.startRowPane
            it.cachedViewportBoundaries.endColPane = viewportBoundaries.endColPane
            it.cachedViewportBoundaries.endRowPane = viewportBoundaries.endRowPane
            it.cachedViewportBoundaries.freezeEndRowPane = viewportBoundaries.freezeEndRowPane
            it.cachedViewportBoundaries.freezeEndColPane = viewportBoundaries.freezeEndColPane
            it.cachedViewportBoundaries.freezeStartRowPane = viewportBoundaries.freezeStartRowPane
            it.cachedViewportBoundaries.freezeStartColPane = viewportBoundaries.freezeStartColPane
        }
    }

    // Copies only the four scroll offsets from the sheet's stored boundaries into the layout's
    // boundaries; the row and column ranges stay as the layout has them.
    private fun updatePersistedPositions(vpn: ViewportBoundaries) {
        val viewportBoundaries = gridViewLayout.getViewportBoundaries()
        viewportBoundaries.verticalScroll = vpn.verticalScroll
        viewportBoundaries.horizontalScroll = vpn.horizontalScroll
        viewportBoundaries.verticalFreezeScroll = vpn.verticalFreezeScroll
        viewportBoundaries.horizontalFreezeScroll = vpn.horizontalFreezeScroll
    }

    val mainSelectionBox: CustomSelectionBox get() {
        return gridViewLayout.getMainSelectionBox()
    }

    fun setSelectionType(isfMenu: Int) {
        gridViewLayout.setSelectionType(isfMenu)
    }

    // Called after repaints, header changes and successful fetches.
    fun updateFormularBarContent(){
        contentUpdateListeners.forEach{
            it.updateContent()
        }
    }

    fun clearPainting() {
        gridViewLayout.stopAllPaintingThreads()
    }

    // Returns a snapshot of the buffer's contents at call time.
    fun getResourceId() : String{
        return rid.toString()
    }

    fun hideScrollBars(){
        gridViewLayout.hideScrollBars()
    }

    fun showScrollBars(){
        gridViewLayout.showScrollBars()
    }

    // Repaints the neighbouring cells in the active row whose content overlays across the active cell.
    fun redrawCellOverlayCells(actCall: Range<SelectionProps>?) {
        // A null range does nothing. Both scans share lastBeforeCol and firstAfterCol, so after
        // both loops they hold values from the left scan whenever it read any non-null cell.
        actCall?.also {
            var foundOutsideRange = false
            var lastBeforeCol  = -1
            var firstAfterCol = -1
            // Scans right from the column after the active cell. Empty cells are skipped without
            // ending the scan, and the first non-null cell reporting -1 stops it.
            if(it.startCol < gridMetaData.colCount){
                for (i in it.startCol + 1 until gridMetaData.colCount) {
                    val currCell = gridMetaData.getCellContent(it.startRow,i)
                    if (currCell != null) {
                        lastBeforeCol = currCell.getCellOverLaySourceVal("${it.startRow}:$i")
                        if(lastBeforeCol == -1) break
                        gridViewLayout.updateGridArea(it.startRow, i, it.startRow, i)
                        firstAfterCol = lastBeforeCol
                        foundOutsideRange = true
                    }
                }
            }
            // Scans left down to column 0 with the same stop rule.
            if(it.startCol > 0){
                for (i in it.startCol - 1 downTo 0) {
                    val currCell = gridMetaData.getCellContent(it.startRow,i)
                    if (currCell != null) {
                        lastBeforeCol = currCell.getCellOverLaySourceVal("${it.startRow}:$i")
                        if(lastBeforeCol == -1) break
                        gridViewLayout.updateGridArea(it.startRow, i, it.startRow, i)
                        firstAfterCol = lastBeforeCol
                        foundOutsideRange = true
                    }
                }
            }
            // Example: active cell at row 3, column 2, where (3,3) reports 2, (3,4) is empty and
            // (3,5) reports -1. (3,3) is repainted, the scan stops at 5 with firstAfterCol 2 and
            // lastBeforeCol -1, so column 2 is repainted here.
            if(foundOutsideRange) {
                if(firstAfterCol != -1){
                    gridViewLayout.updateGridArea(it.startRow, firstAfterCol, it.startRow, firstAfterCol)
                }
                if(lastBeforeCol != it.startCol){
                    gridViewLayout.updateGridArea(it.startRow, it.startCol, it.startRow, it.startCol)
                }
            }
        }
    }

    // Returns true for a hidden sheet and false when the sheet is not found. rng.orderedRange must
    // be non-null or the call throws.
    fun checkForHidden(sheetId: String?, rng: Range<*>): Boolean {
        val currAct = viewModel.workbook.getSheet(sheetId)
        if (currAct?.isHidden() == true) return true
        currAct?.also {
            val selectionSpan = rng.orderedRange
            // A single-row range on a hidden row, or a single-column range on a hidden column,
            // counts as hidden; a single visible cell falls through to false.
            if ((selectionSpan!!.rowSpan === 0 && it.isRowHidden(selectionSpan.startRow)) || ((selectionSpan.colSpan === 0) && it.isColumnHidden(selectionSpan.startCol))) {
                return true
            } else if ((selectionSpan.rowSpan > 0) || (selectionSpan.colSpan > 0)) {
                // The flag records whether any row in the span is visible. The range counts as
                // shown only if such a row exists and at least one of its columns is visible.
                // Example: rows 2..4 all hidden with columns 5..6 visible returns true.
                var isColVisible = false
                for (i in selectionSpan.startRow .. selectionSpan.endRow) {
                    if(!it.isRowHidden(i)){
                        isColVisible = true
                    }
                }
                for (i in selectionSpan.startCol .. selectionSpan.endCol) {
                    if(!it.isColumnHidden(i) && isColVisible) return false
                }
                return true
            }
        }
        return false
    }

    // Jumps one viewport height past the end. Example: rows 10..30 give 30 + 20 + 1 = 51, capped
    // at maxPermittedRows - 1; with no active sheet every value is 0, so the target is row 1.
    fun scrollPageDown(){
        val startRow = viewModel.workbook.activeSheet?.viewportBoundaries?.startRow ?: 0
        val endRow = viewModel.workbook.activeSheet?.viewportBoundaries?.endRow ?: 0
        var row = endRow + (endRow - startRow) + 1
        if(row > viewModel.workbook.maxPermittedRows - 1) row = viewModel.workbook.maxPermittedRows - 1
        val startCol = viewModel.workbook.activeSheet?.viewportBoundaries?.startCol ?: 0
        scrollToCell(row, startCol,false)
    }

    // Moves back one viewport height, floored at row 0. Example: rows 50..70 give 50 - 20 = 30.
    fun scrollPageUp(){
        val startRow = viewModel.workbook.activeSheet?.viewportBoundaries?.startRow ?: 0
        val startCol = viewModel.workbook.activeSheet?.viewportBoundaries?.startCol ?: 0
        val endRow = viewModel.workbook.activeSheet?.viewportBoundaries?.endRow ?: 0
        var row = startRow - (endRow - startRow)
        if(row < 0) row = 0
        scrollToCell(row, startCol,false)
    }

    fun getGridMetaData(): GridMetaData {
        return gridMetaData
    }

    // The shared counter is incremented before the request so this fetch carries the new number.
    // Content extraction is passed as the string "false" during formula editing and "true"
    // otherwise.
    fun getCellData() {
        FetchDataUtil.fetchDataCounter++
        val extractContent = if(formulaEditMode.isFormulaEditMode) "false" else "true"
        // No fetch is requested without an active sheet, but sparkline callbacks are still
        // notified below.
        getViewportBoundaries()?.also {
            viewModel.fetchDataAction(extractContent, FetchDataUtil.fetchDataCounter, it)
        }
        viewPresenterCallbacks.forEach { it.fetchSparklineData() }
    }

    // Registered in init; reacts to each FetchDataTask the view model publishes, and a null task
    // is ignored.
    private val fetchdataActionObserver = Observer<FetchDataTask> {
        it?.also {
            // Only taskStatus 1 is handled. Within HTTP_OK, a fetch with a non-empty response
            // completes loading. A null response only hides a visible editor loading bar, and an
            // empty non-null response does nothing. A prefetch otherwise only updates the bitmap
            // cache range. Code -2 is logged only.
            when (it.taskStatus) {
                1 -> {
                    when (it.result.requestCode) {
                        HttpURLConnection.HTTP_OK -> {
                            // The parser marks the sheet whose cells came in (a fetch's or a
                            // prefetch's); the formula bar then shows that sheet's active cell.
                            val modelState = ModelState.getInstance()
                            if (modelState.isDummyFormulaBarUpdateRequired && modelState.formulabarUpdationSheetId == getCurrentSheet()?.associatedName)
                                updateFormularBarContent()
                            if(it.result.isFetch) {
                                if (it.result.response != null && it.result.response!!.isNotEmpty()) {
                                    onCompleteAction()
                                } else if (it.result.response == null && this.activity.findViewById<FrameLayout>(R.id.editor_loading_progress_bar)?.visibility == View.VISIBLE)
                                    this.activity.findViewById<FrameLayout>(R.id.editor_loading_progress_bar).visibility = View.GONE
                            } else if(it.result.isPrefetch){
                                val currCacheRange = it.result.boundaryRange
                                if (currCacheRange != null) {
                                    updateBitmapCacheRange(currCacheRange)
                                }
                            }
                        }
                        -2 -> ZSLogger.LOGD("GridViewPresenter", "exception on fetch data ")
                    }

                }
            }
        }
    }

    // Both view changes go through runOnUiThread. The scrolling check runs on the calling thread
    // at call time, so grid info is not refreshed while the layout is scrolling.
    fun onCompleteAction() {
        activity.runOnUiThread {
            if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE)
                spreadsheetLoadingProgressBar.visibility = View.GONE
        }
        if (!isScrolling()) {
            activity.runOnUiThread {
               updateGridInfo()
            }
        }
        ZSLogger.LOGD("tag"," updateGrid Fetchdata >> updateData after onData ")

    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {

    }

    fun getCurrentSheet(): Sheet? {
        return viewModel.workbook.activeSheet
    }

    fun getWorkBook() : Workbook{
        return viewModel.workbook
    }

    fun updateGridArea(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int) {
        gridViewLayout.updateGridArea(startRow,startColumn,endRow,endColumn)
    }

    // Grid width minus row header width, truncated to Int. Example: 1080 - 48.5 = 1031.5 gives
    // 1031.
    fun getGridAreaWd(): Int {
        return (gridViewLayout.getGridWidth() - gridViewLayout.getRowHeaderWidth()).toInt()
    }

    fun changeGridDirection() {
        gridViewLayout.changeGridDirection()
    }

    fun getRowHeaderWidth() : Float{
        return gridViewLayout.getRowHeaderWidth()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Any non-null saved state is treated as an orientation change; the next
        // scrollToSelectionBox or scrollToSelectionBoxEnd consumes and clears the flag.
        viewModel.isOrientationChange = savedInstanceState != null
    }

    override fun onNetworkDisconnected(){
        super.onNetworkDisconnected()
        // The resize image is hidden only when the workbook is not in offline mode.
        if(!getWorkBook().isOffline) hideResizeImg()
    }

    fun refreshGridOnBoundaryChange() {
        gridViewLayout.refreshGridOnBoundaryChange()
    }
}
