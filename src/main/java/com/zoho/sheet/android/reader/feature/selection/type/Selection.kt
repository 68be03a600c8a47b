/*
 * Common contract for gesture handlers: given the touch position, the dragged point and an Event
 * code, an implementation returns the range the selection should now cover, or null.
 */
package com.zoho.sheet.android.reader.feature.selection.type

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet

interface Selection {
    fun getRange(
        workbook: Workbook,
        sheet: Sheet,
        csb: CustomSelectionBox,
        rangeId: Int,
        x: Float,
        y: Float,
        point: Int,
        eventType: Int,
        rangeSelectionMode: Boolean
    ): Range<SelectionProps>?
}
