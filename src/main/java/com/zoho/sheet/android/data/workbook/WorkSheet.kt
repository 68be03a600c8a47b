/*
 * Declares the registry of a workbook's sheets. It keeps per-sheet properties keyed by sheet id,
 * and apart from them the Sheet objects built for those ids. Lookups work by id, name or position,
 * and edits create, rename, restyle, recolour, move and remove sheets. createSheetObject turns a
 * properties record into a Sheet object.
 */
package com.zoho.sheet.android.data.workbook

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import java.util.concurrent.CopyOnWriteArrayList

interface WorkSheet {

    fun create(
        name: String,
        id: String,
        pos: Int,
        style: String?,
        isHiddenSheet: Boolean
    )

    fun renameById(sheetId: String, newName: String)

    fun renameByPos(position: Int, newName: String)

    fun createSheetObject(sheetId: String): Sheet?

    fun removeById(sheetId: String)

    fun removeByPos(position: Int)

    fun setStyleById(sheetId: String, style: String)

    fun moveById(sheetId: String, newPosition: Int)

    fun setTabColor(sheetId: String, color: String)

    fun getActiveInfoMap(): Map<String, ActiveInfo>

    fun getWorksheetId(sheetName: String) : String?

    fun getSheetCount(): Int

    fun getSheets(): CopyOnWriteArrayList<Sheet>

    fun getSheetList(): List<SheetProperties>

    fun getOrderedSheetList(): ArrayList<SheetProperties>

    fun getAllSheetNames(): List<String>

    fun getSheetIdByName(name: String): String?

    fun getSheetNameFromId(sheetId: String): String?

    fun getQuotedSheetNameFromId(sheetId: String): String?

    fun getSheetByName(sheetName: String): Sheet?

    fun isSheetObjAvailable(sheetId: String): Boolean

    fun isNameExists(sheetName: String): Boolean

    fun getSheetPositionById(sheetId: String): Int

    fun getSheetById(sheetId: String): Sheet?

    fun doesSheetPropertyExists(sheetId: String): Boolean

    fun doesSheetInstanceExists(sheetId: String?): Boolean

    fun getSheetByPosition(position: Int): Sheet?

    fun getSheetPropertiesMap(): Map<String, SheetProperties>

    fun clear()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val sheetPropertiesMap: Map<String, SheetProperties>
        @JvmName("sheetPropertiesMapValue") get() = getSheetPropertiesMap()
}
