/*
 * Stores layout for header labels in two maps, one for rows and one for columns, keyed by the
 * label text. addTextArea creates a CellInfo with bounds, text start point, paint and clip flag.
 * The line-point methods then add line bounds, but only to an entry that already exists, so they
 * must come after addTextArea for that label. Hidden headers get placeholder entries with -1
 * bounds and null text.
 */
package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Paint

import java.util.HashMap

class HeaderPaneInfo {

    @JvmName("rowHeaderInfoArrayGetter") fun getRowHeaderInfoArray(): HashMap<String, CellInfo> = rowHeaderInfoArray
    var rowHeaderInfoArray: HashMap<String, CellInfo> = HashMap()
    @JvmName("colHeaderInfoArrayGetter") fun getColHeaderInfoArray(): HashMap<String, CellInfo> = colHeaderInfoArray
    var colHeaderInfoArray: HashMap<String, CellInfo> = HashMap()

    internal fun addTextArea(
        lp: Float, rp: Float, tp: Float, bp: Float,
        startX: Float, startY: Float, txt: String, paint: Paint, clipRect: Boolean,
        textLabel: Int
    ) {
        val info = CellInfo(lp, rp, tp, bp)
        info.startX = startX
        info.startY = startY
        info.text = txt
        info.paint = paint
        info.isClipRect = clipRect
        // A textLabel of 1 stores into the row map and 2 into the column map; any other value
        // builds the CellInfo and discards it. Because the text is the key, a later label with the
        // same text replaces the earlier one.
        if (textLabel == 1) {
            rowHeaderInfoArray[txt] = info
        } else if (textLabel == 2) {
            colHeaderInfoArray[txt] = info
        }
    }

    internal fun addRowHeaderLinePoint(
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float,
        headerLabel: String
    ) {
        // A label that has not been added yet is skipped silently, and no entry is created.
        val info = rowHeaderInfoArray[headerLabel]
        if (info != null) {
            info.headerLineLp = lp
            info.headerLineRp = rp
            info.headerLineBp = bp
            info.headerLineTp = tp
        }
    }

    internal fun addColHeaderLinePoint(
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float,
        colHeaderLabel: String
    ) {
        val info = colHeaderInfoArray[colHeaderLabel]
        if (info != null) {
            info.headerLineLp = lp
            info.headerLineRp = rp
            info.headerLineBp = bp
            info.headerLineTp = tp
        }
    }

    /**
     * Only the text is looked up; the row index plays no part, and the same holds for the column
     * version below.
     */
    internal fun getComputedRows(row: Int, rowHeaderText: String): Boolean {
        return rowHeaderInfoArray[rowHeaderText] != null
    }

    internal fun getComputedCols(col: Int, colHeaderText: String): Boolean {
        return colHeaderInfoArray[colHeaderText] != null
    }

    /**
     * After clearing, line-point calls are ignored until labels are added again, while the
     * hidden-header methods still create new entries.
     */
    internal fun clearAll() {
        rowHeaderInfoArray.clear()
        colHeaderInfoArray.clear()
    }

    internal fun addHiddenColHeaderLinePoint(
        left: Float,
        right: Float,
        top: Float,
        bottom: Float,
        col: String
    ) {
        var info = colHeaderInfoArray[col]
        // An existing entry is reused with its bounds, text and paint kept, and a -1 placeholder
        // is made only when none exists. In both cases the entry ends up marked hidden.
        if (info == null) {
            info = CellInfo(-1f, -1f, -1f, -1f)
            info.text = null // necessary for hidden row or col header.
            colHeaderInfoArray[col] = info
        }
        info.headerLineLp = left
        info.headerLineRp = right
        info.headerLineBp = bottom
        info.headerLineTp = top
        info.isHidden = true
    }

    internal fun addHiddenRowHeaderLinePoint(
        left: Float,
        right: Float,
        top: Float,
        bottom: Float,
        row: String
    ) {
        var info = rowHeaderInfoArray[row]
        // Works like the column version: an existing row entry keeps its text and bounds, and only
        // a missing row gets the -1 placeholder.
        if (info == null) {
            info = CellInfo(-1f, -1f, -1f, -1f)
            info.text = null  // necessary for hidden row or col header.
            rowHeaderInfoArray[row] = info
        }
        info.headerLineLp = left
        info.headerLineRp = right
        info.headerLineBp = bottom
        info.headerLineTp = top
        info.isHidden = true
    }

}
