/*
 * Builds the find request for action 254. values holds, in order, the sheet list, the ranges from
 * activeInfoMap and the active cell from activeInfo. Then come the search text, the next,
 * case-sensitive and exact-match flags, traverseMode as text, and finally rid. rangeList holds a
 * single-cell range at row and column when sheetId is non-null, and is empty otherwise.
 */
package com.zoho.sheet.android.reader.network.useraction.actionObject

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import org.json.JSONArray

class Find(
        rid: String,
        sheetId: String?, row: Int, column: Int,
        cellValue: String, isNext: Boolean,
        isCaseSensitive: Boolean, isExactMatch: Boolean,
        traverseMode: Int, activeInfo: ActiveInfo,
        activeInfoMap: Map<String, ActiveInfo>
) : ActionObject {
    /**
     * Starts at 0, and qActionId reads and writes this field.
     */
    var actionId: Long = 0


    override val action: Int
        get() = 254

    override var qActionId: Long
        get() = actionId
        set(actionId) {
            this.actionId = actionId
        }

    override var resourceId: String

    override val values: List<String>

    override val rangeList: ArrayList<WRange<*>>

    init {
        val sheetIdArray = JSONArray()
        sheetIdArray.put(sheetId)
        val requestParamConstructor = RequestParamConstructor(sheetIdArray)
        // The flags become "true" or "false", and traverseMode becomes its decimal text, so 2
        // becomes "2".
        values = listOf(
                requestParamConstructor.sheetList.toString(),
                requestParamConstructor.rangeList(activeInfoMap).toString(),
                requestParamConstructor.activeCellInActiveSheet(activeInfo).toString(),
                cellValue,
                isNext.toString(),
                isCaseSensitive.toString(),
                isExactMatch.toString(),
                traverseMode.toString(),
                rid
        )
        rangeList = ArrayList()
        if (sheetId != null) {
            rangeList.add(
                    WRangeImpl<Any>(
                            sheetId, row,
                            column, row, column
                    )
            )
        }
        this.resourceId = rid
    }
}
