package com.zoho.grid.android.zgridview.data.range

/**
 * Cell range between start and end row/column indices. The start may exceed the end;
 * getOrderedRange returns the sorted form.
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
    fun isSubset(range2: GRange<Any?>): Boolean
    fun isRow(colCount: Int): Boolean
    fun isCol(rowCount: Int): Boolean
    fun isIntersect(range2: GRange<Any?>): Boolean
    fun isNonSubsetIntersects(range2: GRange<Any?>): Boolean
    fun union(range2: GRange<Any?>)
    override fun toString(): String
    fun getColumnSpan(): Int
    fun getRowSpanValue(): Int
}
