/*
 * Applies server response fragments to one Sheet of a Workbook. The fragments are JSON objects and
 * arrays whose members are keyed by numeric strings. Each update method reads its keys in a fixed
 * order and turns their entries into Sheet calls, resolving dimension keys and style names through
 * the Workbook. It then tells a ParsingCompleteListener what changed so the view can refresh.
 * Several private helpers intersect changed ranges with the current viewport and freeze panes.
 * They produce flat cell indices (row * maxPermittedCols + col), so the listener redraws only
 * visible cells. Many methods catch JSONException, so a malformed entry silently ends the rest of
 * that block.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.OleUtilR
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ArrayFormula
import com.zoho.sheet.android.data.workbook.range.type.CheckBox
import com.zoho.sheet.android.data.workbook.range.type.DataValidation
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ButtonImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.SheetImageImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import kotlin.math.max
import kotlin.math.min

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.range.type.ole.setSheetImageId

/**
 * Holds one Workbook and one Sheet for the object's whole life. The Workbook supplies row and
 * column dimension lookups, style-name mapping, the maxPermittedRows/maxPermittedCols limits and
 * the active sheet id. Every update mutates the bound sheet, and its associatedName is passed to
 * the listener as the sheet id.
 */
class WorksheetParserImpl(
        val workbook:Workbook,
        val sheet:Sheet ):WorksheetParser {



    /**
     * lateinit, so setListener must run before any update method that notifies the listener;
     * otherwise Kotlin throws UninitializedPropertyAccessException on first access.
     */
    private lateinit var listener: ParsingCompleteListener


    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }
    /**
     * Handles four independent blocks in the order "76", "83", "48", "49", so one response can
     * carry several. addRec records whether any block ran; the selection box is refreshed only
     * then, and only when this sheet is the active one.
     */
    override fun updateRowHeaders(rowHeaders: JSONObject?) {
        var addRec = false
        // The !! makes a null argument throw NullPointerException before any key is read.
        if (rowHeaders!!.has("76"))
        {
            var rec: JSONArray? = null
            // A failed getJSONArray is swallowed and leaves rec null, so the whole block is
            // skipped and addRec stays false for it.
            try
            {
                rec = rowHeaders.getJSONArray("76")
            }
            catch (e: Exception)
            {
            }
            if (rec != null)
            {
                // Any exception inside the loop stops the remaining entries, but addRec is still
                // set below because rec was obtained.
                try
                {
                    for (i in 0 until rec.length())
                    {
                        val recArr = rec.getJSONArray(i)
                        // The third element is a key that workbook.getRowDimension resolves to a
                        // height, converted to Float for the sheet.
                        sheet.setRowDimension(recArr.getInt(0), recArr.getInt(1), workbook.getRowDimension(recArr.getString(2)).toFloat())
                    }
                }
                catch (e: Exception)
                {
                }
                addRec = true
            }
        }

        // Unlike the "76" block, this block has no try. A JSONException here leaves
        // updateRowHeaders, which skips the later blocks and the selection refresh.
        if (rowHeaders.has("83"))
        {
            val rec = rowHeaders.getJSONArray("83")
            for (i in 0 until rec.length())
            {
                val recArr = rec.getJSONArray(i)
                sheet.resizeRow(recArr.getInt(0), recArr.getInt(1), workbook.getRowDimension(recArr.getString(2)).toFloat())
            }
            addRec = true
        }

        // Inserts rows for every entry and sums the inserted row counts so the active range can be
        // shifted once afterwards.
        if (rowHeaders.has("48"))
        {
            val rec = rowHeaders.getJSONArray("48")
            var lastRowIdx = 0
            var noOfRows = 0
            for (i2 in 0 until rec.length())
            {
                val recArr = rec.getJSONArray(i2)
                // The second element is the inserted row count, as its use in noOfRows below
                // shows; the third is a dimension key as in the other blocks.
                sheet.insertRow(recArr.getInt(0), recArr.getInt(1), workbook.getRowDimension(recArr.getString(2)).toFloat())
                noOfRows += recArr.getInt(1)
                lastRowIdx = recArr.getInt(0)
            }

            // Shifts the active range down by the total inserted count, whatever the insert
            // positions were.
            val activeRange = sheet.activeInfo.activeRange
            val renumberedActiveRange = if (activeRange != null)
            {
                // Each edge is clamped to maxPermittedRows - 1 on its own. Example: with 1000
                // rows, active rows 990..995 and 10 inserted rows, both edges exceed 999, so the
                // range becomes 999..999 with the same columns.
                if (activeRange.startRow + noOfRows > workbook.maxPermittedRows - 1 || activeRange.endRow + noOfRows > workbook.maxPermittedRows - 1)
                    RangeImpl<Any>( if(activeRange.startRow + noOfRows > workbook.maxPermittedRows - 1)
                    workbook.maxPermittedRows - 1   else activeRange.startRow + noOfRows  ,  activeRange.startCol,  if(activeRange.endRow + noOfRows > workbook.maxPermittedRows - 1)
                    workbook.maxPermittedRows - 1   else activeRange.endRow + noOfRows, activeRange.endCol  )  else  RangeImpl<Any>(
                        activeRange.startRow + noOfRows, activeRange.startCol,
                        activeRange.endRow + noOfRows, activeRange.endCol)
            }
            else
                null
            // Name ranges are notified once for the whole insert block, before the active range
            // update.
            listener.onNameRangeUpdated()
            val sheetId = sheet.associatedName

            // The listener gets the shifted range, and nothing is sent when the sheet has no
            // active range or no associatedName.
            if(sheetId  !=null)
                (renumberedActiveRange ?: activeRange)?.let { listener.updateActiveRange(sheetId, it as Range<Any>) }
            addRec = true
        }

        // Processes deletion entries one at a time and renumbers the active range after each
        // deletion, notifying the listener every time.
        if (rowHeaders.has("49"))
        {
            var range:Range<Any>? = null
            val rec = rowHeaders.getJSONArray("49")
            var sRow = 0
            var eRow = 0
            for (i in 0 until rec.length())
            {
                val recArr = rec.getJSONArray(i)
                // Entries shorter than two elements skip deleteRow and reuse sRow/eRow from the
                // previous entry; both start at 0 for the first entry.
                if(recArr.length()>1) {
                    sheet.deleteRow(recArr.getInt(0), recArr.getInt(1))
                    sRow = recArr.getInt(0)
                    eRow = recArr.getInt(1)
                }
                // The active range is read after this entry's deletion, so each pass builds on the
                // range the previous pass may have set through the listener.
                val activeRange = sheet.activeInfo.activeRange
                range = if (activeRange != null)
                {
                    // A range that starts below the deleted row moves up by the second element.
                    // Example: active rows 10..12 with entry [3, 2] become 8..10. Otherwise the
                    // range collapses to the single row startRow..startRow, keeping its columns;
                    // active rows 2..5 with sRow 3 give 2..2.
                    if (activeRange.startRow > sRow)
                        RangeImpl<Any>(
                                activeRange.startRow - eRow, activeRange.startCol,
                                activeRange.endRow - eRow, activeRange.endCol)
                    else
                        RangeImpl<Any>(activeRange.startRow, activeRange.startCol,
                                activeRange.startRow, activeRange.endCol)
                } else
                    null
                listener.onNameRangeUpdated()
                val sheetId = sheet.associatedName
                if (sheetId != null && range!=null)
                    listener.updateActiveRange(sheetId, range)
            }
            addRec = true
        }
        // isActiveSheet gets associatedName.toString(), so a null name becomes the text "null" and
        // matches only if activeSheetId holds that same text.
        if (addRec && isActiveSheet(sheet.associatedName.toString()))
        {

            listener.refreshSelectionBox(sheet.associatedName.toString())
        }

    }
    /**
     * True only when the workbook has an active sheet id and it equals the given id exactly.
     */
    private fun isActiveSheet(sheetId: String?): Boolean {
        return workbook.activeSheetId != null && workbook.activeSheetId == sheetId
    }

    /**
     * Column counterpart of updateRowHeaders with the same block order "76", "83", "48", "49".
     * Here the "76" block has no try, so a malformed entry there ends the whole method. The
     * selection box is refreshed only when some block ran and this sheet is active.
     */
    override fun updateColumnHeaders(colHeaders: JSONObject?) {
        var addCol = false
        if (colHeaders!!.has("76"))
        {
            val columnInfoArr = colHeaders.getJSONArray("76")
            for (i in 0 until columnInfoArr.length())
            {
                val columnInfo = columnInfoArr.getJSONArray(i)
                // The third element is a key that workbook.getColumnDimension resolves to a width.
                sheet.setColumnDimension(columnInfo.getInt(0), columnInfo.getInt(1), workbook.getColumnDimension(columnInfo.getString(2)).toFloat())
            }
            addCol = true
        }
         if (colHeaders.has("83"))
        {
            val columnInfoArr = colHeaders.getJSONArray("83")
            for (i in 0 until columnInfoArr.length())
            {
                val columnInfo = columnInfoArr.getJSONArray(i)
                sheet.resizeColumn(columnInfo.getInt(0), columnInfo.getInt(1), workbook.getColumnDimension(columnInfo.getString(2)).toFloat())
            }
            addCol = true
        }

        // Inserts columns and totals their counts for one shift of the active range.
        if (colHeaders.has("48"))
        {
            val columnInfoArr = colHeaders.getJSONArray("48")
            var noOfColumns = 0
            for (i in 0 until columnInfoArr.length())
            {
                val columnInfo = columnInfoArr.getJSONArray(i)
                // Entries with fewer than three elements are skipped and add nothing to
                // noOfColumns.
                if( columnInfo.length()>2) {
                    sheet.insertColumn(columnInfo.getInt(0), columnInfo.getInt(1), workbook.getColumnDimension(columnInfo.getString(2)).toFloat())

                    noOfColumns += columnInfo.getInt(1)
                    val lastColIdx = columnInfo.getInt(0)
            }
            }
            val activeRange = sheet.activeInfo.activeRange
            val renumberedActiveRange = if (activeRange != null)
            {
                // Each column edge is clamped to maxPermittedCols - 1. Example: with 256 columns,
                // active columns 250..252 and 4 inserted columns, the start becomes 254 and the
                // end becomes 255 instead of 256; rows are unchanged.
                if (activeRange.startCol + noOfColumns > workbook.maxPermittedCols - 1 || activeRange.endCol + noOfColumns > workbook.maxPermittedCols - 1)
                    RangeImpl<Any>(activeRange.startRow,  if(activeRange.startCol + noOfColumns > workbook.maxPermittedCols - 1)
                    workbook.maxPermittedCols - 1  else activeRange.startCol + noOfColumns ,
                        activeRange.endRow,  if(activeRange.endCol + noOfColumns > workbook.maxPermittedCols - 1)
                    workbook.maxPermittedCols - 1  else noOfColumns +  activeRange.endCol) else   RangeImpl<Any>(activeRange.startRow,
                        activeRange.startCol + noOfColumns,
                        activeRange.endRow, activeRange.endCol + noOfColumns)
            }
            else
                null
            listener.onNameRangeUpdated()
            // toString() means the update is always sent when there is an active range, even if
            // associatedName is null.
            val sheetId = sheet.associatedName.toString()
            (renumberedActiveRange ?: activeRange)?.let { listener.updateActiveRange(sheetId, it as Range<Any>) }
            addCol = true
        }
        // Processes deletion entries one at a time, renumbering the active range after each, as
        // the row path does.
        if (colHeaders.has("49"))
        {
            val columnInfoArr = colHeaders.getJSONArray("49")
            var sCol = 0
            var eCol = 0
            for (i in 0 until columnInfoArr.length())
            {
                // The active range is read before this entry's deleteColumn call.
                val activeRange = sheet.activeInfo.activeRange
                val columnInfo = columnInfoArr.getJSONArray(i)
                // Entries shorter than two elements skip deleteColumn and reuse sCol/eCol from the
                // previous entry, which start at 0.
                if( columnInfo.length()>1) {
                sheet.deleteColumn(columnInfo.getInt(0), columnInfo.getInt(1))
                    sCol = columnInfo.getInt(0)
                    eCol = columnInfo.getInt(1)
            }

                var renumberedActiveRange = if (activeRange != null)
                {
                    // A range starting right of sCol shifts left by the second element. Example:
                    // columns 6..8 with [2, 3] become 3..5. Otherwise it collapses to the single
                    // column at its startCol across its rows.
                    if (activeRange.startCol > sCol)
                        RangeImpl<Any>(activeRange.startRow, activeRange.startCol - eCol,
                                activeRange.endRow, activeRange.endCol - eCol)
                    else
                        RangeImpl<Any>(activeRange.startRow, activeRange.startCol,
                                activeRange.endRow, activeRange.startCol)
                } else
                    null
                listener.onNameRangeUpdated()
                renumberedActiveRange?.let {
                    listener.updateActiveRange(sheet.associatedName.toString(), it)

                }
            }
            addCol = true
        }
        if (addCol && isActiveSheet(sheet.associatedName.toString()))
            listener.refreshSelectionBox(sheet.associatedName.toString())
    }

    /**
     * Only the first key present in the order "76", "45", "47", "46", "79" is handled. "76" hands
     * the whole array to the sheet; the other keys carry [startCol, endCol, styleName] entries
     * whose names are mapped through the workbook first.
     */
    override fun updateColumnLevelCellStyles(colLevelCellStyles: JSONObject?) {
        try {

            if (colLevelCellStyles!!.has("76")) {
                val colArr = colLevelCellStyles.getJSONArray("76")
                sheet.initColLevelStyles(colArr)
            } else if (colLevelCellStyles.has("45")) {
                val colArr = colLevelCellStyles.getJSONArray("45");
                for (i in 0 until colArr.length()) {
                    val arr = colArr.getJSONArray(i);
                    val sc = arr.getInt(0);
                    val ec = arr.getInt(1);
                    val styleName = arr.getString(2);
                    // The !! throws NullPointerException when a style name has no mapping. That
                    // exception is not a JSONException, so it leaves this method.
                    val newStyle = workbook.getMappedStyleName(styleName)!!;
                    sheet.addColStyle(sc, ec, newStyle)
                }
            } else if (colLevelCellStyles.has("47")) {
                val colArr = colLevelCellStyles.getJSONArray("47");
                for (i in 0 until colArr.length()) {
                    val arr = colArr.getJSONArray(i);
                    val sC = arr.getInt(0)
                    val eC = arr.getInt(1)
                    val style = arr.getString(2)
                    val name = workbook.getMappedStyleName(style)!!;
                    sheet.removeColLevelStyle(sC, eC, name);
                }
            } else if (colLevelCellStyles.has("46")) {
                // Handled exactly like "45": each entry adds a column style through addColStyle.
                val colArr = colLevelCellStyles.getJSONArray("46");
                for (i in 0 until colArr.length()) {
                    val arr = colArr.getJSONArray(i);
                    val sc = arr.getInt(0);
                    val ec = arr.getInt(1);
                    val styleName = arr.getString(2);
                    val newStyle = workbook.getMappedStyleName(styleName)!!;
                    sheet.addColStyle(sc, ec, newStyle)
                }
            } else if (colLevelCellStyles.has("79")) {
                // Each entry's mapped style is passed to syncColLevelStyles instead of being added
                // or removed.
                val colArr = colLevelCellStyles.getJSONArray("79");
                for (i in 0 until colArr.length()) {
                    val arr = colArr.getJSONArray(i);
                    val sC = arr.getInt(0)
                    val eC = arr.getInt(1)
                    val style = arr.getString(2)
                    val sheetStyle = workbook.getMappedStyleName(style)!!
                    sheet.syncColLevelStyles(sC, eC, sheetStyle)

                }
            }
        }catch (e:JSONException){
        }
    }

    /**
     * Reads a two-element array passed to sheet.freeze. Only the "46" path notifies the listener,
     * and only when this sheet's name equals the workbook's active sheet id. When "76" is present,
     * "46" is ignored.
     */
    override fun updateFreezePanes(freezePanes: JSONObject?) {
        try {
            if (freezePanes!!.has("76")) {
                val recArr = freezePanes.getJSONArray("76");
                sheet.freeze(recArr.getInt(0), recArr.getInt(1))
            } else if (freezePanes.has("46")) {
                val recArr = freezePanes.getJSONArray("46");
                sheet.freeze(recArr.getInt(0), recArr.getInt(1))
                if (workbook.activeSheetId == sheet.associatedName.toString())
                    listener.updateFreezePanes(sheet.associatedName.toString())
            }
        }catch (e:JSONException)
        {

        }

    }

    /**
     * Three independent blocks in the order "76", "45", "47". "76" only hides rows. "45" hides
     * rows and moves the active cell off them. "47" resizes and then shows rows. When any block
     * ran on the active sheet, visibility is refreshed before the selection box.
     */
    override fun updateHiddenRows(hiddenRows: JSONObject?) {
        var addRec = false
        if (hiddenRows!!.has("76"))
        {
            val rec = try {
                hiddenRows.getJSONArray("76")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                // One bad entry stops the rest of the block, but addRec is still set since the
                // array was obtained.
                try {

                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)

                        sheet.hideRow(recArr.getInt(0), recArr.getInt(1))
                    }
                } catch (e:JSONException) {
                }
                addRec = true
            }
        }
        if (hiddenRows.has("45"))
        {
            val rec = try {
                hiddenRows.getJSONArray("45")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                try {
                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)
                        // After hiding, the active cell is moved to a visible row next to the
                        // hidden block.
                        sheet.hideRow(recArr.getInt(0), recArr.getInt(1))
                        // Update selection box active position
                        var viewportRange: Range<Any> = RangeImpl(recArr.getInt(0), 0, recArr.getInt(0) + recArr.getInt(1) - 1, workbook.maxPermittedCols - 1)
                        // The block ends at start + count - 1 and spans every column. The row
                        // after it is used unless the block reaches the sheet's last row or
                        // getNextVisibleRow reports -1; then the visible row before the block is
                        // used. Example: hiding [5, 3] covers rows 5..7, and the active row
                        // becomes 8 if row 8 is visible.
                        val visibleActiveRow = if (viewportRange.endRow == workbook.maxPermittedRows - 1 || sheet.getNextVisibleRow(viewportRange.endRow) == -1)
                            sheet.getPrevVisibleRow(viewportRange.startRow)
                        else
                            sheet.getNextVisibleRow(viewportRange.endRow)
                        // The range keeps its full-column width but becomes one row tall before it
                        // is sent as the new active range.
                        viewportRange.startRow = visibleActiveRow
                        viewportRange.endRow = visibleActiveRow
                        listener.updateActiveRange(sheet.associatedName.toString(), viewportRange)

                    }
                } catch (e:JSONException) {
                }
                addRec = true
            }
        }
        if (hiddenRows.has("47"))
        {
            val rec =try {
                hiddenRows.getJSONArray("47")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                try {
                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)
                        // Entries need a third element, a dimension key; resize and showRow both
                        // get the same resolved height.
                        if(recArr.length()>2) {
                            sheet.rowObject.resize(recArr.getInt(0), recArr.getInt(1), workbook.getRowDimension(recArr.getString(2)).toFloat())
                            sheet.showRow(recArr.getInt(0), recArr.getInt(1), workbook.getRowDimension(recArr.getString(2)).toFloat())
                        }
                    }
                } catch (e: JSONException) {
                }
                addRec = true
            }
        }
        if (addRec && isActiveSheet(sheet.associatedName.toString()))
        {
            listener.refreshVisibilityChange()
            listener.refreshSelectionBox(sheet.associatedName.toString())
        }
    }


    /**
     * Column counterpart of updateHiddenRows: "76" hides, "45" hides and moves the active column,
     * "47" resizes and shows. The same active-sheet refresh pair runs at the end.
     */
    override fun updateHiddenColumns(hiddenColumns: JSONObject?) {
        var addRec = false
        if (hiddenColumns!!.has("76"))
        {
            val rec =try {
                hiddenColumns.getJSONArray("76")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                try {

                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)

                        sheet.hideColumn(recArr.getInt(0), recArr.getInt(1))
                    }
                } catch (e:JSONException) {
                }
                addRec = true
            }
        }
        if (hiddenColumns.has("45"))
        {
            val rec =try {
                hiddenColumns.getJSONArray("45")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                try {
                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)
                        // Example: hiding [2, 2] covers columns 2..3 over all rows. The active
                        // column becomes 4 when column 4 is visible; otherwise it becomes the
                        // visible column before 2.
                        sheet.hideColumn(recArr.getInt(0), recArr.getInt(1))
                        // Update selection box active position
                        var viewportRange: Range<Any> = RangeImpl(0, recArr.getInt(0), workbook.maxPermittedRows - 1, recArr.getInt(0) + recArr.getInt(1) - 1)
                        // getNextVisibleColumn returning -1 means nothing visible follows, so the
                        // search falls back to the left of the hidden block.
                        val visibleActiveColumn = if (viewportRange.endCol == workbook.maxPermittedCols - 1 || sheet.getNextVisibleColumn(viewportRange.endCol) == -1)
                            sheet.getPrevVisibleColumn(viewportRange.startCol)
                        else
                            sheet.getNextVisibleColumn(viewportRange.endCol)
                        viewportRange.startCol = visibleActiveColumn
                        viewportRange.endCol = visibleActiveColumn
                        listener.updateActiveRange(sheet.associatedName.toString(), viewportRange)
                    }
                } catch (e:JSONException) {
                }
                addRec = true
            }
        }
        if (hiddenColumns.has("47"))
        {
            val rec =try {
                hiddenColumns.getJSONArray("47")
            } catch (e:JSONException) {
                null }
            if(rec!=null) {
                try {

                    for (i in 0 until rec.length()) {
                        val recArr = rec.getJSONArray(i)
                        // Entries without a third element, the dimension key, are skipped.
                        if(recArr.length()>2) {
                            sheet.colObject.resize(recArr.getInt(0), recArr.getInt(1), workbook.getColumnDimension(recArr.getString(2)).toFloat())
                            sheet.showColumn(recArr.getInt(0), recArr.getInt(1), workbook.getColumnDimension(recArr.getString(2)).toFloat())
                        }
                    }
                } catch (e:JSONException) {
                }
                addRec = true
            }
        }
        if (addRec && isActiveSheet(sheet.associatedName.toString()))
        {
            listener.refreshVisibilityChange()
             listener.refreshSelectionBox(sheet.associatedName.toString())
        }
    }
    /**
     * Applies "76" merges, then "47" removals, then "45" additions, each entry being four ints
     * passed to the sheet together with isMergeAcross. The listener is told whether any removal
     * happened, and it is called even when none of the keys is present.
     */
    override fun updateMergeCells(mergeCells: JSONObject?, isMergeAcross: Boolean) {
        try {
            if (mergeCells!!.has("76")) {
                val mergedRanges = mergeCells.getJSONArray("76");
                for (idx in 0 until mergedRanges.length()) {
                    val mr = mergedRanges.getJSONArray(idx);
                    sheet.mergeCell(mr.getInt(0), mr.getInt(1), mr.getInt(2), mr.getInt(3), isMergeAcross);
                }
            }

            var isRemoved = false;
            if (mergeCells.has("47")) {
                val removedMergedRanges = mergeCells.getJSONArray("47");
                for (idx in 0 until removedMergedRanges.length()) {
                    val rmr = removedMergedRanges.getJSONArray(idx);
                    sheet.removeMergeCell(rmr.getInt(0), rmr.getInt(1), rmr.getInt(2), rmr.getInt(3));
                    // Set inside the loop, so an empty removal array leaves isRemoved false.
                    isRemoved = true;
                }
            }
            if (mergeCells.has("45")) {
                val addedMergedRanges = mergeCells.getJSONArray("45");
                for (idx in 0 until addedMergedRanges.length()) {
                    val amr = addedMergedRanges.getJSONArray(idx);
                    // Entries with four or fewer elements are skipped.
                    if(amr.length() > 3) {
                        sheet.mergeCell(amr.getInt(0), amr.getInt(1), amr.getInt(2), amr.getInt(3), isMergeAcross);
                    }
                }
            }
            listener.onMergeCellsUpdated(sheet.associatedName.toString(), isRemoved);
            if (isActiveSheet(sheet.associatedName.toString()))
                listener.refreshSelectionBox(sheet.associatedName.toString());

        }catch (e:JSONException)
        {

        }
    }

    /**
     * Same parsing as updateMergeCells, with the merge-across flag forced to true.
     */
    override fun updateMergeAcross(mergeCells: JSONObject?) {
        updateMergeCells(mergeCells, true)
    }

    /**
     * The existing array formulas are reset only when "76" is present, then every four-int entry
     * is added. A response without the key leaves them untouched.
     */
    override fun updateArrayFormulas(arrayFormulas: JSONObject?) {
        try {
            if (arrayFormulas!!.has("76")) {
                val rec = arrayFormulas.getJSONArray("76");
                sheet.arrayFormulas.reset()
                for (idx in 0 until rec.length()) {
                    val arrayF = rec.getJSONArray(idx);
                    val range = RangeImpl<ArrayFormula>(arrayF.getInt(0), arrayF.getInt(1), arrayF.getInt(2), arrayF.getInt(3));
                    sheet.addArrayFormulaCells(range);
                }
            }
        }catch (e:JSONException)
        {

        }

    }

    /**
     * "47" is one flat four-int range, not a list of ranges, and is removed only if non-empty.
     * Each "76" entry is first removed and then added, which replaces any validation on the same
     * range.
     */
    override fun updateDataValidation(dataValidations: JSONObject?) {
        try {

            if (dataValidations!!.has("47")) {
                val dataValRange: JSONArray = dataValidations.getJSONArray("47");
                if (dataValRange.length() > 0) {
                    val removeRange = RangeImpl<DataValidation>(dataValRange.getInt(0), dataValRange.getInt(1), dataValRange.getInt(2), dataValRange.getInt(3));
                    sheet.removeDataValidationRange(removeRange);
                }

            }
            if (dataValidations.has("76")) {
                val dataValidationRanges: JSONArray = dataValidations.getJSONArray("76");

                for (i in 0 until dataValidationRanges.length()) {
                    val range: JSONArray = dataValidationRanges.getJSONArray(i);
                    val rangecomp = RangeImpl<DataValidation>(range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3));
                    // Elements 4 and 5 go to the DataValidation constructor. The fields set
                    // further down go on this same object, which is already attached to rangecomp
                    // when it is added.
                    val validation = DataValidation(true, range.getString(4), range.getString(5));
                    rangecomp.property = validation
                    sheet.removeDataValidationRange(rangecomp);
                    sheet.addDataValidationRange(rangecomp);
                    // Only entries with more than eight elements carry the extra list data.
                    // Element 8 chooses between a string at 9 and an array of strings at 9.
                    if (range.length() > 8) {
                        if (range.getBoolean(8)) {
                            // A string containing "=" is stored as a formula range; any other
                            // string is stored as validDataRange.
                            if (range.getString(9).contains("=")) { // FORMULA RANGE
                                validation.isFormulaRange = true
                                validation.formulaRange = range.getString(9);
                            } else {

                                if (range.getString(9) != null) {
                                    validation.validDataRange =range.getString(9)
                                }

                            }

                        } else {
                            val arry = range.getJSONArray(9);
                            val list = ArrayList<String>()
                            for (i in 0 until arry.length()) {
                                list.add(arry.getString(i))
                            }
                            validation.validDataList = list;
                        }
                    }
                }
            }
        } catch (e:JSONException)
        {

        }
    }

    /**
     * The whole "76" array is handed to the sheet unchanged.
     */
    override fun updateConditionalFormat(conditionalFormats: JSONObject?) {
        try {
            if (conditionalFormats!!.has("76")) {
                sheet.initConditionalformatRanges(conditionalFormats.getJSONArray("76"))
            }
        }catch (e:JSONException)
        {

        }

    }

    /**
     * isProtectedRangeAdded is what the listener receives. After "76" it is false. After "46" it
     * is true only if some entry had flag 1 or 0. After "47" it keeps its initial true. With none
     * of these keys it is false. Example: a "46" array whose flags are all 2 reports false.
     */
    override fun updateProtectedRanges(protectedRanges: JSONObject?) {
        try {
            var isProtectedRangeAdded = true
            if (protectedRanges!!.has("76")) {
                val rec = protectedRanges.getJSONArray("76")
                for (idx in 0 until rec.length()) {
                    val pr = rec.getJSONArray(idx)
                    if (pr.getInt(4) == 1) //  1 - add, 0 - remove
                    {
                        val range = RangeImpl<Protect>(pr.getInt(0), pr.getInt(1), pr.getInt(2), pr.getInt(3))
                        range.property = Protect(true)
                        sheet.addProtectedRange(range)
                    }
                }
                // Reset after the loop, so loading "76" reports false even when ranges were added.
                isProtectedRangeAdded = false
            }else if (protectedRanges.has("46")) {
                val rec = protectedRanges.getJSONArray("46")
                isProtectedRangeAdded = false
                for(idx in 0 until rec.length()) {
                    val prArr = rec.getJSONArray(idx)
                    if( prArr.getInt(4) == 1) { //  1 - add, 0 - remove
                        val range = RangeImpl<Protect>(prArr.getInt(0), prArr.getInt(1), prArr.getInt(2), prArr.getInt(3))
                        range.property = Protect(true)
                        sheet.addProtectedRange(range)
                        isProtectedRangeAdded = true
                    }
                    else if( prArr.getInt(4) == 0) { //  1 - add, 0 - remove
                        val  range = RangeImpl<Protect>(prArr.getInt(0), prArr.getInt(1), prArr.getInt(2), prArr.getInt(3))
                        sheet.removeProtectedRange(range)
                        isProtectedRangeAdded = true
                    }
                }
            }else if (protectedRanges.has("47")) {
                val rec = protectedRanges.getJSONArray("47")
                // Only the first "47" entry is used; any further entries are ignored.
                val prArr = rec.getJSONArray(0)
                val  range = RangeImpl<Protect>(prArr.getInt(0), prArr.getInt(1), prArr.getInt(2), prArr.getInt(3))
                sheet.removeProtectedRange(range)
            }else {
                isProtectedRangeAdded = false
            }
            listener.updateProtectedRange(isProtectedRangeAdded);
        }catch (e:JSONException)
        {

        }
    }

    /**
     * A filter exists exactly when "62" is present. Without it the filter is cleared with all-null
     * arguments. onFilterUpdated always fires unless a JSONException occurs, but the selection box
     * is refreshed only for an existing filter on the active sheet.
     */
    override fun updateFilterDetails(filterDetails: JSONObject?) {
        try{
            val filterExist: Boolean
            if (filterDetails!!.has("62")) {
                val hiddenRowColumns: JSONArray = filterDetails.getJSONArray("62")
                // An empty "62" array gives null rather than a zero-length IntArray.
                val hiddenColumnList: IntArray? =
                    if (hiddenRowColumns.length() > 0) IntArray(hiddenRowColumns.length()) else null
                if (hiddenColumnList != null) {
                    for (i in hiddenColumnList.indices) {
                        hiddenColumnList[i] = hiddenRowColumns.getInt(i)
                    }
                }
                val tempSpan: JSONArray? = if (filterDetails.has("63")) filterDetails.getJSONArray("63")
                    else null
                // Each "63" entry becomes a pair [first, second]; a missing or empty array gives
                // null.
                val colSpanArr: Array<IntArray>? = if ( tempSpan != null && tempSpan.length() != 0 ) {
                    Array(tempSpan.length()) { IntArray(2) }
                } else null

                if (tempSpan != null) {
                    for (i in 0 until tempSpan.length()) {
                        val tempArr: JSONArray = tempSpan.getJSONArray(i);
                        // The !! cannot fail here, because the loop runs only when tempSpan has
                        // entries, and then colSpanArr was allocated.
                        colSpanArr!![i]!![0] = tempArr.getInt(0);
                        colSpanArr[i]!![1] = tempArr.getInt(1);
                    }
                }
                var filteredCol : IntArray? = null;
                // An empty "65" array, like a missing one, leaves filteredCol null.
                if (filterDetails.has("65"))
                {
                    val filteredColJArr = filterDetails.getJSONArray("65");
                    if (filteredColJArr.length() != 0)
                    {
                        filteredCol = IntArray(filteredColJArr.length())
                        for (idx in 0 until filteredColJArr.length())
                        {
                            filteredCol[idx] = filteredColJArr.getInt(idx);
                        }
                    }
                }
                sheet.updateFilter(true, hiddenColumnList, colSpanArr, filteredCol)
                filterExist = true
            } else {
                sheet.updateFilter(false, null, null, null)
                filterExist = false
            }
            if (filterExist && isActiveSheet(sheet.associatedName.toString()))
                listener.refreshSelectionBox(sheet.associatedName.toString())
            listener.onFilterUpdated(filterExist);
        }catch (e:JSONException)
        {

        }
    }

    /**
     * Only "76" is read; its four ints become the range passed to sheet.updateFormRange.
     */
    override fun updateFormRange(formRanges: JSONObject?) {
        try {
            if (formRanges!!.has("76")) {
                val range: JSONArray = formRanges.getJSONArray("76")
                val activeRange = RangeImpl<Any>(
                    range.getInt(0),
                    range.getInt(1),
                    range.getInt(2),
                    range.getInt(3)
                )
                sheet.updateFormRange(activeRange)
            }
        }catch (e:JSONException)
        {

        }
    }

    /**
     * optInt gives 0 for a missing or non-numeric element, so a short array still yields a cell.
     * getJSONArray is not guarded, though, and throws if "76" is not an array.
     */
    override fun updateMaxUsedCell(maxUsedCells: JSONObject?) {
        if (maxUsedCells!!.has("76")) {
            val cellArr = maxUsedCells.getJSONArray("76")
            sheet.setMaxUsedCell(cellArr.optInt(0), cellArr.optInt(1))
        }
    }

    override fun updateMaxUsedCellFormat(maxUsedCells: JSONObject?) {
        if (maxUsedCells!!.has("76")) {
            val cellArr = maxUsedCells.getJSONArray("76")
            // Fixed to two slots. Fewer elements leave zeros; for example [12] sets (12, 0). A
            // third element would throw ArrayIndexOutOfBoundsException.
            val maxUsed = IntArray(2)
            for (i in 0 until cellArr.length()) {
                maxUsed[i] = cellArr.getInt(i)
            }
            sheet.setMaxUsedCellFormat(maxUsed[0], maxUsed[1])
        }
    }


    /**
     * The sheet's contents are written first, then the visible cells touched by rowData/columnData
     * are computed and sent. The context menu, quick functions and formula bar refresh last.
     */
    override fun updateCellData(rowData: JSONArray?, columnData: JSONObject?, condStyle: JSONArray?) {
        sheet.setCellContents(rowData, columnData, condStyle);
        predictModifiedRange(rowData, columnData, sheet);
        listener.refreshContextMenu()
        listener.refreshQuickFunctions()
        listener.updateFormulaBarContent(sheet.associatedName.toString())
    }

    override fun updateFaultyCells(faultyCells: JSONArray?, isCFRangeFaulty: Boolean) {
        val faultyCellLen: Int = faultyCells!!.length()
        for (idx in 0 until faultyCellLen) {
            val atIdx: Int = faultyCells.getInt(idx)
            // Each flat index is split by maxPermittedCols. Example: with 256 columns, index 515
            // gives row 2 (515 / 256) and column 3 (515 % 256).
            sheet.setCellFaulty(atIdx / workbook.maxPermittedCols, atIdx % workbook.maxPermittedCols, isCFRangeFaulty)
        }
    }

    override fun updateActiveCell(activeCell: JSONArray?) {
        // Builds a one-cell range from [row, col].
        val active = RangeImpl<SelectionProps>(activeCell!!.getInt(0), activeCell.getInt(1), activeCell.getInt(0), activeCell.getInt(1))
        sheet.setActiveCell(active)
    }

    override fun updateActiveRange(activeRange: JSONArray?) {
        // Each four-int entry is added through addSelection; nothing here clears earlier
        // selections.
        for (idx in 0 until activeRange!!.length()) {
            val activeRng: JSONArray = activeRange.getJSONArray(idx)
            val multiRange = RangeImpl<SelectionProps>(activeRng.getInt(0), activeRng.getInt(1), activeRng.getInt(2), activeRng.getInt(3))
            sheet.addSelection(multiRange)
        }
    }

    override fun updatePersistedPosition(persistedPosition: JSONArray?) {
        // The pixel position is taken from the active cell range's top-left cell; both trailing
        // values are passed as 0.
        val viewportRange = sheet.activeInfo.activeCellRange
        if(viewportRange!=null) {
            val left: Float = sheet.getColumnLeft(viewportRange.startCol.toInt())
            val top: Float = sheet.getRowTop(viewportRange.startRow.toInt())
            sheet.setPersistPosition(top.toInt(), left.toInt(), 0f.toInt(), 0f.toInt())
        }

    }

    override fun updateAppliedCondStyleName(appliedCond: JSONArray?, iconSetStyle: ArrayList<IconSetStyle>) {
        // The styles are stored first, then the visible cells covered by the same ranges are
        // reported through updateAffectedCFCells. appliedCond must be non-null or the !! throws.
        sheet.initAppliedConditionalStyles(appliedCond, iconSetStyle)
        predictModifiedCFRanges(appliedCond!!,sheet)
    }

    /**
     * "76" initializes, "47" removes each four-int range, then "45" adds each. Because of this
     * order, one response can remove ranges and add new ones.
     */
    override fun updateCheckBoxRanges(checkboxedRanges: JSONObject?) {
        try {

            if (checkboxedRanges!!.has("76")) {
                val rec = checkboxedRanges.getJSONArray("76")
                sheet.initCheckboxRanges(rec);
            }
            if (checkboxedRanges.has("47")) {
                val rec = checkboxedRanges.getJSONArray("47");
                for (i in 0 until rec.length()) {
                    val rangeArr = rec.getJSONArray(i);
                    val range = RangeImpl<CheckBox>(rangeArr.getInt(0), rangeArr.getInt(1), rangeArr.getInt(2), rangeArr.getInt(3));
                    sheet.removeCheckbox(range);
                }
            }
            if (checkboxedRanges.has("45")) {
                val addCheckBoxes = checkboxedRanges.getJSONArray("45");
                for (i in 0 until addCheckBoxes.length()) {
                    val checkbox = addCheckBoxes.getJSONArray(i);
                    val range = RangeImpl<CheckBox>(checkbox.getInt(0), checkbox.getInt(1), checkbox.getInt(2), checkbox.getInt(3));
                    sheet.addCheckBox(range);
                }
            }
            if (checkboxedRanges.has("46")) {
            }
        }catch (e:JSONException)
        {

        }
    }

    override fun updateFaultyRange(range: Range<Any>, isCFRangeFaulty: Boolean) {
        sheet.setRangeFaulty(range, isCFRangeFaulty)
    }

    /**
     * All four shift methods take one four-int range, apply it to the sheet, then notify name
     * ranges. A null argument throws through !!.
     */
    override fun shiftCellsRight(range: JSONArray?) {
        val shiftRange = RangeImpl<Any>(range!!.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
        sheet.shiftCellsRight(shiftRange)
        listener.onNameRangeUpdated()

    }

    override fun shiftCellsDown(range: JSONArray?) {
        val shiftRange = RangeImpl<Any>(range!!.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
        sheet.shiftCellsDown(shiftRange)
        listener.onNameRangeUpdated()
    }

    override fun shiftCellsLeft(range: JSONArray?) {
        val shiftRange = RangeImpl<Any>(range!!.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
        sheet.shiftCellsLeft(shiftRange)
        listener.onNameRangeUpdated()

    }

    override fun shiftCellsUp(range: JSONArray?) {
        val shiftRange = RangeImpl<Any>(range!!.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
        sheet.shiftCellsUp(shiftRange)
        listener.onNameRangeUpdated()
    }

    /**
     * The grid is redrawn after the sheet flag changes.
     */
    override fun updateGridlineVisibility(visible: Boolean) {

        sheet.setGridlineVisible(visible)
        listener.updateGrid()
    }

    /**
     * When either argument has "76", all images and buttons are rebuilt into one list for
     * initImageRangeManager. Images then get independent incremental blocks. Buttons get only the
     * first matching key in the chain "48", "49", "52", "83", "46". A full rebuild for one kind
     * does not stop incremental handling of the other.
     */
    override fun updateImageAndButtonRanges(imgResponse: JSONObject?, btnResponse: JSONObject?) {
        if ((imgResponse != null && imgResponse.has("76")) || (btnResponse != null && btnResponse.has("76"))) {
            val list: MutableList<Image> = java.util.ArrayList()
            if (imgResponse != null && imgResponse.has("76")) {
                val images = imgResponse.getJSONArray("76")
                for (i in 0 until images.length()) {
                    val img: JSONObject = images.getJSONObject(i)
                    val image = parseImageObject(img)
                    list.add(image)
                }
            }
            if (btnResponse != null && btnResponse.has("76")) {
                val buttons: JSONArray = btnResponse.getJSONArray("76")
                for (i in 0 until buttons.length()) {
                    val btn: JSONArray = buttons.getJSONArray(i)
                    // A zero button id raises JSONException, which nothing here catches, so it
                    // leaves this method.
                    val button = parseButtonObject(sheet, btn)
                    // Buttons are stacked from 999 upwards in array order; for example the third
                    // button (i = 2) gets zIndex 1001.
                    button.zIndex = (999 + i)
                    list.add(button)
                }
            }
            sheet.initImageRangeManager(list)
            if (isActiveSheet(sheet.associatedName.toString())) {
                listener.initImageList();
            }
        }
        // Incremental image handling runs only when imgResponse lacks "76". The keys "48", "49",
        // "52", "83" and "202" are checked independently in that order.
        if (imgResponse != null && !imgResponse.has("76")) {
            if (imgResponse.has("48")) {
                val images: JSONArray = imgResponse.getJSONArray("48")
                val list: MutableList<Image> = java.util.ArrayList()
                for (i in 0 until images.length()) {
                    val img: JSONObject = images.getJSONObject(i)
                    val insertedImage = parseImageObject(img)
                    // Each inserted image is stored in the sheet and collected in
                    // listener.insertedImages, whatever the active sheet. onImageInserted fires
                    // only when this sheet is active.
                    sheet.insertImage(insertedImage)
                    list.add(insertedImage)
                    (listener.insertedImages as ArrayList<Image?>).add(insertedImage);
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageInserted(sheet.associatedName.toString())
                }
            }
            if (imgResponse.has("49")) {
                val images: JSONArray = imgResponse.getJSONArray("49")
                val removedImages = IntArray(images.length())
                for (i in 0 until images.length()) {
                    val img: JSONObject = images.getJSONObject(i)
                    // An entry without "338" is deleted and reported as id -1.
                    var sPID = -1
                    if (img.has("338")) sPID = img.getInt("338")

                    sheet.deleteImage(sPID)
                    removedImages[i] = sPID
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageDeleted(sheet.associatedName.toString(), removedImages)
                }
            }
            if (imgResponse.has("52")) {
                val images: JSONArray = imgResponse.getJSONArray("52")
                for (i in 0 until images.length()) {
                    val img: JSONObject =images.getJSONObject(i)
                    val moved = parseImageObject(img)
                    // modifyImage returns the image it replaced; that old image maps to the new
                    // one in the listener's move map, if the map exists.
                    val oldImage = sheet.modifyImage(moved)
                    oldImage?.let { listener.moveFromToMap?.put(it, moved) }
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageMoved(sheet.associatedName.toString())
                }
            }
            if (imgResponse.has("83")) {
                val images: JSONArray = imgResponse.getJSONArray("83")
                for (i in 0 until images.length()) {
                    val img: JSONObject = images.getJSONObject(i)
                    val resized = parseImageObject(img)
                    val oldImage = sheet.modifyImage(resized)
                    oldImage?.let { listener.resizeFromToMap?.put(it, resized) }
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageResized(sheet.associatedName.toString())
                }
            }
            if (imgResponse.has("202")) {
                val images :JSONArray= imgResponse.getJSONArray("202")
                for (i in 0 until images.length()) {
                    val img: JSONObject = images.getJSONObject(i)
                    val moved = parseImageObject(img)
                    // replaceImage returns the prior image, which is paired with its replacement
                    // for onImageReplaced.
                    val oldImage = sheet.replaceImage(moved)
                    oldImage?.let { listener.replaceFromToMap?.put(it, moved) }
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageReplaced(sheet.associatedName.toString())
                }
            }
        }
        if (btnResponse != null && !btnResponse.has("76")) {
            if (btnResponse.has("48")) {
                val btn: JSONArray = btnResponse.getJSONArray("48")
                val inserted = parseButtonObject(sheet, btn)
                // A newly inserted button sits one above the value OleUtilR.getMaximumButtonZ
                // gives for the sheet's images, overriding the 999 default from parseButtonObject.
                inserted.zIndex = OleUtilR.getMaximumButtonZ(sheet.images) + 1
                sheet.insertImage(inserted)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    val list: MutableList<Image> = java.util.ArrayList()
                    list.add(inserted)
                    (listener.insertedImages as ArrayList<Image?>).add(inserted)
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageInserted(sheet.associatedName.toString())
                }
            }else if (btnResponse.has("49")) {
                val btn: JSONArray = btnResponse.getJSONArray("49")
                // Deletion uses the button id string at index 0, not a parsed button.
                val id: String = btn.getString(0)
                sheet.deleteButton(id)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onButtonDeleted(sheet.associatedName.toString(), arrayOf(id))
                }
            } else if (btnResponse.has("52")) {
                val btn: JSONArray  = btnResponse.getJSONArray("52")
                val moved: Image = parseButtonObject(sheet, btn)
                // The sheet is always updated, but the move map and callback are touched only for
                // the active sheet.
                val oldImage = sheet.modifyImage(moved)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    oldImage?.let { listener.moveFromToMap?.put(it, moved) }
                    listener.onImageMoved(sheet.associatedName.toString())
                }
            } else if (btnResponse.has("83")) {
                val btn: JSONArray = btnResponse.getJSONArray("83")
                val resized: Image = parseButtonObject(sheet, btn)
                val oldImage = sheet.modifyImage(resized)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    oldImage?.let { listener.resizeFromToMap?.put(it, resized) }
                    listener.onImageResized(sheet.associatedName.toString())
                }
            } else if (btnResponse.has("46")) {
                val btn: JSONArray = btnResponse.getJSONArray("46")
                // The modified entry is stored in the sheet, and for the active sheet it is cast
                // to Button and queued for onButtonModified.
                val modified: Image = parseButtonObject(sheet, btn)
                sheet.modifyImage(modified)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    (listener.modifiedButtons as ArrayList<Button?>).add(modified as Button)
                    listener.onButtonModified(sheet.associatedName.toString())

                }

            }
        }
    }

    /**
     * A new ChartParser per call, bound to this sheet's id, handles keys independently in the
     * order "76", "48", "83", "49", "52", "202", "266", "265". Any JSONException outside the
     * per-chart catch in "48" stops the remaining keys.
     */
    override fun updateChartInfo(chartInfo: JSONObject?) {

        try {
                val chartParser = ChartParser(workbook, sheet.associatedName.toString())
            if (chartInfo!!.has("76")) {
                // The as casts throw ClassCastException, which is not caught here, when a value
                // has a different JSON type.
                chartParser.setChartMeta(chartInfo.get("76") as JSONObject)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.initChartData()
                }

            }

            if (chartInfo.has("48")) {
                val chartList: JSONArray  = chartInfo.get("48") as JSONArray
                for (i in 0 until chartList.length()) {
                    // Each inserted chart has its own try, so one malformed chart is skipped and
                    // the rest are still inserted.
                    try {
                        val chart: JSONObject = chartList.get(i) as JSONObject
                        val chartData: ChartData = chartParser.insertChart(chart)
                        (listener.insertedCharts as ArrayList<ChartData?>).add(chartData)
                    } catch (e: JSONException) {
                    }
                }
                // insertChart and deleteChart are called for any sheet; the other chart callbacks
                // fire only for the active sheet.
                listener.insertChart(sheet.associatedName.toString())
            }
            if (chartInfo.has("83")) {
                val chartList: JSONArray  = chartInfo.get("83") as JSONArray
                for (i in 0 until chartList.length()) {
                    val chart: JSONObject  = chartList.get(i) as JSONObject
                    val chartData: ChartData = chartParser.resizeChart(chart)
                    (listener.resizedCharts as ArrayList<ChartData?>).add(chartData)
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.resizeChart(sheet.associatedName.toString())
                }
            }
            if (chartInfo.has("49")) {
                val chartList: JSONArray  = chartInfo.get("49") as JSONArray
                // Filled in array order from the ids returned by chartParser.deleteChart, then
                // cast to a non-null array for the listener.
                val chartIds: Array<String?> = arrayOfNulls<String>(chartList.length())
                for (i in 0 until chartList.length()) {
                    val chart: JSONObject  = chartList.get(i) as JSONObject
                    chartIds[i] = chartParser.deleteChart(chart)
                }
                listener.deleteChart(sheet.associatedName.toString(), chartIds as Array<String>)
            }
            if (chartInfo.has("52")) {
                val chartList: JSONArray  = chartInfo.get("52") as JSONArray
                for (i in 0 until chartList.length()) {
                    val chart: JSONObject  = chartList.get(i) as JSONObject
                    val chartData: ChartData = chartParser.moveChart(chart)
                    (listener.movedCharts as ArrayList<ChartData?>).add(chartData)
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.moveChart(sheet.associatedName.toString())
                }
            }

            if (chartInfo.has("202")){
                val chartList: JSONArray  = chartInfo.get("202") as JSONArray
                for (i in 0 until chartList.length()) {
                    val chart: JSONObject= chartList.get(i) as JSONObject
                    // "202" passes true to editChart and "265" passes false; both collect only
                    // non-empty results into chartEditData.
                    val editData = chartParser.editChart(chart,true)
                    if (editData.isNotEmpty()) {
                        (listener.chartEditData as ArrayList<Array<String?>?>).add(editData)
                    }
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.editChart(sheet.associatedName.toString())
                }
            }

            if (chartInfo.has("266")) {
                    val chartList: JSONArray  = chartInfo.get("266") as JSONArray
                    for (i in 0 until chartList.length()) {
                        val chart: JSONObject  = chartList.getJSONObject(i)
                        val chartData: ChartData = chartParser.modifyChart(chart)
                        (listener.modifiedCharts as ArrayList<ChartData?>).add(chartData)
                    }
                    if (isActiveSheet(sheet.associatedName.toString())) {
                        listener.modifyChart(sheet.associatedName.toString())
                    }
                }

            if (chartInfo.has("265")) {
                val chartList: JSONArray  = chartInfo.get("265") as JSONArray
                for (i in 0 until chartList.length()) {
                    val chart: JSONObject  = chartList.get(i) as JSONObject
                    val editData = chartParser.editChart(chart, false)
                    if (editData.isNotEmpty()) {
                        (listener.chartEditData as ArrayList<Array<String?>?>).add(editData)
                    }
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.editChart(sheet.associatedName.toString())
                }
                }
            }catch (e:JSONException)
            {

            }
        }

    override fun updateSheetView(sheetView: String?) {
        // A null view string changes nothing and sends no notification.
        sheetView?.let {
            sheet.updateSheetView(it, false)
            listener.updateSheetView(sheet.associatedName.toString())
        }

    }

    /**
     * The parser is built even for a null argument. For a non-null one, keys "76", "202", "45",
     * "49" and "47" are applied in that order and onPickListUpdated fires. No JSONException is
     * caught here.
     */
    override fun updatePicklistRange(pickList: JSONObject?) {
        val pickListParser = PickListResponseParser(workbook,sheet.associatedName.toString())

        pickList?.let {
            if (it.has("76")) {
                val pickListArr = it.getJSONArray("76")
                pickListParser.initPickListSheet(pickListArr)
            }
            if (it.has("202")) {
                val pickListEdit = it.getJSONObject("202")
                pickListParser.editPickListRangeSheet(pickListEdit)
            }
            if (it.has("45")) {
                // "45" is an object whose "ranges" array holds the picklists to add.
                val pickListAddArr = it.getJSONObject("45").getJSONArray("ranges")
                pickListParser.addPickListSheet(pickListAddArr)
            }
            if (it.has("49")) {
                val pickListDeleteRange = it.getJSONArray("49")
                pickListParser.deletePickListRangeSheet(pickListDeleteRange)
            }
            if (it.has("47")) {
                // "47" is a single integer index, handled by the index overload of
                // deletePickListRangeSheet.
                val index = it.getInt("47")
                pickListParser.deletePickListRangeSheet(index)
            }
            listener.onPickListUpdated()
        }
    }

    override fun onComplete() {


    }
    override fun updateSparklineInfo(sparklineObj: JSONObject?) {
        try {

            // "76" replaces all sparkline metadata for this sheet, and the visible cells of every
            // destination range are reported.
            if (sparklineObj!!.has("76")) {
                val sparklineMeta: ArrayList<Any> = ArrayList<Any>()
                val arrayMeta: JSONArray = sparklineObj.getJSONArray("76")

                val cellIndexList: MutableList<Any> = parseSparklineMeta(arrayMeta, this.sheet.associatedName.toString(), this.sheet, sparklineMeta)
                if (!cellIndexList.isEmpty()) {
                    listener.updateAffectedCells(cellIndexList, workbook.maxPermittedCols);
                }
            }
            // "45" and "48" both add the ids in the first inner array, but only "45" refreshes
            // sparklines; "48" is checked only when "45" is absent.
            if (sparklineObj.has("45")) {
                val sparklineRangeArr: JSONArray = sparklineObj.getJSONArray("45")

                if (sparklineRangeArr.length() > 0) {
                    val rangeArr: JSONArray = sparklineRangeArr.getJSONArray(0)

                    for (i in 0 until rangeArr.length()) {
                        sheet.addSparklineRange(rangeArr.getInt(i))
                    }
                    listener.refreshSparkLine()
                }
            } else if (sparklineObj.has("48")) {
                val sparklineRangeArr: JSONArray = sparklineObj.getJSONArray("48")

                if (sparklineRangeArr.length() > 0) {
                    val rangeArr: JSONArray = sparklineRangeArr.getJSONArray(0)

                    for (i in 0 until rangeArr.length()) {
                        sheet.addSparklineRange(rangeArr.getInt(i))
                    }
                }
            }
            // Every non-empty removal entry carries a sheet id at index 4. The range is removed
            // from whichever sheet the workbook returns for it, which may be a sheet other than
            // this one. The grid is redrawn once afterwards.
            if (sparklineObj.has("47")) {
                val sparklineRemoveRange: JSONArray  = sparklineObj.getJSONArray("47")
                for (i in 0 until sparklineRemoveRange.length()) {
                    val rangeJson: JSONArray  = sparklineRemoveRange.getJSONArray(i)

                    if (rangeJson.length() > 0) {
                            val sparklineRemoveSheetId: String = rangeJson.getString(4)
                        val removeRange: WRange<Any> = WRangeImpl(
                            sparklineRemoveSheetId,
                            rangeJson.getInt(0),
                            rangeJson.getInt(1),
                            rangeJson.getInt(2),
                            rangeJson.getInt(3)
                        )
                        val sheetObj: Sheet? = workbook.getSheet(rangeJson.getString(4))
                        sheetObj?.removeSparklineRange(removeRange)
                    }
                    }
                listener.updateGrid();
                    }
            // Each entry gives a property object at 1 and a sparkline id at 2. Properties are
            // merged into the stored data, which is re-added, and the affected visible cells
            // accumulate into one list.
            if (sparklineObj.has("46")) {
                val sparklineProperties: JSONArray  = sparklineObj.getJSONArray("46")
                var modifiedCellsList: MutableList<Any> = ArrayList<Any>()
                for (i in 0 until sparklineProperties.length()) {
                    val modifiedObj: JSONArray  = sparklineProperties.getJSONArray(i)

                    val sparklineId: Int = modifiedObj.getInt(2)
                    // An unknown id gives null. setSparklineProperty then assigns nothing and
                    // addSparkline is skipped, but the id still goes through range prediction.
                    val sparklineData: SparklineData? = sheet.sparklineDataMap.get(sparklineId)
                    val propertyObj: JSONObject  = modifiedObj.getJSONObject(1)

                    setSparklineProperty(propertyObj,  sparklineData)
                    sparklineData?.let {   sheet.addSparkline(sparklineId, it) }

                    modifiedCellsList = predictModifiedSparklineRanges(
                            sheet,
                            sparklineId,
                            modifiedCellsList
                        )
                    }

                if (!modifiedCellsList.isEmpty()) {
                    listener.updateAffectedCells(modifiedCellsList, workbook.maxPermittedCols);
              }
                }
             // The first element holds new metadata; the second holds ids whose ranges are removed
             // and added back so they pick up the edit.
             if (sparklineObj.has("241")) {
                    val sparklineEdit: JSONArray  = sparklineObj.getJSONArray("241");
                    var modifiedCellsList = mutableListOf<Any>();
                    if (sparklineEdit.length() > 0) {
                        val sparklineDataArr: JSONArray  = sparklineEdit.getJSONArray(0);
                        modifiedCellsList = parseSparklineMeta(sparklineDataArr, sheet.associatedName.toString(), sheet, modifiedCellsList);
                        val sparklineRangeArr: JSONArray  = sparklineEdit.getJSONArray(1);
                        for (i in 0 until sparklineRangeArr.length()) {
                            sheet.removeSparklineRangeById(sparklineRangeArr.getInt(i));
                            sheet.addSparklineRange(sparklineRangeArr.getInt(i));
                        }
                    }
                    if (!modifiedCellsList.isEmpty()) {
                        listener.updateAffectedCells(modifiedCellsList, workbook.maxPermittedCols);
                    }
                }
             if (sparklineObj.has("243")){
                    val redoAddAndCopyRanges: JSONArray  = sparklineObj.getJSONArray("243");
                    if (redoAddAndCopyRanges.length() > 0) {
                        val rangesArr: JSONArray  = redoAddAndCopyRanges.getJSONArray(0);
                        for (j in 0 until rangesArr.length()) {
                            val sparklineRangeObj: JSONArray = rangesArr.getJSONArray(j);
                            // Each range entry carries its sparkline id at index 1.
                            val sparklineId: Int  = sparklineRangeObj.getInt(1);
                            sheet.addSparklineRange(sparklineId);
                        }
                    }
                }
             if (sparklineObj.has("244")){
                    val verticalRangeArr: JSONArray  = sparklineObj.getJSONArray("244");
                    if (verticalRangeArr.length() > 0) {
                        for (i in 0 until verticalRangeArr.length()) {
                            val rangeObj: JSONArray  = verticalRangeArr.getJSONArray(i);
                            // Each entry is a [row, col] pair looked up with getSparklineProperty;
                            // an id of -1 is not re-added.
                            val sparklineProperty: SparklineData? =
                                sheet.getSparklineProperty(rangeObj.getInt(0), rangeObj.getInt(1));
                            if (sparklineProperty != null && sparklineProperty.id != -1) {
                                sheet.addSparklineRange(sparklineProperty.id);
                            }
                        }
                        listener.refreshSparkLine();
                    }
                }
        }catch (e: JSONException) {
        // The only update method here that prints a caught JSONException instead of ignoring it
        // silently.
        e.printStackTrace();
    }
    }

    /**
     * Collects the visible cell indices covered by one sparkline's destination ranges on this
     * sheet. Each range is intersected with the freeze region and, when both rows and columns are
     * frozen, with the two frozen strips; every range is also intersected with the main viewport.
     * Indices are appended to modifiedCellsList, which is also returned.
     */
    private fun predictModifiedSparklineRanges(sheet: Sheet, id: Int, modifiedCellsList: MutableList<Any>): MutableList<Any>  {
        val viewportRange: ViewportBoundaries = sheet.viewportBoundaries
        // The end column is rounded up to the last column of its eight-column block. Example:
        // endCol 13 gives 13 / 8 * 8 + 7 = 15, and endCol 16 gives 23.
        val tempEndColumnIndex: Int = viewportRange.endCol / 8 * 8 + 8 - 1
        // Rounded the same way but capped at the last frozen column. Example: freezeEndCol 3 with
        // 2 frozen columns gives min(7, 1) = 1.
        val tempEndFreezeColumnIndex: Int = min(viewportRange.freezeEndCol / 8 * 8 + 8 - 1, sheet.freezeColumns - 1)
        val sparklineRange: Range<Any> = RangeImpl(
                        viewportRange.startRow, viewportRange.startCol, viewportRange.endRow, tempEndColumnIndex
                    )
        var currentFreezeRange: Range<Any>? = null
        // With both rows and columns frozen, the freeze range is the frozen corner. With rows
        // only, it is the frozen rows over the widened viewport columns. With columns only, it is
        // the viewport rows over the frozen columns. Otherwise it stays null.
        if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
            currentFreezeRange = RangeImpl(
                viewportRange.freezeStartRow,
                viewportRange.freezeStartCol,
                viewportRange.freezeEndRow,
                tempEndFreezeColumnIndex
            )
        } else if (sheet.freezeRows > 0) {
            currentFreezeRange = RangeImpl(
                viewportRange.freezeStartRow,
                viewportRange.freezeStartCol,
                viewportRange.freezeEndRow,
                (tempEndColumnIndex)
            )
        } else if (sheet.freezeColumns > 0) {
            currentFreezeRange = RangeImpl(
                viewportRange.startRow,
                viewportRange.freezeStartCol,
                viewportRange.endRow,
                (tempEndFreezeColumnIndex)
            )
        }
        val sparklineProperties: SparklineData?= sheet.sparklineDataMap.get(id)
        if (sparklineProperties != null) {
            val sparklineRanges = sparklineProperties.destinationRange
            if (sparklineRanges != null) {
                if (sparklineRanges.isNotEmpty()) {
                    var startRow: Int
                    var endRow: Int
                    var startColumn: Int
                    var endColumn: Int
                    for (sparkRange in sparklineRanges) {
                        if (sparkRange!= null) {
                           // Destination ranges on other sheets are skipped, as are null slots
                           // left by getDestiRangeAry.
                           if(sparkRange.sheetId == sheet.associatedName) {
                        if (currentFreezeRange != null) {

                            startRow = max(sparkRange.startRow, currentFreezeRange.startRow)
                            endRow = min(sparkRange.endRow, currentFreezeRange.endRow)
                            startColumn = max(sparkRange.startCol, currentFreezeRange.startCol)
                            endColumn = min(sparkRange.endCol, currentFreezeRange.endCol)
                            updateAffectedCellsList(
                                startRow,
                                endRow,
                                startColumn,
                                endColumn,
                                currentFreezeRange,
                                modifiedCellsList
                            )
                                    // With both kinds frozen, the frozen-column strip over the
                                    // viewport rows and the frozen-row strip over the viewport
                                    // columns are added too.
                                    if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
                                        val vr = RangeImpl<Any>(
                                            viewportRange.startRow, viewportRange.freezeStartCol,
                                            viewportRange.endRow, tempEndFreezeColumnIndex
                                        )
                                        startRow = max(sparkRange.startRow, vr.startRow);
                                        endRow = min(sparkRange.endRow, vr.endRow);
                                        startColumn = max(sparkRange.startCol, vr.startCol);
                                        endColumn = min(sparkRange.endCol, vr.endCol)
                                        updateAffectedCellsList(startRow, endRow, startColumn, endColumn, vr, modifiedCellsList);

                                        val frozenRowsRange = RangeImpl<Any>(
                                            viewportRange.freezeStartRow, viewportRange.startCol,
                                            viewportRange.freezeEndRow, sparklineRange.endCol
                                        )
                                        startRow = max(sparkRange.startRow, frozenRowsRange.startRow);
                                        endRow = min(sparkRange.endRow, frozenRowsRange.endRow);
                                        startColumn = max(sparkRange.startCol, frozenRowsRange.startCol);
                                        endColumn = min(sparkRange.endCol, frozenRowsRange.endCol)
                                        updateAffectedCellsList(startRow, endRow, startColumn, endColumn, frozenRowsRange, modifiedCellsList);
                                    }
                        }
                                // Every range is also clipped to the scrolling viewport, whose end
                                // column is the block-rounded tempEndColumnIndex.
                                startRow = max(sparkRange.startRow, viewportRange.startRow)
                                endRow = min(sparkRange.endRow, viewportRange.endRow)
                                startColumn = max(sparkRange.startCol, viewportRange.startCol)
                                endColumn = min(sparkRange.endCol, tempEndColumnIndex)
                            updateAffectedCellsList(
                                startRow,
                                endRow,
                                startColumn,
                                endColumn,
                                sparklineRange,
                                modifiedCellsList
                            )
                            }
                        }
                    }
                }
            }
        }

        return modifiedCellsList
    }
    /**
     * Clears the sheet's sparkline metadata, then rebuilds one SparklineData per entry. The entry
     * holds id at 0, source references at 1, destination ranges at 2, a property object at 3,
     * orientation strings at 4 and an orientation-possible flag at 5. Each result is stored in the
     * sheet and its visible cells are appended to the returned list.
     */
    private fun parseSparklineMeta(
        metaArray: JSONArray,
        sheetId: String,
        sheet: Sheet,
        modifiedCellsList: MutableList<Any>
    ): MutableList<Any> {
        var modifiedCellsList = modifiedCellsList
        sheet.clearSparklineMeta()
        for (i in 0 until metaArray.length()) {
            val sparklineDataArr: JSONArray  = metaArray.getJSONArray(i)
            val sparklineData = SparklineData()
            sparklineData.id = sparklineDataArr.getInt(0)
            sparklineData.sheetId = sheetId
            val destRangeAry: JSONArray  = sparklineDataArr.getJSONArray(2)
            // Destination and orientation are parsed before the source ranges, because
            // getSourceRangeArray offsets the source references from them.
            sparklineData.destinationRange = getDestiRangeAry(destRangeAry)
            val orientationAry: JSONArray  = sparklineDataArr.getJSONArray(4)
            sparklineData.orientation = getOrientationAry(orientationAry)
            val sourceRangeAry: JSONArray  = sparklineDataArr.getJSONArray(1)
            sparklineData.sourceRange = getSourceRangeArray(
                sourceRangeAry, sparklineData.destinationRange, sheetId, sparklineData.orientation
            )
            val propertyObj: JSONObject = sparklineDataArr.getJSONObject(3)
            setSparklineProperty(propertyObj, sparklineData)
            sparklineData.isOrientationPossible = sparklineDataArr.getBoolean(5)
            sheet.addSparkline(sparklineData.id, sparklineData)

            modifiedCellsList =
                predictModifiedSparklineRanges(sheet, sparklineData.id, modifiedCellsList)
        }

        return modifiedCellsList
    }
    /**
     * Copies the strings one-for-one; the array has the input's length.
     */
    private fun getOrientationAry(orientationAry: JSONArray): Array<String?> {
        val orientation = arrayOfNulls<String>(orientationAry.length())
        for (j in 0 until orientationAry.length()) {
            orientation[j] = orientationAry.getString(j)
        }
        return orientation
    }



    /**
     * Copies each property whose key is present into sparklineData; absent keys leave fields
     * unchanged and a null target receives nothing. For each color, a direct string key wins. The
     * matching color-JSON object's "hexColor" is used only when the string key is absent and the
     * object is non-empty.
     */
    private fun setSparklineProperty(propertyObj: JSONObject, sparklineData: SparklineData?) {
        if (propertyObj.has("sparklineColor")) {
            sparklineData?.let { it.sparklineColor = propertyObj.getString("sparklineColor") }
        } else if (propertyObj.has("sparklineClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("sparklineClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.sparklineColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("lowPoint")) {
            sparklineData?.let { it.hasLowPoint = propertyObj.getBoolean("lowPoint") }
        }
        if (propertyObj.has("markerColor")) {
            sparklineData?.let { it.markerColor = propertyObj.getString("markerColor") }
        } else if (propertyObj.has("markerClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("markerClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.markerColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("hidden")) {
            sparklineData?.let { it.isHidden = propertyObj.getBoolean("hidden") }
        }
        if (propertyObj.has("verticalAxisMinimum")) {
            sparklineData?.let { it.verticalAxisMinimum = propertyObj.getString("verticalAxisMinimum") }
        }
        if (propertyObj.has("maxValue")) {
            // getInt truncates a fractional number before it is stored as Float, and the same
            // holds for minValue.
            sparklineData?.let { it.maxValue = propertyObj.getInt("maxValue").toFloat() }
        }
        if (propertyObj.has("firstPointColor")) {
            sparklineData?.let { it.firstPointColor = propertyObj.getString("firstPointColor") }
        } else if (propertyObj.has("firstClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("firstClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.firstPointColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("lastPointColor")) {
            sparklineData?.let { it.lastPointColor = propertyObj.getString("lastPointColor") }
        } else if (propertyObj.has("lastClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("lastClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.lastPointColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("reverse")) {
            sparklineData?.let { it.isReverse = propertyObj.getBoolean("reverse") }
        }
        if (propertyObj.has("highPointColor")) {
            sparklineData?.let { it.highPointColor = propertyObj.getString("highPointColor") }
        } else if (propertyObj.has("highClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("highClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.highPointColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("sparklineType")) {
            sparklineData?.let { it.sparklineType = propertyObj.getString("sparklineType") }
        }
        if (propertyObj.has("lastPoint")) {
            sparklineData?.let { it.hasLastPoint = propertyObj.getBoolean("lastPoint") }
        }
        if (propertyObj.has("negativePoints")) {
            sparklineData?.let { it.hasNegativePoints = propertyObj.getBoolean("negativePoints") }
        }
        if (propertyObj.has("verticalAxisMaximum")) {
            sparklineData?.let { it.verticalAxisMaximum = propertyObj.getString("verticalAxisMaximum") }
        }
        if (propertyObj.has("minValue")) {
            sparklineData?.let { it.minValue = propertyObj.getInt("minValue").toFloat() }
        }
        if (propertyObj.has("highPoint")) {
            sparklineData?.let { it.hasHighPoint = propertyObj.getBoolean("highPoint") }
        }
        if (propertyObj.has("firstPoint")) {
            sparklineData?.let { it.hasFirstPoint = propertyObj.getBoolean("firstPoint") }
        }
        if (propertyObj.has("marker")) {
            sparklineData?.let { it.containsMarker = propertyObj.getBoolean("marker") }
        }
        if (propertyObj.has("negativePointColor")) {
            sparklineData?.let { it.negativePointColor = propertyObj.getString("negativePointColor") }
        } else if (propertyObj.has("negativeClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("negativeClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.negativePointColor = colorJson.getString("hexColor")
            }
        }
        if (propertyObj.has("emptyCell")) {
            sparklineData?.let { it.emptyCell = propertyObj.getString("emptyCell") }
        }
        if (propertyObj.has("showAxis")) {
            sparklineData?.let { it.showAxis = propertyObj.getBoolean("showAxis") }
        }
        if (propertyObj.has("lowPointColor")) {
            sparklineData?.let { it.lowPointColor = propertyObj.getString("lowPointColor") }
        } else if (propertyObj.has("lowClrJson")) {
            val colorJson: JSONObject? = propertyObj.getJSONObject("lowClrJson")
            if (colorJson != null && colorJson.length() > 0 && colorJson.has("hexColor") && sparklineData != null) {
                sparklineData.lowPointColor = colorJson.getString("hexColor")
            }
        }
    }
    /**
     * Each non-empty entry becomes a range of four ints with its sheet id at index 4; an empty
     * entry leaves a null slot at the same position.
     */
    private fun getDestiRangeAry(destiRangeAry: JSONArray): Array<WRange<Any>?> {
        val destinationRange = arrayOfNulls<WRange<Any>>(destiRangeAry.length())
        for (j in 0 until destiRangeAry.length()) {
            val rangeArr: JSONArray  = destiRangeAry.getJSONArray(j)
            if (rangeArr.length() > 0) {
                        val sheetId: String  = rangeArr.getString(4)
                destinationRange[j] = WRangeImpl(
                    sheetId,
                    rangeArr.getInt(0),
                    rangeArr.getInt(1),
                    rangeArr.getInt(2),
                    rangeArr.getInt(3)
                )
            }
        }
        return destinationRange
    }
    /**
     * Builds one source range per entry, starting as a zero range. Its corners are taken from the
     * REF children of an "RNG" node and offset from the matching destination range. Negative
     * results wrap from the sheet's end. Entries without that structure stay zero ranges.
     */
    private fun getSourceRangeArray(
        sourceRangeAry: JSONArray, destinationRange: Array<WRange<Any>?>?,
        sheetId: String, orientation: Array<String?>?
    ): Array<WRange<Any>?> {
        var sheetId = sheetId
        val sourceRanges: Array<WRange<Any>?> = arrayOfNulls<WRange<Any>>(sourceRangeAry.length())

        for (j in 0 until sourceRangeAry.length()) {
            val cityJSONObject: JSONObject = sourceRangeAry.getJSONObject(j)
            // A sheet id under "v"."asn" replaces sheetId unless it is the text null. Since
            // sheetId is reassigned, later entries without their own id keep the last one seen.
            if (cityJSONObject.has("v")) {
                if (cityJSONObject.getJSONObject("v").getString("asn") != null) {if (cityJSONObject.getJSONObject("v").getString("asn") != "null") {
                             sheetId= cityJSONObject.getJSONObject("v").getString("asn")}
                }
            }
            sourceRanges[j] = WRangeImpl(sheetId, 0, 0, 0, 0)

            if (cityJSONObject.has("t") && cityJSONObject.getString("t") == "RNG") {
                if (cityJSONObject.has("ch")) {
                            val refArry: JSONArray  = cityJSONObject.getJSONArray("ch")
                    for (k in 0 until refArry.length()) {
                        val refObj: JSONObject   = refArry.getJSONObject(k)
                        if (refObj.has("t") && refObj.getString("t") == "REF") {
                            if (refObj.has("v")) {
                                val refProp: JSONObject = refObj.getJSONObject("v")
                                if (refProp.has("r") && refProp.has("c")) {

                                    var tempX = 0
                                    var tempY = 0
                                    // A row or column value is read only when its "rMod" is "R";
                                    // otherwise the offset stays 0 and the destination corner
                                    // alone is used.
                                    if (refProp.getJSONObject("r").has("rMod")
                                        && refProp.getJSONObject("r").getString("rMod") == "R"
                                    ) {
                                        tempX = refProp.getJSONObject("r").getInt("v")
                                    }
                                    if (refProp.getJSONObject("c").has("rMod")
                                        && refProp.getJSONObject("c").getString("rMod") == "R"
                                    ) {
                                        tempY = refProp.getJSONObject("c").getInt("v")
                                    }
                                    // span of the destination range, added to the end column for non-horizontal orientation
                                    var colsize = 0
                                    // colsize is the destination's rowSpan when positive, else its
                                    // colSpan, and widens the end column for non-horizontal
                                    // orientation.
                                    val destRange = destinationRange?.get(j)
                                    if (destRange != null) {
                                        colsize = if (destRange.rowSpan > 0) destRange.rowSpan else destRange.colSpan
                                    }

                                    // Even-indexed children set the start and odd ones the end.
                                    // Example: destination starting at row 5, column 2 with
                                    // offsets -3 and -2 gives start (2, 0). A horizontal end uses
                                    // the destination's endRow and startCol instead.
                                    if (k % 2 == 0) {
                                        tempX = destinationRange?.get(j)?.startRow?.let { tempX + it } ?: tempX
                                        tempY = destinationRange?.get(j)?.startCol?.let { tempY + it } ?: tempY
                                        sourceRanges[j]!!.startRow = tempX
                                        sourceRanges[j]!!.startCol = tempY
                                    } else {
                                        if (orientation != null && orientation[j] == "HORIZONTAL") {
                                            tempX =  destinationRange?.get(j)?.endRow?.let { tempX + it } ?: tempX
                                            tempY = destinationRange?.get(j)?.startCol?.let { tempY + it } ?: tempY
                                        } else {
                                            tempX =  destinationRange?.get(j)?.startRow?.let { tempX + it } ?: tempX
                                            tempY =  destinationRange?.get(j)?.startCol?.let { tempY + it } ?: tempY

                                            tempY += colsize
                                        }
                                        sourceRanges[j]!!.endRow = tempX
                                        sourceRanges[j]!!.endCol = tempY
                                    }
                                    // Negative coordinates wrap from the end of the sheet.
                                    // Example: with 1000 rows, a start row of -3 becomes 997. The
                                    // three checks below do the same for the other corners.
                                    if (sourceRanges[j]!!.startRow < 0) {
                                        sourceRanges[j]!!.startRow =
                                            workbook.maxPermittedRows + sourceRanges[j]!!.startRow
                                    }
                                    if (sourceRanges[j]!!.endRow < 0) {
                                        sourceRanges[j]!!.endRow =
                                            workbook.maxPermittedRows + sourceRanges[j]!!.endRow
                                    }
                                    if (sourceRanges[j]!!.startCol < 0) {
                                        sourceRanges[j]!!.startCol =
                                            workbook.maxPermittedCols + sourceRanges[j]!!.startCol
                                    }
                                    if (sourceRanges[j]!!.endCol < 0) {
                                        sourceRanges[j]!!.endCol =
                                            workbook.maxPermittedCols + sourceRanges[j]!!.endCol
                                    }
                                    sourceRanges[j]!!.sheetId = sheetId
                                }
                            }
                        }
                    }
                }
            }
        }
        return sourceRanges
    }

    /**
     * Uses the same viewport, freeze and block rounding as the sparkline prediction, applied to
     * each four-int range of the applied conditional styles. When viewportBoundaries is null, or a
     * JSONException stops the loop, the list gathered so far is still sent to
     * updateAffectedCFCells.
     */
    private fun predictModifiedCFRanges(appliedCFRange: JSONArray, sheet: Sheet) {
        val modifiedCellsList: MutableList<Any> = ArrayList()
        val viewportRange: ViewportBoundaries?= sheet.viewportBoundaries
        var currentFreezeRange: Range<Any>? = null
        if (viewportRange != null) {
            val tempEndColumnIndex: Int = viewportRange.endCol / 8 * 8 + 8 - 1
            val tempEndFreezeColumnIndex: Int = min(viewportRange.freezeEndCol / 8 * 8 + 8 - 1, sheet.freezeColumns - 1)
            val sparklineRange: Range<Any> = RangeImpl(
                viewportRange.startRow, viewportRange.startCol, viewportRange.endRow, tempEndColumnIndex
            )

            if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
                currentFreezeRange = RangeImpl(
                    viewportRange.freezeStartRow,
                    viewportRange.freezeStartCol,
                    viewportRange.freezeEndRow,
                    tempEndFreezeColumnIndex
                )
            } else if (sheet.freezeRows > 0) {
                currentFreezeRange = RangeImpl(
                    viewportRange.freezeStartRow,
                    viewportRange.freezeStartCol,
                    viewportRange.freezeEndRow,
                    (tempEndColumnIndex)
                )
            } else if (sheet.freezeColumns > 0) {
                currentFreezeRange = RangeImpl(
                    viewportRange.startRow,
                    viewportRange.freezeStartCol,
                    viewportRange.endRow,
                    (tempEndFreezeColumnIndex)
                )
            }
            try {
                for (i in 0 until appliedCFRange.length()) {
                    val rangeArr: JSONArray  = appliedCFRange.getJSONArray(i)
                    val rangeSR: Int = rangeArr.getInt(0)
                    val rangeSC: Int = rangeArr.getInt(1)
                    val rangeER: Int = rangeArr.getInt(2)
                    val rangeEC: Int = rangeArr.getInt(3)
                    // The freeze region is checked first and, when rows and columns are both
                    // frozen, the two frozen strips are checked as well.
                    if (currentFreezeRange != null) {
                        var sr: Int = max(rangeSR, currentFreezeRange.startRow);
                        var er: Int = min(rangeER, currentFreezeRange.endRow);
                        var sc: Int = max(rangeSC, currentFreezeRange.startCol);
                        var ec: Int = min(rangeEC, currentFreezeRange.endCol)
                        updateAffectedCellsList(
                            sr,
                            er,
                            sc,
                            ec,
                            currentFreezeRange,
                            modifiedCellsList
                        );
                        if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
                           val vr = RangeImpl<Any>(
                                viewportRange.startRow, viewportRange.freezeStartCol,
                                viewportRange.endRow, tempEndFreezeColumnIndex
                            )
                           sr = max(rangeSR, vr.startRow);
                           er = min(rangeER, vr.endRow);
                            sc = max(rangeSC, vr.startCol);
                            ec = min(rangeEC, vr.endCol)
                            updateAffectedCellsList(sr, er, sc, ec, vr, modifiedCellsList);
                            val frozenRowsRange = RangeImpl<Any>(
                                viewportRange.freezeStartRow, viewportRange.startCol,
                                viewportRange.freezeEndRow, sparklineRange.endCol
                            )
                            sr = max(rangeSR, frozenRowsRange.startRow);
                            er = min(rangeER, frozenRowsRange.endRow);
                             sc = max(rangeSC, frozenRowsRange.startCol);
                             ec = min(rangeEC, frozenRowsRange.endCol)
                            updateAffectedCellsList(
                                sr,
                                er,
                                sc,
                                ec,
                                frozenRowsRange,
                                modifiedCellsList
                            );
                        }
                    }

                    // Every range is finally clipped to the scrolling viewport, whose end column
                    // is the block-rounded value.
                    val sr: Int = max(rangeSR, viewportRange.startRow)
                    val er: Int = min(rangeER, viewportRange.endRow)
                    val sc: Int = max(rangeSC, viewportRange.startCol)
                    val ec: Int = min(rangeEC, tempEndColumnIndex);
                    updateAffectedCellsList(sr, er, sc, ec, sparklineRange, modifiedCellsList);
                }
            } catch (e: JSONException) {
            }
        }
        listener.updateAffectedCFCells(modifiedCellsList, workbook.maxPermittedCols)
    }
    /**
     * Maps changed cells to visible cell indices for updateAffectedCells, using the same freeze
     * regions as the other prediction helpers. Each rowData entry is [startRow, extra rows, key].
     * The key names an array in columnData whose entries are [startCol, extra cols]. An empty list
     * is sent when the viewport or rowData is null.
     */
    private fun predictModifiedRange(rowData: JSONArray?, columnData: JSONObject?, sheet: Sheet)  {
        var viewportRange: ViewportBoundaries?= null
        var currentFreezeRange: Range<Any>? = null
        var rSRow = 0
        var rERow = 0
        var cSCNumber = 0
        var cECNumber = 0
        var sr = 0
        var er = 0
        var sc  = 0
        var ec = 0
        var sR = 0
        var eR = 0
        val modifiedCellsList: MutableList<Any> = ArrayList()
            viewportRange = sheet.viewportBoundaries
        if( viewportRange!= null) {
                val tempEndColumnIndex = (viewportRange.endCol / 8) * 8 + 8 - 1
                val tempEndFreezeColumnIndex = min((viewportRange.freezeEndCol / 8) * 8 + 8 - 1, sheet.freezeColumns - 1)
                val sparklineRange: Range<Any> = RangeImpl(
                        viewportRange.startRow, viewportRange.startCol, viewportRange.endRow, tempEndColumnIndex
                    )
                if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
                    currentFreezeRange = RangeImpl(
                        viewportRange.freezeStartRow, viewportRange.freezeStartCol, viewportRange.freezeEndRow, tempEndFreezeColumnIndex
                    )
                } else if (sheet.freezeRows > 0) {
                    currentFreezeRange = RangeImpl(
                        viewportRange.freezeStartRow, viewportRange.freezeStartCol, viewportRange.freezeEndRow, (tempEndColumnIndex)
                    )
                } else if (sheet.freezeColumns > 0) {
                    currentFreezeRange = RangeImpl(
                        viewportRange.startRow, viewportRange.freezeStartCol, viewportRange.endRow, (tempEndFreezeColumnIndex)
                    )
                }
                if (rowData != null) {
                    try {
                        for (i in 0 until rowData.length()) {
                            val dataObj: JSONArray = rowData.getJSONArray(i)
                            rSRow = dataObj.getInt(0)
                            rERow = dataObj.getInt(1)
                            // A key missing from a non-null columnData throws JSONException, which
                            // ends all remaining rows; a null columnData just skips the entry.
                            val colArray: JSONArray? = columnData?.getJSONArray(dataObj.getString(2))
                            if (colArray != null) {
                                for (j in 0 until colArray.length()) {
                                    val cellRange: JSONArray  = colArray.getJSONArray(j)
                                    cSCNumber = cellRange.getInt(0)
                                    cECNumber = cellRange.getInt(1)
                                    if (currentFreezeRange != null) {
                                        sr = max(rSRow, currentFreezeRange.startRow)
                                        // Ends are start plus the second value, inclusive.
                                        // Example: row entry [10, 2] and column entry [3, 1] give
                                        // rows 10..12 and columns 3..4 before clipping.
                                        er = min(rSRow + rERow, currentFreezeRange.endRow)
                                        sc = max(cSCNumber, currentFreezeRange.startCol)
                                        ec = min(cSCNumber + cECNumber, currentFreezeRange.endCol)
                                        updateAffectedCellsList(sr, er, sc, ec, currentFreezeRange, modifiedCellsList)
                                        if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
                                                sR = viewportRange.startRow
                                                eR = viewportRange.endRow
                                            val vr = RangeImpl<Any>(
                                                sR, viewportRange.freezeStartCol, eR, tempEndFreezeColumnIndex

                                            )
                                            sr = max(rSRow, vr.startRow)
                                            er = min(rSRow + rERow, vr.endRow)
                                            sc = max(cSCNumber, vr.startCol)
                                            ec = min(cSCNumber + cECNumber, vr.endCol)
                                            updateAffectedCellsList(sr, er, sc, ec, vr, modifiedCellsList)
                                            val frozenRowsRange = RangeImpl<Any>(
                                                viewportRange.freezeStartRow, viewportRange.startCol, viewportRange.freezeEndRow, sparklineRange.endCol
                                            )
                                            sr = max(rSRow, frozenRowsRange.startRow)
                                            er = min(rSRow + rERow, frozenRowsRange.endRow)
                                            sc = max(cSCNumber, frozenRowsRange.startCol)
                                            ec = min(cSCNumber + cECNumber, frozenRowsRange.endCol)
                                            updateAffectedCellsList(sr, er, sc, ec, frozenRowsRange, modifiedCellsList)
                                        }
                                    }
                                    sr = max(rSRow, viewportRange.startRow)
                                    er = min(rSRow + rERow, viewportRange.endRow)
                                    sc = max(cSCNumber, viewportRange.startCol)
                                    ec = min(cSCNumber + cECNumber, tempEndColumnIndex)
                                    updateAffectedCellsList(sr, er, sc, ec, sparklineRange, modifiedCellsList);
                                }
                            }
                        }
                    } catch (e: JSONException) {

                    }
                }
            }
        listener.updateAffectedCells(modifiedCellsList, workbook.maxPermittedCols)
    }
    /**
     * Walks the inclusive rectangle sr..er by sc..ec and adds r * maxPermittedCols + c for each
     * cell inside rng. Example: with 256 columns, row 2 column 3 gives 515. An inverted bound,
     * such as an intersection that missed, adds nothing.
     */
    private fun updateAffectedCellsList(sr: Int, er: Int, sc: Int, ec: Int, rng: Range<Any>?, cells: MutableList<Any>) {
        var r = sr
        while (r <= er) {
            var c = sc
            while (c <= ec) {
                if (rng != null && rng.containsRow(r) && rng.containsColumn(c)) {

                    val cellIdx = r * workbook.maxPermittedCols + c;
                    // Duplicates are skipped by a linear contains scan, so a cell covered by
                    // several overlapping regions appears once.
                    if(!cells.contains(cellIdx)) {
                    cells.add(cellIdx);
                    }
                }
                c++
            }
            r++
        }
    }

    /**
     * Every field is set only when its key is present, so missing keys leave SheetImageImpl's
     * defaults. Integer sizes and offsets are converted to Float.
     */
    private fun parseImageObject(img: JSONObject): Image {
        val image: Image = SheetImageImpl()
        if (img.has("185")) {
            image.zIndex = img.getInt("185")
        }
        if (img.has("187")) {
            image.width = img.getInt("187").toFloat()
        }
        if (img.has("186")) {
            image.height = img.getInt("186").toFloat()
        }
        if (img.has("200")) {
            image.actualWidth = img.getInt("200").toFloat()
        }
        if (img.has("199")) {
            image.actualHeight = img.getInt("199").toFloat()
        }
        if (img.has("188")) {
            image.startRow = img.getInt("188")
        }
        if (img.has("189")) {
            image.startCol = img.getInt("189")
        }
        if (img.has("190")) {
            image.rowDiff = img.getInt("190").toFloat()
        }
        if (img.has("191")) {
            image.colDiff = img.getInt("191").toFloat()
        }
        if (img.has("192")) {
            image.name = img.getString("192")
        }
        if (img.has("194")) {
            image.textStyleName = img.getString("194")
        }
        if (img.has("193")) {
            image.imageStyleName = img.getString("193")
        }
        if (img.has("195")) {
            try {
                // The URL is decoded as UTF-8. If it contains neither an http nor an https scheme,
                // the listener completes it, passing the published host only for published
                // non-organization documents, and the image is marked as needing validation.
                var imageUrl = URLDecoder.decode(img.getString("195"), "UTF-8")
                var z = false
                if (!imageUrl.contains("https://") && !imageUrl.contains("http://")) {
                    imageUrl = listener.getCompleteUrl(
                        workbook.resourceId,
                        workbook.remoteZuid,
                        imageUrl,
                        if (workbook.isPublishedDoc && !workbook.isOrgPublishedDoc) workbook.publishedHost else "",
                        workbook.isExternalShare
                    )
                    z = true
                }
                // URLs for the remote image display path get the document id appended and never
                // need validation.
                if (imageUrl.contains("remoteImageDisplay.do")) {
                    imageUrl = imageUrl + "&doc=" + workbook.docId
                    z = false
                }
                // Externally shared and published non-organization documents never mark images for
                // validation.
                if (workbook.isExternalShare || (workbook.isPublishedDoc && !workbook.isOrgPublishedDoc)) {
                    z = false
                }
                image.url = imageUrl
                image.setIsValidationRequired(z)
            } catch (e: UnsupportedEncodingException) {
            }
        }
        if (img.has("196")) {
            image.title = img.getString("196")
        }
        if (img.has("197")) {
            image.description = img.getString("197")
        }
        if (img.has("198")) {
            image.hyperLink = img.getString("198")
        }
        if (img.has("201")) {
            image.id = img.getInt("201")
        }
        if (img.has("338")) {
            image.setSheetImageId(img.getInt("338"))
        }
        if (img.has("sn")) {
            val sheetname = img.getString("sn")
            image.setSheetName(sheetname)
        }
        return image
    }
    /**
     * Reads a button from a positional array: id string at 0, title at 1, pixel x at 2, pixel y at
     * 3, width at 4, height at 5 and an optional macro array at 6. zIndex defaults to 999, and
     * callers overwrite it.
     */
    private fun parseButtonObject(sheet: Sheet, btn: JSONArray): Button {
        val button: Button = ButtonImpl()
        button.zIndex = (999)
        var id: String = btn.getString(0)
        //ID CANT BE ZERO.. IT WILL MISMATCH WITH THE ORIGINAL IMAGE IDS... HENCE THROWING EXCEPTION
        var idInt: Int = OleUtilR.getIntValue(id)
        if (idInt == 0) {
            throw (JSONException("ID CANT BE ZERO.. IT WILL MISMATCH WITH THE ORIGINAL IMAGE IDS"))
        }
        button.sheetImageId = (idInt)
        id = btn.getString(0)
        button.setButtonId(id)
        button.title = (btn.getString(1))
        val colStart: Int = btn.getInt(2)
        val rowStart: Float = btn.getInt(3).toFloat()
        // The pixel positions are turned into a row and column index; the remainder inside that
        // cell becomes rowDiff/colDiff. Example: y 130 in a row whose top is 120 gives rowDiff 10.
        button.startRow =(sheet.getRowHeaderPosition(rowStart))
        button.startCol = (sheet.getColHeaderPosition(colStart.toFloat()))
        button.width = (btn.getInt(4).toFloat())
        button.height = (btn.getInt(5).toFloat())
        button.rowDiff = ((rowStart - sheet.getRowTop(button.startRow)))
        button.colDiff = ((colStart.toFloat() - sheet.getColumnLeft(button.startCol)))
        if (btn.length() >= 7) {
            val macroArr: JSONArray  = btn.getJSONArray(6)
            // A macro is attached only when the array's first element is "Macros"; its name is at
            // index 1.
            if (macroArr.getString(0) == "Macros") {
                val str: String = macroArr.getString(1)
                button.addMacro(str)
            }
        }
        return button
    }

    override fun updateGridDirection(direction: String?) {
        // "lr-tb" turns RTL off and "rl-tb" turns it on. Any other value, including null, leaves
        // isRtl unchanged, but the direction change is still signalled.
        if (direction.equals("lr-tb")) {
            sheet.isRtl = (false)
        } else if (direction.equals("rl-tb")) {
            sheet.isRtl = (true)
        }
        listener.setChangeDirection(true)
    }

}
