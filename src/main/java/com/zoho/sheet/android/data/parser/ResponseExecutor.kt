/*
 * Runs one parse of a workbook response and returns the listener it was given. A full response
 * goes through ResponseParserImpl, and a sheet-meta response goes through SheetMetaParserImpl.
 * Both paths parse data.response as JSON and catch every Exception, logging it through
 * trackException instead of rethrowing. Only the full path records the outcome on the listener.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.utils.ZSLogger

import org.json.JSONObject

object ResponseExecutor {
    fun executeResponse(data: WorkbookData, listener: ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>): ParsingCompleteListener {
        try {
            val response = JSONObject(data.response)
            // A null data.wb throws NullPointerException here. It is caught below and stored on
            // the listener like any parse error.
            val responseParser: ResponseParser = ResponseParserImpl(data.wb!!, data.rsid, iconSetStyleList, data.zuid)
            responseParser.setListener(listener)
            responseParser.parse(response)
            // The listener receives exactly one outcome per call: null here, or the caught
            // exception in the catch block.
            listener.setParsingException(null)
        } catch (throwable: Exception) {
            trackException(throwable)
            listener.setParsingException(throwable)
        }
        return listener
    }

    fun executeSheetMetaResponse(data: WorkbookData, listener: ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>): ParsingCompleteListener {
        try {
            val response = JSONObject(data.response)
            // Sheet metadata is parsed only when key "43" is true and key "23" is present. If "23"
            // lacks this workbook's resourceId, getJSONObject throws, and the exception is logged.
            if(response.has(43.toString()) && response.getBoolean(43.toString())) {
                if(response.has(23.toString())) {
                    val wbid = data.wb!!.resourceId
                    val workbookData = response.getJSONObject(23.toString()).getJSONObject(wbid)
                    if(workbookData.has(77.toString())) {
                        val sheetObjs = workbookData.getJSONObject(77.toString())
                        val sheetMetaParser: SheetMetaParser = SheetMetaParserImpl()
                        sheetMetaParser.setListener(listener)
                        val sheetIterator = sheetObjs.keys()
                        while(sheetIterator.hasNext()) {
                            val sheetId = sheetIterator.next()
                            val sheetObj = sheetObjs.getJSONObject(sheetId)
                            // Each key of the "77" object is used as a sheet id, and its object is
                            // parsed against the sheet that getSheet returns for it.
                            sheetMetaParser.parseSheetMeta(sheetObj, data.wb!!, data.wb!!.getSheet(sheetId), iconSetStyleList)
                        }
                        // Called once, after every sheet has been parsed. It is skipped whenever
                        // the guards above fail or an exception occurs.
                        sheetMetaParser.onComplete()
                    }
                }
            }
        } catch (throwable: Exception) {
            // Unlike executeResponse, this path does not call setParsingException.
            trackException(throwable)
        }
        return listener
    }

    private fun trackException(je: Exception) {
        val map = HashMap<String, String>()
        map["EXCEPTION"] = "" + je.toString()
        je.printStackTrace()
        ZSLogger.LOGD("ResponseExecutor", "ParsingException $je")
    }
}
