/*
 * Works out which cells around the visible viewport should be cached and asks a ThreadInitializer
 * to render them, pane by pane. calcLargerViewPortArea loads the data range, viewport and freeze
 * info onto one reusable input object, hands it to CachePaneUseCase, and forwards each non-null
 * pane range from the result. The input object answers the use case's geometry questions live from
 * GridViewController, so zoom, headers and freeze sizes are read at the moment the use case asks
 * for them.
 */
package com.zoho.grid.android.zgridview.grid.panearea

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.panearea.usecase.CachePaneUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.data.range.getStartRow
import com.zoho.grid.android.zgridview.data.range.getStartCol
import com.zoho.grid.android.zgridview.data.range.getEndRow
import com.zoho.grid.android.zgridview.data.range.getEndCol

class CacheSurroundingPane(val gridViewController: GridViewController, val canvasCellView: CanvasCellView) {

    private val cachePaneUseCase = CachePaneUseCase()

    /**
     * Single instance reused across calls; its var fields keep whatever the last
     * calcLargerViewPortArea call wrote until the next call overwrites them.
     */
    private val cachePaneUseCaseInput = object : CachePaneUseCase.CachePaneUseCaseInput() {
        override var cacheViewports: ViewportBoundaries? = null
        override var dataCacheRng: GRange<*>? = null
        override var getFreezedColumns: Int = 0
        override var getFreezedPane: Int? = null
        override var getFreezedRows: Int = 0

        override val scaleValue: Float
            get() {
                return gridViewController.getScaleValue()
            }

        // Column and row positions from the controller are passed through
        // GridViewUtils.multiplyFactor with the current zoom, so the use case receives zoomed
        // coordinates rather than raw ones.
        override fun getColumnLeft(value: Int): Float {
            return GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(value), gridViewController.getZoom())
        }

        override fun getRowTop(value: Int): Float {
            return GridViewUtils.multiplyFactor(gridViewController.getRowTop(value), gridViewController.getZoom())
        }

        override fun multiplyFactor(value: Float): Float {
            return GridViewUtils.multiplyFactor(value, gridViewController.getZoom())
        }

        override val zoom: Float
            get() {
                return gridViewController.getZoom()
            }

        override val viewportBoundaries: ViewportBoundaries
            get() {
                return gridViewController.getGridManager().getViewportBoundaries()
            }

        override fun rowHeaderHeight(): Float {
            return gridViewController.getRowHeaderHeight()
        }

        override fun columnHeaderWidth(): Float {
            return gridViewController.getColumnHeaderWidth()
        }

        override fun freezeRowHt(): Float {
            return gridViewController.getFreezeRowHt()
        }

        override fun freezeColWt(): Float {
            return gridViewController.getFreezeColWt()
        }

        // Gate for caching, delegated to allowCaching below.
        override fun allowCache(): Boolean {
            return allowCaching()
        }
    }

    /**
     * Data range and viewports are written before the freeze check, but without freeze info the
     * method ends with no use-case call and no pane cached.
     */
    internal fun calcLargerViewPortArea(dataCacheRng: GRange<*>, cacheViewports: ViewportBoundaries, threadInitializer: ThreadInitializer) {
        val info = gridViewController.getGridManager().getFreezeCellsInfo()
        cachePaneUseCaseInput.dataCacheRng = dataCacheRng
        cachePaneUseCaseInput.cacheViewports = cacheViewports
        if (info != null) {
            cachePaneUseCaseInput.getFreezedPane = info.getFreezedPane()
            cachePaneUseCaseInput.getFreezedRows = info.getFreezedRows()
            cachePaneUseCaseInput.getFreezedColumns = info.getFreezedColumns()
            // The result offers up to four ranges, one per pane; each missing one is skipped, and
            // each present one is sent as start row, end row, start column and end column plus its
            // pane constant.
            val cacheSurroudingPaneRange = cachePaneUseCase.getCacheSurroudingPaneRange(cachePaneUseCaseInput)

            val pane0CacheRange = cacheSurroudingPaneRange.getPane0CacheRange()
            pane0CacheRange?.let {
                threadInitializer.cacheBitmapOutsideViewport(
                        it.getStartRow(),
                        it.getEndRow(),
                        it.getStartCol(),
                        it.getEndCol(),
                        ZGridConstants.PANE_0)
            }
            val pane1CacheRange = cacheSurroudingPaneRange.getPane1CacheRange()
            pane1CacheRange?.let {
                threadInitializer.cacheBitmapOutsideViewport(
                        it.getStartRow(),
                        it.getEndRow(),
                        it.getStartCol(),
                        it.getEndCol(),
                        ZGridConstants.PANE_1)
            }
            val pane2CacheRange = cacheSurroudingPaneRange.getPane2CacheRange()
            pane2CacheRange?.let {
                threadInitializer.cacheBitmapOutsideViewport(
                        it.getStartRow(),
                        it.getEndRow(),
                        it.getStartCol(),
                        it.getEndCol(),
                        ZGridConstants.PANE_2)
            }
            val pane3CacheRange = cacheSurroudingPaneRange.getPane3CacheRange()
            pane3CacheRange?.let {
                threadInitializer.cacheBitmapOutsideViewport(
                        it.getStartRow(),
                        it.getEndRow(),
                        it.getStartCol(),
                        it.getEndCol(),
                        ZGridConstants.PANE_3)
            }
        }
    }

    private fun allowCaching(): Boolean {
        // Caching is allowed only at zoom 0.75 or above: at 0.5 this returns false, and at exactly
        // 0.75 it returns true.
        if (gridViewController.getZoom() >= 0.75f) {
            return true
        }
        return false
    }

}
