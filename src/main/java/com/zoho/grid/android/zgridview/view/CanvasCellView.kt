/*
 * A custom View that draws the grid. Each onDraw hands the canvas and the GridDataController to
 * ClipGridLayout. A background ThreadInitializer asks for redraws through a listener, which uses
 * invalidate or postInvalidate depending on the calling thread. A handler runnable reports the end
 * of drawing once two seconds pass without another onDraw. getContentBitmap renders a row and
 * column range off screen into a white bitmap, using the shared metadata and memory cache.
 */
package com.zoho.grid.android.zgridview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.controller.GridDataController
import com.zoho.grid.android.zgridview.grid.drawgrid.ClipGridLayout
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.ThreadInitializer
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.DEFAULT_BITMAP_ZOOM
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.PANE_0

import java.util.ArrayList

import kotlin.Pair

class CanvasCellView(context: Context, private var gridViewController: GridViewController) : View(context) {

    private var layoutParams: RelativeLayout.LayoutParams? = null

    /**
     * These Kotlin-callable forwarders read and write the zoom property. JvmName keeps their JVM
     * signatures apart from the property's own accessors.
     */
    @JvmName("zoomGetter") internal fun getZoom(): Float = zoom
    @JvmName("zoomSetter") internal fun setZoom(value: Float) { zoom = value }
    /**
     * The setter notifies the controller before storing the value. During that callback, zoom
     * still returns the old value, while the argument carries the new one.
     */
    internal var zoom: Float = GridViewUtils.getDefaultZoom(context)
        set(zoom) {
            gridViewController.setZoomListener(zoom)
            field = zoom
        }
    @JvmName("skipGridSizeChangeSetter") internal fun setSkipGridSizeChange(value: Boolean) { skipGridSizeChange = value }
    internal var skipGridSizeChange: Boolean = false
    private val testHandler: Handler
    private val testRunnable: Runnable
    private val canvasInvalidateListener: ThreadInitializer.InvalidateListener
    @JvmName("gridDataControllerGetter") internal fun getGridDataController(): GridDataController = gridDataController
    internal var gridDataController: GridDataController
    private var clipGridLayout: ClipGridLayout
    private var isZoom = false

    init {
        // The no-argument Handler binds to the looper of the thread that constructs this view, so
        // testRunnable runs on that thread.
        testHandler = Handler()
        // Background callers must go through postInvalidate, because invalidate may only be called
        // on the UI thread.
        canvasInvalidateListener = object : ThreadInitializer.InvalidateListener {
            override fun invalidateGrid(isBgThread: Boolean) {
                if (isBgThread) {
                    invalidateGridFromBackgroundThread()
                } else {
                    invalidate()
                }
            }
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Both helpers receive this view. The listener can only be set after gridDataController
        // exists, so this order must hold.
        gridDataController = GridDataController(this, gridViewController, context.applicationContext)
        clipGridLayout = ClipGridLayout(context,this, gridViewController)

        // This runs only after two seconds with no further onDraw. It clears the controller's
        // drawing flag and then notifies any test listener.
        testRunnable = Runnable {
            gridViewController.isDrawing = false
            val drawTestListener = gridViewController.drawTestListener
            drawTestListener?.onDrawEnd()
        }
        gridDataController.threadInitializer.setListener(canvasInvalidateListener)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // While skipGridSizeChange is true, size changes are not forwarded to the grid manager.
        if (!skipGridSizeChange) {
            gridViewController.gridManager.onGridSizeChanged(w, h, oldw, oldh)
        }
    }

    private fun removeCallback() {
        testHandler.removeCallbacks(testRunnable)
    }

    private fun addCallback() {
        testHandler.postDelayed(testRunnable, 2000)
    }

    /**
     * The pending end-of-draw callback is cancelled first and posted again after drawing. A stream
     * of draws therefore keeps postponing it.
     */
    override fun onDraw(canvas: Canvas) {
        removeCallback()
        super.onDraw(canvas)
        clipGridLayout.clipRectLayout(canvas,gridDataController)
        addCallback()

    }

    internal fun invalidateView(resetPaneInfo: Boolean) {
        mainThread(resetPaneInfo)
    }

    private fun mainThread(resetPaneInfo: Boolean) {

        // With resetPaneInfo true, grid properties are reset and pane info recomputed, but layout
        // params are not reapplied and no redraw is requested here. With false, pane info is
        // recomputed, the layout params are reapplied and the view is invalidated.
        if (resetPaneInfo) {
            gridDataController.resetGridProperties()
        }
        gridDataController.updatePaneInfoArea()
        if (!resetPaneInfo) {
            updateLayoutParams()
            invalidateGrid()
        }
    }

    internal fun updatePaneInfoArea() {
        gridDataController.updatePaneInfoArea()
    }

    internal fun updateGridInfo() {
        gridDataController.updateGridCell()
    }

    internal fun updateHeaderPaint() {
        gridDataController.computeHeaders.updateHeaderPaint()
    }

    fun setIsZoom(isZoom: Boolean) {
        this.isZoom = isZoom
    }

    /**
     * This clears the TouchHandler scrolling flag before the new mode is passed to the data
     * controller.
     */
    fun setValidateOnUi(validateOnUi: Boolean) {
        TouchHandler.setScrolling(false)
        gridDataController.setValidateOnUi(validateOnUi)
    }

    /**
     * Returns null when there is no grid metadata. Height runs from the top of rowStart to the
     * bottom of rowEnd: tops 0 and 40 with a last-row height of 20 give 60, scaled by
     * DEFAULT_BITMAP_ZOOM. Bitmap.createBitmap throws if the computed width or height is not
     * positive, so the range must cover a visible area.
     */
    fun getContentBitmap(rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int): Bitmap? {
        var bitmap: Bitmap? = null

        val gridMetaData = gridViewController.gridMetaData
        if (gridMetaData != null) {
            val computeGridData = ComputeGridData(context, rowStart, rowEnd, colStart, colEnd, 0, 0, PANE_0,
                    TileInfo(), gridMetaData, gridViewController.sheetMetaData, gridDataController.mMemoryCache, ArrayList<Pair<Int, Int>>(), null, null, gridDataController.redrawPane)

            // When both co points are positive, the width is the right point minus the left point.
            // Each point is divided by DEFAULT_BITMAP_ZOOM, truncated to Int, and the difference
            // is scaled back.
            if (gridDataController.getCoLeftPoint() > 0 && gridDataController.getCoRightPoint() > 0) {
                bitmap = Bitmap.createBitmap(GridViewUtils.multiplyFactor((GridViewUtils.divideFactor(gridDataController.getCoRightPoint(), DEFAULT_BITMAP_ZOOM).toInt() - GridViewUtils.divideFactor(gridDataController.getCoLeftPoint(), DEFAULT_BITMAP_ZOOM).toInt()).toFloat(), DEFAULT_BITMAP_ZOOM).toInt(), (GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowEnd) - gridMetaData.getRowTop(rowStart) + gridMetaData.getRowHeight(rowEnd), DEFAULT_BITMAP_ZOOM)).toInt(), Bitmap.Config.ARGB_8888)
                if (bitmap != null) {
                    val c = Canvas(bitmap)
                    c.drawColor(Color.WHITE)
                    computeGridData.canvas = c
                    computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM), GridViewUtils.multiplyFactor(gridMetaData.getColLeft(colStart), DEFAULT_BITMAP_ZOOM), false)
                }
            } else if (gridDataController.getCoLeftPoint() > 0) {
                // Only the left point is set. The width runs from that point to the left edge of
                // the column after colEnd.
                val leftWidth = GridViewUtils.divideFactor(gridDataController.getCoLeftPoint(), DEFAULT_BITMAP_ZOOM).toInt().toFloat()
                bitmap = Bitmap.createBitmap(GridViewUtils.multiplyFactor(gridMetaData.getColLeft(colEnd + 1), DEFAULT_BITMAP_ZOOM).toInt() - GridViewUtils.multiplyFactor(leftWidth, DEFAULT_BITMAP_ZOOM).toInt(), (GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowEnd) - gridMetaData.getRowTop(rowStart) + gridMetaData.getRowHeight(rowEnd), DEFAULT_BITMAP_ZOOM)).toInt(), Bitmap.Config.ARGB_8888)
                if (bitmap != null) {
                    val c = Canvas(bitmap)
                    c.drawColor(Color.WHITE)
                    // The drawing origin column comes from dividing leftWidth by colEnd's width
                    // and truncating. For example, 250 divided by 100 gives column 2, so drawing
                    // starts at colLeft(2).
                    val lastCol = (leftWidth / gridMetaData.getColWidth(colEnd)).toInt()
                    computeGridData.canvas = c
                    computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM), GridViewUtils.multiplyFactor(gridMetaData.getColLeft(lastCol), DEFAULT_BITMAP_ZOOM), false)
                }
            } else {
                // With neither point set, the width runs from the left of colStart to the right of
                // colEnd. Lefts of 100 and 300 with a last width of 80 give 280.
                bitmap = Bitmap.createBitmap((GridViewUtils.multiplyFactor(gridMetaData.getColLeft(colEnd) - gridMetaData.getColLeft(colStart) + gridMetaData.getColWidth(colEnd), DEFAULT_BITMAP_ZOOM)).toInt(), (GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowEnd) - gridMetaData.getRowTop(rowStart) + gridMetaData.getRowHeight(rowEnd), DEFAULT_BITMAP_ZOOM)).toInt(), Bitmap.Config.ARGB_8888)
                if (bitmap != null) {
                    val c = Canvas(bitmap)
                    c.drawColor(Color.WHITE)
                    computeGridData.canvas = c
                    computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, GridViewUtils.multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM), GridViewUtils.multiplyFactor(gridMetaData.getColLeft(colStart), DEFAULT_BITMAP_ZOOM), false)
                }
            }
        }
        return bitmap
    }

    internal fun invalidateGrid() {
        invalidate()
    }

    internal fun invalidateGridFromBackgroundThread() {
        postInvalidate()
    }

    /**
     * This applies the params stored by setLayoutParameters. View.setLayoutParams rejects null, so
     * those params must be set before invalidateView(false) runs.
     */
    private fun updateLayoutParams() {
        setLayoutParams(layoutParams)
    }

    /**
     * This only stores the params. They take effect on the next invalidateView(false).
     */
    fun setLayoutParameters(lp: RelativeLayout.LayoutParams) {
        layoutParams = lp
    }
}
