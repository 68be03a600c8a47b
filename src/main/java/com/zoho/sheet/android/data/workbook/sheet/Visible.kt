package com.zoho.sheet.android.data.workbook.sheet

/**
 * Which rows (or columns) of a sheet are shown: hidden ones are skipped when looking for the
 * next or previous visible index and in visible counts. VisibleImpl keeps it as bit sets.
 */
interface Visible {
    fun isVisible(index: Int): Boolean
    fun nextVisible(index: Int): Int
    fun nextNonVisible(index: Int): Int
    fun prevVisible(index: Int): Int
    fun prevNonVisible(index: Int): Int
    fun insert(index: Int, count: Int)
    fun delete(index: Int, count: Int)
    fun hide(index: Int, count: Int)
    fun show(index: Int, count: Int)
    fun getVisibleCount(start: Int, end: Int): Int
}
