/*
 * Holds one collaborator's presence in a workbook: who they are, which sheet they are on and the
 * cell block they have selected. Setting sheetName, directly or through updateRange, looks up the
 * sheet id in the workbook and captures the workbook's active sheet. The range getter then builds
 * a range from that id and the stored bounds. It returns the range only when the validator accepts
 * it against the active sheet, sheetList and maxRows/maxCols. Equality and hashing use zuid alone,
 * so presences with the same zuid count as one user in sets and maps.
 */
package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties

class UserPresence(var rsid: String?, var workbook: Workbook, var sheetList: List<SheetProperties?>?) {

    var collaboratorName: String? = null
    var colorCode: String? = null
    var zuid: String? = null
    var email: String? = null
    var tabid: String? = null
    /**
     * The setter resolves upSheetId before storing the name, and a null name gives a null id. If
     * the workbook throws NullException, the trace is printed and the name is still stored, but
     * upSheetId keeps its earlier value.
     */
    var sheetName: String? = null
        get() {
            return field
        }
        set(value) {
            try {
                activeSheet = workbook.activeSheet
                upSheetId = value?.let { workbook.getSheetId(it) }
            } catch (e: Workbook.NullException) {
                e.printStackTrace()
            }
            field = value
        }
    /**
     * When this is null, range returns null without running the validator.
     */
    var upSheetId: String? = null
    var endRow = 0
    var startRow = 0
    var endCol = 0
    var startColumn = 0
    var isInEditStatus = false
    var selectiontypeUserpresence: String? = null
    /**
     * These are passed to the range validator unchanged; they start at 0 until a caller sets them.
     */
    var maxRows = 0
    var maxCols = 0
    /**
     * Until a sheet has been captured, the getter reads the workbook's current active sheet and
     * returns null if that lookup throws. Only this class can assign it.
     */
    var activeSheet: Sheet? = null
        get() {
            if (field == null) {
                try {
                    return workbook.activeSheet
                } catch (e: Workbook.NullException) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set

    /**
     * sheetName is always null at construction, so this only captures the active sheet and leaves
     * upSheetId null.
     */
    init {
        try {
            activeSheet = workbook.activeSheet
            upSheetId = sheetName?.let { workbook.getSheetId(it) }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        }
    }

    /**
     * The sheetName setter already looks up the id, and it is looked up again here. The four
     * bounds are stored even when the lookup fails.
     */
    fun updateRange(sheetName: String, startRow: Int, startColumn: Int, endRow: Int, endCol: Int) {
        this.sheetName = sheetName
        try {
            activeSheet = workbook.activeSheet
            upSheetId = this.sheetName?.let { workbook.getSheetId(it) }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        }
        this.startRow = startRow
        this.startColumn = startColumn
        this.endRow = endRow
        this.endCol = endCol
    }

    /**
     * With upSheetId "s1" and rows 2..4, columns 0..1, this builds that range on s1 and returns it
     * only if the validator accepts it; otherwise it returns null.
     */
    val range: WRange<SelectionProps>? get() {
        val wRange: WRange<*>? = upSheetId?.let { WRangeImpl<SelectionProps>(it, startRow, startColumn, endRow, endCol) }
        @Suppress("UNCHECKED_CAST")
        val activeRange: WRange<SelectionProps>? = wRange as WRange<SelectionProps>?
        var range: WRange<SelectionProps>? = null
        // The validator receives the range as a string through the template, so a null range is
        // passed as the text "null".
        if (RangeValidatorImpl(activeSheet?.associatedName, sheetList, """$activeRange""", maxRows, maxCols).isValidRange()) {
            range = activeRange
        }
        return range
    }

    /**
     * The hash is the string hash of zuid, or 0 when zuid is null. This keeps it consistent with
     * equals, which compares zuid only.
     */
    override fun hashCode(): Int {
        return if (zuid != null) {
            zuid!!.hashCode()
        } else {
            0
        }
    }

    /**
     * Only zuid is compared, so two presences whose zuid is null are equal.
     */
    override fun equals(other: Any?): Boolean {
        return !(other == null) && zuid == (other as UserPresence).zuid
    }

    override fun toString(): String {
        return ("rsid : $rsid "
                + "upSheetId : $upSheetId "
                + "sheetName: $sheetName "
                + "collaboratorName: $collaboratorName "
                + "colorCode: $colorCode "
                + "zuid: $zuid "
                + "email: $email "
                + "tabid: $tabid "
                + "startRow: $startRow "
                + "startColumn: $startColumn "
                + "endRow: $endRow "
                + "endCol: $endCol "
                + "isInEditStatus: $isInEditStatus "
                + "selectiontypeUserpresence: $selectiontypeUserpresence")
    }
}
