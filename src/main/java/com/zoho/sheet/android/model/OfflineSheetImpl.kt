/*
 * Serves sheet data from a local spreadsheet engine Workbook when the app workbook is offline, and
 * otherwise defers every override to SheetImpl. Each offline method looks up the engine sheet by
 * this sheet's id or associated name and falls back to 0, "Default" or null when that sheet is
 * missing. Offline, the whole grid counts as loaded and error-free, and incoming cell JSON is
 * ignored. getCellContent builds each cell on demand from the engine's response row, refreshing
 * applied conditional styles first.
 */
package com.zoho.sheet.android.model

import com.adventnet.zoho.websheet.model.ColumnHeader
import com.adventnet.zoho.websheet.model.Sheet
import com.adventnet.zoho.websheet.model.Workbook
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.DataMissed
import com.zoho.sheet.android.data.workbook.sheet.SheetImpl
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.CellContentImpl
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OfflineSheetImpl(
    private val engineWorkbook: Workbook,
    workbook: com.zoho.sheet.android.data.workbook.Workbook,
    sheetProperties: SheetProperties
) :
    SheetImpl(workbook, sheetProperties) {
    override fun isGridlineVisible(): Boolean = super.isGridlineVisible()
    /**
     * Read once at construction, so the online or offline choice for this sheet object stays fixed
     * even if the workbook's flag later changes.
     */
    val isOffline: Boolean = workbook.isOffline


    override fun getMaxUsedRow(): Int {
        if (!isOffline) {
            return super.getMaxUsedRow()
        }
        // The engine sheet is found by sheetProperties.id; if no engine sheet matches, the used
        // extent is reported as 0.
        return engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
            ?.getUsedRowIndex() ?: 0
    }

    override fun getMaxUsedCol(): Int {
        if (!isOffline) {
            return super.getMaxUsedCol()
        }
        return engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
            ?.getUsedColumnIndex()
            ?: 0
    }

    /**
     * The format extents use the engine sheet's row and column counts rather than its used
     * indexes, again 0 when the sheet is missing.
     */
    override fun getMaxUsedFormatRow(): Int {
        if (!isOffline) {
            return super.getMaxUsedFormatRow()
        }
        return engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
            ?.getRowNum()?:0
    }

    override fun getMaxUsedFormatCol(): Int {
        if (!isOffline) {
            return super.getMaxUsedFormatCol()
        }
        return engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
            ?.getColNum()?:0
    }

    override fun isCellDataAvailable(
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int
    ): Boolean {
        // Offline, every requested block reports as already present, since getCellContent reads
        // cells straight from the engine.
        if (!isOffline) {
            return super.isCellDataAvailable(startRow, startCol, endRow, endCol)
        }
        return true
    }

    override fun getDataAvailability(
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int
    ): Int {
        if (!isOffline) {
            return super.getDataAvailability(startRow, startCol, endRow, endCol)
        }
        return DataMissed.AVAILABLE
    }

    override fun isFaulty(row: Int, col: Int): Boolean {
        if (!isOffline) {
            return super.isFaulty(row, col)
        }
        return false
    }

    override fun getColStyle(column: Int): String? {
        if (!isOffline) {
            return super.getColStyle(column)
        }
        val sheet: Sheet? = engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
        // A missing sheet, column header or style name all yield "Default", the same name
        // hasColumnStyle treats as no style.
        return sheet?.getColumnHeader(column)?.styleName ?: "Default"
    }

    override fun hasColumnStyle(col: Int): Boolean {
        if (!isOffline) {
            return super.hasColumnStyle(col)
        }
        // Valid columns run from 0 to maxPermittedCols minus 1; with 256 permitted columns, column
        // 256 returns false without touching the engine.
        return if (col in 0..workbook.maxPermittedCols - 1) {
            val sheet: Sheet? = engineWorkbook.getSheetByAssociatedName(sheetProperties.id)
            val columnHeader: ColumnHeader? = sheet?.getColumnHeader(col)
            val styleName: String? = columnHeader?.styleName
            styleName != null && styleName != "Default"
        } else {
            false
        }
    }

    override fun setCellContents(
        rowData: JSONArray?,
        colData: JSONObject?,
        condStyles: JSONArray?
    ) {
        // Offline, pushed row and column JSON is dropped; cell contents come only from the engine
        // through getCellContent.
        if (!isOffline) {
            super.setCellContents(rowData, colData, condStyles)
        }
    }

    override fun getCellContent(row: Int, column: Int): CellContent? {
        if (!isOffline) {
            return super.getCellContent(row, column)
        }

        // Out-of-range coordinates return null rather than a placeholder cell, for example row -1
        // or a column equal to maxPermittedCols.
        if (row < 0
            || row >= workbook.maxPermittedRows
            || column < 0
            || column >= workbook.maxPermittedCols
        ) {
            return null
        }
        val sheet: Sheet? = engineWorkbook.getSheetByAssociatedName(associatedName)
        val rng = (sheet?.getReadOnlyCell(row, column))
        val data = com.adventnet.zoho.websheet.model.response.helper.ResponseUtils.getCellData(
            engineWorkbook, sheet, column, rng
        )
        val rangeForConditional: Range<Any> = RangeImpl(row,column,row,column)
        // Called for its side effect of loading this cell's applied conditional styles into the
        // sheet before the content is read; nothing is returned.
        getAppliedConditionalStyle(rangeForConditional)
        var content: CellContent?
        try {
            // The response row is positional: 0 metadata, 1 interim value, 2 formula, 3 style, 5
            // conditional style, 6 value, 7 type, 8 format and 9 a cell-properties JSON string;
            // index 4 is not read, and style, conditional style and format may be JSON null.
            val metaData = data.getString(0)
            val interimValue = data.getString(1)
            val formula = data.getString(2)
            val style =
                if (!data.isNull(3)) data.getString(3) else null
            val condStyle =
                if (!data.isNull(5)) data.getString(5) else null
            val value = data.getString(6)
            val type = data.getString(7)
            val format =
                if (!data.isNull(8)) data.getString(8) else null
            val cellProperties = data.getString(9)
            val cellPropertiesJson = JSONObject(cellProperties)
            content = CellContentImpl(
                metaData,
                interimValue,
                formula,
                style,
                condStyle,
                value,
                type,
                format,
                cellPropertiesJson,
                -1,
                ""
            )
        } catch (exc: JSONException) {
            // Any missing index or unparsable properties string falls back to an empty cell with
            // style m0 and empty properties, so callers get a cell rather than an exception.
            content = CellContentImpl(
                "",
                "",
                "",
                "m0",
                null,
                "",
                "",
                "",
                JSONObject(),
                -1,
                ""
            )
        }
        return content
    }



    /**
     * Only the top-left cell of the range is consulted, and any exception while reading or
     * applying styles is swallowed so that a failure here does not stop getCellContent.
     */
    private fun getAppliedConditionalStyle(rng: Range<Any>) {
        if (!isOffline) {
            return
        }
        try {
            val sheet: Sheet? = engineWorkbook.getSheetByAssociatedName(associatedName)
            val rowIndex: Int = rng.startRow
            val columnIndex: Int = rng.startCol
            val appliedConditionalStyle: JSONArray? = ResponseUtils.getAppliedConditionalStyle(sheet,rowIndex, columnIndex)
            if (appliedConditionalStyle != null) {
                initAppliedConditionalStyles(appliedConditionalStyle, ArrayList<IconSetStyle>())
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun isDataAvailable(
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int
    ): Boolean {
        if (!isOffline) {
            return super.isDataAvailable(startRow, startCol, endRow, endCol)
        }
        return true
    }

    private fun isCFDataAvailable(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        return true
    }
}
