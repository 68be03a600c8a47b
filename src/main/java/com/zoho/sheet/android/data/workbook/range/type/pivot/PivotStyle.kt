/*
 * Carries a pivot table's style layout as raw JSON: data and grid ranges, the page-filter start
 * row and the subtotal maps.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

import org.json.JSONArray
import org.json.JSONObject

class PivotStyle(
    var dfRange: JSONArray?,
    var gridRange: JSONArray?,
    var pageFilterStartRow: Int,
    var rowHeaderRangeMap: JSONObject?,
    var subTotalRowMap: JSONObject?,
    var subTotalColMap: JSONObject?,
    var subTotalCellMap: JSONObject?
)
