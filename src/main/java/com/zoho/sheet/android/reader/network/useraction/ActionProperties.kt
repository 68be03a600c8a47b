package com.zoho.sheet.android.reader.network.useraction

import com.zoho.sheet.android.integration.editor.userAction.ActionPropertiesPreview

/**
 * The request parameter names and endpoint of a reader action, paired by position with the
 * values of its action object. Find (254) sends the values of actionObject.Find in their order,
 * the status bar's quick functions (155) its sheet list, range list, active cell and rid; every
 * other action keeps the names and endpoint of ActionPropertiesPreview.
 */
class ActionProperties(actionId: Int) {
    private val preview = ActionPropertiesPreview(actionId)

    val params: List<String>? = when (actionId) {
        254 -> listOf("sheetList", "rangeList", "activeCell", "cellContent", "isNext", "isCaseSensitive", "isExactMatch", "traverseMode", "rid")
        155 -> listOf("sheetList", "rangeList", "activeCell", "rid")
        else -> preview.params
    }

    val url get() = preview.url

    val isDocSpecificUrl get() = preview.isDocSpecificUrl
}
