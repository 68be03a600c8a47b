/*
 * Builds JSON request parameters from selection data for a list of sheet ids held in sheetArray.
 * sheetList and rangeList follow sheetArray's order, and rangeList emits one array of range
 * objects per sheet. The active-cell methods build {s, r, c} objects keyed to the first sheet id.
 * The custom-range methods turn Range objects into the same startRow/startCol/endRow/endCol shape.
 * JSON errors are caught per entry, so partial output is returned instead of failing.
 */
package com.zoho.sheet.android.reader.network

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.utils.ZSLogger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RequestParamConstructor(sheetArray: JSONArray?) {

    /**
     * Entries are read as sheet id strings, and index 0 is used as the sheet in every active-cell
     * object.
     */
    var sheetArray: JSONArray? = null

    /**
     * For ["s1","s2"] this returns [["s1","s2"]]. A null or empty array gives null rather than an
     * empty wrapper.
     */
    val sheetList: JSONArray?
        get() {
            val array = JSONArray()
            if (sheetArray != null && sheetArray!!.length() > 0)
                array.put(sheetArray)
            else
                return null
            return array
        }

    init {
        this.sheetArray = sheetArray
    }

    /**
     * For sheetArray ["s1","s2"], where only s1 has one range (rows 0-2, cols 1-3, id 5), the
     * result is [[{"startRow":0,"startCol":1,"endRow":2,"endCol":3,"id":5}],[]]. A sheet with no
     * entry still gets an empty array, so positions match sheetArray.
     */
    fun rangeList(activeInfoMap: Map<String, ActiveInfo>): JSONArray {
        val array = JSONArray()
        ZSLogger.LOGD("SheetArray ", "rangeList $sheetArray")
        if (sheetArray != null && sheetArray!!.length() > 0) {
            for (i in 0 until sheetArray!!.length()) {
                try {
                    ZSLogger.LOGD("SheetArray ", "SheetId " + sheetArray!!.getString(i))
                    val activeInfo = activeInfoMap[sheetArray!!.getString(i)]
                    ZSLogger.LOGD("SheetArray ", "activeInfo " + activeInfo + " " + (activeInfo == null))
                    val range = JSONArray()
                    if (activeInfo != null) {
                        val ranges = activeInfo.getRanges()
                        ranges?.let {
                            for (j in ranges) {
                                val jsonObject = JSONObject()
                                // A null range entry still adds an empty object to the sheet's
                                // list.
                                if (j != null) {
                                    jsonObject.put("startRow", j.startRow)
                                    jsonObject.put("startCol", j.startCol)
                                    jsonObject.put("endRow", j.endRow)
                                    jsonObject.put("endCol", j.endCol)
                                    jsonObject.put("id", activeInfo.getActiveId())
                                }
                                range.put(jsonObject)
                            }
                        }
                    }
                    // If getString throws for an earlier index, that slot is skipped, and org.json
                    // fills the gap with null when a later index is put.
                    array.put(i, range)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return array
    }

    /**
     * Returns an empty object when sheetArray is null or empty.
     */
    fun activeCellInActiveSheet(activeInfo: ActiveInfo): JSONObject {
        val sheetInfo = JSONObject()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                try {
                    val rowNo = activeInfo.getActiveRow()
                    val colNo = activeInfo.getActiveCol()
                    sheetInfo.put("s", sheetArray!!.getString(0))
                    sheetInfo.put("r", rowNo)
                    sheetInfo.put("c", colNo)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return sheetInfo
    }

    /**
     * Each element must be a Range, and only JSONException is caught. The id is added only when
     * activeId is neither null nor -1. The output is always wrapped in one outer array, so empty
     * input gives [[]].
     */
    fun getCustomRangeList(range: JSONArray?, activeId: Int?): JSONArray {
        val array = JSONArray()
        val rangeArray = JSONArray()
        if (range != null && range.length() > 0) {
            for (i in 0 until range.length()) {
                val rangeObject = JSONObject()
                try {
                    rangeObject.put("startRow", (range[i] as Range<*>).startRow)
                    rangeObject.put("startCol", (range[i] as Range<*>).startCol)
                    rangeObject.put("endRow", (range[i] as Range<*>).endRow)
                    rangeObject.put("endCol", (range[i] as Range<*>).endCol)
                    if (activeId != null) {
                        if (activeId != -1) {
                            rangeObject.put("id", activeId)
                        }
                    }
                    rangeArray.put(i, rangeObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        array.put(rangeArray)
        return array
    }

    /**
     * Each element must itself be a JSONArray of Range objects. The single inner array of each
     * converted group is unwrapped, giving [[group1...],[group2...]]. A group that fails is logged
     * and left out.
     */
    fun getCustomMultiRangeList(range: JSONArray?, activeId: Int): JSONArray {

        val array = JSONArray()
        if (range != null && (range != null && range!!.length() > 0)) {
            for (i in 0 until range!!.length()) {

                try {
                    array.put(getCustomRangeList(range.getJSONArray(i), activeId).getJSONArray(0))
                } catch (e: JSONException) {
                    ZSLogger.LOGD("RequestParamConstructor", "getCustomMultiRangeList>>>> error:" + e)
                }

            }
        }
        return array
    }



    /**
     * Uses the start cell of the last range as the active cell. A null or empty list gives {}, and
     * any exception is swallowed, leaving whatever keys were already put.
     */
    fun getActiveCellFromSheet(range: ArrayList<Range<*>>?): JSONObject {
        val sheetInfo = JSONObject()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                if (range != null) {
                    try {
                        if (!range.isEmpty()) {
                            val rowNo = range[range.size - 1].startRow
                            val colNo = range[range.size - 1].startCol
                            sheetInfo.put("s", sheetArray!!.getString(0))
                            sheetInfo.put("r", rowNo)
                            sheetInfo.put("c", colNo)
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }
        return sheetInfo
    }

    /**
     * Uses the range's top-left corner. Returns {} when sheetArray is null or empty.
     */
    fun getActiveCellFromSheet(range: Range<*>): JSONObject {
        val sheetInfo = JSONObject()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                try {
                    val rowNo = range.startRow
                    val colNo = range.startCol
                    sheetInfo.put("s", sheetArray!!.getString(0))
                    sheetInfo.put("r", rowNo)
                    sheetInfo.put("c", colNo)
                } catch (e: JSONException) {
                }

            }
        }
        return sheetInfo
    }
}
