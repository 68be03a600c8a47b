/*
 * Mutable holder for a workbook, its response string, two other strings and a flag.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook

interface WorkbookData {
    var zuid: String?
    var rsid: String?
    var response: String?
    var wb: Workbook?
    var parseSheetMeta: Boolean
}
