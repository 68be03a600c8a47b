/*
 * Declares the contract for one worksheet: cell contents and how much of them is loaded, row and
 * column sizes and visibility, freeze panes, viewport state, and range features such as merges,
 * array formulas, sparklines, pivots, filters, pick lists, checkboxes, data validation, protection
 * and conditional formats, many exposed as typed RangeManager instances. The interface keeps no
 * state; implementers hold all of it. The property block at the end gives Kotlin property syntax
 * over the explicit get and set methods, each accessor forwarding to its method, so an
 * implementation only has to supply the methods. @JvmName gives those accessors JVM names that do
 * not clash with the methods' own names.
 */
package com.zoho.sheet.android.data.workbook.sheet

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeManager
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ArrayFormula
import com.zoho.sheet.android.data.workbook.range.type.CheckBox
import com.zoho.sheet.android.data.workbook.range.type.DataValidation
import com.zoho.sheet.android.data.workbook.range.type.Picklist
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.AppliedCondStyleName
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder
import com.zoho.sheet.android.data.workbook.range.type.filter.DataFilter
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyleInfo
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.Data
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.data.workbook.style.CellStyle

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface Sheet {
    /**
     * Three separate viewport slots exist: current (getViewportBoundaries), cached (this pair) and
     * last updated (getLastUpdatedViewport). Each has its own setter and its own property alias at
     * the end of the interface.
     */
    fun getCachedViewportBoundaries(): ViewportBoundaries
    fun setCachedViewportBoundaries(cachedViewportBoundaries: ViewportBoundaries)
    /**
     * The result is nullable, so callers must handle a cell with no sparkline data.
     * containsSparkline asks a related question as a Boolean.
     */
    fun getSparklineProperty(row: Int, column: Int): SparklineData?
    fun getSparklineRangeManager(): RangeManager<SparklineData>
    /**
     * Entries are appended through addSparklineDestRange and emptied by clearSparklineDestiRange.
     * The same list is also reachable as the sparklineDestiRange property.
     */
    fun getSparklineDestiRange(): List<WRange<Any>>
    /**
     * Right-to-left flag. The isRtl property near the end reads and writes through this pair.
     */
    fun isRtl(): Boolean
    fun setRtl(isRtl : Boolean)
    /**
     * Cell-level pivot queries. getPivotId is overloaded further down with a Range<Any> version,
     * and both overloads may return null.
     */
    fun isFilterUnderPivotRange(row: Int, col: Int): Boolean
    fun getPivotId(row: Int, col: Int): String?
    fun updateSheetView(sheetView : String, isFromReload: Boolean)
    fun getSheetView() : String
    /**
     * Single-cell counterpart of containsArrayFormula, which checks a whole range in one call.
     */
    fun isArrayFormulaCells(row: Int, column: Int) : Boolean
    /**
     * Declared to throw Exception, so Java callers must catch it. All three JSON inputs are
     * nullable, so an implementation must accept missing row data, column data or conditional
     * styles.
     */
    @Throws(Exception::class)
    fun setCellContents(rowData: JSONArray?, colData: JSONObject?, condStyles: JSONArray?)
    fun containsSparkline(row : Int, column: Int) : Boolean
    /**
     * Get used range
     */
    fun getExtendedRange(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): Range<Any>?

    /**
     * Get used range
     */
    fun getExtendedRange(range: Range<Any>): Range<Any>?

    fun addArrayFormulaCells(arrayFormulaRange: Range<ArrayFormula>)

    /**
     * Nullable per-cell lookup. The full manager is available from getArrayFormulas or the
     * arrayFormulas property.
     */
    fun getArrayFormulaCells(row: Int, col: Int): Range<ArrayFormula>?

    fun getArrayFormulas(): RangeManager<ArrayFormula>

    fun containsArrayFormula(selectedRange: Range<Any>): Boolean

    fun addSparklineDestRange(destRange: WRange<Any>)

    /**
     * Counterpart of addArrayFormulaCells. Both take the typed Range<ArrayFormula>, not
     * Range<Any>.
     */
    fun removeArrayFormulaCells(arrayFormulaRange: Range<ArrayFormula>)
    //SparklineRangeManager
    fun addSparklineRange(id : Int)

    /**
     * Sparkline ranges are added by integer id, but they can be removed either by an arbitrary
     * Range<Any> here or by id through removeSparklineRangeById.
     */
    fun removeSparklineRange(removeRange: Range<Any>)

    /**
     * The map from getSparklineDataMap is typed Int to SparklineData, matching this id and value.
     */
    fun addSparkline(id : Int, sparkline : SparklineData)

    /**
     * Metadata and destination ranges have separate clear methods. Neither signature says it
     * clears the other.
     */
    fun clearSparklineMeta()
    fun clearSparklineDestiRange()

    fun removeSparklineRangeById(sparklineId : Int)
    /**
     * Typed as a mutable HashMap rather than a read-only Map. The sparklineDataMap property
     * returns the same call's result.
     */
    fun getSparklineDataMap() : HashMap<Int, SparklineData>
    fun setIsHidden(hidden: Boolean)
    fun isHidden(): Boolean

    /**
     * Name, quoted name and associated name are three separate nullable strings. The name and
     * associatedName properties wrap the first and third.
     */
    fun getName(): String?

    fun getQuotedName(): String?

    fun getAssociatedName(): String?

    @Suppress("INAPPLICABLE_JVM_NAME")
    val associatedName: String?
        @JvmName("associatedNameValue") get() = getAssociatedName()

    /**
     * Accepts null, matching the nullable getter and the nullable name property.
     */
    fun setName(name: String?)

    /**
     * The parameter is named isProtected, but the value is read back through isLocked.
     */
    fun setIsLocked(isProtected: Boolean)

    /**
     * Unlike most properties here, isLocked has no get method and no default getter, so every
     * implementation must provide it.
     */
    val isLocked: Boolean

    fun getPosition(): Int

    fun setPosition(position: Int)

    fun getZoom(): Float

    fun setZoom(zoomFactor: Float)

    fun isGridlineVisible(): Boolean

    fun setGridlineVisible(gridlineVisibility: Boolean)

    /**
     * Per-cell check. The ranges themselves live in the manager returned below and are fed in by
     * addConditionalFormatRange or initConditionalformatRanges.
     */
    fun hasAppliedConditionalFormat(row: Int, column: Int): Boolean

    fun getConditionalFormatRangeManager(): RangeManager<Any>

    /**
     * The parameter is nullable, so implementations must cope with a null argument.
     */
    fun addConditionalFormatRange(range: Range<Any>?)

    /**
     * Takes a nullable array and may throw JSONException while reading it.
     */
    @Throws(JSONException::class)
    fun initConditionalformatRanges(ranges: JSONArray?)

    /**
     * Pivot ranges go in as Range<Pivot>, but removePivotRange and getPivotRange take Range<Any>,
     * and getPivotRange also accepts null.
     */
    fun addPivotRange(pivotRange: Range<Pivot>)

    fun getPivotRanges(): RangeManager<Pivot>
    fun hasPivot(): Boolean
    fun getPivotId(range: Range<Any>): String?
    fun getPivotRange(range : Range<Any>?) : Range<Pivot>?
    fun removePivotRange(appliedRange: Range<Any>)

    /**
     * The Column object can be replaced wholesale here and is read back by getColObject or the
     * colObject property. Rows have the same pair in setRow and getRowObject.
     */
    fun setCol(col: Column)

    fun getColObject(): Column

    /**
     * Every column mutator takes a start index and a count. setColumnDimension, resizeColumn,
     * insertColumn and showColumn also take the dimension to apply, while deleteColumn and
     * hideColumn need none.
     */
    fun setColumnDimension(start: Int, count: Int, dimension: Float)

    fun getColumnWidth(columnIndex: Int): Float
    fun resizeColumn(start: Int, count: Int, dimension: Float)

    fun insertColumn(start: Int, count: Int, dimension: Float)

    fun deleteColumn(start: Int, count: Int)
    fun showColumn(start: Int, count: Int, dimension: Float)

    fun hideColumn(start: Int, count: Int)

    /**
     * Overloaded with the single-index isColumnHidden below. The row side has the same pair in
     * isRowHidden.
     */
    fun isColumnHidden(range: Range<Any>): Boolean

    /**
     * Used extent is tracked twice: for content (getMaxUsedCol, getMaxUsedRow) and for formatting
     * (getMaxUsedFormatCol, getMaxUsedFormatRow). Each has its own setter, setMaxUsedCell or
     * setMaxUsedCellFormat.
     */
    fun getMaxUsedCol(): Int

    fun getMaxUsedFormatCol(): Int

    /**
     * Takes a Float scroll position and returns an Int header index. getRowHeaderPosition does the
     * same for rows.
     */
    fun getColHeaderPosition(scrollPosition: Float): Int
    fun isColumnHidden(colIndex: Int): Boolean

    /**
     * Neighbour lookups for hidden and visible rows and columns all take an index and return an
     * index.
     */
    fun getNextHiddenCol(colIndex: Int): Int
    fun getNextVisibleRow(rowIndex: Int): Int
    fun getPrevVisibleRow(rowIndex: Int): Int
    fun getNextVisibleColumn(columnIndex: Int): Int
    fun getPrevVisibleColumn(columnIndex: Int): Int
    fun getMaxUsedRow(): Int

    fun getMaxUsedFormatRow(): Int

    /**
     * Arguments are row first, then column, the same order as setMaxUsedCellFormat.
     */
    fun setMaxUsedCell(usedRow: Int, usedCol: Int)

    fun setMaxUsedCellFormat(usedRow: Int, usedCol: Int)

    fun getRowHeaderPosition(scrollPosition: Float): Int
    fun isRowHidden(rowIndex: Int): Boolean

    fun getRowObject(): Row

    fun getNextHiddenRow(rowIndex : Int) : Int
    fun setRow(row: Row)

    /**
     * Row mutators mirror the column ones: start plus count, with a dimension only where a size is
     * applied.
     */
    fun setRowDimension(start: Int, count: Int, dimension: Float)

    fun insertRow(start: Int, count: Int, dimension: Float)

    fun resizeRow(start: Int, count: Int, dimension: Float)

    fun deleteRow(start: Int, count: Int)
    fun hideRow(start: Int, count: Int)
    fun showRow(start: Int, count: Int, dimension: Float)

    fun isRowHidden(range: Range<Any>): Boolean
    /**
     * Rows have both getRowHeight and getActualRowHeight, and columns have getColumnWidth and
     * getActualColWidth, so callers must pick the variant they need.
     */
    fun getRowHeight(rowIndex: Int): Float
    fun getActualRowHeight(rowIndex: Int): Float
    fun getActualColWidth(columnIndex: Int): Float

    /**
     * Nullable, so the cell data store may be absent. getCellContent below is likewise nullable
     * per cell.
     */
    fun getDataObject(): Data?

    fun initImageRangeManager(iros: List<Image>)

    fun getImages(): List<Image>

    fun getChartList(): List<ChartData>

    /**
     * replaceImage and modifyImage return Image?, while insertImage returns nothing and
     * deleteImage takes only the integer id.
     */
    fun replaceImage(image: Image): Image?

    fun modifyImage(image: Image): Image?

    fun insertImage(image: Image)

    fun deleteImage(imageID: Int)

    /**
     * Takes an array that may hold null entries but returns a List of non-null ChartData, so an
     * implementation cannot pass null slots through.
     */
    fun setChartMeta(cDatas: Array<ChartData?>): List<ChartData>

    fun insertChart(chartData: ChartData)

    /**
     * Charts are addressed by a String id here, unlike images, which use Int ids.
     */
    fun modifyChart(chartid: String, chartdata: ChartData)

    /**
     * Column styles are keyed by column index. addColStyle, syncColLevelStyles and
     * removeColLevelStyle each take a start column, a count and a style name, and hasColumnStyle
     * gives the Boolean check.
     */
    fun getColStyle(col: Int): String?

    fun addColStyle(col: Int, count: Int, mappedColStyleName: String)

    fun setIsVisited(visitied: Boolean)

    fun isVisited(): Boolean

    /**
     * Float offsets of a row's top and a column's left edge, next to the size getters above.
     */
    fun getRowTop(rowIndex: Int): Float

    fun getColumnLeft(colIndex: Int): Float

    fun getViewportBoundaries(): ViewportBoundaries
    fun setViewportBoundaries(viewportBoundaries: ViewportBoundaries)

    fun getLastUpdatedViewport(): ViewportBoundaries

    fun setLastUpdatedViewport(lastUpdatedViewport: ViewportBoundaries)

    /**
     * Paired with getActiveInfo, whose result is non-null. Both back the activeInfo property.
     */
    fun setActiveInfo(activeInfo: ActiveInfo)

    /**
     * Abstract like isLocked: there is no accessor method and no default, so each implementation
     * supplies it.
     */
    val cF: DataMissed
    fun isCellContentHidden(row: Int, column: Int): Boolean

    fun getCellContent(row: Int, column: Int): CellContent?

    fun isProtectedCell(row: Int, column: Int): Boolean

    /**
     * Bounds are start row, start column, end row, end column. The Boolean is passed for the case
     * where the new merge overlaps existing merges.
     */
    fun mergeCell(startrow: Int, startcolumn: Int, endrow: Int, endcolumn: Int, isOverlappingMergeForce: Boolean)

    fun removeMergeCell(startrow: Int, startcolumn: Int, endrow: Int, endcolumn: Int)

    fun getMergeCell(row: Int, column: Int): Range<Any>?

    fun isMergeCell(row: Int, column: Int): Boolean

    /**
     * Distinct from getMergeAcrossRangeManager, which returns a second RangeManager<Any>.
     */
    fun getMergedRangeManager(): RangeManager<Any>

    fun getForm()

    /**
     * Forms have add, remove and update calls plus hasForm. updateFormRange takes an untyped
     * Range<Any>.
     */
    fun getFormRangesManager(): RangeManager<Any>

    fun updateFormRange(range: Range<Any>)

    fun removeForm()

    fun addForm()

    fun hasForm(): Boolean

    fun hasColumnStyle(col: Int): Boolean
    /**
     *Add new DataRegion
     *
     * @param range
     */
    fun addDataValidationRange(range: Range<DataValidation>)
   /**
     *Remove the existing data region
     *
     * @param range -range to be removed
     */
    fun removeDataValidationRange(range: Range<DataValidation>)

    /**
     * Holds the ranges added and removed by the two methods above. getDataValidationRange narrows
     * this to one cell and may return null.
     */
    fun getDataValidatedRanges(): RangeManager<DataValidation>

    fun getDataValidationRange(row: Int, column: Int): Range<DataValidation>?

    fun hasDataValidationRange(): Boolean
    /**
     *Get the conditional format styles applied at the specified cell
     *
     * @return - applied Conditional Formatted colors
     */
    fun getAppliedCFStyle(row: Int, column: Int): List<CellStyle>?
    /**
     *Get the applied Colour Scales at specified cell
     *
     * @param row - Active Row
     * @param column - Active column
     * @return - Applied colour styles
     */
    fun getAppliedColorScaleStyle(row: Int, column: Int): List<ConditionalStyleHolder>?

    @Throws(JSONException::class)
    fun initAppliedConditionalStyles(styleArray: JSONArray?, iconSetStyleStyle: ArrayList<IconSetStyle>)

    /**
     * Both add methods accept a null range.
     */
    fun addAppliedCondStyle(range: Range<AppliedCondStyleName>?)

    fun addIconSetRange(range: Range<IconSetStyleInfo>?)

    fun getAppliedConditionalCellStyles(row: Int, column: Int): List<ConditionalStyleHolder>?


    fun getAppliedIconSetStyle(row: Int, column: Int): List<ConditionalStyleHolder>?

    fun getMissedAry(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): JSONArray

    /**
     * Two missing-data queries over the same four bounds, a general one and a CF one. Both return
     * JSONArray, and setMissedRange takes the same bounds.
     */
    fun getCFMissedAry(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): JSONArray

    fun setMissedRange(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int)

    fun getIconSetCellStyle(row: Int, col: Int): IconSetStyle?
    /**
     * Get cell data availability info
     *
     * @param startRow
     * @param startColumn
     * @param endRow
     * @param endColumn
     * @return dataAvailability
     */
    fun getDataAvailability(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): Int

    /**
     * Availability is reported both as an Int from getDataAvailability and as these two Booleans,
     * all over the same four bounds.
     */
    fun isCellDataAvailable(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): Boolean

    fun isDataAvailable(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int): Boolean
    /**
     * Mark the cells of a range as faulty or not.
     * @param range Cell range
     * @param isCFRangesFaulty Flag that indicates whether the range is faulty or not.
     */
    fun setRangeFaulty(range: Range<Any>, isCFRangesFaulty: Boolean)
    /**
     * Mark a single cell as faulty or not.
     * @param row Row index
     * @param col Column index
     * @param isCFRangesFaulty Flag that indicates whether  cell is faulty or not.
     */
    fun setCellFaulty(row: Int, col: Int, isCFRangesFaulty: Boolean)

    /**
     * isFaulty is overloaded. With a row and column it pairs with setCellFaulty; without arguments
     * it pairs with setIsFaulty for the whole sheet.
     */
    fun isFaulty(row: Int, col: Int): Boolean

    fun isFaulty(): Boolean

    fun setIsFaulty(isFaulty: Boolean)

    fun getFreezeRows(): Int

    fun getFreezeColumns(): Int

    /**
     * Rows and columns are frozen together in one call but read separately, also through the
     * freezeRows and freezeColumns properties.
     */
    fun freeze(freezeRows: Int, freezeColumns: Int)

    fun getActiveInfo(): ActiveInfo

    /**
     * Nullable getter, while setDataFilter requires a non-null DataFilter. resetFilter and
     * removeFilter take no arguments.
     */
    fun getDataFilter(): DataFilter?

    fun resetFilter()

    fun removeFilter()
    /**
     * Both arrays are nullable, and updateFilter below takes the same pair after a flag and a
     * filter range.
     */
    fun setFilter(range: Array<IntArray>?, columns: IntArray?)

    fun updateFilter(rowObjVal: Boolean, filterRange: IntArray?, rangeVal: Array<IntArray>?, columnsVal: IntArray?)

    /**
     * Separate from isRowHidden, which takes the same row index.
     */
    fun isRowHiddenByFilter(row : Int): Boolean

    fun setDataFilter(dataFilter: DataFilter)

    fun deleteButton(buttonId: String)
    //Methods related to Pick List
    @Throws(JSONException::class)
    fun addPickListRange(range: Range<Picklist>, id : Int)
    /**
     * Returns a Boolean result, unlike the other pick list mutators, which return nothing.
     */
    fun removePickList(listId : Int) : Boolean
    fun initPickList()
    /**
     * One list id can map to several ranges, hence the List. getPickListRange narrows to one cell
     * and may return null.
     */
    fun getPickListRanges(listId: Int) : List<Range<Picklist>>
    fun getPickListRange(row : Int, col : Int) : Range<Picklist>?
    fun getPickListManager() : RangeManager<Picklist>?
    fun deletePickListRange(range: Range<Picklist>)
    fun hasPickList(row : Int , col: Int) : Boolean
    fun containsMerge(range : Range<Any>): Boolean
    fun setStyleName(styleName: String)

    fun setTabcolor(tabColor: String)

    fun syncColLevelStyles(col: Int, count: Int, styleName: String)

    fun isRangeContainsConditionalFormat(range: Range<Any>): Boolean

    /**
     * Range-level checks that sit beside per-cell checks such as hasCheckbox and
     * hasAppliedConditionalFormat.
     */
    fun isRangeContainsCheckBox(range: Range<Any>): Boolean

    fun removeColLevelStyle(col: Int, count: Int, styleName: String)

    @Throws(JSONException::class)
    fun initColLevelStyles(colArray: JSONArray?)
    /**
     * Check box related methods
     */
    /**
     * Add a checkbox range
     * @param range
     */
    fun addCheckBox(range : Range<CheckBox>)
    /**
     * Remove a checkbox range
     * @param range
     */
    fun removeCheckbox(range : Range<CheckBox>)

    fun hasCheckbox(row : Int, col : Int) : Boolean

    /**
     * Non-null, unlike getProtectedRanges below and the protectedRanges property.
     */
    fun getCheckBoxRanges() : RangeManager<CheckBox>
    /**
     * Pass all the checkBox ranges inside the sheet to initialize the checkbox ranges
     * @param array
     */
    @Throws(JSONException::class)
    fun initCheckboxRanges(array : JSONArray?)
    /**
     * add a protected range
     * @param range
     */
    fun addProtectedRange(range: Range<Protect>)
    /**
     * remove a protected range
     * @param range
     */
    fun removeProtectedRange(range: Range<Protect>)
    fun getProtectedRanges(): RangeManager<Protect>?
    /**
     * checks whether the range passed is protectedRange or not
     * @param selectedRange
     * @return
     */
    fun isProtectedRange(selectedRange: Range<*>): Boolean

    fun reset()

    fun getMergeAcrossRangeManager() : RangeManager<Any>
    /**
     * Add selection range
     * @param range
     */
    fun addSelection(range: Range<SelectionProps>)

    /**
     * Takes the same Range<SelectionProps> type as addSelection.
     */
    fun setActiveCell(range: Range<SelectionProps>)

    // Scroll positions stored by setPersistPosition
    fun getPersistedPosition(): List<Int>?

    fun setPersistPosition(verticalScroll: Int, horizontalScroll: Int, freezedVerticalScroll: Int, freezedHorizontalScroll: Int)

    /**
     * Four shift directions, each taking the affected range.
     */
    fun shiftCellsDown(range: Range<Any>)

    fun shiftCellsUp(range: Range<Any>)

    fun shiftCellsLeft(range: Range<Any>)

    fun shiftCellsRight(range: Range<Any>)

  
    /**
     * The property shares its Kotlin name with isRtl(). JvmName gives its getter and setter the
     * JVM names isRtlValue and isRtlAssign so they do not collide with isRtl() and
     * setRtl(Boolean). The suppression is needed because JvmName is not normally allowed on
     * interface members.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    var isRtl: Boolean
        @JvmName("isRtlValue") get() = isRtl()
        @JvmName("isRtlAssign") set(value) = setRtl(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    val arrayFormulas: RangeManager<ArrayFormula>
        @JvmName("arrayFormulasValue") get() = getArrayFormulas()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val sparklineDataMap: HashMap<Int, SparklineData>
        @JvmName("sparklineDataMapValue") get() = getSparklineDataMap()

    /**
     * Forwards both ways to getName and setName, so the nullable contract is the same.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    var name: String?
        @JvmName("nameValue") get() = getName()
        @JvmName("nameAssign") set(value) = setName(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var position: Int
        @JvmName("positionValue") get() = getPosition()
        @JvmName("positionAssign") set(value) = setPosition(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    val colObject: Column
        @JvmName("colObjectValue") get() = getColObject()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val rowObject: Row
        @JvmName("rowObjectValue") get() = getRowObject()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val images: List<Image>
        @JvmName("imagesValue") get() = getImages()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val chartList: List<ChartData>
        @JvmName("chartListValue") get() = getChartList()


    @Suppress("INAPPLICABLE_JVM_NAME")
    val freezeRows: Int
        @JvmName("freezeRowsValue") get() = getFreezeRows()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val freezeColumns: Int
        @JvmName("freezeColumnsValue") get() = getFreezeColumns()

    @Suppress("INAPPLICABLE_JVM_NAME")
    var activeInfo: ActiveInfo
        @JvmName("activeInfoValue") get() = getActiveInfo()
        @JvmName("activeInfoAssign") set(value) = setActiveInfo(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var zoom: Float
        @JvmName("zoomValue") get() = getZoom()
        @JvmName("zoomAssign") set(value) = setZoom(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var viewportBoundaries: ViewportBoundaries
        @JvmName("viewportBoundariesValue") get() = getViewportBoundaries()
        @JvmName("viewportBoundariesAssign") set(value) = setViewportBoundaries(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var cachedViewportBoundaries: ViewportBoundaries
        @JvmName("cachedViewportBoundariesValue") get() = getCachedViewportBoundaries()
        @JvmName("cachedViewportBoundariesAssign") set(value) = setCachedViewportBoundaries(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var lastUpdatedViewport: ViewportBoundaries
        @JvmName("lastUpdatedViewportValue") get() = getLastUpdatedViewport()
        @JvmName("lastUpdatedViewportAssign") set(value) = setLastUpdatedViewport(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    val mergedRangeManager: RangeManager<Any>
        @JvmName("mergedRangeManagerValue") get() = getMergedRangeManager()

    /**
     * Read-only, and nullable like getDataFilter. Assignment still goes through setDataFilter.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val dataFilter: DataFilter?
        @JvmName("dataFilterValue") get() = getDataFilter()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val protectedRanges: RangeManager<Protect>?
        @JvmName("protectedRangesValue") get() = getProtectedRanges()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val conditionalFormatRangeManager: RangeManager<Any>
        @JvmName("conditionalFormatRangeManagerValue") get() = getConditionalFormatRangeManager()

    /**
     * Read-only view of getSheetView. Writes go through updateSheetView with its reload flag.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val sheetView: String
        @JvmName("sheetViewValue") get() = getSheetView()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val maxUsedRow: Int
        @JvmName("maxUsedRowValue") get() = getMaxUsedRow()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val maxUsedCol: Int
        @JvmName("maxUsedColValue") get() = getMaxUsedCol()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val mergeAcrossRangeManager: RangeManager<Any>
        @JvmName("mergeAcrossRangeManagerValue") get() = getMergeAcrossRangeManager()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val pivotRanges: RangeManager<Pivot>
        @JvmName("pivotRangesValue") get() = getPivotRanges()

    /**
     * Like every alias in this block, this calls the method on each access and stores nothing.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val sparklineDestiRange: List<WRange<Any>>
        @JvmName("sparklineDestiRangeValue") get() = getSparklineDestiRange()
}
