/*
 * Holds the placement, size and display settings of a chart on a sheet in two forms: plain fields
 * and a JSON object, chartData. Most setters update the field and then write the same value into
 * chartData under a short key. Setters for chart parts such as legend, axes, title and tooltip
 * write into the nested "co" object instead, so chartData must be assigned before those setters
 * for the JSON to follow. Most getters read the fields, but height, width, caption,
 * chartGridLines, colorOptions, chartType and the angle getters read the JSON. The copy
 * constructor, getClone and the Parcel path each copy a different set of state.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import android.os.Parcel
import android.os.Parcelable

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parcelling carries only the chartData string, the separators, the cell and pixel geometry and
 * the data-needed flag, so the other fields travel only as far as they are stored inside
 * chartData.
 */
class ChartDataImpl:ChartData,Parcelable{


    private var _chartId:String?=null
    /**
     * While this is null, every chartData?.put in the setters is skipped and only the backing
     * field changes.
     */
    private var _chartData:JSONObject?=null
    private var _decimalSeparator:String?=null//ds
    private var _thousandSeparator:String?=null//ts
    /**
     * sRow and sCol are mirrored to "sr" and "sc" by their setters; eRow and eCol have no JSON
     * mirror.
     */
    private var sRow:Int = 0//sr
    private var sCol:Int = 0//sc
    private var eRow:Int = 0
    private var eCol:Int = 0
    private var sRowDiff=0f//srd
    private var sColDiff=0f//scd
    /**
     * ht and wd are the fallback for the height and width getters when chartData is null or has no
     * "ht"/"wd" key.
     */
    private var ht=0f//ht
    private var wd=0f//wd
    private var lt=0//left
    private var tp=0//top
    private var isDataNeeded=false//is data needed
    private var rid:String?=null//resource id
    private var _zIndex:Int = 0//Index
    private var _dataRange:String?=null
    private var isYaxis=false
    private var isDataSorted=false
    private var dPos:Int=0//dPosition
    private var dlt:Boolean=false//total data label enabled
    /**
     * option backs chartOption, while chartoptions backs chartOptions; the two are separate.
     */
    private var option:JSONObject?=null
    private var chartoptions:JSONObject?=null
    private var _animation:JSONObject?=null
    private var _chartStyle:JSONObject?=null
    private var _xaxis:JSONObject?=null
    private var _yaxis:JSONArray?=null
    private var _tooltip:JSONObject?=null
    private var _title:JSONObject?=null
    private var _legend:JSONObject?=null
    private var _caption:JSONObject?=null
    private var _subtitle:JSONObject?=null
    /**
     * Starts as an empty string rather than null; setIsDataSorted treats both null and empty as
     * "descending".
     */
    private var _sortingOrder:String?="" //sorting order
    private var _sortByKey:String?="" //sort by key
    private var chartGridLineObj:JSONObject?=null //chart grid lines
    private var defaultColorState:JSONObject?=null //default color state
    private var defaultColors:JSONObject?=null //default color
    private var _borderObj:JSONObject?=null //border object
    private var _markerObj:JSONArray?=null //marker object
    /**
     * Set only through chartViewRange and never copied by the copy constructor, getClone or the
     * Parcel path.
     */
    private var chartDisplayRange:Range<Any>?=null

    companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ChartDataImpl> = object : Parcelable.Creator<ChartDataImpl> {
        override fun createFromParcel(source: Parcel): ChartDataImpl {
            return ChartDataImpl(source)
        }

        override fun newArray(size: Int): Array<ChartDataImpl?> {
            return arrayOfNulls(size)
        }
    }
    }

    /**
     * Leaves chartData null, so setters called on a fresh instance store fields only until
     * chartData is assigned.
     */
    constructor():super(){

    }

    /**
     * Builds an independent copy by re-parsing every JSON value from its string form, so later
     * edits to either object's JSON do not reach the other.
     */
    constructor(data:ChartData):super(){

        // A single try covers every step, so a JSONException on any line leaves all later fields
        // at their defaults.
        try {
            this.rid = data.resourceId
            this.sCol = data.startCol
            this.chartId = data.chartId
            this.sRow = data.startRow
            this.sCol = data.startCol
            this.eRow = data.endRow
            this.eCol = data.endCol
            this.tp = data.top
            this.lt = data.left
            this.ht = data.height
            this.wd = data.width
            this.sRowDiff = data.rowDifference
            this.sColDiff = data.colDifference
            _zIndex = data.zIndex
            // chartData is still null at this point, so these setters fill only their fields and
            // their JSON mirror is skipped.
            this.dataRange = data.dataRange
            this.decimalSeparator = data.decimalSeparator
            this.thousandSeparator = data.thousandSeparator
            this.isDataNeeded = data.getIsDataNeeded()
            this.isYaxis = data.getAxisType()
            this.isDataSorted = data.getIsDataSorted()
            this.sortByKey = data.sortByKey
            this.sortingOrder = data.sortingOrder
            this.dPos = data.getDPosition()
            this.dlt = data.totalDataLabelEnabled
            // Only after this line do the remaining setters write into the copied chartData and
            // its "co" object.
            this.chartData = if(data.chartData!=null) JSONObject(data.chartData.toString()) else null
            // Assigned to the backing field directly, so chartOptions is not written into
            // chartData.
            this.chartoptions = if(data.chartOptions!=null) JSONObject(data.chartOptions.toString()) else null
            // Each chart-part setter below overwrites its key under the copy's "co" with the value
            // the source's property returns. The copy's "co" therefore reflects the source's
            // fields, not whatever the source's own "co" held under those keys.
            this.animation = if(data.animation!=null) JSONObject(data.animation.toString()) else null
            this.chartStyle = if(data.chartStyle!=null) JSONObject(data.chartStyle.toString()) else null
            this.xaxis = if(data.xaxis!=null) JSONObject(data.xaxis.toString()) else null
            this.yaxis = if(data.yaxis!=null) JSONArray(data.yaxis.toString()) else null
            this.tooltip = if(data.tooltip!=null) JSONObject(data.tooltip.toString()) else null
            this.title = if(data.title!=null) JSONObject(data.title.toString()) else null
            this.legend = if(data.legend!=null) JSONObject(data.legend.toString()) else null
            this.caption = if(data.caption!=null) JSONObject(data.caption.toString()) else null
            this.subtitle = if(data.subtitle!=null) JSONObject(data.subtitle.toString()) else null
            this.chartGridLineObj = if(data.chartGridLines!=null) JSONObject(data.chartGridLines.toString()) else null
            this.defaultColorState = if(data.getDefaultColorState()!=null) JSONObject(data.getDefaultColorState().toString()) else null
            this.defaultColors = if(data.getDefaultColors()!=null) JSONObject(data.getDefaultColors().toString()) else null
            this.borderObj = if(data.borderObj!=null) JSONObject(data.borderObj.toString()) else null
            this.markerObj = if(data.markerObj!=null) JSONArray(data.markerObj.toString()) else null
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing either side without
     * the other shifts every later value.
     */
    constructor(source:Parcel){
        chartId=source.readString()
        try {
            // When the writer's chartData was null, the string read here is "null", parsing
            // throws, and chartData stays null.
            chartData=JSONObject(source.readString())
        }
        catch (e:JSONException)
        {
            //DIRTY
        }
        // Read after chartData so these setters also write "ds" and "ts" into it.
        decimalSeparator=source.readString()
        thousandSeparator=source.readString()
        // Geometry goes straight into the fields, so the JSON keeps whatever values the parcelled
        // chartData string held.
        sRow = source.readInt()
        sCol = source.readInt()
        eRow = source.readInt()
        eCol = source.readInt()
        sRowDiff = source.readFloat()
        sColDiff = source.readFloat()
        ht = source.readFloat()
        wd = source.readFloat()
        lt = source.readInt()
        tp = source.readInt()
        // A one-element array matches the writeBooleanArray call in writeToParcel.
        val isNeeded=BooleanArray(1)
        source.readBooleanArray(isNeeded)
        isDataNeeded = isNeeded[0]
    }


    override var seriesIn: JSONArray?
        get() = null
        set(seriesIn) {
        }

    override fun getSplitQuadrants(): IntArray {
        return intArrayOf()
    }

    /**
     * A null legend is stored as null and removes the key from "co". The same holds for the
     * other chart-part setters.
     */
    override fun isSingleYaxis(isSingleAxis: Boolean) {
    }

    override fun isSingleYaxis(): Boolean {
        return false
    }

    override var zoomtype: String
        get() = (null).orEmpty()
        set(zoom) {
            try {
                // Written into chartData itself, not into "co".
                chartData?.put("zoomType", zoom)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * Edits the array held in _yaxis in place. org.json pads the array with nulls when axisType is
     * past its end, and nothing happens when yaxis is null. The yaxis setter puts that same array
     * under "co" "yAxis", so an edit here shows there as well.
     */
    override fun setYaxis(yaxis: JSONObject?, axisType: Int) {

        try {
            this.yaxis?.put(axisType, yaxis)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    

    

    

    /**
     * Read back by getAssociatedSheet from the same "asn" key.
     */
    override fun setSheetId(sheetId: String?) {
        try {
            chartData?.put("asn", sheetId)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    /**
     * Stored only in the field and read back by getAxisType.
     */
    override fun setTypeOfAxis(isYaxis: Boolean) {
        this.isYaxis = isYaxis
    }

    /**
     * A null id reads back as an empty string.
     */
    override var chartId: String
        get() = (_chartId).orEmpty()
        set(id) {
            _chartId = id
        }

    override var chartData: JSONObject?
        get() = _chartData
        set(metaData) {
            _chartData = metaData
        }

    override var chartOptions: JSONObject?
        get() = this.chartoptions
        set(chartOptions) {
            this.chartoptions = chartOptions
        }

    override var legend: JSONObject?
        get() = _legend
        set(legend) {
            // The field always changes, but the JSON under "co" changes only when chartData holds
            // a "co" object.
            _legend = legend
            try {
                getChartObject()?.put("legend", legend)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var xaxis: JSONObject?
        get() = _xaxis
        set(xaxis) {
            _xaxis = xaxis
            try {
                getChartObject()?.put("xAxis", xaxis)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var yaxis: JSONArray?
        get() = _yaxis
        set(yaxis) {
            _yaxis = yaxis
            try {
                getChartObject()?.put("yAxis", yaxis)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * When chartData is present, the JSON value wins and is truncated by getInt. For example,
     * setting 150.5f stores "ht" 150.5, and this getter then returns 150.0f. A missing key throws,
     * and the catch falls back to the field.
     */
    override var height: Float
        get() {
            try {
                chartData?.let {
                    return it.getInt("ht").toFloat()
                }
                return this.ht
            }
            catch (e:JSONException){
                // DIRTY
            }
            return this.ht
        }
        set(ht) {
            this.ht = ht
            try {
                // Stored as a double, so the fractional part is kept in the JSON even though the
                // getter truncates it.
                chartData?.put("ht", ht.toDouble())
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * Same rules as height, using the "wd" key and the wd field.
     */
    override var width: Float
        get() {
            try {
                chartData?.let {
                    return it.getInt("wd").toFloat()
                }
                return this.wd
            }
            catch (e:JSONException){
                // DIRTY
            }
            return this.wd
        }
        set(wd) {
            this.wd = wd
            try {
                chartData?.put("wd", wd.toDouble())
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var top: Int
        get() = this.tp
        set(tp) {
            this.tp = tp
            try {
                chartData?.put("top", tp)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var left: Int
        get() = this.lt
        set(lt) {
            this.lt = lt
            try {
                chartData?.put("left", lt)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var startRow: Int
        get() = this.sRow
        set(row) {
            this.sRow = row
            try {
                chartData?.put("sr", row)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var startCol: Int
        get() = this.sCol
        set(col) {
            this.sCol = col
            try {
                chartData?.put("sc", col)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * Field only; endRow and endCol are never written into chartData.
     */
    override var endRow: Int
        get() = this.eRow
        set(row) {
            this.eRow = row
        }

    override var endCol: Int
        get() = this.eCol
        set(col) {
            this.eCol = col
        }

    /**
     * Mirrored to "srd"; rowDiff reads and writes through this property.
     */
    override var rowDifference: Float
        get() = this.sRowDiff
        set(sRowDiff) {
            this.sRowDiff = sRowDiff
            try {
                chartData?.put("srd", sRowDiff.toDouble())
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * Mirrored to "scd"; colDiff reads and writes through this property.
     */
    override var colDifference: Float
        get() = this.sColDiff
        set(sRowDiff) {
            this.sColDiff = sRowDiff
            try {
                chartData?.put("scd", sRowDiff.toDouble())
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * A null value reads back as an empty string. The setter writes under the key "_dataRange" in
     * chartData.
     */
    override var dataRange: String
        get() = (_dataRange).orEmpty()
        set(dataString) {
            _dataRange = dataString
            try {
                chartData?.put("_dataRange", dataString)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var title: JSONObject?
        get() = _title
        set(title) {
            _title = title
            try {
                getChartObject()?.put("title", title)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var subtitle: JSONObject?
        get() = _subtitle
        set(title) {
            _subtitle = title
            try {
                getChartObject()?.put("_subtitle", title)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var tooltip: JSONObject?
        get() = _tooltip
        set(tooltip) {
            _tooltip = tooltip
            try {
               getChartObject()?.put("tooltip", tooltip)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * Has no backing field and lives only under "co". Without a "co" object the getter returns
     * null and the setter's value is dropped.
     */
    override var colorOptions: JSONObject?
        get() {
            try {
                return getChartObject()?.let {
                    return if (it.has("colorOptions")) it.getJSONObject("colorOptions") else null
                }
            }
            catch (e:JSONException){
                // DIRTY
            }
            return null
        }
        set(colorOptions) {
            try {
                getChartObject()?.put("colorOptions", colorOptions)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var chartStyle: JSONObject?
        get() = _chartStyle
        set(chartStyle) {
            _chartStyle = chartStyle
            try {
                // The chart style is stored under the key "chart" inside "co".
                getChartObject()?.put("chart", chartStyle)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var animation: JSONObject?
        get() = _animation
        set(animation) {
            _animation = animation
            try {
                // Replaces "co" "plotOptions" as a whole. Any "series" "dataSorting" entry written
                // earlier by setIsDataSorted or sortingOrder is lost unless the new object carries
                // it.
                getChartObject()?.put("plotOptions", animation)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var thousandSeparator: String?
        get() = _thousandSeparator
        set(seperator) {
            _thousandSeparator = seperator
            try {
                chartData?.put("ts", seperator)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var decimalSeparator: String?
        get() = _decimalSeparator
        set(seperator) {
            _decimalSeparator = seperator
            try {
                chartData?.put("ds", seperator)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var chartViewRange: Range<Any>?
        get() = this.chartDisplayRange
        set(rangePerfect) {
            this.chartDisplayRange=rangePerfect
        }

    /**
     * Returns the sheet id stored by setSheetId, or null when chartData or its "asn" key is
     * absent.
     */
    override fun getAssociatedSheet(): String? {
        try {
            if(chartData?.has("asn") == true)
            {
                return chartData?.getString("asn")
            }
        }
        catch (e:JSONException)
        {
            // DIRTY
        }
        return null
    }

    /**
     * Builds a tab-separated line that ends with a trailing tab. Height and width go through their
     * getters, so they may show the truncated JSON values.
     */
    override fun displayInfo(): String {

        return StringBuilder("$chartId\t")
                .append("${startRow.toString()}\t")
                .append("${startCol.toString()}\t")
                .append("${endRow.toString()}\t")
                .append("${endCol.toString()}\t")
                .append("${chartData.toString()}\t")
                .append("${chartOptions.toString()}\t")
                .append("${dataRange}\t")
                .append("${decimalSeparator}\t")
                .append("${thousandSeparator}\t")
                .append("${top.toString()}\t")
                .append("${left.toString()}\t")
                .append("${height.toString()}\t")
                .append("${width.toString()}\t")
                .append("${rowDifference.toString()}\t")
                .append("${colDifference.toString()}\t")
                .append("${isDataNeeded.toString()}\t").toString()
    }

    override var resourceId: String
        get() = (this.rid).orEmpty()
        set(rId) {
            this.rid = rId
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.let {
            it.writeString(chartId)
            // A null chartData is written as the text "null", which the reader fails to parse and
            // leaves as null.
            it.writeString(chartData.toString())
            it.writeString(decimalSeparator)
            it.writeString(thousandSeparator)
            it.writeInt(startRow)
            it.writeInt(startCol)
            it.writeInt(endRow)
            it.writeInt(endCol)
            it.writeFloat(rowDifference)
            it.writeFloat(colDifference)
            // Written through the getters, so a chart whose JSON holds "ht" 150.5 is parcelled as
            // 150.0 and the reader stores that in the ht field.
            it.writeFloat(height)
            it.writeFloat(width)
            it.writeInt(left)
            it.writeInt(top)
            it.writeBooleanArray(booleanArrayOf(getIsDataNeeded()))

        }
    }

    /**
     * Converts the pixel box back to cells: the start cell's pixel offset plus the chart size is
     * mapped to header positions. For example, with getRowTop(2) = 40 and height 100,
     * getRowHeaderPosition(140.0) supplies the end row, while the start row stays 2.
     */
    override fun getRange(sheet: Sheet): Range<Any> {
        val topRow:Float=sheet.getRowTop(this.startRow)
        val leftCol:Float=sheet.getColumnLeft(this.startCol)
        val bottomRow:Int=sheet.getRowHeaderPosition(topRow+this.height)
        val rightCol:Int=sheet.getColHeaderPosition(leftCol+this.width)
        return RangeImpl(this.startRow, this.startCol, bottomRow, rightCol)
    }

    /**
     * A shallow clone: the JSON objects and arrays are the same instances as in this object, so
     * edits through either object are visible to both.
     */
    override fun getClone(): ChartData {
        val other=ChartDataImpl()
        // Assigned first so the setters below mirror into the shared chartData. For example,
        // other.top writes "top" into the very object this instance also holds.
        other.chartData = chartData
        other.chartOptions = chartoptions
        other.chartId = chartId
        other.startRow = sRow
        other.startCol = sCol
        other.endRow = eRow
        other.endCol = eCol
        other.top = tp
        other.left = lt
        other.height = ht
        other.width = wd
        other.rowDifference = sRowDiff
        other.colDifference = sColDiff
        other.decimalSeparator = decimalSeparator
        other.thousandSeparator = thousandSeparator
        // setIsDataSorted runs before sortingOrder is copied, while other's order is still "". If
        // "co" has plotOptions.series, it writes order "descending", which the sortingOrder setter
        // then overwrites with the real value.
        other.setIsDataNeeded(getIsDataNeeded())
        other.setIsDataSorted(getIsDataSorted())
        other.borderObj = borderObj
        // A null value becomes the text "null", whose parse throws and is caught, leaving the
        // clone's field null.
        other.setDefaultColors(getDefaultColors().toString())
        other.setDefaultColorState(getDefaultColorState().toString())
        other.setDPosition(this.dPos);
        other.sortingOrder = sortingOrder
        other.sortByKey = sortByKey
        other.markerObj = markerObj
        // The getter reads "chartGridlines" from the shared chartData, so this writes that object
        // back under the same key.
        other.chartGridLines = chartGridLines
        other._dataRange = _dataRange
        other.rid = rid
        other._zIndex = _zIndex
        other.isYaxis = isYaxis
        other.dlt = dlt
        // Direct field assignments bypass the setters, so nothing is written into "co" for these
        // parts.
        other._legend = _legend
        other._xaxis = _xaxis
        other._yaxis = _yaxis
        other._title = _title
        other._subtitle = _subtitle
        other._caption = _caption
        return other;
    }

    override fun getType(): Int {
        return 1
    }

    override var rowDiff: Float
        get() = rowDifference
        set(rowDiff) {
            rowDifference = rowDiff
        }

    override var colDiff: Float
        get() = colDifference
        set(colDiff) {
            colDifference = colDiff
        }

    /**
     * Field only; not mirrored into chartData.
     */
    override var zIndex: Int
        get() = _zIndex
        set(index) {
            _zIndex = index
        }

    override fun getAxisType(): Boolean {
        return this.isYaxis
    }

    override fun getIsDataNeeded(): Boolean {
        return this.isDataNeeded
    }

    override fun setIsDataNeeded(bool: Boolean) {
        this.isDataNeeded = bool
    }

    override var chartOption: JSONObject?
        get() = this.option
        set(chartoption) {
            this.option = chartoption
        }

    override val isSplit: Boolean
        get() = false

    /**
     * Prefers the "co" "caption" object and falls back to the field when "co" or that key is
     * missing or unreadable.
     */
    override var caption: JSONObject?
        get() {
            getChartObject()?.let {
                if(it.has("caption"))
                    try {
                        return it.getJSONObject("caption")
                    }
                    catch (e:JSONException){
                        // DIRTY
                    }
            }
            return _caption
        }
        set(caption) {
            _caption = caption
            getChartObject()?.let {
                try {
                    it.put("caption", caption)
                }
                catch (e:JSONException){
                    // DIRTY
                }
            }
        }

    /**
     * The return inside let leaves the whole getter. Without a chartData "type" key the block
     * yields null, which becomes an empty string.
     */
    override var chartType: String
        get() = run {
            chartData?.let {
                if (it.has("type"))
                    try {
                        return it.getString("type")
                    } catch (e: JSONException) {
                        // DIRTY
                    }
            }
            null
        }.orEmpty()
        set(type) {
            try {
                chartData?.put("type", type)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override fun setDPosition(dPosition: Int) {
        this.dPos = dPosition
        try {
            // Stored in chartData under "dPosition"; getDPosition reads the field.
            chartData?.put("dPosition", dPosition)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getDPosition(): Int {
        return this.dPos
    }

    override var totalDataLabelEnabled: Boolean
        get() = this.dlt
        set(dataLabelEnabled) {
            this.dlt = dataLabelEnabled
            try {
                chartData?.put("dlt", dataLabelEnabled)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    /**
     * The catch covers any exception, including a missing key, and falls back to the field. A null
     * chartData returns null without using the field.
     */
    override var chartGridLines: JSONObject?
        get() {
            try {
                return chartData?.getJSONObject("chartGridlines")
            }
            catch (e:Exception){
                return chartGridLineObj
            }
        }
        set(gridLineObj) {
            this.chartGridLineObj=gridLineObj
            try {
                chartData?.put("chartGridlines", gridLineObj)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override fun setStartAngle(startangle: Int) {
        try {
            chartData?.put("startAngle", startangle)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    /**
     * A missing key throws, which is caught and gives null; a null chartData also gives null.
     */
    override fun getStartAngle(): Int? {
        try {
            return chartData?.getInt("startAngle")
        }
        catch (e:JSONException){
            // DIRTY
        }
        return null
    }

    override fun setEndAngle(endangle: Int) {
        try {
            chartData?.put("endAngle", endangle)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getEndAngle(): Int? {
        try {
            return chartData?.getInt("endAngle")
        }
        catch (e:JSONException){
            // DIRTY
        }
        return null
    }

    override fun setSliceStartAngle(sliceStartAngle: Int) {
        try {
            chartData?.put("sliceStartAngle", sliceStartAngle)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getSliceStartAngle(): Int? {
        try {
            return chartData?.getInt("sliceStartAngle")
        }
        catch (e:JSONException){
            // DIRTY
        }
        return null
    }

    /**
     * Parses the string first, so text that is not a JSON object leaves both the field and
     * chartData unchanged. The key written here is "defaultColorsState".
     */
    override fun setDefaultColorState(colorstate: String) {
        try {
            defaultColorState = JSONObject(colorstate)
            chartData?.put("defaultColorsState",defaultColorState)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getDefaultColorState(): JSONObject? {
        return defaultColorState
    }

    /**
     * Same parse-then-store rule as setDefaultColorState, under the key "defaultColors".
     */
    override fun setDefaultColors(colors: String) {
        try {
            defaultColors = JSONObject(colors)
            chartData?.put("defaultColors",defaultColors)
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getDefaultColors(): JSONObject? {
        return defaultColors
    }

    /**
     * Besides the flag, this rewrites "co" "plotOptions" "series" "dataSorting" when both
     * plotOptions and series exist. The whole dataSorting object is replaced each time.
     */
    override fun setIsDataSorted(isDataSorted: Boolean) {
        this.isDataSorted=isDataSorted
        try {
            chartData?.put("isDataSorted",isDataSorted)
            getChartObject()?.let {
                if (it.has("plotOptions")) {
                    val plotOptions: JSONObject = it.getJSONObject("plotOptions")
                    if (plotOptions.has("series")) {
                        val series = plotOptions.getJSONObject("series")
                        val dataSortingObject = JSONObject()
                        dataSortingObject.put("enabled", isDataSorted)
                        // An order of null or "" becomes "descending"; for example, a fresh
                        // instance writes {"enabled":true,"order":"descending"}.
                        dataSortingObject.put("order",if (sortingOrder.isNullOrEmpty()) "descending" else  sortingOrder)
                        series.put("dataSorting", dataSortingObject)
                    }
                }
            }
        }
        catch (e:JSONException){
            // DIRTY
        }
    }

    override fun getIsDataSorted():Boolean {
        return isDataSorted
    }

    /**
     * Builds the same dataSorting object as setIsDataSorted but passes the order through
     * unchanged. A null order therefore leaves only "enabled" in it.
     */
    override var sortingOrder: String?
        get() = _sortingOrder
        set(sortOrder) {
            _sortingOrder=sortOrder
            try {
                chartData?.put("_sortingOrder",sortOrder)
                getChartObject()?.let {
                    if (it.has("plotOptions")){
                        val plotOptions:JSONObject = it.getJSONObject("plotOptions")
                        if (plotOptions.has("series")) {
                            val dataSortingObject:JSONObject = JSONObject()
                            dataSortingObject.put("enabled",isDataSorted)
                            dataSortingObject.put("order",_sortingOrder)
                            plotOptions.getJSONObject("series").put("dataSorting",dataSortingObject)
                        }
                    }
                }
            }
            catch (e:JSONException){
                // DIRTY
            }
    
        }

    /**
     * Written into chartData only and not used by the dataSorting entry.
     */
    override var sortByKey: String?
        get() = _sortByKey
        set(sortByKey) {
            _sortByKey=sortByKey
            try {
                chartData?.put("sortByKey",sortByKey)
            }
            catch (e:JSONException){
                // DIRTY
            }
    
        }

    override var borderObj: JSONObject?
        get() = _borderObj
        set(borderObj) {
            _borderObj=borderObj
            try {
                // Stored in chartData under "borderObject", not under "co".
                chartData?.put("borderObject",borderObj)
            }
            catch (e:JSONException){
                // DIRTY
            }
        }

    override var markerObj: JSONArray?
        get() = _markerObj
        set(markerObj) {
            _markerObj=markerObj
            try {
                // Stored in chartData under "markerObject", not under "co".
                chartData?.put("markerObject",markerObj)
            }
            catch (e:JSONException){
                // ignore DIRTY
            }
        }

    // The chart object is kept under "co" inside chartData
    private fun getChartObject(): JSONObject? {
        // Returns null when chartData is null, has no "co" key, or holds a non-object value there.
        // Every chart-part setter silently skips its JSON write in those cases.
        if(chartData?.has("co") == true)
            try {
                return chartData?.getJSONObject("co")
            }
            catch (e:JSONException){
                // DIRTY
            }
        return null
    }

}
