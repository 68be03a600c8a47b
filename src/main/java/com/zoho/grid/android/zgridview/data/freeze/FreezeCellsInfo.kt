/*
 * Tracks how many grid rows and columns are frozen and keeps the frozen panes' size, scroll offset
 * and visible range in step with the controller. init copies the freeze counts from the
 * controller, derives the maximum freeze scroll from them, then picks the pane type and sizes the
 * frozen areas. Each operation fills a reusable input object, hands it to a use case, and writes
 * the result back to the controller or to the grid manager's viewport boundaries. The input
 * objects read zoom and layout sizes live from the controller. init has to run before scrolling,
 * because the scroll methods read the counts and maximums it sets.
 */
package com.zoho.grid.android.zgridview.data.freeze

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.freeze.usecase.FreezedColumnListViewUseCase
import com.zoho.grid.android.zgridview.data.freeze.usecase.FreezedRowListViewUseCase
import com.zoho.grid.android.zgridview.data.freeze.usecase.HorizontalFreezedScrollUseCase
import com.zoho.grid.android.zgridview.data.freeze.usecase.ScrollFreezeColUseCase
import com.zoho.grid.android.zgridview.data.freeze.usecase.ScrollFreezeRowUseCase
import com.zoho.grid.android.zgridview.data.freeze.usecase.VerticalFreezedScrollUseCase
import com.zoho.grid.android.zgridview.grid.controller.GridManager
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class FreezeCellsInfo(
    val gridViewController: GridViewController
) {
    /**
     * The explicit getter functions carry JvmName because their plain names would clash on the JVM
     * with the getters generated for the matching properties; Java callers use the renamed forms.
     */
    @JvmName("freezedPaneGetter") internal fun getFreezedPane() = freezedPane
    /**
     * Holds 0 when nothing is frozen, otherwise one of the ZGridConstants pane types; only
     * setFreezedListView and noFreezedListView change it.
     */
    internal var freezedPane = 0
        private set
    @JvmName("freezedRowsGetter") internal fun getFreezedRows(): Int = freezedRows
    internal var freezedRows = 0
        private set
    @JvmName("freezedColumnsGetter") internal fun getFreezedColumns() = freezedColumns
    internal var freezedColumns = 0
        private set

    /**
     * Set only in init, from the top of row index freezedRows and the left of column index
     * freezedColumns; both stay 0 until init runs.
     */
    internal var maxVerFreezeScroll = 0f
    internal var maxHorFreezeScroll = 0f

    /**
     * Read once at construction, so later writes all go to this one manager instance.
     */
    private var gridManager: GridManager = gridViewController.gridManager

    fun init() {
        freezedRows = gridViewController.freezeRows
        freezedColumns = gridViewController.freezeColumns
        // With freezedRows 3 this is getRowTop(3), the offset at which row index 3 starts.
        maxVerFreezeScroll = gridViewController.getRowTop(freezedRows)
        maxHorFreezeScroll = gridViewController.getColumnLeft(freezedColumns)
        // Must come after the counts and maximums above, since pane selection and sizing read
        // them.
        setFreezedListView()
    }


    private val verticalFreezedScrollUseCase = VerticalFreezedScrollUseCase()
    /**
     * Reused on every call: zoom is read from the controller on each access, while the var fields
     * are pushed in just before each use-case call.
     */
    private val verticalFreezedScrollInput =
        object : VerticalFreezedScrollUseCase.VerticalFreezedScrollInput() {

            override val zoom: Float
                get() {
                return gridViewController.zoom
            }

            override var verFreezedScroll = 0F
            override var maxVerFreezeScroll = 0F
            override var freezedListRowHt = 0F
        }

    private fun setVerFreezedScroll(verFreezedScroll: Float) {
        verticalFreezedScrollInput.apply {
            // The frozen height comes from the controller's freezeRowHt, so it reflects the last
            // showFreezedRowListView result or the 0 written when only columns are frozen.
            setFreezedListRowHt(this@FreezeCellsInfo.freezedListRowHt)
            setMaxVerFreezeScroll(this@FreezeCellsInfo.maxVerFreezeScroll)
            setVerFreezedScroll(verFreezedScroll)
        }
        val verticalFreezedScroll =
            verticalFreezedScrollUseCase.verticalFreezedScroll(verticalFreezedScrollInput)
        // The use case's result, not the raw request, becomes the stored vertical freeze scroll
        // that scrollFreezeRow then reads.
        gridManager.viewportBoundaries.verticalFreezeScroll = verticalFreezedScroll
    }

    private val horizontalFreezedScrollUseCase = HorizontalFreezedScrollUseCase()
    private val horizontalFreezedScrollInput =
        object : HorizontalFreezedScrollUseCase.HorizontalFreezedScrollInput() {

            override val zoom: Float
                get() {
                return gridViewController.zoom
            }

            override var horFreezedScroll = 0F
            override var maxHorFreezeScroll = 0F
            override var freezedListColumnsWt = 0F
        }

    private fun setHorFreezedScroll(horFreezedScroll: Float) {
        horizontalFreezedScrollInput.apply {
            setFreezedListColumnsWt(this@FreezeCellsInfo.freezedListColumnsWt)
            setHorFreezedScroll(horFreezedScroll)
            setMaxHorFreezeScroll(this@FreezeCellsInfo.maxHorFreezeScroll)
        }
        val horizontalFreezedScroll =
            horizontalFreezedScrollUseCase.horizontalFreezedScroll(horizontalFreezedScrollInput)
        // As on the vertical side, scrollFreezeCol reads back this stored value rather than its
        // own argument.
        gridManager.viewportBoundaries.horizontalFreezeScroll = horizontalFreezedScroll
    }

    /**
     * Computed on each read, so it never caches a stale controller value.
     */
    internal val freezedListRowHt
        get() = gridViewController.freezeRowHt

    internal val freezedListColumnsWt
        get() = gridViewController.freezeColWt

    private val freezedRowListViewUseCase = FreezedRowListViewUseCase()
    private val freezedRowListViewInput =
        object : FreezedRowListViewUseCase.FreezedRowListViewInput() {

            override val zoom: Float
                get() {
                return gridViewController.zoom
            }

            override val rowLayoutHeight: Float
                get() {
                return gridViewController.rowLayoutHeight
            }

            override var maxVerFreezeScroll = 0F

        }

    private fun showFreezedRowListView() {
        freezedRowListViewInput.setMaxVerFreezeScroll(maxVerFreezeScroll)
        // The returned height is stored on the controller and read back through freezedListRowHt
        // by the vertical scroll inputs.
        gridViewController.freezeRowHt = freezedRowListViewUseCase.freezedRowListView(freezedRowListViewInput)
    }

    private val scrollFreezeUseCase = ScrollFreezeRowUseCase()
    private val scrollFreezeRowInput =
        object : ScrollFreezeRowUseCase.ScrollFreezeRowInput() {
            override fun getRowHeaderPosition(scrollTop: Float): Int {
                return gridViewController.getRowHeaderPosition(scrollTop)
            }

            override fun fetchFreezedListRowHt(): Float {
                return freezedListRowHt
            }

            override val zoom: Float
                get() {
                return gridViewController.zoom
            }

            override var verticalFreezeScroll = 0F
            override var freezedRows = 0

        }

    // Scrolls freezedRows when scrolled
    internal fun scrollFreezeRow(scrollToValue: Float) {
        // Kept so the change check at the end compares against the value from before this call.
        val beforeChangeScrollToValue = gridManager.viewportBoundaries.verticalFreezeScroll
        setVerFreezedScroll(scrollToValue)
        scrollFreezeRowInput.setFreezedRows(freezedRows)
        // Passes the value the use case just stored, not scrollToValue itself.
        scrollFreezeRowInput.setVerticalFreezeScroll(gridManager.viewportBoundaries.verticalFreezeScroll)
        val output = scrollFreezeUseCase.scrollFreezeRow(scrollFreezeRowInput)
        // curPos and bottomPos give the first and last frozen rows to draw at the new offset.
        gridManager.viewportBoundaries.freezeStartRow = output.curPos
        gridManager.viewportBoundaries.freezeendRow = output.bottomPos
        // True only if the stored scroll actually moved; calling twice with the same value leaves
        // it false on the second call.
        gridManager.freezeRowScrolled = gridManager.viewportBoundaries.verticalFreezeScroll != beforeChangeScrollToValue
    }

    private val freezedColumnListViewUseCase = FreezedColumnListViewUseCase()
    private val freezedColumnListViewInput =
        object : FreezedColumnListViewUseCase.FreezedColumnListViewInput() {

            override val zoom: Float
                get() {
                return gridViewController.zoom
            }

            override val columnLayoutWidth: Float
                get() {
                return gridViewController.colLayoutWidth
            }

            override var maxHorFreezeScroll = 0F

        }

    private fun showFreezedColumnListView() {
        freezedColumnListViewInput.setMaxHorFreezeScroll(maxHorFreezeScroll)

        // The width stored here is what freezedListColumnsWt and the horizontal scroll inputs read
        // afterwards.
        gridViewController.freezeColWt = freezedColumnListViewUseCase.freezedColumnListView(freezedColumnListViewInput)
    }

    private val scrollFreezeColUseCase = ScrollFreezeColUseCase()
    private val scrollFreezeColInput = object : ScrollFreezeColUseCase.ScrollFreezeColInput() {
        override fun getColHeaderPosition(scrollLeft: Float): Int {
            return gridViewController.getColHeaderPosition(scrollLeft)
        }

        override fun fetchFreezedListColumnsWt(): Float {
            return freezedListColumnsWt
        }

        override val zoom: Float
            get() {
            return gridViewController.zoom
        }

        override var horizontalFreezeScroll = 0F
        override var freezedColumns = 0
    }

    // Scrolls freezedColumns when scrolled
    internal fun scrollFreezeCol(scrollToValue: Float) {
        // Snapshot for the change test after the use case runs.
        val beforeChangeScrollToValue = gridManager.viewportBoundaries.horizontalFreezeScroll
        setHorFreezedScroll(scrollToValue)

        scrollFreezeColInput.setFreezedColumns(freezedColumns)
        scrollFreezeColInput.setHorizontalFreezeScroll(gridManager.viewportBoundaries.horizontalFreezeScroll)
        val output = scrollFreezeColUseCase.scrollFreezeCol(scrollFreezeColInput)
        // curPos and bottomPos become the first and last visible frozen columns.
        gridManager.viewportBoundaries.freezestartCol = output.curPos
        gridManager.viewportBoundaries.freezeendCol = output.bottomPos
        // False when the stored horizontal scroll is unchanged, for example a repeated scroll to
        // the same offset.
        gridManager.freezeColScrolled = beforeChangeScrollToValue != gridManager.viewportBoundaries.horizontalFreezeScroll
    }

    /**
     * Clears the pane type and leaves resetting the controller's freeze values to
     * resetFreezeValues.
     */
    private fun noFreezedListView() {
        freezedPane = 0
        gridViewController.resetFreezeValues()
    }

    //    Determines the freezedPane
    internal fun setFreezedListView() {

        // The both-frozen case is tested first; with 2 frozen rows and 0 frozen columns control
        // falls to the row-only branch.
        if (freezedColumns != 0 && freezedRows != 0) {
//            Rows and columns freezed
            showFreezedRowListView()
            showFreezedColumnListView()
            // set freezed pane type
            freezedPane = ZGridConstants.ROW_COLUMN_FREEZED
        } else if (freezedRows != 0) {
//            Only the rows freezed
            showFreezedRowListView()
            // Zeroing the width keeps freezedListColumnsWt at 0 so no stale column width feeds the
            // horizontal scroll inputs.
            gridViewController.freezeColWt = 0f
            // set freezed pane type
            freezedPane = ZGridConstants.ROW_FREEZED
        } else if (freezedColumns != 0) {
//            Only the columns freezed
            showFreezedColumnListView()
            // Likewise zeroes the row height when only columns are frozen.
            gridViewController.freezeRowHt = 0f
            // set freezed pane type
            freezedPane = ZGridConstants.COLUMN_FREEZED
        } else {
//            No pane freezed
            noFreezedListView()
        }
    }
}
