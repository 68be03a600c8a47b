/*
 * Keeps the model of one pivot table: its id, source and target ranges, function names, filters,
 * source value types, grand-total flags and a grid of per-cell styles. Callers fill it through the
 * add methods and read it back through the getters. Each filter goes both into an ordered list and
 * into a map keyed by its range text, so it can be fetched by range later. The style grid starts
 * empty and must be sized with initStyleArray before any cell style is stored or read.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

import android.util.SparseArray

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange

import org.json.JSONArray

class Pivot(var id: String, var source: WRange<Pivot>, var target: WRange<Pivot>) {

    /**
     * JvmName gives these accessors JVM names that differ from the getId, getSource and getTarget
     * the compiler already generates for the properties, so both can exist side by side.
     */
    @JvmName("idGetter") fun getId() = id
    @JvmName("sourceGetter") fun getSource() = source
    @JvmName("targetGetter") fun getTarget() = target


    private val TAG = "Pivot"
    /**
     * Column number to text; a later put for the same column replaces the earlier text.
     */
    private val colContentMap = SparseArray<String>()

    private val functionList = arrayListOf<String>()

    private val dataFunctionList = arrayListOf<String>()

    val filtersList = ArrayList<PivotFilter>()


    private val pivotFilterMap = HashMap<String, PivotFilter>()
    private val sourceDataMap = HashMap<String, String>()

    @JvmName("isRowGrandTotalEnabledSetter") fun setRowGrandTotalEnabled(value: Boolean) { isRowGrandTotalEnabled = value }
    var isRowGrandTotalEnabled = false
    @JvmName("isColGrandTotalEnabledSetter") fun setColGrandTotalEnabled(value: Boolean) { isColGrandTotalEnabled = value }
    var isColGrandTotalEnabled = false


    @JvmName("pageFilterSetter") fun setPageFilter(value: JSONArray?) { pageFilter = value }
    var pageFilter: JSONArray? = null

    private var styleArray : Array<Array<PivotStyleHolder>>


    @JvmName("pivotTemplateIdSetter") fun setPivotTemplateId(value: String?) { pivotTemplateId = value }
    var pivotTemplateId: String? = null
    var pivotTemplateStyle: PivotStyle?=null

    init {
        styleArray = arrayOf()

    }

    /**
     * Add function to function list
     */
    fun addToFunctionList(funName: String) {
        functionList.add(funName)
    }

    /**
     * Returns null instead of throwing when index is at or past the end, e.g. index 2 on a
     * two-entry list.
     */
    fun getFunction(index: Int): String? {
        if (functionList.size > index) {
            return functionList.get(index)
        }
        return null
    }

    fun removeFromFunctionList(dataName: String) {
        functionList.remove(dataName)
    }

    fun addFilterToList(filter: PivotFilter) {
        // Every filter enters the list, but only filters with a range are mapped; if two ranges
        // print the same text, the map keeps only the later filter while the list keeps both.
        filtersList.add(filter)
        val filterRange = filter.getFilterRange()
        if (filterRange != null) {
            pivotFilterMap[filterRange.toString()] = filter
        }
    }

    @JvmName("filtersListGetter") fun getFiltersList(): ArrayList<PivotFilter> {
        return this.filtersList
    }

     fun getFiltersCount(): Int {
        return this.filtersList.size
    }

    fun addToColContentMap(column: Int, content: String) {
        colContentMap.put(column, content)
    }

    fun getContentFromCol(column: Int): String {
        return colContentMap.get(column)
    }

    fun addToDataFunctionList(dataFunction: String) {
        dataFunctionList.add(dataFunction)
    }



    fun getColContentSize(): Int {
        return colContentMap.size()
    }

    fun getDataFunctionListSize(): Int {
        return dataFunctionList.size
    }

    fun getDataFunctionList(): ArrayList<String> {
        return dataFunctionList
    }

    /**
     * Matches by the range's string form, not by object identity, so the range passed in only
     * needs to print the same text.
     */
    fun getPivotFilterByRange(filterRange: Range<Any>): PivotFilter? {
        if (pivotFilterMap.containsKey(filterRange.toString())) {
            return pivotFilterMap[filterRange.toString()]
        }
        return null
    }

    fun addToSourceDataMap(content: String, dataType: String) {
        sourceDataMap[content] = dataType
    }

     fun getSourceDataMap(): HashMap<String, String> {
        return sourceDataMap
    }

     fun getFilterDataType(filterDisplayValue: String): String? {
        return if (sourceDataMap.containsKey(filterDisplayValue)) {
            sourceDataMap[filterDisplayValue]
        } else null
    }

    @JvmName("pivotTemplateStyleGetter") fun getPivotTemplateStyle() = pivotTemplateStyle

    @JvmName("pivotTemplateStyleSetter") fun setPivotTemplateStyle(style: PivotStyle?) {
        pivotTemplateStyle = style
    }

    fun initStyleArray(rowSpan: Int, colSpan: Int) {
           // Builds rowSpan rows of colSpan fresh holders, replacing any earlier grid, e.g. (2, 3)
           // allows row 0..1 and col 0..2.
           styleArray = Array<Array<PivotStyleHolder>>(rowSpan){Array<PivotStyleHolder>(colSpan){PivotStyleHolder()} }
    }

    fun addStyleToArray(row: Int, col: Int, style: PivotStyleHolder) {
        styleArray[row][col] = style
    }

    fun getStyleHolder(row: Int, col: Int) = styleArray[row][col]

    fun getStyleArray(row: Int, col: Int) = styleArray[row][col].getStyle()


    fun getStyle() = styleArray

}
