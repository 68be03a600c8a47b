/*
 * Keeps row heights on two axes. rowAxis holds heights as given, while supplementaryRowAxis holds
 * each non-zero height plus rowSpacing and is what getDimension, getTop and getHeaderPosition
 * read. Every height write goes to both axes so they stay aligned, and a separate visibility
 * tracker records hidden rows and follows insertions and deletions.
 */
package com.zoho.sheet.android.data.workbook.sheet

import com.zoho.sheet.android.utils.ZSLogger

class RowImpl(val maxLimit: Int) : Row {

    private var rowAxis: Axis? = null
    private var supplementaryRowAxis: Axis? = null
    private var rowVisibilityInstance: Visible? = null
    /**
     * Extra height added to every non-zero row on the spaced axis; set through addValue.
     */
    private var rowSpacing = 0
    private var freezeCount = 0

    init{
        rowAxis = AxisImpl(maxLimit,18)
        supplementaryRowAxis = AxisImpl(maxLimit,18)
        rowVisibilityInstance = VisibleImpl(maxLimit)
    }
    /**
     * A zero height stays zero on the spaced axis so hidden rows stay collapsed. Example: with
     * rowSpacing 4, a dimension of 20 stores 20 and 24.
     */
    override fun setHeader(index: Int, count: Int, dimension: Float) {
        ZSLogger.LOGD("RowImpl ", "setHeader $index $count $dimension")
        rowAxis!!.setDimension(index, count, dimension)
        supplementaryRowAxis!!.setDimension(index, count, if (dimension != 0f) dimension + rowSpacing else 0f)
    }


    override fun insert(index: Int, count: Int, dimension: Float) {
        rowAxis!!.insert(index, count, dimension)
        supplementaryRowAxis!!.insert(index, count, dimension + rowSpacing)
        rowVisibilityInstance!!.insert(index, count)
    }

    override fun delete(index: Int, count: Int) {
        rowAxis!!.delete(index, count)
        supplementaryRowAxis!!.delete(index, count)
        rowVisibilityInstance!!.delete(index, count)
    }

    override fun getDimension(index: Int): Float {
        return supplementaryRowAxis!!.getDimension(index).toFloat()
    }

    /**
     * Height without rowSpacing, as the caller set it.
     */
    override fun getActualDimension(index: Int): Float {
        return rowAxis!!.getDimension(index).toFloat()
    }

    /**
     * Zeroing the heights first collapses the rows in getTop, and then they are flagged hidden.
     */
    override fun hide(index: Int, count: Int) {
        resize(index, count, 0f)
        rowVisibilityInstance!!.hide(index, count)
    }

    override fun show(index: Int, count: Int, dimension: Float) {
        rowVisibilityInstance!!.show(index, count)
    }

    override fun toggleVisibility(index: Int, count: Int) {
        rowVisibilityInstance!!.show(index, count)
    }

    override fun isHidden(index: Int): Boolean {
        return !rowVisibilityInstance!!.isVisible(index)
    }

    /**
     * The index is stored directly as the number of frozen rows.
     */
    override fun setFreeze(index: Int) {
        freezeCount = index
    }

    override fun getFreezeCount(): Int {
        return freezeCount
    }

    override fun resize(index: Int, count: Int,dimension: Float) {
        supplementaryRowAxis!!.resize(index, count,if (dimension != 0f) rowSpacing + dimension else 0f)
        rowAxis!!.resize(index, count,dimension)
    }

    override fun getTop(index: Int): Float {
        return supplementaryRowAxis!!.getPosition(index).toFloat()
    }

    /**
     * Finds the row at the scroll offset on the spaced axis; if that row is hidden, it falls back
     * to the previous visible row.
     */
    override fun getHeaderPosition(scrollTop: Float): Int {
        val hPos = supplementaryRowAxis!!.getHeaderPosition(scrollTop)
        return if (!rowVisibilityInstance!!.isVisible(hPos)) {
            rowVisibilityInstance!!.prevVisible(hPos)
        } else hPos
    }

    override fun nextVisibleHeader(index: Int): Int {
        return rowVisibilityInstance!!.nextVisible(index)
    }

    override fun nextHiddenHeader(index: Int): Int {
        return rowVisibilityInstance!!.nextNonVisible(index)
    }

    override fun prevVisibleHeader(index: Int): Int {
        return rowVisibilityInstance!!.prevVisible(index)
    }

    /**
     * Stores the spacing and rebuilds the spaced axis from rowAxis for all maxLimit rows, one call
     * per row, so the cost grows with the row limit. Example: a raw height of 20 with value 6
     * becomes 26, while a zero height stays 0.
     */
    override fun addValue(value: Int) {
        val count = maxLimit
        rowSpacing = value
        for (index in 0 until count) {
            supplementaryRowAxis!!.setDimension(
                index,
                1,
                if (rowAxis!!.getDimension(index).toFloat() != 0f) (rowAxis!!.getDimension(index) + value).toFloat() else rowAxis!!.getDimension(
                    index
                ).toFloat()
            )
        }
    }

    override fun getValue(): Int {
        return rowSpacing
    }

    /**
     * A fresh tracker forgets every hidden flag, but the heights that hide zeroed are not restored
     * here.
     */
    override fun resetHiddenInfo() {
        rowVisibilityInstance =
            VisibleImpl(maxLimit)
    }
}
