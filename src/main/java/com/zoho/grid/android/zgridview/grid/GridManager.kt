/*
 * Drives scrolling, pinch zoom and touch selection for a grid whose rows and columns may be frozen
 * in a separate pane. All scroll state lives in one ViewportBoundaries: main and frozen offsets in
 * unzoomed units, plus the visible start and end row and column each offset yields. TouchHandler
 * and CustomSelectionBox callbacks come in here, go through the clamped scroll setters, update
 * those visible ranges, forward events to the optional GridDataListener and
 * SelectionTouchListener, and ask GridViewController to redraw. init must run before any gesture,
 * because gridMetaData is lateinit. processOnScaleStart must precede processOnScale, which zooms
 * relative to the scroll and zoom captured at the start.
 */
package com.zoho.grid.android.zgridview.grid

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zoho.grid.android.zgridview.GridDataListener
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.SelectionTouchListener
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler

/**
 * The constructor casts context to Activity on the next fields' initialisation, so any other
 * Context throws ClassCastException on construction; the activity is needed later to hang the zoom
 * label on its decor view.
 */
class GridManager(private var context: Context, val gridViewController: GridViewController) : TouchHandler.TouchListener, CustomSelectionBox.SelectionBoxListener {

    /**
     * Assigned only in init; getRange, updateBoundaryScrollValues and the frozen-pane helpers read
     * it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var gridMetaData: GridMetaData
    private var gridDataListener: GridDataListener? = null
    /**
     * Floating zoom percentage label; built once in the init block, attached to the decor view by
     * showZoomLayout and detached by hideZoomText.
     */
    private var zoomLayout: TextView
    private var selectionTouchListener: SelectionTouchListener? = null
    internal var freezeCellsInfo: FreezeCellsInfo? = null
    internal var sheetGridMeta: SheetGridMeta? = null
    private var activity: Activity = context as Activity
    /**
     * Zoom at the start of the current pinch; processOnScale divides by it to get the anchoring
     * factor, and processOnScaleEnd resets it to ZGridConstants.DEFAULT_BITMAP_ZOOM.
     */
    private var initialZoom: Float = 0.toFloat()
    /**
     * Lower clamp for the main horizontal offset; updateBoundaryScrollValues sets it to the left
     * edge of the first unfrozen column, or 0 without column freeze.
     */
    var minHorizontalScroll: Float = 0.toFloat()
    /**
     * Lower clamp for the main vertical offset; the top of the first unfrozen row when rows are
     * frozen, else 0.
     */
    var minVerticalScroll: Float = 0.toFloat()
    /**
     * Copied from freezeCellsInfo in updateBoundaryScrollValues, 0 when there is no freeze info;
     * upper reference for setHorFreezedScroll.
     */
    private var maxHorFreezeScroll: Float = 0.toFloat()
    private var maxVerFreezeScroll: Float = 0.toFloat()
    /**
     * Right edge of the last column in unzoomed units; together with maxVerScroll it bounds the
     * main scroll and, once zoomed, the top view's scroll range.
     */
    internal var maxHorScroll: Float = 0.toFloat()
    internal var maxVerScroll: Float = 0.toFloat()
    /**
     * Scroll offsets snapshotted by processOnScaleStart; every processOnScale step recomputes from
     * these instead of the live offsets, so repeated scale events do not compound.
     */
    private var initialScrollTopZoom: Float = 0.toFloat()
    private var initialScrollLeftZoom: Float = 0.toFloat()
    private var initialFreezeScrollTopZoom: Float = 0.toFloat()
    private var initialFreezeScrollLeftZoom: Float = 0.toFloat()
    /**
     * init replaces this object, so a reference obtained earlier from getViewportBoundaries goes
     * stale after re-init.
     */
    internal var viewportBoundaries: ViewportBoundaries = ViewportBoundaries()
    /**
     * The four change flags record whether the last clamp moved each offset; scrollSheet clears
     * them first and ORs them into its return value.
     */
    private var scrollHor: Boolean = false
    private var scrollVer: Boolean = false
    private var scrollfreezehor: Boolean = false
    private var scrollfreezever: Boolean = false
    private var canvasCellView: CanvasCellView? = null
    /**
     * Result of the most recent scrollSheet call, reported by didScroll.
     */
    private var scrolled: Boolean = false
    /**
     * Armed by scrollSheetOnDown and cleared by the first following scrollSheet, so each gesture
     * picks a scroll bar orientation only once.
     */
    private var showScrollBar: Boolean = false
    /**
     * Offsets subtracted from selection handle coordinates before they reach
     * SelectionTouchListener; set per drag by setRawFactorValues.
     */
    private var rawXFactor: Float = 0f
    private var rawYFactor: Float = 0f

    /**
     * Styles the zoom label: white text on a black PaintDrawable with alpha 100 of 255 and rounded
     * corners, sized from the zoom_layout_text_size dimension.
     */
    init {
        val backgroundColor = PaintDrawable(Color.BLACK)
        backgroundColor.alpha = 100
        backgroundColor.cornerRadius = 50f
        zoomLayout = TextView(context)
        zoomLayout.setTextColor(Color.WHITE)
        zoomLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.zoom_layout_text_size))
        zoomLayout.setPadding(42, 42, 42, 42)
        zoomLayout.background = backgroundColor
    }

    /**
     * Returns the live field, not a copy, so callers that change it change the grid's scroll state
     * directly.
     */
    fun getViewportBoundaries():ViewportBoundaries{
        return viewportBoundaries
    }

    /**
     * Initialize all the metadata of the grid to be drawn and others needed to build grid
     *
     * @param gridMetaData
     * @param sheetGridMeta
     */
    internal fun init(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        // gridMetaData must be set first because checkForFreeze ends in
        // updateBoundaryScrollValues, which reads it; the boundaries are reset and reloaded from
        // sheetGridMeta before the freeze info is built and the scroll limits are computed.
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
        viewportBoundaries = ViewportBoundaries()
        updateViewPortBoundaries()
        canvasCellView = gridViewController.canvasCellView
        freezeCellsInfo = FreezeCellsInfo(gridViewController)
        freezeCellsInfo?.init()
        checkForFreeze()
        gridViewController.updateHeaders()
    }

    // Adding viewport boundaries
    private fun updateViewPortBoundaries() {
        // Copied into a local so the null check smart-casts the mutable property.
        val sheetGridMeta = sheetGridMeta
        if (sheetGridMeta != null) {
            val viewportBoundaries = sheetGridMeta.viewportBoundaries
            // Only an array of exactly 20 values is applied; any other size, or a null
            // sheetGridMeta, leaves the fresh default boundaries. Slots 0–3 hold the main
            // start/end row and column, 4–7 the frozen range, 8–11 the four scroll offsets, 12–15
            // the pane range and 16–19 the frozen pane range; toInt truncates fractional values.
            if (viewportBoundaries.size == 20) {
                this.viewportBoundaries.startRow = viewportBoundaries[0].toInt()
                this.viewportBoundaries.startCol = viewportBoundaries[1].toInt()
                this.viewportBoundaries.endRow = viewportBoundaries[2].toInt()
                this.viewportBoundaries.endCol = viewportBoundaries[3].toInt()

                this.viewportBoundaries.freezeStartRow = viewportBoundaries[4].toInt()
                this.viewportBoundaries.freezestartCol = viewportBoundaries[5].toInt()
                this.viewportBoundaries.freezeendRow = viewportBoundaries[6].toInt()
                this.viewportBoundaries.freezeendCol = viewportBoundaries[7].toInt()

                this.viewportBoundaries.horizontalScroll = viewportBoundaries[8].toFloat()
                this.viewportBoundaries.verticalScroll = viewportBoundaries[9].toFloat()
                this.viewportBoundaries.horizontalFreezeScroll = viewportBoundaries[10].toFloat()
                this.viewportBoundaries.verticalFreezeScroll = viewportBoundaries[11].toFloat()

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
     * Rebuilds the freeze info and then the scroll limits that depend on it; call again whenever
     * the freeze layout changes.
     */
    internal fun checkForFreeze() {
        freezeCellsInfo?.init()
        updateBoundaryScrollValues()
    }

    /**
     * Scroll horizontal scroll view by given value
     * Assure that the scroll is not above or below the grid content
     *
     * @param horiScroll is the movement done on the horizontal scroll view
     */
    private fun setHorizontalScroll(horiScroll: Float) {
        // The lower clamp is tested first and the upper bound only in the else branch, so an input
        // below minHorizontalScroll becomes the minimum even when the content is narrower than the
        // view. With min 0 and an upper bound of 1600, an input of 1700 becomes 1600 and -20
        // becomes 0.
        var horizontalScroll = horiScroll
        if (horizontalScroll < minHorizontalScroll) {
            horizontalScroll = minHorizontalScroll
        } else if (horizontalScroll > maxHorScroll - GridViewUtils.divideFactor(gridViewController.columnHeaderWidth, gridViewController.zoom)) {
            horizontalScroll = maxHorScroll - GridViewUtils.divideFactor(gridViewController.columnHeaderWidth, gridViewController.zoom)
        }
        // A final floor at 0 covers an upper bound that comes out negative when the content is
        // narrower than the visible width.
        if (horizontalScroll < 0) {
            horizontalScroll = 0f
        }

        val curpos = viewportBoundaries.horizontalScroll
        viewportBoundaries.horizontalScroll = horizontalScroll

        // The scroll bar position is measured from minHorizontalScroll and converted to zoomed
        // pixels, so the bar starts at the first unfrozen column, not at column 0.
        gridViewController.setHorizontalScrollBarPos((GridViewUtils.multiplyFactor(horizontalScroll - minHorizontalScroll, gridViewController.zoom)).toInt())
        // Only a real change of the stored offset counts as a horizontal scroll for scrollSheet's
        // result.
        scrollHor = curpos != viewportBoundaries.horizontalScroll
    }

    /**
     * Scroll vertical scroll view by given value
     * Assure that the scroll is not above or below the grid content
     *
     * @param vertiScroll is the movement done on the vertical scroll view
     */

    private fun setVerticalScroll(vertiScroll: Float) {
        var verticalScroll = vertiScroll
        // The upper clamp applies only when the content is taller than the visible height; when it
        // is shorter, the third branch pins the offset to minVerticalScroll so it cannot drift.
        // Content exactly as tall as the view matches neither branch and keeps the input.
        when {
            verticalScroll < minVerticalScroll -> verticalScroll = minVerticalScroll
            maxVerScroll > GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom) && verticalScroll > maxVerScroll - GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom) -> {
                verticalScroll = maxVerScroll - GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom)
            }
            maxVerScroll < GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom) -> verticalScroll = minVerticalScroll
        }
        if (verticalScroll < 0) {
            verticalScroll = 0f
        }
        val curScrollPos = viewportBoundaries.verticalScroll
        viewportBoundaries.verticalScroll = verticalScroll

        // As horizontally, the bar position is taken relative to the first unfrozen row and scaled
        // by the zoom.
        gridViewController.setVerticalScrollBarPos((GridViewUtils.multiplyFactor(verticalScroll - minVerticalScroll, gridViewController.zoom)).toInt())

        scrollVer = curScrollPos != viewportBoundaries.verticalScroll
    }

    /**
     * Based on the freeze values scrollable area of the grid making sure that
     * the grid doesn't exceed the total row and column count
     */
    internal fun updateBoundaryScrollValues() {
        // Sets the lower scroll clamps per freeze mode. A freeze info with freezedPane 0 also
        // resets the controller's freeze values; a null freezeCellsInfo matches no branch and
        // leaves both minimums unchanged.
        when {
            freezeCellsInfo != null && freezeCellsInfo?.freezedPane == 0 -> {
                gridViewController.resetFreezeValues()
                minHorizontalScroll = 0f
                minVerticalScroll = 0f
            }
            freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED -> {
                minHorizontalScroll = 0f
                minVerticalScroll = gridMetaData.getRowTop(freezeCellsInfo?.freezedRows ?:0)
            }
            freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED -> {
                minVerticalScroll = 0f
                minHorizontalScroll = gridMetaData.getColLeft(freezeCellsInfo?.freezedColumns ?:0)
            }
            freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED -> {
                minVerticalScroll = gridMetaData.getRowTop(freezeCellsInfo?.freezedRows ?:0)
                minHorizontalScroll = gridMetaData.getColLeft(freezeCellsInfo?.freezedColumns ?:0)
            }

        }

        // Stays -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, unless the whole content
        // fits in the visible height.
        var remainingHeight = -1f
        // Bottom edge of the last row: its top plus its height.
        maxVerScroll = gridViewController.getRowTop(gridViewController.rowCount - 1) + gridViewController.getRowHeight(gridViewController.rowCount - 1)
        val rowHdrHt = GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom)
        if (maxVerScroll <= rowHdrHt) {
            // When the content fits, the canvas is shrunk to the zoomed content height rounded up
            // plus the column header height; a zoomed height of 412.3 with a 40 px header gives
            // 453.
            remainingHeight = (Math.ceil(GridViewUtils.multiplyFactor(maxVerScroll, gridViewController.zoom).toDouble()).toInt() + gridViewController.colHeaderHeight).toFloat()

        }
        var remainingWidth = -1f
        // Right edge of the last column, mirroring the row computation.
        maxHorScroll = gridViewController.getColumnLeft(gridViewController.colCount - 1) + gridViewController.getColumnWidth(gridViewController.colCount - 1)
        val colWidth = GridViewUtils.divideFactor(gridViewController.columnHeaderWidth, gridViewController.zoom)
        if (maxHorScroll <= colWidth) {
            // Same shrink for width: zoomed content width rounded up plus the row header width;
            // otherwise -1 keeps the canvas at full width.
            remainingWidth = (Math.ceil(GridViewUtils.multiplyFactor(maxHorScroll, gridViewController.zoom).toDouble()).toInt() + gridViewController.rowHeaderWidth).toFloat()

        }

        maxVerFreezeScroll = if (freezeCellsInfo != null) freezeCellsInfo!!.maxVerFreezeScroll else 0f
        maxHorFreezeScroll = if (freezeCellsInfo != null) freezeCellsInfo!!.maxHorFreezeScroll else 0f

        // Width and height may each be a real size or -1, so a narrow sheet shrinks only the axis
        // that fits.
        val parm = RelativeLayout.LayoutParams(remainingWidth.toInt(), remainingHeight.toInt())
        canvasCellView?.setLayoutParameters(parm)
        // The top view's scroll range is in zoomed pixels, while maxHorScroll and maxVerScroll are
        // unzoomed, hence the multiplication.
        gridViewController.topView?.setMaxScrollVal((GridViewUtils.multiplyFactor(maxHorScroll, gridViewController.zoom)).toInt(), (GridViewUtils.multiplyFactor(maxVerScroll, gridViewController.zoom)).toInt())
    }

    /**
     * Arms the one-time scroll bar choice for the gesture that starts here.
     */
    override fun scrollSheetOnDown() {
        showScrollBar = true
    }

    /**
     * Moves that start over the row or column header are ignored unless a drag is in progress;
     * coordinates are shifted so scrollSheet gets positions relative to the cell area.
     */
    override fun scrollSheetOnMove(eveX: Float, eveY: Float, distanceX: Float, distanceY: Float, onDrag: Boolean) {
        if ((eveX > gridViewController.rowHeaderWidth && eveY > gridViewController.colHeaderHeight) || onDrag) {
            scrollSheet(eveX - gridViewController.rowHeaderWidth, eveY - gridViewController.colHeaderHeight, distanceX, distanceY, false)
        }
    }

    /**
     * Hides both scroll bars and tells the listener the scroll gesture has ended.
     */
    override fun scrollSheetOnUp() {
        gridViewController.hideScrollBars()
        gridDataListener?.onScrollStopped()
    }

    /**
     * Converts the finger distances into unzoomed units, then, per freeze mode, routes each axis
     * to the frozen or main offset depending on which pane eveX and eveY fall in. The frozen
     * offsets go through freezeCellsInfo, and the main ones go through scrollRow and scrollCol,
     * which clamp and update the visible ranges. Returns true only if some offset actually
     * changed.
     */
    fun scrollSheet(eveX: Float, eveY: Float, distanceX: Float, distanceY: Float, fromScroller: Boolean): Boolean {

        val xFactor = GridViewUtils.divideFactor(distanceX, gridViewController.zoom)
        val yFactor = GridViewUtils.divideFactor(distanceY, gridViewController.zoom)

        /**
         * set values to track which scroll was made (only vertical, only horizontal or mixed).
         */
        scrollHor = false
        // These flags are cleared before routing, so the return value reflects only this call; a
        // frozen-pane flag set through setFreezeRowScrolled or setFreezeColScrolled counts only if
        // set while this call runs.
        scrollVer = false
        scrollfreezehor = false
        scrollfreezever = false
        when {
            // With no freeze, both axes move the main offsets; a null freezeCellsInfo matches no
            // branch, so no offset moves and the result stays false.
            freezeCellsInfo != null && freezeCellsInfo?.freezedPane == 0 -> {
                val scrollTop = viewportBoundaries.verticalScroll + yFactor
                val scrollLeft = viewportBoundaries.horizontalScroll + xFactor
                scrollRow(scrollTop)
                scrollCol(scrollLeft)
            }
            // Rows frozen: columns always scroll in the main pane, while vertical movement goes to
            // the frozen rows only when the touch lies above freezePaneHeight.
            freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED -> {
                scrollCol(viewportBoundaries.horizontalScroll + xFactor)
                if (eveY < gridViewController.freezePaneHeight) {
                    val scrollTop = viewportBoundaries.verticalFreezeScroll + yFactor
                    freezeCellsInfo?.scrollFreezeRow(scrollTop)
                } else {
                    val scrollTop1 = viewportBoundaries.verticalScroll + yFactor
                    scrollRow(scrollTop1)
                }
            }
            // Columns frozen: rows always scroll in the main pane, while horizontal movement goes
            // to the frozen columns only left of freezePaneWidth.
            freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED -> {
                val scrollTop = viewportBoundaries.verticalScroll + yFactor
                scrollRow(scrollTop)
                if (eveX < gridViewController.freezePaneWidth) {
                    val scrollLeft = viewportBoundaries.horizontalFreezeScroll + xFactor
                    freezeCellsInfo?.scrollFreezeCol(scrollLeft)
                } else {
                    val scrollLeft = viewportBoundaries.horizontalScroll + xFactor
                    scrollCol(scrollLeft)
                }
            }
            // Both frozen: the quadrant under the touch decides which offset each axis moves,
            // frozen or main.
            freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED -> {
                when {
                    eveX < gridViewController.freezePaneWidth && eveY < gridViewController.freezePaneHeight -> {
                        val scrollTop = viewportBoundaries.verticalFreezeScroll + yFactor
                        val scrollLeft = viewportBoundaries.horizontalFreezeScroll + xFactor
                        freezeCellsInfo?.scrollFreezeRow(scrollTop)
                        freezeCellsInfo?.scrollFreezeCol(scrollLeft)
                    }
                    eveX > gridViewController.freezePaneWidth && eveY < gridViewController.freezePaneHeight -> {
                        val scrollTop1 = viewportBoundaries.verticalFreezeScroll + yFactor
                        freezeCellsInfo?.scrollFreezeRow(scrollTop1)
                        val scrollLeft1 = viewportBoundaries.horizontalScroll + xFactor
                        scrollCol(scrollLeft1)
                    }
                    eveX < gridViewController.freezePaneWidth && eveY > gridViewController.freezePaneHeight -> {
                        val scrollTop2 = viewportBoundaries.verticalScroll + yFactor
                        scrollRow(scrollTop2)
                        val scrollLeft2 = viewportBoundaries.horizontalFreezeScroll + xFactor
                        freezeCellsInfo?.scrollFreezeCol(scrollLeft2)
                    }
                    eveX >= gridViewController.freezePaneWidth && eveY >= gridViewController.freezePaneHeight -> {
                        val scrollTop3 = viewportBoundaries.verticalScroll + yFactor
                        scrollRow(scrollTop3)
                        val scrollLeft3 = viewportBoundaries.horizontalScroll + xFactor
                        scrollCol(scrollLeft3)
                    }
                }
            }
        }
        gridDataListener?.scrollGrid(eveX, eveY)
        // The dominant axis of the first move picks the bar: false is passed when the horizontal
        // distance is larger, true otherwise, so equal distances pass true.
        if(showScrollBar){
            if (Math.abs(xFactor) > Math.abs(yFactor)) {
                gridViewController.showScrollBar(false)
            } else {
                gridViewController.showScrollBar(true)
            }
            showScrollBar = false
        }
        // Only scroller-driven calls, such as flings, update infinite scrolling; finger moves pass
        // false.
        if(fromScroller){
            gridViewController.updateInfiniteScroll()
        }
        gridViewController.updateGrid(false)

        scrolled = (scrollHor || scrollVer || scrollfreezehor || scrollfreezever)
        return scrolled
    }

    /**
     * Reports only scrollSheet's last result; scrollToCell, zoom and scrollToSelectionBox do not
     * update it.
     */
    internal fun didScroll(): Boolean {
        return scrolled
    }

    /**
     * Clamps first, then derives the visible row range from the clamped offset: startRow is the
     * row at the top edge, endRow the row at the top plus the visible height in unzoomed units.
     */
    private fun scrollRow(rowScroll: Float) {
        setVerticalScroll(rowScroll)
        val rowscroll = viewportBoundaries.verticalScroll

        // While the visible height is not positive, the offset is still stored but startRow and
        // endRow keep their old values.
        if (gridViewController.rowHeaderHeight > 0) {
            val endRow = gridViewController.getRowHeaderPosition(rowscroll + GridViewUtils.divideFactor(gridViewController.rowHeaderHeight, gridViewController.zoom))
            val startRow = gridViewController.getRowHeaderPosition(rowscroll)
            viewportBoundaries.startRow = startRow
            viewportBoundaries.endRow = endRow
        }
    }

    /**
     * Same as scrollRow for columns, with no guard on columnHeaderWidth, so the column range is
     * always recomputed.
     */
    private fun scrollCol(colScroll: Float) {
        setHorizontalScroll(colScroll)
        val colscroll = viewportBoundaries.horizontalScroll
        val bpos = gridViewController.getColHeaderPosition(colscroll + GridViewUtils.divideFactor(gridViewController.columnHeaderWidth, gridViewController.zoom))
        val curpos = gridViewController.getColHeaderPosition(colscroll)
        viewportBoundaries.startCol = curpos
        viewportBoundaries.endCol = bpos
    }

    /**
     * Re-applies the current offsets so the clamps and visible ranges follow a new size or zoom;
     * frozen offsets are refreshed only in modes that freeze that axis.
     */
    internal fun updateGridBoundaries() {
        scrollRow(viewportBoundaries.verticalScroll)
        scrollCol(viewportBoundaries.horizontalScroll)
        if (freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED || freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED) {
            freezeCellsInfo?.scrollFreezeRow(viewportBoundaries.verticalFreezeScroll)
        }
        if (freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED || freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED) {
            freezeCellsInfo?.scrollFreezeCol(viewportBoundaries.horizontalFreezeScroll)
        }
    }

    /**
     * Pinch entry point; the shared logic is in processOnScaleStart so it can also be driven
     * without a detector.
     */
    override fun onScaleStart(detector: ScaleGestureDetector) {
        processOnScaleStart()
    }

    override fun onScale(detector: ScaleGestureDetector, eveX: Int, eveY: Int) {
        // The detector's step is applied to the current zoom and expressed relative to the default
        // zoom before clamping; default 1, zoom 1.5 and scaleFactor 1.1 give 1.65.
        var newZoomFactor = detector.scaleFactor * (gridViewController.zoom) / GridViewUtils.getDefaultZoom(context)
        Log.d("ZoomValue", "zoom factor : $newZoomFactor x : ${detector.focusX} y : ${detector.focusY} scaleFactor : ${detector.scaleFactor}")

        if (newZoomFactor >= GridViewUtils.getMaxZoom(context)) {
            newZoomFactor = GridViewUtils.getMaxZoom(context)
        } else if (newZoomFactor <= GridViewUtils.getMinZoom(context)) {
            newZoomFactor = GridViewUtils.getMinZoom(context)
        }

        // Converted back to an absolute zoom rounded to two decimals; 1.65 stays 1.65, while
        // 1.6543 becomes 1.65. processOnScale divides by the default again and clamps once more.
        newZoomFactor = (Math.rint(newZoomFactor * GridViewUtils.getDefaultZoom(context) * 100.0) / 100.0).toFloat()
        processOnScale(newZoomFactor, detector.focusX, detector.focusY)

    }

    /**
     * The canvas zoom flag is cleared before processOnScaleEnd redraws, so the final draw is not
     * treated as an in-progress zoom.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        gridViewController.canvasCellView.setIsZoom(false);
        processOnScaleEnd()
    }

    /**
     * getRange yields the tapped cell as [row, col, row, col]. When the selection listener returns
     * a non-empty array, that range drives the main box and the listener; otherwise the data
     * listener gets the single tapped cell.
     */
    override fun onSingleTapUp(tapX: Float, tapY: Float, e: MotionEvent) {
        var selectedCells: IntArray? = null

        val positions = getRange(tapX, tapY)
        if (selectionTouchListener != null){
            selectedCells = selectionTouchListener?.onSingleTap(tapX, tapY, e)
        }
        if (selectedCells != null && selectedCells.isNotEmpty()){
            val gRange = GridViewUtils.getGRange(selectedCells)
            if (gRange != null){
                gridViewController.getMainSelectionBox().updateSelectionBox(gRange.startRow, gRange.endRow, gRange.startCol, gRange.endCol)
            }
            gridDataListener?.onRangeSelected(selectedCells)
        } else {
            gridDataListener?.onRangeSelected(positions)
        }

        // as of now in single tap setting the values directly for cursor
        if (gridDataListener == null) {
            // Runs even after the selection listener supplied a range, so without a data listener
            // the tapped cell replaces that range in the main box.
            gridViewController.getMainSelectionBox().updateSelectionBox(positions[0], positions[2], positions[1], positions[3])
        }
        gridViewController.updateSelectionBoxPaint()
    }

    /**
     * Defaults to the header sizes, so selection coordinates become relative to the cell area. For
     * selection type 1 the x offset is instead the touch minus half the grid width: with gridWidth
     * 1000 and eveX 620 it becomes 120, and a later x of 700 reaches the listener as 580. Type 2
     * does the same for y.
     */
    override fun setRawFactorValues(eveX: Float, eveY: Float, csb: CustomSelectionBox){
        rawXFactor = gridViewController.rowHeaderWidth
        rawYFactor = gridViewController.colHeaderHeight
        if(csb.getSelectionType() == 1){
            rawXFactor = eveX - gridViewController.gridWidth/2
        } else if (csb.getSelectionType() == 2){
            rawYFactor = eveY - gridViewController.gridHeight/2
        }
    }

    override fun onDoubleTap() {
        gridDataListener?.onDoubleTap()
    }

    /**
     * Uses the offsets from setRawFactorValues; the selection listener maps the point to cells,
     * and the box changes only when that yields a range, otherwise it keeps its previous extent.
     */
    override fun onStart(eveX: Float, eveY: Float, value: Int, csb: CustomSelectionBox) {
        val x = eveX - rawXFactor
        val y = eveY - rawYFactor
        var selectedCells: IntArray? = null
        selectedCells = selectionTouchListener?.onStart(x, y, csb, value)

        var positions: GRange<Any>? = null
        if (selectedCells != null){
            positions = GridViewUtils.getGRange(selectedCells)
        }
        if (positions != null){
            csb.updateSelectionBox(positions.startRow, positions.endRow, positions.startCol, positions.endCol)
        }

        gridViewController.updateSelectionBoxPaint()
    }

    /**
     * Same mapping as onStart; repainting is skipped when fromHit is true, leaving the repaint to
     * the caller of that path.
     */
    override fun onDrag(eveX: Float, eveY: Float, csb: CustomSelectionBox, newX: Float, newY: Float, fromHit: Boolean){
        val x = eveX - rawXFactor
        val y = eveY - rawYFactor
        var selectedCells: IntArray? = null
        selectedCells = selectionTouchListener?.onDrag(x, y, csb, fromHit)

        var positions: GRange<Any>? = null
        if (selectedCells != null){
            positions = GridViewUtils.getGRange(selectedCells)
        }
        if (positions != null){
            csb.updateSelectionBox(positions.startRow, positions.endRow, positions.startCol, positions.endCol)
        }
        if(!fromHit)
            gridViewController.updateSelectionBoxPaint()
    }

    /**
     * Final step of a handle drag: the last range from the listener is applied and the selection
     * repainted, as in onStart.
     */
    override fun onStop(eveX: Float, eveY: Float, value: Int, csb: CustomSelectionBox, motionEvent: MotionEvent) {
        val x = eveX - rawXFactor
        val y = eveY - rawYFactor
        var selectedCells: IntArray? = null
        selectedCells = selectionTouchListener?.onStop(x, y, csb, value, motionEvent)

        var positions: GRange<Any>? = null
        if (selectedCells != null){
            positions = GridViewUtils.getGRange(selectedCells)
        }
        if (positions != null){
            csb.updateSelectionBox(positions.startRow, positions.endRow, positions.startCol, positions.endCol)
        }

        gridViewController.updateSelectionBoxPaint()
    }

    override fun onDragStart(){
        gridDataListener?.onDragStart()
    }

    /**
     * Hands the main selection box's current range to the listener when a long-press drag is
     * dropped.
     */
    override fun onLongPressDrop(){
        val selectedRanges = gridViewController.getMainSelectionBox().getSelectedRange()
        gridDataListener?.onLongPressDrop(selectedRanges)
    }

    /**
     * Like onSingleTapUp, the main box is set directly only without a data listener; with one, the
     * raw coordinates are passed through onTapUp and the listener decides.
     */
    override fun getRowColPositionOnDrag(eveX: Float, eveY: Float) {
        val positions = getRange(eveX, eveY)

        if (gridDataListener == null) {
            gridViewController.getMainSelectionBox().updateSelectionBox(positions[0], positions[2], positions[1], positions[3])
        }
        gridDataListener?.onTapUp(eveX, eveY)
        gridViewController.updateSelectionBoxPaint()
    }

    /**
     * Snapshot for processOnScale. Frozen offsets are captured only when some freeze may apply;
     * with freezedPane 0 the zoom path never reads them, so stale values there are harmless.
     */
    fun processOnScaleStart() {
        initialScrollTopZoom = viewportBoundaries.verticalScroll
        initialScrollLeftZoom = viewportBoundaries.horizontalScroll
        if (freezeCellsInfo == null || freezeCellsInfo?.freezedPane != 0) {
            initialFreezeScrollTopZoom = viewportBoundaries.verticalFreezeScroll
            initialFreezeScrollLeftZoom = viewportBoundaries.horizontalFreezeScroll
        }
        initialZoom = gridViewController.zoom
        showZoomLayout(initialZoom)

        gridDataListener?.onScaleStart()
    }

    /**
     * Frozen list views are rebuilt for the final zoom before the grid is redrawn. The label is
     * removed so the next pinch re-adds it, and the top view's range is recomputed because its
     * zoomed size changed while the unzoomed maxima did not.
     */
    fun processOnScaleEnd() {

        if (freezeCellsInfo == null || freezeCellsInfo?.freezedPane != 0) {
            freezeCellsInfo?.setFreezedListView()
        }

        initialZoom = ZGridConstants.DEFAULT_BITMAP_ZOOM
        gridViewController.updateGridOnZoom()
        gridDataListener?.onScaleStart()
        hideZoomText()
        gridViewController.topView?.setMaxScrollVal((GridViewUtils.multiplyFactor(maxHorScroll, gridViewController.zoom)).toInt(), (GridViewUtils.multiplyFactor(maxVerScroll, gridViewController.zoom)).toInt())
    }

    /**
     * Takes an absolute zoom, clamps it relative to the default, applies it to the canvas, then
     * re-scrolls so the point under the focus stays fixed. pv is 1 - zoom / initialZoom: 0 at the
     * starting zoom, so offsets stay put; -1 when zooming from 1 to 2, so the focus distance is
     * added to the zoomed start offset.
     */
    fun processOnScale(new_zoom_value: Float, x: Float, y: Float) {

        var newZoomFactor = new_zoom_value / GridViewUtils.getDefaultZoom(context)
        Log.d("ZoomValue", "zoom val pre : $newZoomFactor value $new_zoom_value")
        if (newZoomFactor >= GridViewUtils.getMaxZoom(context)) {
            newZoomFactor = GridViewUtils.getMaxZoom(context)
        } else if (newZoomFactor <= GridViewUtils.getMinZoom(context)) {
            newZoomFactor = GridViewUtils.getMinZoom(context)
        }
        Log.d("ZoomValue", "zoom val : $newZoomFactor")

        val zoom_new = newZoomFactor * GridViewUtils.getDefaultZoom(context)
        canvasCellView?.setZoom(zoom_new)

        // The listener gets the canvas's resulting zoom, or 1 when there is no canvas.
        gridDataListener?.let {
            if (canvasCellView != null) {
                it.setZoom(canvasCellView?.getZoom()!!)
            } else {
                it.setZoom(1F)
            }
        }
        // Focus position relative to the cell area; the header sizes are removed as in
        // scrollSheetOnMove.
        var scrollY = y - gridViewController.colHeaderHeight

        var scrollX = x - gridViewController.rowHeaderWidth

        // Uses the controller's zoom as read after setting the canvas zoom; initialZoom must come
        // from processOnScaleStart, or the ratio uses the default bitmap zoom left by the last
        // scale end.
        val pv = 1 - gridViewController.zoom / (initialZoom)
        when {
            // No freeze: each axis offset is the zoomed start offset minus the focus distance
            // times pv, converted back to unzoomed units.
            freezeCellsInfo != null && freezeCellsInfo?.freezedPane == 0 -> {
                val verticalScroll = GridViewUtils.multiplyFactor(initialScrollTopZoom, gridViewController.zoom) - scrollY * pv
                val horizontalScroll = GridViewUtils.multiplyFactor(initialScrollLeftZoom, gridViewController.zoom) - scrollX * pv

                scrollRow(GridViewUtils.divideFactor(verticalScroll, gridViewController.zoom))
                scrollCol(GridViewUtils.divideFactor(horizontalScroll, gridViewController.zoom))
            }
            // Rows frozen: the focus distance is split between the two vertical panes. With
            // gridHeight 1000, freezePaneHeight 200, paneZeroHeight 800 and a focus at 500, the
            // main pane uses 800*500/1000 = 400 and the frozen pane 500*200/1000 = 100; a focus
            // inside the frozen pane is scaled by the frozen height instead.
            freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED -> {
                freezeCellsInfo?.setFreezedListView()
                val verticalScroll: Float
                if (scrollY > gridViewController.freezePaneHeight) {
                    verticalScroll = (gridViewController.paneZeroHeight * scrollY) / gridViewController.gridHeight
                    scrollY = (scrollY *gridViewController.freezePaneHeight) / gridViewController.gridHeight
                } else {
                    verticalScroll = (gridViewController.paneZeroHeight * scrollY) / gridViewController.freezePaneHeight
                }

                val verticalScroll1 = GridViewUtils.multiplyFactor(initialScrollTopZoom, gridViewController.zoom) - verticalScroll * pv
                scrollRow(GridViewUtils.divideFactor(verticalScroll1, gridViewController.zoom))
                val verticalFreezeScroll1 = GridViewUtils.multiplyFactor(initialFreezeScrollTopZoom, gridViewController.zoom) - scrollY * pv
                freezeCellsInfo?.scrollFreezeRow(GridViewUtils.divideFactor(verticalFreezeScroll1, gridViewController.zoom))

                val horizontalScroll = GridViewUtils.multiplyFactor(initialScrollLeftZoom, gridViewController.zoom) - scrollX * pv
                scrollCol(GridViewUtils.divideFactor(horizontalScroll, gridViewController.zoom))

            }
            // Columns frozen: the same split on the horizontal axis using freezePaneWidth,
            // paneZeroWidth and gridWidth, while rows anchor as in the unfrozen case.
            freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED -> {
                freezeCellsInfo?.setFreezedListView()
                val horizontalScroll1: Float
                if (scrollX > gridViewController.freezePaneWidth) {
                    horizontalScroll1 = (gridViewController.paneZeroWidth * (scrollX)) / gridViewController.gridWidth
                    scrollX = (scrollX * gridViewController.freezePaneWidth) / gridViewController.gridWidth
                } else {
                    horizontalScroll1 = (gridViewController.paneZeroWidth * (scrollX)) / gridViewController.freezePaneWidth
                }

                val verticalScroll = GridViewUtils.multiplyFactor(initialScrollTopZoom, gridViewController.zoom) - scrollY * pv
                scrollRow(GridViewUtils.divideFactor(verticalScroll, gridViewController.zoom))

                val horizontalScroll = GridViewUtils.multiplyFactor(initialScrollLeftZoom, gridViewController.zoom) - horizontalScroll1 * pv
                scrollCol(GridViewUtils.divideFactor(horizontalScroll, gridViewController.zoom))

                val horizontalFreezeScroll = GridViewUtils.multiplyFactor(initialFreezeScrollLeftZoom, gridViewController.zoom) - scrollX * pv
                freezeCellsInfo?.scrollFreezeCol(GridViewUtils.divideFactor(horizontalFreezeScroll, gridViewController.zoom))
            }
            else -> {
                freezeCellsInfo?.setFreezedListView()
                val verticalScroll1: Float
                if (scrollY > gridViewController.freezePaneHeight) {
                    verticalScroll1 = (gridViewController.paneZeroHeight * (scrollY)) / gridViewController.gridHeight
                    scrollY = (scrollY * gridViewController.freezePaneHeight) / gridViewController.gridHeight
                } else {
                    verticalScroll1 = (gridViewController.paneZeroHeight * (scrollY)) / gridViewController.freezePaneHeight
                }

                val horizontalScroll1: Float
                if (scrollX > gridViewController.freezePaneWidth) {
                    horizontalScroll1 = (gridViewController.paneZeroWidth * (scrollX)) / gridViewController.gridWidth
                    scrollX = (scrollX * gridViewController.freezePaneWidth) / gridViewController.gridWidth
                } else {
                    horizontalScroll1 = (gridViewController.paneZeroWidth * (scrollX)) / gridViewController.freezePaneWidth
                }

                val verticalScroll = GridViewUtils.multiplyFactor(initialScrollTopZoom, gridViewController.zoom) - verticalScroll1 * pv
                scrollRow(GridViewUtils.divideFactor(verticalScroll, gridViewController.zoom))

                val verticalFreezeScroll1 = GridViewUtils.multiplyFactor(initialFreezeScrollTopZoom, gridViewController.zoom) - scrollY * pv
                freezeCellsInfo?.scrollFreezeRow(GridViewUtils.divideFactor(verticalFreezeScroll1, gridViewController.zoom))

                val horizontalScroll = GridViewUtils.multiplyFactor(initialScrollLeftZoom, gridViewController.zoom) - horizontalScroll1 * pv
                scrollCol(GridViewUtils.divideFactor(horizontalScroll, gridViewController.zoom))

                val horizontalFreezeScroll = GridViewUtils.multiplyFactor(initialFreezeScrollLeftZoom, gridViewController.zoom) - scrollX * pv
                freezeCellsInfo?.scrollFreezeCol(GridViewUtils.divideFactor(horizontalFreezeScroll, gridViewController.zoom))
            }
        }

        gridDataListener?.onScale()

        // Headers are resized before the zoom redraw, so they match the cells drawn at the new
        // zoom.
        gridViewController.updateHeadersParameter()
        canvasCellView?.setIsZoom(true)
        gridViewController.updateGridOnZoom()
        // While a cell is being edited, the editor's text size is rescaled with the current zoom
        // so the typed text follows the grid.
        if(gridViewController.isInEditMode()){
            val editTxt = gridViewController.getActiveCellEdit()
            val editTxtSz = gridViewController.getCellEditTextSize()
            if(editTxtSz != null){
                val textSize =  (editTxtSz/0.75f)*gridViewController.zoom
                editTxt?.setTextSize(textSize)
            }
        }
        // Shows the new percentage, or the minimum or maximum text at the limits.
        showZoomLayout(gridViewController.zoom)
    }

    /**
     * Maps a screen point to a cell: headers are removed, then the scroll of whichever pane the
     * point lies in is added by the utility calls, which receive the freeze info, and the row and
     * column are looked up. The result is a four-slot single-cell range, [row, col, row, col],
     * which callers read as rows in slots 0 and 2 and columns in slots 1 and 3.
     */
    private fun getRange(tapX: Float, tapY: Float): IntArray {

        var x = tapX
        var y = tapY
        x -= gridMetaData.rowHeaderWidth
        y -= gridMetaData.colHeaderHeight

        x = GridViewUtils.addHorScroll(x, gridViewController.zoom, viewportBoundaries, freezeCellsInfo)
        y = GridViewUtils.addVerScroll(y, gridViewController.zoom, viewportBoundaries, freezeCellsInfo)

        val row = gridMetaData.getRowHeaderPosition(y)
        val col = gridMetaData.getColHeaderPosition(x)
        return intArrayOf(row, col, row, col)
    }

    /**
     * Acts only once the main pane has a height; a width change rebuilds the frozen list view, and
     * any size change resets the scroll bars and notifies the listener.
     */
    internal fun onGridSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        if (gridViewController.paneZeroHeight > 0) {
            if (oldw != w) {
                freezeCellsInfo?.setFreezedListView()
            }
            gridViewController.resetScrollBars()
            gridDataListener?.onGridSizeChanged()
        }
    }

    /**
     * Scrolls just enough to bring the selection's top-left cell fully into view: it measures the
     * zoomed distance from the relevant pane's offset to the selection's top or left edge, and
     * adds the size of the first row or column.
     */
    fun scrollToSelectionBox(csb: CustomSelectionBox?, ranges: IntArray?) {
        if (csb != null) {
            var rangeInCR: GRange<Any>? = null
            if (ranges != null && ranges.isNotEmpty()) {
                rangeInCR = GridViewUtils.getGRange(ranges)
            }
            var bottom = 0f
            var freezeBottom = 0f
            var right = 0f
            var freezeRight = 0f
            // && binds tighter than ||, so vertical adjustment happens for any box other than the
            // main one, or for the main box when its selection type is neither 2 nor 4.
            if (rangeInCR != null && (csb != gridViewController.getMainSelectionBox()
                            || csb.getSelectionType() != 2
                            && csb.getSelectionType() != 4)) {
                val height = GridViewUtils.multiplyFactor(gridViewController.getRowHeight(rangeInCR.startRow), gridViewController.zoom)
                // A null freeze info or a start row inside the frozen rows measures against the
                // frozen offset and freezePaneHeight; otherwise the main offset and
                // paneZeroHeight.
                if (freezeCellsInfo == null || rangeInCR.startRow < freezeCellsInfo!!.freezedRows) {

                    val distanceVerScroll = GridViewUtils.multiplyFactor(csb.getSelectionRowTop(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.zoom)
                    var newDstanceVerScroll: Float? = null

                    when {
                        // If the row's bottom passes the pane bottom, scroll down by the
                        // overshoot; if the whole row lies above the pane, scroll up to its top.
                        // With pane 800, distance 760 and height 60 the overshoot is 20 zoomed px;
                        // distance -30 leaves part of the row visible and nothing moves.
                        gridViewController.freezePaneHeight < distanceVerScroll + height -> {
                            newDstanceVerScroll = distanceVerScroll + height - gridViewController.freezePaneHeight
                            freezeBottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                        distanceVerScroll + height < 0 -> {
                            newDstanceVerScroll = distanceVerScroll
                            freezeBottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                    }
                } else {
                    val distanceVerScroll = GridViewUtils.multiplyFactor(csb.getSelectionRowTop(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.zoom)
                    var newDstanceVerScroll: Float? = null
                    when {
                        // Same rule against the main pane height; the resulting bottom feeds the
                        // main vertical offset below.
                        gridViewController.paneZeroHeight < distanceVerScroll + height -> {
                            newDstanceVerScroll = distanceVerScroll + height - gridViewController.paneZeroHeight
                            bottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                        distanceVerScroll + height < 0 -> {
                            newDstanceVerScroll = distanceVerScroll
                            bottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                    }
                }
            }
            // Runs even when bottom is 0, so the visible row range is refreshed and re-clamped.
            val newVerScroll = viewportBoundaries.verticalScroll + bottom
            scrollRow(newVerScroll)
            // The frozen vertical offset is adjusted only in modes that freeze rows, through the
            // local clamped helper rather than freezeCellsInfo.
            if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED) {
                val newFreezeScroll = viewportBoundaries.verticalFreezeScroll + freezeBottom
                scrollFreezeRow(newFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.verticalFreezeScroll + freezeBottom
                scrollFreezeRow(newFreezeScroll)
            }
            // Horizontal counterpart: skipped only for the main box with selection type 1 or 4.
            if (rangeInCR != null && (csb !== gridViewController.getMainSelectionBox()
                            || csb.getSelectionType() != 1
                            && csb.getSelectionType() != 4)) {
                val width = GridViewUtils.multiplyFactor(gridMetaData.getColWidth(rangeInCR.startCol), gridViewController.zoom)
                // The column test is the inverse of the row test: only a non-null freeze info with
                // a start column at or past the frozen columns uses the main pane; a null freeze
                // info uses the frozen-pane widths.
                if (freezeCellsInfo != null && rangeInCR.startCol >= freezeCellsInfo!!.freezedColumns) {
                    val distanceHorScroll = GridViewUtils.multiplyFactor(csb.getSelectionColLeft(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.zoom)
                    var newDistanceHorScroll: Float? = null
                    when {
                        gridViewController.paneZeroWidth < distanceHorScroll + width -> {
                            newDistanceHorScroll = distanceHorScroll + width - gridViewController.paneZeroWidth
                            right = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                        distanceHorScroll + width < 0 -> {
                            newDistanceHorScroll = distanceHorScroll
                            right = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                    }
                } else {
                    val distanceHorScroll = GridViewUtils.multiplyFactor(csb.getSelectionColLeft(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.zoom)
                    var newDistanceHorScroll: Float? = null
                    when {
                        gridViewController.freezePaneWidth < distanceHorScroll + width -> {
                            newDistanceHorScroll = distanceHorScroll + width - gridViewController.freezePaneWidth
                            freezeRight = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                        distanceHorScroll + width < 0 -> {
                            newDistanceHorScroll = distanceHorScroll
                            freezeRight = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                    }
                }
            }
            // As vertically, the main column offset is always re-applied and the frozen one only
            // when columns are frozen.
            val newHorScroll = viewportBoundaries.horizontalScroll + right
            scrollCol(newHorScroll)
            if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.horizontalFreezeScroll + freezeRight
                scrollFreezeCol(newFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.horizontalFreezeScroll + freezeRight
                scrollFreezeCol(newFreezeScroll)
            }

            // Re-derives every visible range from the final offsets before a single redraw.
            updateGridBoundaries()
            gridViewController.updateGrid(false)
        }
    }

    /**
     * Same algorithm as scrollToSelectionBox, but distances are measured from the selection's
     * bottom and right edges, so the far end of the selection is brought into view; the added size
     * is still that of the range's start row and column.
     */
    fun scrollToSelectionBoxEnd(csb: CustomSelectionBox?, ranges: IntArray?) {
        if (csb != null) {
            var rangeInCR: GRange<Any>? = null
            if (ranges != null && ranges.isNotEmpty()) {
                rangeInCR = GridViewUtils.getGRange(ranges)
            }
            var bottom = 0f
            var freezeBottom = 0f
            var right = 0f
            var freezeRight = 0f
            if (rangeInCR != null && (csb != gridViewController.getMainSelectionBox()
                            || csb.getSelectionType() != 2
                            && csb.getSelectionType() != 4)) {
                val height = GridViewUtils.multiplyFactor(gridViewController.getRowHeight(rangeInCR.startRow), gridViewController.zoom)
                if (freezeCellsInfo == null || rangeInCR.startRow < freezeCellsInfo!!.freezedRows) {

                    val distanceVerScroll = GridViewUtils.multiplyFactor(csb.getSelectionRowBottom(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.zoom)
                    var newDstanceVerScroll: Float? = null

                    when {
                        gridViewController.freezePaneHeight < distanceVerScroll + height -> {
                            newDstanceVerScroll = distanceVerScroll + height - gridViewController.freezePaneHeight
                            freezeBottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                        distanceVerScroll + height < 0 -> {
                            newDstanceVerScroll = distanceVerScroll
                            freezeBottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                    }
                } else {
                    val distanceVerScroll = GridViewUtils.multiplyFactor(csb.getSelectionRowBottom(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.zoom)
                    var newDstanceVerScroll: Float? = null
                    when {
                        gridViewController.paneZeroHeight < distanceVerScroll + height -> {
                            newDstanceVerScroll = distanceVerScroll + height - gridViewController.paneZeroHeight
                            bottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                        distanceVerScroll + height < 0 -> {
                            newDstanceVerScroll = distanceVerScroll
                            bottom = GridViewUtils.divideFactor(newDstanceVerScroll, gridViewController.zoom)
                        }
                    }
                }
            }
            val newVerScroll = viewportBoundaries.verticalScroll + bottom
            scrollRow(newVerScroll)
            if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_FREEZED) {
                val newFreezeScroll = viewportBoundaries.verticalFreezeScroll + freezeBottom
                scrollFreezeRow(newFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.verticalFreezeScroll + freezeBottom
                scrollFreezeRow(newFreezeScroll)
            }
            if (rangeInCR != null && (csb !== gridViewController.getMainSelectionBox()
                            || csb.getSelectionType() != 1
                            && csb.getSelectionType() != 4)) {
                val width = GridViewUtils.multiplyFactor(gridMetaData.getColWidth(rangeInCR.startCol), gridViewController.zoom)
                if (freezeCellsInfo != null && rangeInCR.startCol >= freezeCellsInfo!!.freezedColumns) {
                    val distanceHorScroll = GridViewUtils.multiplyFactor(csb.getSelectionColRight(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.zoom)
                    var newDistanceHorScroll: Float? = null
                    when {
                        gridViewController.paneZeroWidth < distanceHorScroll + width -> {
                            newDistanceHorScroll = distanceHorScroll + width - gridViewController.paneZeroWidth
                            right = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                        distanceHorScroll + width < 0 -> {
                            newDistanceHorScroll = distanceHorScroll
                            right = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                    }
                } else {
                    val distanceHorScroll = GridViewUtils.multiplyFactor(csb.getSelectionColRight(), gridViewController.zoom) - GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.zoom)
                    var newDistanceHorScroll: Float? = null
                    when {
                        gridViewController.freezePaneWidth < distanceHorScroll + width -> {
                            newDistanceHorScroll = distanceHorScroll + width - gridViewController.freezePaneWidth
                            freezeRight = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                        distanceHorScroll + width < 0 -> {
                            newDistanceHorScroll = distanceHorScroll
                            freezeRight = GridViewUtils.divideFactor(newDistanceHorScroll, gridViewController.zoom)
                        }
                    }
                }
            }
            val newHorScroll = viewportBoundaries.horizontalScroll + right
            scrollCol(newHorScroll)
            if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.horizontalFreezeScroll + freezeRight
                scrollFreezeCol(newFreezeScroll)
            } else if (freezeCellsInfo != null && freezeCellsInfo?.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                val newFreezeScroll = viewportBoundaries.horizontalFreezeScroll + freezeRight
                scrollFreezeCol(newFreezeScroll)
            }

            updateGridBoundaries()
            gridViewController.updateGrid(false)
        }
    }

    /**
     * Clamps the frozen vertical offset, then finds the frozen rows spanning the offset to the
     * offset plus the frozen list height. The end row is capped at freezeRows - 1 so the range
     * never leaves the frozen block: with 5 frozen rows a lookup of 7 becomes 4. Without freeze
     * info only the offset changes.
     */
    private fun scrollFreezeRow(scrollY: Float) {
        val initialVertScroll = viewportBoundaries.verticalFreezeScroll
        setVerFreezedScroll(scrollY)
        val scroll = viewportBoundaries.verticalFreezeScroll

        freezeCellsInfo?.let {
            val vpos = gridMetaData.getRowHeaderPosition(scroll + GridViewUtils.divideFactor(it.freezedListRowHt, gridViewController.zoom))
            val curpos = gridMetaData.getRowHeaderPosition(scroll)
            viewportBoundaries.freezeStartRow = curpos
            viewportBoundaries.freezeendRow = if (vpos > gridMetaData.freezeRows - 1)
                gridMetaData.freezeRows - 1
            else
                vpos
        }
        // Sets the frozen-row flag that scrollSheet's result includes when this runs during that
        // call.
        scrollfreezever = viewportBoundaries.verticalFreezeScroll != initialVertScroll
    }

    /**
     * The upper bound is applied before the floor at 0, so a negative bound, when frozen content
     * is shorter than its pane, results in 0.
     */
    private fun setVerFreezedScroll(scrollVal: Float) {
        var verticalFreezeScroll = scrollVal
        if (verticalFreezeScroll > maxVerFreezeScroll - GridViewUtils.divideFactor(gridViewController.freezeRowHt, gridViewController.zoom)) {
            verticalFreezeScroll = maxVerFreezeScroll - GridViewUtils.divideFactor(gridViewController.freezeRowHt, gridViewController.zoom)
        }
        if (verticalFreezeScroll < 0)
            verticalFreezeScroll = 0f
        viewportBoundaries.verticalFreezeScroll = verticalFreezeScroll
    }

    /**
     * Column counterpart of scrollFreezeRow, with the end column capped at freezeColumns - 1.
     */
    private fun scrollFreezeCol(scrollX: Float) {
        val initialHorScroll = viewportBoundaries.horizontalFreezeScroll
        setHorFreezedScroll(scrollX)
        val scroll = viewportBoundaries.horizontalFreezeScroll

        freezeCellsInfo?.let {
            val vpos = gridMetaData.getColHeaderPosition(scroll + GridViewUtils.divideFactor(it.freezedListColumnsWt, gridViewController.zoom))
            val curpos = gridMetaData.getColHeaderPosition(scroll)
            viewportBoundaries.freezestartCol = curpos
            viewportBoundaries.freezeendCol = if (vpos > gridMetaData.freezeColumns - 1)
                gridMetaData.freezeColumns - 1
            else
                vpos
            Log.d("curpossss ", " curpossss $curpos bpos $vpos scrollToValue $scrollX ver ${viewportBoundaries.horizontalFreezeScroll}")
        }

        scrollfreezehor = initialHorScroll != viewportBoundaries.horizontalFreezeScroll
    }

    /**
     * Same ordering as setVerFreezedScroll: upper bound first, then the floor at 0.
     */
    private fun setHorFreezedScroll(horiFreezeScroll: Float) {
        var horizontalFreezeScroll = horiFreezeScroll
        if (horizontalFreezeScroll > maxHorFreezeScroll - GridViewUtils.divideFactor(gridViewController.freezeColWt, gridViewController.zoom)) {
            horizontalFreezeScroll = maxHorFreezeScroll - GridViewUtils.divideFactor(gridViewController.freezeColWt, gridViewController.zoom)
        }
        if (horizontalFreezeScroll < 0)
            horizontalFreezeScroll = 0f
        viewportBoundaries.horizontalFreezeScroll = horizontalFreezeScroll
    }

    /**
     * Puts the cell's top-left corner at the start of whichever pane holds it: frozen rows or
     * columns move the frozen offset, others the main one, with clamping possibly stopping short
     * near the end. Without freeze info every cell goes through the main pane.
     */
    internal fun scrollToCell(row: Int, col: Int) {
        if (freezeCellsInfo != null && row < freezeCellsInfo!!.freezedRows) {
            scrollFreezeRow(gridMetaData.getRowTop(row))
        } else {
            scrollRow(gridMetaData.getRowTop(row))
        }

        if (freezeCellsInfo != null && col < freezeCellsInfo!!.freezedColumns) {
            scrollFreezeCol(gridMetaData.getColLeft(col))
            gridViewController.updateGrid(false)
        } else {
            scrollCol(gridMetaData.getColLeft(col))
            gridViewController.updateGrid(false)
        }
    }

    /**
     * The label is attached only when it has no parent, so repeated scale events just update its
     * text. Its z of 1001 keeps it above the other decor children, and its params are cast to
     * FrameLayout params because the decor view creates them on addView.
     */
    private fun showZoomLayout(zoom: Float) {
        if (zoomLayout.parent == null) {
            zoomLayout.z = 1001f
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(zoomLayout)
            zoomLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            zoomLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            (zoomLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }
        // Shown relative to the default zoom and truncated: 1.257 times the default reads 125%.
        val zoomVal = zoom / GridViewUtils.getDefaultZoom(context)

        var text: String = ((zoomVal * 100).toInt()).toString() + "%"

        // At or past either clamp the percentage is replaced by the minimum or maximum text.
        if (zoomVal >= GridViewUtils.getMaxZoom(context)) {
            text = context.resources.getString(R.string.maximum)
        } else if (zoomVal <= GridViewUtils.getMinZoom(context)) {
            text = context.resources.getString(R.string.minimum)
        }
        zoomLayout.text = text
    }

    /**
     * Detaching clears the label's parent, which lets the next showZoomLayout re-add it.
     */
    private fun hideZoomText() {
        val decorView = activity.window.decorView as ViewGroup
        decorView.removeView(zoomLayout)
    }

    /**
     * May be null; every forward to it is then skipped, and onSingleTapUp and
     * getRowColPositionOnDrag update the main selection box themselves.
     */
    internal fun setGridDataListener(gridDataListener: GridDataListener?) {
        this.gridDataListener = gridDataListener
    }

    /**
     * With a null listener, selection drags return no cells and never move the box.
     */
    internal fun setSelectionTouchListener(selectionTouchListener: SelectionTouchListener?) {
        this.selectionTouchListener = selectionTouchListener
    }

    /**
     * Lets outside code mark frozen-row scrolling as changed; scrollSheet clears this before
     * routing, so only a set made during that call counts.
     */
    fun setFreezeRowScrolled(scrolled: Boolean) {
        scrollfreezever = scrolled
    }

    fun setFreezeColScrolled(scrolled: Boolean) {
        scrollfreezehor = scrolled
    }

    /**
     * Marks the grid for validation on the UI pass before requesting the redraw.
     */
    fun invalidateOnUi() {
        gridViewController.setValidateOnUI(true)
        gridViewController.updateGrid(false)
    }

    override fun onTouchEvent(motionEvent: MotionEvent) {
        gridDataListener?.onTouchEvent(motionEvent)
    }

    /**
     * Without a data listener a down event is reported as not consumed.
     */
    override fun onDown(motionEvent: MotionEvent): Boolean {
        return if(gridDataListener != null) gridDataListener!!.onDown(motionEvent) else false
    }

    override fun onLongPress(motionEvent: MotionEvent): Boolean {
        return gridDataListener?.onLongPress(motionEvent) ?: false
    }

    /**
     * Resize drags are handed entirely to the listener; false without one.
     */
    override fun onResizeScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return gridDataListener?.onScroll(e1, e2, distanceX, distanceY) ?: false
    }

    override fun verticalScrolled(y1: Float, y2: Float) {
        gridDataListener?.verticalScrolled(y1, y2)
    }

    /**
     * Public entry to recompute scroll limits and canvas size after row or column extents change,
     * without rebuilding the freeze info.
     */
    fun refreshGridOnBoundaryChange(){
        updateBoundaryScrollValues()
    }

}
