/*
 * Positions the visible window of a row-and-column grid: it restores saved viewport bounds, keeps
 * freeze-pane info and the gesture handlers in step, and scrolls the main and frozen panes so that
 * a selection box, the far edge of a selection box, or a given cell comes into view. init must run
 * first, because it sets the lateinit metadata and hands one shared ViewportBoundaries and
 * FreezeCellsInfo to both gesture handlers. For a selection scroll, reusable input objects give a
 * use case sizes and scroll offsets passed through the controller's zoom. The use case's output is
 * added to the current scroll: the grid gesture handler applies it to the main pane, and local
 * clamping helpers apply it to the frozen panes. Each scroll ends with a redraw request to the
 * controller.
 */
package com.zoho.grid.android.zgridview.grid.controller

import android.content.Context

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.controller.usecase.ScrollToColEndUseCase
import com.zoho.grid.android.zgridview.grid.controller.usecase.ScrollToColUseCase
import com.zoho.grid.android.zgridview.grid.controller.usecase.ScrollToRowEndUseCase
import com.zoho.grid.android.zgridview.grid.controller.usecase.ScrollToRowUseCase
import com.zoho.grid.android.zgridview.grid.gesture.GridGestureHandler
import com.zoho.grid.android.zgridview.grid.gesture.SelectionBoxGestureHandler
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.listener.GridDataListener
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.getViewportBoundaries
import com.zoho.grid.android.zgridview.getHorizontalTextPadding
import com.zoho.grid.android.zgridview.getVerticalTextPadding

/**
 * Holds the context and controller for its whole life; both gesture handlers are built from the
 * controller at construction, but they get no boundaries or freeze info until init runs.
 */
class GridManager(
    private val context: Context,
    private val gridViewController: GridViewController
) {
    /**
     * Set only by init; the column-width lookups in the column inputs and every freeze scroll read
     * it, so calling them before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var gridMetaData: GridMetaData
    internal var sheetGridMeta: SheetGridMeta? = null
    /**
     * init replaces this default instance and passes the new one to both gesture handlers, so the
     * handlers and this class work on one shared object; the scroll inputs read this property on
     * every access and so always see the current instance.
     */
    internal var viewportBoundaries: ViewportBoundaries = ViewportBoundaries()
    internal var selectionBoxGestureHandler: SelectionBoxGestureHandler =
        SelectionBoxGestureHandler(gridViewController)
    /**
     * The JvmName keeps this function from clashing on the JVM with the getter generated for the
     * property below, which already has the name getGridGestureHandler.
     */
    @JvmName("gridGestureHandlerGetter") internal fun getGridGestureHandler(): GridGestureHandler = gridGestureHandler
    internal var gridGestureHandler: GridGestureHandler =
        GridGestureHandler(context, gridViewController)
    private var canvasCellView: CanvasCellView? = null
    /**
     * Renamed for the JVM for the same reason: the property below generates its own
     * getFreezeCellsInfo getter.
     */
    @JvmName("freezeCellsInfoGetter") internal fun getFreezeCellsInfo(): FreezeCellsInfo? = freezeCellsInfo
    /**
     * Stays null until init; every freeze branch below checks it, and a null value means no frozen
     * pane is scrolled.
     */
    internal var freezeCellsInfo: FreezeCellsInfo? = null
    private val scrollToRowUseCase = ScrollToRowUseCase()
    private val scrollToColUseCase = ScrollToColUseCase()
    /**
     * A single reusable input for the row use case: scrollToSelectionBox overwrites its range,
     * main-box flag, selection type and row top before each call, and its getters read live zoom,
     * scroll and freeze state at the moment the use case asks for them.
     */
    private val scrollToRowInput = object : ScrollToRowUseCase.ScrollToRowInput() {
        override var range: GRange<Any>? = null
        override var isMainCsb: Boolean = false
        override var getSelectionType: Int = -1
        // Stored already passed through multiplyFactor with the zoom, the same as the row heights
        // and scrolls below, so the use case gets all of its inputs in one consistent unit.
        override var getSelectionRowTop: Float = 0f

        // Returned as the controller holds it, without the zoom step that the row heights and
        // scroll offsets go through.
        override fun freezePaneHeight(): Float {
            return gridViewController.freezePaneHeight
        }

        override fun getRowHeight(row: Int): Float {
            return GridViewUtils.multiplyFactor(
                gridViewController.getRowHeight(row),
                gridViewController.zoom
            )
        }

        override val freezedRows: Int?
            get() {
                return freezeCellsInfo?.freezedRows
            }

        override val verticalScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll,
                    gridViewController.zoom)
            }

        override val verticalFreezeScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll,
                    gridViewController.zoom)
            }

        override fun paneZeroHeight(): Float {
            return gridViewController.paneZeroHeight
        }

        // Lets the use case turn its results back through the zoom, in the same form as the stored
        // scroll offsets, because the caller adds its output directly to viewportBoundaries.
        override fun divideFactor(scrollValue: Float): Float {
            return GridViewUtils.divideFactor(scrollValue,
                gridViewController.zoom)
        }

    }
    /**
     * The column counterpart of scrollToRowInput, reused and refilled in the same way on each
     * call. Its widths come from gridMetaData, not from the controller, which ties it to init
     * having run.
     */
    private val scrollToColInput = object : ScrollToColUseCase.ScrollToColInput() {
        override var range: GRange<Any>? = null
        override var isMainCsb: Boolean = false
        override var getSelectionType: Int = -1
        override var getSelectionColLeft: Float = 0f

        override val freezePaneWidth: Float
            get() {
                return gridViewController.freezePaneWidth
            }

        override fun getColWidth(col: Int): Float {
            return GridViewUtils.multiplyFactor(gridMetaData.getColWidth(col),
                gridViewController.zoom)
        }

        override val freezedColumns: Int?
            get() {
                return freezeCellsInfo?.freezedColumns
            }

        override val horScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.zoom)
            }

        override fun horizontalFreezeScroll(): Float {
            return GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.zoom)
        }

        override fun paneZeroWidth(): Float {
            return gridViewController.paneZeroWidth
        }

        override fun divideFactor(scrollValue: Float): Float {
            return GridViewUtils.divideFactor(scrollValue,
                gridViewController.zoom)
        }
    }
    private val scrollToRowEndUseCase = ScrollToRowEndUseCase()
    private val scrollToColEndUseCase = ScrollToColEndUseCase()
    /**
     * Input for scrolling to the bottom edge of a selection: the same as the row input, but it
     * carries the selection's bottom instead of its top.
     */
    private val scrollToRowEndInput = object : ScrollToRowEndUseCase.ScrollToRowEndInput() {
        override var range: GRange<Any>? = null
        override var isMainCsb: Boolean = false
        override var getSelectionType: Int = -1
        override var getSelectionRowBottom: Float = 0f

        override fun freezePaneHeight(): Float {
            return gridViewController.freezePaneHeight
        }

        override fun getRowHeight(row: Int): Float {
            return GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row),
                gridViewController.zoom)
        }

        override val freezedRows: Int?
            get() {
                return freezeCellsInfo?.freezedRows
            }

        override val verticalScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.zoom)
            }

        override val verticalFreezeScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.zoom)
            }

        override fun paneZeroHeight(): Float {
            return gridViewController.paneZeroHeight
        }

        override fun divideFactor(scrollValue: Float): Float {
            return GridViewUtils.divideFactor(scrollValue,
                gridViewController.zoom)
        }
    }
    /**
     * Input for scrolling to the right edge of a selection; it carries the selection's right edge
     * and is refilled on each scrollToSelectionBoxEnd call.
     */
    private val scrollToColEndUseCaseInput = object : ScrollToColEndUseCase.ScrollToColEndInput() {
        override var range: GRange<Any>? = null
        override var isMainCsb: Boolean = false
        override var getSelectionType: Int = -1
        override var getSelectionColRight: Float = 0f

        override val freezePaneWidth: Float
            get() {
                return gridViewController.freezePaneWidth
            }

        override fun getColWidth(col: Int): Float {
            return GridViewUtils.multiplyFactor(gridMetaData.getColWidth(col),
                gridViewController.zoom)
        }

        override val freezedColumns: Int?
            get() {
                return freezeCellsInfo?.freezedColumns
            }

        override val horScroll: Float
            get() {
                return GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.zoom)
            }

        override fun horizontalFreezeScroll(): Float {
            return GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.zoom)
        }

        override fun paneZeroWidth(): Float {
            return gridViewController.paneZeroWidth
        }

        override fun divideFactor(scrollValue: Float): Float {
            return GridViewUtils.divideFactor(scrollValue,
                gridViewController.zoom)
        }
    }
    /**
     * Kept here only so that onGridSizeChanged can notify it; the same listener is also handed to
     * the grid gesture handler.
     */
    private var gridDataListener: GridDataListener? = null

    fun getContext(): Context {
        return context
    }

    fun getGridViewController(): GridViewController {
        return gridViewController
    }

    /**
     * Order matters here. Saved boundaries are copied into the new instance before the handlers
     * receive it, and freeze info is built and initialised before it is shared. Boundary scroll
     * values are then computed from both of these, and only after that are the headers updated.
     */
    internal fun init(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
        // A fresh instance, so that state from an earlier sheet does not leak through when the
        // saved array is missing or has the wrong length.
        this.viewportBoundaries = ViewportBoundaries()
        updateViewPortBoundaries()
        canvasCellView = gridViewController.getCanvasCellView()
        freezeCellsInfo = FreezeCellsInfo(gridViewController)
        // init is called on the new object right away, so the handlers never see freeze info that
        // has not been set up.
        freezeCellsInfo!!.init()
        gridGestureHandler.init(viewportBoundaries, freezeCellsInfo)
        selectionBoxGestureHandler.init(viewportBoundaries, freezeCellsInfo)
        gridGestureHandler.updateBoundaryScrollValues()
        gridViewController.updateHeaders()
    }

    // Restores the saved viewport state only when all 20 values are present
    private fun updateViewPortBoundaries() {
        if (sheetGridMeta != null) {
            val viewportBoundaries = sheetGridMeta!!.getViewportBoundaries()
            // The layout is fixed by position. Indices 0–7 hold the start and end rows and
            // columns, first for the main area and then for the frozen area. Indices 8–11 hold the
            // horizontal, vertical and two freeze scroll offsets, kept as floats. Indices 12–19
            // hold the pane start and end bounds. Any other length leaves the defaults in place.
            if (viewportBoundaries.size == 20) {
                // Row and column indices are stored as floats in the saved array, so toInt drops
                // any fraction; 12.0 becomes row 12.
                this.viewportBoundaries.startRow = viewportBoundaries[0].toInt()
                this.viewportBoundaries.startCol = viewportBoundaries[1].toInt()
                this.viewportBoundaries.endRow = viewportBoundaries[2].toInt()
                this.viewportBoundaries.endCol = viewportBoundaries[3].toInt()
                this.viewportBoundaries.freezeStartRow = viewportBoundaries[4].toInt()
                this.viewportBoundaries.freezestartCol = viewportBoundaries[5].toInt()
                this.viewportBoundaries.freezeendRow = viewportBoundaries[6].toInt()
                this.viewportBoundaries.freezeendCol = viewportBoundaries[7].toInt()
                this.viewportBoundaries.horizontalScroll = viewportBoundaries[8]
                this.viewportBoundaries.verticalScroll = viewportBoundaries[9]
                this.viewportBoundaries.horizontalFreezeScroll = viewportBoundaries[10]
                this.viewportBoundaries.verticalFreezeScroll = viewportBoundaries[11]
                this.viewportBoundaries.startRowPane = viewportBoundaries[12].toInt()
                this.viewportBoundaries.startColPane = viewportBoundaries[13].toInt()
                this.viewportBoundaries.endRowPane = viewportBoundaries[14].toInt()
                this.viewportBoundaries.endColPane = viewportBoundaries[15].toInt()
                this.viewportBoundaries.freezeStartRowPane = viewportBoundaries[16].toInt()
                this.viewportBoundaries.freezeStartColPane = viewportBoundaries[17].toInt()
                this.viewportBoundaries.freezeEndRowPane = viewportBoundaries[18].toInt()
                this.viewportBoundaries.freezeEndColPane = viewportBoundaries[19].toInt()
            }
        }
    }

    /**
     * Re-reads the freeze setup and then recomputes the limits of the gesture handler. Callers use
     * it when the frozen rows or columns may have changed. It does nothing to freeze info if init
     * has not run, but the handler limits are still refreshed.
     */
    internal fun checkForFreeze() {
        (if (freezeCellsInfo != null) freezeCellsInfo!!.init() else null)
        gridGestureHandler.updateBoundaryScrollValues()
    }

    /**
     * Does nothing while the controller's pane-zero height is 0 or less. Once the pane has a
     * height, a change of height alone still resets the scroll bars and notifies the listener.
     */
    internal fun onGridSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (gridViewController.paneZeroHeight > 0) {
            // The frozen list view is rebuilt only when the width changes. For example, going from
            // 1080x600 to 1080x900 skips it, while 1080x600 to 720x600 runs it.
            if (oldw != w) {
                (if (freezeCellsInfo != null) freezeCellsInfo!!.setFreezedListView() else null)
            }
            gridViewController.resetScrollBars()
            if (gridDataListener != null) {
                gridDataListener!!.onGridSizeChanged()
            }
        }
    }

    /**
     * Brings a selection box into view along both axes. A null box does nothing. A null or empty
     * rangeArray passes a null range to the use cases.
     */
    fun scrollToSelectionBox(csb: CustomSelectionBox?, rangeArray: IntArray?) {
        if (csb != null) {
            val range =
                if (null == rangeArray || rangeArray.isEmpty()) null else GridViewUtils.getGRange(
                    rangeArray
                )
            scrollToRowInput.setRange(range)
            // Tells the use case whether this box is the controller's main selection box.
            scrollToRowInput.setMainCsb(csb == gridViewController.mainSelectionBox)
            scrollToRowInput.setGetSelectionType(csb.getSelectionType())
            scrollToRowInput.setGetSelectionRowTop(GridViewUtils.multiplyFactor(csb.getSelectionRowTop(),
                gridViewController.zoom))
            val scrollToRowOutput = scrollToRowUseCase.scrollToRowSelectionBox(scrollToRowInput)
            // toScrollVer is a change, not a position: it is added to the current vertical scroll.
            // If the scroll is 400 and the output is 120, the handler is asked to scroll to 520.
            gridGestureHandler.scrollRow(scrollToRowOutput.toScrollVer + viewportBoundaries.verticalScroll)
            // Taken together, the nested branches scroll the frozen rows only when the pane is
            // ROW_FREEZED or ROW_COLUMN_FREEZED; in every other case, including missing freeze
            // info, the frozen rows stay put.
            if (freezeCellsInfo == null || freezeCellsInfo!!.freezedPane != ZGridConstants.ROW_FREEZED) {

                if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    scrollFreezeRow(scrollToRowOutput.toScrollVerFreeze + viewportBoundaries.verticalFreezeScroll)
                }
            } else {
                scrollFreezeRow(scrollToRowOutput.toScrollVerFreeze + viewportBoundaries.verticalFreezeScroll)
            }
            scrollToColInput.setRange(range)
            scrollToColInput.setMainCsb(csb === gridViewController.mainSelectionBox)
            scrollToColInput.setGetSelectionType(csb.getSelectionType())
            scrollToColInput.setGetSelectionColLeft(GridViewUtils.multiplyFactor(csb.getSelectionColLeft(),
                gridViewController.zoom))
            val scrollToColOutput = scrollToColUseCase.scrollToColSelectionBox(scrollToColInput)
            gridGestureHandler.scrollCol(scrollToColOutput.toScrollHor + viewportBoundaries.horizontalScroll)
            // Both branches do the same thing, so the frozen columns scroll when the pane is
            // COLUMN_FREEZED or ROW_COLUMN_FREEZED.
            if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                scrollFreezeCol(scrollToColOutput.toScrollHorFreeze + viewportBoundaries.horizontalFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                scrollFreezeCol(scrollToColOutput.toScrollHorFreeze + viewportBoundaries.horizontalFreezeScroll)
            }
            // Boundaries are recomputed only after both axes have moved, so the redraw that
            // follows uses the final row and column ranges.
            gridGestureHandler.updateGridBoundaries()
            gridViewController.updateGrid(false)
        }
    }


    /**
     * Works like scrollToSelectionBox, but feeds each end use case the selection's bottom and
     * right edges, which brings the far corner of the box into view rather than its top-left.
     */
    fun scrollToSelectionBoxEnd(csb: CustomSelectionBox?, rangeArray: IntArray?) {
        if (csb != null) {
            val range =
                if (null == rangeArray || rangeArray.isEmpty()) null else GridViewUtils.getGRange(
                    rangeArray
                )
            scrollToRowEndInput.setRange(range)
            scrollToRowEndInput.setMainCsb(csb == gridViewController.mainSelectionBox)
            scrollToRowEndInput.setGetSelectionType(csb.getSelectionType())
            scrollToRowEndInput.setGetSelectionRowBottom(GridViewUtils.multiplyFactor(
                csb.getSelectionRowBottom(),
                gridViewController.zoom
            ))
            // Only the input and the use case differ from the top-edge path; the output is still
            // added to the current vertical scroll.
            val scrollToRowEndOutput = scrollToRowEndUseCase.scrollToRowEnd(scrollToRowEndInput)
            gridGestureHandler.scrollRow(scrollToRowEndOutput.toScrollVer + viewportBoundaries.verticalScroll)
            if (freezeCellsInfo == null || freezeCellsInfo!!.freezedPane != ZGridConstants.ROW_FREEZED) {

                if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    scrollFreezeRow(scrollToRowEndOutput.toScrollVerFreeze + viewportBoundaries.verticalFreezeScroll)
                }
            } else {
                scrollFreezeRow(scrollToRowEndOutput.toScrollVerFreeze + viewportBoundaries.verticalFreezeScroll)
            }
            scrollToColEndUseCaseInput.setRange(range)
            scrollToColEndUseCaseInput.setMainCsb(csb === gridViewController.mainSelectionBox)
            scrollToColEndUseCaseInput.setGetSelectionType(csb.getSelectionType())
            scrollToColEndUseCaseInput.setGetSelectionColRight(GridViewUtils.multiplyFactor(
                csb.getSelectionColRight(),
                gridViewController.zoom
            ))
            // The column-end output is applied in the same way as in scrollToSelectionBox: as a
            // change to the main horizontal scroll, and to the frozen columns only under
            // COLUMN_FREEZED or ROW_COLUMN_FREEZED.
            val scrollToColOutput = scrollToColEndUseCase.scrollToEndCol(scrollToColEndUseCaseInput)
            gridGestureHandler.scrollCol(scrollToColOutput.toScrollHor + viewportBoundaries.horizontalScroll)
            if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                scrollFreezeCol(scrollToColOutput.toScrollHorFreeze + viewportBoundaries.horizontalFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                scrollFreezeCol(scrollToColOutput.toScrollHorFreeze + viewportBoundaries.horizontalFreezeScroll)
            }
            gridGestureHandler.updateGridBoundaries()
            gridViewController.updateGrid(false)
        }
    }

    /**
     * Moves the frozen rows to an absolute, clamped offset, then works out which frozen rows are
     * visible. The start row is the header position at the new offset. The end row is the header
     * position at the offset plus the frozen list height passed through divideFactor, capped at
     * the last frozen row. For example, with 3 freeze rows and a computed end of 5, freezeendRow
     * becomes 2.
     */
    private fun scrollFreezeRow(scrollToValue: Float) {
        val oldScrollVal = viewportBoundaries.verticalFreezeScroll
        setVerFreezedScroll(scrollToValue)
        if (freezeCellsInfo != null) {
            var endRow = gridMetaData.getRowHeaderPosition(
                (viewportBoundaries.verticalFreezeScroll
                        + GridViewUtils.divideFactor(
                    freezeCellsInfo!!.freezedListRowHt,
                    gridViewController.zoom
                ))
            )
            val startRow = gridMetaData.getRowHeaderPosition(viewportBoundaries.verticalFreezeScroll)
            viewportBoundaries.freezeStartRow = startRow
            if (endRow > gridMetaData.getFreezeRows() - 1) {
                endRow = gridMetaData.getFreezeRows() - 1
            }
            viewportBoundaries.freezeendRow = endRow
        }
        // The handler's flag is true only if clamping left a different value from before; a
        // request to scroll past the limit while already at the limit reports false.
        gridGestureHandler.setScrollfreezever(viewportBoundaries.verticalFreezeScroll != oldScrollVal)
    }

    /**
     * Clamps the requested offset into the range from 0 up to the handler's maximum freeze scroll
     * minus the frozen row height passed through divideFactor. For example, if that limit works
     * out to 300, a request of 350 is stored as 300 and a request of -20 is stored as 0.
     */
    private fun setVerFreezedScroll(scrollValue: Float) {
        var scrollValue = scrollValue
        if (scrollValue
            > gridGestureHandler.getMaxVerFreezeScroll() - GridViewUtils.divideFactor(
                gridViewController.freezeRowHt,
                gridViewController.zoom
            )
        ) {
            scrollValue = gridGestureHandler.getMaxVerFreezeScroll() - GridViewUtils.divideFactor(
                gridViewController.freezeRowHt,
                gridViewController.zoom
            )
        }
        // The lower bound is checked second, so a limit that works out negative still ends at 0.
        if (scrollValue < 0) {
            scrollValue = 0f
        }
        viewportBoundaries.verticalFreezeScroll = scrollValue
    }

    /**
     * The column version of scrollFreezeRow. It stores the clamped offset, sets the first frozen
     * column from the header at that offset and the last from the offset plus the frozen list
     * width, capped at getFreezeColumns() - 1, and finally reports to the handler whether the
     * offset moved.
     */
    private fun scrollFreezeCol(scrollToValue: Float) {
        val oldHorizontalFreezeScroll = viewportBoundaries.horizontalFreezeScroll
        setHorFreezedScroll(scrollToValue)
        if (freezeCellsInfo != null) {
            var endCol = gridMetaData.getColHeaderPosition(
                (viewportBoundaries.horizontalFreezeScroll
                        + GridViewUtils.divideFactor(
                    freezeCellsInfo!!.freezedListColumnsWt,
                    gridViewController.zoom
                ))
            )
            val startCol = gridMetaData.getColHeaderPosition(viewportBoundaries.horizontalFreezeScroll)
            viewportBoundaries.freezestartCol = startCol
            if (endCol > gridMetaData.getFreezeColumns() - 1) {
                endCol = gridMetaData.getFreezeColumns() - 1
            }
            viewportBoundaries.freezeendCol = endCol
        }
        gridGestureHandler.setScrollfreezehor(oldHorizontalFreezeScroll != viewportBoundaries.horizontalFreezeScroll)
    }

    /**
     * Clamps the same way as setVerFreezedScroll, using the maximum horizontal freeze scroll and
     * the frozen column width; the floor of 0 is applied last.
     */
    private fun setHorFreezedScroll(horiFreezeScroll: Float) {
        var horiFreezeScroll = horiFreezeScroll
        if (horiFreezeScroll
            > gridGestureHandler.getMaxHorFreezeScroll() - GridViewUtils.divideFactor(
                gridViewController.freezeColWt,
                gridViewController.zoom
            )
        ) {
            horiFreezeScroll = gridGestureHandler.getMaxHorFreezeScroll() - GridViewUtils.divideFactor(
                gridViewController.freezeColWt,
                gridViewController.zoom
            )
        }
        if (horiFreezeScroll < 0) {
            horiFreezeScroll = 0f
        }
        viewportBoundaries.horizontalFreezeScroll = horiFreezeScroll
    }

    /**
     * Rows and columns inside the frozen region scroll their frozen pane; all others scroll the
     * main pane to the cell's top or left. For example, with 2 frozen rows, row 1 moves the frozen
     * rows to getRowTop(1) and row 2 moves the main pane. When freeze info exists, its freezedRows
     * and freezedColumns must be non-null, or the !! throws.
     */
    internal fun scrollToCell(row: Int, col: Int) {
        if (freezeCellsInfo != null && row < freezeCellsInfo!!.freezedRows!!) {
            scrollFreezeRow(gridMetaData.getRowTop(row))
        } else {
            gridGestureHandler.scrollRow(gridMetaData.getRowTop(row))
        }
        if (freezeCellsInfo != null && col < freezeCellsInfo!!.freezedColumns!!) {
            scrollFreezeCol(gridMetaData.getColLeft(col))
        } else {
            gridGestureHandler.scrollCol(gridMetaData.getColLeft(col))
        }
        gridViewController.updateGrid(false)
    }

    /**
     * Stores the listener for size-change callbacks and gives the same one to the gesture handler;
     * passing null clears it in both places.
     */
    internal fun setGridDataListener(gridDataListener: GridDataListener?) {
        this.gridDataListener = gridDataListener
        gridGestureHandler.setGridDataListener(gridDataListener)
    }

    /**
     * Only forwarded, never stored here, so both gesture handlers receive the same listener.
     */
    internal fun setSelectionTouchListener(selectionTouchListener: SelectionTouchListener?) {
        selectionBoxGestureHandler.setSelectionTouchListener(selectionTouchListener)
        gridGestureHandler.setSelectionTouchListener(selectionTouchListener)
    }

    /**
     * Returns the shared instance itself, so a change a caller makes to it is seen by this class
     * and by both gesture handlers.
     */
    fun getViewportBoundaries(): ViewportBoundaries {
        return viewportBoundaries
    }

    /**
     * A view of the gesture handler's frozen-row scroll flag. The JvmName on the setter keeps it
     * from clashing on the JVM with the explicit setFreezeRowScrolled below.
     */
    var freezeRowScrolled: Boolean
        @JvmName("freezeRowScrolledValue") get() = gridGestureHandler.scrollfreezever
        @JvmName("freezeRowScrolledAssign") set(value) {
            setFreezeRowScrolled(value)
        }

    /**
     * The column counterpart of freezeRowScrolled, with renamed accessors for the same clash.
     */
    var freezeColScrolled: Boolean
        @JvmName("freezeColScrolledValue") get() = gridGestureHandler.scrollfreezehor
        @JvmName("freezeColScrolledAssign") set(value) {
            setFreezeColScrolled(value)
        }

    fun setFreezeRowScrolled(scrolled: Boolean) {
        gridGestureHandler.setScrollfreezever(scrolled)
    }

    fun setFreezeColScrolled(scrolled: Boolean) {
        gridGestureHandler.setScrollfreezehor(scrolled)
    }

    /**
     * Sets the controller's validate-on-UI flag before asking for the redraw, so that flag is
     * already in place when updateGrid(false) runs.
     */
    fun invalidateOnUi() {
        gridViewController.setValidateOnUI(true)
        gridViewController.updateGrid(false)
    }

    /**
     * Recomputes only the gesture handler's scroll limits. Unlike checkForFreeze, it leaves the
     * freeze setup as it is.
     */
    fun refreshGridOnBoundaryChange() {
        gridGestureHandler.updateBoundaryScrollValues()
    }
}
