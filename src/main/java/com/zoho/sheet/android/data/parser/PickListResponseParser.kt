/*
 * Applies pick-list JSON from server responses to the workbook model at two levels. At sheet
 * level, entries tie ranges to a pick-list id. At document level, lists hold items with names and
 * colours. The constructor resolves the Sheet once. The sheet-level methods act on that Sheet,
 * while the document-level methods act on the Workbook. The init methods reset the target's
 * pick-list state before adding entries, and the other methods apply changes one by one.
 * parsePickListItem resolves each item's colours from direct values or theme colour variants.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.Picklist
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PickListResponseParser(workbook: Workbook, sheetId: String) {

    private var workbook: Workbook? = null
    /**
     * If getSheet yields null for the id, every sheet-level call below does nothing because of the
     * safe calls.
     */
    private var sheet: Sheet? = null


    init {
        this.workbook = workbook
        sheet = workbook.getSheet(sheetId)
    }

    /**
     * Order matters: initPickList runs first, and only then are the ranges in plArray added.
     */
    fun initPickListSheet(plArray: JSONArray) {
        sheet?.initPickList()
        addPickListSheet(plArray)
    }

    fun addPickListSheet(plArray: JSONArray) {
        try {
            for (i in 0 until plArray.length()) {
                // Each entry holds the pick-list id at index 0, and indices 1 to 4 are passed in
                // order to RangeImpl. For example, [5, a, b, c, d] links id 5 to RangeImpl(a, b,
                // c, d).
                val rangeArray = plArray.getJSONArray(i)
                val range: Range<Picklist> =
                    RangeImpl<Picklist>(rangeArray.getInt(1), rangeArray.getInt(2), rangeArray.getInt(3), rangeArray.getInt(4))

                sheet?.addPickListRange(range, rangeArray.getInt(0))
            }
        } catch (je: JSONException) {
        }
    }

    fun deletePickListRangeSheet(plId: Int) {
        sheet?.removePickList(plId)
    }


    fun editPickListRangeSheet(pl_object: JSONObject) {
        try {
            val rangeList = pl_object.getJSONArray("ranges")
            val pl_id = pl_object.getInt("id")
            // Ranges are re-added only when removePickList reports true for the id, so an edit for
            // an unknown id is ignored. The re-added entries take their id from index 0 of each
            // range array, not from pl_id.
            if (sheet?.removePickList(pl_id) == true) {
                addPickListSheet(rangeList)
            }
        } catch (exception: JSONException) {
        }
    }

    @Throws(JSONException::class)
    fun deletePickListRangeSheet(plDeleteArray: JSONArray) {
        for (j in 0 until plDeleteArray.length()) {
            // Unlike in addPickListSheet, these entries carry no id: indices 0 to 3 form the
            // range. An element that is not an array throws ClassCastException rather than
            // JSONException.
            val rangeArray = plDeleteArray[j] as JSONArray
            val range: Range<Picklist> =
                RangeImpl<Picklist>(rangeArray.getInt(0), rangeArray.getInt(1), rangeArray.getInt(2), rangeArray.getInt(3))
            sheet?.deletePickListRange(range)
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun initPickListDoc(plArray: JSONArray) {
        workbook?.initPickList()

        // Nothing here catches exceptions, so a bad object stops the loop after earlier lists were
        // already added, and the exception reaches the caller.
        for (j in 0 until plArray.length()) {
            val addObject = plArray.getJSONObject(j)
            addPickListDoc(addObject, false)
        }
    }


    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun addPickListDoc(addObject: JSONObject, isEdited: Boolean) {
        // Keys are numbers converted to strings, so for example 299 is looked up as "299". A
        // missing key throws JSONException.
        val plId: Int = addObject.getInt(299.toString())
        val defaultItem: Int = addObject.getInt(310.toString())
        val itemArray: JSONArray = addObject.getJSONArray(306.toString())

        if (isEdited) {
            workbook?.editPickList(plId, defaultItem, parsePickListItem(itemArray, defaultItem))
        } else {
            workbook?.addPickList(plId, defaultItem, parsePickListItem(itemArray, defaultItem))
        }
    }

    @Throws(JSONException::class)
    fun deletePickListDoc(plIdArray: JSONArray) {
        for (i in 0 until plIdArray.length()) {
            val plId = plIdArray.getInt(i)
            workbook?.deletePickList(plId)
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun parsePickListItem(
        itemArray: JSONArray,
        defaultItem: Int
    ): ArrayList<PickListItems> {
        // Builds one PickListItems per entry, in array order. An item is marked default when its
        // id equals defaultItem. A defaultItem that matches no id marks none, and duplicate ids
        // mark several.
        val itemsList: ArrayList<PickListItems> = ArrayList<PickListItems>()
        val theme = workbook?.theme
        for (k in 0 until itemArray.length()) {
            val itemObject = itemArray.getJSONObject(k)
            val item_id: Int = itemObject.getInt(304.toString())
            val item_name: String = itemObject.getString(300.toString())
            // URLDecoder turns "+" and "%20" into spaces. A malformed escape throws
            // IllegalArgumentException, which is not among the declared exceptions.
            var item_name_dec = URLDecoder.decode(item_name, "UTF-8")

            var colorObj: JSONObject? = null
            if (itemObject.has(302.toString())) {
                colorObj = itemObject.getJSONObject(302.toString())
            }

            // An empty string means the colour is unset. When an item has no colour object, both
            // colours stay empty.
            var item_bgColor = ""
            var item_txtColor = ""
            var item_txtColor_temp = ""

            if (colorObj != null) {
                if (colorObj.has("bg")) {
                    item_bgColor = colorObj.getString("bg")
                }

                if (colorObj.has("tc")) {
                    item_txtColor_temp = colorObj.getString("tc")
                }
                // A direct text colour is used at once only if a direct background exists too.
                // Otherwise it stays in item_txtColor_temp and is handled by the fallback below.
                if (!item_bgColor.isEmpty() && !item_txtColor_temp.isEmpty()) {
                    item_txtColor = item_txtColor_temp
                }
            }
            var bgColorObject: JSONObject? = null
            // The fallback runs only when a colour object exists and at least one of the two
            // direct colours is missing.
            if (colorObj != null && (item_bgColor.isEmpty() || item_txtColor_temp.isEmpty())) {
                // Missing colors fall back to an explicit hex color or a variant of a theme color
                if (item_bgColor.isEmpty() && colorObj.has(343.toString())) {
                    bgColorObject = colorObj.getJSONObject(343.toString())

                    if (bgColorObject != null && bgColorObject.length() > 0) {
                        // An explicit colour under "339" takes precedence over a theme reference
                        // under "340". A theme reference is used only when the workbook theme has
                        // colours.
                        if (bgColorObject.has(339.toString())) {
                            item_bgColor = bgColorObject.getString(339.toString())
                        } else if (bgColorObject.has(340.toString()) && theme != null && !theme.colors.isEmpty()) {
                            val theme_id = bgColorObject.getString(340.toString())
                            var themeColor = if (theme_id != null) theme.colors[theme_id] else null ?: null
                            // The percentage defaults to 0.0. If the theme id is not found in
                            // theme.colors, the background becomes "".
                            val percentage = if (bgColorObject.has(341.toString())) bgColorObject.getDouble(341.toString()) else 0.0
                            item_bgColor = themeColor?.let {
                                WorkbookUtil.findVariant(themeColor, percentage.toFloat())
                            } ?: ""
                        }
                    }
                }

                // Trace: if bg is missing and tc is "#fff", the background resolves through "343",
                // this test fails, and the else branch sets the text colour to "#fff".
                if (item_txtColor_temp.isEmpty() && colorObj.has(342.toString())) {
                    bgColorObject = colorObj.getJSONObject(342.toString())
                    item_txtColor = ""
                    if (bgColorObject != null && bgColorObject.length() > 0){
                        if (bgColorObject.has(339.toString())) {
                            item_txtColor = bgColorObject.getString(339.toString())
                        } else if (bgColorObject.has(340.toString())  && theme != null && !theme.colors.isEmpty()) {
                            val theme_id = bgColorObject.getString(340.toString())
                            val themeColor = if (theme_id != null) theme.colors[theme_id] else null ?: null
                            val percentage: Double =
                                if (bgColorObject.has(341.toString())) bgColorObject.getDouble(341.toString()) else 0.0
                                if(themeColor != null) {
                                    val tempColor = WorkbookUtil.findVariant(themeColor,percentage.toFloat())
                                    // A null variant leaves the text colour as the empty string
                                    // set above.
                                    if(tempColor != null) {
                                        item_txtColor = tempColor
                                    }
                                }

                        }else{
                            // This and the next else restore the direct text colour, which is
                            // empty on this path, when "342" has no usable colour or the theme is
                            // unavailable.
                            item_txtColor = item_txtColor_temp
                        }
                    }else{
                        item_txtColor = item_txtColor_temp
                    }

                } else {
                    item_txtColor = item_txtColor_temp
                }
            }


            itemsList.add(
                PickListItems(
                    item_name_dec,
                    item_id,
                    item_bgColor,
                    item_txtColor,
                    defaultItem == item_id
                )
            )
        }

        return itemsList
    }
}
