/*
 * Callbacks for chart, button and image events on a sheet, grouped by object kind. onChartInserted
 * accepts null chart data, and onChartResizedOrMoved takes nullable flags where
 * OleChartResizedOrMovedListener does not. Deletions identify charts and buttons by String id but
 * images by Int id.
 */
package com.zoho.sheet.android.reader.feature.ole

import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject

interface OleEventListener {
    /**
     * on Chart Data Changed
     */
    fun onChartInserted(sheetId: String?, data: ChartData?)

    fun onChartModified(sheetId: String?, data: ChartData)

    fun onChartResizedOrMoved(sheetId: String?, data: ChartData, type: Boolean?, isfromApp: Boolean?)

    fun onChartDeleted(sheetId: String?, chartId: String)

    fun onChartEdited(sheetId: String?, data: Array<String>)

    /**
     * On Button Events
     */
    fun onSingleTap(isTapUp: Boolean, tappedObject: OleObject)

    fun onButtonModified(button: Button)

    fun onButtonDeleted(buttonId: String)

    fun onImageReplaced(from: Image, to: Image)

    fun onImageDeleted(imageId: Int)


}
