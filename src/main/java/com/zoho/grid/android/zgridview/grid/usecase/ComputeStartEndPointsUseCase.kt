/*
 * Maps a tile, given by its row and col indices, to the header positions of the rows and columns
 * it covers. Each index times PANESIZE gives the tile's start offset, and that offset plus
 * PANESIZE gives its end. Both offsets go through divideFactor with DEFAULT_BITMAP_ZOOM and are
 * resolved by the caller's header-position lookups. The output is a shared field that each call
 * overwrites.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeStartEndPointsUseCase {

    var output = ComputeStartEndPointsOutput()

    fun computeStartEndPoints(
        input: ComputeStartEndPointsInput
    ): ComputeStartEndPointsOutput {
        // For row 2, the start offset is 2 × PANESIZE and the end is 3 × PANESIZE, so neighbouring
        // tiles share a boundary offset.
        var sizeFactor = (ZGridConstants.PANESIZE * input.row).toFloat()
        val rowStartPoint = input.getRowHeaderPosition(
            GridViewUtils.divideFactor(
                sizeFactor,
                ZGridConstants.DEFAULT_BITMAP_ZOOM
            )
        )
        val rowEndPoint = input.getRowHeaderPosition(
            GridViewUtils.divideFactor(
                (sizeFactor +
                        ZGridConstants.PANESIZE),
                ZGridConstants.DEFAULT_BITMAP_ZOOM
            )
        )

        // sizeFactor is reused for the columns because the row results are already held in their
        // own locals.
        sizeFactor = (ZGridConstants.PANESIZE * input.col).toFloat()
        val colStartPoint = input.getColHeaderPosition(
            GridViewUtils.divideFactor(
                sizeFactor,
                ZGridConstants.DEFAULT_BITMAP_ZOOM
            )
        )
        val colEndPoint = input.getColHeaderPosition(
            GridViewUtils.divideFactor(
                (sizeFactor +
                        ZGridConstants.PANESIZE),
                ZGridConstants.DEFAULT_BITMAP_ZOOM
            )
        )
        output.curRowSt = rowStartPoint
        output.curRowEnd = rowEndPoint
        output.curColSt = colStartPoint
        output.curColEnd = colEndPoint

        return output
    }

    abstract class ComputeStartEndPointsInput {
        abstract var row: Int
        abstract var col: Int
        abstract fun getRowHeaderPosition(rowPos: Float): Int
        abstract fun getColHeaderPosition(colPos: Float): Int
    }

    class ComputeStartEndPointsOutput {
        var curRowSt = 0
        var curColSt = 0
        var curRowEnd = 0
        var curColEnd = 0
    }
}
