/*
 * Mutable holder for a validation flag, a message's type and content, and allowed values given as
 * a list, range or formula range.
 */
package com.zoho.sheet.android.data.workbook.range.type

import java.util.ArrayList

data class DataValidation(
        var dataValidated: Boolean = false,
        var messageType: String? = null,
        var messageContent: String? = null,
        var validDataList: ArrayList<String>? = null,
        var validDataRange: String? = null,
        var sheetName: String? = null,
        var isFormulaRange: Boolean = false,
        var formulaRange: String? = null
) {
    /**
     * Sets only the flag and message; every other field keeps its default.
     */
    constructor(dataValidated: Boolean, messageType: String?, messageContent: String?) :
            this(dataValidated, messageType, messageContent, null, null, null, false, null)
}
