/*
 * Decides whether a tile needs loading. It maps the tile's pane-sized pixel span on each axis to
 * header positions and asks the input for a data-availability flag. The shared output is returned
 * only when the tile has no info, has no data yet or a clear was requested, infinite scroll is off
 * and the coroutine scope is active; otherwise the result is null. On the UI-thread path it only
 * records availability. Otherwise, if no thread runs for the key and bitmap data is available, it
 * requests invalidation and caching as a running thread.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class InitiateThreadUseCase {

    val output = InitiateThreadOutput()
    internal fun initializeThread(input : InitiateThreadInput) : InitiateThreadOutput? {
        // Clearing first means a returned output never carries values from an earlier call.
        reset()
        var tileInfo = input.tileInfo
        if(tileInfo == null || !tileInfo.isDataAvailable || input.isClearInitiated) {
            if (tileInfo == null) {
                // The new TileInfo reaches the caller only through output.tileInfo; input.tileInfo
                // is not updated.
                tileInfo = TileInfo()
            }
            val tempPaneSize = ZGridConstants.PANESIZE.toFloat()
            // Tile index times PANESIZE gives the start pixel. For example, tileRow 2 with pane
            // size 256 spans 512 to 768, and both ends are converted to header positions.
            val rowHeaderXPosition = input.tileRow * tempPaneSize
            val curPos = input.getRowHeaderPosition(rowHeaderXPosition)
            val bottomPos = input.getRowHeaderPosition(rowHeaderXPosition + tempPaneSize)
            val colHeaderYPosition = input.tileCol * tempPaneSize
            val curColPos = input.getColHeaderPosition(colHeaderYPosition)
            val bottomColPos = input.getColHeaderPosition(colHeaderYPosition + tempPaneSize)
            val dataAvailableFlag = input.getDataAvailability(
                curPos,
                curColPos,
                bottomPos,
                bottomColPos
            )

            if(!input.isInfiniteScroll){
                if (input.isCoroutineScopeActive) {
                    if (input.validateOnUIThread) {
                        // UI-thread validation only stores availability and reports the positions,
                        // leaving invalidate and addToRunningThreadsCache false.
                        tileInfo.isDataAvailable =
                            GridViewUtils.isTileDataAvailable(dataAvailableFlag)
                        output.curPos = curPos
                        output.bottomPos = bottomPos
                        output.curColPos = curColPos
                        output.bottomColPos = bottomColPos
                        output.invalidate = false
                        output.tileInfo = tileInfo
                        output.addToRunningThreadsCache = false
                        return output
                    } else {
                        if (!input.isThreadRunning(input.key)) {
                            if (input.isCoroutineScopeActive) {
                                tileInfo.isDataAvailable =
                                    GridViewUtils.isTileDataAvailable(dataAvailableFlag)
                                // Without bitmap data the method falls through to null, although
                                // tileInfo.isDataAvailable has already been updated.
                                if (GridViewUtils.isBitmapDataAvailable(dataAvailableFlag)) {
                                    output.curPos = curPos
                                    output.bottomPos = bottomPos
                                    output.curColPos = curColPos
                                    output.bottomColPos = bottomColPos
                                    output.invalidate = true
                                    output.tileInfo = tileInfo
                                    output.addToRunningThreadsCache = true
                                    return output
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null means no work: data already present without a clear, infinite scroll, an inactive
        // scope, a thread already running for the key, or no bitmap data.
        return null
    }

    /**
     * Restores the -1 position sentinels and false flags that match InitiateThreadOutput's
     * defaults.
     */
    private fun reset(){
        output.curPos = -1
        output.bottomPos = -1
        output.curColPos = -1
        output.bottomColPos = -1
        output.invalidate = false
        output.tileInfo = null
        output.addToRunningThreadsCache = false
    }

    /**
     * Supplied by the caller, giving tile state plus callbacks for header positions, availability
     * flags and running-thread checks by key.
     */
    abstract class InitiateThreadInput{
        abstract var tileInfo : TileInfo?
        abstract var isInfiniteScroll : Boolean
        abstract var isCoroutineScopeActive : Boolean
        abstract var isClearInitiated : Boolean
        abstract var validateOnUIThread : Boolean
        abstract var key : String

        abstract var tileRow: Int
        abstract var tileCol: Int

        abstract fun getRowHeaderPosition(value: Float):Int
        abstract fun getColHeaderPosition(value: Float):Int
        abstract fun getDataAvailability(curPos:Int, curColPos:Int, bottomPos:Int, bottomColPos:Int):Int
        abstract fun isThreadRunning(key: String) : Boolean
    }

    class InitiateThreadOutput(){
        var curPos = -1
        var bottomPos = -1
        var curColPos = -1
        var bottomColPos = -1
        var invalidate = false
        var tileInfo : TileInfo? = null
        var addToRunningThreadsCache = false
    }
}
