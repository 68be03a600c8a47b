/*
 * Builds a style for each cell of a pivot's target range from the pivot's template theme.
 * parseTheme walks every cell and asks PivotElementParserHelper which of the fifteen pivot
 * elements cover that cell. For each match, constructStyle overlays that element's theme entry
 * onto one five-slot JSON array: background, font, font type, alignment and borders. getBorderObj
 * turns each border spec into per-side strings. computeColorFromTint then resolves theme colour
 * keys and tints into final values, and the result is stored in the pivot's style array. Elements
 * are applied in companionElements order, so a later matching element replaces the slots it
 * supplies.
 */
package com.zoho.sheet.android.data.parser.pivotThemeParser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleHolder
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleValues
import com.zoho.sheet.android.data.workbook.style.Border
import com.zoho.sheet.android.data.workbook.themes.ThemeValues

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds two inputs. The workbook's theme supplies colours. The pivot's target, template id and
 * definition style drive the parse, and the pivot's style array receives the output. Nothing is
 * written until parseTheme is called.
 */
class PivotThemeParser(val workbook: Workbook, private val pivotObj: Pivot) {

    companion object {
        /**
         * Element names in the order they are applied. parseTheme switches on the index, so
         * reordering or inserting an entry changes which branch handles which name, and which
         * style wins when several cover a cell. For indices 8 to 13 the name is used only for the
         * boundary check; their theme keys are built separately with a position or level suffix.
         */
        private val companionElements = arrayOf(
            "WHOLE_TABLE",
            "FIRST_COLUMN",
            "GRAND_TOTAL_COLUMN",
            "HEADER_ROW",
            "DATA_RANGE",
            "FIRST_HEADER_CELL",
            "REPORTFILTERLABELS",
            "REPORT_FILTER_VALUES",
            "C_ROW_SUBHEADING",
            "C_COLUMN_SUBHEADING",
            "C_HEADER_BLOCK_ROW",
            "C_SUBTOTAL_ROW",
            "C_SUBTOTAL_COLUMN",
            "C_SUBTOTALCELL_ROW",
            "GRAND_TOTAL_ROW")
        /**
         * Returns the same array instance, not a copy.
         */
        fun getPivotElements(): Array<String> = companionElements
    }

    /**
     * Fills pivotObj's style array only when all of these are present: the definition style, the
     * template id, a non-empty grid range, a non-empty theme object, a variant colour and a theme
     * with colours. Otherwise it writes nothing. Any exception is caught and printed, so a failure
     * partway leaves earlier cells styled and gives no style to the cells after it.
     */
    fun parseTheme() {
        try {
            val theme = workbook.theme
            val target = pivotObj.target // table range
            val pivotDefinitionStyle = pivotObj.pivotTemplateStyle // single style object
            val templateId = pivotObj.pivotTemplateId
            // Both ranges are read as [startRow, startCol, endRow, endCol]. gridRange bounds the
            // whole table, and dfRange is the block styled as DATA_RANGE. That is why header and
            // first-column bounds below stop one row or column before dfRange's start.
            val gridRangeJson = pivotDefinitionStyle?.gridRange
            val dfRangeJson = pivotDefinitionStyle?.dfRange
            val pivotThemeObj = templateId?.let {
                PivotElementParserHelper.getTheme(workbook, templateId)
            }
            // Falls back to the TEXT2 theme key when there is no template id or the lookup gives
            // null. This key is the base colour for backgrounds, fonts and borders in
            // computeColorFromTint.
            val variantColor = templateId?.let { PivotElementParserHelper.getVariantColor(templateId) } ?: "TEXT2"
            if (pivotDefinitionStyle != null && templateId != null && gridRangeJson != null && gridRangeJson.length() != 0 &&
                pivotThemeObj != null && pivotThemeObj.length() != 0 && variantColor.isNotEmpty() && theme != null && theme.colors.isNotEmpty()) {
                // Must run before any addStyleToArray call. Cells are stored at offsets from the
                // target's start, so (target.startRow, target.startCol) lands at [0][0].
                pivotObj.initStyleArray(target.rowSpan + 1, target.colSpan + 1) // initializing style array
                for (row in target.startRow..target.endRow) {
                    for (col in target.startCol..target.endCol) {
                        // A fresh array per cell, so no styling carries over between cells; each
                        // matching element overlays its parts on it in turn.
                        var generatedPivotStyle = JSONArray()
                        for (index in companionElements.indices) { // iterating through companionElements
                            val variety = companionElements[index]
                            // The helper alone decides whether an element applies. The bounds
                            // passed to constructStyle below only decide where getBorderObj draws
                            // edges; fill, font and alignment are applied regardless of them.
                            if (PivotElementParserHelper.checkBoundary(pivotObj, pivotDefinitionStyle, pivotThemeObj,row,col, variety)) { // check if the row and col come under that boundary
                                when(index) {
                                    0 -> { // whole table
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(0), gridRangeJson.getInt(1),
                                            gridRangeJson.getInt(2), gridRangeJson.getInt(3))
                                    }
                                    // Spans all grid rows and the columns left of the data block.
                                    // dfRange must be present whenever this element matches;
                                    // otherwise the !! throws and the outer catch ends the parse.
                                    1 -> { // first column
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(0), gridRangeJson.getInt(1),
                                            gridRangeJson.getInt(2), dfRangeJson!!.getInt(1) - 1)
                                    }
                                    // A single-column range at the grid's last column, covering
                                    // every grid row.
                                    2 -> {  // grand total column
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(0), gridRangeJson.getInt(3),
                                            gridRangeJson.getInt(2), gridRangeJson.getInt(3))
                                    }
                                    // All grid columns, from the grid's top row down to the row
                                    // just above the data block.
                                    3 -> { // header row
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(0), gridRangeJson.getInt(1),
                                            dfRangeJson!!.getInt(0) - 1, gridRangeJson.getInt(3))
                                    }
                                    // Borders here follow dfRange exactly, so edge types outline
                                    // the data block itself.
                                    4 -> { // data range
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            dfRangeJson!!.getInt(0), dfRangeJson.getInt(1),
                                            dfRangeJson.getInt(2), dfRangeJson.getInt(3))
                                    }
                                    // Top-left corner, ending two rows above and one column left
                                    // of the data block. For example, dfRange starting at row 5,
                                    // column 2 gives rows from the grid top to 3 and columns from
                                    // the grid's first column to 1.
                                    5 -> { // first header cell
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(0), gridRangeJson.getInt(1),
                                            dfRangeJson!!.getInt(0) - 2, dfRangeJson.getInt(1) - 1)
                                    }
                                    // Report filters sit above the grid: rows run from
                                    // pageFilterStartRow to two rows above the grid top, in the
                                    // grid's first column.
                                    6 -> { // report filter labels (single cell)
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            pivotDefinitionStyle.pageFilterStartRow, gridRangeJson.getInt(1),
                                            gridRangeJson.getInt(0) - 2, gridRangeJson.getInt(1))
                                    }
                                    // Same rows as the filter labels, one column to their right.
                                    7 -> { // report filter values (single cell)
                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            pivotDefinitionStyle.pageFilterStartRow, gridRangeJson.getInt(1) + 1,
                                            gridRangeJson.getInt(0) - 2, gridRangeJson.getInt(1) + 1)
                                    }
                                    8 -> { // row SUBHEADING (all cells)
                                        // Picks a per-column theme key from the column's offset
                                        // within the grid. Offsets 0, 1 and 2 give suffixes 1, 2
                                        // and 3. From offset 3 on, the suffix alternates 2, 3, 2,
                                        // and so on: offset 3 gives 4 % 2 + 2 = 2, and offset 4
                                        // gives 5 % 2 + 2 = 3.
                                        var cellStyleIndex = col - gridRangeJson.getInt(1) + 1
                                        cellStyleIndex =  if (cellStyleIndex >= 4) cellStyleIndex % 2 +2 else cellStyleIndex
                                        val type = "ROW_SUBHEADING_" + cellStyleIndex // one range, separate for each col
                                        // If the theme lacks that key, this element is skipped for
                                        // the cell. The border range is the cell's own column over
                                        // the data block's rows.
                                        if(pivotThemeObj.has(type)) {
                                            generatedPivotStyle = constructStyle(pivotThemeObj, generatedPivotStyle, type,
                                                row, col,
                                                dfRangeJson!!.getInt(0), col,
                                                dfRangeJson.getInt(2), col)
                                        }
                                    }
                                    9 -> { // COLUMN SUBHEADING (all cells)
                                        // Same suffix scheme as row subheadings, but taken from
                                        // the row's offset within the grid. The border range is
                                        // this row across the data block's columns.
                                        var cellStyleIndex = row - gridRangeJson.getInt(0) + 1
                                        cellStyleIndex = if (cellStyleIndex >= 4) cellStyleIndex % 2 + 2 else cellStyleIndex
                                        val type = "COLUMN_SUBHEADING_" + cellStyleIndex // one range, separate for each row
                                        if(pivotThemeObj.has(type)) {
                                            generatedPivotStyle = constructStyle(pivotThemeObj, generatedPivotStyle, type,
                                                row, col,
                                                row, dfRangeJson!!.getInt(1),
                                                row, dfRangeJson.getInt(3))
                                        }
                                    }
                                    10 -> { // HEADER BLOCK ROW (all cells) -> pivotObj
                                        // Maps a level key, a decimal string, to an array of
                                        // [startRow, startCol, endRow, endCol] ranges. The map
                                        // must be non-null whenever this element matches.
                                        val headerBlockRangeObj = pivotDefinitionStyle.rowHeaderRangeMap!!
                                        val keysIterator = headerBlockRangeObj.keys()
                                        while (keysIterator.hasNext()) {
                                            val type = keysIterator.next()
                                            // Levels 0, 1 and 2 give suffixes 1, 2 and 3, and
                                            // deeper levels alternate 2 and 3: level 3 gives 4 % 2
                                            // + 2 = 2, and level 4 gives 3. A non-numeric key
                                            // throws NumberFormatException, which the outer catch
                                            // turns into the end of the parse.
                                            val styleType = "HEADER_BLOCK_ROW_" + (if(Integer.parseInt(type) + 1 <= 3) Integer.parseInt(type) + 1 else (Integer.parseInt(type) + 1)%2 + 2)
                                            if(pivotThemeObj.has(styleType)) {
                                                val itemsArray = headerBlockRangeObj.getJSONArray(type)
                                                (0 until itemsArray.length()).forEach {
                                                    val range = itemsArray.getJSONArray(it)
                                                    // Only four-value ranges that contain the cell are
                                                    // applied, each with its own bounds for borders.
                                                    // When a cell sits in several ranges of one level,
                                                    // later ranges overlay earlier ones.
                                                    if(range.length() > 0 &&range.length() == 4) {
                                                        if(row in range.getInt(0)..range.getInt(2) && col in range.getInt(1)..range.getInt(3)) {
                                                            generatedPivotStyle = constructStyle(pivotThemeObj,
                                                                generatedPivotStyle,  styleType,
                                                                row, col,
                                                                range.getInt(0), range.getInt(1),
                                                                range.getInt(2), range.getInt(3))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    11 -> { // SUBTOTAL ROW (all cells) -> pivotObj
                                        // Same level-key layout and suffix rule as header block
                                        // rows, under SUBTOTAL_ROW_ keys.
                                        val subTotalRowMapObj = pivotDefinitionStyle.subTotalRowMap!!
                                        val keysIterator = subTotalRowMapObj.keys()
                                        while (keysIterator.hasNext()) {
                                            val type = keysIterator.next()
                                            val styleType = "SUBTOTAL_ROW_" + (if(Integer.parseInt(type) + 1 <= 3) Integer.parseInt(type) + 1 else (Integer.parseInt(type) + 1)%2 + 2)
                                            if(pivotThemeObj.has(styleType)) {
                                                val itemsArray = pivotDefinitionStyle.subTotalRowMap!!.getJSONArray(type)
                                                (0 until itemsArray.length()).forEach {
                                                    val range = itemsArray.getJSONArray(it)
                                                    if(range.length() > 0 &&range.length() == 4) {
                                                        if(row in range.getInt(0)..range.getInt(2) && col in range.getInt(1)..range.getInt(3)) {
                                                            generatedPivotStyle =  constructStyle(pivotThemeObj,
                                                                generatedPivotStyle, styleType,
                                                                row, col,
                                                                range.getInt(0), range.getInt(1),
                                                                range.getInt(2), range.getInt(3))
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    12 -> { // SUBTOTAL COLUMN (all cells) -> pivotObj
                                        // Same layout and suffix rule under SUBTOTAL_COLUMN_ keys.
                                        // No length check is made, so every range here must hold
                                        // four values.
                                        val subTotalColMapObj = pivotDefinitionStyle.subTotalColMap!!
                                        val keysIterator = subTotalColMapObj.keys()
                                        while (keysIterator.hasNext()) {
                                            val type = keysIterator.next()
                                            val styleType = "SUBTOTAL_COLUMN_" + (if(Integer.parseInt(type) + 1 <= 3) Integer.parseInt(type) + 1 else (Integer.parseInt(type) + 1)%2 + 2)
                                            if(pivotThemeObj.has(styleType)) {
                                                val itemsArray = subTotalColMapObj.getJSONArray(type)
                                                (0 until itemsArray.length()).forEach {
                                                    val range = itemsArray.getJSONArray(it)
                                                    // Only ranges of the level that contain the cell
                                                    // are applied.
                                                    if(row in range.getInt(0)..range.getInt(2) && col in range.getInt(1)..range.getInt(3)) {
                                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                                            generatedPivotStyle, styleType,
                                                            row, col,
                                                            range.getInt(0), range.getInt(1),
                                                            range.getInt(2), range.getInt(3))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    13 -> { // SUBTOTAL CELL ROW (all cells)
                                        // SUBTOTALCELL_ROW_ keys with the same suffix rule; each
                                        // range must also hold four values.
                                        val subTotalCellMapJson = pivotDefinitionStyle.subTotalCellMap!!
                                        val keysIterator = subTotalCellMapJson.keys()
                                        while (keysIterator.hasNext()) {
                                            val type = keysIterator.next()
                                            val styleType = "SUBTOTALCELL_ROW_" + (if(Integer.parseInt(type)+1 <= 3) Integer.parseInt(type) + 1 else (Integer.parseInt(type) + 1)%2 + 2)
                                            if(pivotThemeObj.has(styleType)) {
                                                val itemsArray = subTotalCellMapJson.getJSONArray(type)
                                                (0 until itemsArray.length()).forEach {
                                                    val range = itemsArray.getJSONArray(it)
                                                    if(row in range.getInt(0)..range.getInt(2) && col in range.getInt(1)..range.getInt(3)) {
                                                        generatedPivotStyle = constructStyle(pivotThemeObj,
                                                            generatedPivotStyle, styleType,
                                                            row, col,
                                                            range.getInt(0), range.getInt(1),
                                                            range.getInt(2), range.getInt(3))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The grid's last row across all grid columns. Being the final
                                    // element, its supplied parts win over every earlier element
                                    // on those cells.
                                    14 -> { // GRAND TOTAL ROW (all cells) -> pivotObj
                                        generatedPivotStyle =  constructStyle(pivotThemeObj,
                                            generatedPivotStyle, variety,
                                            row, col,
                                            gridRangeJson.getInt(2), gridRangeJson.getInt(1),
                                            gridRangeJson.getInt(2), gridRangeJson.getInt(3))
                                    }
                                }
                            }
                        }

                        // Runs even when no element matched. In that case both colours come out
                        // empty, font type and alignment are null, and no borders are set.
                        val finalStyle = computeColorFromTint(pivotThemeObj, row, col, generatedPivotStyle, theme, variantColor)
                        // The holder keeps the absolute row and column, while the array index is
                        // relative to the target start.
                        val styleObj = PivotStyleHolder(row, col , finalStyle)
                        pivotObj.addStyleToArray(row - target.startRow, col - target.startCol, styleObj)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overlays one theme entry onto the cell's working array and returns that array. The entry is
     * read as [background object, font object, font type string, borders array]. Output slots are
     * 0 background, 1 font, 2 font type, 3 alignment, and 4 four border strings [left, right, top,
     * bottom]. Slots 0 to 2 change only when the entry supplies a usable value, so earlier
     * elements show through otherwise.
     */
    private fun constructStyle(style: JSONObject, generatedPivotStyle: JSONArray, styleName: String, row: Int, col: Int, startRow: Int, startCol: Int, endRow: Int, endCol: Int):JSONArray{
        val style = style.getJSONArray(styleName)
        if (PivotElementParserHelper.isColorValid(style.getJSONObject(0))) {
            generatedPivotStyle.put(0, style.getJSONObject(0))
        }
        if (style.length()>1&&PivotElementParserHelper.isColorValid(style.getJSONObject(1))) {
            generatedPivotStyle.put(1, style.getJSONObject(1))
        }
        if (style.length()>2&&style.getString(2) != null &&style.getString(2).length>0) {
            generatedPivotStyle.put(2, style.getString(2))
        }
        // Always rewritten: HEADER_ROW sets centre alignment and every other element clears it, so
        // a later matching element undoes an earlier centre.
        generatedPivotStyle.put(3, if(styleName == "HEADER_ROW") "center" else null)
        if (style.length() >= 4) {
            val boders = style.getJSONArray(3)
            // Creates the border slot the first time an element brings borders; later elements
            // keep writing into the same inner array.
            if (generatedPivotStyle.length() <= 4 || generatedPivotStyle.getJSONArray(4) == null) {
                generatedPivotStyle.put(4, JSONArray())
            }
            // This element's sides are gathered separately, so only the sides it sets replace
            // those left by earlier elements.
            var borderarr = JSONArray()
            for (b in (0 until boders.length())) {
                if (boders.getJSONObject(b) != null && boders.getJSONObject(b).length()>0) {
                    val border = boders.getJSONObject(b)
                    // A border spec without a type uses 0, which matches no case and sets nothing.
                    borderarr = getBorderObj(border,
                        if (boders.getJSONObject(b).has("type")) boders.getJSONObject(b).getInt("type") else 0,
                        borderarr,
                        row, col,
                        startRow, startCol,
                        endRow, endCol)
                }
            }
            // Copies each side this element set, then turns any side still null into an empty
            // string, which computeColorFromTint treats as no border.
            for (j in 0..3) {
                if (borderarr.length()>j&&!borderarr.isNull(j)&&borderarr.getString(j) != null) {
                    generatedPivotStyle.getJSONArray(4).put(j, borderarr.getString(j))
                }
                if (generatedPivotStyle.getJSONArray(4).length()>j&&(generatedPivotStyle.getJSONArray(4).isNull(j) || generatedPivotStyle.getJSONArray(4).getString(j) == null)) {
                    generatedPivotStyle.getJSONArray(4).put(j, "")
                }
            }
        }
        return generatedPivotStyle
    }

    /**
     * Adds this cell's sides for one border spec into borderarr (0 left, 1 right, 2 top, 3 bottom)
     * and returns the same array. Composite types call back with simpler types; those calls write
     * into the same array, so their return values can be ignored.
     */
    private fun getBorderObj(border: JSONObject, type: Int, borderarr: JSONArray, row:Int, col:Int, startRow:Int, startCol:Int, endRow:Int, endCol:Int):JSONArray {
        // cells outside the given range keep their borders
        if(!(row >= startRow && row <= endRow && col >= startCol && col <= endCol)) {
            return borderarr
        }
        // The spec's tint becomes the third token. For example, bStyle "1 solid", color "#336699"
        // and tint 0.5 yield "1 solid #336699 0.5"; without a tint the token is 0.0.
        var width = 0f
        if (border.has("tint")) {
            width = border.getDouble("tint").toFloat()
        }
        val color = if (border.has("color")) {
            border.getString("color")
        } else {
            "#00000"
        }
        val style = if (border.has("bStyle")) {
            border.getString("bStyle").trim()
        } else {
            "1 none"
        }
        val bordersString = "$style $color $width"

        // Types 113 to 116 and 25 set sides on every cell in the range. Types 13, 14, 16 and 17
        // set a side only on the range's matching edge. The other types combine these, and unknown
        // types set nothing.
        when (type) {
            113 -> { // left
                borderarr.put(0, bordersString)
            }
            114 -> { // right
                borderarr.put(1, bordersString)
            }
            115 -> { // top
                borderarr.put(2, bordersString)
            }
            116 -> { // bottom
                borderarr.put(3, bordersString)
            }
            // Draws inner lines only: every row but the last gets a bottom, and every column but
            // the last gets a right. Neither is drawn when the helper reports a single row or
            // column.
            24 -> { // ungrouped bottom & right
                if(!PivotElementParserHelper.isSingleRow(startRow, endRow) && row < endRow)
                    borderarr.put(3, bordersString)
                if(!PivotElementParserHelper.isSingleCol(startCol, endCol) && col < endCol)
                        borderarr.put(1, bordersString)
                    }
            15 -> { // left & right
                getBorderObj(border,13, borderarr, row, col, startRow,startCol,endRow, endCol)
                getBorderObj(border,14, borderarr, row, col, startRow,startCol,endRow, endCol)
            }
            18 -> { // top & bottom
                getBorderObj(border,16, borderarr, row, col,startRow,startCol,endRow, endCol)
                getBorderObj(border,17, borderarr, row, col,startRow,startCol,endRow, endCol)
            }
            19 -> { // left, right, top & bottom
                getBorderObj(border,15, borderarr, row, col,startRow,startCol,endRow, endCol)
                getBorderObj(border,18, borderarr, row, col,startRow,startCol,endRow, endCol)
            }
            // The range's left edge, plus a right side on every cell in the range.
            20 -> { // left & right
                getBorderObj(border,13, borderarr, row, col,startRow,startCol,endRow, endCol)
                borderarr.put(1, bordersString)
            }
            21 -> { // left, right, top & bottom
                getBorderObj(border,20, borderarr, row, col,startRow,startCol,endRow, endCol)
                getBorderObj(border,18, borderarr, row, col,startRow,startCol,endRow, endCol)
            }
            // The range's top edge, plus a bottom side on every cell in the range.
            22 -> { // top & bottom
                getBorderObj(border,16, borderarr, row, col,startRow,startCol,endRow, endCol)
                borderarr.put(3, bordersString)
            }
            23 -> { // top, bottom, left & right
                getBorderObj(border,22, borderarr, row, col,startRow,startCol,endRow, endCol)
                getBorderObj(border,15, borderarr, row, col,startRow,startCol,endRow, endCol)
            }
            25 -> { // all
                borderarr.put(0, bordersString)
                borderarr.put(1, bordersString)
                borderarr.put(2, bordersString)
                borderarr.put(3, bordersString)
            }
            16 -> { // forced top border
                if(row == startRow)
                    borderarr.put(2, bordersString)
            }
            17 -> {  // forced bottom border
                if(row == endRow)
                    borderarr.put(3, bordersString)
            }
            // Narrows the range by one column at each end before the forced-left call, so only
            // column startCol + 1 gets a left side; cells outside the narrowed range return early.
            // Every column before endCol gets a right side. For columns 2 to 5: column 3 gets a
            // left, and columns 2 to 4 get a right.
            119 -> { // left grouped
                if(!PivotElementParserHelper.isSingleCol(startCol, endCol))
                    getBorderObj(border,13, borderarr, row, col,startRow,startCol + 1,endRow, endCol - 1)
                if(col < endCol)
                        borderarr.put(1, bordersString)
            }
            // Row counterpart of the left-grouped case: only row startRow + 1 gets a top, and
            // every row before endRow gets a bottom.
            120 -> { // top grouped
                if(!PivotElementParserHelper.isSingleRow(startRow, endRow))
                    getBorderObj(border,16,borderarr, row, col, startRow + 1, startCol, endRow - 1, endCol)
                if(row < endRow)
                        borderarr.put(3, bordersString)
            }
            13 -> { // forced left border
                if(col == startCol)
                    borderarr.put(0, bordersString)
            }
            14 -> { // forced right border
                if(col == endCol){
                    borderarr.put(1, bordersString)
                }
            }
        }
        return borderarr
    }

    /**
     * Turns the working array into PivotStyleValues. Missing or null slots give empty colours, a
     * null font type and alignment, and null borders. Each colour starts from the variant theme
     * colour and is replaced by the entry's own themeColor lookup when the entry has that key.
     */
    private fun computeColorFromTint(style: JSONObject,row: Int, col: Int, generatedPivotStyle: JSONArray, themeValues: ThemeValues, themeColor: String): PivotStyleValues {
        val backGroundProperties = if (generatedPivotStyle.length()>0&&!generatedPivotStyle.isNull(0)) {
            generatedPivotStyle.getJSONObject(0)
        } else {
            null
        }
        val fontProperties = if(generatedPivotStyle.length()>1&&!generatedPivotStyle.isNull(1)) generatedPivotStyle.getJSONObject(1) else null
        val fontType = if(generatedPivotStyle.length()>2&&!generatedPivotStyle.isNull(2)) generatedPivotStyle.getString(2) else null // font type
        val allignment = if (generatedPivotStyle.length()>3&&!generatedPivotStyle.isNull(3)) generatedPivotStyle.getString(3) else null // font alignment
        val bordersProperties = if (generatedPivotStyle.length()>4&&!generatedPivotStyle.isNull(4)) generatedPivotStyle.getJSONArray(4) else null // [left, right, top, bottom]
        var backgroundColor = ""
        var fontcolor: String
        var borders: Array<Border.BorderProperties?>
        if (backGroundProperties != null && backGroundProperties.length() > 0) {
            // A themeColor key that is empty or absent from the theme yields an empty colour, and
            // an empty colour skips the tint step.
            backgroundColor = themeValues.colors[themeColor] ?: ""
            if (backGroundProperties.has("themeColor") && !backGroundProperties.isNull("themeColor")) {
                val colorKey = backGroundProperties.getString("themeColor")
                backgroundColor = when {
                    colorKey.isNullOrEmpty() -> ""
                    else -> themeValues.colors[colorKey] ?: ""
                }
            }
            if(backGroundProperties.has("tint") && backgroundColor.isNotEmpty()) {
                backgroundColor = WorkbookUtil.findVariant(backgroundColor, backGroundProperties.getDouble("tint").toFloat())
            }
        }
        // Font colour follows the same rules as the background; with no font slot it is an empty
        // string.
        if (fontProperties != null && fontProperties.length() > 0) {
            fontcolor = themeValues.colors[themeColor] ?: ""
            if (fontProperties.has("themeColor") && !fontProperties.isNull("themeColor")) {
                val colorKey = fontProperties.getString("themeColor")
                fontcolor = when {
                    colorKey.isNullOrEmpty() -> ""
                    else -> themeValues.colors[colorKey] ?: ""
                }
            }
            if(fontProperties.has("tint") && fontcolor.isNotEmpty()) {
                fontcolor = WorkbookUtil.findVariant(fontcolor, fontProperties.getDouble("tint").toFloat())
            }
        } else {
            fontcolor = ""
        }


        // Four nullable sides in [left, right, top, bottom] order. A side stays null when its
        // string is missing, empty or exactly none.
        borders = arrayOfNulls(4)
        if (bordersProperties != null && bordersProperties.length() > 0){
            val left = if(bordersProperties.length()>0&&!bordersProperties.isNull(0)) bordersProperties.getString(0) else null
            val right = if(bordersProperties.length()>1&&!bordersProperties.isNull(1)) bordersProperties.getString(1) else null
            val top = if(bordersProperties.length()>2&&!bordersProperties.isNull(2)) bordersProperties.getString(2) else null
            val bottom = if(bordersProperties.length()>3&&!bordersProperties.isNull(3)) bordersProperties.getString(3) else null
            if (left != null && left.isNotEmpty() && "" != left && "none" != left) {
                borders[0] = Border.BorderProperties(left)
                // The side's colour is always reset, so any colour inside the string is replaced:
                // it becomes the variant theme colour, or #000000 when the theme lacks that key.
                // It is then passed through findVariant with the side's tint.
                borders[0]?.color = if (themeValues.colors[themeColor] != null) (themeValues.colors[themeColor] as String) else "#000000"
                borders[0]?.color = WorkbookUtil.findVariant(borders[0]?.color!!, borders[0]?.tint!!)
            }
            if (right != null && right.isNotEmpty() && "" != right && "none" != right) {
                borders[1] = Border.BorderProperties(right)
                borders[1]?.color = if (themeValues.colors[themeColor] != null) (themeValues.colors[themeColor] as String) else "#000000"
                borders[1]?.color = WorkbookUtil.findVariant(borders[1]?.color!!, borders[1]?.tint!!)
            }
            if (top != null && top.isNotEmpty() && "" != top && "none" != top) {
                borders[2] = Border.BorderProperties(top)
                borders[2]?.color = if (themeValues.colors[themeColor] != null) (themeValues.colors[themeColor] as String) else "#000000"
                borders[2]?.color = WorkbookUtil.findVariant(borders[2]?.color!!, borders[2]?.tint!!)
            }
            if (bottom != null && bottom.isNotEmpty() && "" != bottom && "none" != bottom) {
                borders[3] = Border.BorderProperties(bottom)
                borders[3]?.color = if (themeValues.colors[themeColor] != null) (themeValues.colors[themeColor] as String) else "#000000"
                borders[3]?.color = WorkbookUtil.findVariant(borders[3]?.color!!, borders[3]?.tint!!)
            }
        }

        return PivotStyleValues(backgroundColor, fontcolor, fontType, allignment, borders)
    }



}
