/*
 * Describes a rectangular block of cells by start and end row and column, with an optional
 * property of type T attached. It extends Parcelable so that instances can be written to and read
 * from an Android Parcel. union, getRowRange and copyValues return Unit, and in RangeImpl they
 * change the receiver in place. The query members return values or new ranges instead.
 */
package com.zoho.sheet.android.data.workbook.range

import android.os.Parcelable

interface Range<T> : Parcelable {
    var startRow:Int
    var startCol:Int
    var endRow:Int
    var endCol:Int
    var property:T?
    fun union(range: Range<T>)
    fun getRowRange(range: Range<T>)
    fun getIntersectionRange(range: Range<T>): Range<T>
    fun isIntersect(range: Range<T>): Boolean
    val isRow:Boolean
    val isCol:Boolean
    val isSheet:Boolean
    val isSingleCell:Boolean
    val orderedRange:Range<T>
    val primal:String?
    val rowSpan:Int
    val colSpan:Int
    fun containsRow(row:Int):Boolean
    fun containsColumn(col:Int):Boolean
    fun containsAllColumns(range: Range<T>): Boolean
    fun isNonSubsetIntersects(range: Range<T>):Boolean
    fun isSubset(range: Range<T>):Boolean
    fun isEquals(range: Range<T>):Boolean
    fun copyValues(range: Range<T>)
    /**
     * These two checks take a WRange, which adds a sheet id, rather than a plain Range.
     */
    fun isRowIntersect(range: WRange<T>):Boolean
    fun isColIntersect(range: WRange<T>):Boolean
    override fun toString(): String


}

// Java-style accessors of Range that its callers use.
fun <T> Range<T>.getStartRow(): Int = startRow
fun <T> Range<T>.setStartRow(value: Int) { startRow = value }
fun <T> Range<T>.getStartCol(): Int = startCol
fun <T> Range<T>.setStartCol(value: Int) { startCol = value }
fun <T> Range<T>.getEndRow(): Int = endRow
fun <T> Range<T>.setEndRow(value: Int) { endRow = value }
fun <T> Range<T>.getEndCol(): Int = endCol
fun <T> Range<T>.setEndCol(value: Int) { endCol = value }
fun <T> Range<T>.getProperty(): T? = property
fun <T> Range<T>.setProperty(value: T?) { property = value }
fun <T> Range<T>.getOrderedRange(): Range<T> = orderedRange
fun <T> Range<T>.getRowSpan(): Int = rowSpan
fun <T> Range<T>.getColSpan(): Int = colSpan
