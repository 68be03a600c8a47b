/*
 * Declares the per-sheet counterpart of the workbook callbacks. Each method receives one section
 * of a worksheet's data, such as cell data, headers, merges, hidden rows and columns, filters,
 * validations, conditional formats, charts, images, freeze panes or the active cell. Nearly every
 * JSON parameter is nullable, so implementations must accept absent sections. onComplete is
 * declared alongside the updates, and setListener registers the ParsingCompleteListener for the
 * sheet.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface WorksheetParser {
    @Throws(JSONException::class)
    fun updateMaxUsedCellFormat(maxUsedCells: JSONObject?)
    fun updateFilterDetails(filterDetails: JSONObject?)
    fun updateArrayFormulas(arrayFormulas: JSONObject?)
    fun updateDataValidation(dataValidations: JSONObject?)
    /**
     * The icon-set styles are passed as a separate ArrayList next to the applied conditional style
     * names, not inside the JSON array.
     */
    @Throws(Exception::class)
    fun updateAppliedCondStyleName(appliedCond: JSONArray?, iconSetStyle: ArrayList<IconSetStyle>)
    fun updateGridDirection(direction: String?)
    fun updateConditionalFormat(conditionalFormats: JSONObject?)
    @Throws(JSONException::class)
    fun updateFaultyCells(faultyCells: JSONArray?, isCFRangeFaulty: Boolean)
    /**
     * Unlike the JSON-driven updates, this one takes an already built Range, with the same
     * isCFRangeFaulty flag that updateFaultyCells receives.
     */
    fun updateFaultyRange(range: Range<Any>, isCFRangeFaulty: Boolean)
    fun updateColumnLevelCellStyles(colLevelCellStyles: JSONObject?)
    @Throws(JSONException::class)
    fun updateSparklineInfo(sparklineObj: JSONObject?)
    @Throws(JSONException::class)
    fun updateImageAndButtonRanges(imgResponse: JSONObject?, btnResponse: JSONObject?)
    fun updateChartInfo(chartInfo: JSONObject?)
    @Throws(Exception::class)
    fun updateActiveCell(activeCell: JSONArray?)
    @Throws(JSONException::class)
    fun shiftCellsRight(range: JSONArray?)
    @Throws(JSONException::class)
    fun shiftCellsLeft(range: JSONArray?)
    @Throws(JSONException::class)
    fun shiftCellsUp(range: JSONArray?)
    @Throws(JSONException::class)
    fun shiftCellsDown(range: JSONArray?)
    @Throws(Exception::class)
    fun updateRowHeaders(rowHeaders: JSONObject?)
    @Throws(Exception::class)
    fun updateColumnHeaders(colHeaders: JSONObject?)
    fun onComplete()
    fun updateSheetView(sheetView: String?)
    fun updateFreezePanes(freezePanes: JSONObject?)
    @Throws(Exception::class)
    fun updatePersistedPosition(persistedPosition: JSONArray?)
    @Throws(Exception::class)
    fun updateActiveRange(activeRange: JSONArray?)
    @Throws(JSONException::class)
    fun updateMaxUsedCell(maxUsedCells: JSONObject?)
    fun updateGridlineVisibility(visible: Boolean)
    fun updateFormRange(formRanges: JSONObject?)
    fun updateCheckBoxRanges(checkboxedRanges: JSONObject?)
    @Throws(JSONException::class)
    fun updatePicklistRange(pickList: JSONObject?)
    fun updateProtectedRanges(protectedRanges: JSONObject?)
    /**
     * Merged cells come with an isMergeAcross flag here, while updateMergeAcross takes
     * merge-across data through a call of its own.
     */
    fun updateMergeCells(mergeCells: JSONObject?, isMergeAcross: Boolean)
    fun updateMergeAcross(mergeCells: JSONObject?)
    /**
     * Row data, column data and conditional styles arrive in one call, so an implementation gets
     * all three at the same moment.
     */
    @Throws(Exception::class)
    fun updateCellData(rowData: JSONArray?, columnData: JSONObject?, condStyle: JSONArray?)
    fun updateHiddenColumns(hiddenColumns: JSONObject?)
    fun updateHiddenRows(hiddenRows: JSONObject?)

    fun setListener(listener: ParsingCompleteListener)


}
