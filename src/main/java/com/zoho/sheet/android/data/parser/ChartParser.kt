/*
 * Turns chart JSON for one sheet into ChartData objects and applies create, modify, resize, move,
 * delete and edit actions to that sheet's charts. Each path that carries position data works out
 * endRow and endCol by asking the sheet for the header position at top+ht and at left+wd. It then
 * either builds a fresh ChartData through parseChartData or updates a chart already in
 * sheet.chartList in place. setChartMeta and insertChart share the lastAssignedZIndex counter, so
 * charts get rising z-indexes in call order. With the empty constructor no sheet is bound, so
 * every sheet call is skipped and positions fall back to 0.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartDataImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.range.getStartRow
import com.zoho.sheet.android.data.workbook.range.setStartRow
import com.zoho.sheet.android.data.workbook.range.getStartCol
import com.zoho.sheet.android.data.workbook.range.setStartCol
import com.zoho.sheet.android.data.workbook.range.setEndRow
import com.zoho.sheet.android.data.workbook.range.setEndCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getWidth
import com.zoho.sheet.android.data.workbook.range.type.ole.getHeight
import com.zoho.sheet.android.data.workbook.range.type.ole.setTitle
import com.zoho.sheet.android.data.workbook.setDecimalSeparator
import com.zoho.sheet.android.data.workbook.getDecimalSeparator
import com.zoho.sheet.android.data.workbook.range.type.ole.setWidth
import com.zoho.sheet.android.data.workbook.range.type.ole.setHeight
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow

/**
 * An instance is bound to a single sheet. Its zIndex counter lives as long as the instance, so
 * reusing one parser for several loads keeps counting upward rather than restarting.
 */
class ChartParser {

    var workbook: Workbook? = null
    /**
     * Both stay null when the no-argument constructor is used. Every method then skips sheet work
     * through the safe calls: end cells become 0, and list-based actions find nothing to change.
     */
    var sheet: Sheet? = null
    /**
     * Starts at -1 so the pre-increment gives the first chart zIndex 0. For example, three charts
     * from setChartMeta get 0, 1 and 2, and a later insertChart on the same parser gets 3.
     */
    private var lastAssignedZIndex = -1

    /**
     * Leaves workbook and sheet null. They can be assigned afterwards through the public
     * properties, before any parsing call.
     */
    constructor()

    constructor(workbook: Workbook, sheetId: String) {
        this.workbook = workbook
        // The sheet is resolved once, here. If no sheet comes back for sheetId, the parser behaves
        // like the empty constructor for all sheet work.
        sheet = workbook.getSheet(sheetId)
    }

    /**
     * Parses every chart entry, passes the whole array to the sheet and returns whatever the sheet
     * returns. Without key 142, or without a sheet, the result is an empty list.
     */
    @Throws(JSONException::class)
    fun setChartMeta(chartInfo: JSONObject): List<ChartData> {
        var list: List<ChartData> = ArrayList()
        // key 142 holds the array of chart details
        if (chartInfo.has(142.toString())) {
            val jsonArray = chartInfo.getJSONArray(142.toString())
            // Sized to the JSON array so indexes line up with the entries. An entry lacking any of
            // the seven required keys stays null in the array handed to the sheet.
            val chartDatas = arrayOfNulls<ChartData>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {

                val jsonObject = jsonArray.getJSONObject(i)
                // All seven keys must be present before an entry is parsed. The values of sr and
                // sc are not read here; parseChartData reads them.
                if (jsonObject.has("id")
                        && jsonObject.has("sr")
                        && jsonObject.has("sc")
                        && jsonObject.has("left")
                        && jsonObject.has("top")
                        && jsonObject.has("ht")
                        && jsonObject.has("wd")) {

                    // The bottom edge is top plus ht. For example, top 40 and ht 200 ask the sheet
                    // for the row at 240. With no sheet the end row is 0.
                    val endRow = sheet?.getRowHeaderPosition((jsonObject.getDouble("top")
                            + jsonObject.getDouble("ht")).toFloat()) ?: 0

                    val endCol = sheet?.getColHeaderPosition((jsonObject.getDouble("left")
                            + jsonObject.getDouble("wd")).toFloat()) ?: 0
                    chartDatas[i] = parseChartData(jsonObject, endRow, endCol, null)
                    // zIndex follows array order, so later entries in the payload get higher
                    // values. Skipped entries do not consume a number.
                    chartDatas[i]?.zIndex = ++lastAssignedZIndex
                }
            }
            list = sheet?.setChartMeta(chartDatas) ?: ArrayList()
        }
        return list
    }

    @Throws(JSONException::class)
    fun insertChart(insertChart: JSONObject): ChartData {
        // Returned unchanged when any required key is missing, so the caller always gets a
        // non-null value even when nothing was inserted.
        var insertChartData: ChartData = ChartDataImpl()
        if (insertChart.has("id")
                && insertChart.has("sr")
                && insertChart.has("sc")
                && insertChart.has("left")
                && insertChart.has("top")
                && insertChart.has("ht")
                && insertChart.has("wd")) {

            val endRow = sheet?.getRowHeaderPosition((insertChart.getDouble("top")
                    + insertChart.getDouble("ht")).toFloat()) ?: 0
            val endCol = sheet?.getColHeaderPosition((insertChart.getDouble("left")
                    + insertChart.getDouble("wd")).toFloat()) ?: 0
            insertChartData = parseChartData(insertChart, endRow, endCol, null)
            // Shares the counter with setChartMeta, so an inserted chart gets a zIndex above every
            // chart this parser has numbered so far.
            insertChartData.zIndex = ++lastAssignedZIndex
            // The sheet is updated only when all seven keys are present; otherwise the empty
            // default above is returned and the sheet is untouched.
            sheet?.insertChart(insertChartData)
        }
        return insertChartData
    }


    @Throws(JSONException::class)
    fun modifyChart(modifyChart: JSONObject): ChartData {
        // The result is a new object built from the payload, not the chart already stored. The
        // stored chart is only used as existingData for its separators.
        var modifyChartData: ChartData = ChartDataImpl()
        if (modifyChart.has("id")
                && modifyChart.has("sr")
                && modifyChart.has("sc")
                && modifyChart.has("left")
                && modifyChart.has("top")
                && modifyChart.has("ht")
                && modifyChart.has("wd")) {

            val endRow = sheet?.getRowHeaderPosition((modifyChart.getDouble("top")
                    + modifyChart.getDouble("ht")).toFloat()) ?: 0
            val endCol = sheet?.getColHeaderPosition((modifyChart.getDouble("left")
                    + modifyChart.getDouble("wd")).toFloat()) ?: 0
            var chartData: ChartData? = null
            // There is no break, so if several charts share the id, the last match in the list is
            // used. With no match, existingData is null and the separators come from the workbook
            // or from the hard defaults.
            if (sheet?.chartList != null && !sheet?.chartList!!.isEmpty()) {
                for (it in sheet?.chartList!!) {
                    // Comparing against toString() lets a numeric id in the payload match a stored
                    // string id.
                    if (it.chartId == modifyChart.get("id").toString()) {
                        chartData = it
                    }
                }
            }
            // The replacement gets no zIndex assignment here, unlike insertChart, so it keeps
            // whatever value ChartDataImpl starts with.
            modifyChartData = parseChartData(modifyChart, endRow, endCol, chartData)
            // The sheet receives the id and the rebuilt chart together and does the replacement
            // itself.
            sheet?.modifyChart(modifyChart.get("id").toString(), modifyChartData)
        }
        return modifyChartData
    }

    @Throws(JSONException::class)
    fun resizeChart(resizeChart: JSONObject): ChartData {
        // Returned when no chart matches, when there is no sheet, or when a required key is
        // missing.
        var chartData: ChartData = ChartDataImpl()
        // The matching chart is changed in place inside the sheet's own list. The returned object
        // is that same instance, so callers see the change in both places.
        val list: List<ChartData>? = sheet?.chartList
        if (list != null) {
            for (i in 0 until list.size) {
                // The key checks sit inside the loop, so a payload missing any key simply matches
                // no chart. There is no break, so the last chart with this id is the one returned.
                if (resizeChart.has("id")
                        && resizeChart.has("sr")
                        && resizeChart.has("sc")
                        && resizeChart.has("left")
                        && resizeChart.has("top")
                        && resizeChart.has("ht")
                        && resizeChart.has("wd")
                        && list[i].chartId == resizeChart.get("id").toString()) {

                    // Uses the new top and ht from the payload. For example, top 100 with ht 150
                    // asks the sheet for the row at 250.
                    val endRow = sheet?.getRowHeaderPosition((resizeChart.getDouble("top")
                            + resizeChart.getDouble("ht")).toFloat()) ?: 0

                    val endCol = sheet?.getColHeaderPosition((resizeChart.getDouble("left")
                            + resizeChart.getDouble("wd")).toFloat()) ?: 0

                    if (resizeChart.has("left")) {
                        // toString().toInt() needs an integer form. A value such as 12.5 raises
                        // NumberFormatException rather than the declared JSONException.
                        list[i].left = resizeChart.get("left").toString().toInt()
                    }
                    if (resizeChart.has("top")) {
                        list[i].top = resizeChart.get("top").toString().toInt()
                    }
                    if (resizeChart.has("ht")) {
                        list[i].setHeight(resizeChart.get("ht").toString().toFloat())
                    }
                    if (resizeChart.has("wd")) {
                        list[i].setWidth(resizeChart.get("wd").toString().toFloat())
                    }
                    if (resizeChart.has("srd")) {
                        // srd and scd are optional. When either is absent, the stored row or
                        // column difference stays as it was.
                        list[i].rowDifference = resizeChart.get("srd").toString().toFloat()
                    }
                    if (resizeChart.has("scd")) {
                        list[i].colDifference = resizeChart.get("scd").toString().toFloat()
                    }
                    if (resizeChart.has("sr")) {
                        list[i].startRow = resizeChart.get("sr").toString().toInt()
                    }
                    if (resizeChart.has("sc")) {
                        list[i].startCol = resizeChart.get("sc").toString().toInt()
                    }
                    // The end cell is always overwritten with the values computed above, even when
                    // only the offsets changed.
                    list[i].endRow = endRow
                    list[i].endCol = endCol

                    chartData = list[i]
                }
            }
        }
        return chartData
    }

    @Throws(JSONException::class)
    fun moveChart(moveChart: JSONObject): ChartData {
        // Works like resizeChart but keeps the size: ht and wd are not required. The end cell
        // comes from the new top and left plus the chart's stored height and width.
        var chartData: ChartData = ChartDataImpl()
        val list: List<ChartData>? = sheet?.chartList
        if (list != null && !list.isEmpty()) {
            for (i in 0 until list.size) {
                if (moveChart.has("id")
                        && moveChart.has("sr")
                        && moveChart.has("sc")
                        && moveChart.has("top")
                        && moveChart.has("left")
                        && list[i].chartId == moveChart.getString("id")) {

                    // Example: a new top of 300 with a stored height of 120 asks the sheet for the
                    // row at 420.
                    val endRow = sheet?.getRowHeaderPosition((moveChart.getDouble("top")
                            + list[i].getHeight()).toFloat()) ?: 0

                    val endCol = sheet?.getColHeaderPosition((moveChart.getDouble("left")
                            + list[i].getWidth()).toFloat()) ?: 0

                    if (moveChart.has("left")) {
                        list[i].left = (moveChart.get("left").toString().toInt())
                    }
                    if (moveChart.has("top")) {
                        list[i].top = moveChart.get("top").toString().toInt()
                    }
                    if (moveChart.has("srd")) {
                        list[i].rowDifference = moveChart.get("srd").toString().toFloat()
                    }
                    if (moveChart.has("scd")) {
                        list[i].colDifference = moveChart.get("scd").toString().toFloat()
                    }
                    if (moveChart.has("sr")) {
                        list[i].startRow = moveChart.get("sr").toString().toInt()
                    }
                    if (moveChart.has("sc")) {
                        list[i].startCol = moveChart.get("sc").toString().toInt()
                    }
                    list[i].endRow = endRow
                    list[i].endCol = endCol

                    chartData = list[i]
                    // Stops at the first chart with this id, unlike resizeChart, which keeps
                    // scanning to the end of the list.
                    break
                }
            }
        }
        return chartData
    }

    @Throws(JSONException::class)
    fun deleteChart(deleteChart: JSONObject): String {
        // The cast expects chartList to be an ArrayList or null. Removal happens directly on the
        // sheet's own list.
        val list = sheet?.chartList as ArrayList<ChartData>?
        if (list != null) {
            for (i in 0 until list.size) {
                if (list[i].chartId == deleteChart.get("id").toString()) {
                    // The break is needed because the loop bounds were fixed before the removal;
                    // continuing would index past the shortened list.
                    list.remove(list[i])
                    break
                }
            }
        }
        return deleteChart.get("id").toString()
    }

    @Throws(JSONException::class)
    fun editChart(editChart: JSONObject, isFromEditChart: Boolean): Array<String?> {
        var operation = arrayOfNulls<String>(2)
        val list: List<ChartData>? = sheet?.chartList
        // list and arrayList refer to the same object. The cast gives the rebuild branches remove
        // and add, so they can swap a chart for its rebuilt copy.
        val arrayList = list as ArrayList<ChartData>?


        if (list != null) {
            for (i in 0 until list.size) {
                if (list[i].chartId == editChart.getString("id")) {
                    // With subAction, only the part named by the code is changed. Without it, the
                    // payload is treated as a full chart description, merged with current values
                    // in the else branch.
                    if (editChart.has("subAction")) {
                        val info = editChart.getInt("subAction")
                        // sub-action codes sent with the edit request
                        when (info) {
                            101 -> {
                                // Each branch resets operation first, so a known code whose value
                                // is missing still returns two nulls.
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    // Writes into the raw payload JSON kept on the chart, not into
                                    // a typed field. Nothing is written if that JSON is null, but
                                    // the operation is still reported.
                                    list[i].chartData?.put("legendPos", editChart.get("value"))
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            102 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].chartData?.put("lf", editChart.getString("value"))
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            // value is an array of per-series axis options. The whole array is
                            // stored, and each element is also applied by index, so element 0 goes
                            // to axis 0, element 1 to axis 1, and so on.
                            103, 104, 116, 118, 124, 126, 130, 131, 132, 134, 135, 136, 140, 149, 150, 192 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val seriesOptions = editChart.getJSONArray("value")
                                    list[i].yaxis = seriesOptions
                                    for (j in 0 until seriesOptions.length()) {
                                        list[i].setYaxis(seriesOptions.getJSONObject(j), j)
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                                // The colour-state keys are applied whether or not value was
                                // present, but they alone do not set operation.
                                if (editChart.has("defaultColorsState")) {
                                    list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                }
                                if (editChart.has("defaultColors")) {
                                    list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                }
                            }
                            105, 147 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].animation = editChart.getJSONObject("value")
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            106 -> {
                                // Tool tip formatting handling
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].tooltip = editChart.getJSONObject("value")
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            // This group acts only when the call comes from the edit flow.
                            // Otherwise nothing changes and operation stays as two nulls.
                            107, 133, 137, 138, 148, 194 ->
                                if (isFromEditChart) {
                                    operation = arrayOfNulls(2)
                                    if (editChart.has("value")) {
                                        val dataObject = editChart.getJSONObject("value")

                                        // value carries a full chart description, so the end cell
                                        // is recomputed from its own top/ht and left/wd. All four
                                        // must be present, or getDouble throws JSONException.
                                        val endRow = sheet?.getRowHeaderPosition((dataObject.getDouble("top")
                                                + dataObject.getDouble("ht")).toFloat()) ?: 0

                                        val endCol = sheet?.getColHeaderPosition((dataObject.getDouble("left")
                                                + dataObject.getDouble("wd")).toFloat()) ?: 0

                                        // Passing the current chart as existingData carries its
                                        // separators over to the rebuilt chart.
                                        val chart = (parseChartData(dataObject, endRow, endCol, list[i]))

                                        // Remove then add keeps the list length unchanged, but the
                                        // rebuilt chart moves to the end of the list.
                                        arrayList?.remove(list[i])
                                        arrayList?.add(chart)

                                        operation[0] = info.toString()
                                        operation[1] = editChart.getString("id")
                                    }
                                }
                            108, 109, 114, 199 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    // Accepts value either wrapped as an object under "chart" or
                                    // as the style object itself.
                                    if (objdata.has("chart")) {
                                        list[i].chartStyle = objdata.getJSONObject("chart")
                                    } else {
                                        list[i].chartStyle = objdata
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                                if (editChart.has("defaultColorsState")) {
                                    list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                }
                                if (editChart.has("defaultColors")) {
                                    list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                }
                            }
                            112 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    // Without colorOptions inside value, nothing is stored, yet
                                    // the operation is still reported.
                                    if (objdata.has("colorOptions")) {
                                        list[i].colorOptions = objdata.getJSONObject("colorOptions")
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            115, 117, 127, 129, 139, 158 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    // Same wrapped-or-bare handling as the chart style branch,
                                    // here under the xAxis key.
                                    if (objdata.has("xAxis")) {
                                        list[i].xaxis = objdata.getJSONObject("xAxis")
                                    } else {
                                        list[i].xaxis = objdata
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                                if (editChart.has("defaultColorsState")) {
                                    list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                }
                                if (editChart.has("defaultColors")) {
                                    list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                }
                            }
                            119, 122, 197 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    // Title and subtitle follow the same wrapped-or-bare rule. In
                                    // these two branches the colour-state keys are applied only
                                    // when value is present.
                                    if (objdata.has("title")) {
                                        list[i].title = objdata.getJSONObject("title")
                                    } else {
                                        list[i].title = objdata
                                    }
                                    if (editChart.has("defaultColorsState")) {
                                        list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                    }
                                    if (editChart.has("defaultColors")) {
                                        list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            120, 123, 198 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    if (objdata.has("subtitle")) {
                                        list[i].subtitle = objdata.getJSONObject("subtitle")
                                    } else {
                                        list[i].subtitle = objdata
                                    }
                                    if (editChart.has("defaultColorsState")) {
                                        list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                    }
                                    if (editChart.has("defaultColors")) {
                                        list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            125 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    if (objdata.has("legend")) {
                                        list[i].legend = objdata.getJSONObject("legend")
                                    } else {
                                        list[i].legend = objdata
                                    }
                                    // Stores the legend object, without any wrapper, under "legend"
                                    // in the chart options. Nothing is stored if getChartOptions
                                    // returns null.
                                    list[i].chartOptions?.put("legend", if (objdata.has("legend")) objdata.getJSONObject("legend") else objdata)
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                                if (editChart.has("defaultColorsState")) {
                                    list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                }
                                if (editChart.has("defaultColors")) {
                                    list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                }
                            }
                            141, 142, 143, 144, 146 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    // isYAxis selects both the axis kind and the shape of value:
                                    // an array of y-axis options when true, a single x-axis object
                                    // when false. Without isYAxis nothing is changed, yet the
                                    // operation is still reported.
                                    if (editChart.has("isYAxis")) {
                                        list[i].setTypeOfAxis(editChart.getBoolean("isYAxis"))
                                        if (editChart.getBoolean("isYAxis")) {
                                            val axisOptions = editChart.getJSONArray("value")
                                            for (j in 0 until axisOptions.length()) {
                                                list[i].setYaxis(axisOptions.getJSONObject(j), j)
                                            }
                                            list[i].yaxis = axisOptions
                                        } else {
                                            val objdata = editChart.getJSONObject("value")
                                            list[i].xaxis = objdata
                                        }
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            160 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    val chartOptions = list[i].chartOptions
                                    // plotOptions is replaced only when the options already
                                    // contain that key. A missing key is not added, but the
                                    // operation is still reported.
                                    if ((chartOptions != null) && chartOptions.has("plotOptions")) {
                                        chartOptions.put("plotOptions", objdata)
                                    }
                                    list[i].chartOptions = chartOptions
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            163, 164, 165, 166, 168 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    list[i].caption = objdata
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            170 -> {
                                //handling dposition
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].setDPosition(editChart.getInt("value"))
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            171, 172, 184, 185, 186 -> {
                                //handling markerobject
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].markerObj = editChart.getJSONArray("value")
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            173 -> {
                                //handling isdatasorted
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].setIsDataSorted(editChart.getBoolean("value"))
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            174 -> {
                                //handling bordermodification
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].borderObj = editChart.getJSONObject("value")
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            175 -> {
                                //handling sortbykey
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val sortByKey = editChart.getString("value")
                                    list[i].sortByKey = sortByKey
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            176 -> {
                                //handling sortingorder
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val sortingOrder = editChart.getString("value")
                                    list[i].sortingOrder = sortingOrder
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            178, 179, 182 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    when (info) {
                                        // 178, 179 and 182 share one branch, and this inner when
                                        // picks which angle setter receives the value.
                                        178 -> list[i].setStartAngle((editChart.getInt("value")))
                                        179 -> list[i].setEndAngle((editChart.getInt("value")))
                                        182 -> list[i].setSliceStartAngle((editChart.getInt("value")))
                                    }
                                }
                                // Unlike the other branches, the code and id are reported here
                                // even when value is absent.
                                operation[0] = info.toString()
                                operation[1] = editChart.getString("id")
                            }
                            181 -> {
                                operation = arrayOfNulls(2)
                                if ((editChart.has("value"))) {
                                    list[i].chartGridLines = editChart.getJSONObject("value")
                                    if (editChart.has("defaultColorsState")) {
                                        list[i].setDefaultColorState(editChart.getJSONObject("defaultColorsState").toString())
                                    }
                                    if (editChart.has("defaultColors")) {
                                        list[i].setDefaultColors(editChart.getJSONObject("defaultColors").toString())
                                    }
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            193 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].totalDataLabelEnabled = editChart.getBoolean("value")
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            222 -> {
                                //handling isdata needed
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    list[i].setIsDataNeeded(editChart.getBoolean("value"))
                                    operation[0] = 222.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            145 -> {
                                operation = arrayOfNulls(2)
                                // value is read with no has check, so a missing value throws
                                // JSONException, as does a missing co object inside the raw chart
                                // JSON. If that raw JSON is null, the write is skipped but 145 is
                                // still reported.
                                val obj = list[i].chartData?.getJSONObject("co")
                                obj?.put("autoExpand", editChart.getBoolean("value"))
                                operation[0] = 145.toString()
                                operation[1] = editChart.getString("id")
                            }
                            151, 152, 153, 156, 161, 162, 167, 169 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    val endRow = sheet?.getRowHeaderPosition((objdata.getDouble("top")
                                            + objdata.getDouble("ht")).toFloat()) ?: 0

                                    val endCol = sheet?.getColHeaderPosition((objdata.getDouble("left")
                                            + objdata.getDouble("wd")).toFloat()) ?: 0

                                    // Same rebuild as the 107 group, but not gated on
                                    // isFromEditChart.
                                    val chart = (parseChartData(objdata, endRow, endCol, list[i]))

                                    arrayList?.remove(list[i])
                                    arrayList?.add(chart)

                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                            155, 157 -> {
                                operation = arrayOfNulls(2)
                                if (editChart.has("value")) {
                                    val objdata = editChart.getJSONObject("value")
                                    list[i].chartStyle = objdata
                                    operation[0] = info.toString()
                                    operation[1] = editChart.getString("id")
                                }
                            }
                        }
                    } else {
                        // Each bound falls back to the stored value when the payload lacks it. For
                        // example, a payload top of 200 with a stored ht of 100 asks for the row
                        // at 300. getInt truncates a fractional top or left from the payload.
                        val endRow = sheet?.getRowHeaderPosition((if (editChart.has("top")) editChart.getInt("top") else list[i].top)
                                + (if (editChart.has("ht")) editChart.getInt("ht").toFloat() else list[i].getHeight())) ?: 0
                        val endCol = sheet?.getColHeaderPosition((if (editChart.has("left")) editChart.getInt("left") else list[i].left)
                                + (if (editChart.has("wd")) editChart.getInt("wd").toFloat() else list[i].getWidth())) ?: 0

                        // Fills gaps in the incoming JSON from the current chart, because
                        // parseChartData only sets keys it finds; this yields a complete chart.
                        // The caller's editChart object is itself changed by these puts.
                        if (!editChart.has("left")) {
                            editChart.put("left", list[i].left)
                        }
                        if (!editChart.has("top")) {
                            editChart.put("top", list[i].top)
                        }
                        if (!editChart.has("ht")) {
                            editChart.put("ht", list[i].getHeight())
                        }
                        if (!editChart.has("wd")) {
                            editChart.put("wd", list[i].getWidth())
                        }
                        if (!editChart.has("sr")) {
                            editChart.put("sr", list[i].getStartRow())
                        }
                        if (!editChart.has("sc")) {
                            editChart.put("sc", list[i].getStartCol())
                        }
                        if (!editChart.has("srd")) {
                            editChart.put("srd", list[i].rowDifference)
                        }
                        if (!editChart.has("scd")) {
                            editChart.put("scd", list[i].colDifference)
                        }
                        // The rebuilt chart replaces the old one, which keeps its separators
                        // through existingData. The new chart goes to the end of the list.
                        val chart = (parseChartData(editChart, endRow, endCol, list[i]))
                        arrayList?.remove(list[i])
                        arrayList?.add(chart)
                        // "0" marks a full-description edit rather than a numbered sub-action.
                        operation = arrayOf(0.toString(), editChart.getString("id"))
                    }
                }
            }
        }

        return operation
    }

    /**
     * Builds a new ChartData from info; existingData only supplies separators. "id" is read
     * without a has check, so an info without it throws JSONException.
     */
    @Throws(JSONException::class)
    fun parseChartData(info: JSONObject, endRow: Int, endCol: Int, existingData: ChartData?): ChartData {
        // Each field is set only when its key exists, so a missing key leaves the ChartDataImpl
        // default in place.
        val chartData: ChartData = ChartDataImpl()
        //Setting Chart ID
        chartData.chartId = info.get("id").toString()

        //Setting left
        if (info.has("left")) {
            // Like the other toInt reads, a fractional value here raises NumberFormatException.
            chartData.left = info.get("left").toString().toInt()
        }
        //Setting top
        if (info.has("top")) {
            chartData.top = info.get("top").toString().toInt()
        }
        //Setting height

        if (info.has("ht")) {
            chartData.setHeight(info.get("ht").toString().toFloat())
        }
        //Setting width
        if (info.has("wd")) {
            chartData.setWidth(info.get("wd").toString().toFloat())
        }
        //Setting rowDiff
        if (info.has("srd")) {
            chartData.rowDifference = info.get("srd").toString().toFloat()
        }
        //Setting colDiff
        if (info.has("scd")) {
            chartData.colDifference = info.get("scd").toString().toFloat()
        }
        //Setting startRow
        if (info.has("sr")) {
            var startRow = info.get("sr").toString().toInt()
            // An sr of -1 means the row is derived from top. For example, sr -1 with top 120 asks
            // the sheet for the row at 120. If top is also -1, startRow stays -1, and with no
            // sheet it becomes 0.
            if (startRow == -1 && chartData.top != -1) {
                startRow = sheet?.getRowHeaderPosition(chartData.top.toFloat()) ?: 0
            }
            chartData.startRow = startRow
        }
        //Setting startCol
        if (info.has("sc")) {
            var startCol = info.get("sc").toString().toInt()
            // Same rule for columns: an sc of -1 is replaced by the column the sheet gives for
            // left, unless left is -1 too.
            if (startCol == -1 && chartData.left != -1) {
                startCol = sheet?.getColHeaderPosition(chartData.left.toFloat()) ?: 0
            }
            chartData.startCol = startCol
        }
        //Setting dataRange
        if (info.has("dataRange")) {
            chartData.dataRange = info.get("dataRange").toString()
        }
        //Setting dPostion
        if (info.has("dPosition")) {
            chartData.setDPosition(info.getInt("dPosition"))
        }
        //Setting defaultColorState
        if (info.has("defaultColorsState")) {
            chartData.setDefaultColorState(info.get("defaultColorsState").toString())
        }
        //Setting defaultColors
        if (info.has("defaultColors")) {
            chartData.setDefaultColors(info.get("defaultColors").toString())
        }
        //Setting thousand separator
        if (info.has("ts")) {
            chartData.thousandSeparator = info.get("ts").toString()
        }
        //Setting decimal separator
        if (info.has("ds")) {
            chartData.decimalSeparator = info.get("ds").toString()
        }
        if (info.has("zoomType")) {
            chartData.zoomtype = info.get("zoomType").toString()
        }
        //Setting chartOptions
        if (info.has("co")) {
            // Frequently used parts of co are also copied into typed fields, and each part is
            // optional.
            chartData.chartOptions = info.getJSONObject("co")
            if (info.getJSONObject("co").has("title")) {
                chartData.title = info.getJSONObject("co").getJSONObject("title")
            }
            if (info.getJSONObject("co").has("subtitle")) {
                chartData.subtitle = info.getJSONObject("co").getJSONObject("subtitle")
            }
            if (info.getJSONObject("co").has("legend")) {
                chartData.legend = info.getJSONObject("co").getJSONObject("legend")
            }
            if (info.getJSONObject("co").has("xAxis")) {
                chartData.xaxis = info.getJSONObject("co").getJSONObject("xAxis")
            }
            if (info.getJSONObject("co").has("yAxis")) {
                // Only the per-index setYaxis is called on this path; the yaxis array property
                // itself is not assigned here.
                val yAxis = info.getJSONObject("co").getJSONArray("yAxis")
                for (yAxi in 0 until yAxis.length()) {
                    chartData.setYaxis(yAxis.getJSONObject(yAxi), yAxi)
                }
            }
            if (info.getJSONObject("co").has("chart")) {
                chartData.chartStyle = info.getJSONObject("co").getJSONObject("chart")
            }
        }

        // The whole payload is kept as raw JSON. Sub-actions 101, 102 and 145 in editChart later
        // write into this object.
        chartData.chartData = info
        // Set only when co is present; otherwise chartOptions keeps its default.
        if (info.has("co")) chartData.chartOptions = info.getJSONObject("co")

        chartData.endRow = endRow
        chartData.endCol = endCol
        // A freshly parsed chart always starts with isDataNeeded false; sub-action 222 can change
        // it later.
        chartData.setIsDataNeeded(false)
        if (info.has("isDataSorted")) {
            chartData.setIsDataSorted(info.getBoolean("isDataSorted"))
        }
        if (info.has("sortingOrder")) {
            chartData.sortingOrder = info.get("sortingOrder").toString()
        }
        if (info.has("sortByKey")) {
            chartData.sortByKey = info.get("sortByKey").toString()
        }
        if (info.has("borderObject")) {
            chartData.borderObj = info.getJSONObject("borderObject")
        }
        if (info.has("markerObject")) {
            chartData.markerObj = info.getJSONArray("markerObject")
        }
        // Precedence: the existing chart's value, even when that value is null, then the
        // workbook's separator, then ",". For example, a new chart with no workbook gets ",".
        val thousandSeparator = if (existingData != null) {
            existingData.thousandSeparator
        } else if (workbook?.separator != null) {
            workbook?.separator
        } else {
            ","
        }

        // Same order for the decimal separator, ending at ".".
        val decimalSeparator = if (existingData != null) {
            existingData.decimalSeparator
        } else if (workbook?.decimalSeparator != null) {
            workbook?.decimalSeparator
        } else {
            "."
        }

        // A ts or ds from the payload wins over every fallback, because the fallback is applied
        // only to a field that is still null.
        if (chartData.thousandSeparator == null) {
            chartData.thousandSeparator = thousandSeparator
        }
        if (chartData.decimalSeparator == null) {
            chartData.decimalSeparator = decimalSeparator
        }

        return chartData
    }
}
