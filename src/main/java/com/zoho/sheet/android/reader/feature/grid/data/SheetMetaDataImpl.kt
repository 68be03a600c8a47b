/*
 * Adapts the workbook's active sheet to the grid view's metadata interface, answering per-cell and
 * per-viewport questions such as picklists, merges, hidden or filtered rows, locks and pivot
 * filter icons by delegating to the sheet or the workbook. Each query reads workbook.activeSheet
 * again when called, so answers follow whichever sheet is active at that moment. With no active
 * sheet, each method returns a fixed fallback such as false, 0, the given index, an empty array,
 * null or -1. Text padding comes from per-view JSON dimension tables, and JSON errors are logged
 * and replaced by defaults.
 */
package com.zoho.sheet.android.reader.feature.grid.data

import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.constants.SheetViewConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONException

/**
 * Keeps no state besides the injected workbook, and the workbook is set by field injection after
 * construction, so no query may run before injection completes.
 */
@ActivityScope
class SheetMetaDataImpl @Inject constructor() : SheetGridMeta {

    @Inject
    lateinit var workbook: Workbook

    override fun hasPickList(row: Int, col: Int): Boolean {
        // A picklist is reported only when editing is enabled, isEditable equals 1 and the sheet
        // has one at the cell; with no active sheet the comparison with true yields false.
        return workbook.isEditEnabled &&
                workbook.isEditable == 1 && workbook.activeSheet?.hasPickList(row, col) == true
    }

    override val verticalTextPadding: Int get() {
        try {
            // The return inside let exits the getter directly. An unknown view name gives 0, a
            // missing key throws JSONException, which is logged and falls through to the 0 below,
            // and a null sheet or view also reaches that 0.
            workbook.activeSheet?.sheetView?.let {
                return when (it) {
                    "CLASSIC" -> SheetViewConstants.getDimensionValuesForClassic().getInt("vertical_padding")
                    "COMFORT" -> SheetViewConstants.getDimensionValuesForComfort().getInt("vertical_padding")
                    "COZY" -> SheetViewConstants.getDimensionValuesForCozy().getInt("vertical_padding")
                    else -> 0
                }
            }
        } catch (e: JSONException) {
            ZSLogger.LOGD("GridMetaData", "exception : " + e)
        }

        return 0
    }

    override val horizontalTextPadding: Int get() {
        try {
            // Same lookup as the vertical padding, but every fallback here is 2 instead of 0.
            workbook.activeSheet?.sheetView?.let {
                return when (it) {
                    "CLASSIC" -> SheetViewConstants.getDimensionValuesForClassic().getInt("horizontal_padding")
                    "COMFORT" -> SheetViewConstants.getDimensionValuesForComfort().getInt("horizontal_padding")
                    "COZY" -> SheetViewConstants.getDimensionValuesForCozy().getInt("horizontal_padding")
                    else -> 2
                }
            }
        } catch (e: JSONException) {
            ZSLogger.LOGD("GridMetaData", "exception : " + e)
        }

        return 2
    }

    override fun getZoom(): Float {
        // Returns the sheet's own zoom, or 1.2 when no sheet is active.
        return workbook.activeSheet?.let { activeSheet ->
            activeSheet.zoom
        } ?: 1.2f
    }

    override val viewportBoundaries: FloatArray get() {
        // Packs twenty floats whose order is the contract: twelve from the live boundaries
        // (visible range, frozen range, then horizontal, vertical and the two freeze scroll
        // offsets), then eight cached pane indexes. Callers must index by position, and with no
        // active sheet they get an empty array instead.
        workbook.activeSheet?.let { activeSheet ->
            activeSheet.viewportBoundaries.let { bnd ->
                activeSheet.cachedViewportBoundaries.let { cBnd ->
                    return floatArrayOf(
                        bnd.startRow.toFloat(),
                        bnd.startCol.toFloat(),
                        bnd.endRow.toFloat(),
                        bnd.endCol.toFloat(),
                        bnd.freezeStartRow.toFloat(),
                        bnd.freezeStartCol.toFloat(),
                        bnd.freezeEndRow.toFloat(),
                        bnd.freezeEndCol.toFloat(),
                        bnd.horizontalScroll.toFloat(),
                        bnd.verticalScroll.toFloat(),
                        bnd.horizontalFreezeScroll.toFloat(),
                        bnd.verticalFreezeScroll.toFloat(),
                        cBnd.startRowPane.toFloat(),
                        cBnd.startColPane.toFloat(),
                        cBnd.endRowPane.toFloat(),
                        cBnd.endColPane.toFloat(),
                        cBnd.freezeStartRowPane.toFloat(),
                        cBnd.freezeStartColPane.toFloat(),
                        cBnd.freezeEndRowPane.toFloat(),
                        cBnd.freezeEndColPane.toFloat()
                    )
                }
            }
        }
        return floatArrayOf()
    }

    override fun isDataAvailable(
        curRowSt: Int,
        curColSt: Int,
        curRowEnd: Int,
        curColEnd: Int
    ): Boolean {
        return workbook.activeSheet?.isDataAvailable(
            curRowSt, curColSt, curRowEnd, curColEnd
        ) ?: false
    }

    override fun getDataAvailability(
        curRowSt: Int,
        curColSt: Int,
        curRowEnd: Int,
        curColEnd: Int
    ): Int {
        // The sheet defines the meaning of the returned code; 0 is also what callers see when no
        // sheet is active.
        return workbook.activeSheet?.getDataAvailability(
            curRowSt, curColSt, curRowEnd, curColEnd
        ) ?: 0
    }

    override fun isMergeCell(startRow: Int, startCol: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.isMergeCell(startRow, startCol)
    }

    override fun isMergedCell(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        // Matches only ranges with exactly these bounds, so a cell inside a larger merge does not
        // count.
        val range = RangeImpl<Any>(
            startRow,
            startCol, endRow, endCol
        )
        workbook.activeSheet?.let {
            val mergeAcrossRangeManager = it.getMergeAcrossRangeManager()
            val mergedRangeManager = workbook.activeSheet?.mergedRangeManager
            if (mergeAcrossRangeManager != null) {
                val rangeList = mergeAcrossRangeManager.getRangeList()
                if (rangeList != null) {
                    for (j in rangeList.indices) {
                        val mergeRange = rangeList[j]
                        // A merge-across entry counts only when the built range's rowSpan is 0,
                        // while any exact match in the merged list counts with no further test.
                        if (range.isEquals(mergeRange) && range.rowSpan == 0) return true
                    }
                }
            }
            if (mergedRangeManager != null) {
                val rangeList = mergedRangeManager.getRangeList()
                if (rangeList != null) {
                    for (j in rangeList.indices) {
                        val mergeRange = rangeList[j]
                        if (range.isEquals(mergeRange)) return true
                    }
                }
            }
        }

        return false
    }

    override fun isFaulty(row: Int, col: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.isFaulty(row, col)
    }

    override fun getNextVisibleColumn(col: Int): Int {
        // Visibility navigation falls back to the given index when no sheet is active, so callers
        // simply stay in place.
        return workbook.activeSheet?.getNextVisibleColumn(col) ?: col
    }

    override fun isColumnHidden(col: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.isColumnHidden(col)
    }

    override fun isRowHidden(row: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.isRowHidden(row)
    }

    override fun getNextVisibleRow(row: Int): Int {
        return workbook.activeSheet?.getNextVisibleRow(row) ?: row
    }

    override fun getPrevVisibleRow(row: Int): Int {
        return workbook.activeSheet?.getPrevVisibleRow(row) ?: row
    }

    override fun isFilteredRow(row: Int): Boolean {
        val filteredRows = workbook.activeSheet?.dataFilter?.getFilteredRows() ?: return false
        // each entry holds a start row and the number of rows that follow it
        for (i in filteredRows.indices) {
            val filteredRow = filteredRows[i]
            // Both ends are inclusive: with an entry of start 5 and count 3, rows 5 through 8
            // return true and rows 4 and 9 are skipped.
            if (row < filteredRow[0] || row > filteredRow[0] + filteredRow[1]) continue
            else {
                return true
            }
        }
        return false
    }

    override fun getCachedViewportBoundaries(pane: String): IntArray {
        // The pane name selects the cached range; the result is start row, start column, end row
        // and end column, or empty when there is no sheet or no range for that pane.
        val range = workbook.activeSheet?.cachedViewportBoundaries?.getTotalRangesfromMap(pane)

        if (range != null) {
            return intArrayOf(range.startRow, range.startCol, range.endRow, range.endCol)
        }
        return intArrayOf()
    }

    override fun getPrevVisibleColumn(col: Int):  Int {
        return workbook.activeSheet?.getPrevVisibleColumn(col) ?: col
    }

    override fun isFilteredRowVisible(row: Int): Boolean {
        // False when the sheet has no data filter, as well as when the filter hides the row.
        return workbook.activeSheet?.dataFilter?.isRowVisible(row) == true
    }

    override fun getMergeCell(row: Int, col: Int): IntArray? {
        // Null means the cell is not part of any merge; otherwise the four bounds come in start
        // row, start column, end row, end column order.
        val range = workbook.activeSheet?.getMergeCell(row, col)

        if (range != null) {
            return intArrayOf(range.startRow, range.startCol, range.endRow, range.endCol)
        }

        return null
    }

    override fun cellContainsLock(row: Int, col: Int): Boolean {
        // The lock icon is shown for protected cells only while the sheet itself is not locked; a
        // locked sheet or a sheet without an associated name returns false.
        return workbook.activeSheet?.associatedName?.let { associatedName ->
            if (!workbook.isLocked(associatedName)) workbook.activeSheet?.isProtectedCell(row, col) ?: false
            else false
        } ?: false
    }

    override fun isCellContentHidden(row: Int, col: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.isCellContentHidden(
            row, col
        )
    }

    override fun hasCheckbox(row: Int, col: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.hasCheckbox(row, col)
    }

    override fun isFilterApplied(row: Int, col: Int): Boolean {
        // True only for cells that the data filter treats as filter headers.
        return workbook.activeSheet != null && workbook.activeSheet!!.dataFilter != null
                && workbook.activeSheet!!.dataFilter!!.isFilterHeader(row, col)
    }

    override fun isFilterCriteriaAppliedHeader(col: Int): Boolean {
        return workbook.activeSheet != null && workbook.activeSheet!!.dataFilter != null
                && workbook.activeSheet!!.dataFilter!!.isCrtiteriaAppliedHeader(
            col
        )
    }

    override fun isLocked(): Boolean {
        return workbook.activeSheet?.associatedName?.let { workbook.isLocked(it) } ?: false
    }

    override fun getMaxUsedRow(): Int {
        return workbook.activeSheet?.maxUsedRow ?: 0
    }

    override fun getMaxUsedCol(): Int {
        return workbook.activeSheet?.maxUsedCol ?: 0
    }

    /**
     * Long press is allowed only when the current selection has no restriction and does not cover
     * the whole sheet.
     */
    override fun enableLongPress(): Boolean {
        val activeSheet = workbook.activeSheet
        val activeInfo = activeSheet?.activeInfo
        val activeRange = if (activeSheet == null || activeInfo == null) {null} else { activeInfo.activeRange }

        val insidePivot = activeRange?.let {
            // Generic type arguments are erased at runtime, so these casts do not check anything;
            // they only let the range be passed to the intersection tests.
            workbook.activeSheet?.getPivotRanges()?.isIntersects(it as Range<Pivot>)
        } ?: false

        val insideProtected = activeRange?.let {
            workbook.activeSheet?.protectedRanges?.isIntersects(it as Range<Protect>)
        } ?: false

        // An isEditable value of 0 marks a view-only workbook.
        val viewerEditDisabled = workbook.isEditable == 0

        val isSheetLocked = workbook.activeSheet?.associatedName?.let {
            workbook.activeSheet != null && workbook.isLocked(it)
        } ?: false

        // 0 means the selection is unrestricted; any other level blocks the long press
        val selectionLevel = if (insideProtected) {
            // Protected beats pivot, pivot beats sheet lock, and sheet lock beats view-only. Since
            // only a result of 0 matters below, this order does not change the outcome.
            4
        } else if (insidePivot) {
            3
        } else if (isSheetLocked) {
            2
        } else if (viewerEditDisabled) {
            1
        } else
            0
        // The long press is refused when GridUtils reports that the active range spans the whole
        // sheet, using the workbook's permitted row and column limits.
        return !GridUtils.isSheet( workbook.activeSheet, activeRange, workbook.maxPermittedRows, workbook.maxPermittedCols) && selectionLevel == 0
    }

    override fun getPivotFilterType(row: Int, col: Int): Int {

        // Builds a one-cell range so the workbook can find a pivot filter at this cell.
        val range = RangeImpl<Any>(row, col, row, col)
        val pivotFilter = workbook.activeSheet?.associatedName?.let { associatedName: String ->
            workbook.activeSheet?.let {
                workbook.getPivotFilterByRange(associatedName, range)
            }
        }
        // Returns -1 when the cell has no pivot filter, 1 to 5 for the known icon types in the
        // order listed, and 0 for any other icon type.
        return if (pivotFilter == null) {
            -1
        } else when (pivotFilter.iconType) {
            PivotFilter.IconType.FILTER_APPLIED -> 1
            PivotFilter.IconType.PIVOT_ASCENDING -> 2
            PivotFilter.IconType.PIVOT_DESCENDING -> 3
            PivotFilter.IconType.PIVOT_FILTER_ASCENDING -> 4
            PivotFilter.IconType.PIVOT_FILTER_DESCENDING -> 5
            else -> 0
        }
    }

}
