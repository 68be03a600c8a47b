/*
 * Clips a requested cell range to a window around the cached viewport panes, so a swipe only
 * redraws cells near what is cached. getRangeArea reads the corners from a RefreshRangeAreaInput
 * and builds a pane window padded by a margin. It turns the window's pane indices into rows and
 * columns through the input's getRow and getCol, then intersects the request with that window.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class ComputeRefreshRangeAreaUseCase {

    /**
     * For getting the value of refresh range area when grid swipe
     * For single cell no further action will be done
     * */
    fun getRangeArea(input: RefreshRangeAreaInput): GRange<*> {
        var sr = input.sr
        var sc = input.sc
        var er = input.er
        var ec = input.ec

        // A one-cell range is returned exactly as given; any larger range is intersected with the
        // refresh window.
        if (input.sr != input.er || input.sc != input.ec) {
            // cached viewport panes, widened by five times the header-to-pane ratio
            val paneSize = (ZGridConstants.PANESIZE * input.scaleValue)
            // Example: if PANESIZE times scaleValue is 50 and rowHeaderHeight() is 420, then 420 /
            // 50 = 8.4 truncates to 8, so the window reaches 40 panes above and below the cached
            // panes.
            val totalRows = 5 * (input.rowHeaderHeight() / paneSize).toInt()
            val totalCols = 5 * (input.columnHeaderWidth() / paneSize).toInt()
            // Pane indices here can be negative or past the last pane before conversion; getRow
            // and getCol receive them unchanged.
            val refreshRange: GRange<*> = GridRangeImpl<Any>(
                input.getRow(input.cacheViewports().startRowPane - totalRows),
                input.getCol(input.cacheViewports().startColPane - totalCols),
                input.getRow(input.cacheViewports().endRowPane + totalRows),
                input.getCol(input.cacheViewports().endColPane + totalCols)
            )
            // Each edge is tightened only when it lies outside the window, so the result never
            // extends past the window on any side.
            if (sr < refreshRange.startRow) {
                sr = refreshRange.startRow
            }
            if (sc < refreshRange.startCol) {
                sc = refreshRange.startCol
            }
            if (er > refreshRange.endRow) {
                er = refreshRange.endRow
            }
            if (ec > refreshRange.endCol) {
                ec = refreshRange.endCol
            }
        }
        return GridRangeImpl<Any>(sr, sc, er, ec)
    }

    abstract class RefreshRangeAreaInput {
        abstract var sr: Int
        abstract var ec: Int
        abstract var sc: Int
        abstract var er: Int
        abstract fun columnHeaderWidth(): Float
        abstract fun rowHeaderHeight(): Float
        abstract val scaleValue: Float
        abstract fun cacheViewports(): ViewportBoundaries
        abstract fun getCol(value: Int): Int
        abstract fun getRow(value: Int): Int
    }

}
