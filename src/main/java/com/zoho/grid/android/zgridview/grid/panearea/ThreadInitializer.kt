package com.zoho.grid.android.zgridview.grid.panearea

import android.content.Context

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.BitmapCache
import com.zoho.grid.android.zgridview.grid.controller.GridDataController
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.usecase.InitiateThreadUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

import kotlin.Pair

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Builds the grid's tile bitmaps. A tile is one PANESIZE square of a pane, keyed
 * "tileRow:tileCol:paneArea" in the bitmap cache. While validateOnUIThread is set (a reset, a
 * refresh from the scroll bars) tiles are drawn at once on the calling thread; otherwise each tile
 * is drawn by a WorkerThread job in the background and the canvas is invalidated when the tiles
 * of a pass are in the cache.
 */
class ThreadInitializer(
    private val context: Context,
    private val gridViewController: GridViewController,
    private val gridDataController: GridDataController
) {

    /**
     * The canvas view redraws itself when tiles are ready.
     */
    interface InvalidateListener {
        fun invalidateGrid(isBgThread: Boolean)
    }

    var mMemoryCache: BitmapCache? = null
    var paintFullViewPort = true
    var validateOnUIThread = false
    var clearInitiated = false
    var threadsRunning = true
    private var isInfiniteScroll = false
    private var listener: InvalidateListener? = null

    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val initiateThreadUseCase = InitiateThreadUseCase()

    /**
     * A new sheet's data: the tiles of the last one are dropped, and tiles are painted again (the
     * grid stops painting before it is handed new data).
     */
    fun dataInit(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        cancelAllJob()
        mMemoryCache?.clearRunningThreadCache()
        clearInitiated = true
        paintFullViewPort = true
        threadsRunning = true
    }

    fun setListener(invalidateListener: InvalidateListener) {
        listener = invalidateListener
    }

    /**
     * Scroll-bar dragging moves too fast for tiles to keep up: no tile is started until
     * initThreadValues runs again.
     */
    fun updateInfiniteScroll() {
        isInfiniteScroll = true
    }

    fun initThreadValues(validateOnUI: Boolean) {
        isInfiniteScroll = false
        validateOnUIThread = validateOnUI
        paintFullViewPort = true
        threadsRunning = true
        if (!scope.isActive) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        }
    }

    /**
     * Starts the tiles of tile rows startRow..endRow and tile columns startCol..endCol of one pane,
     * both ends included. Tiles already cached with their data are not drawn again.
     */
    fun updateTileAreaData(startRow: Int, endRow: Int, startCol: Int, endCol: Int, paneArea: String): List<Deferred<Pair<String, TileInfo>?>> {
        val deferredList = mutableListOf<Deferred<Pair<String, TileInfo>?>>()
        for (tileRow in startRow..endRow) {
            for (tileCol in startCol..endCol) {
                updateTileData("$tileRow:$tileCol:$paneArea", tileRow, tileCol, paneArea)?.let { deferredList.add(it) }
            }
        }
        clearInitiated = false
        return deferredList
    }

    /**
     * Starts one tile; null when nothing is to be drawn for it (its data is cached, not loaded
     * yet, or a thread is already drawing it).
     */
    fun updateTileData(key: String, tileRow: Int, tileCol: Int, paneArea: String): Deferred<Pair<String, TileInfo>?>? {
        val cache = mMemoryCache ?: return null
        val gridMetaData = gridViewController.gridMetaData ?: return null
        val input = object : InitiateThreadUseCase.InitiateThreadInput() {
            override var tileInfo: TileInfo? = cache.get(key)
            override var isInfiniteScroll: Boolean = this@ThreadInitializer.isInfiniteScroll
            override var isCoroutineScopeActive: Boolean = scope.isActive && threadsRunning
            override var isClearInitiated: Boolean = clearInitiated
            override var validateOnUIThread: Boolean = this@ThreadInitializer.validateOnUIThread
            override var key: String = key
            override var tileRow: Int = tileRow
            override var tileCol: Int = tileCol

            override fun getRowHeaderPosition(value: Float): Int =
                gridViewController.getRowHeaderPosition(GridViewUtils.divideFactor(value, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            override fun getColHeaderPosition(value: Float): Int =
                gridViewController.getColHeaderPosition(GridViewUtils.divideFactor(value, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            override fun getDataAvailability(curPos: Int, curColPos: Int, bottomPos: Int, bottomColPos: Int): Int =
                gridViewController.getDataAvailability(curPos, curColPos, bottomPos, bottomColPos)

            override fun isThreadRunning(key: String): Boolean = cache.isThreadRunning(key)
        }
        val output = initiateThreadUseCase.initializeThread(input) ?: return null
        val tileInfo = output.tileInfo ?: return null
        val workerThread = WorkerThread(
            context, output.curPos, output.bottomPos, output.curColPos, output.bottomColPos, tileRow, tileCol, paneArea,
            tileInfo, gridMetaData, gridViewController.sheetMetaData, cache, ArrayList(), null, null, gridDataController.redrawPane
        )
        if (validateOnUIThread) {
            return CompletableDeferred(workerThread.callWithReturn())
        }
        if (output.addToRunningThreadsCache) {
            cache.addToRunningThreadsCache(key)
        }
        return scope.async { workerThread.callWithReturn() }
    }

    /**
     * Puts the visible tiles into the cache once all are drawn and redraws the canvas, then draws
     * the wider area around them (cacheTileBitmapParam holds four values per pane of
     * tileBitmapParam: start row, end row, start column, end column).
     */
    fun updateFullTileArea(tileInfoList: List<Deferred<Pair<String, TileInfo>?>>, cacheTileBitmapParam: IntArray, tileBitmapParam: Array<String>) {
        val cacheSurroundings = {
            for (i in tileBitmapParam.indices) {
                if (4 * i + 3 < cacheTileBitmapParam.size) {
                    cacheBitmapOutsideViewport(
                        cacheTileBitmapParam[4 * i], cacheTileBitmapParam[4 * i + 1],
                        cacheTileBitmapParam[4 * i + 2], cacheTileBitmapParam[4 * i + 3], tileBitmapParam[i]
                    )
                }
            }
        }
        if (tileInfoList.all { it.isCompleted }) {
            putTiles(runBlocking { tileInfoList.awaitAll() })
            paintFullViewPort = false
            listener?.invalidateGrid(false)
            cacheSurroundings()
        } else {
            scope.launch {
                putTiles(tileInfoList.awaitAll())
                paintFullViewPort = false
                listener?.invalidateGrid(true)
                cacheSurroundings()
            }
        }
    }

    /**
     * The tiles that a redraw asked for.
     */
    fun updateBlockTileArea(deferredList: List<Deferred<Pair<String, TileInfo>?>>) {
        if (deferredList.all { it.isCompleted }) {
            putTiles(runBlocking { deferredList.awaitAll() })
            listener?.invalidateGrid(false)
        } else {
            scope.launch {
                putTiles(deferredList.awaitAll())
                listener?.invalidateGrid(true)
            }
        }
    }

    /**
     * Draws the tiles of an area around the viewport into the cache in the background, so that
     * they are ready when the grid scrolls there. The area takes in the visible tiles too (a pass
     * skips a tile that this is drawing), so the canvas is redrawn once they are in.
     */
    fun cacheBitmapOutsideViewport(startRow: Int, endRow: Int, startCol: Int, endCol: Int, paneArea: String) {
        val cache = mMemoryCache ?: return
        val gridMetaData = gridViewController.gridMetaData ?: return
        if (isInfiniteScroll || !threadsRunning || startRow > endRow || startCol > endCol) return
        val workerThread = WorkerThread(
            context, startRow, endRow, startCol, endCol, paneArea, gridMetaData, gridViewController.sheetMetaData,
            cache, ArrayList(), null, null, gridDataController.redrawPane
        )
        scope.launch {
            workerThread.call()
            listener?.invalidateGrid(true)
        }
    }

    private fun putTiles(tiles: List<Pair<String, TileInfo>?>) {
        tiles.forEach { tile ->
            if (tile != null) mMemoryCache?.put(tile.first, tile.second)
        }
    }

    /**
     * Stops the running tile jobs; new ones may start.
     */
    fun cancelAllJob() {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Stops every job for good (the grid is destroyed).
     */
    fun cancel() {
        scope.cancel()
    }
}
