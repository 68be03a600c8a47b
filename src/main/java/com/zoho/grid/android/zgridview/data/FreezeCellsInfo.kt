/*
 * Tracks how many grid rows and columns are frozen, sizes the frozen strips on the controller and
 * clamps each strip's own scroll offset. init reads the frozen counts, takes the scroll limits
 * from getRowTop(freezedRows) and getColumnLeft(freezedColumns), then calls setFreezedListView to
 * size the strips and pick a pane mode. scrollFreezeRow and scrollFreezeCol clamp a requested
 * offset, write it into the grid manager's viewport boundaries, derive the first and last visible
 * frozen row or column, and flag whether the offset changed. init must run before any scrolling,
 * since both limits start at zero.
 */
package com.zoho.grid.android.zgridview.data

import android.util.Log

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class FreezeCellsInfo(val gridViewController: GridViewController) {

    private var gridManager: GridManager = gridViewController.getGridManager()

    /**
     * Holds ROW_COLUMN_FREEZED, ROW_FREEZED or COLUMN_FREEZED from ZGridConstants, or 0 when
     * neither rows nor columns are frozen.
     */
    internal var freezedPane: Int = 0
        private set
    internal var freezedRows: Int = 0
        private set
    internal var freezedColumns: Int = 0
        private set

    /**
     * Read live from the controller, where showFreezedRowListView stores the zoomed and capped
     * strip height; it is passed through divideFactor with zoom wherever it is compared with
     * scroll offsets.
     */
    internal val freezedListRowHt: Float
        get() {
            return gridViewController.freezeRowHt
        }

    internal val freezedListColumnsWt: Float
        get() {
            return gridViewController.freezeColWt
        }

    /**
     * Upper scroll limits in the same units as the scroll offsets, set only by init.
     */
    internal var maxVerFreezeScroll: Float = 0f
    internal var maxHorFreezeScroll: Float = 0f

    fun init() {
        freezedRows = gridViewController.getFreezeRows()
        freezedColumns = gridViewController.getFreezeColumns()
        maxVerFreezeScroll = gridViewController.getRowTop(freezedRows)
        maxHorFreezeScroll = gridViewController.getColumnLeft(freezedColumns)
        setFreezedListView()
    }

    private fun setVerFreezedScroll(scroll: Float) {
        var verfreezescroll=scroll
        // The largest offset is the limit minus the visible strip size, so the strip never shows
        // past the last frozen row; if the limit is 300 and divideFactor yields 100, a request of
        // 250 becomes 200.
        if (verfreezescroll > maxVerFreezeScroll - GridViewUtils.divideFactor(
                freezedListRowHt,
                gridViewController.zoom
            )
        ) {
            Log.d("freezecellinfo ", " verfreezescroll ${verfreezescroll} max ${maxVerFreezeScroll} freht ${GridViewUtils.divideFactor(
                freezedListRowHt,
                gridViewController.zoom
            )} ht $freezedListRowHt zoom ${gridViewController.zoom}")
            verfreezescroll = maxVerFreezeScroll - GridViewUtils.divideFactor(
                freezedListRowHt,
                gridViewController.zoom
            )
        }
        // The floor is applied after the ceiling, so when the strip is at least as tall as the
        // frozen rows and the ceiling drops to zero or below, the offset ends at 0.
        verfreezescroll = if (verfreezescroll < 0) 0f else verfreezescroll
        gridManager.getViewportBoundaries().verticalFreezeScroll=verfreezescroll
    }
    private fun setHorFreezedScroll(scroll: Float) {
        var horfreezescroll=scroll
        if (horfreezescroll > maxHorFreezeScroll - GridViewUtils.divideFactor(
                freezedListColumnsWt,
                gridViewController.zoom
            )
        ) {
            horfreezescroll = maxHorFreezeScroll - GridViewUtils.divideFactor(
                freezedListColumnsWt,
                gridViewController.zoom
            )
        }
        horfreezescroll = if (horfreezescroll < 0) 0f else horfreezescroll
        gridManager.getViewportBoundaries().horizontalFreezeScroll=horfreezescroll
    }

    private fun showFreezedRowListView() {
        val freezedListRowHt = GridViewUtils.multiplyFactor(maxVerFreezeScroll,gridViewController.zoom)
        // The strip is capped at 40% of the row layout height, so frozen rows cannot take over the
        // view.
        val listViewHt = (gridViewController.rowLayoutHeight * 0.40).toFloat()
        Log.d("freeze ","freezedListRowHt $freezedListRowHt listViewHt $listViewHt maxVerFreezeScroll $maxVerFreezeScroll zoom ${gridViewController.zoom}")
        // if freezedRows grand total height is greater than 40% of total grid View height
        // then set it to 40% of total grid height
        var freezedlistheight=freezedListRowHt
        if (freezedlistheight > listViewHt) {
            freezedlistheight = listViewHt
        }
        gridViewController.freezeRowHt=freezedlistheight

    }

    internal fun scrollFreezeRow(scrollToValue: Float) {
        val prevVer = gridManager.getViewportBoundaries().verticalFreezeScroll
        setVerFreezedScroll(scrollToValue)
        // bpos is the header at the strip's bottom edge and curpos the one at its top edge, both
        // read from the offset just clamped, so setVerFreezedScroll must run first.
        var bpos = gridViewController.getRowHeaderPosition(gridManager.getViewportBoundaries().verticalFreezeScroll+GridViewUtils.divideFactor(freezedListRowHt,gridViewController.zoom))
        val curpos = gridViewController.getRowHeaderPosition(gridManager.getViewportBoundaries().verticalFreezeScroll)
        gridManager.getViewportBoundaries().setFreezeStartRow(curpos)
        // get bottomSnappedRow position
        if (bpos > freezedRows - 1) {
            bpos = freezedRows - 1
        }
        gridManager.getViewportBoundaries().setFreezeendRow(bpos)
        Log.d(" freeze row ", " curppos " + curpos + " bpos " + bpos + " scrollToValue " + scrollToValue + " ver " + gridManager.getViewportBoundaries().verticalFreezeScroll + " ver " + gridManager.getViewportBoundaries().horizontalFreezeScroll+" rowht "+gridViewController.getRowHeight(curpos)+" listht "+GridViewUtils.divideFactor(freezedListRowHt,gridViewController.zoom))
        // prevVer is compared with the clamped value, so a request that clamps back to the current
        // offset reports no scroll.
        if (gridManager.getViewportBoundaries().verticalFreezeScroll == prevVer) {
            gridManager.setFreezeRowScrolled(false)
        } else {
            gridManager.setFreezeRowScrolled(true)
        }
    }

    private fun showFreezedColumnListView() {
        val freezedListColumnsWt = GridViewUtils.multiplyFactor(maxHorFreezeScroll,gridViewController.zoom)
        val horlistViewWt = (gridViewController.colLayoutWidth * 0.40).toFloat()
        Log.d("freeze col ","freezedListColumnsWt $freezedListColumnsWt horlistViewWt $horlistViewWt")
        // if freezedColumns grand total width is greater than 40% of total grid View width
        // then set it to 40% of total grid width
        var freezedlistwidth=freezedListColumnsWt
        if (freezedlistwidth > horlistViewWt) {
            freezedlistwidth = horlistViewWt
        }
        gridViewController.freezeColWt=freezedlistwidth
    }

    internal fun scrollFreezeCol(scrollToValue: Float) {
        val gridviewportHorScroll = gridManager.getViewportBoundaries().horizontalFreezeScroll
        setHorFreezedScroll(scrollToValue)
        // Same steps as scrollFreezeRow, using the column width, column limit and column header
        // positions.
        var bpos = gridViewController.getColHeaderPosition(gridManager.getViewportBoundaries().horizontalFreezeScroll+GridViewUtils.divideFactor(freezedListColumnsWt,gridViewController.zoom))
        val curpos = gridViewController.getColHeaderPosition(gridManager.getViewportBoundaries().horizontalFreezeScroll)
        gridManager.getViewportBoundaries().setFreezestartCol(curpos)
        // get last snapped column position
        if (bpos > freezedColumns - 1) {
            bpos = freezedColumns - 1
        }
        gridManager.getViewportBoundaries().setFreezeendCol(bpos)
        Log.d("curpossss ", " curpossss " + curpos + " bpos " + bpos + " scrollToValue " + scrollToValue + " ver " +gridManager.getViewportBoundaries().horizontalFreezeScroll)
        // Compared after clamping, so pushing against either limit marks the columns as not
        // scrolled.
        if (gridviewportHorScroll == gridManager.getViewportBoundaries().horizontalFreezeScroll) {
            gridManager.setFreezeColScrolled(false)
        } else {
            gridManager.setFreezeColScrolled(true)
        }
    }

    /**
     * Zeroes the pane mode and leaves clearing the controller's freeze state to resetFreezeValues.
     */
    private fun noFreezedListView() {
        freezedPane = 0
        gridViewController.resetFreezeValues()
    }

    /**
     * Both counts are checked first; in each single-axis branch the other strip's size on the
     * controller is zeroed, so a size left from an earlier layout is not kept.
     */
    internal fun setFreezedListView() {
        if (freezedColumns != 0 && freezedRows != 0) {
            showFreezedRowListView()
            showFreezedColumnListView()
            freezedPane = ZGridConstants.ROW_COLUMN_FREEZED
        } else if (freezedRows != 0) {
            showFreezedRowListView()
            gridViewController.freezeColWt=0f
            freezedPane = ZGridConstants.ROW_FREEZED
        } else if (freezedColumns != 0) {
            showFreezedColumnListView()
            gridViewController.freezeRowHt=0f
            freezedPane = ZGridConstants.COLUMN_FREEZED
        } else {
            noFreezedListView()
        }
    }
}
