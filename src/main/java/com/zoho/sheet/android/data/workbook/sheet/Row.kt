/*
 * Header contract for rows, adding top-position lookup and a visibility switch.
 */
package com.zoho.sheet.android.data.workbook.sheet

interface Row : Header {
    fun getTop(value: Int): Float
    fun toggleVisibility(index: Int, count: Int)
}
