/*
 * Splits a multi-range expression into ';'-separated references, each with an optional sheet-name
 * prefix ending in a dot, and checks each one with RangeValidatorImpl. The init block runs
 * validation first. Only when it passes does it group the collected ranges by sheet id into
 * multiRangeMap and build multiWRangeList. multiRangeList and multiSheetList are filled in order
 * during validation, and isHiddenRange is narrowed as each piece is read.
 * userActionParamConstructor then turns the map into JSON with sheet ids in sorted order.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.utils.ZSLogger
import java.util.regex.Pattern
import org.json.JSONArray
import com.zoho.sheet.android.data.workbook.range.getStartRow
import com.zoho.sheet.android.data.workbook.range.getStartCol
import com.zoho.sheet.android.data.workbook.range.getEndRow
import com.zoho.sheet.android.data.workbook.range.getEndCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndCol

class MultiRangeValidatorImpl(multiRangeExpression: String, val activeSheetId:String?, val sheetList:List<SheetProperties>?, val maxRows:Int, val maxCols:Int){

    var multiSheetList:MutableList<String> = mutableListOf()
    var multiRangeList:MutableList<Range<Any>> = mutableListOf()
    /**
     * Starts true and is ANDed with each piece's hidden flag, so it stays true only if every piece
     * is hidden, and also when no piece is found.
     */
    var isHiddenRange = true

    private var multiRangeMap : MutableMap<String,JSONArray> = mutableMapOf()
    private var multiWRangeList:ArrayList<WRange<SelectionProps>> = arrayListOf()
    var isValidRange = false

    init {
        isValidRange = validateMultiRangeExpression(multiRangeExpression)
        if(isValidRange) {
            getMultiRangeMap(multiSheetList, multiRangeList)
        }
    }


    private fun validateMultiRangeExpression(range: String):Boolean {
        if (range.isEmpty()) {
            return false
        }
        ZSLogger.LOGD("MultiRangeValidatorImpl ", "ranges   $range")
        try {

            // Column letters are capped at the width returned for the last column index, and row
            // digits at the digit count of maxRows, e.g. 65536 allows up to five digits.
            val maxColsCharacter = WorkbookUtil.getMaxCharactersInColumnReference(maxCols - 1)
            val maxRowsCharacter = maxRows.toString().length
            // Matches an optional sheet prefix followed by a cell or cell range, separated by ';'
            val startRegexPattern = StringBuffer()



            if (WorkbookUtil.isSheetNameWithSpecialCharactersReleased) {
                startRegexPattern.append("(((('[a-zA-Z0-9\\s~.,;\"<>!@#\$%^()_\\-+=|]*'|[a-zA-Z0-9\\s~.,\"<>!@#\$%^()_\\-+=|]*)\\.)|([A-Za-z0-9_]*\\.))?")

            } else {

                startRegexPattern.append("((([A-Za-z0-9_]*\\.))?")

            }
            // Group 1 spans the whole piece: sheet prefix, start cell, optional ':' end cell and
            // the trailing ';'. Each find() therefore yields one reference such as
            // "Sheet1.A1:B2;".
            startRegexPattern.append("(([\$]?[a-zA-Z]{0,")
            startRegexPattern.append((maxColsCharacter)).append("}")
            startRegexPattern.append("[\$]?[0-9]{0,")
            startRegexPattern.append((maxRowsCharacter)).append("}")
            startRegexPattern.append(")([:][\$]?[a-zA-Z]{0,")
            startRegexPattern.append(maxColsCharacter).append("}")
            startRegexPattern.append("[\$]?[0-9]{0,")
            startRegexPattern.append((maxRowsCharacter)).append("}")
            startRegexPattern.append(")?)(;)?)")

            val p = Pattern.compile(startRegexPattern.toString())
            val m = p.matcher(range)

            // Every part of the pattern is optional, so find() can also return empty matches; the
            // isNotEmpty checks below skip them.
            while (m.find()) {

                if (m.groupCount() > 1) {
                    var sheetRange = m.group(1)

                    if (sheetRange != null && sheetRange.isNotEmpty()) {
                        if (sheetRange.contains(";")) {
                            // Drops the trailing separator, so "Sheet1.A1:B2;" becomes
                            // "Sheet1.A1:B2" before it is handed to RangeValidatorImpl.
                            sheetRange = sheetRange.substring(0, sheetRange.lastIndexOf(";"))

                        }
                        if (sheetRange.isNotEmpty()) {
                            var rangeValidator: RangeValidator = RangeValidatorImpl(
                                activeSheetId,
                                sheetList,
                                sheetRange,
                                maxRows,
                                maxCols
                            )
                            // One invalid piece fails the whole expression.
                            if(rangeValidator.isValidRange().not()){
                                return false
                            }
                            isHiddenRange = isHiddenRange && (rangeValidator.isHiddenRange())
                            rangeValidator.getRange()?.run {
                                multiRangeList.add(this)
                                if(this.sheetId != null){
                                    multiSheetList.add(this.sheetId!!)
                                }
                            }
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return true
    }



    fun userActionParamConstructor(): JSONArray {
        // Result is [[[id1],[id2],...],[ranges1,ranges2,...]], where both inner arrays follow the
        // sorted key order, e.g. keys "s2","s1" give [[["s1"],["s2"]],[rangesOf_s1,rangesOf_s2]].
        val selectedranges = JSONArray()
        val jsonarray_ranges = JSONArray()
        val jsonArray = JSONArray()
        multiRangeMap.keys.sorted().forEach { associatedName ->
            val array = multiRangeMap.get(associatedName)
            val assocNameArray = JSONArray()
            assocNameArray.put(associatedName)
            selectedranges.put(assocNameArray)
            jsonarray_ranges.put(array)
        }
        jsonArray.put(selectedranges)
        jsonArray.put(jsonarray_ranges)

        return jsonArray
    }

    private fun getMultiRangeMap(associateName: List<String>, srcRange: List<Range<Any>>): Map<String,JSONArray> {
        // Both collections are replaced rather than cleared, so each call rebuilds them from the
        // given lists.
        multiRangeMap = HashMap()
        multiWRangeList = arrayListOf()
        val range_iterator = srcRange.iterator()
        val name_iterator = associateName.iterator()
        // The two lists are walked in step, pairing the n-th range with the n-th sheet id; pairing
        // stops at the end of the shorter list.
        while (range_iterator.hasNext() && name_iterator.hasNext()) {
            val range = range_iterator.next()
            val key = name_iterator.next()
            multiWRangeList.add(
                WRangeImpl(key,
                range.getStartRow(),
                range.getStartCol(),
                range.getEndRow(),
                range.getEndCol()))

            try {

                // Ranges that share a sheet id go into the same JSONArray, in the order they were
                // read.
                if (multiRangeMap.containsKey(key)) {
                    multiRangeMap[key]!!.put(range)
                }else{
                    val array = JSONArray()
                    array.put(range)
                    multiRangeMap[key] = array
                }
            } catch (e: NullPointerException) {
            }

        }

        return multiRangeMap
    }


    fun getRange():Map<String,JSONArray>{
        // Returns the map itself, so changes made through it show up in later
        // userActionParamConstructor output.
        return multiRangeMap
    }

    fun getRangeList():ArrayList<WRange<SelectionProps>>{
        return multiWRangeList
    }



}
