package com.zoho.sheet.android.data

import com.zoho.sheet.android.data.parser.ParsingCompleteListener
import com.zoho.sheet.android.data.parser.ResponseExecutor
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle

/**
 * Keeps the rsid, zuid and remote zuid of each workbook, keyed by its 'rid',
 * and hands workbook responses to the [ResponseExecutor] for parsing.
 */
object Container {
    /**
     * Setting the same rid again replaces its earlier triple, and any of the three values may be
     * null.
     */
    var workbookInfo = hashMapOf<String, Triple<String?, String?, String?>>()

    @JvmStatic
    fun setWorkbookInfo(rid: String, rsid: String?, zuid: String?, remoteZuid: String?) {
        workbookInfo[rid] = Triple(rsid, zuid, remoteZuid)
    }

    @JvmStatic
    fun clear(rid: String) {
        workbookInfo.remove(rid)
    }

    @JvmStatic
    fun clearAll() {
        // Assigns a new map instead of clearing the old one, so a reference taken earlier still
        // holds the old entries.
        workbookInfo = hashMapOf()
    }

    // One parse at a time: responses arrive on several network threads, and a sheet's cell data
    // (IndexedDataImpl) is not safe to write from two at once.
    @JvmStatic
    @Synchronized
    fun parseWorkbookData(workbookData: WorkbookData, parsingCompleteListener: ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>): ParsingCompleteListener {
        // Both paths return the same listener they were given.
        return if (workbookData.parseSheetMeta) {
            ResponseExecutor.executeSheetMetaResponse(workbookData, parsingCompleteListener, iconSetStyleList)
        } else {
            ResponseExecutor.executeResponse(workbookData, parsingCompleteListener, iconSetStyleList)
        }
    }
}
