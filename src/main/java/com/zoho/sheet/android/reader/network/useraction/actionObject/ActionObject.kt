package com.zoho.sheet.android.reader.network.useraction.actionObject

import com.zoho.sheet.android.data.workbook.range.WRange

/**
 * A user action with its action code, ids, ranges and request values
 */
interface ActionObject {
    val action: Int
    var qActionId: Long
    val rangeList: ArrayList<WRange<*>>
    var resourceId: String
    /**
     * Values are positional request parameters in the order each action builds them.
     */
    val values: List<String>
}
