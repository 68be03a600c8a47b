/*
 * Builds the request for action 55. If a sheet id is given, it records the selected block as a
 * single range. It then packs the sheet list, the value, the ranges built from activeInfoMap and
 * rid into values, in that order. qActionId reads and writes actionId, which stays 0 until it is
 * assigned.
 */
package com.zoho.sheet.android.reader.network.useraction.actionObject

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import org.json.JSONArray
import java.util.Arrays

class ComputeSum(
        sheetId: String?, startRow: Int, startCol: Int, endRow: Int, endCol: Int,
        value: String?, rid: String, activeInfoMap: Map<String, ActiveInfo>
) : ActionObject {

    var actionId: Long = 0

    override val action: Int
        get() = 55

    override var resourceId: String = ""

    override var qActionId: Long
        get() = actionId
        set(actionId) {
            this.actionId = actionId
        }

    override val rangeList = ArrayList<WRange<*>>()

    override var values: List<String> = emptyList()
        private set

    init {
        if (sheetId != null) {
            // The arguments follow the order sheet, start row, start column, end row, end column.
            rangeList.add(WRangeImpl<Any>(sheetId, startRow,
                    startCol, endRow, endCol))
        }
        val sheetIdArray = JSONArray()
        sheetIdArray.put(sheetId)
        val requestParamConstructor = RequestParamConstructor(sheetIdArray)
        // The receiver reads these values by position, so changing the order changes what is sent.
        values = Arrays.asList(
                requestParamConstructor.sheetList.toString(),
                value,
                requestParamConstructor.rangeList(activeInfoMap).toString(),
                rid
        )
        this.resourceId = rid
    }
}
