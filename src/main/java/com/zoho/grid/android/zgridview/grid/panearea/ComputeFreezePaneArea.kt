/*
 * Works out which tile blocks of the grid's frozen panes still need painting and asks a
 * ThreadInitializer to build them through updateTileAreaData, using the names PANE_0 to PANE_3.
 * updateFreezePaneInfo turns zoomed scroll offsets into tile indexes by dividing by the pane size
 * and, when allowCache permits, widens them by a surrounding margin. It then subtracts the tile
 * range already recorded in a ViewportBoundaries using Android Region operations and requests each
 * leftover rectangle. It reads pane0scrolled and two header flags from a ComputePaneZeroArea, so
 * that object must already hold its results for the same pass. After the call, the public flags,
 * surroundingCache and surroundingCachePane describe what was requested, and the cached ranges in
 * the passed ViewportBoundaries have been moved to the new ones.
 */
package com.zoho.grid.android.zgridview.grid.panearea

import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.usecase.CachePaneBoundaryUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.Deferred

/**
 * Holds the controller that supplies sizes, scroll, zoom and freeze info. It also holds result
 * fields that every updateFreezePaneInfo call clears and refills, so callers should read them only
 * after a call returns.
 */
class ComputeFreezePaneArea(val gridViewController: GridViewController) {

    /**
     * Set when the cached main-area row range must be replaced by the newly computed one. It is
     * read at the end of updateFreezePaneInfo together with the flag of the same name on
     * ComputePaneZeroArea.
     */
    var updateRowHeaderValues = false
    /**
     * Column counterpart of updateRowHeaderValues; it decides whether startColPane and endColPane
     * are overwritten at the end of the update.
     */
    var updateColHeaderValues = false
    /**
     * Set when frozen-row tiles were requested; it makes the method store the widened freeze row
     * range into freezeStartRowPane and freezeEndRowPane.
     */
    var updateFreezeRowHeaderValues = false
    /**
     * Set when frozen-column tiles were requested; it makes the method store the widened freeze
     * column range into freezeStartColPane and freezeEndColPane.
     */
    var updateFreezeColHeaderValues = false
    /**
     * Filled only by the full-paint branches, in groups of four values: start row, end row, start
     * column, end column. Group n belongs to entry n of surroundingCachePane, so with both rows
     * and columns frozen it holds 12 values, for PANE_1, PANE_2 and PANE_3 in that order.
     */
    var surroundingCache: IntArray = intArrayOf()
    /**
     * Pane names parallel to the groups in surroundingCache; its size is the number of ints there
     * divided by four.
     */
    var surroundingCachePane: Array<String> = arrayOf()
    /**
     * Works out a cached pane's tile boundary from the values placed in cachePaneBoundaryInput.
     */
    private val cachePaneBoundaryUseCase: CachePaneBoundaryUseCase = CachePaneBoundaryUseCase()
    /**
     * One input object reused for every boundary lookup. Its five var fields are overwritten by
     * getCacheBoundaryPane before each call, while its other members read live values from
     * gridViewController each time they are asked.
     */
    private val cachePaneBoundaryInput = object : CachePaneBoundaryUseCase.CachePaneBoundaryInput() {
        override var calcPaneStRow: Int = 0
        override var calcPaneEndRow: Int = 0
        override var calcPaneStCol: Int = 0
        override var calcPaneEndCol: Int = 0
        // Pane name, such as PANE_2 or PANE_3, whose boundary is looked up; getCacheBoundaryPane
        // sets it before each lookup.
        override var paneArea: String = ""

        // Passes through to the controller's cached viewport boundaries for the given pane.
        override fun getCachedViewportBoundaries(pane: String): IntArray {
            return gridViewController.getCachedViewportBoundaries(pane)
        }

        // Read from the controller on every access, so a change in its scaleValue is seen without
        // rebuilding this object.
        override val scaleValue: Float
            get() {
                return gridViewController.scaleValue
            }

        // Applies the controller's current zoom to a length through GridViewUtils.multiplyFactor,
        // the same scaling updateFreezePaneInfo uses for scroll offsets.
        override fun multiplyFactor(num: Float): Float {
            return GridViewUtils.multiplyFactor(num, gridViewController.zoom)
        }

        // This and the following geometry members delegate to the controller unchanged.
        override fun getRowTop(top: Int): Float {
            return gridViewController.getRowTop(top)
        }

        override fun getColumnLeft(l: Int): Float {
            return gridViewController.getColumnLeft(l)
        }

        override fun getRowHeight(ht: Int): Float {
            return gridViewController.getRowHeight(ht)
        }

        override fun getColumnWidth(wt: Int): Float {
            return gridViewController.getColumnWidth(wt)
        }

    }

    /**
     * [updateFreezePaneInfo] updates the viewPortboundaries
     * based on the changes applied on it(Updating the new boundaries)
     */
    internal fun updateFreezePaneInfo(
        threadInitializer: ThreadInitializer,
        cacheViewports: ViewportBoundaries,
        computePaneZeroArea: ComputePaneZeroArea
    ): List<Deferred<Pair<String, TileInfo>?>> {
        // Read once here. When it is false, each incremental branch that finds new frozen tiles
        // also requests the whole widened PANE_0 range again.
        val pane0scrolled = computePaneZeroArea.pane0scrolled
        // Only the full-paint branches add to this list. The requests made in the incremental
        // branches are issued, but their results are not kept or returned.
        var arrayDeferred: List<Deferred<Pair<String, TileInfo>?>> = emptyList()
        // Outputs from the previous call are cleared first, so a call that requests nothing leaves
        // all four flags false and both arrays empty.
        surroundingCache = intArrayOf()
        surroundingCachePane = arrayOf()
        updateRowHeaderValues = false
        updateColHeaderValues = false
        updateFreezeRowHeaderValues = false
        updateFreezeColHeaderValues = false
        val freezeInfo = gridViewController.gridManager.freezeCellsInfo
        // A missing freeze info is an error here: the method throws instead of returning an empty
        // list, so freezeCellsInfo must be set before calling, even when nothing is frozen.
        if (freezeInfo == null) {
            throw NullPointerException()
        } else {
            val viewportBounds = gridViewController.gridManager.viewportBoundaries
            // Side of one tile in screen pixels. Each tile index below is a zoomed pixel offset
            // divided by this; for example, if pane were 256, a zoomed offset of 600 would fall in
            // tile floor(600 / 256) = 2.
            val pane = ZGridConstants.PANESIZE * gridViewController.scaleValue

            // First tile row that the visible area touches, with no margin; only the full-paint
            // requests use it.
            var vScrollPaneStartRow =
                floor(
                    GridViewUtils.multiplyFactor(
                        viewportBounds.verticalScroll,
                        gridViewController.zoom
                    ) / pane
                ).toInt()

            // Used as a column index: it comes from the horizontal scroll and is passed where
            // column bounds go.
            var hScrollPaneStartRow =
                floor(
                    GridViewUtils.multiplyFactor(
                        viewportBounds.horizontalScroll,
                        gridViewController.zoom
                    ) / pane
                ).toInt()
            // One past the last tile touched, taken as the ceiling of scroll plus rowHeaderHeight.
            // With pane 256, zoomed scroll 600 and rowHeaderHeight 500, the range runs from tile 2
            // to ceil(1100 / 256) = 5.
            var vScrollEndRow =
                ceil(
                    (GridViewUtils.multiplyFactor(
                        viewportBounds.verticalScroll,
                        gridViewController.zoom
                    ) + gridViewController.rowHeaderHeight) / pane
                ).toInt()
            // Horizontal counterpart: one past the last tile column covered by the scroll plus
            // columnHeaderWidth.
            var hScrollEndRow =
                ceil(
                    (GridViewUtils.multiplyFactor(
                        viewportBounds.horizontalScroll,
                        gridViewController.zoom
                    ) + gridViewController.columnHeaderWidth) / pane
                ).toInt()


            // Margin of a third of rowHeaderHeight added on both sides of the main and frozen row
            // ranges below; for example, 900 gives 300 pixels. It is zero when allowCache is
            // false.
            val surroundingYScroll = if (allowCache())
                gridViewController.rowHeaderHeight / 3
            else
                0.0f

            // Same margin for columns, a third of columnHeaderWidth, and likewise zero when
            // allowCache is false.
            val surroundingXScroll = if (allowCache())
                gridViewController.columnHeaderWidth / 3
            else
                0.0f

            // Assigned separately in the row-only and column-only incremental branches; it holds
            // the new tiles minus the cached ones.
            val area: Region
            // Main-area start row widened by the margin. The let clamps a negative offset to zero
            // before dividing, so the index never drops below 0: with scroll 100 and margin 300,
            // -200 becomes 0, giving tile 0.
            var calcPaneStRow = floor(
                (GridViewUtils.multiplyFactor(
                    viewportBounds.verticalScroll,
                    gridViewController.zoom
                ) - surroundingYScroll).let {
                    // Zero clamp for the widened offset; only the start index needs it, because
                    // the end index adds the margin.
                    if (it > 0.0) it else 0.0f
                } / pane
            ).toInt()
            // End row pushed out by the margin on the far side; no upper clamp is applied here.
            var calcPaneEndRow =
                ceil(
                    (GridViewUtils.multiplyFactor(
                        viewportBounds.verticalScroll,
                        gridViewController.zoom
                    ) + gridViewController.rowHeaderHeight + surroundingYScroll) / pane
                ).toInt()
            // Column start, widened and clamped to zero the same way as calcPaneStRow.
            var calcPaneStCol = floor(
                (GridViewUtils.multiplyFactor(
                    viewportBounds.horizontalScroll,
                    gridViewController.zoom
                ) - surroundingXScroll).let {
                    if (it > 0.0) it else 0.0f
                } / pane
            ).toInt()
            // Column end widened by the margin, like calcPaneEndRow.
            var calcPaneEndCol = ceil(
                (GridViewUtils.multiplyFactor(
                    viewportBounds.horizontalScroll,
                    gridViewController.zoom
                ) + gridViewController.columnHeaderWidth + surroundingXScroll) / pane
            ).toInt()

            // 0 means nothing is frozen. This block is then skipped, and only the final main-area
            // cache writes run, driven by ComputePaneZeroArea's flags because this class's flags
            // were reset.
            if (freezeInfo.freezedPane != 0) {
                // Scroll inside the frozen area, zoomed the same way as the main scroll.
                val freezeAreaVerticalScroll = GridViewUtils.multiplyFactor(
                    viewportBounds.verticalFreezeScroll,
                    gridViewController.zoom
                )
                val freezeAreaHorizontalScroll = GridViewUtils.multiplyFactor(
                    viewportBounds.horizontalFreezeScroll,
                    gridViewController.zoom
                )
                // One past the last tile row that holds frozen rows: the zoomed top of row
                // freezedRows divided by the pane size. In the combined freeze, frozen-row ranges
                // are capped at this value.
                var freezePaneEndRow =
                    ceil(
                        GridViewUtils.multiplyFactor(
                            gridViewController.getRowTop(freezeInfo.freezedRows),
                            gridViewController.zoom
                        ) / pane
                    ).toInt()
                // Column counterpart: one past the last tile column that holds frozen columns.
                var freezePaneEndCol =
                    ceil(
                        GridViewUtils.multiplyFactor(
                            gridViewController.getColumnLeft(freezeInfo.freezedColumns),
                            gridViewController.zoom
                        ) / pane
                    ).toInt()

                // Right edge of the frozen area. A row-only freeze spans the full
                // columnHeaderWidth, while the column freezes end after the frozen columns' total
                // width. Any other value gives 0, and then none of the branches below runs.
                val freezeAreaEndX = when (freezeInfo.freezedPane) {
                    ZGridConstants.ROW_FREEZED -> {
                        freezeAreaHorizontalScroll + gridViewController.columnHeaderWidth
                    }
                    ZGridConstants.COLUMN_FREEZED -> {
                        freezeAreaHorizontalScroll + freezeInfo.freezedListColumnsWt
                    }
                    ZGridConstants.ROW_COLUMN_FREEZED -> {
                        freezeAreaHorizontalScroll + freezeInfo.freezedListColumnsWt
                    }
                    else -> {
                        0.0f
                    }
                }

                // Bottom edge of the frozen area. A column-only freeze spans the full
                // rowHeaderHeight, while the row freezes end after the frozen rows' total height.
                val freezeAreaEndY = when (freezeInfo.freezedPane) {
                    ZGridConstants.ROW_FREEZED -> {
                        freezeAreaVerticalScroll + freezeInfo.freezedListRowHt
                    }
                    ZGridConstants.COLUMN_FREEZED -> {
                        freezeAreaVerticalScroll + gridViewController.rowHeaderHeight
                    }
                    ZGridConstants.ROW_COLUMN_FREEZED -> {
                        freezeAreaVerticalScroll + freezeInfo.freezedListRowHt
                    }
                    else -> {
                        0.0f
                    }
                }
                // Tile range of the frozen area without a margin. These four vars are widened
                // below, so their values are copied first.
                var freezeStartRow =
                    floor(freezeAreaVerticalScroll / pane).toInt()
                var freezeEndRow =
                    ceil((freezeAreaEndY) / pane).toInt()
                var freezeStartCol =
                    floor(freezeAreaHorizontalScroll / pane).toInt()
                var freezeEndCol =
                    ceil(freezeAreaEndX / pane).toInt()

                // Exact frozen range, kept unchanged. It is used for the boundary lookups, for
                // seeding the cache and for the full-paint requests.
                val freezeCalcPaneStRow = freezeStartRow
                val freezeCalcPaneEndRow = freezeEndRow
                val freezeCalcPaneStCol = freezeStartCol
                val freezeCalcPaneEndCol = freezeEndCol

                // -1 in any cached freeze bound marks that range as not yet recorded. All four
                // bounds are then seeded from the exact range before any comparison below reads
                // them.
                if (
                    cacheViewports.freezeStartRowPane == -1 ||
                    cacheViewports.freezeEndRowPane == -1 ||
                    cacheViewports.freezeStartColPane == -1 ||
                    cacheViewports.freezeEndColPane == -1
                ) {
                    cacheViewports.freezeStartRowPane = freezeStartRow
                    cacheViewports.freezeEndRowPane = freezeEndRow
                    cacheViewports.freezeStartColPane = freezeStartCol
                    cacheViewports.freezeEndColPane = freezeEndCol
                }

                // Freeze pane tile range widened by the surrounding cache margin
                freezeStartRow = floor(
                    (GridViewUtils.multiplyFactor(viewportBounds.verticalFreezeScroll, gridViewController.zoom) - surroundingYScroll).let {
                        // Same zero clamp as in the main area, so the widened freeze start row is
                        // at least 0.
                        if (it > 0.0) it else 0.0f
                    } / pane
                ).toInt()
                // Widened end rows get no clamp here; the pane boundary lookups below may pull
                // them back.
                freezeEndRow = ceil(
                    ((freezeAreaEndY) + surroundingYScroll) / pane
                ).toInt()
                freezeStartCol = floor(
                    (GridViewUtils.multiplyFactor(
                        viewportBounds.horizontalFreezeScroll,
                        gridViewController.zoom
                    ) - surroundingXScroll).let {
                        // Zero clamp for the widened freeze start column.
                        if (it > 0.0) it else 0.0f
                    } / pane
                ).toInt()
                // Widened end column, clamped later only by pane3Boundary.
                freezeEndCol =
                    ceil(
                        (freezeAreaEndX + surroundingXScroll) / pane
                    ).toInt()

                // Boundary of the cached PANE_2 tiles for the exact frozen range, used to clamp
                // the widened freeze rows. The result may be null, and then no clamping happens.
                val pane2Boundary = getCacheBoundaryPane(
                    freezeCalcPaneStRow,
                    freezeCalcPaneEndRow,
                    freezeCalcPaneStCol,
                    freezeCalcPaneEndCol,
                    ZGridConstants.PANE_2
                )
                // Boundary for PANE_3, used to clamp the widened freeze columns. Both lookups run
                // whatever the freeze type, and each one overwrites the shared input object.
                val pane3Boundary = getCacheBoundaryPane(
                    freezeCalcPaneStRow,
                    freezeCalcPaneEndRow,
                    freezeCalcPaneStCol,
                    freezeCalcPaneEndCol,
                    ZGridConstants.PANE_3
                )

                // Rows only are frozen: the frozen tiles form one strip, PANE_1, spanning the
                // frozen rows across the main columns.
                if (freezeInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
                    if (pane2Boundary != null) {
                        // Keeps the widened rows inside pane2Boundary by raising the start to its
                        // startRow and lowering the end to its endRow. For example, widened rows
                        // 0..6 with a boundary of 1..4 become 1..4.
                        freezeStartRow =
                            if (freezeStartRow < pane2Boundary.startRow) pane2Boundary.startRow else freezeStartRow
                        freezeEndRow =
                            if (freezeEndRow > pane2Boundary.endRow) pane2Boundary.endRow else freezeEndRow
                    }

                    // Full repaint when one is asked for and no scroll is running. The exact
                    // frozen rows across the visible columns are requested, and their deferreds
                    // are returned, while the widened range is only recorded in surroundingCache.
                    if (threadInitializer.paintFullViewPort && !GridViewUtils.isScrolling()) {
                        arrayDeferred = arrayDeferred + threadInitializer.updateTileAreaData(
                            freezeCalcPaneStRow, freezeCalcPaneEndRow, hScrollPaneStartRow, hScrollEndRow, ZGridConstants.PANE_1
                        )
                        surroundingCache = surroundingCache + intArrayOf(
                            freezeStartRow, freezeEndRow, calcPaneStCol, calcPaneEndCol
                        )
                        surroundingCachePane = surroundingCachePane + arrayOf(ZGridConstants.PANE_1)
                        // These two flags make the end of the method store the new frozen row
                        // range and main column range as cached.
                        updateFreezeRowHeaderValues = true
                        updateColHeaderValues = true
                    } else {
                        // When the main rows leave the cached row range, the whole widened strip
                        // is requested again, with nothing subtracted.
                        if (calcPaneEndRow > cacheViewports.endRowPane || calcPaneStRow < cacheViewports.startRowPane) {
                            threadInitializer.updateTileAreaData(
                                freezeStartRow, freezeEndRow, calcPaneStCol, calcPaneEndCol, ZGridConstants.PANE_1
                            )
                        }
                        // Moves a cached freeze edge that lies wholly beyond the new range onto
                        // that range's nearest edge. Region rectangles exclude their right and
                        // bottom edges, so a rectangle that only touches removes none of the new
                        // tiles.
                        if (cacheViewports.freezeEndRowPane < freezeStartRow) {
                            cacheViewports.freezeEndRowPane = freezeStartRow
                        }
                        if (cacheViewports.freezeStartRowPane > freezeEndRow) {
                            cacheViewports.freezeStartRowPane = freezeEndRow
                        }

                        // Region's x axis holds tile rows and its y axis holds tile columns.
                        // Reading rectangles back as left, right, top, bottom therefore gives
                        // start row, end row, start column, end column, the argument order
                        // updateTileAreaData takes here.
                        area = Region(
                            freezeStartRow,
                            calcPaneStCol,
                            freezeEndRow,
                            calcPaneEndCol
                        )
                        // Keep only the tiles outside the already cached range
                        area.op(
                            Region(
                                cacheViewports.freezeStartRowPane,
                                cacheViewports.startColPane,
                                cacheViewports.freezeEndRowPane,
                                cacheViewports.endColPane
                            ),
                            Region.Op.DIFFERENCE
                        )

                        // Tiles are requested and the flags set only when
                        // GridViewUtils.isValidRegion accepts the leftover area.
                        if (GridViewUtils.isValidRegion(area)) {
                            // If the main area did not scroll, its whole widened range is
                            // requested again along with the frozen leftovers.
                            if (!pane0scrolled) {
                                threadInitializer.updateTileAreaData(
                                    calcPaneStRow, calcPaneEndRow,
                                    calcPaneStCol, calcPaneEndCol,
                                    ZGridConstants.PANE_0
                                )
                            }
                            // A complex Region is a union of several rectangles, such as the L
                            // shape left after moving in both directions. Each rectangle is
                            // requested on its own, so tiles inside the cached range are not
                            // requested again.
                            if (area.isComplex) {
                                val regionIterator = RegionIterator(area)
                                val r = Rect()
                                while (regionIterator.next(r)) {
                                    threadInitializer.updateTileAreaData(
                                        r.left, r.right,
                                        r.top, r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                // A simple region is one rectangle, so its bounds are exactly the
                                // tiles to request.
                                threadInitializer.updateTileAreaData(
                                    area.bounds.left, area.bounds.right,
                                    area.bounds.top, area.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            updateFreezeRowHeaderValues = true
                            updateColHeaderValues = true
                        }
                    }
                } else if (freezeInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                    // Columns only are frozen: this mirrors the row case with rows and columns
                    // swapped, and pane3Boundary clamps the widened columns.
                    if (pane3Boundary != null) {
                        freezeStartCol =
                            if (freezeStartCol < pane3Boundary.startCol) pane3Boundary.startCol else freezeStartCol
                        freezeEndCol =
                            if (freezeEndCol > pane3Boundary.endCol) pane3Boundary.endCol else freezeEndCol
                    }

                    // Full repaint: the visible rows across the exact frozen columns are requested
                    // and returned, and the widened range is recorded in surroundingCache.
                    if (threadInitializer.paintFullViewPort && !GridViewUtils.isScrolling()) {
                        arrayDeferred = arrayDeferred + threadInitializer.updateTileAreaData(
                            vScrollPaneStartRow,
                            vScrollEndRow,
                            freezeCalcPaneStCol,
                            freezeCalcPaneEndCol,
                            ZGridConstants.PANE_1
                        )
                        surroundingCache = surroundingCache + intArrayOf(
                            calcPaneStRow, calcPaneEndRow,
                            freezeStartCol, freezeEndCol
                        )
                        surroundingCachePane = surroundingCachePane + arrayOf(ZGridConstants.PANE_1)
                        updateRowHeaderValues = true
                        updateFreezeColHeaderValues = true
                    } else {
                        // When the main columns leave the cached column range, the whole widened
                        // column strip is requested again.
                        if (calcPaneEndCol > cacheViewports.endColPane || calcPaneStCol < cacheViewports.startColPane) {
                            threadInitializer.updateTileAreaData(
                                calcPaneStRow,
                                calcPaneEndRow,
                                freezeStartCol,
                                freezeEndCol,
                                ZGridConstants.PANE_1
                            )
                        }
                        // Same edge adjustment as in the row case, applied to the cached freeze
                        // columns.
                        if (cacheViewports.freezeEndColPane < freezeStartCol) {
                            cacheViewports.freezeEndColPane = freezeStartCol
                        }
                        if (cacheViewports.freezeStartColPane > freezeEndCol) {
                            cacheViewports.freezeStartColPane = freezeEndCol
                        }

                        // Main rows across the frozen columns, minus the cached main rows across
                        // the cached frozen columns.
                        area = Region(
                            calcPaneStRow,
                            freezeStartCol,
                            calcPaneEndRow,
                            freezeEndCol
                        )
                        area.op(
                            Region(
                                cacheViewports.startRowPane,
                                cacheViewports.freezeStartColPane,
                                cacheViewports.endRowPane,
                                cacheViewports.freezeEndColPane
                            ),
                            Region.Op.DIFFERENCE
                        )
                        // As in the row case, only an accepted leftover leads to requests and flag
                        // changes.
                        if (GridViewUtils.isValidRegion(area)) {
                            if (!pane0scrolled) {
                                threadInitializer.updateTileAreaData(
                                    calcPaneStRow,
                                    calcPaneEndRow,
                                    calcPaneStCol,
                                    calcPaneEndCol,
                                    ZGridConstants.PANE_0
                                )
                            }
                            if (area.isComplex) {
                                val regionIterator = RegionIterator(area)
                                val r = Rect()
                                while (regionIterator.next(r)) {
                                    threadInitializer.updateTileAreaData(
                                        r.left, r.right,
                                        r.top, r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                threadInitializer.updateTileAreaData(
                                    area.bounds.left,
                                    area.bounds.right,
                                    area.bounds.top,
                                    area.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            updateFreezeColHeaderValues = true
                            updateRowHeaderValues = true
                        }
                    }
                } else if (freezeInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    // Rows and columns are both frozen. Clamping happens only when both boundaries
                    // exist, so one null leaves rows and columns unclamped. Here PANE_1 covers
                    // frozen rows by frozen columns, PANE_2 frozen rows by main columns, and
                    // PANE_3 main rows by frozen columns.
                    if (pane2Boundary != null && pane3Boundary != null) {
                        freezeStartCol =
                            if (freezeStartCol < pane3Boundary.startCol) pane3Boundary.startCol else freezeStartCol
                        freezeEndCol =
                            if (freezeEndCol > pane3Boundary.endCol) pane3Boundary.endCol else freezeEndCol
                        freezeStartRow =
                            if (freezeStartRow < pane2Boundary.startRow) pane2Boundary.startRow else freezeStartRow
                        freezeEndRow =
                            if (freezeEndRow > pane2Boundary.endRow) pane2Boundary.endRow else freezeEndRow
                    }

                    // Full repaint: three requests, all of whose deferreds are returned, with the
                    // frozen ends capped at freezePaneEndRow and freezePaneEndCol. For example,
                    // exact frozen rows 0..3 with freezePaneEndRow 2 become 0..2.
                    if (threadInitializer.paintFullViewPort && !GridViewUtils.isScrolling()) {
                        arrayDeferred =
                            arrayDeferred + threadInitializer.updateTileAreaData(
                                freezeCalcPaneStRow,
                                if (freezeCalcPaneEndRow > freezePaneEndRow) freezePaneEndRow else freezeCalcPaneEndRow,
                                freezeCalcPaneStCol,
                                if (freezeCalcPaneEndCol > freezePaneEndCol) freezePaneEndCol else freezeCalcPaneEndCol,
                                ZGridConstants.PANE_1
                            ) + threadInitializer.updateTileAreaData(
                                freezeCalcPaneStRow,
                                if (freezeCalcPaneEndRow > freezePaneEndRow) freezePaneEndRow else freezeCalcPaneEndRow,
                                hScrollPaneStartRow,
                                hScrollEndRow,
                                ZGridConstants.PANE_2
                            ) + threadInitializer.updateTileAreaData(
                                vScrollPaneStartRow,
                                vScrollEndRow,
                                freezeCalcPaneStCol,
                                if (freezeCalcPaneEndCol < freezePaneEndCol) freezeCalcPaneEndCol else freezePaneEndCol,
                                ZGridConstants.PANE_3
                            )
                        // Groups for PANE_1, PANE_2 and PANE_3 in order. Frozen ends take the
                        // smaller of the widened end and the frozen boundary. PANE_2 columns and
                        // PANE_3 rows start at the larger of the main start and that boundary, so
                        // calcPaneStCol 1 with freezePaneEndCol 3 gives 3 and the groups do not
                        // overlap.
                        surroundingCache = surroundingCache + intArrayOf(
                            freezeStartRow,
                            if (freezeEndRow < freezePaneEndRow) freezeEndRow else freezePaneEndRow,
                            freezeStartCol,
                            if (freezeEndCol < freezePaneEndCol) freezeEndCol else freezePaneEndCol,
                            freezeStartRow,
                            if (freezeEndRow < freezePaneEndRow) freezeEndRow else freezePaneEndRow,
                            if (calcPaneStCol < freezePaneEndCol) freezePaneEndCol else calcPaneStCol,
                            calcPaneEndCol,
                            if (calcPaneStRow > freezePaneEndRow) calcPaneStRow else freezePaneEndRow,
                            calcPaneEndRow,
                            freezeStartCol,
                            if (freezeEndCol < freezePaneEndCol) freezeEndCol else freezePaneEndCol
                        )
                        surroundingCachePane = surroundingCachePane + arrayOf(
                            ZGridConstants.PANE_1,
                            ZGridConstants.PANE_2,
                            ZGridConstants.PANE_3
                        )
                        // All four flags are set, so both frozen ranges and both main ranges are
                        // replaced in the cache at the end.
                        updateRowHeaderValues = true
                        updateFreezeColHeaderValues = true
                        updateFreezeRowHeaderValues = true
                        updateColHeaderValues = true
                    } else {
                        // Incremental path, in three parts: the PANE_3 strip, then the PANE_2
                        // strip, then the PANE_1 corner, each with its cached range subtracted.
                        if (cacheViewports.freezeEndColPane < freezeStartCol) {
                            cacheViewports.freezeEndColPane = freezeStartCol
                        }
                        if (cacheViewports.freezeStartColPane > freezeEndCol) {
                            cacheViewports.freezeStartColPane = freezeEndCol
                        }

                        // PANE_3 candidates: main rows across the frozen columns, with both column
                        // bounds capped at freezePaneEndCol.
                        area = Region(
                            calcPaneStRow,
                            if (freezeStartCol < freezePaneEndCol) freezeStartCol else freezePaneEndCol,
                            calcPaneEndRow,
                            if (freezeEndCol < freezePaneEndCol) freezeEndCol else freezePaneEndCol
                        )
                        area.op(
                            Region(
                                cacheViewports.startRowPane,
                                cacheViewports.freezeStartColPane,
                                cacheViewports.endRowPane,
                                cacheViewports.freezeEndColPane
                            ),
                            Region.Op.DIFFERENCE
                        )
                        if (GridViewUtils.isValidRegion(area)) {
                            // If the main area did not scroll, PANE_0 and the whole widened PANE_2
                            // strip are requested as well.
                            if (!pane0scrolled) {
                                threadInitializer.updateTileAreaData(
                                    calcPaneStRow,
                                    calcPaneEndRow,
                                    calcPaneStCol,
                                    calcPaneEndCol,
                                    ZGridConstants.PANE_0
                                )
                                threadInitializer.updateTileAreaData(
                                    freezeStartRow,
                                    freezeEndRow,
                                    calcPaneStCol,
                                    calcPaneEndCol,
                                    ZGridConstants.PANE_2
                                )
                            }
                            // Leftover rectangles of the column strip go to PANE_3.
                            if (area.isComplex) {
                                val regionIterator = RegionIterator(area)
                                val r = Rect()
                                while (regionIterator.next(r)) {
                                    threadInitializer.updateTileAreaData(
                                        r.left, r.right,
                                        r.top, r.bottom,
                                        ZGridConstants.PANE_3
                                    )
                                }
                            } else {
                                threadInitializer.updateTileAreaData(
                                    area.bounds.left,
                                    area.bounds.right,
                                    area.bounds.top,
                                    area.bounds.bottom,
                                    ZGridConstants.PANE_3
                                )
                            }
                            updateRowHeaderValues = true
                            updateFreezeColHeaderValues = true
                        }
                        // Separately from the difference above, main columns leaving the cached
                        // columns trigger a full request of the widened PANE_3 strip, whose
                        // columns are not capped.
                        if (calcPaneEndCol > cacheViewports.endColPane || calcPaneStCol < cacheViewports.startColPane) {
                            threadInitializer.updateTileAreaData(
                                calcPaneStRow,
                                calcPaneEndRow,
                                freezeStartCol,
                                freezeEndCol,
                                ZGridConstants.PANE_3
                            )

                        }
                        // Main rows leaving the cached rows trigger a full PANE_2 request, with
                        // rows capped at freezePaneEndRow.
                        if(calcPaneEndRow > cacheViewports.endRowPane || calcPaneStRow < cacheViewports.startRowPane){
                            threadInitializer.updateTileAreaData(
                                freezeStartRow,
                                if (freezeEndRow < freezePaneEndRow) freezeEndRow else freezePaneEndRow,
                                calcPaneStCol,
                                calcPaneEndCol,
                                ZGridConstants.PANE_2
                            )
                        }
                        // Same edge adjustment as before, now for the cached freeze rows, done
                        // before region1 is built from them.
                        if (cacheViewports.freezeEndRowPane < freezeStartRow) {
                            cacheViewports.freezeEndRowPane = freezeStartRow
                        }
                        if (cacheViewports.freezeStartRowPane > freezeEndRow) {
                            cacheViewports.freezeStartRowPane = freezeEndRow
                        }
                        // PANE_2 candidates: frozen rows capped at freezePaneEndRow, across the
                        // widened main columns.
                        val region1 = Region(
                            if (freezeStartRow < freezePaneEndRow) freezeStartRow else freezePaneEndRow,
                            calcPaneStCol,
                            if (freezeEndRow < freezePaneEndRow) freezeEndRow else freezePaneEndRow,
                            calcPaneEndCol
                        )
                        // In the subtracted rows, a cached start beyond the frozen boundary
                        // becomes freezeCalcPaneEndRow, and a cached end beyond it becomes
                        // freezeCalcPaneStRow. For example, with cached 0..5, boundary 3 and exact
                        // 0..3, the end becomes 0, the rectangle has no rows, and region1 stays
                        // whole.
                        region1.op(
                            Region(
                                if (cacheViewports.freezeStartRowPane > freezePaneEndRow) freezeCalcPaneEndRow else cacheViewports.freezeStartRowPane,
                                cacheViewports.startColPane,
                                if (cacheViewports.freezeEndRowPane <= freezePaneEndRow) cacheViewports.freezeEndRowPane else freezeCalcPaneStRow,
                                cacheViewports.endColPane
                            ),
                            Region.Op.DIFFERENCE
                        )
                        if (GridViewUtils.isValidRegion(region1)) {
                            // If the main area did not scroll, PANE_0 and the PANE_3 strip over
                            // the exact frozen columns are requested as well.
                            if (!pane0scrolled) {
                                threadInitializer.updateTileAreaData(
                                    calcPaneStRow,
                                    calcPaneEndRow,
                                    calcPaneStCol,
                                    calcPaneEndCol,
                                    ZGridConstants.PANE_0
                                )
                                threadInitializer.updateTileAreaData(
                                    calcPaneStRow,
                                    calcPaneEndRow,
                                    freezeCalcPaneStCol,
                                    freezeCalcPaneEndCol,
                                    ZGridConstants.PANE_3
                                )
                            }
                            // Leftover rectangles of the row strip go to PANE_2.
                            if (region1.isComplex) {
                                val regionIterator = RegionIterator(region1)
                                val r = Rect()
                                while (regionIterator.next(r)) {
                                    threadInitializer.updateTileAreaData(
                                        r.left, r.right,
                                        r.top, r.bottom,
                                        ZGridConstants.PANE_2
                                    )
                                }
                            } else {
                                threadInitializer.updateTileAreaData(
                                    region1.bounds.left, region1.bounds.right,
                                    region1.bounds.top, region1.bounds.bottom,
                                    ZGridConstants.PANE_2
                                )
                            }
                            updateColHeaderValues = true
                            updateFreezeRowHeaderValues = true
                        }
                        // Any move of the main range outside its cached range, in either
                        // direction, requests the whole capped PANE_1 corner.
                        if (calcPaneEndRow > cacheViewports.endRowPane || calcPaneStRow < cacheViewports.startRowPane ||
                            calcPaneEndCol > cacheViewports.endColPane || calcPaneStCol < cacheViewports.startColPane
                        ) {
                            threadInitializer.updateTileAreaData(
                                freezeStartRow,
                                if (freezeEndRow > freezePaneEndRow) freezePaneEndRow else freezeEndRow,
                                freezeStartCol,
                                if (freezeEndCol > freezePaneEndCol) freezePaneEndCol else freezeEndCol,
                                ZGridConstants.PANE_1
                            )
                        }
                        // Corner candidates: widened frozen rows and columns, each end capped at
                        // the frozen boundary, minus the cached freeze range capped the same way.
                        val region = Region(freezeStartRow,
                            freezeStartCol,
                            if (freezeEndRow > freezePaneEndRow) freezePaneEndRow else freezeEndRow,
                            if (freezeEndCol > freezePaneEndCol) freezePaneEndCol else freezeEndCol
                        )
                        region.op(
                            Region(
                                cacheViewports.freezeStartRowPane,
                                cacheViewports.freezeStartColPane,
                                if (cacheViewports.freezeEndRowPane > freezePaneEndRow) freezePaneEndRow else cacheViewports.freezeEndRowPane,
                                if (cacheViewports.freezeEndColPane > freezePaneEndCol) freezePaneEndCol else cacheViewports.freezeEndColPane
                            ),
                            Region.Op.DIFFERENCE
                        )
                        // Leftover corner rectangles go to PANE_1, and both frozen flags are set.
                        if (GridViewUtils.isValidRegion(region)) {
                            if (region.isComplex) {
                                val regionIterator = RegionIterator(region)
                                val r = Rect()
                                while (regionIterator.next(r)) {
                                    threadInitializer.updateTileAreaData(
                                        r.left, r.right,
                                        r.top, r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                threadInitializer.updateTileAreaData(
                                    region.bounds.left, region.bounds.right,
                                    region.bounds.top, region.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            updateFreezeColHeaderValues = true
                            updateFreezeRowHeaderValues = true
                        }
                    }
                }

                // The stored frozen rows are the widened, possibly clamped range, not the exact
                // one; in the combined freeze they are also not capped at freezePaneEndRow.
                if (updateFreezeRowHeaderValues) {
                    cacheViewports.freezeStartRowPane = freezeStartRow
                    cacheViewports.freezeEndRowPane = freezeEndRow
                }
                // Frozen columns are stored the same way, as the widened and possibly clamped
                // range.
                if (updateFreezeColHeaderValues) {
                    cacheViewports.freezeStartColPane = freezeStartCol
                    cacheViewports.freezeEndColPane = freezeEndCol
                }
            }
            // Main-area cache updates run even when nothing is frozen. Either this class's flag or
            // ComputePaneZeroArea's flag is enough, which is why that object must already hold
            // this pass's results.
            if (computePaneZeroArea.updateRowHeaderValues || updateRowHeaderValues) {
                    cacheViewports.startRowPane = calcPaneStRow
                    cacheViewports.endRowPane = calcPaneEndRow
            }
            // Main-area columns follow the same rule as the rows above.
            if (computePaneZeroArea.updateColHeaderValues || updateColHeaderValues) {
                    cacheViewports.startColPane = calcPaneStCol
                    cacheViewports.endColPane = calcPaneEndCol
            }
        }
        // Empty unless a full-paint branch ran.
        return arrayDeferred
    }

    /**
     * Fills the shared input object and queries the use case. Each call overwrites the previous
     * call's values, and a null result makes the caller skip clamping.
     */
    private fun getCacheBoundaryPane(
        calcPaneStRow: Int,
        calcPaneEndRow: Int,
        calcPaneStCol: Int,
        calcPaneEndCol: Int,
        paneArea: String
    ): GRange<*>? {
        cachePaneBoundaryInput.calcPaneStRow = calcPaneStRow
        cachePaneBoundaryInput.calcPaneEndRow = calcPaneEndRow
        cachePaneBoundaryInput.calcPaneStCol = calcPaneStCol
        cachePaneBoundaryInput.calcPaneEndCol = calcPaneEndCol
        cachePaneBoundaryInput.paneArea = paneArea
        return cachePaneBoundaryUseCase.getCacheBoundaryPane(cachePaneBoundaryInput)
    }

    /**
     * Surrounding margins are used only at zoom 0.75 or more; at 0.5, for example, both margins
     * are 0.
     */
    private fun allowCache(): Boolean {
        return gridViewController.zoom >= 0.75f
    }
}
