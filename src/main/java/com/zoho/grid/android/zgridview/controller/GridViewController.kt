/*
 * Central controller for a grid view. The constructor builds the canvas view, selection holder,
 * touch handler, scroll bars, resize helper and cell-edit selection, and attaches them to the
 * given layout. Grid and sheet metadata arrive later through initGridManager; until then most
 * lookups return fixed fallbacks such as 0, false, the plain label or the neighbouring index. Pane
 * and layout sizes are derived on each read from the canvas view's current size minus header and
 * freeze sizes. Refresh calls update the selection boxes first and then invalidate the canvas
 * view.
 */
package com.zoho.grid.android.zgridview.controller

import android.content.Context

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.controller.GridManager
import com.zoho.grid.android.zgridview.grid.resize.ResizeHelper
import com.zoho.grid.android.zgridview.grid.selection.CellEditViewSelection
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.grid.selection.SelectionBoxHolder
import com.zoho.grid.android.zgridview.listener.DrawTestListener
import com.zoho.grid.android.zgridview.listener.GridDataListener
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.ScrollBarView
import com.zoho.grid.android.zgridview.view.TouchHandler

import java.util.ArrayList
import com.zoho.grid.android.zgridview.getRowCount
import com.zoho.grid.android.zgridview.getColCount
import com.zoho.grid.android.zgridview.getViewportBoundaries
import com.zoho.grid.android.zgridview.getHorizontalTextPadding
import com.zoho.grid.android.zgridview.getVerticalTextPadding

/**
 * The init block assigns the non-null views in dependency order, so property declarations above it
 * that depend on those views must only be read after construction finishes.
 */
class GridViewController(var context: Context, val gridViewLayout: GridViewLayout) {

    @JvmName("gridViewLayoutGetter") fun getGridViewLayout() = gridViewLayout

    @JvmName("gridManagerGetter") internal fun getGridManager(): GridManager = gridManager
    /**
     * Assigned in init before anything else that receives this controller, because later
     * components are built with a reference to it.
     */
    internal var gridManager: GridManager
    @JvmName("canvasCellViewGetter") internal fun getCanvasCellView(): CanvasCellView = canvasCellView
    internal var canvasCellView: CanvasCellView
    @JvmName("topViewGetter") internal fun getTopView(): TouchHandler? = topView
    internal var topView: TouchHandler? = null
    @JvmName("sheetMetaDataSetter") internal fun setSheetMetaData(value: SheetGridMeta?) { sheetMetaData = value }
    internal var sheetMetaData: SheetGridMeta? = null
    @JvmName("selectionBoxHolderGetter") internal fun getSelectionBoxHolder(): SelectionBoxHolder = selectionBoxHolder
    internal var selectionBoxHolder: SelectionBoxHolder
    @JvmName("isDrawingSetter") fun setDrawing(value: Boolean) { isDrawing = value }
    /**
     * Only stored and reported here; setDrawing and isDrawing() are the Java-visible accessors.
     */
    var isDrawing: Boolean = false
    @JvmName("isDrawingFunction") fun isDrawing() = isDrawing
    @JvmName("gridMetaDataSetter") internal fun setGridMetaData(value: GridMetaData?) { gridMetaData = value }
    @JvmName("gridMetaDataGetter") internal fun getGridMetaData(): GridMetaData? = gridMetaData
    internal var gridMetaData: GridMetaData? = null

    // The setter only stores the value; the getter reports the header height currently applied.
    var colHeaderHeight: Float = 0.toFloat()
        get() = colHeaderHt
    @JvmName("freezeRowHtGetter") internal fun getFreezeRowHt() = freezeRowHt
    /**
     * Height of the frozen rows in pixels. Within this class only resetFreezeValues writes it.
     * Pane sizes use it only when the freeze state includes rows (see getFreezePaneHeight).
     */
    internal var freezeRowHt = 0f
    @JvmName("freezeColWtGetter") internal fun getFreezeColWt() = freezeColWt
    internal var freezeColWt = 0f
    private var skipGridSizeChange: Boolean = false
    /**
     * The getter always reads canvasCellView.zoom, so assigning this property alone writes only
     * the backing field and does not change the reported value. setZoom(value) updates both. The
     * init block's assignment runs before canvasCellView exists, which is why it must not read the
     * getter.
     */
    internal var zoom: Float = 0.toFloat()
        get() = canvasCellView.zoom
    /**
     * Header sizes cached by updateHeadersParameter. Every size that reads colHeaderHeight or
     * rowHeaderWidth sees these cached values, not the live metadata values.
     */
    private var colHeaderHt: Float = 0.toFloat()
    private var rowHeaderWt: Float = 0.toFloat()
    @JvmName("scrollBarViewGetter") internal fun getScrollBarView(): ScrollBarView? = scrollBarView
    internal var scrollBarView: ScrollBarView? = null
    @JvmName("gridDataListenerGetter") internal fun getGridDataListener(): GridDataListener? = gridDataListener
    internal var gridDataListener: GridDataListener? = null
    internal var selectionTouchListener: SelectionTouchListener? = null
    /**
     * When true, getColHeaderHeight and getRowHeaderWidth report 0 regardless of metadata.
     */
    internal var isHeadersHidden: Boolean = false
    @JvmName("isHeadersHiddenFunction") internal fun isHeadersHidden() = isHeadersHidden
    @JvmName("drawTestListenerGetter") fun getDrawTestListener(): DrawTestListener? = drawTestListener
    @JvmName("drawTestListenerSetter") fun setDrawTestListener(value: DrawTestListener?) { drawTestListener = value }
    var drawTestListener: DrawTestListener? = null
    /**
     * Stays null until initViews runs, so the resize methods check it before use.
     */
    internal var resizeHelper: ResizeHelper? = null
    @JvmName("cellEditViewSelectionGetter") internal fun getCellEditViewSelection(): CellEditViewSelection? = cellEditViewSelection
    internal var cellEditViewSelection: CellEditViewSelection? = null

    // The setter only stores the value; the getter reports the header width currently applied.
    var rowHeaderWidth: Float = 0.toFloat()
        get() = rowHeaderWt

    @JvmName("selectionBoxArrayGetter") fun getSelectionBoxArray(): ArrayList<CustomSelectionBox> = selectionBoxArray
    /**
     * Reads the holder's temporary array on every access rather than keeping its own reference.
     */
    val selectionBoxArray: ArrayList<CustomSelectionBox>
        get() = selectionBoxHolder.temporarySelectionBoxArray

    @JvmName("mainSelectionBoxGetter") fun getMainSelectionBox(): CustomSelectionBox = mainSelectionBox
    val mainSelectionBox: CustomSelectionBox
        get() = selectionBoxHolder.mainSelectionBox


    /**
     * Live value with three cases: headers hidden gives 0, no metadata gives 0, otherwise the
     * metadata's height. For example, a header of 40 reports 0 after hideHeaders(true, …).
     */
    internal fun getColHeaderHeight(): Float {
        return if (isHeadersHidden) 0f else if (gridMetaData != null) gridMetaData!!.getColHeaderHeight() else 0f
    }

    internal fun getRowHeaderWidth(): Float {
        return if (isHeadersHidden) 0f else if (gridMetaData != null) gridMetaData!!.getRowHeaderWidth() else 0f
    }


    /**
     * Density goes into the shared holder before GridManager is built. selectionBoxHolder must
     * exist before createMainSelectionBox stores the box in it. initViews runs last because
     * CellEditViewSelection receives canvasCellView and selectionBoxHolder.
     */
    init {
        zoom = ZGridConstants.DEFAULTZOOM
        GridViewHolder.getInstance().deviceDensity = context.resources.displayMetrics.density
        gridManager = GridManager(context, this)
        selectionBoxHolder = SelectionBoxHolder(context, this)
        createMainSelectionBox()
        canvasCellView = CanvasCellView(context, this)
        gridViewLayout.addView(canvasCellView)
        initViews()

    }

    internal val rowHeaderHeight: Float
        @JvmName("rowHeaderHeightValue") get() = getRowHeaderHeight()
    /**
     * Subtracts freezeRowHt whatever the freeze state is. For example, a view height of 1000, a
     * cached header height of 40 and frozen rows of 120 give 840.
     */
    internal fun getRowHeaderHeight(): Float {
        return canvasCellView.height - colHeaderHeight - freezeRowHt
    }

    internal val columnHeaderWidth: Float
        @JvmName("columnHeaderWidthValue") get() = getColumnHeaderWidth()
    /**
     * Same as the row case, but across the width: 1080 − 50 − 200 = 830.
     */
    internal fun getColumnHeaderWidth(): Float {
        return canvasCellView.width - rowHeaderWidth - freezeColWt
    }

    val colLayoutWidth: Float
        @JvmName("colLayoutWidthValue") get() = getColLayoutWidth()
    /**
     * Uses the live getRowHeaderWidth(), so it reflects hidden headers at once, unlike gridWidth,
     * which uses the cached width.
     */
    fun getColLayoutWidth(): Float {
        return canvasCellView.width - getRowHeaderWidth()
    }

    val rowLayoutHeight: Float
        @JvmName("rowLayoutHeightValue") get() = getRowLayoutHeight()
    fun getRowLayoutHeight(): Float {
        return canvasCellView.height - getColHeaderHeight()
    }

    @JvmName("gridWidthGetter") fun getGridWidth(): Float = gridWidth
    /**
     * Uses the cached rowHeaderWidth, so the result only changes after updateHeadersParameter
     * runs.
     */
    val gridWidth: Float
        get() = canvasCellView.width - rowHeaderWidth

    @JvmName("gridHeightGetter") fun getGridHeight(): Float = gridHeight
    val gridHeight: Float
        get() = canvasCellView.height - colHeaderHeight

    val paneZeroWidth: Float
        @JvmName("paneZeroWidthValue") get() = getPaneZeroWidth()
    /**
     * The frozen width is subtracted only when columns are frozen. With width 1080, header 50 and
     * frozen columns 200, the result is 830 under COLUMN_FREEZED or ROW_COLUMN_FREEZED, but 1030
     * when only rows are frozen.
     */
    fun getPaneZeroWidth(): Float {
        return (canvasCellView.width - rowHeaderWidth
                - getFreezePaneWidth())
    }

    val paneZeroHeight: Float
        @JvmName("paneZeroHeightValue") get() = getPaneZeroHeight()
    fun getPaneZeroHeight(): Float {
        return (canvasCellView.height - colHeaderHeight
                - getFreezePaneHeight())
    }


    /**
     * Writes both the backing field and the canvas view, so the zoom getter and getZoom agree
     * afterwards.
     */
    fun setZoom(value: Float) {
        zoom = value
        canvasCellView.zoom = value
    }

    fun getZoom(): Float {
        return canvasCellView.zoom
    }

    @JvmName("rowCountGetter") fun getRowCount(): Int = rowCount
    /**
     * Zero before metadata is supplied, so any loop bounded by it does nothing before
     * initialisation.
     */
    val rowCount: Int
        get() = if (gridMetaData != null) gridMetaData!!.getRowCount() else 0

    @JvmName("colCountGetter") fun getColCount(): Int = colCount
    val colCount: Int
        get() = if (gridMetaData != null) gridMetaData!!.getColCount() else 0

    fun getSheetLayoutWidth(): Int {
        return gridViewLayout.width
    }

    fun getSheetLayoutHeight(): Int {
        return gridViewLayout.height
    }

    /**
     * The box starts with no range and the type "Selection". Its bounds refresh is posted to the
     * layout's message queue, so it runs after the constructor returns and the views are attached.
     */
    private fun createMainSelectionBox() {
        val mainSelectionBox = createSelectionBox(null, "Selection")
        selectionBoxHolder.mainSelectionBox = mainSelectionBox

        gridViewLayout.post { mainSelectionBox.updateSelectionBox(mainSelectionBox.startRow, mainSelectionBox.endRow, mainSelectionBox.startCol, mainSelectionBox.endCol) }

    }

    /**
     * The touch handler is added after canvasCellView, so it comes later in the layout's child
     * order. The scroll bars are added in a posted runnable, so they appear only after the current
     * UI message completes.
     */
    private fun initViews() {
        topView = TouchHandler(context, this, gridManager)
        topView!!.tag = "topView"
        gridViewLayout.addView(topView)
        scrollBarView = ScrollBarView(context, this, gridManager)
        gridViewLayout.post {
            gridViewLayout.addView(scrollBarView?.verticalScrollBar)
            gridViewLayout.addView(scrollBarView?.horizontalScrollBar)
        }

        resizeHelper = ResizeHelper(context, this)
        cellEditViewSelection = CellEditViewSelection(context, canvasCellView, selectionBoxHolder, gridViewLayout)

    }

    /**
     * The sheet zoom is applied before the managers initialise. Both metadata fields are assigned
     * before gridManager.init, so anything it reads back through this controller already sees
     * them. Header caches are not refreshed here; call updateHeaders or hideHeaders for that.
     */
    internal fun initGridManager(gridMetaData: GridMetaData, sheetMetaData: SheetGridMeta?) {
        if (sheetMetaData != null) {
            canvasCellView.zoom = sheetMetaData.getZoom()
        }
        this.sheetMetaData = sheetMetaData
        this.gridMetaData = gridMetaData
        // Only RTL rendering from metadata resets the scroll bars here. The device RTL setting
        // still affects refreshTopView through isRtl.
        if (gridMetaData.renderRtl()) {
            resetScrollBars()
        }
        gridManager.init(gridMetaData, sheetMetaData)
        canvasCellView.gridDataController.threadInitializer.dataInit(gridMetaData, sheetMetaData)
        cellEditViewSelection?.init(gridMetaData)
        refreshTopView()

    }


    /**
     * Copies the live header sizes into the caches. This is the only method that changes
     * colHeaderHeight, rowHeaderWidth and every size derived from them.
     */
    internal fun updateHeadersParameter() {
        rowHeaderWt = getRowHeaderWidth()
        colHeaderHt = getColHeaderHeight()
    }

    /**
     * Passing refreshHeader as false updates the flag and the caches without recomputing
     * boundaries or redrawing, so a caller can batch the refresh.
     */
    internal fun hideHeaders(set : Boolean , refreshHeader : Boolean ) {
        isHeadersHidden = set
        updateHeadersParameter()
        if(refreshHeader) {
            updateGridBoundaries()
            updateGrid(true)
        }
    }

    /**
     * These geometry lookups return 0 while gridMetaData is null, so positions collapse to the
     * origin before initialisation.
     */
    internal fun getRowTop(row: Int): Float {
        if (gridMetaData != null) {
            return gridMetaData!!.getRowTop(row)
        }
        return 0f
    }

    internal fun getColumnLeft(col: Int): Float {
        if (gridMetaData != null) {
            return gridMetaData!!.getColLeft(col)
        }
        return 0f
    }

    internal fun getRowHeight(row: Int): Float {
        if (gridMetaData != null) {
            return gridMetaData!!.getRowHeight(row)
        }
        return 0f
    }

    internal fun getColumnWidth(col: Int): Float {
        if (gridMetaData != null) {
            return gridMetaData!!.getColWidth(col)
        }
        return 0f
    }

    internal fun getColHeaderPosition(scrollPos: Float): Int {
        if (gridMetaData != null) {
            return gridMetaData!!.getColHeaderPosition(scrollPos)
        }
        return 0
    }

    internal fun getRowHeaderPosition(scrollPos: Float): Int {
        if (gridMetaData != null) {
            return gridMetaData!!.getRowHeaderPosition(scrollPos)
        }
        return 0
    }

    /**
     * Without sheet metadata, data counts as available (true, or 1 below), so no fetch is awaited.
     */
    internal fun isDataAvailable(curPos: Int, curColPos: Int, bottomPos: Int, bottomColPos: Int): Boolean {
        if (sheetMetaData != null) {
            return sheetMetaData!!.isDataAvailable(curPos, curColPos, bottomPos, bottomColPos)
        }

        return true
    }

    internal fun getDataAvailability(curPos: Int, curColPos: Int, bottomPos: Int, bottomColPos: Int): Int {
        if (sheetMetaData != null) {
            return sheetMetaData!!.getDataAvailability(curPos, curColPos, bottomPos, bottomColPos)
        }
        return 1
    }

    /**
     * colRow is passed through unchanged; its meaning is defined by the holder.
     */
    internal fun getSelectedSelectionBox(x: Float, y: Float, colRow: Int?): CustomSelectionBox? {
        return selectionBoxHolder.getSelectedSelectionBox(x, y, colRow)
    }


    /**
     * Repositions every selection box, then refreshes the highlighted header paint that depends on
     * those positions.
     */
    internal fun updateAllSelectionBoxView() {
        selectionBoxHolder.updateAllSelectionBoxView()
        selectionBoxHolder.updateSelectedHeaderPaint()
    }

    internal fun setSelectionBoxType(selectionType: Int) {
        selectionBoxHolder.setSelectionType(selectionType)
    }

    /**
     * A null R1C1 creates a box without an initial range, as the main selection does.
     */
    internal fun createSelectionBox(R1C1: GRange<Any>?, type: String): CustomSelectionBox {
        return selectionBoxHolder.createSelectionBox(R1C1, type)
    }

    /**
     * The true flag marks a data change. updateGridView passes false for a redraw without data
     * changes.
     */
    internal fun updateGridOnDataChange() {
        canvasCellView.invalidateView(true)
    }

    internal fun updateGridView() {
        canvasCellView.invalidateView(false)
    }

    /**
     * Selection boxes are updated before invalidation so the redraw picks up their new positions.
     */
    internal fun updateGrid(onDataChange: Boolean) {
        updateAllSelectionBoxView()
        if (onDataChange) {
            updateGridOnDataChange()
        } else {
            updateGridView()
        }

    }

    /**
     * Recomputes the grid cells instead of just invalidating, since row and column sizes have
     * changed.
     */
    internal fun updateGridOnResize() {
        updateAllSelectionBoxView()
        canvasCellView.gridDataController.updateGridCell()
    }

    /**
     * Forwards to the data thread initialiser that set up data in initGridManager.
     */
    internal fun updateInfiniteScroll(){
        canvasCellView.gridDataController.threadInitializer.updateInfiniteScroll();
    }

    internal fun updateGridPaint() {
        canvasCellView.invalidateGrid()
    }

    /**
     * Calls the holder directly, so unlike updateAllSelectionBoxView it does not refresh the
     * selected header paint. Grid info is recomputed before the grid is invalidated.
     */
    internal fun updateGridOnZoom() {
        selectionBoxHolder.updateAllSelectionBoxView()
        canvasCellView.updateGridInfo()
        canvasCellView.invalidateGrid()
    }


    /**
     * Header paint is refreshed before the grid paint.
     */
    internal fun updateSelectionBoxPaint() {
        updateHeaderPaint()
        updateGridPaint()
    }

    internal fun updateHeaderPaint() {
        selectionBoxHolder.updateSelectedHeaderPaint()
        canvasCellView.updateHeaderPaint()
    }


    /**
     * Resets skipGridSizeChange and re-caches the header sizes.
     */
    internal fun updateHeaders() {
        skipGridSizeChange = false
        updateHeadersParameter()
    }

    internal fun getCellContent(row: Int, col: Int): CellContent? {
        if (gridMetaData != null) {
            return gridMetaData!!.getCellContent(row, col)
        } else {
            return null
        }
    }

    /**
     * Recomputes scroll boundaries first, then redraws as a data change, so the new bounds apply
     * to the redraw.
     */
    internal fun invalidate() {
        updateGridBoundaries()
        updateGrid(true)
    }

    /**
     * Falls back to the number itself. For example, label 5 gives "5" when there is no metadata or
     * the metadata returns null.
     */
    internal fun getColHeaderText(label: Int): String {
        var headerText: String? = null
        if (gridMetaData != null) {
            headerText = gridMetaData!!.getColHeaderText(label)
            if (headerText != null) {
                return headerText
            }
        }
        return "$label"
    }

    /**
     * Uses the same fallback as column headers: label 12 yields "12".
     */
    internal fun getRowHeaderText(label: Int): String {
        var headerText: String? = null
        if (gridMetaData != null) {
            headerText = gridMetaData!!.getRowHeaderText(label)
            if (headerText != null) {
                return headerText
            }
        }
        return "$label"
    }

    /**
     * Stored here and passed on, so both this controller and the manager hold the same listener.
     */
    fun setGridDataListener(listener: GridDataListener?) {
        gridDataListener = listener
        gridManager.setGridDataListener(gridDataListener)
    }

    /**
     * Stored here and passed on to the manager's touch handling.
     */
    fun setSelectionTouchListener(listener: SelectionTouchListener?) {
        selectionTouchListener = listener
        gridManager!!.setSelectionTouchListener(selectionTouchListener)
    }

    /**
     * Replays a pinch gesture: start, one scale step about the pivot, then an end posted 1000 ms
     * later. Calls made within that second each post their own end.
     */
    fun setZoom(zoom: Float, pivotX: Float, pivotY: Float) {
        gridManager.getGridGestureHandler().processOnScaleStart()
        gridManager.getGridGestureHandler().processOnScale(zoom, pivotX, pivotY)
        gridViewLayout.postDelayed({ gridManager.getGridGestureHandler().processOnScaleEnd() }, 1000)
    }

    /**
     * Clears both frozen sizes here and in the data controller, so pane widths and heights return
     * to the full grid area.
     */
    internal fun resetFreezeValues() {
        freezeRowHt = 0f
        freezeColWt = 0f
        canvasCellView.gridDataController.resetFreezeValues()
    }

    internal fun hideResizeImg() {
        if (resizeHelper != null) resizeHelper!!.hideResizeImg()
    }

    /**
     * Hides the resize handle when there is no metadata, when rows are not resizable, or while a
     * cell is being edited.
     */
    internal fun showRowHeaderResizeImg(marginLeft: Float, marginTop: Float, size: Float) {
        if (gridMetaData != null && gridMetaData!!.isRowResizeable() && !isInEditMode) {
            if (resizeHelper != null) resizeHelper!!.showRowHeaderResizeImg(marginLeft, marginTop, size)
        } else {
            hideResizeImg()
        }
    }

    /**
     * Follows the same rules as the row handle, using column resizability.
     */
    internal fun showColHeaderResizeImg(marginTop: Float, marginLeft: Float, height: Float) {
        if (gridMetaData != null && gridMetaData!!.isColResizeable() && !isInEditMode) {
            if (resizeHelper != null) resizeHelper!!.showColHeaderResizeImg(marginTop, marginLeft, height)
        } else {
            hideResizeImg()
        }
    }

    /**
     * False until metadata exists.
     */
    internal fun drawSelectionCircle(): Boolean {
        return gridMetaData != null && gridMetaData!!.drawSelectionBoxCircle()
    }

    /**
     * Forwards the zoom level to the data listener, if one is set.
     */
    internal fun setZoomListener(zoomLevel: Float) {
        gridDataListener?.setZoom(zoomLevel)
    }

    /**
     * With no sheet metadata, no range counts as merged.
     */
    internal fun isMergedCell(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        if (sheetMetaData != null) return sheetMetaData!!.isMergedCell(startRow, startCol, endRow, endCol)
        return false
    }

    /**
     * Boundaries live in the gesture handler, which also drives scrolling.
     */
    internal fun updateGridBoundaries() {
        gridManager.getGridGestureHandler().updateGridBoundaries()
    }

    /**
     * Each scroll bar call is skipped while scrollBarView is null.
     */
    internal fun showScrollBar(reset: Boolean) {
        if (scrollBarView != null) scrollBarView!!.showScrollBar(reset)
    }

    internal fun setVerticalScrollBarPos(position: Int) {
        if (scrollBarView != null) scrollBarView!!.setVerticalScrollBarYPos(position)
    }

    internal fun setHorizontalScrollBarPos(position: Int) {
        if (scrollBarView != null) scrollBarView!!.setHorizontalScrollBarXPos(position)
    }

    internal fun hideScrollBars() {
        if (scrollBarView != null) scrollBarView!!.hideScrollBars()
    }

    internal fun resetScrollBars() {
        if (scrollBarView != null) scrollBarView!!.resetScrollBars()
    }

    /**
     * Forwards the flag to the canvas view.
     */
    internal fun setValidateOnUI(value: Boolean) {
        canvasCellView.setValidateOnUi(value)

    }

    /**
     * Without sheet metadata every column counts as visible, so the next one is col + 1.
     * getPrevVisibleColumn similarly gives col − 1.
     */
    internal fun getNextVisibleColumn(col: Int): Int {
        if (sheetMetaData != null) return sheetMetaData!!.getNextVisibleColumn(col)
        return col + 1
    }

    /**
     * Nothing is hidden or filtered without sheet metadata.
     */
    internal fun isColumnHidden(col: Int): Boolean {
        if (sheetMetaData != null) return sheetMetaData!!.isColumnHidden(col)
        return false
    }

    internal fun isRowHidden(row: Int): Boolean {
        if (sheetMetaData != null) return sheetMetaData!!.isRowHidden(row)
        return false
    }


    internal fun getNextVisibleRow(row: Int): Int {
        if (sheetMetaData != null) return sheetMetaData!!.getNextVisibleRow(row)
        return row + 1
    }

    internal fun getPrevVisibleRow(row: Int): Int {
        if (sheetMetaData != null) return sheetMetaData!!.getPrevVisibleRow(row)
        return row - 1
    }

    internal fun isFilteredRow(row: Int): Boolean {
        if (sheetMetaData != null) return sheetMetaData!!.isFilteredRow(row)
        return false
    }

    /**
     * The defaults without sheet metadata are 2 horizontal and 0 vertical padding.
     */
    internal fun getHorizontalTextPadding(): Int {
        if (sheetMetaData != null) return sheetMetaData!!.getHorizontalTextPadding()
        return 2
    }

    internal fun getVerticalTextPadding(): Int {
        if (sheetMetaData != null) return sheetMetaData!!.getVerticalTextPadding()
        return 0
    }

    internal val freezePaneHeight: Float
        @JvmName("freezePaneHeightValue") get() = getFreezePaneHeight()
    /**
     * Returns freezeRowHt only under ROW_FREEZED or ROW_COLUMN_FREEZED. For example, freezeRowHt =
     * 120 with only columns frozen gives 0.
     */
    internal fun getFreezePaneHeight(): Float {
        var freezedPaneHeight = 0f
        val freezeCellInfo = gridManager.getFreezeCellsInfo()
        if (freezeCellInfo != null && (freezeCellInfo.freezedPane == ZGridConstants.ROW_FREEZED
                        || freezeCellInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED))
            freezedPaneHeight = freezeRowHt
        return freezedPaneHeight
    }

    internal val freezePaneWidth: Float
        @JvmName("freezePaneWidthValue") get() = getFreezePaneWidth()
    /**
     * The column counterpart: freezeColWt counts only under COLUMN_FREEZED or ROW_COLUMN_FREEZED.
     */
    internal fun getFreezePaneWidth(): Float {
        var freezedPanewidth = 0f
        val freezeCellInfo = gridManager.getFreezeCellsInfo()
        if (freezeCellInfo != null && (freezeCellInfo.freezedPane == ZGridConstants.COLUMN_FREEZED
                        || freezeCellInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED))
            freezedPanewidth = freezeColWt
        return freezedPanewidth
    }

    @JvmName("isInEditModeFunction") internal fun isInEditMode() = isInEditMode
    /**
     * Edit mode means the holder has a cell edit selection box, which disables the resize handles
     * above.
     */
    internal val isInEditMode: Boolean
        get() = selectionBoxHolder.cellEditSelectionBox != null

    @JvmName("maxUsedRowGetter") internal fun getMaxUsedRow(): Int = maxUsedRow
    /**
     * Zero without sheet metadata.
     */
    internal val maxUsedRow: Int
        get() = if (sheetMetaData != null) sheetMetaData!!.getMaxUsedRow() else 0

    @JvmName("maxUsedColGetter") internal fun getMaxUsedCol(): Int = maxUsedCol
    internal val maxUsedCol: Int
        get() = if (sheetMetaData != null) sheetMetaData!!.getMaxUsedCol() else 0


    /**
     * Gridlines, the lock state and freeze counts all default to off or 0 without metadata.
     */
    internal fun isGridlineVisible(): Boolean {
        return gridMetaData != null && gridMetaData!!.isGridLineVisible()
    }


    internal val isLocked: Boolean
        @JvmName("isLockedValue") get() = isLocked()
    internal fun isLocked(): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isLocked()
    }

    internal val freezeRows: Int
        @JvmName("freezeRowsValue") get() = getFreezeRows()
    internal fun getFreezeRows(): Int {
        return if (gridMetaData != null) gridMetaData!!.getFreezeRows() else 0
    }

    internal val freezeColumns: Int
        @JvmName("freezeColumnsValue") get() = getFreezeColumns()
    internal fun getFreezeColumns(): Int {
        return if (gridMetaData != null) gridMetaData!!.getFreezeColumns() else 0
    }

    /**
     * Returns an empty array when there is no sheet metadata or it returns null, so callers must
     * check the size before indexing.
     */
    internal fun getCachedViewportBoundaries(identifier: String): IntArray {
        if (sheetMetaData != null) return sheetMetaData!!.getCachedViewportBoundaries(identifier) ?: IntArray(0)
        return IntArray(0)
    }

    internal fun getPrevVisibleColumn(col: Int): Any {
        if (sheetMetaData != null) return sheetMetaData!!.getPrevVisibleColumn(col)
        return col - 1
    }

    /**
     * No filtered row counts as visible without sheet metadata.
     */
    internal fun isFilteredRowVisible(row: Int): Boolean {
        if (sheetMetaData != null) return sheetMetaData!!.isFilteredRowVisible(row)
        return false
    }

    internal fun enableLongPress(): Boolean {
        return sheetMetaData != null && sheetMetaData!!.enableLongPress()
    }

    /**
     * Clears the scrolling flag held on the TouchHandler class itself, not on one instance, then
     * stops the data threads.
     */
    internal fun shutDownNow() {
        TouchHandler.scrolling = false
        canvasCellView.gridDataController.shutDownThreads()
    }

    /**
     * The ids array, which may be null, is passed through unchanged.
     */
    fun refreshGridOnDataChange(cellUniqueIds: IntArray?) {
        canvasCellView.gridDataController.refreshGridOnDataChange(cellUniqueIds)
    }

    /**
     * Delegates to the data controller. refreshTopView separately mirrors the touch layer.
     */
    fun changeGridDirection() {
        canvasCellView.gridDataController.refreshGridDirection()
    }

    val viewWidth: Int
        @JvmName("viewWidthValue") get() = getViewWidth()
    /**
     * Both sizes are the canvas view's current size, which is 0 before layout.
     */
    fun getViewWidth(): Int {
        return canvasCellView.width
    }

    fun getViewHeight(): Int {
        return canvasCellView.height
    }


    val isRtl: Boolean
        @JvmName("isRtlValue") get() = isRtl()

    /**
     * By operator precedence this is (metadata RTL) OR device RTL, so an RTL device reports true
     * even without metadata.
     */
    fun isRtl(): Boolean {
        return gridMetaData != null && gridMetaData!!.renderRtl() || GridViewUtils.isDeviceRtl(context)
    }

    /**
     * Mirrors the touch layer horizontally for RTL, and restores it only if it is currently
     * mirrored.
     */
    fun refreshTopView() {
        if (isRtl()) {
            if (topView != null) topView!!.scaleX = -1f
        } else {
            if (topView != null && topView!!.scaleX == -1f) {
                if (topView != null) topView!!.scaleX = 1f
            }
        }
    }

    val scaleValue: Float
        @JvmName("scaleValueValue") get() = getScaleValue()
    /**
     * Ratio of the current zoom to the bitmap zoom: zoom equal to DEFAULT_BITMAP_ZOOM gives 1, and
     * twice it gives 2.
     */
    fun getScaleValue(): Float {
        return getZoom() / ZGridConstants.DEFAULT_BITMAP_ZOOM
    }


    /**
     * Returns the holder's cell selection points. getTemporarySelectionHeaderPaintInfo returns the
     * same array.
     */
    fun getCellSelectionHeaderPaintInfo(): FloatArray? {
        return selectionBoxHolder.cellSelectionPoints
    }


    /**
     * Returns the header selection points instead.
     */
    fun getSelectedHeaderPaintInfo(): FloatArray? {
        return selectionBoxHolder.headerSelectionPoints
    }

    fun getTemporarySelectionHeaderPaintInfo(): FloatArray? {
        return selectionBoxHolder.cellSelectionPoints
    }
}
