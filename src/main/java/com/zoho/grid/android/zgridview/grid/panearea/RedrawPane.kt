/*
 * Tracks pane tiles whose cached bitmaps have gone stale and asks a ThreadInitializer to rebuild
 * them. redrawBitmap maps one cell to the tiles it overlaps. It marks each cached tile as lacking
 * data and may queue the tile's key in redrawBitmapList. calcBitmapToBeRedrawn later drains that
 * queue, requests fresh data for every key and hands the collected deferred results on as one
 * batch. allowRedraw reports whether anything is queued.
 */
package com.zoho.grid.android.zgridview.grid.panearea

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.BitmapCache
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.usecase.ComputePaneAreaUseCase
import com.zoho.grid.android.zgridview.grid.panearea.usecase.ComputePaneValuesFromKeyUseCase
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

import kotlin.Pair

import kotlinx.coroutines.Deferred

/**
 * This class will redraw all neighbour blocks
 *
 * @param gridViewController grid view controller
 *
 */
class RedrawPane(val gridViewController: GridViewController) {

    private val computePaneValuesFromKeyUseCase = ComputePaneValuesFromKeyUseCase()
    /**
     * Keys have the form tileRow:tileColumn:paneArea and are added only for tiles present in the
     * cache.
     */
    private val redrawBitmapList = ArrayList<String>()
    private val computePaneAreaUseCase = ComputePaneAreaUseCase()
    /**
     * This input is shared by every getPaneArea call: freeze details are read live from the grid
     * manager, and row and col are overwritten on each call.
     */
    private val computePaneAreaInput = object : ComputePaneAreaUseCase.ComputePaneAreaInput() {
        override val freezedRows: Int?
            get() = gridViewController.gridManager.freezeCellsInfo?.freezedRows
        override val freezedColumns: Int?
            get() = gridViewController.gridManager.freezeCellsInfo?.freezedColumns
        override val freezedPane: Int?
            get() = gridViewController.gridManager.freezeCellsInfo?.freezedPane
        override var row: Int = -1
        override var col: Int = -1
    }
    
    /**
     * calculate the bitmap which need to redraw and trigger tile creation for it.
     *
     * @param threadInitializer to trigger tiles redraw
     * @param mMemoryCache to take the old content before update
     */
    fun calcBitmapToBeRedrawn(threadInitializer: ThreadInitializer, mMemoryCache: BitmapCache) {
        // The loop runs over a copy, and the original list is cleared once the loop ends.
        val redrawBitmapListClone = ArrayList(redrawBitmapList)
        val pane3DeferredList = mutableListOf<Deferred<Pair<String, TileInfo>?>>()
        for (i in 0 until redrawBitmapListClone.size) {
            // Null or empty keys are skipped, and each remaining key is split back into tile row,
            // tile column and pane area.
            if (i < redrawBitmapListClone.size && redrawBitmapListClone[i]?.length ?: 0 > 0) {
                val paneValuesFromKey = computePaneValuesFromKeyUseCase.getPaneValuesFromKey(redrawBitmapListClone[i])
                val existingTileInfo = mMemoryCache.get(redrawBitmapListClone[i])
                // The cached tile is marked as lacking data before its update is requested, even
                // if redrawBitmap already marked it.
                if (existingTileInfo != null) {
                    existingTileInfo.dataAvailable = false
                }
                // update existing bitmap for this area
                val updateTileDataDeferred = threadInitializer.updateTileData(redrawBitmapListClone[i], paneValuesFromKey.paneStRow, paneValuesFromKey.paneStCol, paneValuesFromKey.paneArea)
                // A null result adds nothing, and updateBlockTileArea is called only when at least
                // one update was started.
                if (updateTileDataDeferred != null) {
                    pane3DeferredList.add(updateTileDataDeferred)
                }
            }
        }
        redrawBitmapList.clear()
        if (pane3DeferredList.isNotEmpty()) {
            threadInitializer.updateBlockTileArea(pane3DeferredList)
        }
    }

    /**
     * compute redraw list
     */
    private fun computeRedrawListFromThreads(redrawList: ArrayList<Pair<Int, Int>>, mMemoryCache: BitmapCache) {
        redrawList.forEach {
            redrawBitmap(it.first, it.second, true, mMemoryCache)
        }
    }

    /**
     * redraw the bitmap for this area.
     */
    fun redrawBitmap(row: Int, col: Int, addToRedraw: Boolean, mMemoryCache: BitmapCache) {
        // Tile indices come from the cell's zoomed pixel edges divided by the scaled pane size.
        // Example: if paneSize were 256 and the zoomed row top were 500 with height 30, startRow
        // is 1 and endRow is 530 / 256 = 2, so tile rows 1 and 2 are touched. An end edge that
        // lands exactly on a tile boundary also pulls in the next tile.
        val paneSize = ZGridConstants.PANESIZE * gridViewController.scaleValue
        val startRow = (GridViewUtils.multiplyFactor(gridViewController.getRowTop(row), gridViewController.zoom) / paneSize).toInt()
        val startColumn = (GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(col), gridViewController.zoom) / paneSize).toInt()
        val endColumn = ((GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(col), gridViewController.zoom) +
                GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.zoom)) / paneSize).toInt()
        val endRow = ((GridViewUtils.multiplyFactor(gridViewController.getRowTop(row), gridViewController.zoom) +
                GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.zoom)) / paneSize).toInt()
        val bitmapKeyBuffer = StringBuilder()
        for (i in startRow..endRow) {
            for (j in startColumn..endColumn) {
                val paneArea = getPaneArea(row, col)
                bitmapKeyBuffer.delete()
                bitmapKeyBuffer.append(i).append(":").append(j).append(":").append(paneArea)
                val bitmapKey = bitmapKeyBuffer.toString()
                val existingTileInfo = mMemoryCache.get(bitmapKey)
                // Tiles not in the cache are skipped. With addToRedraw false a tile is only marked
                // and never queued; with it true a key that is already queued is left alone, so no
                // key is queued twice.
                if (existingTileInfo != null && (!redrawBitmapList.contains(bitmapKeyBuffer.toString()) || !addToRedraw)) {
                    // mark it as invalid
                    existingTileInfo.dataAvailable = false
                    if (addToRedraw) {
                        redrawBitmapList.add(bitmapKeyBuffer.toString())
                    }
                }
            }
        }
    }

    /**
     * check if need to redraw data
     */
    fun allowRedraw(): Boolean {
        return redrawBitmapList.size > 0;
    }

    /**
     * clear redraw list
     */
    fun clearList(){
        redrawBitmapList.clear()
    }

    /**
     * get pane area value by row and column
     *
     * @param row row value
     * @param col column value
     *
     * @return pane value
     */
    private fun getPaneArea(row: Int, col: Int): String {
        // For a given cell and freeze state the result is the same, so every tile of one cell gets
        // the same pane area.
        computePaneAreaInput.row = row
        computePaneAreaInput.col = col
        return computePaneAreaUseCase.getPaneArea(computePaneAreaInput)
    }
}
