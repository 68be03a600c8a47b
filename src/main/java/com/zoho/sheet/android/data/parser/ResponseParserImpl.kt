/*
 * Applies one JSON server response to the workbook. parse reads the workbook's resource id and
 * selects that entry under key "23". parseResponse then passes each numeric key it finds there to
 * one WorkbookParserImpl, in a fixed order, or to a SheetMetaParserImpl for each sheet under "77".
 * setListener must be called before parse, because parse and both sub-parsers use the listener.
 * The recalculate result from sheet meta parsing is sent to the listener rather than returned.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle

import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.getResourceId

class ResponseParserImpl(val workbook:Workbook,val rsid:String?,val iconSetStyleList: ArrayList<IconSetStyle>,val uzid:String?) : ResponseParser {



    /**
     * Lateinit, so calling parse before setListener throws UninitializedPropertyAccessException at
     * the first use of the listener.
     */
    private lateinit var listener: ParsingCompleteListener

    override fun setListener(listener: ParsingCompleteListener){
        this.listener = listener
    }


    /**
     * Set again at the start of each parse call; it chooses which workbook object under "23" is
     * read.
     */
    lateinit var rid: String


    private val TAG = "ResponseParserImpl"

    /**
     * Casts the response to JSONObject, so any other type throws ClassCastException. The grid
     * recalculation result goes to the listener, and the method returns false whatever it parsed.
     */
    override fun parse(response: Any): Boolean {
        rid = workbook.getResourceId()
        val recalculateFlag = parseResponse(response as JSONObject)
        listener.setRecalculateGrid(recalculateFlag)
        return false
    }

    // Response keys are numeric protocol codes sent as strings
    private fun parseResponse(responseObj : JSONObject): Boolean {
        var recalculateFlag = false
        // A new WorkbookParserImpl is built for each response and shares this parser's listener.
        val parser = WorkbookParserImpl(workbook, rsid)
        parser.setListener(listener)
        if (responseObj.has("23")) {
            // getJSONObject throws JSONException if "23" has no entry for the current resource id.
            val workbookObject = responseObj.getJSONObject("23").getJSONObject(rid)

            if (workbookObject.has("350")) {
                parser.updateMaximumPermittedRows(workbookObject.getInt("350"))
            }
            if (workbookObject.has("349")) {
                parser.updateMaximumPermittedCols(workbookObject.getInt("349"))
            }
            if (workbookObject.has("33")) {
                val userJSONObject = workbookObject.getJSONObject("33")
                parser.updateUserInfo(userJSONObject)
            }
            if (workbookObject.has("76")) {
                val docData = workbookObject.getJSONObject("76")
                parser.updateDocumentMeta(docData)
            }
            if (workbookObject.has("3")) {
                val docActionData = workbookObject.getJSONObject("3")
                parser.updateActionIdentifier(docActionData)
            }

            if (workbookObject.has("41")) {
                val docActiveData = workbookObject.getJSONObject("41")
                parser.updateActiveSheet(docActiveData)
            }

            // Keys "127" and "159" are read from the top-level response, not from the workbook
            // object, and only when "23" is present.
            if (responseObj.has("127")) {
                val name = responseObj.getString("127")!!
                parser.updateAccessIdentity(name)
            }
            if (responseObj.has("159")) {
                val id = responseObj.getString("159")!!
                parser.updateDocId(id)
            }

            // Worksheets are updated before the style definitions and before the sheet meta loop
            // below.
            if (workbookObject.has("21")) {
                val worksheetSObject = workbookObject.getJSONObject("21")
                parser.updateWorksheets(worksheetSObject)
            }

            if (workbookObject.has("348")) {
                val cellStyleListObject = workbookObject.getJSONObject("348")
                parser.updateCellStyleDefinition(cellStyleListObject)
            }

            if (workbookObject.has("58")) {
                val rowStyleObject = workbookObject.getJSONObject("58")
                parser.updateRowStylesDefinition(rowStyleObject)
            }

            if (workbookObject.has("59")) {
                val colStyleObject = workbookObject.getJSONObject("59")
                parser.updateColumnStyleDefinition(colStyleObject)
            }

            if (workbookObject.has("344")) {
                val themesObject = workbookObject.getJSONObject("344")
                parser.updateThemes(themesObject)
            }

            if (workbookObject.has("2902")) {
                val pivotStyleObject = workbookObject.getJSONObject("2902")
                parser.updatePivotStyleDefinition(pivotStyleObject)
            }

            if (workbookObject.has("103")) {
                val protectedSheetobject = workbookObject.getJSONObject("103")
                parser.updateProtectedSheets(protectedSheetobject)
            }

            if (workbookObject.has("84")) {
                val faultySheetObject = workbookObject.getJSONObject("84")
                parser.updateFaultySheets(faultySheetObject)
            }

            if (workbookObject.has("77")) {
                val sheetMeta = SheetMetaParserImpl()
                sheetMeta.setListener(listener)
                val sheetMetaObject = workbookObject.getJSONObject("77")
                // Each key names a sheet; it is looked up with workbook.getSheet and parsed with
                // the shared icon set style list.
                val keys = sheetMetaObject!!.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val sheetMetaJSONObject = sheetMetaObject.getJSONObject(key as String)
                    val flag =  sheetMeta.parseSheetMeta(sheetMetaJSONObject,workbook,workbook.getSheet(key),iconSetStyleList)
                    // Works as a running OR over the sheets. For example, sheet flags false, true,
                    // false leave recalculateFlag true, and one true result can't be cleared by a
                    // later sheet.
                    if(flag || recalculateFlag)
                        recalculateFlag = true
                }
            }


            if (workbookObject.has("29")) {
                val pivotInfo = workbookObject.getJSONObject("29")
                parser.updatePivotInfo(pivotInfo)
            }

            if (workbookObject.has("16")) {
                val namedRanges = workbookObject.getJSONObject("16")
                parser.updateNamedRanges(namedRanges)
            }
            if (workbookObject.has("114")) {
                // Only the integer 1 counts as true; 0, 2 or any other value passes false.
                val flag = workbookObject.getInt("114") == 1
                parser.updateRevertVersion(flag)
            }
            if (workbookObject.has("115")) {

            }
            if (workbookObject.has("27")) {
                val locale = workbookObject.getJSONObject("27")
                parser.updateLocaleInfo(locale)
            }
            if (workbookObject.has("246")) {
                // Comments use the constructor rsid unless the action identifier object "3"
                // carries key "97", which replaces it. If neither gives a value, the comments
                // update is skipped.
                var rsid_updated = rsid
                if (workbookObject.has("3")) {
                    val actionIdentifierObj = workbookObject.getJSONObject("3")
                    if (actionIdentifierObj != null && actionIdentifierObj.has("97")) {
                        rsid_updated = actionIdentifierObj.getString("97")
                    }
                }
                if(rsid_updated != null)
                parser.updateCommentsResponse(rsid_updated,rid,workbookObject,uzid)
            }
            if (workbookObject.has("305")) {
                val pickList = workbookObject.getJSONObject("305")
                parser.updatePickList(pickList)
            }
            if (workbookObject.has("247")) {
                // Custom functions are passed on as a JSON string, not as a JSONObject.
                val customFunctions = workbookObject.getJSONObject("247").toString()
                parser.updateCustomFormulas(customFunctions)
            }

            if (workbookObject.has("324")) {
                val imageinfoObj = workbookObject.getJSONObject("324")
                parser.updateImageInfo(imageinfoObj)
            }
            if (workbookObject.has("138")) {
                // getString throws JSONException if the value can't be read as a string.
                val clipboardId = workbookObject.getString("138")
                parser.updateServerClip(clipboardId)
            }
            if (workbookObject.has("336")) {
                val fontFamilyList = workbookObject.getJSONObject("336")
                parser.updateFontFamilyList(fontFamilyList)
            }

        }

        // Stays false when the response has no "23" section or no sheet meta reported a change.
        return recalculateFlag;
    }

}
