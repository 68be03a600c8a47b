/*
 * Turns touch, drag and pinch gestures on a header-framed cell grid into scroll offsets, a zoom
 * level and a cell selection. The arithmetic is done by small use-case objects, each fed through a
 * reusable input object that this handler fills before each call. Scrolling goes from
 * scrollSheetOnMove or scrollSheet into scrollRow and scrollCol, and into the freeze-pane scroll
 * calls. scrollRow and scrollCol clamp through setVerticalScroll and setHorizontalScroll, write
 * the viewport boundaries and move the scroll bars. A pinch runs processOnScaleStart to snapshot
 * offsets and zoom, processOnScale on each step, then onScaleEnd or processOnScaleEnd. init must
 * supply viewportBoundaries before scrolling has any effect, and updateBoundaryScrollValues sets
 * the min and max limits that the clamping uses.
 */
package com.zoho.grid.android.zgridview.grid.gesture

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.gesture.usecase.ComputeHorScrollUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.ComputeVerticalScrollUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.GetRangeFromPointsUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.OnScaleScrollValuesUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.SetZoomFactorUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.UpdateBoundaryScrollValuesUseCase
import com.zoho.grid.android.zgridview.grid.gesture.usecase.ZoomTextUseCase
import com.zoho.grid.android.zgridview.listener.GridDataListener
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import com.zoho.grid.android.zgridview.data.range.getStartRow
import com.zoho.grid.android.zgridview.data.range.getStartCol
import com.zoho.grid.android.zgridview.data.range.getEndRow
import com.zoho.grid.android.zgridview.data.range.getEndCol

/**
 * Receives gesture callbacks from a TouchHandler and owns the scroll limits and pinch snapshots
 * that the grid's scrolling depends on. Most non-scroll callbacks forward to the optional
 * GridDataListener, and their result is true only when a listener exists and consumes the event.
 */
internal class GridGestureHandler(val context: Context, val gridViewController: GridViewController) : TouchHandler.TouchListener {

    /**
     * These are upper clamp limits for the main-pane scroll, in the same units as the viewport
     * offsets. updateBoundaryScrollValues writes them, and they are multiplied by the zoom before
     * being passed to the top view.
     */
    internal var maxVerScroll: Float = 0.toFloat()
    internal var maxHorScroll: Float = 0.toFloat()

    /**
     * Holds the result of the last scrollSheet that ran with viewport boundaries set: true when
     * any of the four scroll flags was set. didScroll reports this value.
     */
    private var scrolled = false
    /**
     * This is an explicit setter with its own JVM name, so it does not clash with the property's
     * generated accessor for Java callers.
     */
    @JvmName("scrollfreezehorSetter") internal fun setScrollfreezehor(value: Boolean) { scrollfreezehor = value }
    /**
     * Cleared at the start of every scrollSheet and ORed into scrolled. Within this class it is
     * otherwise changed only through the setters.
     */
    internal var scrollfreezehor = false
    @JvmName("scrollfreezeverSetter") internal fun setScrollfreezever(value: Boolean) { scrollfreezever = value }
    internal var scrollfreezever = false
    /**
     * Set by setHorizontalScroll and setVerticalScroll to whether the clamped value actually
     * changed the stored offset. Scrolling against a limit therefore leaves them false.
     */
    private var scrollHor = false
    private var scrollVer = false

    @JvmName("maxHorFreezeScrollGetter") internal fun getMaxHorFreezeScroll() = maxHorFreezeScroll
    /**
     * This is the scroll limit for the frozen panes. It goes into the boundary use case as input
     * and is then replaced by that use case's output.
     */
    internal var maxHorFreezeScroll = 0.toFloat()
    @JvmName("maxVerFreezeScrollGetter") internal fun getMaxVerFreezeScroll() = maxVerFreezeScroll
    internal var maxVerFreezeScroll = 0.toFloat()

    /**
     * Armed on touch down. The first scrollSheet after it picks the scroll bar orientation and
     * disarms it, so the choice is made once per gesture.
     */
    private var showScrollBar = false

    private var gridDataListener: GridDataListener? = null
    @JvmName("selectionTouchListenerSetter") internal fun setSelectionTouchListener(value: SelectionTouchListener?) { selectionTouchListener = value }
    internal var selectionTouchListener: SelectionTouchListener? = null

    var canvasCellView: CanvasCellView? = null

    /**
     * The context must be an Activity, or this cast throws ClassCastException during construction.
     * The activity's decor view hosts the floating zoom label.
     */
    private val activity: Activity = context as Activity
    var viewportBoundaries: ViewportBoundaries? = null
    /**
     * Read from the controller at construction and read again in init.
     */
    var gridMetaData: GridMetaData? = gridViewController.getGridMetaData()
    var freezeCellsInfo: FreezeCellsInfo? = null

    /**
     * Zoom at the start of a pinch, passed to the scroll use case on every step. The end of a
     * scale resets it to DEFAULT_BITMAP_ZOOM.
     */
    private var initialZoom: Float = 0.toFloat()
    @JvmName("minVerticalScrollGetter") fun getMinVerticalScroll(): Float = minVerticalScroll
    /**
     * This is the lower clamp for vertical scroll. It is subtracted before the scroll bar is
     * positioned, so the bar's zero matches this minimum.
     */
    var minVerticalScroll: Float = 0.toFloat()
    @JvmName("minHorizontalScrollGetter") fun getMinHorizontalScroll(): Float = minHorizontalScroll
    var minHorizontalScroll: Float = 0.toFloat()
    /**
     * Offsets captured by processOnScaleStart. Each pinch step computes its scroll from these
     * starting values and the focus point, so the steps do not accumulate drift.
     */
    private var initialScrollLeftZoom: Float = 0.toFloat()
    private var initialScrollTopZoom: Float = 0.toFloat()
    /**
     * Refreshed at pinch start unless the freeze pane value is exactly 0. Otherwise they keep
     * whatever values they held before.
     */
    private var initialFreezeScrollTopZoom: Float = 0.toFloat()
    private var initialFreezeScrollLeftZoom: Float = 0.toFloat()
    /**
     * This floating label shows the zoom level during a pinch. It is built once and attached to,
     * or detached from, the decor view as needed.
     */
    private val zoomLayout: TextView

    /**
     * Styles the label: white text on a black rounded background with alpha 100 of 255, which is
     * about 39% opacity. It has 42 px of padding on each side, and the text size comes from a
     * dimension resource applied in raw pixels.
     */
    init {
        zoomLayout = TextView(this.context)
        val paintDrawable = PaintDrawable(Color.BLACK)
        paintDrawable.alpha = 100
        paintDrawable.setCornerRadius(50f)
        zoomLayout.setTextColor(Color.WHITE)
        zoomLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.zoom_layout_text_size))
        zoomLayout.setPadding(42, 42, 42, 42)
        zoomLayout.setBackground(paintDrawable)
    }

    private val zoomTextUseCase: ZoomTextUseCase = ZoomTextUseCase()

    /**
     * Only zoom is mutable here, and showZoomLayout sets it. The limits and the maximum/minimum
     * strings are read fresh from GridViewUtils and resources on every access.
     */
    private val zoomTextInput = object: ZoomTextUseCase.ZoomTextInput() {

        override var zoom: Float = 0f

        override val defaultZoom: Float
            get() = GridViewUtils.getDefaultZoom(context)

        override val maxZoom: Float
            get() = GridViewUtils.getMaxZoom(context)

        override val maxText: String
            get() = context.resources.getString(R.string.maximum)

        override val minText: String
            get() = context.resources.getString(R.string.minimum)

        override val minZoom: Float
            get() = GridViewUtils.getMinZoom(context)

    }

    private val setZoomFactorUseCase: SetZoomFactorUseCase = SetZoomFactorUseCase()

    /**
     * scaleFactor is written by onScale before each setZoomFactor call. zoom() always reads the
     * controller's current zoom.
     */
    private val setZoomFactorInput = object: SetZoomFactorUseCase.SetZoomFactorInput() {

        override var scaleFactor: Float = 0f

        override fun zoom(): Float {
            return gridViewController.getZoom()
        }

        override val defaultZoom: Float
            get() {
                return GridViewUtils.getDefaultZoom(context)
            }

        override val maxZoom: Float
            get() {
                return GridViewUtils.getMaxZoom(context)
            }

        override val minZoom: Float
            get() {
                return GridViewUtils.getMinZoom(context)
            }

    }

    private val onScaleScrollValuesUseCase: OnScaleScrollValuesUseCase = OnScaleScrollValuesUseCase()

    /**
     * The snapshot and focus fields are written by processOnScale before each
     * getScrollDuringScaleBoundaries call. The function members read live geometry from the
     * controller at the current zoom.
     */
    private val onScaleScrollValuesInput = object: OnScaleScrollValuesUseCase.OnScaleScrollValuesInput() {

        override var initialZoom: Float = 0f
        override var initialScrollLeftZoom: Float = 0f
        override var initialScrollTopZoom: Float = 0f
        override var initialFreezeScrollLeftZoom: Float = 0f
        override var initialFreezeScrollTopZoom: Float = 0f
        override var focusX: Float = 0f
        override var focusY: Float = 0f
        override fun zoom(): Float {
            return gridViewController.getZoom()
        }

        override val freezedPane: Int?
            get() {
               // Yields null when freezeCellsInfo is not set.
               return freezeCellsInfo?.getFreezedPane()
            }

        override fun multiplyFactor(value: Float): Float {
            return GridViewUtils.multiplyFactor(value, gridViewController.getZoom())
        }

        override fun colHeaderHeight(): Float {
            return gridViewController.getColHeaderHeight()
        }

        override fun rowHeaderWidth(): Float {
            return gridViewController.getRowHeaderWidth()
        }

        override val freezePaneHeight: Float
            get() {
                return gridViewController.getFreezePaneHeight()
            }

        override val freezePaneWidth: Float
            get() {
                return gridViewController.getFreezePaneWidth()
            }

        override fun paneZeroWidth(): Float {
            return gridViewController.getPaneZeroWidth()
        }

        override fun gridWidth(): Float {
            return gridViewController.getGridWidth()
        }

        override fun gridHeight(): Float {
            return gridViewController.getGridHeight()
        }

        override fun paneZeroHeight(): Float {
            return gridViewController.getPaneZeroHeight()
        }

    }

    private val computeVerticalScrollUseCase = ComputeVerticalScrollUseCase()

    /**
     * Every field is overwritten by setVerticalScroll before each use, so no value carries over
     * between calls.
     */
    private val computeVerticalScrollInput = object: ComputeVerticalScrollUseCase.ComputeVerticalScrollInput() {
        override var verticalScrollValue: Float = 0f
        override var minVerticalScroll: Float = 0f
        override var rowHeaderHeight: Float = 0f
        override var maxVerScroll: Float = 0f
    }

    private val computeHorScrollUseCase: ComputeHorScrollUseCase = ComputeHorScrollUseCase()

    /**
     * Every field is overwritten by setHorizontalScroll before each use.
     */
    private val computeHorScrollScrollInput = object: ComputeHorScrollUseCase.ComputeHorScrollScrollInput() {
        override var horizontalScrollValue: Float = 0f
        override var minHorizontalScroll: Float = 0f
        override var columnHeaderWidth: Float = 0f
        override var maxHorScroll: Float = 0f
    }

    private val getRangeFromPointsUseCase: GetRangeFromPointsUseCase = GetRangeFromPointsUseCase()

    /**
     * x and y are written by getRange. The header lookups return null when gridMetaData is null,
     * and the scroll adders return 0f when init has not yet supplied viewport boundaries.
     */
    private val rangeFromPointsInput = object: GetRangeFromPointsUseCase.GetRangeFromPointsInput() {

        override var x: Float = 0f
        override var y: Float = 0f

        override fun getRowHeaderPosition(dy: Float): Int? {
            return gridMetaData?.getRowHeaderPosition(dy)
        }

        override fun getColHeaderPosition(dx: Float): Int? {
            return gridMetaData?.getColHeaderPosition(dx)
        }

        override val rowHeaderWidth: Float?
            get() {
                return gridMetaData?.getRowHeaderWidth()
            }

        override val colHeaderHeight: Float?
            get() {
                return gridMetaData?.getColHeaderHeight()
            }

        // Combines the current zoom, the viewport offsets and the freeze info to turn a screen
        // distance into a grid position.
        override fun addHorScroll(dx: Float): Float {
            return viewportBoundaries?.run {
                GridViewUtils.addHorScroll(dx, gridViewController.getZoom(), this, freezeCellsInfo)
            } ?: 0f
        }

        override fun addVerScroll(dy: Float): Float {
            return viewportBoundaries?.run {
                GridViewUtils.addVerScroll(dy, gridViewController.getZoom(), this, freezeCellsInfo)
            } ?: 0f
        }
    }

    private val updateBoundaryScrollValuesUseCase = UpdateBoundaryScrollValuesUseCase()

    /**
     * The freeze limits are copied in from this handler's fields before each call. The freeze
     * getters below fall back to 0 when freezeCellsInfo is null.
     */
    private val updateBoundaryScrollValuesInput = object: UpdateBoundaryScrollValuesUseCase.UpdateBoundaryScrollValuesInput() {
        override var maxHorFreezeScroll: Float? = null
        override var maxVerFreezeScroll: Float? = null
        override var rowHeaderWidth: Float = 0f
        override var columnHeaderWidth: Float = 0f
        override var colHeaderHeight: Float = 0f
        override var rowHeaderHeight: Float = 0f
        override var colCount: Int = 0
        override var rowCount: Int = 0

        override val freezedPane: Int
            get() = freezeCellsInfo?.getFreezedPane() ?: 0


        override fun getRowTop(row: Int): Float {
            return gridViewController.getRowTop(row)
        }

        override val freezedRows: Int
            get() = freezeCellsInfo?.getFreezedRows() ?: 0

        // The parameter is not used. The frozen column count comes from freezeCellsInfo, and
        // gridMetaData gives that column's left edge. The result is 0f if either is null.
        override fun getColLeft(freezedColumns: Int): Float {
            return freezeCellsInfo?.getFreezedColumns()?.let { gridMetaData?.getColLeft(it) } ?: 0f
        }

        override val freezedColumns: Int
            get() = freezeCellsInfo?.getFreezedColumns() ?: 0

        override fun divideFactor(value: Float): Float {
            return GridViewUtils.divideFactor(value, gridViewController.getZoom())
        }

        override fun getRowHeight(row: Int): Float {
            // Shifts the index down by one, so the use case asking for row 5 receives the
            // controller's height for row 4.
            return gridViewController.getRowHeight(row - 1)
        }

        override fun multiplyFactor(value: Float): Float {
            return GridViewUtils.multiplyFactor(value, gridViewController.getZoom())
        }

        override fun getColumnWidth(col: Int): Float {
            return gridViewController.getColumnWidth(col)
        }

        override fun getColumnLeft(col: Int): Float {
            return gridViewController.getColumnLeft(col)
        }

    }

    /**
     * Must run before scrolling or zooming can move anything, because viewportBoundaries stays
     * null until then. It also reads the metadata and canvas view from the controller again.
     */
    fun init(viewportBoundaries: ViewportBoundaries, freezeCellsInfo: FreezeCellsInfo?) {
        this.gridMetaData = gridViewController.getGridMetaData()
        this.canvasCellView = gridViewController.getCanvasCellView()
        this.viewportBoundaries = viewportBoundaries
        this.freezeCellsInfo = freezeCellsInfo
    }

    internal fun setGridDataListener(gridDataListener: GridDataListener?) {
        this.gridDataListener = gridDataListener
    }

    override fun scrollSheetOnDown() {
        // Only arms the scroll bar. The bar itself is shown on the first move, once the direction
        // is known.
        showScrollBar = true
    }

    override fun scrollSheetOnUp() {
        // On finger up the scroll bars are hidden and the listener is told that scrolling stopped.
        gridViewController.hideScrollBars()
        gridDataListener?.onScrollStopped()
    }

    override fun onTouchEvent(event: MotionEvent) {
        gridDataListener?.onTouchEvent(event)
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (gridDataListener?.onDown(e) == true) {
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent): Boolean {
        if (gridDataListener?.onLongPress(e) == true) {
            return true
        }
        return false
    }

    override fun onResizeScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // A resize drag is forwarded to the listener's general onScroll callback.
        if (gridDataListener?.onScroll(e1, e2, distanceX, distanceY) == true) {
            return true
        }
        return false
    }

    override fun verticalScrolled(rawY1: Float, rawY2: Float) {
        gridDataListener?.verticalScrolled(rawY1, rawY2)
    }

    override fun onScaleStart(detector: ScaleGestureDetector) {
        processOnScaleStart()
    }

    private fun showZoomLayout(zoom: Float) {
        // The parent check adds the label only once, since adding a view that already has a parent
        // throws. The z of 1001 lifts it above other decor children. addView without params gives
        // it the decor view's default FrameLayout.LayoutParams, which the cast below relies on to
        // center it.
        if(zoomLayout.parent == null){
            zoomLayout.z = 1001f
            (this.activity.window.decorView as ViewGroup).addView(zoomLayout)
            zoomLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            zoomLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            (zoomLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }
        // The text is rebuilt on every call, so repeated calls during a pinch keep the label
        // current.
        zoomTextInput.zoom = zoom
        zoomLayout.text = zoomTextUseCase.getZoomLayoutText(zoomTextInput)
    }

    private fun hideZoomText() {
        (this.activity.window.decorView as ViewGroup).removeView(zoomLayout)
    }

    fun processOnScaleStart() {
        // Snapshots the offsets before any zoom change, so every later onScale step is measured
        // from this starting state.
        initialScrollTopZoom = this.viewportBoundaries?.getVerticalScroll() ?: 0f
        initialScrollLeftZoom = this.viewportBoundaries?.getHorizontalScroll() ?: 0f
        if (this.freezeCellsInfo?.getFreezedPane() != 0) {
            initialFreezeScrollTopZoom = this.viewportBoundaries?.getVerticalFreezeScroll() ?: 0f
            initialFreezeScrollLeftZoom = this.viewportBoundaries?.getHorizontalFreezeScroll() ?: 0f
        }
        // Records the zoom before the pinch alters it and shows the label at this value straight
        // away.
        initialZoom = gridViewController.getZoom()
        showZoomLayout(initialZoom)
        this.gridDataListener?.onScaleStart()
    }

    fun processOnScaleEnd() {

        // Like onScaleEnd, this path clears the canvas zoom flag.
        gridViewController.getCanvasCellView().setIsZoom(false)
        // The freeze list view is reset only when the freeze pane value is not exactly 0.
        if (this.freezeCellsInfo?.getFreezedPane() != 0) {
            this.freezeCellsInfo?.setFreezedListView()
        }
        // Resets the pinch snapshot zoom to the bitmap default and redraws the grid at the final
        // zoom.
        initialZoom = ZGridConstants.DEFAULT_BITMAP_ZOOM
        gridViewController.updateGridOnZoom()
        this.gridDataListener?.onScaleStart()

        hideZoomText()

        // The top view's scroll range is recomputed for the new zoom, truncated to whole pixels.
        gridViewController.getTopView()?.setMaxScrollVal(GridViewUtils.multiplyFactor(maxHorScroll,gridViewController.getZoom()).toInt(),GridViewUtils.multiplyFactor(maxVerScroll,gridViewController.getZoom()).toInt())
    }

    override fun onScale(detector: ScaleGestureDetector, w: Int, h: Int) {

        setZoomFactorInput.scaleFactor = detector.scaleFactor
        // The use case derives a new zoom from the detector's step ratio and the current zoom.
        val scaleFactorRounded = setZoomFactorUseCase.setZoomFactor(setZoomFactorInput)

        // Rounds to two decimals with half-to-even ties. For example, 1.23456 becomes 123.456,
        // rint gives 123, and the result is 1.23. Likewise, 1.125 becomes 112.5, rint gives 112,
        // and the result is 1.12.
        val scaleFactor = Math.rint(100.0 * scaleFactorRounded) / 100.0
        processOnScale(scaleFactor.toFloat(), detector.focusX, detector.focusY)
    }

    /**
     *
     * @param zoomValue the current zoom value (Not the ratio by which it is enlarged or shrunk)
     */
    fun processOnScale(zoomValue: Float, focusX: Float, focusY: Float) {

        // The clamp works on the ratio to the default zoom, so the max and min zooms are relative
        // factors. For example, with default 2, max 4 and zoomValue 9, the ratio 4.5 clamps to 4,
        // giving 8.
        val zoomRatio = zoomValue / GridViewUtils.getDefaultZoom(context)
        var newZoom = zoomRatio

        if (newZoom >= GridViewUtils.getMaxZoom(context)) {
            newZoom = GridViewUtils.getMaxZoom(context)
        } else if (newZoom <= GridViewUtils.getMinZoom(context)) {
            newZoom = GridViewUtils.getMinZoom(context)
        }

        val newZoomRounded = newZoom * GridViewUtils.getDefaultZoom(context)

        // If the canvas view is absent, the zoom is not stored there and the listener receives 1f.
        canvasCellView?.setZoom(newZoomRounded)

        gridDataListener?.setZoom(canvasCellView?.getZoom() ?: 1f)

        // The pinch-start snapshot and focus are passed in on every step, so the use case places
        // the focus point relative to the original offsets.
        onScaleScrollValuesInput.focusX = focusX
        onScaleScrollValuesInput.focusY = focusY
        onScaleScrollValuesInput.initialZoom = initialZoom
        onScaleScrollValuesInput.initialScrollLeftZoom = initialScrollLeftZoom
        onScaleScrollValuesInput.initialScrollTopZoom = initialScrollTopZoom
        onScaleScrollValuesInput.initialFreezeScrollLeftZoom = initialFreezeScrollLeftZoom
        onScaleScrollValuesInput.initialFreezeScrollTopZoom = initialFreezeScrollTopZoom
        val scrollBoundaries = onScaleScrollValuesUseCase.getScrollDuringScaleBoundaries(onScaleScrollValuesInput)

        // divideFactor with the current zoom converts the use case's values back into the units
        // scrollRow and scrollCol use. When freezeCellsInfo is null, control falls to the last
        // branch: the freeze calls are skipped and only scrollRow and scrollCol act.
        if (freezeCellsInfo?.getFreezedPane() == 0) {

            scrollRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollY(), gridViewController.getZoom()))
            scrollCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollX(), gridViewController.getZoom()))

        } else {
            // The frozen list view is reset on every step before its offsets change, in every
            // branch other than pane 0.
            freezeCellsInfo?.setFreezedListView()
            if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_FREEZED) {

                scrollRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollY(), gridViewController.getZoom()))
                // With rows frozen, only the vertical freeze offset follows the pinch. The frozen
                // columns' horizontal offset is left alone.
                freezeCellsInfo?.scrollFreezeRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollFreezeY(), gridViewController.getZoom()))
                scrollCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollX(), gridViewController.getZoom()))

            } else if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.COLUMN_FREEZED) {

                scrollRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollY(), gridViewController.getZoom()))
                scrollCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollX(), gridViewController.getZoom()))
                // With columns frozen, only the horizontal freeze offset follows the pinch.
                freezeCellsInfo?.scrollFreezeCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollFreezeX(), gridViewController.getZoom()))

            } else {

                scrollRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollY(), gridViewController.getZoom()))
                freezeCellsInfo?.scrollFreezeRow(GridViewUtils.divideFactor(scrollBoundaries.getScrollFreezeY(), gridViewController.getZoom()))
                scrollCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollX(), gridViewController.getZoom()))
                freezeCellsInfo?.scrollFreezeCol(GridViewUtils.divideFactor(scrollBoundaries.getScrollFreezeX(), gridViewController.getZoom()))

            }

        }
        gridDataListener?.onScale()

        // Headers are updated before the redraw so that they match the new row and column sizes.
        gridViewController.updateHeadersParameter()

        // Puts the canvas into zoom drawing mode until onScaleEnd or processOnScaleEnd clears it.
        // The grid is then redrawn.
        canvasCellView?.setIsZoom(true)
        gridViewController.updateGridOnZoom()

        if (gridViewController.isInEditMode()) {
            val activeDialogEdittext = gridViewController.getCellEditViewSelection()?.getActiveCellEdit()

            val browseEdttextSize = gridViewController.getCellEditViewSelection()?.getCellEditTextSize()
            // The editor text size is divided by 0.75 and then scaled by zoom. For example, size
            // 12 at zoom 1.5 becomes 16 × 1.5 = 24. Any null in the chain skips the resize.
            val dialogEditTextNewsize = (browseEdttextSize?.div(0.75f))?.times(gridViewController.getZoom())
            dialogEditTextNewsize?.let { activeDialogEdittext?.setTextSize(it) }
        }

        // Shows the controller's zoom after the update, not the value that was requested.
        showZoomLayout(gridViewController.getZoom())

    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

        // Leaves zoom drawing mode before the final redraw, so the grid is drawn at the new zoom
        // in normal mode.
        gridViewController.getCanvasCellView().setIsZoom(false)
        if (this.freezeCellsInfo?.getFreezedPane() != 0) {
            this.freezeCellsInfo?.setFreezedListView()
        }

        initialZoom = ZGridConstants.DEFAULT_BITMAP_ZOOM
        gridViewController.updateGridOnZoom()
        this.gridDataListener?.onScaleStart()
        hideZoomText()
        // Updates the top view's scroll range for the final zoom, as updateBoundaryScrollValues
        // does.
        gridViewController.getTopView()?.setMaxScrollVal(GridViewUtils.multiplyFactor(maxHorScroll,gridViewController.getZoom()).toInt(),GridViewUtils.multiplyFactor(maxVerScroll,gridViewController.getZoom()).toInt())
    }

    override fun onSingleTapUp(x: Float, y: Float, motionEvent: MotionEvent) {

        // The range array is ordered start row, start column, end row, end column, as the
        // updateSelectionBox argument order below shows.
        val range = getRange(x, y)

        val tapRange = selectionTouchListener?.onSingleTap(x, y, motionEvent)

        // A non-empty range from the selection listener takes precedence over the point-derived
        // range. If getGRange yields null, the box stays put but the listener still receives the
        // range.
        if(tapRange != null && tapRange.isNotEmpty()) {

            val tempRange: GRange<Any>? = GridViewUtils.getGRange(tapRange)
            tempRange?.let {
                gridViewController.getMainSelectionBox().updateSelectionBox(it.getStartRow(), it.getEndRow(), it.getStartCol(), it.getEndCol())
            }

            gridDataListener?.onRangeSelected(tapRange)

        }else{

            gridDataListener?.onRangeSelected(range)
        }
        // With no data listener, the handler moves the selection box itself. With one, only the
        // listener is told.
        if (gridDataListener == null) {
            gridViewController.getMainSelectionBox().updateSelectionBox(range[0], range[2], range[1], range[3])
        }
        // The selection paint is refreshed in every case, whichever path chose the range.
        gridViewController.updateSelectionBoxPaint()
    }

    override fun onDoubleTap() {
        gridDataListener?.onDoubleTap()
    }

    override fun onDragStart() {
        gridDataListener?.onDragStart()
    }

    override fun onLongPressDrop() {
        // Passes whatever range the main selection box holds at the moment of the drop.
        val range = gridViewController.getMainSelectionBox().getSelectedRange()

        gridDataListener?.onLongPressDrop(range)
    }

    override fun getRowColPositionOnDrag(x: Float, y: Float) {
        // Moves the selection box the same way as a tap when no listener is set. Otherwise it
        // reports the raw point through onTapUp.
        val range = getRange(x, y)
        if (gridDataListener == null) {
            gridViewController.getMainSelectionBox().updateSelectionBox(range[0], range[2], range[1], range[3])
        }
        gridDataListener?.onTapUp(x, y)
        gridViewController.updateSelectionBoxPaint()
    }

    override fun scrollSheetOnMove(eveX: Float, eveY: Float, dx: Float, dy: Float, scrollBarsTouched: Boolean) {
        // Moves are accepted only inside the cell area, past the row header width and the column
        // header height, or while the scroll bars are dragged. The coordinates are shifted to the
        // cell area's origin: for example, x 100 with a 40 px header becomes 60.
        if ((eveX > gridViewController.getRowHeaderWidth() && eveY > gridViewController.getColHeaderHeight()) || scrollBarsTouched) {
            scrollSheet(eveX - gridViewController.getRowHeaderWidth(), eveY - gridViewController.getColHeaderHeight(), dx, dy, scrollBarsTouched)
        }
    }

    /**
     *
     * @param eveX -  screenX - gridRowHeaderWidth
     * @param eveY - screenY - gridColHeaderHeight
     * @param dx - horizontal scroll value
     * @param dy - vertical scroll value
     * @param scrollBarsTouched - to differentiate whether scrollBar is touched and moved
     */
    fun scrollSheet(eveX: Float, eveY: Float, dx: Float, dy: Float, scrollBarsTouched: Boolean): Boolean {

        // Without viewport boundaries nothing moves, and the previous scrolled value is returned.
        this.viewportBoundaries?.let { viewportBoundaries ->

            val scrollValueX = GridViewUtils.divideFactor(dx, gridViewController.getZoom())
            // Finger distances are divided by the zoom so that offsets change in grid units at any
            // zoom level.
            val scrollValueY = GridViewUtils.divideFactor(dy, gridViewController.getZoom())

            // Flags are reset each call, so scrolled reflects only this move. An axis moved only
            // through a freeze call leaves its flag false.
            scrollVer = false
            scrollHor = false
            scrollfreezehor = scrollHor
            scrollfreezever = scrollVer

            // With freezeCellsInfo null, the move is treated as pane 0 and scrolls the main
            // pane.
            if ((freezeCellsInfo?.getFreezedPane() ?: 0) == 0) {

                val newVerScroll = viewportBoundaries.getVerticalScroll() + scrollValueY
                val newHorScroll = viewportBoundaries.getHorizontalScroll() + scrollValueX

                scrollRow(newVerScroll)
                scrollCol(newHorScroll)

            } else {

                if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_FREEZED) {
                    // With rows frozen, horizontal movement always scrolls the main columns.
                    // Vertical movement scrolls the frozen rows when the touch is above the freeze
                    // height, and the main rows otherwise.
                    scrollCol(viewportBoundaries.getHorizontalScroll() + scrollValueX)
                    if (eveY < gridViewController.getFreezePaneHeight()) {

                        val newVerFreezeScroll = viewportBoundaries.getVerticalFreezeScroll() + scrollValueY
                        freezeCellsInfo?.scrollFreezeRow(newVerFreezeScroll)

                    } else {

                        val newVerScroll = viewportBoundaries.getVerticalScroll() + scrollValueY
                        scrollRow(newVerScroll)

                    }
                } else if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.COLUMN_FREEZED) {
                    // Mirrors the row case: vertical movement always scrolls the main rows, and
                    // the freeze width decides which horizontal offset moves.
                    scrollRow(viewportBoundaries.getVerticalScroll() + scrollValueY)
                    if (eveX < gridViewController.getFreezePaneWidth()) {
                        val newHorFreezeScroll = viewportBoundaries.getHorizontalFreezeScroll() + scrollValueX
                        freezeCellsInfo?.scrollFreezeCol(newHorFreezeScroll)
                    } else {
                        val newHorScroll = viewportBoundaries.getHorizontalScroll() + scrollValueX
                        scrollCol(newHorScroll)
                    }
                } else if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_COLUMN_FREEZED) {
                    // Picks the quadrant under the finger. A touch exactly on a freeze edge
                    // counts as past it.
                    if (eveX < gridViewController.getFreezePaneWidth() && eveY < gridViewController.getFreezePaneHeight()) {
                        // For example, with a 200×100 freeze area, a touch at (150, 80) scrolls
                        // both frozen offsets. A touch at (250, 80) scrolls the frozen rows and
                        // the main columns.
                        val newVerFreezeScroll = viewportBoundaries.getVerticalFreezeScroll() + scrollValueY
                        val newHorFreezeScroll = viewportBoundaries.getHorizontalFreezeScroll() + scrollValueX
                        freezeCellsInfo?.scrollFreezeRow(newVerFreezeScroll)
                        freezeCellsInfo?.scrollFreezeCol(newHorFreezeScroll)

                    } else if (eveX >= gridViewController.getFreezePaneWidth() && eveY < gridViewController.getFreezePaneHeight()) {
                        val newVerFreezeScroll = viewportBoundaries.getVerticalFreezeScroll() + scrollValueY
                        val newHorScroll = viewportBoundaries.getHorizontalScroll() + scrollValueX
                        freezeCellsInfo?.scrollFreezeRow(newVerFreezeScroll)
                        scrollCol(newHorScroll)
                    } else if (eveX < gridViewController.getFreezePaneWidth() && eveY >= gridViewController.getFreezePaneHeight()) {
                        val newVerScroll = viewportBoundaries.getVerticalScroll() + scrollValueY
                        val newHorFreezeScroll = viewportBoundaries.getHorizontalFreezeScroll() + scrollValueX
                        scrollRow(newVerScroll)
                        freezeCellsInfo?.scrollFreezeCol(newHorFreezeScroll)
                    } else if (eveX >= gridViewController.getFreezePaneWidth() && eveY >= gridViewController.getFreezePaneHeight()) {
                        val newVerScroll = viewportBoundaries.getVerticalScroll() + scrollValueY
                        val newHorScroll = viewportBoundaries.getHorizontalScroll() + scrollValueX
                        scrollRow(newVerScroll)
                        scrollCol(newHorScroll)
                    }
                }
            }
            // The listener receives coordinates relative to the cell area, not to the screen.
            gridDataListener?.scrollGrid(eveX , eveY )
            if (showScrollBar) {
                // Passes false when the horizontal step is larger and true otherwise, ties
                // included. This happens only on the first move after touch down.
                if (Math.abs(scrollValueX) > Math.abs(scrollValueY)) {
                    gridViewController.showScrollBar(false)
                } else {
                    gridViewController.showScrollBar(true)
                }
                showScrollBar = false
            }
            if (scrollBarsTouched) {
                // Runs only for scroll bar drags.
                gridViewController.updateInfiniteScroll()
            }
            gridViewController.updateGrid(false)
            // true when any offset tracked by the flags changed in this call. Moves stopped at a
            // limit leave it false.
            this.scrolled = scrollHor || scrollVer || scrollfreezehor || scrollfreezever
        }
        return this.scrolled

    }


    /**
     * Clamps and stores the offset, then recomputes the first and last visible rows. The last row
     * is found at the new offset plus the visible height in unzoomed units. Visible rows are left
     * untouched while the row header height is 0.
     */
    internal fun scrollRow(scrollToValue: Float) {
        setVerticalScroll(scrollToValue)
        if (gridViewController.getRowHeaderHeight() > 0) {
            this.viewportBoundaries?.let { viewportBoundaries ->
                val endRow = gridViewController.getRowHeaderPosition(viewportBoundaries.getVerticalScroll() + GridViewUtils.divideFactor(gridViewController.getRowHeaderHeight(), gridViewController.getZoom()))
                viewportBoundaries.setStartRow(gridViewController.getRowHeaderPosition(viewportBoundaries.getVerticalScroll()))
                viewportBoundaries.setEndRow(endRow)
            }
        }
    }

    /**
     * Unlike scrollRow, the visible columns are recomputed whatever the header width is.
     */
    internal fun scrollCol(scrollToValue: Float) {
        setHorizontalScroll(scrollToValue)
        this.viewportBoundaries?.let { viewportBoundaries ->
            val endCol = gridViewController.getColHeaderPosition(viewportBoundaries.getHorizontalScroll() + GridViewUtils.divideFactor(gridViewController.getColumnHeaderWidth(), gridViewController.getZoom()))
            viewportBoundaries.setStartCol(gridViewController.getColHeaderPosition(viewportBoundaries.getHorizontalScroll()))
            viewportBoundaries.setEndCol(endCol)
        }
    }

    private fun setVerticalScroll(verticalScrollValue: Float) {
        computeVerticalScrollInput.maxVerScroll = maxVerScroll
        computeVerticalScrollInput.minVerticalScroll = minVerticalScroll
        computeVerticalScrollInput.verticalScrollValue = verticalScrollValue
        computeVerticalScrollInput.rowHeaderHeight = GridViewUtils.divideFactor(gridViewController.getRowHeaderHeight(), gridViewController.getZoom())
        // The use case clamps the requested value using the min, the max and the visible height,
        // all in unzoomed units.
        val newScrollValue = computeVerticalScrollUseCase.getVerticalScroll(computeVerticalScrollInput)

        viewportBoundaries?.let {
            val scroll = it.getVerticalScroll()
            it.setVerticalScroll(newScrollValue)
            // The bar position is measured from the minimum and scaled by zoom. For example, with
            // value 300, minimum 50 and zoom 2, it becomes 500, truncated to Int.
            gridViewController.setVerticalScrollBarPos(GridViewUtils.multiplyFactor(newScrollValue - minVerticalScroll,gridViewController.getZoom()).toInt())
            // Compares against the value read back after setting it, so a clamped request equal to
            // the old offset does not count as scrolling.
            scrollVer = scroll != it.getVerticalScroll()
        }
    }

    private fun setHorizontalScroll(horizontalScrollValue: Float) {

        computeHorScrollScrollInput.horizontalScrollValue = horizontalScrollValue
        computeHorScrollScrollInput.minHorizontalScroll = minHorizontalScroll
        computeHorScrollScrollInput.maxHorScroll = maxHorScroll
        computeHorScrollScrollInput.columnHeaderWidth = GridViewUtils.divideFactor(gridViewController.getColumnHeaderWidth(), gridViewController.getZoom())
        // Same clamping as the vertical case, using the visible width divided by the zoom.
        val newScrollValue = computeHorScrollUseCase.getHorScroll(computeHorScrollScrollInput)

        viewportBoundaries?.let {
            val scroll = it.getHorizontalScroll()
            it.setHorizontalScroll(newScrollValue)
            // The horizontal bar is positioned as (value − min) × zoom, truncated to Int.
            gridViewController.setHorizontalScrollBarPos(GridViewUtils.multiplyFactor(newScrollValue - minHorizontalScroll,gridViewController.getZoom()).toInt())
            scrollHor = scroll != it.getHorizontalScroll()
        }

    }

    /**
     * Reuses the shared input object. The use case maps the screen point through the headers and
     * scroll offsets to a cell range.
     */
    private fun getRange(x: Float, y: Float): IntArray {
        rangeFromPointsInput.x = x
        rangeFromPointsInput.y = y
        return getRangeFromPointsUseCase.getRange(rangeFromPointsInput)
    }

    internal fun didScroll(): Boolean {
        return this.scrolled
    }

    /**
     * Gathers header sizes and row and column counts from the controller, runs the boundary use
     * case, and stores its limits. It also resizes the canvas view and updates the top view's
     * range. The freeze limits sent in are the previous values, replaced by the output afterwards.
     */
    internal fun updateBoundaryScrollValues() {

        updateBoundaryScrollValuesInput.maxHorFreezeScroll = maxHorFreezeScroll
        updateBoundaryScrollValuesInput.maxVerFreezeScroll = maxVerFreezeScroll
        updateBoundaryScrollValuesInput.rowHeaderWidth = gridViewController.getRowHeaderWidth()
        updateBoundaryScrollValuesInput.columnHeaderWidth = gridViewController.getColumnHeaderWidth()
        updateBoundaryScrollValuesInput.colCount = gridViewController.getColCount()
        updateBoundaryScrollValuesInput.colHeaderHeight = gridViewController.getColHeaderHeight()
        updateBoundaryScrollValuesInput.rowHeaderHeight = gridViewController.getRowHeaderHeight()
        updateBoundaryScrollValuesInput.rowCount = gridViewController.getRowCount()

        val output = updateBoundaryScrollValuesUseCase.updateBoundaryScrollValues(updateBoundaryScrollValuesInput)

        if(output.getResetFreeze()) {
            // Freeze values are reset before the new limits are stored, whenever the use case asks
            // for it.
            gridViewController.resetFreezeValues()
        }

        minHorizontalScroll = output.getMinHorizontalScroll()
        minVerticalScroll = output.getMinVerticalScroll()
        maxVerScroll = output.getMaxVerScroll()
        maxHorScroll = output.getMaxHorScroll()

        val cvWt = output.getCanvasCellViewWt()
        val cvHt = output.getCanvasCellViewHt()
        maxVerFreezeScroll = output.getMaxVerFreezeScroll()
        maxHorFreezeScroll = output.getMaxHorFreezeScroll()

        // The canvas size is truncated to whole pixels.
        val cellViewParams = RelativeLayout.LayoutParams(cvWt.toInt(),cvHt.toInt())
        canvasCellView?.setLayoutParameters(cellViewParams)

        gridViewController.getTopView()?.setMaxScrollVal(GridViewUtils.multiplyFactor(maxHorScroll, gridViewController.getZoom()).toInt(),GridViewUtils.multiplyFactor(maxVerScroll, gridViewController.getZoom()).toInt())
    }

    /**
     * Re-applies the current offsets so they are clamped against the latest limits and the visible
     * rows and columns are recomputed. Call it after updateBoundaryScrollValues changes those
     * limits.
     */
    internal fun updateGridBoundaries() {

        viewportBoundaries?.let {

            scrollRow(it.getVerticalScroll())
            scrollCol(it.getHorizontalScroll())

            // The frozen-row offset is re-applied only for pane values that freeze rows.
            if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_COLUMN_FREEZED
                    || freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_FREEZED) {
                freezeCellsInfo?.scrollFreezeRow(it.getVerticalFreezeScroll())
            }

            // The frozen-column offset is re-applied only for pane values that freeze columns.
            if (freezeCellsInfo?.getFreezedPane() == ZGridConstants.ROW_COLUMN_FREEZED
                    || freezeCellsInfo?.getFreezedPane() == ZGridConstants.COLUMN_FREEZED) {
                freezeCellsInfo?.scrollFreezeCol(it.getHorizontalFreezeScroll())
            }
            
        }
    }
}
