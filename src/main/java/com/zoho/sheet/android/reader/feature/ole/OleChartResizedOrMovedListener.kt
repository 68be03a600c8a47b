/*
 * Callback for a resized or moved chart; both flags are non-null, unlike in OleEventListener.
 */
package com.zoho.sheet.android.reader.feature.ole

import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData

interface OleChartResizedOrMovedListener {
    fun onChartResizedOrMoved(sheetId: String?, data: ChartData, type: Boolean,
                              isfromApp: Boolean)
}
