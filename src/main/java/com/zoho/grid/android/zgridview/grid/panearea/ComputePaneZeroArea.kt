/*
 * Works out which pane 0 tiles need data for the current scroll position and asks a
 * ThreadInitializer to build them. updatePaneZeroInfo first turns the scroll offsets into the
 * visible pane range. It then derives a cache range from that range's edge points through the
 * cache-points use case, which consults allowCache about whether caching is permitted. A full
 * repaint requests the visible range and records the cache range in surroundingCache. Otherwise
 * only the part of the cache range outside the previously cached viewport is requested. The public
 * flags are reset at the start of every call and describe only what that call changed.
 */
package com.zoho.grid.android.zgridview.grid.panearea

import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.usecase.ComputeCachePointsUseCase
import com.zoho.grid.android.zgridview.grid.panearea.usecase.ComputePaneZeroAreaUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

import kotlin.Pair

import kotlinx.coroutines.Deferred

/**
 *
 * This class will compute grid data for pane 0 blocks
 *
 * @param gridViewController grid view controller
 *
 */
class ComputePaneZeroArea(val gridViewController: GridViewController) {

    /**
     * Holds row start, row end, column start and column end of the cache range, in that order; it
     * is set only by a full repaint and left empty after any other call.
     */
    var surroundingCache = intArrayOf()
    var surroundingCachePane = arrayOf<String>()
    /**
     * True only when the last call found part of the cache range outside the cached viewport and
     * requested tiles for it.
     */
    var pane0scrolled = false
    var updateRowHeaderValues = false
    var updateColHeaderValues = false


    private val computePaneZeroAreaUseCase = ComputePaneZeroAreaUseCase()
    /**
     * One input object is reused across calls: zoom, header sizes and scale are read live from the
     * controller on each access, while the scroll offsets are overwritten at the start of each
     * updatePaneZeroInfo call.
     */
    private val computePaneZeroAreaInput = object : ComputePaneZeroAreaUseCase.ComputePaneZeroAreaInput() {
        override val zoom: Float
            get() = gridViewController.zoom
        override var horizontalScroll: Float = 0F
        override var verticalScroll: Float = 0F
        override val rowHeaderHeight: Float
            get() = gridViewController.rowHeaderHeight
        override val columnHeaderWidth: Float
            get() = gridViewController.columnHeaderWidth
        override val scaleValue: Float
            get() = gridViewController.scaleValue
    }
    private val computeCachePointsUseCase = ComputeCachePointsUseCase()
    /**
     * The edge points are copied in from the pane zero result before each computeCachePoints call,
     * and the answer to whether caching is allowed comes from allowCache.
     */
    private val computeCachePointsInput = object : ComputeCachePointsUseCase.ComputeCachePointsInput() {
        override var rightPoint: Float = 0F
        override var bottomPoint: Float = 0F
        override var topPoint: Float = 0F
        override var leftPoint: Float = 0F
        override val rowHeaderHeight: Float
            get() = gridViewController.rowHeaderHeight
        override val columnHeaderWidth: Float
            get() = gridViewController.columnHeaderWidth
        override val scaleValue: Float
            get() = gridViewController.scaleValue

        override fun allowingCache(): Boolean {
           return allowCache()
        }
    }

    /**
     * update pane zero information
     */
    internal fun updatePaneZeroInfo(threadInitializer: ThreadInitializer, cacheViewports: ViewportBoundaries): List<Deferred<Pair<String, TileInfo>?>> {
        // Clearing the results first means a call that requests nothing leaves empty cache arrays
        // and all flags false.
        surroundingCache = intArrayOf()
        surroundingCachePane = arrayOf()
        pane0scrolled = false
        updateRowHeaderValues = false
        updateColHeaderValues = false
        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        val pane0DeferredList = mutableListOf<Deferred<Pair<String, TileInfo>?>>()
        computePaneZeroAreaInput.horizontalScroll = viewportBoundaries.horizontalScroll
        computePaneZeroAreaInput.verticalScroll = viewportBoundaries.verticalScroll
        val result = computePaneZeroAreaUseCase.computePaneZeroArea(computePaneZeroAreaInput)
        val left = result.leftPoint
        val right = result.rightPoint
        val top = result.topPoint
        val bottom = result.bottomPoint
        val startRow = result.paneStRow
        val endRow = result.paneEndRow
        val startColumn = result.paneStCol
        val endColumn = result.paneEndCol

        // A -1 in any field marks the cached viewport as unset, so it is seeded with the visible
        // pane range; the difference below then covers only the part of the cache range outside
        // the visible area.
        if (cacheViewports.startRowPane == -1 || cacheViewports.endRowPane == -1 || cacheViewports.startColPane == -1 || cacheViewports.endColPane == -1) {
            cacheViewports.startRowPane = startRow
            cacheViewports.endRowPane = endRow
            cacheViewports.startColPane = startColumn
            cacheViewports.endColPane = endColumn
        }

        computeCachePointsInput.bottomPoint = bottom
        computeCachePointsInput.leftPoint = left
        computeCachePointsInput.rightPoint = right
        computeCachePointsInput.topPoint = top

        val cachePointResult = computeCachePointsUseCase.computeCachePoints(computeCachePointsInput)
        val calcPaneStRow = cachePointResult.calcPaneStRow
        val calcPaneEndRow = cachePointResult.calcPaneEndRow
        val calcPaneStCol = cachePointResult.calcPaneStCol
        val calcPaneEndCol = cachePointResult.calcPaneEndCol

        // A full repaint happens only when one is requested and no scroll is in progress, and only
        // this branch adds deferred results to the returned list.
        if (threadInitializer.paintFullViewPort && !GridViewUtils.isScrolling()) {
            pane0DeferredList.addAll(threadInitializer.updateTileAreaData(startRow, endRow, startColumn, endColumn, ZGridConstants.PANE_0))
            surroundingCache = intArrayOf(calcPaneStRow, calcPaneEndRow, calcPaneStCol, calcPaneEndCol)
            surroundingCachePane = arrayOf(ZGridConstants.PANE_0)
            updateRowHeaderValues = true
            updateColHeaderValues = true
        } else {
            // When the cached range lies wholly before or after the computed one in a dimension,
            // its far edge is moved onto the computed range's near edge, so the two rectangles
            // touch.
            if (cacheViewports.endRowPane < calcPaneStRow) {
                cacheViewports.endRowPane = calcPaneStRow
            }
            if (cacheViewports.startRowPane > calcPaneEndRow) {
                cacheViewports.startRowPane = calcPaneEndRow
            }
            if (cacheViewports.endColPane < calcPaneStCol) {
                cacheViewports.endColPane = calcPaneStCol
            }
            if (cacheViewports.startColPane > calcPaneEndCol) {
                cacheViewports.startColPane = calcPaneEndCol
            }
            // Rows form the x axis and columns the y axis of this Region, and Region rectangles
            // exclude their right and bottom edges. Example: a cache range of rows 0 to 10 and
            // columns 0 to 10 against a cached viewport of rows 0 to 6 and columns 0 to 10 leaves
            // rows 6 to 10, requested as updateTileAreaData(6, 10, 0, 10).
            val computeRedrawRegion = Region(calcPaneStRow, calcPaneStCol, calcPaneEndRow, calcPaneEndCol)
            computeRedrawRegion.op(Region(cacheViewports.startRowPane, cacheViewports.startColPane, cacheViewports.endRowPane, cacheViewports.endColPane), Region.Op.DIFFERENCE)
            if (GridViewUtils.isValidRegion(computeRedrawRegion)) {
                // If the viewport covers only a corner, for example rows 0 to 6 and columns 0 to
                // 6, the remainder is L shaped and is walked as separate rectangles, each
                // requested on its own.
                if (computeRedrawRegion.isComplex) {
                    val regionIterator = RegionIterator(computeRedrawRegion)
                    val rect = Rect()
                    while (regionIterator.next(rect)) {
                        threadInitializer.updateTileAreaData(rect.left, rect.right, rect.top, rect.bottom, ZGridConstants.PANE_0)
                    }
                } else {
                    threadInitializer.updateTileAreaData(computeRedrawRegion.bounds.left, computeRedrawRegion.bounds.right, computeRedrawRegion.bounds.top, computeRedrawRegion.bounds.bottom, ZGridConstants.PANE_0)
                }
                // Headers are marked for refresh and the pane as scrolled only when some uncovered
                // area was found.
                updateColHeaderValues = true
                updateRowHeaderValues = true
                pane0scrolled = true
            }

        }
        return pane0DeferredList
    }

    /**
     * Check cache is allow or not
     *
     * @return a boolean value
     */
    private fun allowCache(): Boolean {
        // Example: zoom 0.75 allows caching, and zoom 0.5 refuses it.
        return gridViewController.zoom >= 0.75F
    }
}
