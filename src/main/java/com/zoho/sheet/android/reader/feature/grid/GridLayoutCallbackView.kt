/*
 * Receives the grid's callbacks as its GridDataListener and routes them to the selection, toolbar,
 * OLE and mode objects. Touch events go to every TopViewTouchListener. Edit notifications go to
 * the onEditListener entries, each filtered by its OnEditListener subtype. Scroll and zoom changes
 * become per-pane offsets for OlePresenter, so image and chart holders follow the frozen and
 * scrolling panes. initViews must run first: it registers this object on gridViewLayout and
 * installs the selection controller that later taps depend on. A tap flows through onTapUp, then
 * setTapSelectionRowColValues and selectionView, and is then stored in activeInfo and drawn on the
 * main selection box.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.listener.GridDataListener
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.GridUtils.Companion.multiplyFactor
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import javax.inject.Named

/**
 * Scoped to one reader view, so the injected presenters and modes below are shared with the other
 * views of that scope.
 */
@ReaderViewScope
class GridLayoutCallbackView @Inject constructor( viewLifecycleOwner: LifecycleOwner, private val viewModel: GridLayoutCallbackViewModel) : ZSBaseView<GridLayoutCallbackViewModel>(viewLifecycleOwner,viewModel), GridDataListener {
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var gridViewManager: GridViewManager
    @Inject @field:Named("rid") lateinit var rid:StringBuffer
    @Inject lateinit var selectionView: SelectionView
    @Inject lateinit var activity: AppCompatActivity
    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var olePresenter: OlePresenter
    @Inject lateinit var ocrMode: OcrMode
    @Inject lateinit var findMode: FindMode
    @Inject lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject lateinit var multiSelectionMode: MultiSelectionMode
    @Inject lateinit var editMode: EditMode
    @Inject lateinit var formulaEditMode: FormulaEditMode
    @Inject lateinit var dragAndDropMode: DragAndDropMode
    /**
     * When set, onTapUp resizes the tapped range to this range's rowSpan and colSpan, so a drop
     * target keeps the dragged block's size.
     */
    var dragAndDropRange: Range<SelectionProps>? = null
    @BindView(resId = R.id.gridViewLayout)
    lateinit var gridViewLayout: GridViewLayout
    var isDragDrop = false

    /**
     * onDown, onScroll and onTouchEvent call every entry in list order.
     */
    var topViewTouchListener: ArrayList<TopViewTouchListener> = arrayListOf()
    /**
     * Typed Any because entries implement different OnEditListener sub-interfaces; each callback
     * below checks for its own subtype and skips the rest.
     */
    var onEditListener:ArrayList<Any> = arrayListOf()
    /**
     * Passed to setTapSelectionRowColValues on each tap; ROW_HEADER or COLUMN_HEADER force
     * header-tap handling whatever the tap position, and the default 0 forces neither.
     */
    var dragType = 0

    val mainSelectionBox: CustomSelectionBox
        get() = gridViewLayout.getMainSelectionBox()

    val cellEditSelectionBox: CustomSelectionBox?
        get() = gridViewLayout.getCellEditSelectionBox()

    val currentSheet: Sheet?
        get() = viewModel.sheet

    /**
     * Implemented by views that sit above the grid and need the raw gestures this class receives.
     */
    interface TopViewTouchListener {
        fun onTouchEvent(event: MotionEvent)
        fun onDown(e: MotionEvent):Boolean
        fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
        fun onLongPress(e: MotionEvent):Boolean
        fun onDragStart()
        fun onLongPressDrop(selectedRange: IntArray?)
    }

    /**
     * The listener is registered before initView so callbacks raised while the grid boundaries are
     * updated already reach this object; fetchCellData is forwarded to updateGridBoundaries.
     */
    fun initViews(fetchCellData :Boolean = true) {
        gridViewLayout.setGridListener(this)
        initView(fetchCellData)
    }

    private fun initView(fetchCellData :Boolean) {
        gridViewPresenter.updateFreeze()
        var activeInfo: ActiveInfo?
        val tempRange = viewModel.activeRange
        var initialSelectionType: Int
        // With no active range yet, a selection is seeded from the stored active cell range,
        // widened by getExtendedRange, so the block below finds an activeRange.
        if (tempRange == null) {
            activeInfo = viewModel.workbook.activeSheet?.activeInfo
            val activeCellRange = activeInfo?.activeCellRange
            if (activeCellRange != null) {
                viewModel.workbook.activeSheet?.addSelection(
                    viewModel.workbook.activeSheet?.getExtendedRange(
                        activeCellRange.startRow, activeCellRange.startCol,
                        activeCellRange.endRow, activeCellRange.endCol
                    ) as Range<SelectionProps>
                )
            }
        }
        // Read again because addSelection above may have just changed it.
        activeInfo = viewModel.workbook.activeSheet?.activeInfo
        val activeRange = activeInfo?.activeRange
        if (activeRange != null) {
            val isCol =
                GridUtils.isCol(viewModel.workbook.activeSheet, activeRange, viewModel.workbook.maxPermittedRows)
            val isRow =
                GridUtils.isRow(viewModel.workbook.activeSheet, activeRange, viewModel.workbook.maxPermittedCols)
            // A range spanning all permitted rows is a column selection, and one spanning all
            // permitted columns is a row selection. Both together, for example every row and
            // column of a sheet, become SHEET_SELECT.
            initialSelectionType =
                if (isCol) ZSheetConstants.COLUMN_HEADER else if (isRow) ZSheetConstants.ROW_HEADER else ZSheetConstants.CELL_SELECT
            if (isCol && isRow) {
                initialSelectionType = ZSheetConstants.SHEET_SELECT
            }
            // The !! throws if the view model has no sheet or the sheet has no associatedName.
            val gridTouchController = RangeSelectionImpl(
                viewModel.workbook, viewModel.sheet?.associatedName!!, initialSelectionType,
                false, true
            )
            ZSLogger.LOGD("ControllerObj", "129 :  $gridTouchController")
            selectionView.selectionController = gridTouchController
            // The selection box array is rebuilt for the new controller before the main box gets
            // its selection type.
            gridViewManager.updateSelectionBoxArray()
            mainSelectionBox.setSelectionType(initialSelectionType)
        }
        // AfterInitView listeners run even when activeRange is null and receive that null.
        onEditListener.forEach {
            if (it is OnEditListener.AfterInitView)
                it.onInitView(activeRange, viewModel.activeCellRange)
        }
        viewModel.sheet?.associatedName?.let { associatedName ->
            viewModel.workbook?.setIsVisited(associatedName)
        }
        // Selection-box dragging is turned off while find, range-selector or OCR mode is active.
        if (findMode.isVisible || rangeSelectorMode.isVisible || ocrMode.isUnderOcrMode) gridViewManager.setSelectionBoxDragEnabled(
            false
        )
        gridViewManager.updateGridBoundaries(true, fetchCellData)
        viewModel.sheet?.let {
            olePresenter.initializeImageHolders(it.images, it.chartList)
        }
        // Image and chart views drop to a translucency value of 25 while a formula,
        // multi-selection or range-selector session is open, and go back to 255 otherwise.
        if(formulaEditMode.isFormulaEditMode||multiSelectionMode.isVisible||rangeSelectorMode.isVisible){
            olePresenter?.toggleVisibleViewsTranslucency(25)
        }else{
            olePresenter?.toggleVisibleViewsTranslucency(255)
        }
    }


    override fun init() { }

    /**
     * Each listener is called, but only the last one's result is returned; an empty list gives
     * false. e!! throws if the grid passes null.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        var eventHandled = false
        for (touchListener in topViewTouchListener) {
            eventHandled = touchListener.onDown(e!!)
        }
        return eventHandled
    }

    override fun onDoubleTap(): Unit = Unit

    override fun onHorizontalScrollBarTouched(action: Int) {
        onEditListener.forEach {
            if (it is OnEditListener.HorizontalScrollBarTouched)
                it.onHorizontalScrollBarTouched(action)
        }
    }

    /**
     * OnScroll edit listeners are told first, then the touch listeners; as in onDown, the last
     * listener's result wins.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        onEditListener.forEach {
            if(it is OnEditListener.OnScroll)
                it.onScroll()
        }
        var eventHandled = false
        for (touchListener in topViewTouchListener) {
            eventHandled = touchListener.onScroll(e1!!, e2!!, distanceX, distanceY)
        }
        return eventHandled
    }

    override fun onLongPress(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDragStart() {
    }

    /**
     * Viewport boundaries are refreshed before olePresenter.onScale, so OLE objects are rescaled
     * against the current bounds and sheet.zoom.
     */
    override fun onScaleStart() {
        onEditListener.forEach {
            if (it is OnEditListener.ScaleGrid)
                it.onScaleGrid()
        }
        gridViewPresenter.updateViewportBoundaries()
        currentSheet?.let { sheet->
            olePresenter.onScale(sheet,sheet.zoom)
        }
    }

    /**
     * The value of getFreezedPane selects how scroll offsets are split over panes, and each offset
     * is scaled by sheet.zoom through multiplyFactor. For 0 there is no freeze, and a single pane
     * 0 takes both offsets.
     */
    override fun onScale() {
        gridViewPresenter.updateViewportBoundaries()
        currentSheet?.let { sheet->
            sheet.viewportBoundaries.run {
                when (gridViewPresenter.getFreezedPane()) {
                    0 -> {
                        olePresenter.measureScrollRow(multiplyFactor(verticalScroll, sheet.zoom),0)
                        olePresenter.measureScrollCol(multiplyFactor(horizontalScroll, sheet.zoom), 0)
                    }

                    // Rows freeze at the top. Pane 0 scrolls by verticalFreezeScroll, and pane 1
                    // by the scroll past the frozen part. For example, verticalScroll 500 minus
                    // minVerticalScroll 120 gives 380. Both panes share the horizontal offset.
                    ZSheetConstants.ROW_FREEZED -> {
                        olePresenter.measureScrollCol(multiplyFactor(this.horizontalScroll, sheet.zoom), 0,1)
                        olePresenter.measureScrollRow(multiplyFactor(verticalFreezeScroll, sheet.zoom),0)
                        olePresenter.measureScrollRow(multiplyFactor((this.verticalScroll - gridViewPresenter.minVerticalScroll), sheet.zoom),1)
                    }

                    // This mirrors the row case on the other axis. Pane 1 uses horizontalScroll
                    // minus getMinHorizontalScroll, and both panes share the vertical offset.
                    ZSheetConstants.COLUMN_FREEZED -> {
                        olePresenter.measureScrollCol(multiplyFactor(horizontalFreezeScroll, sheet.zoom), 0)
                        olePresenter.measureScrollCol(multiplyFactor((this.horizontalScroll - gridViewPresenter.getMinHorizontalScroll()), sheet.zoom), 1)
                        olePresenter.measureScrollRow(multiplyFactor(this.verticalScroll, sheet.zoom),0,1)
                    }
                    else -> {
                        olePresenter.measureScrollRow(multiplyFactor(this.verticalFreezeScroll, sheet.zoom),0,1)
                        olePresenter.measureScrollRow(multiplyFactor((this.verticalScroll - gridViewPresenter.minVerticalScroll), sheet.zoom),2,3)
                        olePresenter.measureScrollCol(multiplyFactor((this@run.horizontalFreezeScroll), sheet.zoom), 0,2)
                        olePresenter.measureScrollCol(multiplyFactor((this@run.horizontalScroll - gridViewPresenter.getMinHorizontalScroll()), sheet.zoom), 1,3)
                    }
                }
            }
            // Calling onScaleStart afterwards refreshes the viewport again and notifies ScaleGrid
            // listeners and olePresenter.onScale.
            onScaleStart()
        }

    }
    override fun onScrollStopped(){
        olePresenter.onScrollStopped()
    }

    /**
     * The tap is resolved into a selection first; the active range it leaves in the view model is
     * then saved, drawn and pushed to the formula bar.
     */
    override fun onTapUp(x: Float, y: Float): IntArray? {

        val status = setTapSelectionRowColValues(
            x, y, false,
            dragType, gridViewPresenter.getFreezedPane(), gridViewPresenter.minVerticalScroll
        )
        val range = viewModel.activeRange
        if (range != null) {
            dragAndDropRange?.let {
                // Clamped to the sheet limit. For example, startRow 10 with rowSpan 5 and
                // maxPermittedRows 12 gives 15, which is not below 12, so endRow becomes 11.
                range.endRow = if(range.startRow+it.rowSpan < viewModel.workbook.maxPermittedRows) (range.startRow+it.rowSpan) else viewModel.workbook.maxPermittedRows -1
                range.endCol = if(range.startCol+it.colSpan < viewModel.workbook.maxPermittedCols) (range.startCol+it.colSpan) else viewModel.workbook.maxPermittedCols -1
            }
            if (range.property != null) {
                // The property must be SelectionProps with a non-null type, or the cast or !!
                // throws.
                viewModel.sheet?.activeInfo?.addSelection(range,(range.property as SelectionProps).id,(range.property as SelectionProps).type!!)
            }
            gridViewManager.updateActiveRangeSelection()
            gridViewPresenter.mainSelectionBox.updateSelectionBox(
                range.startRow, range.endRow,
                range.startCol, range.endCol
            )
        }
        gridViewManager.updateSelectionBoxPaint()
        ZSLogger.LOGD("UpdateTest", "called from sheet details : 262")
        gridViewPresenter.updateFormularBarContent()
        onEditListener.forEach {
            if (it is OnEditListener.AfterTapup)
                it.afterTapup()
        }
        // Null when no range was resolved, or while range-selector or formula-edit mode is active.
        return status
    }

    /**
     * Decides whether a tap hit a header strip or a cell and asks selectionView for the resulting
     * range. didUserTap is forwarded unchanged, and freezedPane and minVerticalScroll are not read
     * here.
     */
    private fun setTapSelectionRowColValues(xVal: Float,
                                            yVal: Float,
                                            didUserTap: Boolean,
                                            dragType: Int,
                                            freezedPane: Int?,
                                            minVerticalScroll: Float):IntArray?{
        val xBeforeScroll: Float
        val yBeforeScroll: Float
        val isRow: Boolean
        val isCol: Boolean
        // A tap left of rowLayoutWidth sets isCol, and one above colLayoutHeight sets isRow; a tap
        // in the corner where both hold goes to setTapHeaderView with both flags.
        isCol = if (xVal < gridViewPresenter.rowLayoutWidth || dragType == ZSheetConstants.ROW_HEADER) true else false
        isRow = if (yVal < gridViewPresenter.colLayoutHeight || dragType == ZSheetConstants.COLUMN_HEADER) true else false

        val mainSB = gridViewPresenter.mainSelectionBox
        ZSLogger.LOGD("Selction ", "Range $isCol $isRow")
        val range: Range<*>? = if (isRow || isCol) {
            selectionView.setTapHeaderView(mainSB, xVal, yVal, isCol, isRow, didUserTap, null)
        } else {
            // Header sizes are subtracted to get coordinates inside the cell area. For example, x
            // 150 with rowLayoutWidth 40 gives 110.
            xBeforeScroll = xVal - gridViewPresenter.rowLayoutWidth
            yBeforeScroll = yVal - gridViewPresenter.colLayoutHeight
            selectionView.onTap(
                xBeforeScroll, yBeforeScroll, ZSheetConstants.CELL_SELECT, mainSB,
                didUserTap, null
            )
        }
        if (range != null) {
           // In these modes the tap only repaints the selection boxes and no range is returned to
           // the grid.
           if(rangeSelectorMode.isVisible||formulaEditMode.isFormulaEditMode){
                gridViewManager.updateSelectionBoxPaint()
            }else
                return intArrayOf(range.startRow, range.startCol, range.endRow, range.endCol)
        }
        return null
    }

    /**
     * event!! throws on a null event even when the list is empty.
     */
    override fun onTouchEvent(event: MotionEvent?) {
        for (touchListener in topViewTouchListener)
            touchListener.onTouchEvent(event!!)
    }


    override fun onRangeSelected(startEndRowCol: IntArray) {
    }

    override fun onResize(col: Int, staOrNon: Int, actSize: Float) {
    }

    /**
     * Edit listeners run before scrolling and any open app-bar menu is closed; then only the panes
     * under the touch point get new OLE scroll offsets.
     */
    override fun scrollGrid(eveX: Float, eveY: Float) {
        onEditListener.forEach {
            if (it is OnEditListener.ScrollGrid)
                it.beforeScrollGrid()
        }
        toolbarView.dismissAppBarMenu()
        gridViewPresenter.updateViewportBoundaries()
        val freezedPane = gridViewPresenter.getFreezedPane()
        currentSheet?.let { sheet->
            val viewportBoundaries = sheet.viewportBoundaries
            when(freezedPane){
                0 ->{
                    olePresenter.measureScrollCol(multiplyFactor(viewportBoundaries.horizontalScroll, sheet.zoom), 0)
                    olePresenter.measureScrollRow(multiplyFactor(viewportBoundaries.verticalScroll, sheet.zoom),0)
                }

                // The touch point is compared with the freeze pane width and height to pick a
                // quadrant. For example, a touch right of the frozen columns and above the frozen
                // rows updates the column offset of panes 1 and 3 and the frozen row offset of
                // panes 0 and 1.
                ZSheetConstants.ROW_COLUMN_FREEZED ->{
                    if(eveX < gridViewPresenter.getFreezePaneWidth() && eveY < gridViewPresenter.getFreezePaneHeight()){
                        olePresenter.measureScrollCol(multiplyFactor(viewportBoundaries.horizontalFreezeScroll, sheet.zoom),0,2)
                        olePresenter.measureScrollRow(multiplyFactor(viewportBoundaries.verticalFreezeScroll, sheet.zoom),0,1)
                    }else if(eveX >= gridViewPresenter.getFreezePaneWidth() && eveY < gridViewPresenter.getFreezePaneHeight()){
                        olePresenter.measureScrollCol(multiplyFactor((viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll()), sheet.zoom),1,3)
                        olePresenter.measureScrollRow(multiplyFactor(viewportBoundaries.verticalFreezeScroll, sheet.zoom),0,1)
                    }else if(eveX < gridViewPresenter.getFreezePaneWidth() && eveY >= gridViewPresenter.getFreezePaneHeight()){
                        olePresenter.measureScrollCol(multiplyFactor(viewportBoundaries.horizontalFreezeScroll, sheet.zoom),0,2)
                        olePresenter.measureScrollRow(multiplyFactor((viewportBoundaries.verticalScroll - gridViewPresenter.minVerticalScroll), sheet.zoom),2,3)
                    }else if(eveX >= gridViewPresenter.getFreezePaneWidth() && eveY >= gridViewPresenter.getFreezePaneHeight()){
                        olePresenter.measureScrollCol(multiplyFactor((viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll()), sheet.zoom),1,3)
                        olePresenter.measureScrollRow(multiplyFactor((viewportBoundaries.verticalScroll - gridViewPresenter.minVerticalScroll), sheet.zoom),2,3)
                    }
                }
                // Columns move together in both panes. Only the row offset of the pane under the
                // touch changes: pane 0 above the freeze line, pane 1 below it.
                ZSheetConstants.ROW_FREEZED ->{
                    olePresenter.measureScrollCol(multiplyFactor(viewportBoundaries.horizontalScroll, sheet.zoom),0,1)
                    if(eveY < gridViewPresenter.getFreezePaneHeight()){
                        olePresenter.measureScrollRow(multiplyFactor(viewportBoundaries.verticalFreezeScroll, sheet.zoom),0)
                    }else{
                        olePresenter.measureScrollRow(multiplyFactor((viewportBoundaries.verticalScroll - gridViewPresenter.minVerticalScroll), sheet.zoom),1)
                    }
                }
                // Rows move together in both panes. Only the column offset of the pane under the
                // touch changes: pane 0 left of the freeze line, pane 1 right of it.
                ZSheetConstants.COLUMN_FREEZED ->{
                    olePresenter.measureScrollRow(multiplyFactor(viewportBoundaries.verticalScroll, sheet.zoom),0,1)
                    if(eveX < gridViewPresenter.getFreezePaneWidth()){
                        olePresenter.measureScrollCol(multiplyFactor(viewportBoundaries.horizontalFreezeScroll, sheet.zoom),0)
                    }else{
                        olePresenter.measureScrollCol(multiplyFactor((viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll()), sheet.zoom),1)
                    }
                }
            }
            // Cell data is fetched for the new viewport before the OLE views are moved.
            gridViewPresenter.getCellData()
            olePresenter.doScroll()

        }
    }

    /**
     * onScale and onScaleStart later read this zoom back from the sheet.
     */
    override fun setZoom(scale: Float) {
       currentSheet?.zoom = scale
    }

    /**
     * Range-selector and formula-edit modes take priority and re-lay out the grid. Otherwise the
     * grid scrolls to the cell-edit box when editing, or to the main selection box.
     */
    override fun onGridSizeChanged() {
        if (rangeSelectorMode.isVisible || formulaEditMode.isFormulaEditMode) {
            gridViewPresenter.updateAfterRotation()
        } else if (editMode.isVisible && cellEditSelectionBox != null) {
            gridViewPresenter.scrollToSelectionBox(cellEditSelectionBox, true)
        } else {
            gridViewPresenter.scrollToSelectionBox(gridViewPresenter.mainSelectionBox, true)
        }
        onEditListener.forEach {
            if(it is OnEditListener.GridSizeChanged)
                it.onGridSizeChanged()
        }
    }

    override fun verticalScrolled(yVal: Float, dirtyViewYVal: Float) {
        // Runs only when the smallest_width_600dp resource is false. The app bar hides when yVal
        // exceeds dirtyViewYVal, unless a rename is in progress, and shows otherwise.
        if (!activity.getResources().getBoolean(R.bool.smallest_width_600dp)) {
            if (yVal > dirtyViewYVal && !toolbarView.isDocRenaming) {
                toolbarView.hideAppBar()
            } else {
                toolbarView.showAppBar()
            }
        }
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }

    /**
     * Returns whatever gridViewPresenter.scrollSheet reports, unchanged.
     */
    fun scrollSheet(contentX: Float, contentY: Float, xScrolled: Float, yScrolled: Float): Boolean {
        return gridViewPresenter.scrollSheet(contentX, contentY, xScrolled, yScrolled)
    }

    /**
     * A long-press drop is not handled by this class.
     */
    override fun onLongPressDrop(selectedRange: IntArray) {
    }

    override fun showDragDropError() {

    }



}
