/*
 * Declares grid operations: inserting and deleting rows and columns, reading one cell's content,
 * and writing one content across a block of rows and columns with repeat counts.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

interface Data {
    fun insertRow(row: Int, count: Int):Boolean

    fun insertCol(col: Int, count: Int)

    @Throws(Exception::class)
    fun getData(row: Int, col: Int): CellContent?

    fun setData(
        row: Int,
        rowRepeat: Int,
        col: Int,
        count: Int,
        data: CellContent?
    ): CellContent?

    fun getColumnRepeat(row: Int, col: Int): Int

    fun getRowRepeat(c: Int): Int

    fun deleteRow(row: Int, count: Int):Boolean

    fun deleteCol(col: Int, count: Int)
}
