package com.zoho.sheet.android.data.workbook.sheet

/**
 * A sheet's row or column axis: the size of each index (set, inserted, deleted, hidden, shown,
 * resized), the frozen count, the index at a scroll position, and the next or previous visible
 * or hidden index. addValue sets a spacing added to every non-zero size; getValue gives it back.
 */
interface Header {
    fun addValue(value: Int)
    fun getValue(): Int
    fun setHeader(index: Int, count: Int, dimension: Float)
    fun insert(index: Int, count: Int, dimension: Float)
    fun delete(index: Int, count: Int)
    fun getDimension(index: Int): Float
    fun getActualDimension(index: Int): Float
    fun hide(index: Int, count: Int)
    fun show(index: Int, count: Int, dimension: Float)
    fun isHidden(index: Int): Boolean
    fun setFreeze(index: Int)
    fun getFreezeCount(): Int
    fun resize(index: Int, count: Int, dimension: Float)
    fun getHeaderPosition(position: Float): Int
    fun nextVisibleHeader(index: Int): Int
    fun nextHiddenHeader(index: Int): Int
    fun prevVisibleHeader(index: Int): Int
    fun resetHiddenInfo()
}
