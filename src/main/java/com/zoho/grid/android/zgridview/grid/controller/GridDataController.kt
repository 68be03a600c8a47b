/*
 * Coordinates how grid pane tiles are computed and refreshed. updatePaneInfoArea rebuilds the
 * headers, collects tile lists and surrounding cache areas from the pane-zero and freeze-pane
 * calculators, and passes them to ThreadInitializer; it then lets RedrawPane schedule redraws if
 * that is allowed. One BitmapCache, built in init, is shared with ThreadInitializer and
 * RedrawPane. cacheViewports keeps the last computed pane bounds and is reset to -1 whenever
 * ranges or properties are reset. Data changes first mark ranges for redraw and clear headers,
 * then rebuild; the shutdown paths clear the cache and cancel jobs.
 */
package com.zoho.grid.android.zgridview.grid.controller

import android.content.Context
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.BitmapCache
import com.zoho.grid.android.zgridview.grid.controller.usecase.ComputeRefreshRangeAreaUseCase
import com.zoho.grid.android.zgridview.grid.controller.usecase.RowColConversionUseCase
import com.zoho.grid.android.zgridview.grid.headers.ComputeHeaders
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.grid.helper.MemoryCache
import com.zoho.grid.android.zgridview.grid.panearea.CacheSurroundingPane
import com.zoho.grid.android.zgridview.grid.panearea.ComputeFreezePaneArea
import com.zoho.grid.android.zgridview.grid.panearea.ComputePaneZeroArea
import com.zoho.grid.android.zgridview.grid.panearea.RedrawPane
import com.zoho.grid.android.zgridview.grid.panearea.ThreadInitializer
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import com.zoho.grid.android.zgridview.getRowCount
import com.zoho.grid.android.zgridview.getColCount

/**
 * Controller to handle all the grid pane rendering and calculations related business logic.
 *
 * Uses focused use case classes:
 * - [RowColConversionUseCase] for viewport coordinate transformations
 * - [ComputeRefreshRangeAreaUseCase] for computing refresh range areas
 */
class GridDataController(
    private var canvasCellView: CanvasCellView,
    val gridViewController: GridViewController,
    val applicationContext: Context) {

    /**
     * The JvmName keeps this function's JVM signature apart from the getter Kotlin generates for
     * the property below. Both start at -1.
     */
    @JvmName("coLeftPointGetter") internal fun getCoLeftPoint(): Float = coLeftPoint
    internal var coLeftPoint : Float = -1f
    @JvmName("coRightPointGetter") internal fun getCoRightPoint(): Float = coRightPoint
    internal var coRightPoint : Float = -1f

    /**
     * Lazy, so the calculator is built on the first updatePaneInfoArea call.
     */
    private val computePaneZero by lazy { ComputePaneZeroArea(gridViewController) }

    private val computeFreezePane by lazy { ComputeFreezePaneArea(gridViewController) }

    /**
     * Built eagerly, before the init block runs, so the cache can be assigned to it there.
     */
    internal val threadInitializer = ThreadInitializer(applicationContext, gridViewController, this)

    internal val redrawPane by lazy { RedrawPane(gridViewController) }

    internal val computeHeaders = ComputeHeaders(canvasCellView, gridViewController)

    // The cache for our bitmaps
    internal val mMemoryCache: BitmapCache

    /**
     * Last computed pane bounds, read by the pane calculators and by refresh range computation;
     * resetGridBoundaries sets every field to -1.
     */
    private var cacheViewports: ViewportBoundaries = ViewportBoundaries()

    // Use case for row/column conversions
    private val rowColConversion = RowColConversionUseCase()

    // Input implementations for conversion use cases
    private val rowConversionInput = object : RowColConversionUseCase.RowConversionInput() {
        // Falls back to 1 when no grid metadata is loaded; the same rule holds for colCount below.
        override val rowCount: Int
            get() = gridViewController.gridMetaData?.getRowCount() ?: 1

        override var paneValue: Int = 0

        // The index is first divided by DEFAULT_BITMAP_ZOOM, and that result is used for the
        // header lookup.
        override fun getRowHeaderPosition(index: Int): Int? {
            return gridViewController.gridMetaData?.getRowHeaderPosition(
                GridViewUtils.divideFactor(index.toFloat(), ZGridConstants.DEFAULT_BITMAP_ZOOM)
            )
        }
    }

    private val colConversionInput = object : RowColConversionUseCase.ColConversionInput() {
        override val colCount: Int
            get() = gridViewController.gridMetaData?.getColCount() ?: 1

        override var paneValue: Int = 0

        override fun getColHeaderPosition(index: Int): Int? {
            return gridViewController.gridMetaData?.getColHeaderPosition(
                GridViewUtils.divideFactor(index.toFloat(), ZGridConstants.DEFAULT_BITMAP_ZOOM)
            )
        }
    }

    // Use case for computing refresh range areas
    private val computeRefreshRangeArea = ComputeRefreshRangeAreaUseCase()

    /**
     * One reused object: refreshRangeArea writes sr, sc, er and ec before each call, while scale
     * and header sizes are read live from the controller.
     */
    private val refreshRangeAreaInput = object : ComputeRefreshRangeAreaUseCase.RefreshRangeAreaInput() {
        override val scaleValue: Float get() = gridViewController.getScaleValue()
        override fun rowHeaderHeight(): Float = gridViewController.getRowHeaderHeight()
        override fun columnHeaderWidth(): Float = gridViewController.getColumnHeaderWidth()
        override fun cacheViewports(): ViewportBoundaries = this@GridDataController.cacheViewports
        override fun getRow(position: Int): Int = this@GridDataController.getRow(position)
        override fun getCol(position: Int): Int = this@GridDataController.getCol(position)
        override var sr: Int = 0
        override var sc: Int = 0
        override var er: Int = 0
        override var ec: Int = 0
    }

    // Calculate available memory size and set the size of the bitmap cache
    init {

        // Heap limit in KB, of which a quarter goes to the cache; a 256 MB heap gives 262144 and
        // MemoryCache receives 65536.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val mMemorySize = maxMemory / 4

        mMemoryCache = MemoryCache(mMemorySize)
        threadInitializer.mMemoryCache = mMemoryCache
    }

    /**
     * Zeroes the freeze bounds and both freeze scroll offsets on the shared viewport boundaries.
     */
    fun resetFreezeValues(){
        gridViewController.gridManager.viewportBoundaries.freezeStartRow = 0
        gridViewController.gridManager.viewportBoundaries.freezeendRow = 0
        gridViewController.gridManager.viewportBoundaries.freezestartCol = 0
        gridViewController.gridManager.viewportBoundaries.freezeendCol = 0
        gridViewController.gridManager.viewportBoundaries.horizontalFreezeScroll = 0f
        gridViewController.gridManager.viewportBoundaries.verticalFreezeScroll = 0f
    }

    /**
     * set visible row and col values based on view boundaries
     */
    internal fun updatePaneInfoArea() {
        // The listener is notified even when there is no freeze info and nothing else runs.
        gridViewController.getDrawTestListener()?.onDrawStart()

        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo

        if(freezeCellsInfo != null) {
            val viewports = gridViewController.gridManager.viewportBoundaries
            gridViewController.setDrawing(true)
            computeHeaders.updateHeaders(viewports, freezeCellsInfo)
            // Headers are updated first. The freeze-pane calculator also receives computePaneZero,
            // so pane zero is computed before it. Both tile lists and both pairs of surrounding
            // areas are concatenated.
            val tileInfoList = computePaneZero.updatePaneZeroInfo(threadInitializer, cacheViewports) +
                    computeFreezePane.updateFreezePaneInfo(threadInitializer, cacheViewports, computePaneZero)
            // Populate surrounding pane info based on pane state
            val cacheTileBitmapParam = computePaneZero.surroundingCache +
                    computeFreezePane.surroundingCache
            val tileBitmapParam = computePaneZero.surroundingCachePane +
                    computeFreezePane.surroundingCachePane
            threadInitializer.updateFullTileArea(tileInfoList, cacheTileBitmapParam, tileBitmapParam)


            // Queued redraws run only when RedrawPane allows it; updateGridRangeArea calls
            // calcBitmapToBeRedrawn without this check.
            if(redrawPane.allowRedraw()) {
                redrawPane.calcBitmapToBeRedrawn(threadInitializer, mMemoryCache)
            }
        }
    }


    /**
     * Convert pane value to actual row value
     * @param paneRow visual row index
     * @return row index
     */
    private fun getRow(paneRow: Int): Int {
        // Writes into the shared input object before converting, so each conversion depends on
        // this value being set just before it.
        rowConversionInput.paneValue = paneRow
        return rowColConversion.getRow(rowConversionInput)
    }

    /**
     * Convert pane value to actual col value
     * @param paneCol visual col index
     * @return col index
     */
    private fun getCol(paneCol: Int): Int {
        colConversionInput.paneValue = paneCol
        return rowColConversion.getCol(colConversionInput)
    }

    internal fun getmMemoryCache(): BitmapCache {
        return mMemoryCache
    }

    /**
     * Returns row/col header  info in a pane
     * @return pane header info of type HeaderPaneInfo
     */
    fun getPaneHeaderInfo(): HeaderPaneInfo {
        return computeHeaders.paneHeaderInfo
    }

    /**
     * Returns row/col header  info of freeze pane area
     * @return freeze pane header info of type HeaderPaneInfo
     */
    val paneFreezeHeaderInfo: HeaderPaneInfo
        @JvmName("paneFreezeHeaderInfoValue") get() = getPaneFreezeHeaderInfo()
    fun getPaneFreezeHeaderInfo(): HeaderPaneInfo {
        return computeHeaders.freezePaneHeaderInfo
    }

    /**
     * Turns off UI-thread validation and requests a full-viewport paint. It then marks the changed
     * ranges and clears header info before rebuilding the panes.
     */
    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        threadInitializer.validateOnUIThread = false
        threadInitializer.paintFullViewPort = true
        resetPanes(rangeArray)

        computeHeaders.clearAllHeaderInfo()

        updatePaneInfoArea()
    }

    /**
     * rangeArray is flat, holding groups of sr, sc, er, ec; [0,0,2,3,5,1,5,1] gives the ranges
     * 0..2×0..3 and 5..5×1..1. Boundaries are reset once, after all groups. A null array skips
     * both steps.
     */
    private fun resetPanes(rangeArray: IntArray?) {
        if(rangeArray != null) {
            val len = rangeArray.size

            var index = 0

            while(index< len) {
                val sr = rangeArray[index]
                val sc = rangeArray[index+1]
                val er = rangeArray[index+2]
                val ec = rangeArray[index+3]

                refreshRangeArea(sr, sc, er, ec)
                index+=4
            }
            resetGridBoundaries()
        }
    }

    // Refresh a given range of area in the grid
    private fun refreshRangeArea(sr: Int, sc: Int, er: Int, ec: Int) {

        refreshRangeAreaInput.sr = sr
        refreshRangeAreaInput.sc = sc
        refreshRangeAreaInput.er = er
        refreshRangeAreaInput.ec = ec

        // The computed range bounds are inclusive, and each cell is passed with addToRedraw false.
        val computedRange = computeRefreshRangeArea.getRangeArea(refreshRangeAreaInput)

        for (r in computedRange.startRow..computedRange.endRow) {
            for (c in computedRange.startCol..computedRange.endCol) {
                redrawBitmap(r, c, false)
            }
        }
    }

    /**
     * Unlike the data-change path, this one clears running-thread keys, sets validateOnUIThread to
     * true, flags clearInitiated, and empties the redraw list.
     */
    internal fun resetGridProperties() {
        mMemoryCache.clearRunningThreadCache()
        threadInitializer.validateOnUIThread = true
        threadInitializer.paintFullViewPort = true
        computeHeaders.clearAllHeaderInfo()
        threadInitializer.clearInitiated = true
        redrawPane.clearList()
        resetGridBoundaries()
    }

    private fun resetGridBoundaries() {
        computeHeaders.resetGridBoundaries()
        // -1 marks the pane bounds as not yet computed.
        cacheViewports.startRowPane = -1
        cacheViewports.startColPane = -1
        cacheViewports.endRowPane = -1
        cacheViewports.endColPane = -1

        cacheViewports.freezeStartRowPane = -1
        cacheViewports.freezeEndRowPane = -1
        cacheViewports.freezeStartColPane = -1
        cacheViewports.freezeEndColPane = -1
    }

    /**
     * Stops the scrolling flag, then clears running keys, cached tiles, the redraw list, the
     * bitmap queue and headers before cancelling the thread initializer.
     */
    fun onDestroy() {
        TouchHandler.scrolling = false
        mMemoryCache.clearRunningThreadCache()
        mMemoryCache.clearAll()
        redrawPane.clearList()
        mMemoryCache.clearBitmapQueue()
        computeHeaders.clearAll()
        threadInitializer.cancel()
    }

    internal fun updateGridCell() {
        threadInitializer.validateOnUIThread = false
        threadInitializer.paintFullViewPort = true
        computeHeaders.clearAllHeaderInfo()
        updatePaneInfoArea()
    }

    fun updateBitmapCacheRange(range: GRange<*>) {
        cacheSurroundingPane.calcLargerViewPortArea(range, cacheViewports, threadInitializer)
    }

    internal fun redrawBitmap(row : Int, col : Int, addToRedraw : Boolean) {
        redrawPane.redrawBitmap(row, col, addToRedraw, mMemoryCache)
    }

    /**
     * Lazy, so declaring it after its use in updateBitmapCacheRange is fine; it is built on the
     * first call.
     */
    private val cacheSurroundingPane by lazy {
        CacheSurroundingPane(gridViewController, canvasCellView)
    }

    internal fun setValidateOnUi(validateOnUI : Boolean) {
        threadInitializer.initThreadValues(validateOnUI)
    }

    /**
     * Clears cached tiles and the redraw list and cancels jobs. Unlike onDestroy, it leaves the
     * running-thread keys and the bitmap queue as they are.
     */
    fun shutDownThreads() {
        mMemoryCache.clearAll()
        redrawPane.clearList()
        threadInitializer.threadsRunning = false
        threadInitializer.cancelAllJob()
    }

    /**
     * Both ranges are inclusive; rows 2..3 and cols 4..5 queue four cells with addToRedraw true,
     * then one calcBitmapToBeRedrawn pass runs.
     */
    fun updateGridRangeArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        for (r in startRow..endRow) {
            for (c in startCol..endCol) {
                redrawBitmap(r, c, true)
            }
        }
        redrawPane.calcBitmapToBeRedrawn(threadInitializer, mMemoryCache)
    }

    /**
     * Stops scrolling and threads, then refreshes the top view, resets the scroll bars, and
     * invalidates the canvas.
     */
    fun refreshGridDirection() {
        TouchHandler.scrolling = false
        shutDownThreads()
        gridViewController.refreshTopView()
        gridViewController.resetScrollBars()
        canvasCellView.invalidateView(true)
    }
}
