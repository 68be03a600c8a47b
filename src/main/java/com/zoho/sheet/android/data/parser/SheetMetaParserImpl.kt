/*
 * Applies a server sheet-metadata JSON object to one sheet by sending each numeric key that is
 * present to a matching WorksheetParser update call. parseSheetMeta builds a fresh
 * WorksheetParserImpl for the sheet, gives it the listener set earlier, and then walks the keys in
 * a fixed order. Cell-level metadata under key 78 goes through parseCellMeta. Both walkers return
 * a flag that turns true when certain keys are present, and parseSheetMeta returns the combined
 * flag. setListener must run before parseSheetMeta, and parseSheetMeta before onComplete, because
 * both fields are lateinit.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import org.json.JSONArray
import org.json.JSONObject

class SheetMetaParserImpl:SheetMetaParser {

    private val TAG = "SheetMetaParserImpl"
    /**
     * Replaced by a new instance on each parseSheetMeta call with a non-null sheet; a call with a
     * null sheet leaves the previous instance in place, and onComplete still uses it.
     */
    lateinit var worksheetParser: WorksheetParser
    /**
     * Set only through setListener; parseSheetMeta reads it to pass it on, so calling
     * parseSheetMeta first throws UninitializedPropertyAccessException.
     */
    private lateinit var listener:ParsingCompleteListener

    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }


    /**
     * Returns false for a null sheet without parsing anything; otherwise returns what
     * parseSheetObjects reports. iconSetStyleList passes through untouched until parseCellMeta
     * gives it to updateAppliedCondStyleName.
     */
    override fun parseSheetMeta(sheetResponse: JSONObject, workbook: Workbook, sheet: Sheet?, iconSetStyleList: ArrayList<IconSetStyle>): Boolean {
        if (sheet != null) {
            worksheetParser = WorksheetParserImpl(workbook, sheet)
            worksheetParser.setListener(listener)
            return parseSheetObjects(sheetResponse, iconSetStyleList)
        } else {
            return false
        }
    }

    /**
     * Each key is checked with has before it is read, so absent keys are skipped. A present key
     * holding the wrong JSON type makes the org.json getter throw JSONException, which reaches the
     * caller. The result is true when any of keys 31, 32, 13, 11, 12, 102, 64, 117, 136, 236 or
     * 222 is present, or when parseCellMeta returns true; other keys update the sheet without
     * affecting it.
     */
    private fun parseSheetObjects(sheetResponse: JSONObject, iconSetStyleList: ArrayList<IconSetStyle>):Boolean{
        var realTimeUpdate = false

        if(sheetResponse.has("31")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(31.toString())
            worksheetParser.updateRowHeaders(response)
        }
        if(sheetResponse.has("32")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(32.toString())
            worksheetParser.updateColumnHeaders(response)
        }

        if (sheetResponse.has("298")) {
            val sheetViewValue = sheetResponse.getString(298.toString())
            worksheetParser.updateSheetView(sheetViewValue)
        }

        if (sheetResponse.has("69")) {
            val column_level_cell_styles = sheetResponse.getJSONObject(69.toString())
            worksheetParser.updateColumnLevelCellStyles(column_level_cell_styles)
        }

        if(sheetResponse.has("13")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(13.toString())
            worksheetParser.updateFreezePanes(response)
        }
        if(sheetResponse.has("11")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(11.toString())
            worksheetParser.updateHiddenRows(response)
        }
        if(sheetResponse.has("12")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(12.toString())
            worksheetParser.updateHiddenColumns(response)
        }
        if(sheetResponse.has("10")){
            val response = sheetResponse.getJSONObject(10.toString())
            worksheetParser.updateMergeCells(response, false)
        }
        if(sheetResponse.has("203")){
            val response = sheetResponse.getJSONObject(203.toString())
            worksheetParser.updateMergeAcross(response)
        }

        if(sheetResponse.has("4")){
            val response = sheetResponse.getJSONObject(4.toString())
            worksheetParser.updateArrayFormulas(response)
        }

        if(sheetResponse.has("75")){
            val response = sheetResponse.getJSONObject(75.toString())
            worksheetParser.updateDataValidation(response)
        }

        if(sheetResponse.has("74")){
            val response = sheetResponse.getJSONObject(74.toString())
            worksheetParser.updateConditionalFormat(response)
        }

        if(sheetResponse.has("102")){
            realTimeUpdate = true
            val response = sheetResponse.getJSONObject(102.toString())
            worksheetParser.updateProtectedRanges(response)
        }

        if(sheetResponse.has(64.toString())){
            realTimeUpdate = true
            // Only the first element of the array is applied; an empty array makes
            // getJSONObject(0) throw JSONException.
            val response = sheetResponse.getJSONArray(64.toString()).getJSONObject(0)
            worksheetParser.updateFilterDetails(response)
        }
        if(sheetResponse.has(28.toString())){
            val response = sheetResponse.getJSONObject(28.toString())
            worksheetParser.updateFormRange(response)
        }

        if (sheetResponse.has(206.toString())) {
            val response = sheetResponse.getJSONObject(206.toString())
            worksheetParser.updateMaxUsedCellFormat(response)
        }

        if (sheetResponse.has(113.toString())) {
            val response = sheetResponse.getJSONObject(113.toString())
            worksheetParser.updateMaxUsedCell(response)
        }

        if(sheetResponse.has(78.toString())){
            val response = sheetResponse.getJSONObject(78.toString())
            // parseCellMeta sits left of the OR so it always runs; with the operands swapped, an
            // earlier true flag would short-circuit and skip all cell metadata.
            realTimeUpdate = parseCellMeta(response, iconSetStyleList) || realTimeUpdate
        }
        if(sheetResponse.has(41.toString())){
            val selectionObj = sheetResponse.getJSONObject(41.toString())

            // The three selection entries are independent: any subset may be present, and each is
            // forwarded as a raw array.
            if (selectionObj.has(42.toString())) {
                val metaSelectionArray = selectionObj.getJSONArray(42.toString())
                worksheetParser.updateActiveRange(metaSelectionArray)
            }

            if (selectionObj.has(37.toString())) {
                val activeCellArray = selectionObj.getJSONArray(37.toString())
                worksheetParser.updateActiveCell(activeCellArray)
            }

            if (selectionObj.has(1.toString())) {
                val persistedPositionArray = selectionObj.getJSONArray(1.toString())
                worksheetParser.updatePersistedPosition(persistedPositionArray)
            }
        }
        if(sheetResponse.has("135")) {
            val response = sheetResponse.getJSONObject("135")
            worksheetParser.updateCheckBoxRanges(response)
        }

        // Only the first key found among 76, 45 and 46 is used, and index 1 of its array is read
        // as the visibility flag, so [x, true] gives true. The flag is raised even when none of
        // the three keys is present.
        if (sheetResponse.has("117")) {
            val response = sheetResponse.getJSONObject("117")
            if (response.has("76")) {
                val gridVisibilityResponse = response.getJSONArray("76")
                worksheetParser.updateGridlineVisibility(gridVisibilityResponse.getBoolean(1))
            } else if (response.has("45")) {
                val gridVisibilityResponse = response.getJSONArray("45")
                worksheetParser.updateGridlineVisibility(gridVisibilityResponse.getBoolean(1))
            } else if (response.has("46")) {
                val gridVisibilityResponse = response.getJSONArray("46")
                worksheetParser.updateGridlineVisibility(gridVisibilityResponse.getBoolean(1))
            }
            realTimeUpdate = true
        }

        // Either key alone triggers the update; a missing key is passed as null, so
        // updateImageAndButtonRanges gets both objects in one call.
        if(sheetResponse.has("136") || sheetResponse.has("236")) {
            realTimeUpdate = true
            var buttonRanges: JSONObject? = null
            var imageRanges: JSONObject? = null
            if (sheetResponse.has("136"))
                buttonRanges = sheetResponse.getJSONObject("136")
            if (sheetResponse.has("236"))
                imageRanges = sheetResponse.getJSONObject("236")

            worksheetParser.updateImageAndButtonRanges(buttonRanges, imageRanges)
        }

        if (sheetResponse.has("141")) {
            val response = sheetResponse.getJSONObject("141")
            worksheetParser.updateChartInfo(response)
        }
        
        if(sheetResponse.has("305")){
            val response = sheetResponse.getJSONObject("305")
            worksheetParser.updatePicklistRange(response)
        }

        if (sheetResponse.has("242")) {
            val sparklineInfoObj = sheetResponse.getJSONObject("242")
            worksheetParser.updateSparklineInfo(sparklineInfoObj)
        }

        if(sheetResponse.has("222")){
            realTimeUpdate = true
            worksheetParser.updateGridDirection(sheetResponse.getString("222"))
        }

        return realTimeUpdate
    }

    /**
     * Returns true only when one of the shift keys 99, 98, 100 or 101 is present; faulty-cell and
     * cell-data keys update the sheet without raising the flag.
     */
    private fun parseCellMeta(cellData: JSONObject,iconSetStyle: ArrayList<IconSetStyle>):Boolean{
        var realTimeUpdate = false
        // Shared by the key 84 block and the key 224 block and never cleared between them, so the
        // listener call in the 224 block also receives the ranges gathered under 84.
        val faultyRangeList = ArrayList<Range<Any>>()
        if (cellData.has("84")) {
            // faulty cells and faulty ranges
            val faultyPropObj = cellData.getJSONObject(84.toString())

            if (faultyPropObj.has("85")) {
                val cellChanges = faultyPropObj.getJSONArray("85")
                // The second argument is false here and true for the same calls under key 224;
                // that flag is the only difference between the two blocks' calls.
                worksheetParser.updateFaultyCells(cellChanges, false)
            }

            if (faultyPropObj.has("86")) {
                val faultyRanges = faultyPropObj.getJSONArray("86") // returns arrays of length=4
                val length = faultyRanges.length()
                for (i in 0 until length) {
                    // Each entry must hold at least four integers, or getInt throws JSONException;
                    // for example, [2, 3, 5, 7] becomes RangeImpl(2, 3, 5, 7) in that order.
                    val range = faultyRanges.getJSONArray(i)
                    val range1 = range.getInt(0)
                    val range2 = range.getInt(1)
                    val range3 = range.getInt(2)
                    val range4 = range.getInt(3)
                    val facLocation: Range<Any> = RangeImpl(range1, range2, range3, range4)
                    worksheetParser.updateFaultyRange(facLocation, false)
                    // Ranges are collected for the listener only when its updateFaultyList is
                    // true; the worksheet parser is updated either way.
                    if(listener.updateFaultyList)
                        faultyRangeList.add(facLocation)
                }

                // The listener is notified once, after the loop, and not at all when nothing was
                // collected.
                if(faultyRangeList.isNotEmpty())
                    listener.updateFaultyRange(faultyRangeList)

            }
        }

        // Stays empty unless key 224 carries a 76 array. It is passed to updateCellData in either
        // case and later decides whether updateAppliedCondStyleName runs.
        var faultySharedFormulas:JSONArray = JSONArray()
        if (cellData.has("224")) {
            val faultyFormulaObj = cellData.getJSONObject("224")
            if(faultyFormulaObj.has("76")) {
                val sharedFormulaArr = faultyFormulaObj.getJSONArray("76")
                faultySharedFormulas = sharedFormulaArr
            }

            if (faultyFormulaObj.has(84.toString())) {
                val faultyPropObj = faultyFormulaObj.getJSONObject(84.toString())

                if (faultyPropObj.has("85")) {
                    val cellChanges = faultyPropObj.getJSONArray("85")
                    worksheetParser.updateFaultyCells(cellChanges, true)
                }

                if (faultyPropObj.has(86.toString())) {
                    val faultyRanges = faultyPropObj.getJSONArray(86.toString()) // returns arrays of length=4
                    val length = faultyRanges.length()
                    for (i in 0 until length) {
                        val range = faultyRanges.getJSONArray(i)
                        val range1 = range.getInt(0)
                        val range2 = range.getInt(1)
                        val range3 = range.getInt(2)
                        val range4 = range.getInt(3)
                        val facLocation: Range<Any> = RangeImpl(range1, range2, range3, range4)
                        worksheetParser.updateFaultyRange(facLocation, true)
                        if(listener.updateFaultyList)
                            faultyRangeList.add(facLocation)

                    }

                    if(faultyRangeList.isNotEmpty())
                        listener.updateFaultyRange(faultyRangeList)
                }
            }
        }

        if(cellData.has(76.toString())) {
            val cellProps = cellData.getJSONObject("76")
            val runs = cellProps.has(92.toString())
            if(cellProps.has(7.toString())) {
                val cellProperties2DArray = cellProps.getJSONArray(7.toString())
                // Cell data is applied only when both the 7 array and the 8 object are present;
                // either one alone is ignored.
                if (cellProps.has(8.toString())) {
                    val data = cellProps.getJSONObject(8.toString())
                    worksheetParser.updateCellData(
                        cellProperties2DArray,
                        data,
                        faultySharedFormulas
                    )
                }
            }
        }

        // Runs after updateCellData in the same call, and is skipped when key 224 gave no 76 entry
        // or gave an empty array.
        if(faultySharedFormulas.length()>0){
            worksheetParser.updateAppliedCondStyleName(faultySharedFormulas, iconSetStyle)
        }


        // When several shifts are present, they are applied in the fixed order right, down, up,
        // left, and each one raises the flag.
        if (cellData.has(99.toString())) {
            realTimeUpdate = true
            val shiftRightArray = cellData.getJSONArray(99.toString())
            worksheetParser.shiftCellsRight(shiftRightArray)
        }

        if (cellData.has(98.toString())) {
            realTimeUpdate = true
            val shiftDownArray = cellData.getJSONArray(98.toString())
            worksheetParser.shiftCellsDown(shiftDownArray)
        }

        if (cellData.has(100.toString())) {
            realTimeUpdate = true
            val shiftUpArray = cellData.getJSONArray(100.toString())
            worksheetParser.shiftCellsUp(shiftUpArray)
        }

        if (cellData.has(101.toString())) {
            realTimeUpdate = true
            val shiftLeftArray = cellData.getJSONArray(101.toString())
            worksheetParser.shiftCellsLeft(shiftLeftArray)
        }

        return realTimeUpdate
    }

    /**
     * Delegates to the worksheet parser from the latest parseSheetMeta call with a non-null sheet;
     * calling it before any such call throws, because the field is lateinit.
     */
    override fun onComplete() {
        worksheetParser.onComplete()
    }
}
