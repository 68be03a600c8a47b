/*
 * Declares what a chart on a sheet exposes: its anchor and size as an OleObject, plus its own
 * left/top and end cell, the data range, and mostly JSONObject or JSONArray blobs for each part of
 * the chart configuration. Several settings are getter/setter pairs rather than properties, and
 * getClone returns a copy typed as ChartData.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import com.zoho.sheet.android.data.workbook.range.Range

import org.json.JSONArray
import org.json.JSONObject

public interface ChartData:OleObject {
    public var left : Int
    public var top : Int
    /**
     * Redeclared as var, which makes zIndex writable here, where OleObject only offers a getter.
     */
    override var zIndex: Int

    var dataRange: String
    var resourceId:String
    var zoomtype: String
    var title:JSONObject?
    var subtitle: JSONObject?
    var seriesIn:JSONArray?
    var xaxis: JSONObject?
    var yaxis: JSONArray?
    var caption: JSONObject?
    var borderObj: JSONObject?
    var legend:JSONObject?
    var markerObj: JSONArray?
    var chartViewRange:Range<Any>?
    var chartId: String
    var chartStyle: JSONObject?
    var animation: JSONObject?
    var chartOptions: JSONObject?
    var totalDataLabelEnabled:Boolean
    var tooltip: JSONObject?
    var chartGridLines: JSONObject?
    var chartOption:JSONObject?
    var chartType:String
    var chartData: JSONObject?
    var colDifference:Float
    var rowDifference:Float
    var endCol:Int
    var endRow:Int
    var decimalSeparator:String?
    var thousandSeparator:String?
    var colorOptions: JSONObject?
    fun getDefaultColors():JSONObject?
    fun setDefaultColors(colorState:String)
    fun getDefaultColorState():JSONObject?
    fun setDefaultColorState(colorState: String)
    fun getIsDataNeeded():Boolean
    fun setIsDataNeeded(isDataNeeded:Boolean)
    fun getIsDataSorted():Boolean
    var sortingOrder:String?
    var sortByKey:String?
    fun setIsDataSorted(isDataSorted:Boolean)
    /**
     * Overloaded with the no-argument form below: this one sets the flag and that one reads it.
     */
    fun isSingleYaxis(isSingleYaxis:Boolean)
    fun isSingleYaxis():Boolean
    fun getStartAngle(): Int?
    fun setStartAngle(angle: Int)
    fun getEndAngle() : Int?
    fun setEndAngle(angle: Int)
    fun getSliceStartAngle() : Int?
    fun setSliceStartAngle(angle: Int)
    fun getClone(): ChartData
    /**
     * Takes a single JSONObject with an index, while the yaxis property holds a JSONArray.
     */
    fun setYaxis(yaxis: JSONObject?, i:Int)
    fun setTypeOfAxis(isYaxis:Boolean)
    fun getAxisType():Boolean
    fun getAssociatedSheet(): String?
    fun setSheetId(sheetId: String?)
    fun getDPosition():Int
    fun setDPosition(position:Int)
    fun displayInfo(): String
}
