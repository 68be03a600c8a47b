/*
 * Answers style questions for pivot table rendering. checkBoundary decides whether a named pivot
 * style element covers a given row and column. It uses the grid, data and page-filter positions
 * and the subtotal and header range maps held on a PivotStyle, together with flags on the Pivot.
 * checkForStyle and isColorValid test whether a style entry or a color object carries usable data.
 * getTheme and getVariantColor both parse a template id: the first looks up a theme in the
 * workbook's pivot style definitions, and the second picks a color key.
 */
package com.zoho.sheet.android.data.parser.pivotThemeParser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyle

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PivotElementParserHelper {

    /**
     * The helpers live in the companion object, so callers invoke them on the class itself, and
     * none of them keeps state between calls.
     */
    companion object {
        /**
         * Returns true only when the element key exists and maps to a non-empty array. With
         * org.json, getJSONArray throws JSONException rather than returning false when the value
         * is present but is not an array.
         */
        @Throws(JSONException::class)
        fun checkForStyle(style: JSONObject, element: String): Boolean {
            return style.has(element)
                    && style.getJSONArray(element) != null
                    && style.getJSONArray(element).length() > 0
        }

        /**
         * A color counts as valid when it has a usable themeColor or any tint key. For example,
         * {"tint":0.4} is valid with no themeColor, while {"themeColor":""}, an empty object and
         * null are not.
         */
        @Throws(JSONException::class)
        fun isColorValid(color: JSONObject?): Boolean {
            var valid = false
            color?.apply {
                if (length() > 0) {
                    val themeColor =
                        if (has("themeColor")) getString("themeColor") else null
                    // themeColor must be present, non-empty, not JSON null and not the text
                    // "null". The tint test is an alternative, so a tint key alone makes the color
                    // valid whatever its value.
                    if ((has("themeColor")
                                && themeColor != null && themeColor.isNotEmpty() && !isNull(
                            "themeColor"
                        )
                                && getString("themeColor") != "null")
                        || has("tint")
                    ) {
                        valid = true
                    }
                }
            }
            return valid
        }

        /**
         * Returns whether the cell at row and col lies in the part of the pivot that the element
         * names. Ranges from PivotStyle are four-int JSON arrays ordered start row, start column,
         * end row, end column, and every bound is inclusive. An element that matches nothing
         * yields false, and so does an unknown name that the style happens to contain.
         */
        @Throws(JSONException::class)
        fun checkBoundary(
            pivotObj: Pivot,
            pivotStyle: PivotStyle,
            style: JSONObject,
            row: Int,
            col: Int,
            element: String
        ): Boolean {
            // Composite elements are evaluated even when the style has no direct entry for them
            if (!(style.has(element) || "C_SUBTOTALCELL_ROW" == element
                || "C_SUBTOTAL_COLUMN" == element || "C_SUBTOTAL_ROW" == element
                || "C_HEADER_BLOCK_ROW" == element  || "C_COLUMN_SUBHEADING" == element  || "C_ROW_SUBHEADING" == element)
            ) {
                // The six C_ names pass this gate even when style lacks them, because each one
                // checks its own numbered variants (for example SUBTOTAL_ROW_1 to _3) further
                // down.
                return false
            }
            // gridRange is dereferenced with !!, so it must be set whenever a branch that reads it
            // is reached; otherwise a NullPointerException follows.
            var gridRange = pivotStyle.gridRange
            var dfRange = pivotStyle.dfRange
            var pageFilterStartRow = pivotStyle.pageFilterStartRow
            when (element) {
                "WHOLE_TABLE" -> {
                    // For example, gridRange [2,1,20,6] covers rows 2 to 20 and columns 1 to 6.
                    if (row >= gridRange!!.getInt(0) && row <= gridRange.getInt(2)
                        && col >= gridRange.getInt(1) && col <= gridRange.getInt(3)
                    ) {
                        return true
                    }
                }
                "HEADER_ROW" -> {
                    // Header rows run from the grid's first row to the row just above the data
                    // range, so dfRange must be set here. With grid [2,1,20,6] and data
                    // [5,2,20,6], these are rows 2 to 4 across every grid column.
                    if (row >= gridRange!!.getInt(0) && row <= (dfRange!!.getInt(0) - 1)
                        && col >= gridRange.getInt(1) && col <= gridRange.getInt(3)
                    ) {
                        return true
                    }
                }
                "FIRST_HEADER_CELL" -> {
                    // Ends two rows above the data range and one column left of it. With the same
                    // numbers, this is rows 2 to 3 in column 1, leaving row 4 out. A dfRange that
                    // is null or does not hold four items gives false.
                    if (dfRange != null && dfRange.length() > 0 && dfRange.length() == 4) {
                        if (row >= gridRange!!.getInt(0) && row <= (dfRange.getInt(0) - 2)
                            && col >= gridRange.getInt(1) && col <= (dfRange.getInt(1) - 1)
                        ) {
                            return true
                        }
                    }
                }
                "FIRST_COLUMN" -> {
                    // Covers every grid row in the columns left of the data range; with the same
                    // numbers, column 1 from row 2 to row 20.
                    if (dfRange != null && dfRange.length() > 0 && dfRange.length() == 4) {
                        if (row >= gridRange!!.getInt(0) && row <= gridRange.getInt(2)
                            && col >= gridRange.getInt(1) && col <= (dfRange.getInt(1) - 1)
                        ) {
                            return true
                        }
                    }
                }
                "GRAND_TOTAL_COLUMN" -> {
                    // Applies only when column grand totals are enabled and covers the last grid
                    // column over all grid rows.
                    if (pivotObj.isColGrandTotalEnabled) {
                        if (col == gridRange!!.getInt(3) && row >= gridRange.getInt(0) && row <= gridRange.getInt(
                                2
                            )
                        ) {
                            return true
                        }
                    }
                }
                "GRAND_TOTAL_ROW" -> {
                    // Applies only when row grand totals are enabled and covers the last grid row
                    // across all grid columns.
                    if (pivotObj.isRowGrandTotalEnabled) {
                        if (row == gridRange!!.getInt(2)
                            && col >= gridRange.getInt(1) && col <= gridRange.getInt(3)
                        ) {
                            return true
                        }
                    }
                }
                "DATA_RANGE" -> {
                    // Tested against the data range alone; grid bounds play no part.
                    if (dfRange != null && dfRange.length() > 0 && dfRange.length() == 4) {
                        if (row >= dfRange.getInt(0) && row <= dfRange.getInt(2)
                            && col >= dfRange.getInt(1) && col <= dfRange.getInt(3)
                        ) {
                            return true
                        }
                    }
                }
                "REPORT_FILTER_VALUES" -> {
                    // Page-filter rows run from pageFilterStartRow to two rows above the grid, and
                    // the values sit in exactly one column, the one after the grid's first column.
                    // For example, with pageFilterStartRow 2 and a grid starting at row 6, column
                    // 0, the values are in column 1 for rows 2 to 4. A non-empty pageFilter is
                    // required.
                    if (pivotObj.pageFilter != null && pivotObj.pageFilter!!.length() > 0) {
                        if (row >= pageFilterStartRow
                            && row <= gridRange!!.getInt(0) - 2
                            && col >= gridRange.getInt(1) + 1
                            && col <= gridRange.getInt(1) + 1
                        ) {
                            return true
                        }
                    }
                }
                "REPORTFILTERLABELS" -> {
                    // Uses the same rows as the filter values, but the single column is the grid's
                    // first column.
                    if (pivotObj.pageFilter != null && pivotObj.pageFilter!!.length() > 0) {
                        if (row >= pageFilterStartRow && row <= gridRange!!.getInt(0) - 2
                            && col >= gridRange.getInt(1) && col <= gridRange.getInt(1)
                        ) {
                            return true
                        }
                    }
                }
                "C_SUBTOTAL_ROW" -> {
                    // Needs a non-empty subTotalRowMap and at least one of SUBTOTAL_ROW_1 to _3 in
                    // the style. Each map value is an array of ranges, and ranges that do not hold
                    // four items are skipped. The first range that contains the cell returns true.
                    if (pivotStyle.subTotalRowMap != null) {
                        if (pivotStyle.subTotalRowMap!!.length() > 0
                            && (style.has("SUBTOTAL_ROW_1")
                                    || style.has("SUBTOTAL_ROW_2")
                                    || style.has("SUBTOTAL_ROW_3"))
                        ) {
                            val keys =
                                pivotStyle.subTotalRowMap!!.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val startEndRange: JSONArray =
                                    pivotStyle.subTotalRowMap!!.getJSONArray(key)
                                if (startEndRange != null && startEndRange.length() > 0) {
                                    val length = startEndRange.length()
                                    for (i in 0 until length) {
                                        val startEndArray: JSONArray =
                                            startEndRange.getJSONArray(i)
                                        if (startEndArray != null && startEndArray.length() > 0 && startEndArray.length() == 4) {
                                            if (row >= startEndArray.getInt(0) && row <= startEndArray.getInt(
                                                    2
                                                )
                                                && col >= startEndArray.getInt(1) && col <= startEndArray.getInt(
                                                    3
                                                )
                                            ) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "C_SUBTOTAL_COLUMN" -> {
                    // Runs the same search over subTotalColMap, gated by SUBTOTAL_COLUMN_1 to _3.
                    if (pivotStyle.subTotalColMap != null) {
                        if (pivotStyle.subTotalColMap!!.length() > 0
                            && (style.has("SUBTOTAL_COLUMN_1") || style.has("SUBTOTAL_COLUMN_2")
                                    || style.has("SUBTOTAL_COLUMN_3"))
                        ) {
                            val keys =
                                pivotStyle.subTotalColMap!!.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val startEndColumnRange =
                                    pivotStyle.subTotalColMap!!.getJSONArray(key)
                                if (startEndColumnRange != null && startEndColumnRange.length() > 0
                                ) {
                                    val length = startEndColumnRange.length()
                                    for (i in 0 until length) {
                                        val startEndArray: JSONArray =
                                            startEndColumnRange.getJSONArray(i)
                                        if (startEndArray != null && startEndArray.length() > 0 && startEndArray.length() == 4) {
                                            if (row >= startEndArray.getInt(0) && row <= startEndArray.getInt(
                                                    2
                                                )
                                                && col >= startEndArray.getInt(1) && col <= startEndArray.getInt(
                                                    3
                                                )
                                            ) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "C_SUBTOTALCELL_ROW" -> {
                    // Runs the same search over subTotalCellMap, gated by SUBTOTALCELL_ROW_1 to
                    // _3.
                    if (pivotStyle.subTotalCellMap != null) {
                        if (pivotStyle.subTotalCellMap!!.length() > 0
                            && (style.has("SUBTOTALCELL_ROW_1")
                                    || style.has("SUBTOTALCELL_ROW_2")
                                    || style.has("SUBTOTALCELL_ROW_3"))
                        ) {
                            val keys =
                                pivotStyle.subTotalCellMap!!.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val startEndArrays =
                                    pivotStyle.subTotalCellMap!!.getJSONArray(key)
                                if (startEndArrays != null && startEndArrays.length() > 0
                                ) {
                                    val length = startEndArrays.length()
                                    for (i in 0 until length) {
                                        val startEndArray: JSONArray = startEndArrays.getJSONArray(i)
                                        if (startEndArray != null && startEndArray.length() > 0 && startEndArray.length() == 4) {
                                            if (row >= startEndArray.getInt(0) && row <= startEndArray.getInt(
                                                    2
                                                )
                                                && col >= startEndArray.getInt(1) && col <= startEndArray.getInt(
                                                    3
                                                )
                                            ) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "C_HEADER_BLOCK_ROW" -> {
                    // Runs the same search over rowHeaderRangeMap, gated by HEADER_BLOCK_ROW_1 to
                    // _3.
                    if (pivotStyle.rowHeaderRangeMap != null) {
                        if (pivotStyle.rowHeaderRangeMap!!.length() > 0
                            && (style.has("HEADER_BLOCK_ROW_1")
                                    || style.has("HEADER_BLOCK_ROW_2")
                                    || style.has("HEADER_BLOCK_ROW_3"))
                        ) {
                            val keys =
                                pivotStyle.rowHeaderRangeMap!!.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val startEndArrays =
                                    pivotStyle.rowHeaderRangeMap!!.getJSONArray(key)
                                if (startEndArrays != null && startEndArrays.length() > 0
                                ) {
                                    val length = startEndArrays.length()
                                    for (i in 0 until length) {
                                        val startEndArray: JSONArray = startEndArrays.getJSONArray(i)
                                        if (startEndArray != null && startEndArray.length() > 0 && startEndArray.length() == 4) {
                                            if (row >= startEndArray.getInt(0) && row <= startEndArray.getInt(
                                                    2
                                                )
                                                && col >= startEndArray.getInt(1) && col <= startEndArray.getInt(
                                                    3
                                                )
                                            ) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "C_COLUMN_SUBHEADING" ->{
                    // Needs one of COLUMN_SUBHEADING_1 to _3 and a four-item dfRange. Only the
                    // column is tested, so with data [5,2,20,6] the cell (30,4) matches even
                    // though row 30 is outside the data rows.
                    if((style.has("COLUMN_SUBHEADING_1") || style.has("COLUMN_SUBHEADING_2")
                                || style.has("COLUMN_SUBHEADING_3")) && dfRange!= null && dfRange!!.length()>0
                        && dfRange!!.length() ==4
                    ){
                        if(col>= dfRange!!.getInt(1) && col<= dfRange!!.getInt(3)){
                            return true;
                        }
                    }

                }
                "C_ROW_SUBHEADING" ->{
                    // Mirrors the column case: any column matches when the row lies within the
                    // data range's rows.
                    if((style.has("ROW_SUBHEADING_1") || style.has("ROW_SUBHEADING_2")
                                || style.has("ROW_SUBHEADING_3")) && dfRange!=null&& dfRange!!.length()>0&& dfRange!!.length()==4){
                        if(row>=dfRange!!.getInt(0) && row<=dfRange!!.getInt(2)){
                            return true
                        }
                    }
                }
                else -> {
                    // Reached only by element names that the style contains but no branch handles.
                    return false
                }
            }
            // Reached when a known element's region misses the cell, or when its flags, maps or
            // dfRange shape do not meet that branch's conditions.
            return false
        }

        /**
         * Takes the theme id from the part of templateId before the first "tc". With an
         * underscore, only the segment between the first and second underscore is used. For
         * example, "p_12tc3" and "12tc3" both give "12", while "p_tc3" gives an empty id and so
         * returns null.
         */
        @Throws(JSONException::class)
        fun getTheme(workbook: Workbook, templateId: String): JSONObject? {
            var themeId: String?
            themeId = if (templateId.contains("_")) {
                val countArrays = templateId.split("_")
                if (countArrays.size > 1) {
                    val variants = countArrays[1].split("tc")
                    if (variants.isNotEmpty()) variants[0] else null
                } else {
                    null
                }
            } else {
                val variantArray = templateId.split("tc")
                if (variantArray.isNotEmpty()) variantArray[0] else null
            }
            // Returns null when the definitions are missing or empty, when the id is empty, or
            // when no key matches the id.
            val pivotStyleDefinition = workbook.pivotStyleDefinition
            var theme: JSONObject? = null
            if (pivotStyleDefinition != null && pivotStyleDefinition.length() > 0
                && themeId != null && themeId.isNotEmpty()
            ) {
                if (pivotStyleDefinition.has(themeId)) {
                    theme = pivotStyleDefinition.getJSONObject(themeId)
                }
            }
            return theme;
        }

        /**
         * Reads the text after the first "tc" in the same segment that getTheme uses. "1" to "6"
         * map to ACCENT1 to ACCENT6, and "0", "7", any other text or a missing "tc" all give
         * TEXT2. For example, "p_12tc3" gives ACCENT3 and "12" gives TEXT2.
         */
        fun getVariantColor(templateId: String): String {
            var key: String
            var variant: String? = null
            if (templateId.contains("_")) {
                val countArrays = templateId.split("_")
                if (countArrays.size > 1) {
                    val variantArray = countArrays[1].split("tc")
                    if (variantArray.size > 1) {
                        variant = variantArray[1]
                    }
                }
            } else {
                val variantArray = templateId.split("tc")
                if (variantArray.size > 1) {
                    variant = variantArray[1]
                }
            }
            key = "TEXT2"
            if (variant != null) {
                when (variant) {
                    "0" -> key = "TEXT2"
                    "1" -> key = "ACCENT1"
                    "2" -> key = "ACCENT2"
                    "3" -> key = "ACCENT3"
                    "4" -> key = "ACCENT4"
                    "5" -> key = "ACCENT5"
                    "6" -> key = "ACCENT6"
                    "7" -> key = "TEXT2"
                }
            }
            return key
        }

        /**
         * True only when both ends are the same column; reversed bounds give false, as does any
         * span wider than one column.
         */
        fun isSingleCol(startCol: Int, endCol: Int): Boolean {
            return (endCol - startCol) == 0
        }

        fun isSingleRow(startRow: Int, endRow: Int): Boolean {
            return (endRow - startRow) == 0
        }


    }
}
