/*
 * Contract for a row of indexed entries, each with a start position and a dimension, with bulk
 * edits and a reverse lookup from position to index.
 */
package com.zoho.sheet.android.data.workbook.sheet

interface Axis {
    var value : Int
    fun setDimension(index: Int, item: Int, dimension: Float)
    fun getPosition(index: Int): Int
    fun getDimension(index: Int): Int
    fun insert(index: Int, item: Int, dimension: Float)
    fun delete(index: Int, item: Int)
    fun resize(index: Int, item : Int, dimension: Float)
    fun getHeaderPosition(value: Float): Int
    fun predictArrayDimensions(maxLimit : Int) : Pair<Int, Int>
}
