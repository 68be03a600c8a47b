/*
 * Works out, for each of up to four panes, the block of pane-grid cells to cache around the
 * current scroll position. First the data cache range is converted to pane indices (dataPane).
 * Next the scroll-based main window, widened by a margin, is found, and cacheViewports is seeded
 * when it still holds -1 markers. Each freeze mode then splits the frozen window into pane1, pane2
 * and pane3 ranges and moves pane0 past the freeze boundary. A range is stored only when
 * dataPane.isSubset on it holds. One output object is cleared and refilled on every call, so
 * earlier results returned to callers are overwritten.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.ceil
import kotlin.math.floor

class CachePaneUseCase {

    /**
     * One instance is reused across calls. reset() nulls every field before each computation.
     */
    private val output = CachePaneUseCaseOutput()

    /**
     * dataCacheRng must be non-null, because the !! below throws otherwise. With a null
     * cacheViewports or a null getFreezedPane, all four ranges come back null.
     */
    fun getCacheSurroudingPaneRange(input: CachePaneUseCaseInput): CachePaneUseCaseOutput {
        reset()

        val dataCacheRng = input.dataCacheRng
        val viewportBoundaries = input.viewportBoundaries

        val paneSize = ZGridConstants.PANESIZE * input.scaleValue

        // The end edges use the left or top of the end column and row, without adding their width
        // or height.
        val leftPoint = input.multiplyFactor(input.getColumnLeft(dataCacheRng!!.startCol))
        val rightPoint = input.multiplyFactor(input.getColumnLeft(dataCacheRng.endCol))

        val topPoint = input.multiplyFactor(input.getRowTop(dataCacheRng.startRow))
        val bottomPoint = input.multiplyFactor(input.getRowTop(dataCacheRng.endRow))

        val stRow = floor(topPoint / paneSize).toInt()
        val stColumn = floor(leftPoint / paneSize).toInt()
        val endRow = ceil(bottomPoint / paneSize).toInt()
        val endColumn = ceil(rightPoint / paneSize).toInt()

        val dataPane = GridRangeImpl<Any>(startRow = stRow, startCol = stColumn,
                endCol = endColumn, endRow = endRow)

        if (input.cacheViewports != null && input.getFreezedPane != null) {

            // When caching is allowed, the margin is a third of the header sizes. The first value
            // comes from rowHeaderHeight and pads the top and bottom, and the second comes from
            // columnHeaderWidth and pads the left and right. Example: rowHeaderHeight 60 gives 20
            // px above and below.
            val margin = if (input.allowCache()) {
                (input.rowHeaderHeight() / 3) to (input.columnHeaderWidth() / 3)
            } else {
                0f to 0f
            }

            // The right and bottom edges are the scaled scroll offset plus the header measure plus
            // the margin. These edges are vars because the freeze branches below replace them.
            var pointRightComp = input.multiplyFactor(viewportBoundaries.horizontalScroll) + input.columnHeaderWidth() + margin.second
            var pointBtmComp = input.multiplyFactor(viewportBoundaries.verticalScroll) + input.rowHeaderHeight() + margin.first

            val pointTopComp = input.multiplyFactor(viewportBoundaries.verticalScroll) - margin.first   //Top point
            // Subtracting the margin can go below zero near the origin, so the value is clamped to
            // 0 to avoid negative pane indices.
            var pointTopComp2 = if (pointTopComp > 0) pointTopComp else 0f //Top point
            val pointLeftComp = input.multiplyFactor(viewportBoundaries.horizontalScroll) - margin.second  //Left point
            var pointLeftComp2 = if (pointLeftComp > 0) pointLeftComp else 0f  //Left point

            val topPane = floor(pointTopComp2 / paneSize).toInt()   //Pane start position
            val bottomPane = ceil(pointBtmComp / paneSize).toInt()  //Pane end position
            val leftPane = floor(pointLeftComp2 / paneSize).toInt() //Pane start position
            val rightPane = ceil(pointRightComp / paneSize).toInt() //Pane end position
            //Norm computation ends here

            if (input.cacheViewports!!.startRowPane == -1
                    || input.cacheViewports!!.endRowPane == -1
                    || input.cacheViewports!!.startColPane == -1
                    || input.cacheViewports!!.endColPane == -1) {
                // A -1 in any of the four fields marks them unset. All four are then written from
                // this pass, and values already set are left untouched.
                input.cacheViewports!!.startRowPane = topPane
                input.cacheViewports!!.endRowPane = bottomPane
                input.cacheViewports!!.startColPane = leftPane
                input.cacheViewports!!.endColPane = rightPane
            }

            // With no freeze (getFreezedPane == 0), this full main window is the pane0 candidate
            // as it stands.
            var pane0Range = GridRangeImpl<Any>(startRow = topPane, startCol = leftPane,
                    endCol = rightPane, endRow = bottomPane)

            // Any non-zero freeze mode recomputes a separate window for the frozen area.
            if (input.getFreezedPane != 0) {

                //Freeze pane start and end position
                val freezeTopPane = floor(input.multiplyFactor(input.getRowTop(input.getFreezedRows)) / paneSize).toInt() //End row of freeze pane
                // These are the pane indices of the top of row getFreezedRows and the left of
                // column getFreezedColumns, meaning the first pane past the frozen area.
                val freezeLeftCol = floor(input.multiplyFactor(input.getColumnLeft(input.getFreezedColumns)) / paneSize).toInt() //End col of freeze pane, freeze pane start position would be 0 always

                // These default to the header-based margins. Row-only and column-only freezes
                // replace one of them with the full freeze height or width.
                var rowMargin = margin.first
                var colMargin = margin.second

                if (input.getFreezedPane == ZGridConstants.ROW_FREEZED) {
                    // Row freeze: the window runs from the frozen vertical scroll down by
                    // freezeRowHt, and is then padded by a full freezeRowHt above and below.
                    pointTopComp2 = input.multiplyFactor(viewportBoundaries.verticalFreezeScroll)
                    pointRightComp = pointLeftComp2 + input.columnHeaderWidth()
                    pointBtmComp = input.freezeRowHt() + pointTopComp2
                    rowMargin = input.freezeRowHt()
                } else if (input.getFreezedPane == ZGridConstants.COLUMN_FREEZED) {
                    pointLeftComp2 = input.multiplyFactor(viewportBoundaries.horizontalFreezeScroll)
                    pointRightComp = pointLeftComp2 + input.freezeColWt()
                    pointBtmComp = input.rowHeaderHeight() + pointTopComp2
                    colMargin = input.freezeColWt()
                } else if (input.getFreezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    // Row and column freeze keeps the header-third margins on both axes.
                    pointTopComp2 = input.multiplyFactor(viewportBoundaries.verticalFreezeScroll)
                    pointLeftComp2 = input.multiplyFactor(viewportBoundaries.horizontalFreezeScroll)
                    pointRightComp = pointLeftComp2 + input.freezeColWt()
                    pointBtmComp = input.freezeRowHt() + pointTopComp2
                }

                // The top and left edges are clamped at 0 below, in the same way as the main
                // window.
                val extendedPointTopComp = pointTopComp2 - rowMargin
                val pointBottomComp2 = pointBtmComp + rowMargin
                val pointLeftComp3 = pointLeftComp2 - colMargin
                val extendedPointLeftComp = if (pointLeftComp3 > 0) pointLeftComp3 else 0f
                val pointRightComp3 = pointRightComp + colMargin

                val stRowPane = floor((if (extendedPointTopComp > 0) extendedPointTopComp else 0f) / paneSize).toInt() //Pane start position
                val endRowPane = ceil(pointBottomComp2 / paneSize).toInt()     //Pane end position
                val stColPane = floor(extendedPointLeftComp / paneSize).toInt() //Pane start position
                val endColPane = ceil(pointRightComp3 / paneSize).toInt()     //Pane end position

                // These are seeded the same way as the main viewport fields: only when any of them
                // is still -1.
                if (input.cacheViewports!!.freezeStartRowPane == -1
                        || input.cacheViewports!!.freezeEndRowPane == -1
                        || input.cacheViewports!!.freezeStartColPane == -1
                        || input.cacheViewports!!.freezeEndColPane == -1) {
                    input.cacheViewports!!.freezeStartRowPane = stRowPane
                    input.cacheViewports!!.freezeEndRowPane = endRowPane
                    input.cacheViewports!!.freezeStartColPane = stColPane
                    input.cacheViewports!!.freezeEndColPane = endColPane
                }

                when (input.getFreezedPane) {
                    ZGridConstants.ROW_FREEZED -> {
                        // The frozen rows' cache stops at the freeze boundary. Example: endRowPane
                        // 5 and freezeTopPane 2 give 2.
                        val eRowPane = if (endRowPane > freezeTopPane) freezeTopPane else endRowPane
                        val cacheRange = GridRangeImpl<Any>(startRow = stRowPane, startCol = leftPane,
                                endCol = rightPane, endRow = eRowPane)

                        // If the isSubset check fails, pane1 stays null from reset().
                        if (dataPane.isSubset(cacheRange))
                            output.pane1CacheRange = cacheRange
                        // The pane0 rows begin no earlier than the freeze boundary, so the main
                        // area does not repeat the frozen rows.
                        val stRowElse = if (topPane < freezeTopPane) freezeTopPane else topPane

                        pane0Range = GridRangeImpl(startRow = stRowElse, startCol = leftPane,
                                endCol = rightPane, endRow = bottomPane)
                    }

                    ZGridConstants.COLUMN_FREEZED -> {
                        // This is the column version of the row-freeze case: the frozen columns
                        // stop at freezeLeftCol, and pane0 starts at or after it.
                        val eColPane = if (endColPane > freezeLeftCol) freezeLeftCol else endColPane
                        val cacheRange = GridRangeImpl<Any>(startRow = topPane, startCol = stColPane,
                                endCol = eColPane, endRow = bottomPane)

                        if (dataPane.isSubset(cacheRange))
                            output.pane1CacheRange = cacheRange

                        val stColElse = if (leftPane < freezeLeftCol) freezeLeftCol else leftPane

                        pane0Range = GridRangeImpl(startRow = topPane, startCol = stColElse,
                                endCol = rightPane, endRow = bottomPane)
                    }

                    ZGridConstants.ROW_COLUMN_FREEZED -> {
                        // Both freeze ends are clamped, so pane1 covers only the cells where
                        // frozen rows and frozen columns meet.
                        val eRowPane = if (endRowPane > freezeTopPane) freezeTopPane else endRowPane
                        val eColPane = if (endColPane > freezeLeftCol) freezeLeftCol else endColPane

                        val cacheRange1 = GridRangeImpl<Any>(startRow = stRowPane, startCol = stColPane,
                                endCol = eColPane, endRow = eRowPane)

                        if (dataPane.isSubset(cacheRange1))
                            output.pane1CacheRange = cacheRange1

                        // Pane3 covers the frozen columns from the freeze row boundary (or topPane
                        // if later) down to bottomPane.
                        val cacheRange3 = GridRangeImpl<Any>(startRow = if (topPane < freezeTopPane) freezeTopPane else topPane,
                                startCol = stColPane, endCol = eColPane, endRow = bottomPane)

                        if (dataPane.isSubset(cacheRange3))
                            output.pane3CacheRange = cacheRange3

                        // Pane2 starts at the later of the main area's left pane and the freeze
                        // boundary.
                        val eCol2 = if (leftPane > freezeLeftCol) leftPane else freezeLeftCol
                        // Its rows are the frozen rows, from stRowPane down to the clamped
                        // eRowPane.
                        val cacheRange2 = GridRangeImpl<Any>(startRow = stRowPane, startCol = eCol2,
                                endCol = rightPane, endRow = eRowPane)

                        if (dataPane.isSubset(cacheRange2))
                            output.pane2CacheRange = cacheRange2

                        // Pane0 starts past both freeze boundaries, so it excludes every frozen
                        // row and column.
                        val stRowP = if (topPane < freezeTopPane) freezeTopPane else topPane
                        val stColP = if (leftPane < freezeLeftCol) freezeLeftCol else leftPane

                        pane0Range = GridRangeImpl(startRow = stRowP, startCol = stColP,
                                endCol = rightPane, endRow = bottomPane)

                    }
                }
            }

            // This runs for every mode, including no freeze, so pane0 is the only range that can
            // be set without a freeze.
            if (dataPane.isSubset(pane0Range))
                output.pane0CacheRange = pane0Range
        }
        return output
    }

    /**
     * This keeps a range from a previous call from leaking into a call that does not set that
     * pane.
     */
    private fun reset() {
        output.pane0CacheRange = null
        output.pane1CacheRange = null
        output.pane2CacheRange = null
        output.pane3CacheRange = null
    }

    class CachePaneUseCaseOutput {
        @JvmName("pane0CacheRangeGetter") fun getPane0CacheRange(): GRange<Any>? = pane0CacheRange
        var pane0CacheRange: GRange<Any>? = null
        @JvmName("pane1CacheRangeGetter") fun getPane1CacheRange(): GRange<Any>? = pane1CacheRange
        var pane1CacheRange: GRange<Any>? = null
        @JvmName("pane2CacheRangeGetter") fun getPane2CacheRange(): GRange<Any>? = pane2CacheRange
        var pane2CacheRange: GRange<Any>? = null
        @JvmName("pane3CacheRangeGetter") fun getPane3CacheRange(): GRange<Any>? = pane3CacheRange
        var pane3CacheRange: GRange<Any>? = null
    }

    abstract class CachePaneUseCaseInput {
        abstract fun multiplyFactor(value: Float): Float

        abstract fun getColumnLeft(value: Int): Float

        abstract fun getRowTop(value: Int): Float

        abstract fun freezeRowHt(): Float

        abstract fun freezeColWt(): Float

        abstract fun rowHeaderHeight(): Float

        abstract fun columnHeaderWidth(): Float

        /**
         * This is read with !!, so it must be set before getCacheSurroudingPaneRange is called.
         */
        abstract var dataCacheRng: GRange<*>?

        abstract val zoom: Float

        abstract val scaleValue: Float

        abstract var getFreezedRows: Int

        abstract var getFreezedColumns: Int

        /**
         * null skips all caching, 0 means no freeze, and the ROW_FREEZED, COLUMN_FREEZED and
         * ROW_COLUMN_FREEZED constants choose a branch.
         */
        abstract var getFreezedPane: Int?

        abstract var cacheViewports: ViewportBoundaries?

        abstract val viewportBoundaries: ViewportBoundaries

        /**
         * false makes every margin 0, so the windows shrink to the bare scroll-based edges.
         */
        abstract fun allowCache(): Boolean
    }

}
