/*
 * A Header that also reports the left edge of a column index.
 */
package com.zoho.sheet.android.data.workbook.sheet

interface Column : Header{

    fun getLeft(value : Int) : Float
}
