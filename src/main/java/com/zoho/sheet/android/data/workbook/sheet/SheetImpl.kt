/*
 * Holds the in-memory model of one spreadsheet tab: sheet properties, row and column geometry,
 * cell contents, a record of which cells have been loaded, and many range-keyed feature layers
 * such as merges, filters, pivots, validation, checkboxes, picklists, conditional formats, icon
 * sets, sparklines, images and charts. Each feature layer is its own RangeManager, list or map
 * field. Structural edits like insertRow and deleteColumn pass the same start and count to the row
 * or column object, the cell data, both DataMissed trackers, the merge model and most range
 * managers, so their coordinates stay aligned. Two DataMissed trackers are kept, one for cell data
 * and one for conditional-format data, and the availability queries combine them. Most entry
 * points clip or reject indices beyond the workbook's maxPermittedRows and maxPermittedCols.
 * reset() rebuilds every layer empty, and the init block at the end depends on the fields declared
 * above it.
 */
package com.zoho.sheet.android.data.workbook.sheet

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.constants.SheetViewConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.RangeManager
import com.zoho.sheet.android.data.workbook.range.RangeManagerImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfoImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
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
import com.zoho.sheet.android.data.workbook.range.type.filter.DataFilterImpl
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyleInfo
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetWrapper
import com.zoho.sheet.android.data.workbook.range.type.merge.MergeRange
import com.zoho.sheet.android.data.workbook.range.type.merge.MergeRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.CellContentImpl
import com.zoho.sheet.android.data.workbook.sheet.data.Data
import com.zoho.sheet.android.data.workbook.sheet.data.IndexedDataImpl
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.data.workbook.style.CellStyle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.BitSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import com.zoho.sheet.android.data.workbook.range.getStartRow
import com.zoho.sheet.android.data.workbook.range.setStartRow
import com.zoho.sheet.android.data.workbook.range.getStartCol
import com.zoho.sheet.android.data.workbook.range.setStartCol
import com.zoho.sheet.android.data.workbook.range.getEndRow
import com.zoho.sheet.android.data.workbook.range.setEndRow
import com.zoho.sheet.android.data.workbook.range.getEndCol
import com.zoho.sheet.android.data.workbook.range.setEndCol
import com.zoho.sheet.android.data.workbook.range.getProperty
import com.zoho.sheet.android.data.workbook.range.setProperty
import com.zoho.sheet.android.data.workbook.getMaxPermittedCols
import com.zoho.sheet.android.data.workbook.getMaxPermittedRows
import com.zoho.sheet.android.data.workbook.getNamedRangeManager
import com.zoho.sheet.android.data.workbook.range.type.ole.getId
import com.zoho.sheet.android.data.workbook.range.type.ole.getSheetImageId
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndCol

/**
 * Implements Sheet using two sources. The workbook supplies the row and column limits, the
 * style-name mapping and the named-range manager. SheetProperties backs the name, id, position,
 * zoom and flag fields, which the simple getters and setters below read and write directly. The
 * class is open, so subclasses can override any of these members.
 */
open class SheetImpl(val workbook : Workbook, val sheetProperties: SheetProperties) : Sheet{

    //Maximum used cells
    private var usedRow : Int = 0
    /**
     * usedRow and usedCol are written only through setMaxUsedCell, which caps each at the last
     * permitted index, and reset() sets them back to 0.
     */
    private var usedCol : Int = 0
    /**
     * The Format pair is a second bound kept apart from usedRow and usedCol; setMaxUsedCellFormat
     * sets it with the same capping and the getMaxUsedFormat getters return it.
     */
    private var usedRowFormat : Int = 0
    private var usedColFormat : Int = 0

    //Record of freezed rows and cols. Rows and cols can be associated.
    private var row : Row = RowImpl(workbook.maxPermittedRows)
    /**
     * Both geometry objects are built with the workbook limits at construction. setRow and setCol
     * can replace them wholesale, while reset() keeps the same objects and only clears their
     * hidden-header records.
     */
    private var column : Column = ColumnImpl(workbook.maxPermittedCols)

    /**
     * Null until setPersistPosition is first called; afterwards it holds exactly four values in
     * the order vertical, horizontal, frozen vertical, frozen horizontal scroll.
     */
    private var persistedPositions : ArrayList<Int>? = null

    /**
     * The three viewport records are separate objects that callers read and swap through the
     * getters and setters below; reset() replaces each with a new empty ViewportBoundaries.
     */
    private var _viewportBoundaries : ViewportBoundaries = ViewportBoundaries()
    private var _cachedViewportBoundaries : ViewportBoundaries = ViewportBoundaries()
    private var _lastUpdatedViewport : ViewportBoundaries = ViewportBoundaries()

    /**
     * condFormMissedData records which cells have their conditional-format data loaded, and
     * missedData does the same for cell contents. Both must be sized with the workbook limits
     * before use, which happens in the init block and again in reset().
     */
    private var condFormMissedData = DataMissed()
    private var missedData = DataMissed()

    //Selection related
    private var _activeInfo : ActiveInfo = ActiveInfoImpl()

    //Gridline is visible/not
    private var gridlineVisible : Boolean = false

    //Column level styles
    private var colStyleList : HashMap<Int, String> = HashMap() //format <ColumnIndex,StyleName>

    /**
     * Current sheet view. updateSheetView reads spacing values for "CLASSIC", "COMFORT" and
     * "COZY"; any other value is stored but adds zero spacing.
     */
    var view : String = "CLASSIC"

    /**
     * Holds form ranges added by updateFormRange; insert and delete of rows and columns shift
     * these ranges along with the other managers.
     */
    private var formRangeManager : RangeManager<Any> = RangeManagerImpl()

    override fun setName(newName : String?) {
        sheetProperties.name = newName
    }

    override fun getName(): String? {
        return sheetProperties.name
    }

    /**
     * Returns the sheet's id from SheetProperties, not its display name.
     */
    override fun getAssociatedName(): String? {
        return sheetProperties.id
    }

    override fun setPosition(position : Int){
        sheetProperties.position = position
    }

    override fun getPosition(): Int{
        return sheetProperties.position
    }

    override fun setStyleName(style: String) {
        sheetProperties.styleName = style
    }

    override fun setTabcolor(color: String) {
        sheetProperties.tabcolor = color
    }

    /**
     * Wraps the name in single quotes when it contains any character in the class below, so it can
     * be used as a sheet reference. Examples: "Q1 Sales" contains a space and becomes "'Q1
     * Sales'", while "Data" is returned unchanged. A null name stays null, because toString()
     * turns it into the text "null", which has no matching character, and the null check stops the
     * wrap anyway.
     */
    override fun getQuotedName(): String? {
        var sheetName = sheetProperties.name
        // The pattern is compiled again on every call; the character class covers space,
        // punctuation and symbols such as - _ + | ! @ # $ ^ ( ) , . " ; ` ~ % < > =.
        val p = Pattern.compile("[\\-_ +|!@#$^(),.\";`~%<>=]")
        val m = p.matcher(sheetName.toString())
        if(sheetName != null && m.find())
            sheetName = "'" + sheetName + "'"
        return sheetName;
    }

    override fun setZoom(zoomFactor: Float) {
        sheetProperties.zoomFactor = zoomFactor
    }

    override fun getZoom(): Float {
        return sheetProperties.zoomFactor
    }

    override fun setIsHidden(isHidden: Boolean){
        sheetProperties.isHiddenSheet = isHidden
    }

    override fun isHidden(): Boolean{
        return sheetProperties.isHiddenSheet
    }

    override fun setIsVisited(isVisited: Boolean){
        sheetProperties.isVisited = isVisited
    }

    override fun isVisited(): Boolean {
        return sheetProperties.isVisited
    }

    override fun setIsLocked(isLocked: Boolean){
        sheetProperties.isProtected = isLocked
    }

    /**
     * The locked state reads and writes SheetProperties.isProtected, the same flag setIsLocked
     * changes.
     */
    override val isLocked: Boolean
        get() {
            return sheetProperties.isProtected
        }

    override fun setIsFaulty(isFaulty: Boolean) {
        sheetProperties.isFaulty = isFaulty
    }

    override fun isFaulty(): Boolean {
        return sheetProperties.isFaulty
    }

    /**
     * Caps each index at the last permitted one rather than rejecting it. Example with
     * maxPermittedRows 1000: usedRow 1200 is stored as 999, and 500 is stored as is. Negative
     * values pass through unchanged.
     */
    override fun setMaxUsedCell(usedRow: Int, usedCol: Int) {
        if(usedRow >= workbook.maxPermittedRows)
            this.usedRow = workbook.maxPermittedRows-1
        else
            this.usedRow = usedRow

        if(usedCol >= workbook.maxPermittedCols)
            this.usedCol = workbook.maxPermittedCols-1
        else
            this.usedCol = usedCol
    }

    /**
     * Same capping as setMaxUsedCell, applied to the separate format bound. Example with
     * maxPermittedCols 256: usedCol 300 becomes 255.
     */
    override fun setMaxUsedCellFormat(usedRow: Int, usedCol: Int) {
        if (usedRow >= workbook.maxPermittedRows)
            usedRowFormat = workbook.maxPermittedRows - 1
        else
            usedRowFormat = usedRow

        if (usedCol >= workbook.maxPermittedCols)
            usedColFormat = workbook.maxPermittedCols - 1
        else
            usedColFormat = usedCol
    }

    override fun getMaxUsedRow(): Int {
        return usedRow
    }

    override fun getMaxUsedCol(): Int {
        return usedCol
    }

    override fun getMaxUsedFormatRow(): Int {
        return usedRowFormat
    }

    override fun getMaxUsedFormatCol(): Int {
        return usedColFormat
    }

    /**
     * Freeze counts at or beyond the workbook limit are replaced by 4 before reaching the row and
     * column objects; smaller values, including negative ones, are passed on unchanged.
     */
    override fun freeze(row: Int, column: Int) {
        var freezeRows = row
        var freezeCols = column
        if (freezeRows >= workbook.maxPermittedRows)
            freezeRows = 4
        if (freezeCols >= workbook.maxPermittedCols)
            freezeCols = 4

        this.row.setFreeze(freezeRows)
        this.column.setFreeze(freezeCols)
    }

    /**
     * A negative freeze count stored in the row object is reported as 0, so callers always see a
     * count of zero or more.
     */
    override fun getFreezeRows(): Int {
        return if(row.getFreezeCount() < 0) 0 else row.getFreezeCount()
    }

    /**
     * Same floor at 0 as getFreezeRows, for the column object.
     */
    override fun getFreezeColumns(): Int {
        return if(column.getFreezeCount() < 0) 0 else column.getFreezeCount()
    }

    /**
     * Each call builds a new four-element list, replacing any earlier one. The same four values
     * are then copied as floats into the object _viewportBoundaries currently refers to, so a
     * setViewportBoundaries call made earlier decides which record receives them.
     */
    override fun setPersistPosition(
        verticalScroll: Int,
        horizontalScroll: Int,
        freezedVerticalScroll: Int,
        freezedHorizontalScroll: Int
    ) {
        // A fresh list is created rather than cleared, so a list handed out earlier by
        // getPersistedPosition keeps its old values.
        persistedPositions = ArrayList()
        persistedPositions!!.add(verticalScroll)
        persistedPositions!!.add(horizontalScroll)
        persistedPositions!!.add(freezedVerticalScroll)
        persistedPositions!!.add(freezedHorizontalScroll)
        _viewportBoundaries.setHorizontalScroll(horizontalScroll.toFloat())
        _viewportBoundaries.setVerticalScroll(verticalScroll.toFloat())
        _viewportBoundaries.setHorizontalFreezeScroll(freezedHorizontalScroll.toFloat())
        _viewportBoundaries.setVerticalFreezeScroll(freezedVerticalScroll.toFloat())
    }

    /**
     * Returns null until setPersistPosition has run once.
     */
    override fun getPersistedPosition() : List<Int>?{
        return persistedPositions
    }

    /**
     * Returns the stored object itself, so changes a caller makes to it are seen by this sheet and
     * by setPersistPosition.
     */
    override fun getViewportBoundaries() : ViewportBoundaries{
        return _viewportBoundaries
    }

    override fun getCachedViewportBoundaries(): ViewportBoundaries {
        return _cachedViewportBoundaries
    }

    override fun getLastUpdatedViewport(): ViewportBoundaries {
        return _lastUpdatedViewport
    }

    /**
     * Replaces the reference; later setPersistPosition calls write into the new object.
     */
    override fun setViewportBoundaries(_viewportBoundaries : ViewportBoundaries) {
        this._viewportBoundaries = _viewportBoundaries
    }

    override fun setCachedViewportBoundaries(_cachedViewportBoundaries: ViewportBoundaries) {
        this._cachedViewportBoundaries = _cachedViewportBoundaries
    }

    override fun setLastUpdatedViewport(_lastUpdatedViewport: ViewportBoundaries) {
        this._lastUpdatedViewport = _lastUpdatedViewport
    }

    /**
     * Replaces the whole row geometry object, including its freeze count and hidden records.
     */
    override fun setRow(row: Row){
        this.row = row
    }

    override fun setCol(col: Column) {
        this.column = col
    }

    override fun getRowObject(): Row {
        return row
    }

    override fun getColObject(): Column {
        return column
    }

    /**
     * Starts at or beyond the row limit are ignored. Otherwise the count is cut so the block ends
     * at the limit. Example with limit 1000: start 990 and count 20 become count 10, covering rows
     * 990 to 999.
     */
    override fun setRowDimension(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedRows){ // consider only within rows
            var rs = count
            if((start+count) > workbook.maxPermittedRows)
                rs = workbook.maxPermittedRows-start // converting to max permitted range

            row.setHeader(start, rs, dimension)
        }

    }

    /**
     * Column version of setRowDimension with the same start check and count clipping against
     * maxPermittedCols.
     */
    override fun setColumnDimension(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedCols){  //consider only within limit cols
            var rs = count
            if((start+count)> workbook.maxPermittedCols)
                rs = workbook.maxPermittedCols-start // converting to max permitted range

            column.setHeader(start, rs, dimension)
        }
    }

    /**
     * After the same clipping as setRowDimension, rows are resized one at a time and hidden rows
     * are skipped, so hiding stays in effect. Example: start 5 and count 3 with row 6 hidden
     * resizes rows 5 and 7 only.
     */
    override fun resizeRow(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedRows){ //applies only within maxpermittedRows
            var rs = count
            if((start+count)> workbook.maxPermittedRows)
            rs = workbook.maxPermittedRows-start // converting to max permitted range

            val endRow = start+rs

            for(i in start until endRow) {
                if (!isRowHidden(i))
                    row.resize(i,1, dimension)
            }
        }
    }

    /**
     * After clipping, the whole column block goes to column.resize in one call; unlike resizeRow,
     * there is no per-index hidden check here.
     */
    override fun resizeColumn(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedCols){ //applies only within maxpermittedCols
            var rs = count
            if((start+count)> workbook.maxPermittedCols)
                rs = workbook.maxPermittedCols-start // converting to max permitted range

            column.resize(start, rs, dimension)
        }
    }

    /**
     * Clips the block to the row limit like setRowDimension; a start at or beyond the limit does
     * nothing. Filters also hide rows through this method.
     */
    override fun hideRow(start: Int, count: Int){
        if(start < workbook.maxPermittedRows) {
            var rs = count
            if ((start + count) > workbook.maxPermittedRows)
                rs = workbook.maxPermittedRows - start // converting to max permitted range

            row.hide(start,rs)
        }

    }

    /**
     * Clips like hideRow, and passes the dimension to row.show for the shown rows.
     */
    override fun showRow(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedRows) {
            var rs = count
            if ((start + count) > workbook.maxPermittedRows)
                rs = workbook.maxPermittedRows - start // converting to max permitted range

            row.show(start, rs, dimension)
        }
    }

    /**
     * Column counterpart of hideRow, clipped against maxPermittedCols.
     */
    override fun hideColumn(start: Int, count: Int) {
        if(start < workbook.maxPermittedCols) {
            var rs = count
            if ((start + count) > workbook.maxPermittedCols)
                rs = workbook.maxPermittedCols - start // converting to max permitted range

            column.hide(start,rs)
        }
    }

    /**
     * Column counterpart of showRow, clipped against maxPermittedCols.
     */
    override fun showColumn(start: Int, count: Int, dimension: Float) {
        if(start < workbook.maxPermittedCols) {
            var rs = count
            if ((start + count) > workbook.maxPermittedCols)
                rs = workbook.maxPermittedCols - start // converting to max permitted range

            column.show(start, rs, dimension)
        }
    }

    /**
     * Clamps the index into 0..maxPermittedRows-1 before the lookup, so out-of-range indices
     * return the first or last row's height. Example with limit 1000: index 1500 reads row 999,
     * and index -3 reads row 0.
     */
    override fun getRowHeight(index: Int): Float {
        var index = index
        if(index >= workbook.maxPermittedRows)
            index = workbook.maxPermittedRows-1
        index = if (index<0) { 0 } else index
        return row.getDimension(index)
    }

    /**
     * Negative indices become 0 and indices greater than maxPermittedRows become the last row
     * before row.getTop is asked.
     */
    override fun getRowTop(index: Int): Float {
        var index = index
        if(index > workbook.maxPermittedRows)
            index = workbook.maxPermittedRows - 1
        index = if (index<0) { 0 } else index
        return row.getTop(index)
    }

    /**
     * Clamps into 0..maxPermittedCols-1 like getRowHeight.
     */
    override fun getColumnWidth(index: Int): Float {
        var index = index
        if(index >= workbook.maxPermittedCols)
            index = workbook.maxPermittedCols-1
        index = if (index<0) { 0 } else index
        return column.getDimension(index)
    }

    /**
     * Clamps into 0..maxPermittedCols-1 before asking for the column's left edge;
     * updateChartPositions relies on this.
     */
    override fun getColumnLeft(index : Int): Float {
        var index = index
        if(index >= workbook.maxPermittedCols)
            index = workbook.maxPermittedCols-1
        index = if (index<0) { 0 } else index
        return column.getLeft(index)
    }

    /**
     * Maps a scroll offset to a row index by delegating entirely to the row object.
     */
    override fun getRowHeaderPosition(scrollPosition: Float): Int {
        return row.getHeaderPosition(scrollPosition)
    }

    override fun getColHeaderPosition(scrollPosition: Float): Int {
        return column.getHeaderPosition(scrollPosition)
    }

    //checking whether entire row is hidden
    override fun isRowHidden(range: Range<Any>): Boolean {
        // If WorkbookUtil.isCol reports the range as column-spanning, the loop is skipped and
        // false is returned.
        if(!WorkbookUtil.isCol(
                this,
                range,
                workbook.maxPermittedRows
            )){
            // The end-row check returns false on the last pass, which is the same result reaching
            // the final return would give.
            for(i in range.getStartRow()..range.getEndRow()){
                if(!isRowHidden(i) || isRowHiddenByFilter(i))
                    if(i == range.getEndRow())
                        return false
                    else
                        continue
                else
                    return true
            }
        }


        return false
    }

    /**
     * Filtered rows are stored as [start, count] pairs, and each pair covers the half-open span
     * start until start+count. Example: pair [10, 3] covers rows 10, 11 and 12 but not 13. The
     * result is false when no filter exists or when it has no filtered rows.
     */
    override fun isRowHiddenByFilter(row: Int): Boolean {
        if(_dataFilter != null){
            var filterRow : Array<IntArray>? = null
            if (_dataFilter!!.getFilteredRows() != null) {
                filterRow = _dataFilter!!.getFilteredRows()
            }
            if(filterRow != null) {
                for (rows in filterRow) {
                    if (row >= rows[0] && row < rows[0] + rows[1]) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Indices outside 0..maxPermittedRows-1 count as hidden, so callers walking past either edge
     * stop there as if a hidden row were met.
     */
    override fun isRowHidden(index: Int): Boolean {
        if(index < 0 || index > workbook.maxPermittedRows - 1)
            return true
        return row.isHidden(index)
    }

    /**
     * Out-of-range column indices likewise count as hidden.
     */
    override fun isColumnHidden(index: Int): Boolean {
        if(index < 0 || index > workbook.maxPermittedCols - 1 )
            return true
        return column.isHidden(index)
    }

    /**
     * Returns true as soon as any column in the range is hidden; unlike the row version, there is
     * no filter exception. If WorkbookUtil.isRow reports the range as row-spanning, the result is
     * false without checking.
     */
    override fun isColumnHidden(range: Range<Any>): Boolean {
        if(!WorkbookUtil.isRow(
                this,
                range,
                workbook.maxPermittedCols
            )){
            for(i in range.getStartCol()..range.getEndCol()){
                if(!isColumnHidden(i))
                    if(i == range.getEndCol())
                        return false
                    else
                        continue
                else
                    return true
            }
        }


        return false
    }

    /**
     * Out-of-range indices return -1 without asking the row object, so callers must treat -1 as
     * "none".
     */
    override fun getNextVisibleRow(index: Int): Int {
        if (index <= -1 || index > workbook.maxPermittedRows - 1)
            return -1

        return row.nextVisibleHeader(index)
    }

    override fun getNextVisibleColumn(index: Int): Int {
        if (index <= -1 || index > workbook.maxPermittedCols - 1)
            return -1

        return column.nextVisibleHeader(index)
    }

    /**
     * Same -1 sentinel for indices outside the permitted rows; otherwise the search is done by
     * row.nextHiddenHeader.
     */
    override fun getNextHiddenRow(index: Int): Int {
        if (index <= -1 || index > workbook.maxPermittedRows - 1)
            return -1

        return row.nextHiddenHeader(index)
    }

    override fun getNextHiddenCol(index: Int): Int {
        if (index <= -1 || index > workbook.maxPermittedCols - 1)
            return -1

        return column.nextHiddenHeader(index)
    }

    /**
     * Column 0 has nothing before it, so it returns -1 along with out-of-range columns.
     */
    override fun getPrevVisibleColumn(col: Int): Int {
        if(col <= 0 || col >= workbook.maxPermittedCols )
            return -1
        return column.prevVisibleHeader(col)
    }

    /**
     * Row 0 and out-of-range rows return -1; the parameter shadows the row field, so the field is
     * reached through this.row.
     */
    override fun getPrevVisibleRow(row: Int): Int {
        if(row<=0 || row >= workbook.maxPermittedRows)
            return -1
        return this.row.prevVisibleHeader(row)
    }

    /**
     * Indices in 0..maxPermittedRows inclusive are passed on; anything else gives 0f instead of
     * clamping the index as getRowHeight does. setFilter and resetFilter use this raw row height.
     */
    override fun getActualRowHeight(row: Int): Float {
        if(row in 0..workbook.maxPermittedRows)
            return this.row.getActualDimension(row)
        return 0f
    }

    override fun getActualColWidth(col: Int): Float {
        if(col in 0..workbook.maxPermittedCols)
            return column.getActualDimension(col)
        return 0f
    }

    /**
     * Builds one JSON entry per row from startRow to endRow, each taken from
     * missedData.getMissedArray with the full rectangle. The early return on endRow ends at the
     * same point the loop would. If startRow is greater than endRow, an empty array is returned.
     */
    override fun getMissedAry(
        startRow: Int,
        startColumn: Int,
        endRow: Int,
        endColumn: Int
    ): JSONArray {
        val ary = JSONArray()
        for (i in startRow..endRow) {
            ary.put(missedData.getMissedArray(i, startRow, startColumn, endRow, endColumn))
            if (i == endRow) {
                return ary;
            }
        }
        return ary
    }

    /**
     * Same per-row construction as getMissedAry, read from the conditional-format tracker.
     */
    override fun getCFMissedAry(
        startRow: Int,
        startColumn: Int,
        endRow: Int,
        endColumn: Int
    ): JSONArray {
        val ary = JSONArray()
        for (i in startRow..endRow) {
            ary.put(condFormMissedData.getMissedArray(i, startRow, startColumn, endRow, endColumn))
            if (i == endRow) {
                return ary;
            }
        }
        return ary
    }
    /**
     * For the given rectangle, cell data is marked faulty (to be fetched) while conditional-format
     * data is marked available. The RangeImpl is built only to read back the four coordinates.
     */
    override fun setMissedRange(startRow: Int, startColumn: Int, endRow: Int, endColumn: Int) {
        val rangeselected : Range<Any> = RangeImpl<Any>(
            startRow,
            startColumn,
            endRow,
            endColumn
        )
        missedData.setFaulty(rangeselected.getStartRow(), rangeselected.getStartCol(), rangeselected.getEndRow(), rangeselected.getEndCol())
        condFormMissedData.setAvailable(rangeselected.getStartRow(), rangeselected.getStartCol(), rangeselected.getEndRow(), rangeselected.getEndCol())
    }

    /**
     * Exposes the conditional-format tracker itself, not a copy.
     */
    override val cF: DataMissed
        get() = condFormMissedData

    /**
     * True only when both trackers report the whole rectangle as available; isCellDataAvailable
     * below checks cell data alone.
     */
    override fun isDataAvailable(startRow: Int, startCol: Int,endRow:Int , endCol: Int): Boolean {
        return (missedData.isDataAvailable(startRow, startCol, endRow, endCol) && isCFDataAvailable(startRow, startCol, endRow, endCol))
    }

    override fun isCellDataAvailable(startRow: Int, startCol: Int,endRow:Int , endCol: Int): Boolean {
        return missedData.isDataAvailable(startRow, startCol, endRow, endCol)
    }

    /**
     * Combines per-cell results from both trackers. Both AVAILABLE gives AVAILABLE, and both
     * NOT_AVAILABLE gives NOT_AVAILABLE. If cell data is AVAILABLE or PARTIALLY_AVAILABLE in any
     * other pairing, the result is PARTIALLY_AVAILABLE; everything else falls to NOT_AVAILABLE.
     * Examples: cell AVAILABLE with CF NOT_AVAILABLE gives PARTIALLY_AVAILABLE, while cell
     * NOT_AVAILABLE with CF AVAILABLE gives NOT_AVAILABLE.
     */
    override fun getDataAvailability(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Int {

        var missedCellData =
            getAvailability(startRow, startCol, endRow, endCol, missedData.getRowMap())
        val cfMissedCellData =
            getAvailability(startRow, startCol, endRow, endCol, condFormMissedData.getRowMap())

        if (missedCellData == DataMissed.AVAILABLE && cfMissedCellData == DataMissed.AVAILABLE) {
            return DataMissed.AVAILABLE
        } else if (missedCellData == DataMissed.NOT_AVAILABLE && cfMissedCellData == DataMissed.NOT_AVAILABLE) {
            return DataMissed.NOT_AVAILABLE
        } else if (missedCellData == DataMissed.AVAILABLE || missedCellData == DataMissed.PARTIALLY_AVAILABLE) {
            return DataMissed.PARTIALLY_AVAILABLE
        }

        // Also reached when a helper result is still -1 (no cell looked at) or the cell result is
        // NOT_AVAILABLE while CF is partial.
        return DataMissed.NOT_AVAILABLE
    }

    /**
     * Folds a verdict for each cell in the rectangle into one state through the two-argument
     * getAvailability, starting from -1. A row missing from rowMap counts as one unavailable step,
     * and a row whose bitset is null is skipped with no effect. For each column, a negative index
     * is unavailable and a set bit is available. A clear bit is judged by the bit of the top-left
     * cell of its merged parent range, if the cell lies in a merge. An inverted rectangle yields
     * NOT_AVAILABLE at once.
     */
    private fun getAvailability(
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        rowMap: ConcurrentHashMap<Int, BitSet?>
    ): Int {
        var availableData = -1
        if (!(startRow <= endRow && startCol <= endCol)) {
            availableData = getAvailability(availableData, false)
            return availableData
        } else {
            for (rowIndex in startRow..endRow) {
                // Example: rows 0 to 1 and cols 0 to 1, with row 0 having bits 0 and 1 set and row
                // 1 absent. The state goes -1 to AVAILABLE, stays AVAILABLE, then row 1 adds an
                // unavailable step and the result becomes PARTIALLY_AVAILABLE.
                if (rowMap.containsKey(rowIndex)) {
                    val colBitSet = rowMap.get(rowIndex)
                    if (colBitSet == null) {
                        continue
                    }

                    for (colIndex in startCol..endCol) {
                        if (colIndex < 0) {
                            availableData = getAvailability(availableData, false)
                        } else if (colBitSet.get(colIndex)) // bit is true
                        {
                            availableData = getAvailability(availableData, true)
                        } else {
                            // Merged cells usually carry data only at their top-left cell, so a
                            // clear bit inside a merge is judged by the parent's start cell
                            // instead.
                            val parentRange = getMergedRangeManager().getParentRange(rowIndex, colIndex)
                            if (parentRange != null) {
                                if ((rowMap.get(parentRange.getStartRow()) != null)
                                    && rowMap.get(parentRange.getStartRow())!!
                                        .get(parentRange.getStartCol())
                                ) {
                                    availableData = getAvailability(availableData, true)
                                } else {
                                    availableData = getAvailability(availableData, false)
                                }
                            } else {
                                availableData = getAvailability(availableData, false)
                            }
                        }

                        // These break and return checks end the loops at the same point their
                        // ranges would; they do not cut the scan short.
                        if (colIndex == endCol) {
                            break
                        }
                    }
                }else{
                    availableData = getAvailability(availableData, false)
                }

                if (rowIndex == endRow) {
                    return availableData
                }
            }
        }
        return availableData
    }

    /**
     * State machine for the fold. -1 becomes AVAILABLE or NOT_AVAILABLE according to the first
     * verdict. AVAILABLE stays AVAILABLE only while verdicts are true, and NOT_AVAILABLE stays
     * only while they are false; a mixed verdict moves either to PARTIALLY_AVAILABLE. Once
     * PARTIALLY_AVAILABLE, no branch matches, so the state stays there.
     */
    private fun getAvailability(
        availableData: Int,
        data: Boolean
    ): Int {
        var availability = availableData
        if (availableData == DataMissed.AVAILABLE) {
            if (data) {
                availability = DataMissed.AVAILABLE
            } else {
                availability = DataMissed.PARTIALLY_AVAILABLE
            }
        } else if (availableData == DataMissed.NOT_AVAILABLE) {
            if (data) {
                availability = DataMissed.PARTIALLY_AVAILABLE
            } else {
                availability = DataMissed.NOT_AVAILABLE
            }
        } else if (availableData == -1) {
            if (data) {
                availability = DataMissed.AVAILABLE
            } else {
                availability = DataMissed.NOT_AVAILABLE
            }
        }
        return availability
    }

    /**
     * Asks the conditional-format tracker for its own availability calculation rather than using
     * the bitset fold above.
     */
    private fun getCFDataAvailability(startRow: Int, startCol: Int,endRow:Int , endCol: Int): Int {
        return (condFormMissedData.getDataAvailability(startRow, startCol, endRow, endCol))
    }

    /**
     * End coordinates are clamped to the last permitted row and column, while start coordinates
     * are passed as given. With isCFRangesFaulty false, both trackers are marked faulty; with
     * true, only the conditional-format tracker is. Example with a row limit of 1000: a range
     * ending at row 5000 is marked up to row 999.
     */
    override fun setRangeFaulty(range: Range<Any>, isCFRangesFaulty: Boolean){
        if(!isCFRangesFaulty){
            missedData.setFaulty(range.getStartRow(), range.getStartCol(), if(range.getEndRow()>=workbook.maxPermittedRows) workbook.maxPermittedRows-1 else range.getEndRow(), if(range.getEndCol()>=workbook.maxPermittedCols) workbook.maxPermittedCols-1 else range.getEndCol())
            condFormMissedData.setFaulty(range.getStartRow(), range.getStartCol(), if(range.getEndRow()>=workbook.maxPermittedRows) workbook.maxPermittedRows-1 else range.getEndRow(), if(range.getEndCol()>=workbook.maxPermittedCols) workbook.maxPermittedCols-1 else range.getEndCol())
        }
        else{
            condFormMissedData.setFaulty(range.getStartRow(), range.getStartCol(), if(range.getEndRow()>=workbook.maxPermittedRows) workbook.maxPermittedRows-1 else range.getEndRow(), if(range.getEndCol()>=workbook.maxPermittedCols) workbook.maxPermittedCols-1 else range.getEndCol())
        }
    }

    /**
     * Unlike setRangeFaulty, the false case marks only the cell-data tracker, not both.
     */
    override fun setCellFaulty(
        row: Int,
        col: Int,
        isCFRangesFaulty: Boolean
    ) {
        if(!isCFRangesFaulty)
            missedData.setFaulty(row, col,row, col );
        else
            condFormMissedData.setFaulty(row, col,row, col );
    }

    /**
     * A cell counts as faulty only when its contents are marked missing and its conditional-format
     * data is also not available.
     */
    override fun isFaulty(row: Int, col: Int): Boolean{
        return missedData.isCellFaulty(row,col) && !isCFDataAvailable(row,col,row,col);
    }

    private fun isCFDataAvailable(startRow: Int, startCol: Int, endRow : Int, endCol : Int): Boolean{
        return condFormMissedData.isDataAvailable(startRow, startCol, endRow, endCol)
    }

    /**
     * Each added selection gets a new id from IDGenerator and an empty string as the third
     * argument to addSelection.
     */
    override fun addSelection(range: Range<SelectionProps>) {
        _activeInfo.addSelection(range, IDGenerator.get(), "")
    }

    /**
     * The active cell is taken to be the range's top-left corner.
     */
    override fun setActiveCell(range: Range<SelectionProps>) {
        _activeInfo.setActiveCellRange(range, range.getStartRow(), range.getStartCol())
    }

    override fun setActiveInfo(_activeInfo: ActiveInfo) {
        this._activeInfo = _activeInfo
    }

    override fun getActiveInfo(): ActiveInfo{
        return _activeInfo
    }

    override fun setGridlineVisible(visibility: Boolean){
        gridlineVisible = visibility
    }

    override fun isGridlineVisible(): Boolean {
        return gridlineVisible
    }

    /**
     * Replaces the whole column-style map. Each entry is [startCol, count, styleName], and the
     * style name is translated through workbook.getMappedStyleName. Entries whose name has no
     * mapping are skipped. Example: [3, 2, "s1"] with "s1" mapped to "m1" stores "m1" for columns
     * 3 and 4. A null argument throws from the non-null assertion.
     */
    override fun initColLevelStyles(colLevelStyles: JSONArray?) {
        colStyleList = HashMap()
        val colSize = colLevelStyles!!.length()
        for(i in 0 until colSize){
            var entry =  colLevelStyles.getJSONArray(i)
            val mappedStyle = workbook.getMappedStyleName(entry.getString(2)) //getting mappedname
            if(mappedStyle == null)
                continue
            addColStyle(entry.getInt(0), entry.getInt(1), mappedStyle)
        }
    }

    /**
     * Overwrites any existing entry for each column from col to col+count-1; a count of zero or
     * less stores nothing.
     */
    override fun addColStyle(col : Int, count : Int, mappedColStyleName: String){
        for (i in col until col + count)
            colStyleList[i] = mappedColStyleName
    }

    /**
     * Removes the entries for columns col to col+count-1, whatever style they held.
     */
    override fun removeColLevelStyle(col: Int, count: Int, mappedStylename: String) {
        for(i in col until col+count){
            colStyleList.remove(i)
        }
    }

    /**
     * Same overwrite as addColStyle.
     */
    override fun syncColLevelStyles(
        col: Int,
        count: Int,
        mappedStylename: String
    ) {
        for(i in col until col+count)
            colStyleList[i] = mappedStylename
    }

    /**
     * Null means the column has no column-level style.
     */
    override fun getColStyle(column: Int): String? {
        return colStyleList[column]
    }

    override fun hasColumnStyle(col : Int) : Boolean{
        return colStyleList.containsKey(col)
    }

    /**
     * Always stores the view name, and on a non-reload also adds the view's row and column spacing
     * to the geometry objects. An unknown view adds spacing 0. If reading a spacing value throws
     * JSONException, the exception is printed and neither addValue call runs. Chart positions are
     * recomputed in every case, since row tops and column lefts may have changed.
     */
    override fun updateSheetView(view: String, isFromReload: Boolean) {
        this.view = view
        if (!isFromReload) {
            var rowSpacing = 0
            var colSpacing = 0
            try{
                when(view) {
                    "CLASSIC"   -> {
                        rowSpacing = SheetViewConstants.getDimensionValuesForClassic().getInt("row_spacing");
                        colSpacing = SheetViewConstants.getDimensionValuesForClassic().getInt("column_spacing");
                    }
                    "COMFORT"   -> {
                        rowSpacing = SheetViewConstants.getDimensionValuesForComfort().getInt("row_spacing");
                        colSpacing = SheetViewConstants.getDimensionValuesForComfort().getInt("column_spacing");
                    }
                    "COZY"      -> {
                        rowSpacing = SheetViewConstants.getDimensionValuesForCozy().getInt("row_spacing");
                        colSpacing = SheetViewConstants.getDimensionValuesForCozy().getInt("column_spacing");

                    }
                }

                row!!.addValue(rowSpacing)
                column!!.addValue(colSpacing)
            }catch (e:JSONException){
                e.printStackTrace()
            }
        }
        updateChartPositions();
    }

    /**
     * Recomputes each chart's pixel position from its anchor cell plus its stored offset,
     * truncated to Int. Example: a row top of 120.7 plus rowDifference 5 gives top 125.
     */
    private fun updateChartPositions(){
        for(i in 0 until _chartList.size){
            val chartData = _chartList[i]
            chartData.top =
                ((getRowTop(chartData.getStartRow()) + chartData.rowDifference).toInt())
            chartData.left =
                (getColumnLeft(chartData.getStartCol()) + chartData.colDifference).toInt()
        }
    }
    /**
     * Returns the string last set by updateSheetView or reset, "CLASSIC" by default.
     */
    override fun getSheetView() = view

    override fun updateFormRange(range: Range<Any>) {
        formRangeManager.addRange(range)
    }

    override fun getFormRangesManager() = formRangeManager

    /**
     * The form methods below do nothing, and hasForm always reports false; only form ranges are
     * tracked, through formRangeManager.
     */
    override fun addForm() {
        return
    }

    override fun removeForm() {
        return
    }

    override fun getForm() {
        return
    }

    override fun hasForm(): Boolean = false

    //Array formula related
    private var arrayFormulasManager : RangeManager<ArrayFormula> = RangeManagerImpl()

    override fun addArrayFormulaCells(range: Range<ArrayFormula>) {
        arrayFormulasManager.addRange(range)
    }

    /**
     * Returns the array-formula range containing the cell, or null; isArrayFormulaCells turns this
     * into a boolean.
     */
    override fun getArrayFormulaCells(row: Int, column: Int) = arrayFormulasManager.getParentRange(row,column)

    override fun isArrayFormulaCells(row: Int, column: Int) = getArrayFormulaCells(row, column) != null

    /**
     * The cast only changes the static type; because of JVM generic erasure, nothing is checked at
     * run time.
     */
    override fun containsArrayFormula(selectedRange: Range<Any>) : Boolean{
        return arrayFormulasManager.isIntersects(selectedRange as Range<ArrayFormula>)
    }

    override fun getArrayFormulas() = arrayFormulasManager

    /**
     * Removes the given range with removeRange, unlike the protected and validation layers, which
     * use removeIntersectingRange.
     */
    override fun removeArrayFormulaCells(range: Range<ArrayFormula>) {
        arrayFormulasManager.removeRange(range)
    }

    //Protected cell/range
    private var protectedRangesManager : RangeManager<Protect> = RangeManagerImpl()

    override fun addProtectedRange(range: Range<Protect>) {
        protectedRangesManager.addRange(range)
    }

    override fun getProtectedRanges() = protectedRangesManager

    /**
     * A cell is protected when some protected range contains it.
     */
    override fun isProtectedCell(row: Int, column: Int) = protectedRangesManager.getParentRange(row, column) != null

    override fun isProtectedRange(selectedRange: Range<*>): Boolean {
        return protectedRangesManager.isIntersects(selectedRange as Range<Protect>)
    }

    /**
     * Removes every protected range that overlaps the given one, not only an exact match.
     */
    override fun removeProtectedRange(range: Range<Protect>) {
        protectedRangesManager.removeIntersectingRange(range)
    }

    private var pivotRangeManager : RangeManager<Pivot> = RangeManagerImpl()

    override fun addPivotRange(range: Range<Pivot>) = pivotRangeManager.addRange(range)

    override fun removePivotRange(range: Range<Any>) = pivotRangeManager.removeRange(range as Range<Pivot>)

    override fun getPivotRanges() = pivotRangeManager

    /**
     * True only when the pivot list exists and has at least one range.
     */
    override fun hasPivot(): Boolean {
        if (pivotRangeManager.getRangeList() != null && !pivotRangeManager.getRangeList()!!.isEmpty()) {
            return true
        }
        return false
    }

    /**
     * True when any pivot range contains the cell. The range list is asserted non-null.
     */
    override fun isFilterUnderPivotRange(row: Int, col: Int): Boolean {
        for(range in pivotRangeManager.getRangeList()!!){
            if(range.containsColumn(col) && range.containsRow(row)){
                    return true
            }
        }
        return false
    }

    //returns a pivotID in which the range is intersected.
    override fun getPivotId(range: Range<Any>): String? {
        var pivotRange : Range<Pivot>
        var pivotId: String? = null
        for(pRange in pivotRangeManager.getRangeList()!!){
            pivotRange = pRange
            if(pivotRange.isIntersect(range as Range<Pivot>)){
                pivotId = pivotRange.getProperty()?.getId()
                break;
            }
        }
        return pivotId
    }

    /**
     * Same first-match rule, using a single cell instead of a range.
     */
    override fun getPivotId(rowIndex: Int, colIndex: Int): String? {
        var pivotId: String? = null
        for(pivotRange in pivotRangeManager.getRangeList()!!){
            if(pivotRange.containsRow(rowIndex) && pivotRange.containsColumn(colIndex)){
                pivotId = pivotRange.getProperty()?.getId()
                break
            }
        }
        return pivotId
    }

    /**
     * Only the given range's top-left cell is tested, so a range that overlaps a pivot but starts
     * outside it returns null; a null argument also returns null.
     */
    override fun getPivotRange(range: Range<Any>?): Range<Pivot>? {
        for(pivotRange in pivotRangeManager.getRangeList()!!){
            if(range != null){
                if(pivotRange.containsRow(range.getStartRow()) && pivotRange.containsColumn(range.getStartCol()))
                    return pivotRange
            }
        }
        return null
    }

    /**
     * True when any filter in the pivot has a filter range that contains the cell; filters without
     * a range are skipped.
     */
    private fun doesPivotContainFilterRng(pivot: Pivot, row : Int, col : Int): Boolean{
        for(filter in pivot.getFiltersList()){
            val filterRange = filter.getFilterRange()
            if(filterRange != null && filterRange.containsRow(row) && filterRange.containsColumn(col))
                return true
        }
        return false
    }
    //Data validated cells
    private var dataValidatedRangesManager : RangeManager<DataValidation> = RangeManagerImpl()

    override fun addDataValidationRange(range: Range<DataValidation>){
        dataValidatedRangesManager.addRange(range)
    }

    /**
     * Removes every validation range that overlaps the given one.
     */
    override fun removeDataValidationRange(range: Range<DataValidation>) {
        dataValidatedRangesManager.removeIntersectingRange(range)
    }

    /**
     * When several validation ranges cover the cell, the first in the list returned by getRange is
     * used; getRange is called up to three times.
     */
    override fun getDataValidationRange(row: Int, col: Int): Range<DataValidation>? {
        return if(dataValidatedRangesManager.getRange(row, col) != null && !dataValidatedRangesManager.getRange(
                row,
                col
            )!!.isEmpty()
        )
            dataValidatedRangesManager.getRange(row, col)!![0]
        else
            null
    }

    /**
     * Uses the master list size, so any stored validation range, wherever it is, makes this true.
     */
    override fun hasDataValidationRange(): Boolean {
        return dataValidatedRangesManager.getSizeOfMasterList() != 0
    }

    override fun getDataValidatedRanges() = dataValidatedRangesManager

    //CheckBox related details
    private var checkBoxRangeManager : RangeManager<CheckBox> = RangeManagerImpl()

    /**
     * Replaces the checkbox manager. Each entry is [startRow, startCol, endRow, endCol]. A null
     * array leaves an empty manager, so this also clears the checkboxes.
     */
    override fun initCheckboxRanges(rangeary : JSONArray?) {
        checkBoxRangeManager = RangeManagerImpl()
        if(rangeary != null) {
            val checkBoxSize = rangeary.length()
            for (index in 0 until checkBoxSize) {
                val entry = rangeary.getJSONArray(index)
                addCheckBox(
                    RangeImpl(
                        entry.getInt(0),
                        entry.getInt(1),
                        entry.getInt(2),
                        entry.getInt(3)
                    )
                )
            }
        }
    }

    override fun addCheckBox(range: Range<CheckBox>) {
        checkBoxRangeManager.addRange(range)
    }

    override fun removeCheckbox(range: Range<CheckBox>) {
        checkBoxRangeManager.removeIntersectingRange(range)
    }

    /**
     * True when some checkbox range contains the cell.
     */
    override fun hasCheckbox(row: Int, col: Int) = checkBoxRangeManager.getParentRange(row, col) != null

    override fun isRangeContainsCheckBox(range: Range<Any>): Boolean {
        return checkBoxRangeManager.isIntersects(range as Range<CheckBox>)
    }

    override fun getCheckBoxRanges() = checkBoxRangeManager

    //Filter related details
    private var _dataFilter : DataFilter? = null

    /**
     * Stores the filtered row pairs and filtered columns on the filter (nothing happens there if
     * there is no filter). For each [start, count] pair, it records the actual height of the
     * pair's first row through applyRowFilter before hiding the block. Hiding comes second because
     * the recorded height is what resetFilter later restores. hideRow runs even when _dataFilter
     * is null.
     */
    override fun setFilter(filterRow : Array<IntArray>?, filterAppliedColumns: IntArray?) {
        _dataFilter?.setFilteredRows(filterRow)
        _dataFilter?.setFilteredColumns(filterAppliedColumns)

        if(filterRow != null ){
            for (i in filterRow.indices) {
                _dataFilter?.applyRowFilter(
                    filterRow[i][0], //position
                    row.getActualDimension(filterRow[i][0]).toInt() //height
                )
                hideRow(filterRow[i][0], filterRow[i][1])
            }
        }
    }

    /**
     * Toggle on: a filter is created if none exists and its range details are updated. Rows hidden
     * by the previous filter are then restored, and the new filtered rows, if any, are hidden.
     * Toggle off removes the filter and restores its rows.
     */
    override fun updateFilter(
        filterToggle : Boolean,
        filterRange: IntArray?,
        filterRow: Array<IntArray>?,
        filterAppliedColumns: IntArray?
    ) {
        if(filterToggle){
            if(_dataFilter == null)
                _dataFilter = DataFilterImpl()
            _dataFilter!!.updateFilterDetails(filterRange)

            if(filterRow != null) {
                // Resetting first unhides rows filtered by the earlier state, so rows no longer in
                // the new set become visible again.
                resetFilter() //row unhide
                setFilter(filterRow, filterAppliedColumns) //row hide
            }
            else
                resetFilter()
        }
        else
            removeFilter()
    }

    override fun getDataFilter(): DataFilter? {
        return _dataFilter
    }

    override fun setDataFilter(_dataFilter: DataFilter) {
        this._dataFilter = _dataFilter
    }

    /**
     * The filtered pairs are captured before being cleared, because the restore loop needs them.
     * Each block is resized to the height removeFilterFromRow returns for its start row, and then
     * shown with dimension 1f. With no filter, nothing happens.
     */
    override fun resetFilter(){
        if(_dataFilter != null){
            val filteredRows = _dataFilter!!.getFilteredRows()
            _dataFilter?.setFilteredRows(null)
            _dataFilter?.setFilteredColumns(null)
            if(filteredRows != null) {
                for(filterRowIndex in filteredRows.indices){
                    _dataFilter?.let{
                        row.resize(
                            filteredRows[filterRowIndex][0],
                            filteredRows[filterRowIndex][1],
                            //Filter row height has been removed, before applying and not as result of filtering
                            it.removeFilterFromRow(filteredRows[filterRowIndex][0]).toFloat()
                        )
                    }
                    showRow(filteredRows[filterRowIndex][0], filteredRows[filterRowIndex][1], 1f)
                }
            }
        }
    }

    override fun removeFilter(){
        if(_dataFilter != null) {
            // resetFilter reads _dataFilter, so it must run before the field is set to null.
            resetFilter() // row is unhided
            _dataFilter = null //filter has removed
        }
    }

    // Merge Range Related Details
    private var merge: MergeRange = MergeRangeImpl()

    // Foundation of merge,unmerge
    override fun mergeCell(
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        isMergeAcross: Boolean
    ) {
        // Stores the rectangle as one merge; isMergeAcross is passed to the merge model, which
        // keeps merged and merge-across ranges in separate managers.
        merge!!.addMergeCell(
            RangeImpl(
                startRow,
                startCol,
                endRow,
                endCol
            ), isMergeAcross
        )
    }

    override fun removeMergeCell(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        merge.removeMergeCell(RangeImpl(startRow, startCol, endRow, endCol))
    }

    override fun isMergeCell(row: Int, column: Int) =  merge.isMergeCell(row, column)

    override fun getMergeCell(row: Int, column: Int) = merge.getMergeCell(row, column)

    /**
     * Passes the rectangle to the merge model's getExtendedRange; the overload below does the same
     * for a Range already built.
     */
    override fun getExtendedRange(startRow: Int, startCol: Int, endRow: Int, endCol: Int) : Range<Any>? {
        return merge.getExtendedRange(RangeImpl(startRow, startCol, endRow, endCol))
    }

    override fun getExtendedRange(range: Range<Any>): Range<Any>? {
        return merge.getExtendedRange(range)
    }

    /**
     * Checks both merge managers, so a range touching either kind of merge counts.
     */
    override fun containsMerge(range: Range<Any>): Boolean{
        return getMergedRangeManager().isIntersects(range) || getMergeAcrossRangeManager().isIntersects(range)
    }

    override fun getMergedRangeManager() = merge!!.getMergedRangeManager()

    override fun getMergeAcrossRangeManager() = merge!!.getMergeAcrossRangeManager()

    //Image related details
    private var imageRangeManager : RangeManager<Image> = RangeManagerImpl<Image>()

    /**
     * Replaces the image manager. Each image's range here covers only its start cell, while
     * insertImage uses the full extent from start to end.
     */
    override fun initImageRangeManager(imglist: List<Image>) {
        imageRangeManager = RangeManagerImpl<Image>()
        for(image in imglist) {
            var imgRng = RangeImpl<Image>(
                image.getStartRow(),
                image.getStartCol(),
                image.getStartRow(),
                image.getStartCol()
            )
            imgRng.setProperty(image)
            imageRangeManager.addRange(imgRng)
        }
    }

    override fun insertImage(image: Image) {
        val imgRng = RangeImpl<Image>(
            image.getStartRow(),
            image.getStartCol(),
            image.getEndRow(),
            image.getEndCol()
        )
        imgRng.setProperty(image)
        imageRangeManager.addRange(imgRng);
    }

    /**
     * Removes only the first image range whose sheet image id matches, then stops. Removal goes
     * through the live list cast to CopyOnWriteArrayList; the for loop walks a snapshot of that
     * list, so removing during the walk does not disturb it.
     */
    override fun deleteImage(id: Int) {
        val imageRanges = imageRangeManager.getRangeList() as List<Range<Image>>?
        if (imageRanges != null) {
            for (range in imageRanges) {
                val im = range.getProperty()
                if (im != null && im.getSheetImageId() == id) {
                    (imageRangeManager.getRangeList() as CopyOnWriteArrayList<Range<Image>>).remove(
                        range
                    );
                    return;
                }
            }
        }
    }

    /**
     * Only ranges whose property has subtype 2 are cast to Button and compared by button id; the
     * first match is removed and the search ends.
     */
    override fun deleteButton(buttonId: String) {
        val imageRanges = imageRangeManager.getRangeList() as List<Range<Image>>?
        if (imageRanges != null) {
            for (range in imageRanges) {
                // subtype 2: button with an assigned script
                if (range.getProperty() != null && range.getProperty()!!
                        .getSubtype() == 2
                ) {
                    val b = (range.getProperty() as Button?)!!
                    if (b.getButtonId() == buttonId) {
                        (imageRangeManager.getRangeList() as CopyOnWriteArrayList<Range<Image>>).remove(
                            range
                        );
                        return;
                    }
                }
            }
        }
    }

    /**
     * A stored image matches only when its subtype equals the new one and either both are subtype
     * 0 with the same sheet image id or both are subtype 2 with the same button id. Other subtypes
     * never match. On a match, the range's coordinates are moved in place to the new image's
     * extent, and the new image becomes its property. The old property is returned, or null when
     * nothing matched.
     */
    override fun modifyImage(mImage: Image): Image? {
        var retObj: Image? = null
        var ranges: List<Range<Image?>>? = imageRangeManager.getRangeList() as List<Range<Image?>>?
        for (range in ranges!!) {
            if (range == null || range.getProperty() == null) {
                continue
            }
            val im = range.getProperty()
            // subtype 0: image, subtype 2: button
            if (im!!.getSubtype() == mImage.getSubtype() && ((mImage.getSubtype() == 0) && (im.getSheetImageId() == mImage.getSheetImageId()) || (mImage.getSubtype() == 2) && (im as Button).getButtonId() == (mImage as Button).getButtonId())
            ) {
                retObj = range.getProperty()
                range.setStartRow(mImage.getStartRow())
                range.setStartCol(mImage.getStartCol())
                range.setEndRow(mImage.getEndRow())
                range.setEndCol(mImage.getEndCol())
                range.setProperty(mImage)
                return retObj
            }
        }
        return retObj
    }

    /**
     * Same matching and in-place update as modifyImage.
     */
    override fun replaceImage(mImage: Image): Image? {
        var retObj: Image? = null
        val ranges = imageRangeManager.getRangeList() as List<Range<Image?>>?
        for (range in ranges!!) {
            if (range == null || range.getProperty() == null) {
                continue
            }
            val im = range.getProperty()
            // subtype 0: image, subtype 2: button
            if (im!!.getSubtype() == mImage.getSubtype() && ((mImage.getSubtype() == 0) && (im.getSheetImageId() == mImage.getSheetImageId()) || (mImage.getSubtype() == 2) && (im as Button).getButtonId() == (mImage as Button).getButtonId())
            ) {
                retObj = range.getProperty()
                range.setStartRow(mImage.getStartRow())
                range.setStartCol(mImage.getStartCol())
                range.setEndRow(mImage.getEndRow())
                range.setEndCol(mImage.getEndCol())
                range.setProperty(mImage)
                return retObj
            }
        }
        return retObj
    }

    /**
     * Ranges without a property are skipped.
     */
    override fun getImages(): List<Image> {
        val list = ArrayList<Image>()
        val ranges = imageRangeManager.getRangeList() as List<Range<Image>>?
        if (ranges != null) {
            for (range in ranges) {
                range.getProperty()?.let { list.add(it) }
            }
        }
        return list
    }

    //Chart related details
    private var _chartList : ArrayList<ChartData> = ArrayList()

    /**
     * Replaces the chart list with the non-null entries, keeping their order, and returns the live
     * list, so later inserts change what the caller holds.
     */
    override fun setChartMeta(chartdata: Array<ChartData?>): List<ChartData> {
        _chartList = ArrayList()
        for (cd in chartdata) {
            if (cd != null) {
                _chartList.add(cd)
            }
        }
        return _chartList
    }

    override fun insertChart(chartData: ChartData) {
        _chartList.add(chartData)
    }

    /**
     * Removes the first chart with the same id and appends the new data, so a modified chart moves
     * to the end of the list. With no match, this acts as an insert.
     */
    override fun modifyChart(chartId: String, chartdata: ChartData) {
        for (i in 0 until _chartList.size) {
            if (_chartList[i].chartId == chartId) {
                _chartList.removeAt(i)
                break
            }
        }
        _chartList.add(chartdata)
    }

    override fun getChartList(): List<ChartData> {
        return _chartList
    }

    //Picklist related details
    private var picklistRangeManager : RangeManager<Picklist>? = null

    /**
     * The picklist manager stays null until this runs; addPickListRange calls it lazily, and
     * reset() sets the field back to null.
     */
    override fun initPickList() {
        picklistRangeManager = RangeManagerImpl<Picklist>()
    }

    /**
     * Removes any picklist range intersecting the new one, then attaches a new Picklist with the
     * given id to the caller's own range object before adding it.
     */
    override fun addPickListRange(plRange: Range<Picklist>, plID: Int) {
        if (picklistRangeManager == null)
            initPickList()
        picklistRangeManager!!.removeIntersectRange(plRange)
        val picklist: Picklist = Picklist(plID)
        plRange.setProperty(picklist)
        picklistRangeManager!!.addRange(plRange)
    }

    /**
     * False when no picklist manager exists; otherwise the list from getRange is asserted non-null
     * and must be non-empty.
     */
    override fun hasPickList(row: Int, col: Int): Boolean {
        var hasPicklist = false
        if (picklistRangeManager != null) {
            if (!picklistRangeManager!!.getRange(
                    row,
                    col
                )!!.isEmpty()
            ) {
                hasPicklist = true
            }
        }
        return hasPicklist
    }

    override fun deletePickListRange(range: Range<Picklist>) {
        if (this.picklistRangeManager != null) {
            picklistRangeManager!!.removeIntersectingRange(range)
        }
    }

    /**
     * Removes every range carrying the given picklist id and always returns true, even when
     * nothing matched or no manager exists.
     */
    override fun removePickList(listID: Int): Boolean {
        if (picklistRangeManager != null) {
            for (range in picklistRangeManager!!.getRangeList()!!) {
                if (range.getProperty() != null && range.getProperty()!!.picklistId == listID) {
                    picklistRangeManager!!.removeRange(range)
                }
            }
        }
        return true
    }

    /**
     * Returns the first range getRange reports for the cell, or null.
     */
    override fun getPickListRange(row: Int, col: Int): Range<Picklist>? {
        if (picklistRangeManager != null) {
            if (!picklistRangeManager!!.getRange(
                    row,
                    col
                )!!.isEmpty()
            ) return picklistRangeManager!!.getRange(row, col)!![0]
        }
        return null
    }

    override fun getPickListManager(): RangeManager<Picklist>? {
        return picklistRangeManager
    }

    /**
     * Returns a new list of matching ranges; an empty list means no manager or no match.
     */
    override fun getPickListRanges(plId: Int): List<Range<Picklist>> {
        val ranges = ArrayList<Range<Picklist>>()
        if (picklistRangeManager != null) {
            if (picklistRangeManager!!.getRangeList() != null) {
                for (range in picklistRangeManager!!.getRangeList()!!) {
                    if (range.getProperty() != null && range.getProperty()!!.picklistId == plId) {
                        ranges.add(range)
                    }
                }
            }
        }
        return ranges
    }

    //Sparkline related details
    private var _sparklineDataMap : HashMap<Int, SparklineData> = HashMap<Int, SparklineData>()
    /**
     * Declared as List but always assigned an ArrayList, which the casts in addSparklineDestRange
     * and clearSparklineDestiRange rely on.
     */
    private var sparklineDestRanges : List<WRange<Any>> = ArrayList<WRange<Any>>()
    private var sparklineRangeManager : RangeManager<SparklineData> = RangeManagerImpl<SparklineData>()

    override fun addSparkline(id: Int, sparklineData: SparklineData) {
        _sparklineDataMap[id] = sparklineData
    }

    override fun getSparklineRangeManager() = sparklineRangeManager

    /**
     * Walks the id's destination ranges and adds a copy of each to the manager. The walk stops at
     * the end of the array or at the first null entry, so ranges after a null are not added. An
     * unknown id adds nothing.
     */
    override fun addSparklineRange(id: Int) {
        var i = 0
        var sparklineData = _sparklineDataMap[id]
        while ((sparklineData != null) && (sparklineData.getDestinationRange() != null) && (i < sparklineData.getDestinationRange()!!.size) && (sparklineData.getDestinationRange()!![i] != null)) {
            sparklineRangeManager.addRange(
                RangeImpl(
                    sparklineData.getDestinationRange()!![i]!!.getStartRow(),
                    sparklineData.getDestinationRange()!![i]!!.getStartCol(),
                    sparklineData.getDestinationRange()!![i]!!.getEndRow(),
                    sparklineData.getDestinationRange()!![i]!!.getEndCol()
                )
            )
            i++
        }
    }

    /**
     * Clears only the id-to-data map; ranges already in sparklineRangeManager stay.
     */
    override fun clearSparklineMeta() {
        _sparklineDataMap.clear()
    }

    /**
     * Removes every sparkline range that overlaps the given rectangle.
     */
    override fun removeSparklineRange(removeRange: Range<Any>) {
        sparklineRangeManager.removeIntersectingRange(
            RangeImpl(
                removeRange.getStartRow(),
                removeRange.getStartCol(),
                removeRange.getEndRow(),
                removeRange.getEndCol()
            )
        )
    }

    override fun getSparklineDataMap(): HashMap<Int, SparklineData> {
        return _sparklineDataMap
    }

    /**
     * Uses the same walk as addSparklineRange, including the stop at a null entry, removing ranges
     * that overlap each destination.
     */
    override fun removeSparklineRangeById(id: Int) {
        var i = 0
        var sparklineData: SparklineData? = _sparklineDataMap[id]
        while ((sparklineData != null) && (sparklineData.getDestinationRange() != null) && (i < sparklineData.getDestinationRange()!!.size) && (sparklineData.getDestinationRange()!![i] != null)) {
            sparklineRangeManager.removeIntersectingRange(
                RangeImpl(
                    sparklineData.getDestinationRange()!![i]!!.getStartRow(),
                    sparklineData.getDestinationRange()!![i]!!.getStartCol(),
                    sparklineData.getDestinationRange()!![i]!!.getEndRow(),
                    sparklineData.getDestinationRange()!![i]!!.getEndCol()
                )
            )
            i++
        }
    }

    /**
     * Tests the manager with a single-cell range.
     */
    override fun containsSparkline(row: Int, col: Int) : Boolean{
        return sparklineRangeManager.isIntersects(RangeImpl<SparklineData>(row, col, row, col))
    }

    /**
     * Scans every sparkline entry and returns the first whose destination ranges intersect the
     * cell. HashMap iteration order is not defined, so when two sparklines cover the same cell,
     * which one is returned is not fixed.
     */
    override fun getSparklineProperty(row: Int, col: Int) : SparklineData? {
        var sparklineData : SparklineData? = null

        for(entry in _sparklineDataMap.entries){
            sparklineData = entry.value
            if(sparklineData != null) {
                var i = 0
                while ((sparklineData.getDestinationRange() != null) && (i < sparklineData.getDestinationRange()!!.size) && (sparklineData.getDestinationRange()!![i] != null)) {
                    val wRange = sparklineData.getDestinationRange()!![i]!!
                    if(wRange.isIntersect(RangeImpl<Any>(row, col, row, col))) {
                        return sparklineData
                    }
                    i++
                }
            }
        }
        return null
    }

    override fun addSparklineDestRange(range: WRange<Any>) {
        (sparklineDestRanges as ArrayList<WRange<Any>>).add(range)
    }

    override fun getSparklineDestiRange(): List<WRange<Any>> {
        return sparklineDestRanges
    }

    override fun clearSparklineDestiRange() {
        (sparklineDestRanges as ArrayList<WRange<Any>>).clear()
    }

    //Data related details
    private var data : Data = IndexedDataImpl(workbook.maxPermittedRows, workbook.maxPermittedCols)

    /**
     * A start at or beyond the row limit does nothing; otherwise the count is cut so the inserted
     * block ends at the limit. The same start and count then go to the row geometry, the cell
     * data, both trackers, merges and each listed range manager. Images, charts, sparklines and
     * picklists are not shifted here. Named ranges are updated only when there is an active cell
     * range.
     */
    override fun insertRow(start: Int, count: Int, dimension: Float) {
        if(start >= workbook.maxPermittedRows)
            return
        var rs = count
        // Example with limit 1000: start 990 and count 20 gives 1010 >= 1000, so count becomes 10.
        if(start+count >= workbook.maxPermittedRows)
            rs = workbook.maxPermittedRows-start

        row.insert(start, rs ,dimension) //adding row to row object
        data.insertRow(start, rs)
        missedData.insertRowFaulty(start, rs)
        merge.insertMergeRow(start, rs, workbook.maxPermittedCols)
        condformatRangesManager.insertRow(start, rs)
        appliedCondStyleManager.insertRow(start, rs)
        iconSetRangeManager.insertRow(start, rs)
        pivotRangeManager.insertRow(start, rs)
        arrayFormulasManager.insertRow(start, rs)
        checkBoxRangeManager.insertRow(start, rs)
        protectedRangesManager.insertRow(start, rs)
        dataValidatedRangesManager.insertRow(start, rs)
        formRangeManager.insertRow(start, rs)
        condFormMissedData.insertRowFaulty(start, rs)

        // The active cell range is passed to the named-range manager; with no active range, named
        // ranges are not adjusted.
        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null) {
            workbook.namedRangeManager?.insertRow(start, rs, activeRng)
        }
    }

    /**
     * Unlike insertRow, start and count are passed through without clipping, in the same order of
     * layers as the insert.
     */
    override fun deleteRow(start: Int, count: Int) {
        row.delete(start, count)
        data.deleteRow(start, count)
        missedData.deleteRowFaulty(start, count)
        merge.deleteMergeRow(start, count)
        condformatRangesManager.deleteRow(start, count)
        appliedCondStyleManager.deleteRow(start, count)
        iconSetRangeManager.deleteRow(start, count)
        pivotRangeManager.deleteRow(start, count)
        arrayFormulasManager.deleteRow(start, count)
        checkBoxRangeManager.deleteRow(start, count)
        protectedRangesManager.deleteRow(start, count)
        dataValidatedRangesManager.deleteRow(start, count)
        formRangeManager.deleteRow(start, count)
        condFormMissedData.deleteRowFaulty(start, count)

        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null) {
            workbook.namedRangeManager?.deleteRow(start, count, activeRng)
        }
    }

    /**
     * Column insert follows the same clipping and order as insertRow, and also moves column-level
     * styles right by the inserted count.
     */
    override fun insertColumn(start: Int, count: Int, dimension: Float) {
        if(start >= workbook.maxPermittedCols)
            return

        var rs = count
        if(start+count >= workbook.maxPermittedCols)
            rs = workbook.maxPermittedCols-start

        column.insert(start, rs,dimension) //adding column to column object
        //column Style
        shiftColLevelStyles(start, rs )
        data.insertCol(start, rs)
        missedData.insertColumnFaulty(start, rs)
        merge.insertMergeCol(start, rs)
        condformatRangesManager.insertCol(start, rs)
        appliedCondStyleManager.insertCol(start, rs)
        iconSetRangeManager.insertCol(start, rs)
        pivotRangeManager.insertCol(start, rs)
        arrayFormulasManager.insertCol(start, rs)
        checkBoxRangeManager.insertCol(start, rs)
        protectedRangesManager.insertCol(start, rs)
        dataValidatedRangesManager.insertCol(start, rs)
        formRangeManager.insertCol(start, rs)
        condFormMissedData.insertColumnFaulty(start, rs)

        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null) {
            workbook.namedRangeManager?.insertCol(start, rs, activeRng)
        }
    }

    /**
     * Styles of the deleted columns are dropped first, then styles to the right are moved left by
     * count. Example: styles at columns 2, 5 and 8, deleting 2 columns from 4, drops column 5,
     * moves 8 to 6 and keeps 2, giving {2, 6}. Start and count are not clipped.
     */
    override fun deleteColumn(start: Int, count: Int) {
        column.delete(start, count)
        for(i in start until start+count)
            colStyleList.remove(i)
        shiftColLevelStyles(start+count, -count )
        data.deleteCol(start, count)
        missedData.deleteColumnFaulty(start, count)
        merge.deleteMergeCol(start, count)
        condformatRangesManager.deleteCol(start, count)
        appliedCondStyleManager.deleteCol(start, count)
        iconSetRangeManager.deleteCol(start, count)
        pivotRangeManager.deleteCol(start, count)
        arrayFormulasManager.deleteCol(start, count)
        checkBoxRangeManager.deleteCol(start, count)
        protectedRangesManager.deleteCol(start, count)
        dataValidatedRangesManager.deleteCol(start, count)
        formRangeManager.deleteCol(start, count)
        condFormMissedData.deleteColumnFaulty(start, count)

        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null) {
            workbook.namedRangeManager?.deleteCol(start, count, activeRng)
        }
    }

    //shifiting cell related operation
    override fun shiftCellsRight(range: Range<Any>) {
        condformatRangesManager.shiftCellsRight(range)
        dataValidatedRangesManager.shiftCellsRight(range as Range<DataValidation>)
        checkBoxRangeManager.shiftCellsRight(range as Range<CheckBox>)
        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null){
            workbook.namedRangeManager?.shiftCellsRight(range as Range<SelectionProps>, activeRng)
        }
    }

    override fun shiftCellsDown(range: Range<Any>) {
        condformatRangesManager.shiftCellsDown(range)
        dataValidatedRangesManager.shiftCellsDown(range as Range<DataValidation>)
        checkBoxRangeManager.shiftCellsDown(range as Range<CheckBox>)
        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null){
            workbook.namedRangeManager?.shiftCellsDown(range as Range<SelectionProps>, activeRng)
        }
    }

    override fun shiftCellsLeft(range: Range<Any>) {
        condformatRangesManager.shiftCellsLeft(range)
        dataValidatedRangesManager.shiftCellsLeft(range as Range<DataValidation>)
        checkBoxRangeManager.shiftCellsLeft(range as Range<CheckBox>)
        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null){
            workbook.namedRangeManager?.shiftCellsLeft(range as Range<SelectionProps>, activeRng)
        }
    }

    override fun shiftCellsUp(range: Range<Any>) {
        condformatRangesManager.shiftCellsUp(range)
        dataValidatedRangesManager.shiftCellsUp(range as Range<DataValidation>)
        checkBoxRangeManager.shiftCellsUp(range as Range<CheckBox>)
        val activeRng = getActiveInfo()!!.getActiveCellRange()
        if(activeRng != null){
            workbook.namedRangeManager?.shiftCellsUp(range as Range<SelectionProps>, activeRng)
        }
    }


    /**
     * Builds a new map in which keys at or beyond col move by count (positive for insert, negative
     * for delete) and keys below col stay put. A moved key is kept only if its new index lies in
     * 0..maxPermittedCols inclusive. Example: inserting 2 at column 3 moves a style at 3 to 5 and
     * leaves one at 1 alone.
     */
    private fun shiftColLevelStyles( col : Int, count: Int ){
        val map = HashMap<Int,String>()
        for(index in colStyleList){
            if(index.key >= col) {
                if ((index.key + count) >= 0 && (index.key + count) <= workbook.maxPermittedCols)
                    map[index.key + count] = index.value
            }else
                map[index.key] = index.value
        }
        colStyleList = map
    }

    override fun getDataObject() = data

    /**
     * Loads run-length encoded contents. Each rowData entry is [startRow, repeatCount, key], and
     * colData maps that key to entries of [startCol, repeatCount, cellArray]. Starts beyond the
     * limits are skipped, a repeat below 1 throws, and repeats are clipped to the limits. Each
     * block gets one content object and is marked available in missedData. Example: row entry [10,
     * 3, k] with col entry [2, 4, cells] fills rows 10 to 12 and cols 2 to 5, then marks
     * (10,2)-(12,5) available.
     */
    override fun setCellContents(rowData: JSONArray?, colData: JSONObject?, condStyles: JSONArray?) {

        for (rowIndex in 0 until rowData!!.length()) {
            val entry: JSONArray = rowData.getJSONArray(rowIndex)
            if (!(entry.getInt(0) < workbook.maxPermittedRows))
                continue

            if (entry.getInt(1) < 1) {
                throw Exception("Mimimal Size Repeat")
            }
            val rowCount =
                if ((entry.getInt(0) + entry.getInt(1)) > workbook.maxPermittedRows
                ) workbook.maxPermittedRows - entry.getInt(0)
                else entry.getInt(1)

            //Retrieving particular row data from object
            val rowObj = colData!!.getJSONArray(entry.getString(2))

            for (index in 0 until rowObj.length()) {
                val dataEntry = rowObj.getJSONArray(index)
                if (!(dataEntry.getInt(0) < workbook.maxPermittedCols))
                    continue

                if (dataEntry.getInt(1) < 1)
                    throw Exception("Mimimal Size Repeat")

                val colCount = if ((dataEntry.getInt(0) + dataEntry.getInt(1)) >  workbook.maxPermittedCols
                ) (workbook.maxPermittedCols - dataEntry.getInt(0))
                else dataEntry.getInt(1)

                val colCellObj: JSONArray = dataEntry.getJSONArray(2)
                var cellContent: CellContent
                // empty cell data yields an empty cell content
                if (colCellObj != null && colCellObj.length() > 0) {
                    // Index 3 of the cell array holds the style name. It is replaced in place with
                    // the workbook's mapped name, or with an empty string when there is no
                    // mapping, so the caller's JSON is changed.
                    val z = 3
                    val oldValue = colCellObj.getString(z) //getting oldstle
                    var mappedStyle: String? = workbook.getMappedStyleName(oldValue) // getting mapped style name
                    if (mappedStyle == null)
                        mappedStyle = ""
                    colCellObj.put(z, mappedStyle)
                    cellContent = CellContentImpl(colCellObj) //Content
                }else{
                    cellContent = CellContentImpl()
                }

                data.setData(entry.getInt(0), rowCount, dataEntry.getInt(0), colCount, cellContent);
                // The end indices are inclusive, hence start + count - 1.
                missedData.setAvailable(entry.getInt(0),dataEntry.getInt(0), entry.getInt(0) + rowCount - 1, dataEntry.getInt(0) + colCount - 1)//range formation //Missing data handling , avaiable in missing ranges
            }
        }
    }

    /**
     * Any exception from the data lookup is printed and turned into a null result.
     */
    override fun getCellContent(row: Int, column: Int): CellContent?{
        try {
            return if(data != null) data?.getData(row, column) else null
        }catch (exe : Exception){
            exe.printStackTrace()
        }
        return null
    }

    //Conditional format related details
    private var condformatRangesManager : RangeManager<Any> = RangeManagerImpl()

    /**
     * Null ranges are ignored.
     */
    override fun addConditionalFormatRange(range: Range<Any>?) {
        if (range != null) {
            condformatRangesManager.addRange(range)
        }
    }

    /**
     * Replaces the conditional-format manager. Each entry [startRow, startCol, endRow, endCol] is
     * also registered with the conditional-format tracker through init. A null array throws from
     * the non-null assertion.
     */
    override fun initConditionalformatRanges(ranges: JSONArray?) {

        condformatRangesManager = RangeManagerImpl()
        for(i in 0 until ranges!!.length()){
            val entry = ranges.getJSONArray(i)
            val rng = RangeImpl<Any>(entry.getInt(0), entry.getInt(1), entry.getInt(2), entry.getInt(3))
            condFormMissedData.init(rng)
            addConditionalFormatRange(rng)
        }
    }

    /**
     * Holds the applied conditional styles per range; addAppliedCondStyle keeps its ranges from
     * overlapping.
     */
    private var appliedCondStyleManager : RangeManager<AppliedCondStyleName> = RangeManagerImpl()

    /**
     * Each entry is [startRow, startCol, endRow, endCol, styleObjects]. The first pass collects
     * which style kinds the entry has: key "74" is kind 1, "140" is kind 2 and "212" is kind 3.
     * removeOldStyle then clears the other kinds from the rectangle. The second pass adds the new
     * styles, an empty style list clears the rectangle, and finally the rectangle is marked
     * available in the conditional-format tracker. The icon style list is stored for getStyleObj
     * to use.
     */
    override fun initAppliedConditionalStyles(styleArray: JSONArray?, iconSetStyle: ArrayList<IconSetStyle>) {
        this.iconSetStyle = iconSetStyle
        for (i in 0 until styleArray!!.length()) {
            val entry = styleArray.getJSONArray(i)
            val rng = RangeImpl<Any>(entry.getInt(0), entry.getInt(1), entry.getInt(2), entry.getInt(3))
            val styleNames = entry.getJSONArray(4)

            // One holder per entry collects every conditional style and color scale in it, and the
            // same range is re-added after each addition so the manager keeps the fullest holder.
            val condStyleName = AppliedCondStyleName()
            val iconObj = IconSetStyleInfo()

            // 1: conditional style, 2: color scale, 3: icon set
            var currentStyles : ArrayList<Int> = ArrayList()
            for(j in 0 until styleNames.length()){
                val styleNameObj = styleNames.getJSONObject(j)
                if (styleNameObj.has(Integer.toString(74)) && !currentStyles.contains(1)) currentStyles.add(1)
                if (styleNameObj.has(Integer.toString(140)) && !currentStyles.contains(2)) currentStyles.add(2)
                if (styleNameObj.has(Integer.toString(212)) && !currentStyles.contains(3)) currentStyles.add(3)
            }
            removeOldStyle(currentStyles, rng)

            for(j in 0 until styleNames.length()){
                val styleNameObj = styleNames.getJSONObject(j)

                if(styleNameObj.has(Integer.toString(74))){
                    val mappedStyle = workbook.getMappedStyleName(styleNameObj.getString(Integer.toString(74)))
                    condStyleName.addConditionalStyle(mappedStyle)
                    rng.setProperty(condStyleName)
                    addAppliedCondStyle(rng as Range<AppliedCondStyleName>)
                }
                else if(styleNameObj.has(Integer.toString(140))){
                    val colorArray = styleNameObj.getJSONArray(Integer.toString(140))
                    condStyleName.addColorScale(
                        colorArray.getString(0),
                        colorArray.getString(1),
                        colorArray.getBoolean(2)
                    )
                    rng.setProperty(condStyleName)
                    addAppliedCondStyle(rng as Range<AppliedCondStyleName>)
                }
                else if(styleNameObj.has(Integer.toString(212))) {
                    val icon = styleNameObj.getJSONArray(Integer.toString(212))
                    // The icon lookup key joins index 1 and index 0 of the icon array with an
                    // underscore; for example, "X" and 3 give "X_3". Each icon-set object goes
                    // into its own new range in the icon-set manager.
                    iconObj.addIconSetStyle(
                        IconSetWrapper.getIconStyle(icon.getString(1) + "_" + icon.getInt(0)),
                        icon.getBoolean(3),
                        icon.getBoolean(2)
                    )
                    val iconRng = RangeImpl<IconSetStyleInfo>(
                        entry.getInt(0), entry.getInt(1), entry.getInt(2), entry.getInt(3)
                    )
                    iconRng.setProperty(iconObj)
                    addIconSetRange(iconRng)
                }
            }

            // An entry with no styles removes any applied-style and icon-set range that equals or
            // intersects the rectangle, clearing formatting there.
            if(styleNames.length() == 0){
                if(appliedCondStyleManager.getRangeList()!!.size > 0) {
                    for (j in 0 until appliedCondStyleManager.getRangeList()!!.size) {
                        val range = appliedCondStyleManager.getRangeList()!!.get(j)
                        if (range.isEquals(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        ) {
                            appliedCondStyleManager.removeRange(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        } else if (range.isIntersect(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        ) {
                            appliedCondStyleManager.removeIntersectingRange(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        }
                    }
                }
                if(iconSetRangeManager.getRangeList()!!.size > 0) {
                    for (j in 0 until iconSetRangeManager.getRangeList()!!.size) {
                        val range = iconSetRangeManager.getRangeList()!!.get(j)
                        if (range.isEquals(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        ) {
                            iconSetRangeManager.removeRange(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        } else if (range.isIntersect(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        ) {
                            iconSetRangeManager.removeIntersectingRange(
                                RangeImpl(
                                    rng.getStartRow(),
                                    rng.getStartCol(),
                                    rng.getEndRow(),
                                    rng.getEndCol()
                                )
                            )
                        }
                    }
                }
            }

            condFormMissedData.setAvailable(rng.getStartRow(), rng.getStartCol(), rng.getEndRow(), rng.getEndCol())
        }
    }

    /**
     * Any range that overlaps the new one is removed first, so each cell maps to at most one
     * applied-style holder.
     */
    override fun addAppliedCondStyle(range: Range<AppliedCondStyleName>?) {
        if (range != null) {
            if(appliedCondStyleManager.isListIntersects(range))
                appliedCondStyleManager.removeIntersectingRange(range)
            appliedCondStyleManager.addRange(range)
        }
    }

    /**
     * True only when the containing range's holder has at least one style.
     */
    override fun hasAppliedConditionalFormat(row: Int, col: Int): Boolean {
        var parentRange = appliedCondStyleManager.getParentRange(row, col)
        if(parentRange != null && parentRange.getProperty() != null && parentRange.getProperty()!!.getStylelist().size > 0) return true
        return false
    }

    /**
     * Returns null both when no range contains the cell and when its holder's list is empty.
     */
    override fun getAppliedConditionalCellStyles(row: Int, col: Int): List<ConditionalStyleHolder>? {
        var parentRange = appliedCondStyleManager.getParentRange(row, col)
        if(parentRange != null && parentRange.getProperty() != null && parentRange.getProperty()!!.getStylelist() != null){
            if(parentRange.getProperty()!!.getStylelist().size > 0)
                return parentRange.getProperty()!!.getStylelist()
        }
        return null
    }

    /**
     * Keeps only conditional-style holders and resolves their mapped names through the workbook.
     * Names with no style are skipped, so the result can be empty. Null means no styles apply to
     * the cell at all.
     */
    override fun getAppliedCFStyle(row : Int, col : Int): List<CellStyle>? {
        val list = getAppliedConditionalCellStyles(row, col)
        if(list != null){
            val cfStyleList = ArrayList<CellStyle>()
            for(style in list){
                if(style != null){
                    if(style.isConditionalStyle()) {
                        val stylename = style.getMappedstylename()
                        if(stylename!=null){
                            val cellStyle = workbook.getCellStyle(stylename)
                            if(cellStyle != null) cfStyleList.add(cellStyle)
                        }
                    }
                }

            }
            return cfStyleList
        }
        return null
    }

    /**
     * Filters the cell's applied styles down to color-scale holders, with the same
     * null-versus-empty rule as getAppliedCFStyle.
     */
    override fun getAppliedColorScaleStyle(row: Int, col: Int): List<ConditionalStyleHolder>? {
        val list = getAppliedConditionalCellStyles(row, col)
        if(list != null){
            val csList = ArrayList<ConditionalStyleHolder>()
            for(style in list){
                if(style != null){
                    if(style.isColorScaleStyle())
                        csList.add(style)
                }
            }
            return csList
        }
        return null
    }

    override fun getConditionalFormatRangeManager() = condformatRangesManager

    override fun isRangeContainsConditionalFormat(range: Range<Any>): Boolean {
        return condformatRangesManager.isIntersects(range)
    }

    /**
     * Content counts as hidden when any color-scale style marks text hidden or any icon-set style
     * hides cell content.
     */
    override fun isCellContentHidden(row: Int, col: Int): Boolean {
        var isCellHiddenByColorStyle = false
        val colorScaleList = getAppliedConditionalCellStyles(row, col)
        if(colorScaleList != null){
            for(csStyle in colorScaleList){
                if(csStyle != null) {
                    if (csStyle.isColorScaleStyle() && csStyle.isTextHidden()) {
                        isCellHiddenByColorStyle = true
                        break
                    }
                }
            }
        }

        var isCellHiddenByIconSetStyle = false
        val iconSetStyleList = getAppliedIconSetStyle(row, col)
        if(iconSetStyleList != null){
            for(iconStyle in iconSetStyleList){
                if(iconStyle != null) {
                    if (iconStyle.isIconSetStyle() && iconStyle.isHideCellContent()) {
                        isCellHiddenByIconSetStyle = true
                        break
                    }
                }
            }
        }
        return isCellHiddenByColorStyle || isCellHiddenByIconSetStyle
    }

    private var iconSetRangeManager : RangeManager<IconSetStyleInfo> = RangeManagerImpl()

    /**
     * Null ranges are ignored; unlike addAppliedCondStyle, overlapping icon-set ranges are not
     * removed first.
     */
    override fun addIconSetRange(range: Range<IconSetStyleInfo>?) {
        if (range != null) {
            iconSetRangeManager.addRange(range)
        }
    }

    override fun getAppliedIconSetStyle(row: Int, col: Int): List<ConditionalStyleHolder>? {
        val parentRange = iconSetRangeManager.getParentRange(row, col)
        return if (parentRange != null && parentRange.getProperty() != null) parentRange!!.getProperty()!!.getIconSetStyleList() else null
    }

    /**
     * Uses the first icon-set holder with a non-null icon style; the rest are ignored.
     */
    override fun getIconSetCellStyle(row: Int, col: Int): IconSetStyle? {
        val iconSetStyles = getAppliedIconSetStyle(row, col)

        if(iconSetStyles != null) {
            for (holder in iconSetStyles) {
                if (holder != null && holder.isIconSetStyle()) {
                    if (holder.getIconStyle() != null) {
                        val iconStyle = holder.getIconStyle()
                        return getStyleObj(iconStyle!!, holder.isDefaultIconSize())
                    }
                }
            }
        }
        return null
    }

    /**
     * Filled by initAppliedConditionalStyles; getStyleObj searches it by icon name.
     */
    private var iconSetStyle: ArrayList<IconSetStyle> = ArrayList()

    /**
     * Linear search by icon name. The matching object's isDefaultIconSize flag is overwritten
     * before it is returned, so the shared object carries the last caller's value for every cell
     * that uses it. Returns null when no name matches.
     */
    private fun getStyleObj(
        iconStyle: String,
        isDefaultIconSize: Boolean
    ): IconSetStyle? {
        var i = 0
        while (i < iconSetStyle.size) {
            if (iconSetStyle[i].iconName == iconStyle) {
                iconSetStyle[i].isDefaultIconSize = isDefaultIconSize
                return iconSetStyle[i]
            }
            i++
        }
        return null
    }

    // 1: conditional style, 2: color scale, 3: icon set
    private fun removeOldStyle(currentStyles: List<Int?>, range: Range<Any>?) {
        if (currentStyles.contains(1)) {
            if (currentStyles.contains(2) && !currentStyles.contains(
                    3
                )
            ) removeIconSets(range) else if (!currentStyles.contains(2) && currentStyles.contains(
                    3
                )
            ) removeColourScale(range) else {
                removeIconSets(range)
                removeColourScale(range)
            }
        } else if (currentStyles.contains(2)) {
            if (currentStyles.contains(1) && !currentStyles.contains(3)) removeIconSets(
                range
            ) else if (!currentStyles.contains(1) && currentStyles.contains(
                    3
                )
            ) removeCondFormat(range) else {
                removeIconSets(range)
                removeCondFormat(range)
            }
        } else if (currentStyles.contains(3)) {
            if (currentStyles.contains(1) && !currentStyles.contains(
                    2
                )
            ) removeColourScale(range) else if (!currentStyles.contains(1) && currentStyles.contains(
                    2
                )
            ) removeCondFormat(range) else {
                removeCondFormat(range)
                removeColourScale(range)
            }
        }
    }

    /**
     * For each applied range: if the given cell range lies inside it or equals it, the stored
     * entry is removed by the given cell range's coordinates. If they only overlap, the manager
     * removes intersecting ranges for their intersection. A null given range skips every entry.
     */
    private fun removeCondFormat(currentCell: Range<Any>?) {
        for (range in appliedCondStyleManager.getRangeList()!!) {
            if (range == null || currentCell == null) continue
            if (currentCell.isSubset(range as Range<Any>) || currentCell.isEquals(range)) {
                appliedCondStyleManager.removeRange(
                    RangeImpl(
                        (currentCell.getStartRow()),
                        (currentCell.getStartCol()),
                        (currentCell.getEndRow()),
                        (currentCell.getEndCol())
                    )
                )
            } else if (currentCell.isIntersect(range as Range<Any>)) {
                val intersection = currentCell.getIntersectionRange(range)
                if (intersection != null) appliedCondStyleManager.removeIntersectingRange(
                    RangeImpl(
                        (intersection.getStartRow()),
                        (intersection.getStartCol()),
                        (intersection.getEndRow()),
                        (intersection.getEndCol())
                    )
                )
            }
        }
    }

    /**
     * Color scales are stored in the same manager as conditional styles, so removing them is the
     * same removal.
     */
    private fun removeColourScale(currentCell: Range<Any>?) {
        removeCondFormat(currentCell)
    }

    /**
     * Re-reads the list size on every pass. A containing or equal range is removed by the given
     * range's coordinates, and a partial overlap is removed by the intersection through
     * removeRange.
     */
    private fun removeIconSets(currentCell: Range<Any>?) {
        var i = 0
        while (i < iconSetRangeManager.getRangeList()!!.size) {
            val range = iconSetRangeManager.getRangeList()!!.get(i) as Range<Any>
            if (currentCell!!.isSubset(range) || currentCell.isEquals(range)) {
                iconSetRangeManager.removeRange(
                    RangeImpl(
                        currentCell.getStartRow(),
                        currentCell.getStartCol(), currentCell.getEndRow(), currentCell.getEndCol()
                    )
                )
            } else if (currentCell.isIntersect(range)) {
                val intersect = currentCell.getIntersectionRange(range)
                if (intersect != null) iconSetRangeManager.removeRange(
                    RangeImpl(
                        intersect.getStartRow(),
                        intersect.getStartCol(), intersect.getEndRow(), intersect.getEndCol()
                    )
                )
            }
            i++
        }
    }

    private var _isRtl : Boolean = false

    override fun setRtl(isRtl: Boolean) {
        this._isRtl = isRtl
    }

    override fun isRtl(): Boolean {
        return _isRtl
    }

    /**
     * Returns the sheet to an empty state. Counters go to 0, hidden-row and hidden-column records
     * are cleared on the existing geometry objects, and every tracker, manager, list and map is
     * replaced. Sheet properties, the active selection, the gridline flag and the persisted
     * positions are left as they are. The new trackers are sized at the end because they are
     * created unsized.
     */
    override fun reset() {
        usedCol = 0
        usedColFormat = 0
        usedRowFormat = 0
        usedRow = 0
        row!!.resetHiddenInfo() //resetting hidden records
        column!!.resetHiddenInfo()
        row!!.resetHiddenInfo()
        column!!.resetHiddenInfo()
        _viewportBoundaries = ViewportBoundaries()
        _cachedViewportBoundaries = ViewportBoundaries()
        _lastUpdatedViewport = ViewportBoundaries()
        condFormMissedData = DataMissed()
        missedData = DataMissed()
        colStyleList = HashMap() //format <ColumnIndex,StyleName>
        view = "CLASSIC"
        formRangeManager = RangeManagerImpl()
        arrayFormulasManager = RangeManagerImpl()
        protectedRangesManager = RangeManagerImpl()
        pivotRangeManager = RangeManagerImpl()
        dataValidatedRangesManager = RangeManagerImpl()
        checkBoxRangeManager = RangeManagerImpl()
        _dataFilter = null
        merge = MergeRangeImpl()
        imageRangeManager = RangeManagerImpl<Image>()
        _chartList = ArrayList<ChartData>()
        picklistRangeManager = null
        _sparklineDataMap = HashMap<Int, SparklineData>()
        sparklineDestRanges = ArrayList<WRange<Any>>()
        sparklineRangeManager = RangeManagerImpl<SparklineData>()
        condformatRangesManager = RangeManagerImpl()
        appliedCondStyleManager = RangeManagerImpl()
        iconSetRangeManager = RangeManagerImpl()
        iconSetStyle = ArrayList()
        _isRtl = false
        condFormMissedData.setMaxRows(workbook.maxPermittedRows)
        missedData.setMaxRows(workbook.maxPermittedRows)
        condFormMissedData.setMaxCols(workbook.maxPermittedCols)
        missedData.setMaxCols(workbook.maxPermittedCols)

    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block must stay
     * after _activeInfo and both DataMissed fields are declared. It puts the active cell at (0, 0)
     * and sizes both missing-data maps.
     */
    init {
        val range : Range<SelectionProps> = RangeImpl<SelectionProps>(0, 0, 0, 0)
        _activeInfo.setActiveCellRange(range, 0, 0)
        // Each DataMissed needs these limits before any setFaulty or setAvailable call.
        missedData.setMaxRows(workbook.maxPermittedRows)
        condFormMissedData.setMaxRows(workbook.maxPermittedRows)
        missedData.setMaxCols(workbook.maxPermittedCols)
        condFormMissedData.setMaxCols(workbook.maxPermittedCols)
    }
}
