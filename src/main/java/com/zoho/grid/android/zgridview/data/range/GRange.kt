/*
 * Declares the contract for a rectangular cell range. It has start and end rows and columns and a
 * property of type T. Extension functions below give explicit get and set calls for the four
 * bounds.
 */
package com.zoho.grid.android.zgridview.data.range

/**
 * The bounds are mutable and may be set in either order. OrderedRangeUseCase shows how an ordered
 * copy is built, with negatives floored at 0.
 */
interface GRange<T> {
    var startRow: Int
    var startCol: Int
    var endRow: Int
    var endCol: Int
    val colSpan: Int
    val rowSpan: Int
    var property: T

    fun getOrderedRange(): GRange<T>
    fun isSubset(range2: GRange<*>): Boolean
    fun isRow(colCount: Int): Boolean
    fun isCol(rowCount: Int): Boolean
    fun isIntersect(range2: GRange<*>): Boolean
    fun isNonSubsetIntersects(range2: GRange<*>): Boolean
    fun union(range2: GRange<*>)
    override fun toString(): String
    fun getColumnSpan(): Int
    fun getRowSpanValue(): Int
}

// Java-style accessors of GRange that its callers use.
fun <T> GRange<T>.getStartRow(): Int = startRow
fun <T> GRange<T>.setStartRow(value: Int) { startRow = value }
fun <T> GRange<T>.getStartCol(): Int = startCol
fun <T> GRange<T>.setStartCol(value: Int) { startCol = value }
fun <T> GRange<T>.getEndRow(): Int = endRow
fun <T> GRange<T>.setEndRow(value: Int) { endRow = value }
fun <T> GRange<T>.getEndCol(): Int = endCol
fun <T> GRange<T>.setEndCol(value: Int) { endCol = value }
