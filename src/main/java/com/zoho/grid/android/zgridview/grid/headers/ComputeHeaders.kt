/*
 * Builds the row and column header labels, separator line points and hidden-run markers for the
 * visible part of the grid. It stores them in two HeaderPaneInfo buffers: paneHeaderInfo for the
 * scrolling pane and freezePaneHeaderInfo for ranges processed as PANE_1. updateHeaders is the
 * per-frame entry point. It handles pane 0, then the frozen panes chosen by freezedPane, and on a
 * partial repaint it computes only the rows and columns newly exposed beyond the bounds remembered
 * in rowSt through freezeColEnd. All pane routines share those remembered bounds, and
 * updateHeaders writes them back only at its end, so every pane in one call compares against the
 * previous call's bounds. updateHeaderPaint instead clears everything through clearAllHeaderInfo
 * and recomputes all panes; resetGridBoundaries and clearAll reset the bounds and the buffers
 * separately.
 */
package com.zoho.grid.android.zgridview.grid.headers

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView

/**
 * Usage of this class is to calculate the row and col indexes and labels
 * to be shown in the row headers and column headers
 */
class ComputeHeaders(val canvasCellView: CanvasCellView, val gridViewController: GridViewController) {

    /**
     * First and last scrollable row whose headers were last recorded; compared with the new
     * viewport to find rows exposed by a scroll. They are set from the viewport by
     * clearAllHeaderInfo and resetGridBoundaries, and by updateHeaders when updateRowHeaderValues
     * is set. The edge checks in the pane routines may also clamp them in place before that
     * write-back.
     */
    private var rowSt = 0
    private var rowEnd = 0
    /**
     * Same bookkeeping as rowSt and rowEnd, for the scrollable column range startCol..endCol,
     * written back when updateColHeaderValues is set.
     */
    private var colSt = 0
    private var colEnd = 0
    /**
     * Same bookkeeping for the frozen ranges freezeStartRow..freezeendRow and
     * freezestartCol..freezeendCol, written back when the matching freeze flag is set.
     */
    private var freezeRowSt = 0
    private var freezeRowEnd = 0
    private var freezeColSt = 0
    private var freezeColEnd = 0

    /**
     * Set during one updateHeaders call by whichever pane routine handled an edge of that range;
     * when true, updateHeaders copies the new viewport bounds into the matching fields at the end.
     * On a full repaint no routine sets them, so the stored bounds keep their earlier values.
     */
    private var updateRowHeaderValues = false
    private var updateColHeaderValues = false
    private var updateFreezeRowHeaderValues= false
    private var updateFreezeColHeaderValues = false

    /**
     * A Kotlin property named paneHeaderInfo already produces a JVM getter called
     * getPaneHeaderInfo, so this function is given a different JVM name to avoid a clashing
     * signature.
     */
    @JvmName("paneHeaderInfoGetter") internal fun getPaneHeaderInfo() = paneHeaderInfo
    /**
     * Receives labels and line points for ranges processed as PANE_0, plus every hidden-run
     * marker, including markers found while walking PANE_1 ranges.
     */
    internal var paneHeaderInfo = HeaderPaneInfo()
    /**
     * Receives the labels and line points of ranges processed as PANE_1; hidden-run markers for
     * those ranges still go to paneHeaderInfo.
     */
    internal var freezePaneHeaderInfo = HeaderPaneInfo()

    /**
     * Created on first use, which is the first row or column header that getComputedRows or
     * getComputedCols reports as not yet computed.
     */
    internal val computeHeaderLabel by lazy {
        ComputeHeaderLabel(gridViewController)
    }

    /**
     * Function to update the row and column headers
     *
     * 1. Check the viewPortBoundaries and the current state of viewport
     * 2. Set the global variables rowSt, rowEnd, colSt, colEnd accordingly
     * 3. update the row header and column header label to be rendered according to the freezePane states
     */
    fun updateHeaders(viewportBoundaries: ViewportBoundaries, freezeCellsInfo: FreezeCellsInfo){
        // paintFullViewPort decides, for every pane below, between recomputing the whole visible
        // range and computing only the strips exposed past the stored bounds.
        val threadInitializer = gridViewController.canvasCellView.gridDataController.threadInitializer
        // Cleared first so that only ranges whose edges were handled in this call have their
        // stored bounds advanced at the end.
        updateRowHeaderValues = false
        updateColHeaderValues = false
        updateFreezeRowHeaderValues = false
        updateFreezeColHeaderValues = false

        // Pane 0 runs before the frozen panes. Any clamp it applies to rowSt, rowEnd, colSt or
        // colEnd is what the frozen-pane routines see later in the same call.
        updatePaneZeroHeaders(viewportBoundaries, threadInitializer.paintFullViewPort)

        // Frozen ranges are handled only for the three freeze states; any other value leaves just
        // the pane 0 work.
        when(freezeCellsInfo.freezedPane){
            ZGridConstants.ROW_FREEZED -> {
                updateRowFreezedPaneHeaders(viewportBoundaries, threadInitializer.paintFullViewPort)
            }
            ZGridConstants.COLUMN_FREEZED -> {
                updateColFreezedPaneHeaders(viewportBoundaries, threadInitializer.paintFullViewPort)
            }
            ZGridConstants.ROW_COLUMN_FREEZED -> {
                updateRowColFreezedPaneHeaders(viewportBoundaries, threadInitializer.paintFullViewPort, freezeCellsInfo)
            }
            else -> {}
        }

        // Bounds are written back only after every pane has run, so two panes that test the same
        // field, such as freezeRowEnd in panes 1 and 2, both compare against the previous call's
        // value (possibly clamped) rather than the new one.
        if (updateRowHeaderValues) {
            rowSt = viewportBoundaries.startRow
            rowEnd = viewportBoundaries.endRow
        }

        if (updateColHeaderValues) {
            colSt = viewportBoundaries.startCol
            colEnd = viewportBoundaries.endCol
        }

        // Note the viewport's mixed-case names: freezeStartRow and freezeendRow for rows,
        // freezestartCol and freezeendCol for columns.
        if (updateFreezeRowHeaderValues) {
            freezeRowSt = viewportBoundaries.freezeStartRow
            freezeRowEnd = viewportBoundaries.freezeendRow
        }

        if (updateFreezeColHeaderValues) {
            freezeColSt = viewportBoundaries.freezestartCol
            freezeColEnd = viewportBoundaries.freezeendCol
        }
    }

    /**
     * [C] [] | [R]
     *  -------------
     *  [] | []
     *
     *  Update the row and col header label for pane 1, 2, 3
     *
     *  1 and 2 similarly to update Row Frozen Pane headers
     *
     *  1 and 3 similarly to update Col Frozen Pane Headers
     */
    private fun updateRowColFreezedPaneHeaders(viewPortBoundaries: ViewportBoundaries, paintFullViewPort: Boolean, freezeCellsInfo: FreezeCellsInfo) {
        //Row fetch and paint for pane1
        if (paintFullViewPort) {
            // Full repaint of the three frozen panes. Pane 1 gets frozen rows against frozen
            // columns with only header offsets. Pane 2 gets frozen rows against scrollable
            // columns, shifted right by freezedListColumnsWt. Pane 3 gets scrollable rows against
            // frozen columns, shifted down by freezedListRowHt. updateHeaderLabel adds entries
            // only for PANE_0 and PANE_1, so the PANE_2 and PANE_3 calls return after its pane
            // check.
            updateHeaderLabel(
                viewPortBoundaries.freezeStartRow,
                viewPortBoundaries.freezeendRow,
                viewPortBoundaries.freezestartCol,
                viewPortBoundaries.freezeendCol,
                0f, 0f,
                gridViewController.colHeaderHeight,
                gridViewController.rowHeaderWidth,
                ZGridConstants.PANE_1
            )

            //Row fetch and paint for pane 2
            updateHeaderLabel(
                viewPortBoundaries.freezeStartRow,
                viewPortBoundaries.freezeendRow,
                viewPortBoundaries.startCol,
                viewPortBoundaries.endCol,
                0f, 0f,
                gridViewController.colHeaderHeight,
                gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt,
                ZGridConstants.PANE_2
            )

            //Row fetch and paint for pane 3
            updateHeaderLabel(
                viewPortBoundaries.startRow,
                viewPortBoundaries.endRow,
                viewPortBoundaries.freezestartCol,
                viewPortBoundaries.freezeendCol,
                0f, 0f,
                gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt,
                gridViewController.rowHeaderWidth,
                ZGridConstants.PANE_3
            )
        } else{
            // For pane 3 (from bottom)
            if(viewPortBoundaries.endRow>rowEnd){
                // If the scroll jumped past the old range entirely, the stored end is raised to
                // the new start so that only the visible rows are walked. For example, old end 30
                // and new rows 50..70 give the range 50..70 rather than 30..70.
                if(rowEnd < viewPortBoundaries.startRow){
                    rowEnd = viewPortBoundaries.startRow
                }
                // The range starts at the old end row itself, so that row is visited again;
                // updateRowHeader skips it when getComputedRows reports it as done.
                updateHeaderLabel(rowEnd, viewPortBoundaries.endRow, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_3)
                // rowEnd may already have been raised by updatePaneZeroHeaders in this call, since
                // both routines read the same field.
                updateRowHeaderValues = true
            }
            // For pane 3 (from top)
            else if(viewPortBoundaries.startRow < rowSt){
                // Mirror of the bottom case. When the new range lies wholly above the old one, the
                // stored start is lowered to the new end, so rows startRow..endRow are walked.
                if(rowSt > viewPortBoundaries.endRow){
                    rowSt = viewPortBoundaries.endRow
                }
                updateHeaderLabel(viewPortBoundaries.startRow, rowSt, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_3)
                updateRowHeaderValues = true
            }

            // For pane 3 (from right)
            if(viewPortBoundaries.freezeendCol>freezeColEnd){
                // Frozen columns grow from the right. The stored freezeColEnd is raised to
                // freezestartCol when the new frozen range lies wholly past it.
                if(freezeColEnd < viewPortBoundaries.freezestartCol){
                    freezeColEnd = viewPortBoundaries.freezestartCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, freezeColEnd, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_3)
                updateFreezeColHeaderValues = true
            }
            // For pane 3 (from left)
            else if(viewPortBoundaries.freezestartCol < freezeColSt){
                // Frozen columns exposed on the left. Only one of the right and left cases runs
                // per axis per call, because of the else-if.
                if(freezeColSt > viewPortBoundaries.freezeendCol){
                    freezeColSt = viewPortBoundaries.freezeendCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, viewPortBoundaries.freezestartCol, freezeColSt, 0f, 0f,
                    gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_3)
                updateFreezeColHeaderValues = true
            }

            // For pane 2
            // For pane 2 (from bottom)
            if(viewPortBoundaries.freezeendRow>freezeRowEnd){
                // Frozen rows exposed below the stored freezeRowEnd. A clamp made here changes the
                // value that the pane 1 block further down tests.
                if(freezeRowEnd < viewPortBoundaries.freezeStartRow){
                    freezeRowEnd = viewPortBoundaries.freezeStartRow
                }
                updateHeaderLabel(freezeRowEnd, viewPortBoundaries.freezeendRow, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt,ZGridConstants.PANE_2)
                updateFreezeRowHeaderValues = true
            }
            // For pane 2 (from top)
            else if(viewPortBoundaries.freezeStartRow < freezeRowSt){
                // Frozen rows exposed above freezeRowSt, laid out with the pane 2 offsets.
                if(freezeRowSt > viewPortBoundaries.freezeendRow){
                    freezeRowSt = viewPortBoundaries.freezeendRow
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, freezeRowSt, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt,ZGridConstants.PANE_2)
                updateFreezeRowHeaderValues = true
            }

            // For pane 2 (from right)
            if(viewPortBoundaries.endCol>colEnd){
                // Scrollable columns for the frozen-row strip. colEnd may already have been
                // clamped by updatePaneZeroHeaders, and write-back waits until updateHeaders ends.
                if(colEnd < viewPortBoundaries.startCol){
                    colEnd = viewPortBoundaries.startCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, colEnd, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt,ZGridConstants.PANE_2)
                updateColHeaderValues = true
            }
            // For pane 2 (from left)
            else if(viewPortBoundaries.startCol < colSt){
                // Scrollable columns exposed on the left of the frozen-row strip.
                if(colSt > viewPortBoundaries.endCol){
                    colSt = viewPortBoundaries.endCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, viewPortBoundaries.startCol, colSt, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt,ZGridConstants.PANE_2)
                updateColHeaderValues = true
            }

            // For pane 1
            // For pane 1 (from bottom)
            if(viewPortBoundaries.freezeendRow>freezeRowEnd){
                // Same test as the pane 2 block above. Because freezeRowEnd is not updated until
                // updateHeaders ends, this branch is taken whenever the pane 2 one was.
                if(freezeRowEnd < viewPortBoundaries.freezeStartRow){
                    freezeRowEnd = viewPortBoundaries.freezeStartRow
                }
                updateHeaderLabel(freezeRowEnd, viewPortBoundaries.freezeendRow, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeRowHeaderValues = true
            }
            // For pane 1 (from top)
            else if(viewPortBoundaries.freezeStartRow < freezeRowSt){
                // Frozen rows exposed above, for the corner pane of frozen rows and frozen
                // columns.
                if(freezeRowSt > viewPortBoundaries.freezeendRow){
                    freezeRowSt = viewPortBoundaries.freezeendRow
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, freezeRowSt, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeRowHeaderValues = true
            }

            // For pane 1 (from right)
            if(viewPortBoundaries.freezeendCol>freezeColEnd){
                // Frozen columns exposed on the right in the corner pane. This tests the same
                // freezeColEnd as the pane 3 block, which may already have clamped it.
                if(freezeColEnd < viewPortBoundaries.freezestartCol){
                    freezeColEnd = viewPortBoundaries.freezestartCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, freezeColEnd, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeColHeaderValues = true
            }
            // For pane 1 (from left)
            else if(viewPortBoundaries.freezestartCol < freezeColSt){
                // Frozen columns exposed on the left in the corner pane.
                if(freezeColSt > viewPortBoundaries.freezeendCol){
                    freezeColSt = viewPortBoundaries.freezeendCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, viewPortBoundaries.freezestartCol, freezeColSt, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeColHeaderValues = true
            }
        }
    }

    /**
     *    C        R
     *   ----------
     * [] |
     * [] |
     * [] |
     *
     * Update row and column headers in case of Column Frozen Panes ( Will be in PANE_1 and PANE 3)
     */
    private fun updateColFreezedPaneHeaders(viewPortBoundaries: ViewportBoundaries, paintFullViewPort: Boolean) {
        // With only columns frozen, pane 1 pairs every visible scrollable row with the frozen
        // columns. addTop is just the column header height, because no rows are frozen.
        if (paintFullViewPort) {
            updateHeaderLabel(
                viewPortBoundaries.startRow,
                viewPortBoundaries.endRow,
                viewPortBoundaries.freezestartCol,
                viewPortBoundaries.freezeendCol,
                0f, 0f,
                gridViewController.colHeaderHeight,
                gridViewController.rowHeaderWidth,
                ZGridConstants.PANE_1
            )

        } else{
            // For pane 1
            // For pane 1 (from bottom)
            if(viewPortBoundaries.endRow>rowEnd){
                // Scrollable rows exposed below rowEnd, walked against the frozen columns.
                if(rowEnd < viewPortBoundaries.startRow){
                    rowEnd = viewPortBoundaries.startRow
                }
                updateHeaderLabel(rowEnd, viewPortBoundaries.endRow, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateRowHeaderValues = true
            }
            // For pane 1 (from top)
            else if(viewPortBoundaries.startRow < rowSt){
                // Scrollable rows exposed above rowSt, walked against the frozen columns.
                if(rowSt > viewPortBoundaries.endRow){
                    rowSt = viewPortBoundaries.endRow
                }
                updateHeaderLabel(viewPortBoundaries.startRow, rowSt, viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateRowHeaderValues = true
            }

            // For pane 1 (from right)
            if(viewPortBoundaries.freezeendCol>freezeColEnd){
                // Frozen columns exposed on the right. The stored end is raised to freezestartCol
                // when the new range lies wholly past it.
                if(freezeColEnd < viewPortBoundaries.freezestartCol){
                    freezeColEnd = viewPortBoundaries.freezestartCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, freezeColEnd, viewPortBoundaries.freezeendCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeColHeaderValues = true
            }
            // For pane 1 (from left)
            else if(viewPortBoundaries.freezestartCol < freezeColSt){
                // Frozen columns exposed on the left. The stored start is lowered to freezeendCol
                // when the new range lies wholly before it.
                if(freezeColSt > viewPortBoundaries.freezeendCol){
                    freezeColSt = viewPortBoundaries.freezeendCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, viewPortBoundaries.freezestartCol, freezeColSt, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeColHeaderValues = true
            }
        }
    }

    /**
     * C [] [] [] []
     * ------------
     * R |
     *
     * Update Row and col headers for Row Frozen Panes ( Will be in PANE_1 and PANE_2)
     */
    private fun updateRowFreezedPaneHeaders(viewPortBoundaries: ViewportBoundaries, paintFullViewPort: Boolean) {

        // With only rows frozen, pane 1 pairs the frozen rows with the visible scrollable columns,
        // so those column labels go to freezePaneHeaderInfo as well.
        if (paintFullViewPort) {
            updateHeaderLabel(
                viewPortBoundaries.freezeStartRow,
                viewPortBoundaries.freezeendRow,
                viewPortBoundaries.startCol,
                viewPortBoundaries.endCol,
                0f, 0f,
                gridViewController.colHeaderHeight,
                gridViewController.rowHeaderWidth,
                ZGridConstants.PANE_1
            )
        } else{
            // For pane 1
            // For pane 1 (from bottom)
            if(viewPortBoundaries.freezeendRow>freezeRowEnd){
                // Frozen rows exposed below freezeRowEnd.
                if(freezeRowEnd < viewPortBoundaries.freezeStartRow){
                    freezeRowEnd = viewPortBoundaries.freezeStartRow
                }
                updateHeaderLabel(freezeRowEnd, viewPortBoundaries.freezeendRow, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeRowHeaderValues = true
            }
            // For pane 1 (from top)
            else if(viewPortBoundaries.freezeStartRow < freezeRowSt){
                // Frozen rows exposed above freezeRowSt.
                if(freezeRowSt > viewPortBoundaries.freezeendRow){
                    freezeRowSt = viewPortBoundaries.freezeendRow
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, freezeRowSt, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateFreezeRowHeaderValues = true
            }

            // For pane 1 (from right)
            if(viewPortBoundaries.endCol>colEnd){
                // Scrollable columns exposed on the right, against the frozen rows. colEnd may
                // already have been clamped by updatePaneZeroHeaders.
                if(colEnd < viewPortBoundaries.startCol){
                    colEnd = viewPortBoundaries.startCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, colEnd, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateColHeaderValues = true
            }
            // For pane 1 (from left)
            else if(viewPortBoundaries.startCol < colSt){
                // Scrollable columns exposed on the left, against the frozen rows.
                if(colSt > viewPortBoundaries.endCol){
                    colSt = viewPortBoundaries.endCol
                }
                updateHeaderLabel(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow, viewPortBoundaries.startCol, colSt, 0f, 0f,
                    gridViewController.colHeaderHeight,
                    gridViewController.rowHeaderWidth,ZGridConstants.PANE_1)
                updateColHeaderValues = true
            }
        }
    }

    /**
     * [C] []
     *  -------------
     *  []          []
     *    Update row and col headers in PANE_0
     */
    private fun updatePaneZeroHeaders(viewPortBoundaries: ViewportBoundaries, paintFullViewPort: Boolean) {
        // The scrollable pane sits below and to the right of the headers and any frozen area. Its
        // offsets come from gridViewController.freezeRowHt and freezeColWt, whereas
        // updateHeaderPaint uses the sizes in freezeCellsInfo.
        if (paintFullViewPort) {
            updateHeaderLabel(
                viewPortBoundaries.startRow,
                viewPortBoundaries.endRow,
                viewPortBoundaries.startCol,
                viewPortBoundaries.endCol,
                0f, 0f,
                gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt,
                gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt,
                ZGridConstants.PANE_0
            )

        } else{
            // For pane 0 (from bottom)
            if(viewPortBoundaries.endRow>rowEnd){
                // Example: stored rows 10..30 and new viewport 15..35 give a walk over rows
                // 30..35. A jump to 50..70 first raises rowEnd to 50, giving 50..70.
                if(rowEnd < viewPortBoundaries.startRow){
                    rowEnd = viewPortBoundaries.startRow
                }
                updateHeaderLabel(rowEnd, viewPortBoundaries.endRow, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt,
                    gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt,ZGridConstants.PANE_0)
                updateRowHeaderValues = true
            }
            // For pane 0 (from top)
            else if(viewPortBoundaries.startRow < rowSt){
                // Example: stored rows 10..30 and new viewport 5..25 give a walk over rows 5..10.
                // If the new range ends before 10, rowSt is lowered to that end.
                if(rowSt > viewPortBoundaries.endRow){
                    rowSt = viewPortBoundaries.endRow
                }
                updateHeaderLabel(viewPortBoundaries.startRow, rowSt, viewPortBoundaries.startCol, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt,
                    gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt,ZGridConstants.PANE_0)
                updateRowHeaderValues = true
            }

            // For pane 0 (from right)
            if(viewPortBoundaries.endCol>colEnd){
                // Same scheme for columns. Example: stored 4..12 and new 6..14 give columns
                // 12..14.
                if(colEnd < viewPortBoundaries.startCol){
                    colEnd = viewPortBoundaries.startCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, colEnd, viewPortBoundaries.endCol, 0f, 0f,
                    gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt,
                    gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt,ZGridConstants.PANE_0)
                updateColHeaderValues = true
            }
            // For pane 0 (from left)
            else if(viewPortBoundaries.startCol < colSt){
                // Example: stored columns 4..12 and new 2..10 give columns 2..4.
                if(colSt > viewPortBoundaries.endCol){
                    colSt = viewPortBoundaries.endCol
                }
                updateHeaderLabel(viewPortBoundaries.startRow, viewPortBoundaries.endRow, viewPortBoundaries.startCol, colSt, 0f, 0f,
                    gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt,
                    gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt,ZGridConstants.PANE_0)
                updateColHeaderValues = true
            }
        }
    }

    /**
     * Function to update the Row and column Header labels
     *
     * [rowStartPaint] Row index from where the header labels should be rendered
     * [rowEndPaint] Row index till which the header labels should be rendered
     * [colStartPaint] Col index from where the header labels should be rendered
     * [colEndPaint]   Col index till which the header labels should be rendered
     * [addTop] whether header height (freezeRowHeight + ColHeaderHeight) for PANE_ZERO / only ColHeader Height for PANE_1
     * [addLeft] whether row header width (rowHeader + freezeColWt) for PANE_ZERO / only row header width for PANE_1
     * [paneArea] Specifies PANE_0 or PANE_1
     *
     * 1. Get top and bottom points for row. bottom point is taken by adding the height of the row
     * 2. Pre Check if should paint hidden row header.
     * 3. Update whether should paint header from pane 0 or pane 1.
     * 4. Same for cols
     */
    private  fun updateHeaderLabel(
        rowStartPaint: Int, rowEndPaint: Int,
        colStartPaint: Int, colEndPaint: Int,
        scrollTop: Float, scrollLeft: Float,
        addTop: Float, addLeft: Float, paneArea: String
    ) {
        // When headers are hidden nothing is recorded, including hidden-run markers.
        if (gridViewController.isHeadersHidden) {
            return
        }

        /**
         * Header for rows
         */
        if(paneArea == ZGridConstants.PANE_0 || paneArea == ZGridConstants.PANE_1){
            // A negative start or end skips the row walk; the column walk below has its own check.
            if(rowStartPaint >=0 && rowEndPaint >= 0){
                // The first row's top comes from getRowTop passed through multiplyFactor with the
                // zoom, then shifted by scrollTop and the pane offset addTop. Every later top is
                // the previous bottom.
                var top =
                    GridViewUtils.multiplyFactor(
                        gridViewController.getRowTop(
                            rowStartPaint
                        ), gridViewController.zoom
                    ) - scrollTop + addTop
                var i = rowStartPaint
                // Inclusive walk. It can end early when no visible row follows, and it can jump
                // over a hidden run.
                while (i <= rowEndPaint) {
                    // Each row's bottom adds that row's scaled height, so the rows stack with no
                    // gaps.
                    val bottom = top + GridViewUtils.multiplyFactor(
                        gridViewController.getRowHeight(i), gridViewController.zoom
                    )

                    // A hidden row that follows a visible one starts a hidden run: one marker is
                    // added for it, always to paneHeaderInfo, and no label is added.
                    if(gridViewController.isRowHidden(i) && i > 0 && !gridViewController.isRowHidden(i - 1)) {
                        updateHiddenRowHeader(top, bottom, i, paneHeaderInfo)
                        // Setting i to one before the next visible row lets the i++ below resume
                        // there. For example, rows 2 and 3 hidden with getNextVisibleRow(2)
                        // returning 4 give i = 3, and the loop then continues at 4.
                        i = gridViewController.getNextVisibleRow(i) - 1
                    } else {
                        // Visible rows, and hidden rows inside a run, go to the buffer chosen by
                        // paneArea.
                        if (paneArea == ZGridConstants.PANE_0) {
                            updateRowHeader(top, bottom, i, paneHeaderInfo)
                        } else if (paneArea == ZGridConstants.PANE_1) {
                            updateRowHeader(top, bottom, i, freezePaneHeaderInfo)
                        }
                    }

                    // Zero-height marker at the top edge, added only when the walk starts right
                    // after a hidden row, so a run lying just above the range is still marked.
                    if(i > 0 && i==rowStartPaint && gridViewController.isRowHidden(i - 1)){
                        updateHiddenRowHeader(top, top, i, paneHeaderInfo)
                    }

                    // Stops once no visible row follows i, including at row 0.
                    if(gridViewController.getNextVisibleRow(i) == -1) {
                        break
                    }
                    // The next row starts where this one ended.
                    top = bottom
                    i++
                }
            }

            /**
             * Header for columns
             */
            if(colStartPaint >=0 && colEndPaint >= 0){
                // In left-to-right layout columns are placed from the left edge. In RTL the
                // separate routine places them from the view's right edge.
                if (!gridViewController.isRtl) {
                    // Left of the first column: the scaled getColumnLeft, minus scrollLeft, plus
                    // the pane offset addLeft.
                    var left =
                        GridViewUtils.multiplyFactor(
                            gridViewController.getColumnLeft(
                                colStartPaint
                            ), gridViewController.zoom
                        ) - scrollLeft + addLeft
                    var j = colStartPaint
                    while (j <= colEndPaint) {
                        val right = left + GridViewUtils.multiplyFactor(
                            gridViewController.getColumnWidth(j), gridViewController.zoom
                        )
                        // Columns whose computed width is negative record nothing, but the walk
                        // still advances.
                        if (right - left >= 0) {
                            if(gridViewController.isColumnHidden(j) && j > 0 && !gridViewController.isColumnHidden(j - 1)) {
                                updateHiddenColHeader(left, right, j, paneHeaderInfo)
                                // Jumps over the hidden run as in the row walk, so the j++ below
                                // resumes at the next visible column.
                                j = gridViewController.getNextVisibleColumn(j) - 1
                            } else {
                                if (paneArea == ZGridConstants.PANE_0) {
                                    updateColHeader(left, right, j, paneHeaderInfo)
                                } else if (paneArea == ZGridConstants.PANE_1) {
                                    updateColHeader(left, right, j, freezePaneHeaderInfo)
                                }
                            }

                            // As in the row loop, the edge marker is added whenever column j - 1
                            // is hidden.
                            if(j > 0 && j==colStartPaint && gridViewController.isColumnHidden(j - 1)){
                                // Zero-width marker at the left edge, added only when j is the
                                // first painted column and column j - 1 is hidden.
                                updateHiddenColHeader(left, left, j, paneHeaderInfo)
                            }
                        }

                        if(gridViewController.getNextVisibleColumn(j) == -1) {
                            break
                        }
                        left = right

                        j++
                    }
                }
                else{
                    updateRtlColHeaderLabel(colStartPaint, colEndPaint, paneArea, addLeft)
                }
            }
        }
    }

    /**
     * RTL column walk. Each column's right edge is the previous column's left, so columns are laid
     * out leftward from the right side of the canvas.
     */
    private fun updateRtlColHeaderLabel(colStartPaint: Int, colEndPaint: Int, paneArea: String, addLeft: Float){
        // Example, in already scaled values: canvas width 1000, addLeft 50 and first-column left
        // 200 give right = 750. A scaled width of 100 then gives left = 650, which becomes the
        // next column's right.
        var right = canvasCellView.width - addLeft - GridViewUtils.multiplyFactor(
            gridViewController.getColumnLeft(colStartPaint), gridViewController.zoom)
        var j = colStartPaint
        while (j <= colEndPaint) {
            // Left edge is the right edge minus the column's scaled width.
            val left = right - GridViewUtils.multiplyFactor(
                gridViewController.getColumnWidth(j), gridViewController.zoom
            )
            if (right - left >= 0) {
                if(gridViewController.isColumnHidden(j) && j > 0 && !gridViewController.isColumnHidden(j - 1)) {
                    updateHiddenColHeader(left, right, j, paneHeaderInfo)
                    // Same hidden-run skip as in the left-to-right walk.
                    j = gridViewController.getNextVisibleColumn(j) - 1
                } else {
                    if (paneArea == ZGridConstants.PANE_0) {
                        updateColHeader(left, right, j, paneHeaderInfo)
                    } else if (paneArea == ZGridConstants.PANE_1) {
                        updateColHeader(left, right, j, freezePaneHeaderInfo)
                    }
                }

                // In RTL this marker sits at the column's left coordinate, which is its far edge
                // from the view's right side.
                if(j > 0 && j==colStartPaint && gridViewController.isColumnHidden(j - 1)){
                    updateHiddenColHeader(left, left, j, paneHeaderInfo)
                }
            }

            // Stops once no visible column follows j, including at column 0.
            if(gridViewController.getNextVisibleColumn(j) == -1) {
                break
            }
            // The next column ends where this one began.
            right = left

            j++
        }
    }

    /**
     * Function to update the row header line points which will be used to render line between row headers
     */
    private fun updateRowHeaderLinePoints(left: Float, right: Float, top: Float, bottom: Float, paneInfo: HeaderPaneInfo, row: Int) {
        // Stores a separator line segment together with the row's header text.
        paneInfo.addRowHeaderLinePoint(left, right, top, bottom, gridViewController.getRowHeaderText(row))
    }

    /**
     * Function to update the row header
     *
     * 1. check if the header text are precomputed. Else, compute and update the headers based on the rtl status
     * 2. update the row header line points.
     */
    private fun updateRowHeader(top: Float, bottom: Float, row: Int, paneInfo: HeaderPaneInfo) {
        // A row already recorded with this text in the given buffer is skipped entirely, so
        // revisiting the boundary row of an incremental range adds nothing.
        if (!paneInfo.getComputedRows(row, gridViewController.getRowHeaderText(row))) {
            // In RTL the row header occupies the rightmost rowHeaderWidth of the view; otherwise
            // it occupies 0..rowHeaderWidth.
            if (gridViewController.isRtl) {
                // ROW_HEADER is passed for row headers; updateColHeader passes COLUMN_HEADER.
                computeHeaderLabel.updateHeaderLabel(
                    gridViewController.viewWidth - gridViewController.getRowHeaderWidth(),
                    gridViewController.viewWidth.toFloat(),
                    top,
                    bottom,
                    paneInfo,
                    row,
                    ZGridConstants.ROW_HEADER
                )
                // The separator is a horizontal line at the row's bottom edge, spanning the header
                // width (top and bottom are both bottom).
                updateRowHeaderLinePoints(
                    gridViewController.viewWidth - gridViewController.getRowHeaderWidth(),
                    gridViewController.viewWidth.toFloat(),
                    bottom, bottom, paneInfo, row
                )
            } else {
                // Left-to-right layout: the label box spans from 0 to the row header width and
                // from the row's top to its bottom.
                computeHeaderLabel.updateHeaderLabel(
                    0f,
                    gridViewController.getRowHeaderWidth(),
                    top,
                    bottom,
                    paneInfo,
                    row,
                    ZGridConstants.ROW_HEADER
                )
                // Horizontal separator at the row's bottom edge across the left-side header.
                updateRowHeaderLinePoints(
                    0f,
                    gridViewController.getRowHeaderWidth(),
                    bottom, bottom, paneInfo, row
                )
            }
        }
    }

    /**
     * Rows reported by isFilteredRow get no hidden-run marker; other hidden rows get one spanning
     * the row header width.
     */
    private fun updateHiddenRowHeader(top: Float, bottom: Float, row: Int, paneInfo: HeaderPaneInfo){
        if (!gridViewController.isFilteredRow(row)) {

            // The marker's horizontal span follows the side the row header is on.
            if (gridViewController.isRtl) {
                paneInfo.addHiddenRowHeaderLinePoint(gridViewController.viewWidth - gridViewController.getRowHeaderWidth(),
                    gridViewController.viewWidth.toFloat(), top, bottom, gridViewController.getRowHeaderText(row))
            } else{
                paneInfo.addHiddenRowHeaderLinePoint(0f, gridViewController.getRowHeaderWidth(), top, bottom, gridViewController.getRowHeaderText(row))
            }
        }
    }

    /**
     * Function to update the column header
     *
     * 1. check if the header text are precomputed. Else, compute and update the headers
     * 2. update the column header line points.
     */
    private fun updateColHeader(left: Float, right: Float, col: Int, paneInfo: HeaderPaneInfo) {
        // The column label box spans from the column's left to its right and from 0 to the column
        // header height. left and right are already mirrored for RTL by the caller, so there is no
        // direction branch here.
        if (!paneInfo.getComputedCols(col, gridViewController.getColHeaderText(col))) {
                computeHeaderLabel.updateHeaderLabel(
                    left, right, 0f,
                    gridViewController.getColHeaderHeight(), paneInfo, col, ZGridConstants.COLUMN_HEADER
                )
                // The separator is a vertical line at the column's right edge over the full header
                // height (left and right are both right).
                updateColHeaderLinePoints(
                    right, right, 0f,
                    gridViewController.getColHeaderHeight(), paneInfo, col
                )
        }
    }

    /**
     * Function to update the column header line points which will be used to render line between column headers
     */
    private fun updateColHeaderLinePoints(
        left: Float,
        right: Float,
        top: Float,
        bottom: Float,
        paneInfo: HeaderPaneInfo,
        col: Int
    ) {
        // Stores a separator line segment together with the column's header text.
        paneInfo.addColHeaderLinePoint(left, right, top, bottom, gridViewController.getColHeaderText(col))
    }

    /**
     * Both branches pass the coordinates as given, which the callers have already placed for the
     * current layout direction.
     */
    private fun updateHiddenColHeader(left: Float, right: Float, col: Int, paneInfo: HeaderPaneInfo) {
        if (gridViewController.isRtl) {
            paneInfo.addHiddenColHeaderLinePoint(left, right, 0f, gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(col))
        } else{
            paneInfo.addHiddenColHeaderLinePoint(left, right, 0f,
                gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(col))
        }
    }

    /**
     * Function to clear all the row and col header to be rendered
     */
    internal fun clearAllHeaderInfo() {
        // Resets the remembered bounds to the current viewport of gridManager, so the next
        // incremental updateHeaders only adds ranges exposed after this point.
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol

        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol

        // Both buffers are emptied, so header entries must be rebuilt, as updateHeaderPaint does
        // right after calling this.
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
    }

    /**
     * Function to Row Header Paint info
     */
    private fun calcRowHeaderPaint(rowStartPaint: Int, rowEndPaint: Int, addTop: Float, paneArea: String){
        // Same row walk as in updateHeaderLabel, but without the isHeadersHidden check and without
        // a scroll offset.
        if(paneArea == ZGridConstants.PANE_0 || paneArea == ZGridConstants.PANE_1){
            if(rowStartPaint >=0 && rowEndPaint >= 0){
                // Example: a scaled first-row top of 0 with addTop 40 puts the first row at y = 40
                // below the column header.
                var top =
                    GridViewUtils.multiplyFactor(
                        gridViewController.getRowTop(
                            rowStartPaint
                        ), gridViewController.zoom
                    ) + addTop
                var i = rowStartPaint
                while (i <= rowEndPaint) {
                    val bottom = top + GridViewUtils.multiplyFactor(
                        gridViewController.getRowHeight(i), gridViewController.zoom
                    )
                    // A hidden row after a visible one adds one marker to paneHeaderInfo and jumps
                    // to just before the next visible row.
                    if(gridViewController.isRowHidden(i) && i > 0 && !gridViewController.isRowHidden(i - 1)) {
                        updateHiddenRowHeader(top, bottom, i, paneHeaderInfo)
                        i = gridViewController.getNextVisibleRow(i) - 1
                    } else {
                        if (paneArea == ZGridConstants.PANE_0) {
                            updateRowHeader(top, bottom, i, paneHeaderInfo)
                        } else if (paneArea == ZGridConstants.PANE_1) {
                            updateRowHeader(top, bottom, i, freezePaneHeaderInfo)
                        }
                    }

                    // The edge marker is added whenever row i - 1 is hidden, as in
                    // updateHeaderLabel.
                    if(i > 0 && i==rowStartPaint && gridViewController.isRowHidden(i - 1)){
                        updateHiddenRowHeader(top, top, i, paneHeaderInfo)
                    }

                    if(gridViewController.getNextVisibleRow(i) == -1) {
                        // Returning here ends the method just as a break would, since nothing
                        // follows the loop.
                        return
                    }
                    top = bottom
                    i++
                }
            }
        }
    }

    /**
     * Function to Column Header Paint info
     */
    private fun calcColHeaderPaint(colStartPaint: Int, colEndPaint: Int, addLeft: Float, paneArea: String){
        // Same column walk as in updateHeaderLabel, without the isHeadersHidden check and without
        // a scroll offset.
        if(paneArea == ZGridConstants.PANE_0 || paneArea == ZGridConstants.PANE_1){
            if(colStartPaint >=0 && colEndPaint >= 0){
                // Left-to-right columns are placed from addLeft; RTL is handed to
                // calcRtlColHeaderPaint.
                if (!gridViewController.isRtl) {
                var left =
                    GridViewUtils.multiplyFactor(
                        gridViewController.getColumnLeft(
                            colStartPaint
                        ), gridViewController.zoom
                    ) + addLeft
                var j = colStartPaint
                    while (j <= colEndPaint) {
                        val right = left + GridViewUtils.multiplyFactor(
                            gridViewController.getColumnWidth(j), gridViewController.zoom
                        )
                        if (right - left >= 0) {
                            if(gridViewController.isColumnHidden(j) && j > 0 && !gridViewController.isColumnHidden(j - 1)) {
                                updateHiddenColHeader(left, right, j, paneHeaderInfo)
                                j = gridViewController.getNextVisibleColumn(j) - 1
                            } else {
                                if (paneArea == ZGridConstants.PANE_0) {
                                    updateColHeader(left, right, j, paneHeaderInfo)
                                } else if (paneArea == ZGridConstants.PANE_1) {
                                    updateColHeader(left, right, j, freezePaneHeaderInfo)
                                }
                            }

                            if(j > 0 && j==colStartPaint && gridViewController.isColumnHidden(j - 1)){
                                updateHiddenColHeader(left, left, j, paneHeaderInfo)
                            }
                        }

                        if(gridViewController.getNextVisibleColumn(j) == -1) {
                            break
                        }
                        left = right

                        j++
                    }
                }
                else{
                    // In RTL, addLeft is subtracted from the canvas width rather than added.
                    calcRtlColHeaderPaint(colStartPaint, colEndPaint, addLeft, paneArea)
                }
            }
        }
    }

    /**
     * RTL variant of calcColHeaderPaint, matching updateRtlColHeaderLabel.
     */
    private fun calcRtlColHeaderPaint(colStartPaint: Int, colEndPaint: Int, addLeft: Float, paneArea: String) {
        // The starting right edge is the canvas width minus the pane offset minus the first
        // column's scaled left.
        var right = canvasCellView.width - addLeft -GridViewUtils.multiplyFactor(
            gridViewController.getColumnLeft(colStartPaint), gridViewController.zoom)
        var j = colStartPaint
        while (j <= colEndPaint) {
            val left = right - GridViewUtils.multiplyFactor(
                gridViewController.getColumnWidth(j), gridViewController.zoom
            )
            if (right - left >= 0) {
                if(gridViewController.isColumnHidden(j) && j > 0 && !gridViewController.isColumnHidden(j - 1)) {
                    updateHiddenColHeader(left, right, j, paneHeaderInfo)
                    j = gridViewController.getNextVisibleColumn(j) - 1
                } else {
                    if (paneArea == ZGridConstants.PANE_0) {
                        updateColHeader(left, right, j, paneHeaderInfo)
                    } else if (paneArea == ZGridConstants.PANE_1) {
                        updateColHeader(left, right, j, freezePaneHeaderInfo)
                    }
                }

                if(j > 0 && j==colStartPaint && gridViewController.isColumnHidden(j - 1)){
                    updateHiddenColHeader(left, left, j, paneHeaderInfo)
                }
            }

            if(gridViewController.getNextVisibleColumn(j) == -1) {
                break
            }
            right = left

            j++
        }
    }

    /**
     * Function to update the row and column header prints to be displayed
     */
    internal fun updateHeaderPaint(){
        // Both values are read from gridManager instead of being passed in, so this method works
        // from the grid's current state.
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        val viewPortBoundaries = gridViewController.gridManager.viewportBoundaries
        // Without freeze information nothing is cleared or rebuilt.
        if(freezeCellsInfo != null) {
            // Clearing first resets the bounds used by later incremental updateHeaders calls and
            // empties both buffers, so every entry below is rebuilt from scratch.
            clearAllHeaderInfo()
            // Row header paint for pane_0
            calcRowHeaderPaint(viewPortBoundaries.startRow, viewPortBoundaries.endRow,
                freezeCellsInfo.freezedListRowHt + gridViewController.colHeaderHeight, ZGridConstants.PANE_0)

            // Col header paint for pane_0
            calcColHeaderPaint(viewPortBoundaries.startCol, viewPortBoundaries.endCol,
                freezeCellsInfo.freezedListColumnsWt + gridViewController.rowHeaderWidth, ZGridConstants.PANE_0)


            // Frozen row headers are rebuilt into freezePaneHeaderInfo whenever rows are frozen,
            // offset only by the column header height.
            if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED ||
                freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                // Row header paint for pane_1
                calcRowHeaderPaint(viewPortBoundaries.freezeStartRow, viewPortBoundaries.freezeendRow,
                    gridViewController.colHeaderHeight, ZGridConstants.PANE_1)
            }

            // Frozen column headers are rebuilt into freezePaneHeaderInfo whenever columns are
            // frozen, offset only by the row header width.
            if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED ||
                freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                // Col header paint for pane_1
                calcColHeaderPaint(viewPortBoundaries.freezestartCol, viewPortBoundaries.freezeendCol,
                    gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
            }
        }
    }

    /**
     * Resets only the remembered bounds to the current viewport and leaves the header buffers
     * untouched; the next incremental update compares against these values.
     */
    fun resetGridBoundaries() {
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol

        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol
    }

    /**
     * Empties both header buffers but keeps the remembered bounds, so a later incremental update
     * only adds ranges beyond them.
     */
    fun clearAll() {
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
    }
}
