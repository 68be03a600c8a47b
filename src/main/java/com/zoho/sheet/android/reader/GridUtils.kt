/*
 * Helpers for the spreadsheet grid: scaling sizes by density and zoom, building the JSON fetch
 * requests for the visible panes, and parsing cell references, colors, alignment and file types.
 * The fetch path starts in getScrollRanges, which gets one row and column window per pane from
 * getSheetBoundaryList and skips panes unchanged since sheet.lastUpdatedViewport. It cuts each
 * remaining pane into visible row and column runs, turns each run into a boundary object with
 * getBoundary, and then appends sparkline source ranges from getSparklineFetchBoundry. The state
 * it writes directly is on the Sheet: lastUpdatedViewport is replaced after a fetch, and sparkline
 * destination ranges are registered on their source sheets. The other methods are standalone
 * conversions; getColumnReference and convertToColumnNumber are inverses, and the color helpers
 * chain through parseColor.
 */
package com.zoho.sheet.android.reader

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.core.graphics.ColorUtils
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.ZSLogger
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GridUtils {
    companion object {
        const val TAG = "GridUtils"

        /**
         * Scales a density-independent size to on-screen pixels at the given zoom, e.g. 10 at
         * density 2 and zoom 1.5 gives 30.
         */
        fun multiplyFactor(`val`: Float, zoomVal: Float): Float {
            return `val` * SpreadsheetHolder.getInstance().deviceDensity  * zoomVal
        }

        /**
         * Exact inverse of multiplyFactor: 30 at density 2 and zoom 1.5 gives back 10.
         */
        fun divideFactor(`val`: Float, zoomVal: Float): Float {
            return `val` / SpreadsheetHolder.getInstance().deviceDensity  / zoomVal
        }


        /**
         * Returns one boundary JSON object per visible block of every pane whose window changed,
         * plus sparkline sources; isSheetFaulty forces all panes to be refetched and fills their
         * missed arrays with dummy zeros.
         */
        fun getScrollRanges(sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook, viewportBoundaries: ViewportBoundaries): JSONArray {
            val boundaries1 = ViewportBoundaries()
            val jArray = JSONArray()
            val lastUpdatedViewport = sheet.lastUpdatedViewport
            val sheetBoundaryList = getSheetBoundaryList(sheet, viewportBoundaries)
            for ((key, value) in sheetBoundaryList) {
                var updatedStartRow = value[0]
                val updatedEndRow = value[1]
                val updatedStartCol = value[2]
                // Rounds the last column up to the end of its 8-column block, so requests cover
                // whole blocks: 10 becomes 15, 7 stays 7, 8 becomes 15.
                val updatedEndCol = (value[3] / 8 + 1) * 8 - 1
                // Panes with any negative bound are not yet laid out and are skipped.
                if (updatedStartRow < 0 || updatedStartCol < 0 || updatedEndRow < 0 || updatedEndCol < 0) continue
                var isUpdatedViewport = false
                // A pane whose rounded window equals the one recorded last time needs no new
                // request, unless the sheet is marked faulty.
                if (lastUpdatedViewport != null && lastUpdatedViewport.getRangesfromMap(key) != null) {
                    val range = lastUpdatedViewport.getRangesfromMap(key)!!
                    isUpdatedViewport = range.isEquals(RangeImpl<Any>(updatedStartRow, updatedStartCol, updatedEndRow, updatedEndCol))
                }
                if (!isUpdatedViewport || isSheetFaulty) {
                    // The new windows are collected in boundaries1 and only saved as
                    // lastUpdatedViewport at the end, so panes skipped here keep their old record.
                    boundaries1.addRangestoMap(key, RangeImpl<Any>(updatedStartRow, updatedStartCol, updatedEndRow, updatedEndCol))
                    boundaries1.addTotalRangesToMap(key, RangeImpl<Any>(updatedStartRow, updatedStartCol, updatedEndRow, updatedEndCol))
                    var activeSheet = sheet
                    var currRowArr: JSONArray = JSONArray()
                    // Splits the row span at hidden rows into visible runs: each pass emits the
                    // rows up to the next hidden one, then resumes at the visible row the sheet
                    // reports after it. If row 5 is the only hidden row in 0..20 and that lookup
                    // yields 6, the runs are 0..4 and 6..20.
                    while (updatedStartRow <= updatedEndRow) {
                        if (activeSheet.getNextHiddenRow(updatedStartRow) != -1 && activeSheet.getNextHiddenRow(updatedStartRow) <= updatedEndRow) {
                            currRowArr.put(RangeImpl<Any>(updatedStartRow, updatedStartCol, activeSheet.getNextHiddenRow(updatedStartRow) - 1, updatedEndCol))
                            updatedStartRow = if (activeSheet.getNextVisibleRow(activeSheet.getNextHiddenRow(updatedStartRow) - 1) != -1) {
                                activeSheet.getNextVisibleRow(activeSheet.getNextHiddenRow(updatedStartRow) - 1)
                            } else {
                                // With no further visible row, the start jumps to the last
                                // permitted row.
                                workbook.maxPermittedRows - 1
                            }
                        } else {
                            currRowArr.put(RangeImpl<Any>(updatedStartRow, updatedStartCol, updatedEndRow, updatedEndCol))
                            break
                        }
                    }

                    //looping by setting range updatedStartCol-->updatedEndCol and check col hide
                    var currColArr = JSONArray()
                    // Every row run is split again at the same hidden columns, so currColArr holds
                    // the cross product of visible row runs and visible column runs.
                    if (currRowArr.length() > 0) {
                        for (i in 0 until currRowArr.length()) {
                            try {
                                val range = currRowArr[i] as Range<*>
                                var stCol = updatedStartCol
                                while (stCol <= updatedEndCol) {
                                    if (activeSheet.getNextHiddenCol(stCol) != -1 && activeSheet.getNextHiddenCol(stCol) <= updatedEndCol) {
                                        currColArr.put(
                                                RangeImpl<Any>(range.startRow,
                                                        stCol,
                                                        range.endRow,
                                                        activeSheet.getNextHiddenCol(stCol) - 1)
                                        )

                                        stCol = if (activeSheet.getNextVisibleColumn(activeSheet.getNextHiddenCol(stCol) - 1) != -1) {
                                            activeSheet.getNextVisibleColumn(activeSheet.getNextHiddenCol(stCol) - 1)
                                        } else {
                                            // With no further visible column, the start jumps to
                                            // the last permitted column.
                                            workbook.maxPermittedCols - 1
                                        }
                                    } else {
                                        currColArr.put(RangeImpl<Any>(range.startRow, stCol, range.endRow, updatedEndCol))
                                        break
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Each visible block becomes one request object appended to the result.
                    for (i in 0 until currColArr.length()) {
                        try {
                            val range = currColArr[i] as Range<*>
                            jArray.put(getBoundary(sheet, range.startRow, range.startCol, range.endRow, range.endCol, isSheetFaulty))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Runs once per changed pane and always passes false for isSheetFaulty, so
                    // sparkline requests never get dummy missed arrays.
                    getSparklineRanges(jArray, sheet, false, workbook)
                }
            }
            // Only a fetch that produced at least one pane overwrites the recorded viewport.
            if (boundaries1.getMap() != null && boundaries1.getMap()!!.keys.size > 0) {
                sheet.lastUpdatedViewport = boundaries1
            }
            return jArray
        }

        /**
         * Appends to ranges the sparkline boundary objects whose sheetId matches this sheet;
         * objects for other sheets are dropped and errors are only logged.
         */
        private fun getSparklineRanges(ranges: JSONArray, sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook) {
            try {
                var index = ranges.length()
                val jsonArray: JSONArray = getSparklineFetchBoundry(sheet, isSheetFaulty, workbook)
                val len = jsonArray.length()
                for (i in 0 until len) {
                    val range = jsonArray.getJSONObject(i)
                    if (range != null && range.has("sheetId")) {
                        val sheetId = range.getString("sheetId")
                        if (sheetId == sheet.associatedName) {
                            // index is always the current length, so this put appends.
                            ranges.put(index, range)
                            index = ranges.length()
                        }
                    }
                }
            } catch (e: Workbook.NullException) {
                ZSLogger.LOGD(TAG, "exception : $e")
            } catch (e: JSONException) {
                ZSLogger.LOGD(TAG, "exception : $e")
            }
        }

        @Throws(Workbook.NullException::class)
        fun getSparklineFetchBoundry(sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook): JSONArray {
            val fetchBoundry = JSONArray()
            val splitColArray = JSONArray()
            var activeSheet: Sheet = sheet
            var currrentEditingSheet=workbook
            // Passing true also registers each pending destination range on its source sheet.
            getSparklineColArray(splitColArray, sheet, true, currrentEditingSheet)
            for (i in 0 until splitColArray.length()) {
                try {
                    val range = splitColArray[i] as WRange<*>
                    val sheetId = range.sheetId
                    // The source may sit on another sheet, so the sheet is looked up by the id
                    // stored with the range rather than using the sheet passed in.
                    activeSheet = currrentEditingSheet.getSheet(sheetId!!)!!
                    fetchBoundry.put(getBoundary(activeSheet, range.startRow, range.startCol, range.endRow, range.endCol, isSheetFaulty))
                } catch (e: JSONException) {
                    ZSLogger.LOGD(TAG, "exception : $e")
                }
            }
            return fetchBoundry
        }

        @Throws(Workbook.NullException::class)
        private fun getSparklineColArray(splitColArray: JSONArray, activeSheet: Sheet, update: Boolean, currentEditingSheet: Workbook) {
            for ((_, value) in activeSheet.sparklineDataMap) {
                val data = value
                var i = 0
                while (data.sourceRange != null && i < data.sourceRange!!.size) {
                    var destinationRange: WRange<Any>? = null
                    if (data.destinationRange != null) {
                        destinationRange = data.destinationRange!![i]
                    }
                    if (destinationRange != null && destinationRange.sheetId == activeSheet.associatedName) {
                        val sourceRange = data.sourceRange!![i]!!
                        var sheetOfRange = currentEditingSheet.getSheet(sourceRange.sheetId)
                        if (sheetOfRange != null) {
                            // Sources whose cells are already loaded need no fetch and are
                            // ignored.
                            if (!sheetOfRange.isCellDataAvailable(sourceRange.startRow, sourceRange.startCol, sourceRange.endRow, sourceRange.endCol)) {
                                splitColArray.put(WRangeImpl<Any>(sheetOfRange.associatedName!!, sourceRange.startRow, sourceRange.startCol, sourceRange.endRow, sourceRange.endCol))
                                if (update) {
                                    sheetOfRange.addSparklineDestRange(destinationRange)
                                }
                            }
                        }
                    }
                    i++
                }
            }
        }

        /**
         * Builds one request object: sheetId, a "boundry" array of [rowStart, colStart, rowEnd,
         * colEnd], "cfMissed" when conditional-format data is needed, and "missed" when cell data
         * or conditional formats are missing. A JSONException stops filling and returns what was
         * built so far.
         */
        private fun getBoundary(sheet: Sheet, rowStart: Int, colStart: Int, rowEnd: Int, colEnd: Int, isSheetFaulty: Boolean): JSONObject {
            val jobj = JSONObject()
            try {
                val bArray = JSONArray()
                bArray.put(rowStart)
                bArray.put(colStart)
                bArray.put(rowEnd)
                bArray.put(colEnd)
                jobj.put("sheetId", sheet.associatedName)
                jobj.put("boundry", bArray)
                val isBlockPresent = sheet.isCellDataAvailable(rowStart, colStart, rowEnd, colEnd)
                // With a non-empty conditional-format range list, cfMissed is added only when some
                // range touches this block and its CF data is not loaded; with a null or empty
                // list, cfMissed is always added.
                if (sheet.conditionalFormatRangeManager != null && sheet.conditionalFormatRangeManager?.getRangeList() != null) {
                    if (sheet.conditionalFormatRangeManager?.getRangeList()!!.size > 0) {
                        val rangeList = sheet.conditionalFormatRangeManager?.getRangeList()!!
                        for (i in rangeList.indices) {
                            if (rangeList[i] != null) {
                                val rng = rangeList[i]!!
                                if (rng.isIntersect(RangeImpl<Any>(rowStart, colStart, rowEnd, colEnd)) && !sheet.cF.isDataAvailable(rowStart, colStart, rowEnd, colEnd)) {
                                    // Several intersecting ranges overwrite the same key with the
                                    // same value, so the result holds at most one cfMissed.
                                    jobj.put("cfMissed", sheet.getCFMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                                }
                            }
                        }
                    } else {
                        jobj.put("cfMissed", sheet.getCFMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                    }
                } else {
                    jobj.put("cfMissed", sheet.getCFMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                }
                // A missed array is also sent when only CF data is lacking, so cell data is
                // requested alongside the formats.
                if (!isBlockPresent || jobj.has("cfMissed")) {
                    var missedAry: String? = null
                    if (isSheetFaulty) {
                        // rowEnd - rowStart is passed as a row count that fillDummyMissed treats
                        // inclusively, giving one entry per row of the block.
                        missedAry = fillDummyMissed(rowEnd - rowStart, colStart, colEnd)
                    } else {
                        missedAry = sheet.getMissedAry(rowStart, colStart, rowEnd, colEnd).toString()
                    }
                    jobj.put("missed", missedAry)
                }
            } catch (ignored: JSONException) {
            }
            return jobj
        }

        @Throws(JSONException::class)
        fun fillDummyMissed(noOfRows: Int, startCol: Int, endCol: Int): String {
            val missingBlockListArray = JSONArray()
            run {
                var i = 0
                while (i <= noOfRows) {
                    val missingArray_Row = JSONArray()
                    var j = 0
                    while (j <= endCol / 8 - startCol / 8) {
                        missingArray_Row.put(j, 0)
                        j++
                    }
                    missingBlockListArray.put(missingArray_Row)
                    i++
                }
            }
            return missingBlockListArray.toString()
        }


        /**
         * Maps pane names to [startRow, endRow, startCol, endCol]: pane0 is the scrolling area and
         * is always present; pane2 adds frozen rows over the scrolling columns, pane3 frozen
         * columns over the scrolling rows, and pane1 the frozen corner when both are frozen.
         */
        fun getSheetBoundaryList(sheet: Sheet, viewportBoundaries: ViewportBoundaries): HashMap<String, IntArray> {
            val pttn = HashMap<String, IntArray>()
            pttn["pane0"] = intArrayOf(viewportBoundaries.startRow, viewportBoundaries.endRow, viewportBoundaries.startCol, viewportBoundaries.endCol)
            val paneType = getFreezedPane(sheet.freezeRows, sheet.freezeColumns)
            if (paneType == ZSheetConstants.ROW_FREEZED || paneType == ZSheetConstants.ROW_COLUMN_FREEZED) { //pane2
                pttn["pane2"] = intArrayOf(viewportBoundaries.freezeStartRow, viewportBoundaries.freezeEndRow, viewportBoundaries.startCol, viewportBoundaries.endCol)
            }
            if (paneType == ZSheetConstants.COLUMN_FREEZED || paneType == ZSheetConstants.ROW_COLUMN_FREEZED) { //pane3
                pttn["pane3"] = intArrayOf(viewportBoundaries.startRow, viewportBoundaries.endRow, viewportBoundaries.freezeStartCol, viewportBoundaries.freezeEndCol)
            }
            if (paneType == ZSheetConstants.ROW_COLUMN_FREEZED) { //pane1
                pttn["pane1"] = intArrayOf(viewportBoundaries.freezeStartRow, viewportBoundaries.freezeEndRow, viewportBoundaries.freezeStartCol, viewportBoundaries.freezeEndCol)
            }
            return pttn
        }

        /**
         * Returns 0 when neither rows nor columns are frozen, which matches none of the freeze
         * constants, so only pane0 is produced.
         */
        private fun getFreezedPane(freezedRows: Int, freezedColumns: Int): Int {
            if (freezedColumns != 0 && freezedRows != 0) {
                return ZSheetConstants.ROW_COLUMN_FREEZED
            } else if (freezedRows != 0) {
                return ZSheetConstants.ROW_FREEZED
            } else if (freezedColumns != 0) {
                return ZSheetConstants.COLUMN_FREEZED
            }
            return 0
        }


        @JvmStatic
        fun getColumnReference(column: Int): String {
            var dividend = column + 1
            var modulo: Int
            val columnName = StringBuilder()
            val baseName = StringBuilder()
            while (dividend > 0) {
                modulo = dividend % 26
                if (modulo == 0) // a zero remainder stands for Z
                {
                    columnName.append("Z")
                    // Subtracting one after a Z borrows from the next letter, as the alphabet has
                    // no zero digit.
                    dividend = dividend / 26 - 1
                } else {
                    columnName.append((modulo - 1 + 'A'.toInt()).toChar())
                    dividend /= 26
                }
            }
            // Letters are produced least significant first, so they are reversed here.
            for (i in columnName.length - 1 downTo 0) {
                baseName.append(columnName[i])
            }
            return baseName.toString()
        }

        @JvmStatic
        fun getSheetName(rangeString: String?): String? {
            var rangeString = rangeString
            var sheetIdName: String? = null
            if (rangeString != null && rangeString.contains(";")) {
                val stringArray = rangeString.split(";").toTypedArray()
                val stringArrayLength = stringArray.size
                rangeString = stringArray[stringArrayLength - 1]
            }
            if (rangeString != null && rangeString.contains(".")) {
                sheetIdName = rangeString.substring(0, rangeString.lastIndexOf("."))
            } else if (rangeString != null && rangeString.contains("!")) {
                sheetIdName = rangeString.substring(0, rangeString.lastIndexOf("!"))
            }
            if (sheetIdName != null && sheetIdName.contains(" ")) {
                sheetIdName = sheetIdName.replace("'", "")
            }
            return sheetIdName
        }

        /**
         * Parses "rgb(r, g, b)" into an opaque ARGB int. Any other text yields -1, which is the
         * same int as opaque white.
         */
        fun parseRGB(rgbColor: String?): Int {
            val p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
            var m: Matcher
            m = p.matcher(rgbColor)
            val color: Int
            val r: Int
            val g: Int
            val b: Int
            if (m.matches()) {
                r = m.group(1).toInt()
                g = m.group(2).toInt()
                b = m.group(3).toInt()
                color = Color.rgb(r, g, b)
            } else {
                color = -1
            }
            return color
        }

        fun parseRGBA(rgbaColor: String?): Int {
            // Alpha is accepted as 0, 1 or a fraction below 1 such as 0.25.
            val p = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0]?[.][0-9]+)|([01]([.][0]*)?)) *\\)")
            var m: Matcher
            m = p.matcher(rgbaColor)
            val color: Int
            val alpha: Int
            val r: Int
            val g: Int
            val b: Int
            if (m.matches()) {
                // Alpha is scaled to 0..255 and rounded: 0.25 gives 63.75 + 0.5 = 64.25, so 64.
                alpha = (255 * m.group(4).toFloat() + 0.5f).toInt()
                r = m.group(1).toInt()
                g = m.group(2).toInt()
                b = m.group(3).toInt()
                color = Color.argb(alpha, r, g, b)
            } else {
                // A non-matching string yields -1, as in parseRGB.
                color = -1
            }
            return color
        }

        /**
         * Resolves a cell's alignment constant. Explicit start, center and end map to left, center
         * and right; any other horizontal value is derived from the cell's format type or display
         * type, so numbers, dates and similar values go right and text goes left. Null displayData
         * yields top-left at once.
         */
        fun getAlign(verticalAlign: String?, horizontalAlign: String?, displayData: CellContent?, cellContentHidden: Boolean): String {
            var vertAlign = verticalAlign
            var horiAlign = horizontalAlign
            var dispType: CellContent.Type? = null
            var formatType: String? = null
            if (displayData != null) {
                dispType = displayData.getType()
                val cellFormatJson = displayData.pattern
                if (cellFormatJson != null) {
                    val currentCellFormatJsonObj = cellFormatJson as JSONObject
                    // "147" holds the cell's format type
                    if (currentCellFormatJsonObj.has("147")) {
                        try {
                            formatType = currentCellFormatJsonObj.get("147") as String
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                return ZSheetConstants.TOP_LEFT_ALIGN
            }
            // A missing vertical value, the text "null" or "automatic" all mean top.
            if (!checkForContent(vertAlign) || "automatic" == vertAlign) {
                vertAlign = "top"
            }
            if (horiAlign == null) {
                horiAlign = "start"
            }
            var isRetainHorizontalAlign = false
            when (horiAlign) {
                "start" -> {
                    horiAlign = "left"
                    isRetainHorizontalAlign = true
                }
                "center" -> {
                    horiAlign = "center"
                    isRetainHorizontalAlign = true
                }
                "end" -> {
                    horiAlign = "right"
                    isRetainHorizontalAlign = true
                }
            }
            if (!isRetainHorizontalAlign) {
                // A declared format other than CUSTOM wins over the display type, unless the
                // displayed value is a plain string; a format type not listed keeps the incoming
                // horizontal value.
                if ((formatType != null) && formatType != "CUSTOM" && dispType != CellContent.Type.STRING) {
                    when (formatType) {
                        "STRING" -> horiAlign = "left"
                        "FLOAT", "CURRENCY",
                        "PERCENTAGE", "SCIENTIFIC", "FRACTION", "DATE",
                        "TIME", "DATETIME", "DURATION", "REGIONAL" -> horiAlign = "right"
                    }
                } else if ((dispType == CellContent.Type.FLOAT || dispType == CellContent.Type.DATE
                                || dispType == CellContent.Type.TIME || dispType == CellContent.Type.DATETIME
                                || dispType == CellContent.Type.CURRENCY || dispType == CellContent.Type.PERCENTAGE
                                || dispType == CellContent.Type.ERROR || dispType == CellContent.Type.FRACTION
                                || dispType == CellContent.Type.SCIENTIFIC || dispType == CellContent.Type.SSN
                                || dispType == CellContent.Type.PHONE_NUMBER || dispType == CellContent.Type.ZIPCODE
                                || dispType == CellContent.Type.ZIPCODE4 || dispType == CellContent.Type.BOOLEAN)) {
                    horiAlign = "right"
                } else {
                    horiAlign = "left"
                }
                // Hidden content is always drawn from the left, whatever the type.
                if (cellContentHidden) {
                    horiAlign = "left"
                }
            }
            // Combines the two axes, e.g. right with bottom gives BOTTOM_RIGHT_ALIGN. Any pair not
            // listed, such as an unknown vertical value, falls back to top-left.
            if (horiAlign == "left" && "top" == vertAlign) {
                return ZSheetConstants.TOP_LEFT_ALIGN
            } else if (horiAlign == "center" && "top" == vertAlign) {
                return ZSheetConstants.TOP_CENTER_ALIGN
            } else if (horiAlign == "right" && "top" == vertAlign) {
                return ZSheetConstants.TOP_RIGHT_ALIGN
            } else if (horiAlign == "left" && "middle" == vertAlign) {
                return ZSheetConstants.CENTER_LEFT_ALIGN
            } else if (horiAlign == "center" && "middle" == vertAlign) {
                return ZSheetConstants.CENTER_ALIGN
            } else if (horiAlign == "right" && "middle" == vertAlign) {
                return ZSheetConstants.CENTER_RIGHT_ALIGN
            } else if (horiAlign == "left" && "bottom" == vertAlign) {
                return ZSheetConstants.BOTTOM_LEFT_ALIGN
            } else if (horiAlign == "center" && "bottom" == vertAlign) {
                return ZSheetConstants.BOTTOM_CENTER_ALIGN
            } else if (horiAlign == "right" && "bottom" == vertAlign) {
                return ZSheetConstants.BOTTOM_RIGHT_ALIGN
            }
            return ZSheetConstants.TOP_LEFT_ALIGN
        }

        /**
         * Accepts rgba(...), rgb(...) or anything Color.parseColor understands, such as "#RRGGBB".
         * The rgba test must come first because "rgba" also contains "rgb". Null or unparseable
         * input is logged and yields opaque black.
         */
        fun parseColor(colorStr: String?): Int {
            try {
                if (colorStr != null && colorStr.contains("rgba")) {
                    return parseRGBA(colorStr)
                } else if (colorStr!!.contains("rgb")) {
                    return parseRGB(colorStr)
                } else {
                    return Color.parseColor(colorStr)
                }
            } catch (e: IllegalArgumentException) {
                ZSLogger.LOGD("GridUtilsR", "parseColor " + e.message)
            } catch (e: Exception) {
                ZSLogger.LOGD("GridUtilsR", "parseColor " + e.message)
            }
            // -0x1000000 is 0xFF000000, fully opaque black.
            return -0x1000000
        }

        fun checkForContent(`val`: String?): Boolean {
            // Treats the literal text "null", as well as null and the empty string, as no content.
            return `val` != null && `val`.length > 0 && `val` != "null"
        }

        @JvmStatic
        fun getDecodedString(source: String?): String? {
            var string = source
            try {
                if (source != null && source.length > 0) {
                    string = URLDecoder.decode(source, "UTF-8")
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return string
        }

        // literal percent signs are escaped before decoding
        @JvmStatic
        fun getDecodedStringForDocName(source: String?): String? {
            // Because every '%' becomes "%25" first, percent sequences survive unchanged and only
            // '+' turns into a space: "a%20b+c" becomes "a%20b c".
            var string = source
            try {
                if (source != null && source.length > 0) {
                    string = URLDecoder.decode(source.replace("%", "%25"), "UTF-8")
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return string
        }

        /**
         * Classifies a range by whether it covers all visible columns (a whole row), all visible
         * rows (a whole column), both (the sheet) or neither (a cell selection).
         */
        fun getSelectionType(sheet: Sheet?, rng : Range<*>, maxRows: Int, maxCols: Int): Int {
            val isRow = isRow(sheet, rng, maxCols)
            val isCol = isCol(sheet, rng, maxRows)
            return if (isRow && isCol) {
                ZSheetConstants.SHEET_SELECT
            } else if (isRow) {
                ZSheetConstants.ROW_HEADER
            } else if (isCol) {
                ZSheetConstants.COLUMN_HEADER
            } else {
                ZSheetConstants.CELL_SELECT
            }
        }

        /**
         * Returns the format type stored under "147" in the cell's pattern, or null when the cell,
         * its type, its pattern or the key is missing.
         */
        fun getCellFormatType(cellContent: CellContent?): String? {
            var formatType: String? = null
            if (cellContent != null) {
                val cellType = cellContent.getType()
                if (cellType != null) {
                    val cellFormatJsonObject = cellContent.pattern as JSONObject?
                    if (cellFormatJsonObject != null) {
                        if (cellFormatJsonObject.has("147")) {
                            try {
                                formatType = cellFormatJsonObject.get("147") as String
                            } catch (e: JSONException) {
                            }
                        }
                    }
                }
            }
            return formatType
        }


        /**
         * Computes the selection box bounds in window coordinates by offsetting the handle
         * positions by the layout's window location. Column-header selections stretch from the
         * layout top down by the root view height, and whole-sheet selections move their top down
         * by headerHeight plus 32dp.
         */
        fun getSelectionBoxRect(sheet: Sheet?, headerHeight : Float, selectionBox: CustomSelectionBox, sheetLayout: View): Rect {
            val boxRect: Rect = Rect()
            val locationInfo = IntArray(2)
            sheetLayout.getLocationInWindow(locationInfo)
            boxRect.left = (locationInfo[0] + selectionBox.getTopCirclePosition().get(0)).toInt()
            boxRect.top = (locationInfo[1] + selectionBox.getTopCirclePosition().get(1)).toInt()
            boxRect.right = (locationInfo[0] + selectionBox.getBottomCirclePosition().get(0)).toInt()
            boxRect.bottom = (locationInfo[1] + selectionBox.getBottomCirclePosition().get(1)).toInt()
            ZSLogger.LOGD(TAG, "getSelectionBoxRect " + selectionBox.selectionType)
            if (selectionBox.selectionType == ZSheetConstants.COLUMN_HEADER) {
                boxRect.top = locationInfo[1]
                boxRect.bottom = boxRect.top + sheetLayout.rootView.measuredHeight
            } else if (selectionBox.selectionType == ZSheetConstants.SHEET_SELECT) {
                boxRect.top += (headerHeight + Util.dptopx(sheetLayout.context,32)).toInt()
            }
            return boxRect
        }

        /**
         * Finds every "<digits>#.<range>" item in the string and returns (sheet id, range) pairs.
         * Letter and digit runs are capped by the lengths of the largest column name and row
         * number, e.g. maxCols 702 gives last column "ZZ", so at most 2 letters, and maxRows 1000
         * allows 4 digits.
         */
        fun splitSheetIdFromRange(rangeString: String, maxRows: Int, maxCols: Int): ArrayList<Pair<String, String>> {

            val columnRange = getColumnReference(maxCols - 1)
            val maxColLength = columnRange.length
            val maxRowLength = maxRows.toString().length

            val sheetRangeRegex = "(([0-9]{0,3}[#])([.])(([\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})([:\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})?)(;)?)"
            val pattern: Pattern = Pattern.compile(sheetRangeRegex)
            var matcher: Matcher = pattern.matcher(rangeString)
            var sheetID = ""
            var ranges = ""
            var rangeList : ArrayList<Pair<String, String>> = ArrayList()
            while (matcher.find()) {
                if (matcher.groupCount() > 2) {
                    try {
                        // Group 2 is the id with its '#', group 4 the range without the '.'
                        // separator.
                        sheetID = matcher.group(2)!!
                        ranges = matcher.group(4)!!
                    } catch (ignore: Exception) {
                        continue
                    }
                }
                try {
                    if (sheetID.isNotEmpty()) {
                        val lastIndex = sheetID.lastIndexOf(".")
                        if (lastIndex != -1) {
                            sheetID = sheetID.substring(0, lastIndex)
                            sheetID = sheetID.replace("'", "")
                        }

                        if (ranges.isNotEmpty()) {
                            if (ranges.lastIndexOf(";") != -1) {
                                ranges = ranges.substring(0, lastIndex)
                                ranges = ranges.replace("$", "")
                            }
                            rangeList.add(Pair(sheetID, ranges))
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
            return rangeList
        }

        /**
         * Returns (sheet name, range) pairs for each sheet-qualified reference, e.g.
         * "Sheet1.A1:B2" gives ("Sheet1", "A1:B2"). When
         * WorkbookUtil.isSheetNameWithSpecialCharactersReleased is set, quoted names with spaces
         * and punctuation are also accepted.
         */
        fun getSplitRange(rangeString: String, maxRows: Int, maxCols: Int): ArrayList<Pair<String, String>> {

            val columnRange = getColumnReference(maxCols-1)
            val maxColLength = columnRange.length
            val maxRowLength = maxRows.toString().length
            var sheetRangeRegex: String? = null
            var rangeList : ArrayList<Pair<String, String>> = ArrayList()
            // Both patterns make the sheet prefix optional and the range parts can be empty, so
            // the matcher also yields empty and unprefixed matches.
            sheetRangeRegex = if (WorkbookUtil.isSheetNameWithSpecialCharactersReleased){ // no I18N
                "(((('[a-zA-Z0-9\\s~.,;\"<>!@#\$%^()_\\-+=|]*'|[a-zA-Z0-9\\s~.,\"<>!@#\$%^()_\\-+=|]*)\\.)|([A-Za-z0-9_]*\\.))?(([\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})([:][\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})?)(;)?)" // no I18N
            } else {
                "((([A-Za-z0-9_]*\\.))?(([\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})([:][\$]?[a-zA-Z]{0,$maxColLength}[\$]?[0-9]{0,$maxRowLength})?)(;)?)" // no I18N
            }

            val pattern: Pattern = Pattern.compile(sheetRangeRegex)
            var matcher: Matcher = pattern.matcher(rangeString)
            var sheetID = ""
            var ranges = ""
            while (matcher.find()) {
                if (matcher.groupCount() > 2) {
                    try {
                        // An unprefixed match has a null group 2, so !! throws and the match is
                        // skipped; only references with a sheet name reach the list.
                        sheetID = matcher.group(2)!!
                        ranges = if (WorkbookUtil.isSheetNameWithSpecialCharactersReleased){ // no I18N
                            // The extra alternatives in the wider pattern shift the range from
                            // group 4 to group 6.
                            matcher.group(6)!!
                        } else{
                            matcher.group(4)!!
                        }
                    } catch (ignore: Exception) {
                        continue
                    }
                }
                try {
                    if (sheetID.isNotEmpty()) {
                        val lastIndex = sheetID.lastIndexOf(".")
                        if (lastIndex != -1) {
                            // Drops the trailing '.' separator and any quotes around the name.
                            sheetID = sheetID.substring(0, lastIndex)
                            sheetID = sheetID.replace("'", "")
                        }

                        if (ranges.isNotEmpty()) {
                            if (ranges.lastIndexOf(";") != -1) {
                                ranges = ranges.substring(0, lastIndex)
                                ranges = ranges.replace("$", "")
                            }
                            rangeList.add(Pair(sheetID, ranges))
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
            return rangeList
        }


        /**
         * Parses A1-style text into 0-based coordinates: "A1:C3" gives rows 0..2 and columns 0..2,
         * "A:C" spans all maxRows rows, "1:3" spans all maxCols columns, and "B2" gives the single
         * cell at row 1, column 1. Unparseable text is logged and yields null.
         */
        fun convertToRange(dataRange: String?, maxRows: Int, maxCols: Int): Range<Any>? {
            var rangeObj: Range<Any>? = null
            try {
                if (dataRange != null) {
                    if (dataRange.contains(":")) {
                        val range: List<String> = dataRange.split(":")
                        // Splits where a non-digit is followed by a digit, so "$A$1" becomes "$A$"
                        // and "1"; '$' is skipped later by convertToColumnNumber.
                        val startRange: List<String> = range.get(0).split("(?<=\\D)(?=\\d)".toRegex())
                        val endRange: List<String> = range.get(1).split("(?<=\\D)(?=\\d)".toRegex())
                        if (startRange.size > 1 && endRange.size > 1) {
                            val ranges: Range<Any> = RangeImpl((startRange.get(1).toInt() - 1), convertToColumnNumber(startRange.get(0)), (endRange.get(1).toInt() - 1), convertToColumnNumber(endRange.get(0)))
                            rangeObj = ranges
                        } else {
                            // Without row numbers on both ends, letters-only parts mean whole
                            // columns and anything else is read as row numbers for whole rows.
                            if (startRange.get(0).matches("[a-zA-Z$]*".toRegex()) && endRange.get(0).matches("[a-zA-Z$]*".toRegex())) {
                                val ranges: Range<Any> = RangeImpl<Any>(0, convertToColumnNumber(startRange.get(0)), maxRows - 1, convertToColumnNumber(endRange.get(0)))
                                rangeObj = ranges
                            } else {
                                val ranges: Range<Any> = RangeImpl(startRange.get(0).toInt() - 1, 0, endRange.get(0).toInt() - 1, maxCols - 1)
                                rangeObj = ranges
                            }
                        }
                    } else {
                        if (dataRange.matches("[a-zA-Z0-9\$]*".toRegex())) {
                            val range = dataRange.split("(?<=\\D)(?=\\d)".toRegex())
                            if (range.size > 1) {
                                val ranges: Range<Any> = RangeImpl((range[1].toInt() - 1), convertToColumnNumber(range[0]), (range[1].toInt() - 1), convertToColumnNumber(range[0]))
                                rangeObj = ranges
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ZSLogger.LOGD("Exception", "ConvertRange $e")
            }
            return rangeObj
        }

        /**
         * Reads a column name as bijective base 26 and returns it 0-based, ignoring '$': "AB"
         * gives 1 * 26 + 2 = 28, so 27. An empty name gives -1.
         */
        fun convertToColumnNumber(colName: String): Int {
            var sum = 0
            val colRange: String = colName.lowercase(Locale.ROOT)
            val colNumber = colRange.toCharArray()
            for (i in 0 until colName.lowercase(Locale.ROOT).length) {
                if (colNumber[i] != '$') {
                    sum *= 26
                    sum += colNumber[i] - 'a' + 1
                }
            }
            return sum - 1
        }

        /**
         * Draws random longs until one is non-negative and returns it in decimal, so the id never
         * starts with a minus sign.
         */
        fun generateResourceId(): String {
            val randomGen = Random()
            var resId = randomGen.nextLong()
            while (resId < 0) {
                resId = randomGen.nextLong()
            }
            return resId.toString()
        }

        /**
         * Prefers the formula text over the displayed value and returns an empty string, never
         * null, when neither is present or the cell is null.
         */
        fun getStringToDisplay(cellContent: CellContent?): String? {
            var dispStr = ""
            if (cellContent != null) {
                val formulaValue = cellContent.formulaValue
                val displayValue = cellContent.displayValue
                if (formulaValue != null && !TextUtils.isEmpty(formulaValue)) {
                    dispStr = formulaValue
                } else if (displayValue != null) {
                    dispStr = displayValue
                }
            }
            return dispStr
        }

        /**
         * True when the range spans every column: either no visible column exists before its first
         * or after its last column, or colSpan plus one equals maxCols. Reversed ranges are
         * normalised first.
         */
        fun isRow(sheet: Sheet?, range: Range<*>?, maxCols: Int): Boolean {
            var result = false
            if (range != null) {
                var hasVisibleCol = false
                if (sheet != null) {
                    val startColumn: Int = if (range.startCol > range.endCol) range.endCol else range.startCol
                    val endColumn = if (range.startCol < range.endCol) range.endCol else range.startCol
                    hasVisibleCol = sheet.getPrevVisibleColumn(startColumn) == -1 && sheet.getNextVisibleColumn(endColumn) == -1
                }
                if (hasVisibleCol || range.colSpan + 1 == maxCols) {
                    result = true
                }
            }
            return result
        }

        /**
         * Row counterpart of isRow: true when no visible row lies outside the range, or rowSpan
         * plus one equals maxRows.
         */
        fun isCol(sheet: Sheet?, range: Range<*>?, maxRows: Int): Boolean {
            var result = false
            if (range != null) {
                var hasVisibleRow = false
                if (sheet != null) {
                    val startRow: Int = if (range.startRow > range.endRow) range.endRow else range.startRow
                    val endRow = if (range.startRow < range.endRow) range.endRow else range.startRow
                    hasVisibleRow = sheet.getPrevVisibleRow(startRow) == -1 && sheet.getNextVisibleRow(endRow) == -1
                }
                if (hasVisibleRow || range.rowSpan + 1 == maxRows) {
                    result = true
                }
            }
            return result
        }

        fun isSheet(sheet: Sheet?, range: Range<*>?, maxRows: Int, maxCols: Int): Boolean {
            val isRow = isRow(sheet, range, maxCols)
            val isCol = isCol(sheet, range, maxRows)
            ZSLogger.LOGD(TAG, "iSheet $isRow   $isCol")
            return isRow && isCol
        }

        /**
         * Maps a spreadsheet file name to its MIME type, or returns null when none of the known
         * extensions appears anywhere in the name. The switch looks only at the text from the last
         * '.', and every last extension not listed, .xlsx included, gets the OOXML spreadsheet
         * type.
         */
        fun extensionValidation(filename: String): String? {
            return if (!filename.contains(".csv") && !filename.contains(".xls") && !filename.contains(".ods") && !filename.contains(".xlsx") && !filename.contains(".xlsm") && !filename.contains(".tsv")) {
                null
            } else {
                val extn = filename.substring(filename.lastIndexOf("."))
                ZSLogger.LOGD("import", "extension = $extn")
                when (extn) {
                    ".xls" -> "application/vnd.ms-excel"
                    ".csv" -> "text/csv"
                    ".tsv" -> "text/tab-separated-values"
                    ".ods" -> "application/vnd.oasis.opendocument.spreadsheet"
                    ".xlsm" -> "application/vnd.ms-excel.sheet.macroenabled.12"
                    else -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                }
            }
        }

        /**
         * Darkens a color by scaling each channel by 1 - |shadeFactor|; the sign is ignored.
         * "#808080" with 0.25 gives 128 * 0.75 = 96 per channel, so "#606060". A zero factor
         * returns the input unchanged.
         */
        fun findShade(color: String, shadeFactor: Float): String? {
            var shadeFactor = shadeFactor
            val shadeApplied: String

            if (Math.abs(shadeFactor).toDouble() == 0.0) {
                return color
            }
            shadeFactor = Math.abs(shadeFactor)
            var rgbColorCode = convertHexToRGB(color)
            val p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
            val m = p.matcher(rgbColorCode)
            if (m.matches()) {
                val red = m.group(1).toInt()
                val green = m.group(2).toInt()
                val blue = m.group(3).toInt()
                // Masking to 24 bits drops alpha so the hex string is exactly six digits.
                rgbColorCode = String.format("%06x", Color.rgb((red * (1 - shadeFactor)).toInt(), (green * (1 - shadeFactor)).toInt(), (blue * (1 - shadeFactor)).toInt()) and 0xFFFFFF)
            }
            shadeApplied = if (!rgbColorCode.contains("#")) {
                "#$rgbColorCode"
            } else {
                rgbColorCode
            }
            return shadeApplied
        }

        /**
         * Adjusts HSL lightness: a negative factor darkens with L * (1 + f), a positive one moves
         * toward white with L * (1 - f) + f. With L = 0.5, 0.2 gives 0.6 and -0.2 gives 0.4. The
         * result is a lowercase "#rrggbb" string.
         */
        fun findVariant(color: String, tintFactor: Float): String? {
            if (tintFactor == 0f) {
                return color
            }
            var rgbColorCode = convertHexToRGB(color)
            val p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
            val m = p.matcher(rgbColorCode)
            if (m.matches()) {
                val red = m.group(1).toInt()
                val green = m.group(2).toInt()
                val blue = m.group(3).toInt()
                // convertRGBToHSL takes blue before green, matching the order passed here.
                val hslValues = convertRGBToHSL(red, blue, green)
                if (hslValues.size == 3) {
                    hslValues[2] = if (tintFactor == 0f) {
                        hslValues[2]
                    } else if (tintFactor < 0) {
                        hslValues[2] * (1 + tintFactor)
                    } else {
                        hslValues[2] * (1 - tintFactor) + tintFactor
                    }
                }
                rgbColorCode = String.format("%06x", ColorUtils.HSLToColor(hslValues) and 0xFFFFFF)
            }
            return if (!rgbColorCode.contains("#")) {
                "#$rgbColorCode"
            } else {
                rgbColorCode
            }
        }

        /**
         * Accepts any format parseColor does, so an invalid color comes back as "rgb(0,0,0)";
         * alpha is dropped.
         */
        fun convertHexToRGB(hexColor: String): String {
            val intColor = parseColor(hexColor)
            return "rgb(" + (intColor shr 16 and 0xff) + "," + (intColor shr 8 and 0xFF) + "," + (intColor and 0xFF) + ")"
        }

        /**
         * Parameters are ordered red, blue, green and forwarded to ColorUtils in red, green, blue
         * order; the array holds hue in degrees, then saturation and lightness from 0 to 1.
         */
        fun convertRGBToHSL(red: Int, blue: Int, green: Int): FloatArray {
            val hslValues = FloatArray(3)
            ColorUtils.RGBToHSL(red, green, blue, hslValues)
            return hslValues
        }

        fun convertHSLToRGB(hue: Float, saturation: Float, luminescene: Float) {
        }

        fun isDeviceRtl(context: Context): Boolean {
            return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

         /**
          * True when the text contains a reference with '$' before both its column and its row
          * part, such as "$A$1" or "$A$1:$B$2"; "A1" and "$A1" give false, as do null and empty
          * input. The match may occur anywhere in the string.
          */
         fun checkIfRangeIsAbsolute(range: String?, maxRows: Int, maxCols: Int): Boolean {
            if (range != null && range.length > 0) {
                val columnRange = getColumnReference(maxCols - 1)
                val maxColLength = columnRange.length
                val maxRowLength = maxRows.toString().length
                val sheetRangeRegex = "(([\$][a-zA-Z]{0,$maxColLength}[\$][0-9]{0,$maxRowLength})([:\$][a-zA-Z]{0,$maxColLength}[\$][0-9]{0,$maxRowLength})?)"
                val pattern: Pattern = Pattern.compile(sheetRangeRegex)
                val matcher: Matcher = pattern.matcher(range)

                    try {
                        if (matcher.find()) {
                            return true
                        }
                    } catch (ignore: Exception) {
                    }
                }
            return false
        }
    }
}
