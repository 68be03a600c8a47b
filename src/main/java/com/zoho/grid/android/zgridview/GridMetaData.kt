package com.zoho.grid.android.zgridview

import com.zoho.grid.android.zgridview.data.CellContent

/**
 * An abstract interface class used by the ZGridView to view the data effectively
 */
interface GridMetaData {
    /**
     * method is used to get the row count of the grid
     */
    val rowCount: Int

    /**
     * method is used to get the column count of the grid
     */
    val colCount: Int

    /**
     * method is used to get the row header text
     */
    fun getRowHeaderText(row: Int): String

    /**
     * method is used to get the row height of the grid
     */
    fun getRowHeight(row: Int): Float

    /**
     * method is used to get the column header text
     */
    fun getColHeaderText(col: Int): String

    /**
     * method is used to get the width of the column
     */
    fun getColWidth(col: Int): Float

    /**
     * method is used to get the cellcontent of the cell
     */
    fun getCellContent(row: Int, col: Int): CellContent?

    /**
     * method is used to get the row header width
     */
    fun getRowHeaderWidth(): Float

    /**
     * method is used to get the header height
     */
    fun getColHeaderHeight(): Float

    /**
     * method is used to get whether the grid renders rtl or not
     */
    fun renderRtl(): Boolean

    /**
     * method is used to get the freeze rows
     */
    fun getFreezeRows(): Int

    /**
     * method is used to get the freeze columns
     */
    fun getFreezeColumns(): Int

    /**
     * method is used to get whether the columns are resizeable
     */
    fun isColResizeable(): Boolean

    /**
     * method is used to get whether the rows are resizeable
     */
    fun isRowResizeable(): Boolean



    /**
     * method is used to get whether the grid line has to be drawn
     */
    fun isGridLineVisible(): Boolean

    /**
     * method is used to get the row top
     */
    fun getRowTop(row: Int): Float

    /**
     * method is used to get the col left
     */
    fun getColLeft(col: Int): Float



    /**
     * method is used to get the column header position for the given horizontal scroll
     */
    fun getColHeaderPosition(scrollLeft: Float): Int

    /**
     * method is used to get the row header position for the given vertical scroll
     */
    fun getRowHeaderPosition(scrollTop: Float): Int

    /**
     * method is used to get the top margin of the resize tooltip
     */
    fun getResizeToolTipTopMargin(): Float

    /**
     * method is used to get whether the selection box is drawn with circles
     */
    fun drawSelectionBoxCircle(): Boolean
}

// Java-style accessors of GridMetaData that its callers use.
fun GridMetaData.getRowCount(): Int = rowCount
fun GridMetaData.getColCount(): Int = colCount
val GridMetaData.isGridLineVisible: Boolean
    get() = isGridLineVisible()
