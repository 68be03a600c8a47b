/*
 * Walks a JSON response from the spreadsheet server and routes each section it recognises to one
 * of two listeners: document-wide sections go to the response listener, and per-sheet sections go
 * to the worksheet listener. parse casts the object and runs parseResponse, then signals
 * completion through onCompleteUpdate. parseResponse reads the block stored under key 23 and then
 * under the request id given at construction. It passes that block's sheet metadata to
 * parseSheetMeta, which loops over the sheets and hands each sheet's cell metadata to
 * parseCellMeta. Every section is optional and is checked with has before it is read, but any JSON
 * or cast failure propagates and stops the walk part way, so listener calls already made are not
 * undone.
 */
package com.zoho.sheet.android.integration.editor.model.parser.impl;

import com.zoho.sheet.android.integration.editor.model.parser.ResponseParserPreview;
import com.zoho.sheet.android.integration.editor.model.parser.listener.ResponseListenerPreview;
import com.zoho.sheet.android.integration.editor.model.parser.listener.WorksheetListenerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.view.comments.DiscussionRequestPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state beyond the three constructor values, so one instance can parse several responses
 * for the same request id. Listener methods are invoked directly, on the thread that calls parse.
 */
public class ResponseParserImplPreview implements ResponseParserPreview {
    private static final String TAG = "ResponseParserImpl";
    /**
     * Receives the document-wide sections and the single completion callback.
     */
    private ResponseListenerPreview responseListener ;
    /**
     * Receives the per-sheet sections; each call carries the sheet id key taken from the sheet
     * metadata object.
     */
    private WorksheetListenerPreview worksheetListener ;

    /**
     * Selects which entry under key 23 is read. If key 23 is present but has no entry for this id,
     * getJSONObject throws and nothing after that point is dispatched.
     */
    private String rid;

    /**
     * Nothing is validated here, so a null listener only fails at its first use; for the response
     * listener that happens at the latest in onComplete.
     */
    public ResponseParserImplPreview(ResponseListenerPreview responseListener, WorksheetListenerPreview worksheetListener, String rid) {
        this.responseListener = responseListener ;
        this.worksheetListener = worksheetListener;
        this.rid = rid;
    }

    @Override
    public void parse(Object responseObj) throws Exception {
        // The argument must be a JSONObject; any other type throws ClassCastException before any
        // listener is called.
        JSONObject response = (JSONObject)responseObj;
        ZSLoggerPreview.LOGD("responseObj "," responseObj "+response);
        // Completion runs only after parseResponse returns normally. An exception in any section
        // skips it, leaving the listeners with a partial update and no completion signal.
        parseResponse(response);
        onComplete();

    }

    /**
     * Fires once per successful parse, after every section update of that response has been
     * delivered.
     */
    private void onComplete() {
      responseListener.onCompleteUpdate();
    }


    // Response keys are numeric tag ids written as strings
    private void parseResponse(JSONObject response) throws Exception {
        // Everything except key 138 is gated on key 23; a response without key 23 only reaches the
        // key 138 check at the end.
        if(response.has(Integer.toString(23))){
            // Two-level lookup: key 23 maps request ids to blocks, and most checks below read this
            // request's own block.
            JSONObject responseObj = response.getJSONObject(Integer.toString(23)).getJSONObject(rid);
            if (responseObj.has(Integer.toString(33))){
                ZSLoggerPreview.LOGV(TAG, "USERS_METAINFO  ");
                responseListener.updateUserInfo(responseObj.getJSONObject(Integer.toString(33)));
            }

            if(responseObj.has(Integer.toString(76))){
                ZSLoggerPreview.LOGV(TAG, "Docm Meta  ");
                JSONObject docmMeta = responseObj.getJSONObject(Integer.toString(76));
                responseListener.updateDocumentMeta(docmMeta);
            }

            if (responseObj.has(Integer.toString(3))) {
                ZSLoggerPreview.LOGD(TAG, "ACTION IDENTIFIER ");
                // The same action identifier object is read again in the comments branch below,
                // where its key 97 can override the client id.
                responseListener.updateActionIdentifier(responseObj.getJSONObject(Integer.toString(3)));
            }

            if(responseObj.has(Integer.toString(41))){
                ZSLoggerPreview.LOGV(TAG, "DOC META ACTIVE_INFO  "+responseObj.getJSONObject(Integer.toString(41)));
                responseListener.updateActiveSheet(responseObj.getJSONObject(Integer.toString(41)));
            }

            // Keys 127 and 159 are read from the top-level response, not from the request block,
            // yet they are still only reached when key 23 is present.
            if(response.has(Integer.toString(127))){
                ZSLoggerPreview.LOGD(TAG, "ACCESS_IDENTITY");
                String accessKey = response.getString(Integer.toString(127));
                responseListener.updateAccessIdentity(accessKey);
            }

            if(response.has(Integer.toString(159))){
                ZSLoggerPreview.LOGD(TAG, "DOC_POINTER");
                String docUrl = response.getString(Integer.toString(159));
                responseListener.updateDocId(docUrl);
            }
            // Key 21 is dispatched before the sheet metadata under key 77, so the response
            // listener receives the worksheet section before the worksheet listener gets any
            // per-sheet update from the same response.
            if(responseObj.has(Integer.toString(21))){
                ZSLoggerPreview.LOGV(TAG, "Worksheet is getting parsed");
                JSONObject worksheetMeta = responseObj.getJSONObject(Integer.toString(21));
                responseListener.updateWorksheets(worksheetMeta) ;
            }

            if(responseObj.has(Integer.toString(40))){
                ZSLoggerPreview.LOGV(TAG, "CELLSTYLES_DEFINITION  ");
                JSONObject cellStyleDefinition = responseObj.getJSONObject(Integer.toString(40));
                responseListener.updateCellStyleDefinition(cellStyleDefinition);

            }
            // Header definitions under keys 58 and 59 go to the response listener; per-sheet row
            // and column headers come separately from keys 31 and 32 inside parseSheetMeta.
            if(responseObj.has(Integer.toString(58))){
                ZSLoggerPreview.LOGV(TAG, "ROW_HEADERS_DEFINITION  "+responseObj.getJSONObject(Integer.toString(58)));
                JSONObject rowHeadersDefinition = responseObj.getJSONObject(Integer.toString(58));
                responseListener.updateRowStylesDefinition(rowHeadersDefinition);
            }
            if(responseObj.has(Integer.toString(59))){
                ZSLoggerPreview.LOGV(TAG, "COLUMN_HEADERS_DEFINITION  "+responseObj.getJSONObject(Integer.toString(59)));
                JSONObject columnHeadersDefinition = responseObj.getJSONObject(Integer.toString(59));
                responseListener.updateColumnStyleDefinition(columnHeadersDefinition);
            }
            if(responseObj.has(Integer.toString(103))){
                ZSLoggerPreview.LOGV(TAG, "PROTECTED_SHEETS  ");
                responseListener.updateProtectedSheets(responseObj.getJSONObject(Integer.toString(103)));
            }
            if(responseObj.has(Integer.toString(84))){
                ZSLoggerPreview.LOGV(TAG, "FAULTY  ");
                responseListener.updateFaultySheets(responseObj.getJSONObject(Integer.toString(84)));
            }
            if(responseObj.has(Integer.toString(77))){
                ZSLoggerPreview.LOGV(TAG, "SHEET_META  ");
                // Per-sheet details bypass the response listener and reach the worksheet listener
                // through parseSheetMeta.
                parseSheetMeta(responseObj.getJSONObject(Integer.toString(77)));
            }
            if(responseObj.has(Integer.toString(29))){
                ZSLoggerPreview.LOGV(TAG, "PIVOT_RANGES");
                JSONObject pivotRanges = responseObj.getJSONObject(Integer.toString(29));
                responseListener.updatePivotInfo(pivotRanges);
            }
            if (responseObj.has(Integer.toString(16))) {

                ZSLoggerPreview.LOGD(TAG, "NAMED_RANGE");
                responseListener.updateNamedRanges(responseObj.getJSONObject(Integer.toString(16)));
            }
            if (responseObj.has(Integer.toString(114))){
                ZSLoggerPreview.LOGD(TAG, "VERSION_REVERT");
                // Only the integer 1 maps to true; for example 0 or 2 both give false, and a value
                // getInt cannot convert makes it throw.
                responseListener.updateRevertVersion(responseObj.getInt(Integer.toString(114))==1?true:false);
            }
            if (responseObj.has(Integer.toString(115))){
                ZSLoggerPreview.LOGD(TAG, "CONTAINS OLE");

            }
            if (responseObj.has(Integer.toString(27))) {
                responseListener.updateLocaleInfo(responseObj.getJSONObject(Integer.toString(27)));
            }

            // Builds a fresh DiscussionRequestPreview for this request id on each response that
            // carries key 246, and lets it parse that block with the chosen client id.
            if (responseObj.has(Integer.toString(246))) {
                // The default client id comes from the shared holder singleton. It is replaced
                // only when the action identifier object under key 3 contains key 97; for example,
                // a key 3 object holding key 97 supplies that string instead.
                String clientId = SpreadsheetHolderPreview.getInstance().getRawClientId();
                if (responseObj.has(Integer.toString(3))
                        && responseObj.getJSONObject(Integer.toString(3)).has(Integer.toString(97))) {
                    clientId = responseObj.getJSONObject(Integer.toString(3)).getString(Integer.toString(97));
                }
                DiscussionRequestPreview discussionRequestPreview = new DiscussionRequestPreview(rid);
                discussionRequestPreview.parseComment(responseObj.getJSONObject(Integer.toString(246)), clientId);
            }

        }
        // This check sits outside the key 23 block, so it runs whether or not that block exists.
        // It is the last listener call before completion.
        if(response.has(Integer.toString(138))){
            responseListener.updateServerClip(response.getString(Integer.toString(138)));
        }
    }


    /**
     * Can also be called directly with a sheet metadata object. Each key is treated as a sheet id,
     * and its value must be a JSONObject or getJSONObject throws.
     */
    public void parseSheetMeta(JSONObject sheetMeta) throws Exception{
        // Sheets are visited in the order the JSONObject key iterator yields them; the raw
        // Iterator needs the String cast below.
        Iterator it = sheetMeta.keys();
        while(it.hasNext()){
            String sheetId = (String)it.next();
            JSONObject sheetData = sheetMeta.getJSONObject(sheetId);
            if(sheetData.has(Integer.toString(31))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  ROW_HEADERS   "+sheetData.getJSONObject(Integer.toString(31)));
                worksheetListener.updateRowHeaders(sheetId, sheetData.getJSONObject(Integer.toString(31)));
            }
            if(sheetData.has(Integer.toString(32))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  COLUMN_HEADERS   ");
                worksheetListener.updateColumnHeaders(sheetId, sheetData.getJSONObject(Integer.toString(32)));
            }
            if(sheetData.has(Integer.toString(69))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  COLUMN_LEVEL_CELLSTYLES   ");
                worksheetListener.updateColumnLevelCellStyles(sheetId, sheetData.getJSONObject(Integer.toString(69)));
            }

            if(sheetData.has(Integer.toString(13))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  FREEZE_PANES   ");
                worksheetListener.updateFreezePanes(sheetId, sheetData.getJSONObject(Integer.toString(13)));
            }
            if(sheetData.has(Integer.toString(11))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  HIDDEN_ROWS   ");
                worksheetListener.updateHiddenRows(sheetId, sheetData.getJSONObject(Integer.toString(11)));
            }
            if(sheetData.has(Integer.toString(12))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  HIDDEN_COLS   ");
                worksheetListener.updateHiddenColumns(sheetId, sheetData.getJSONObject(Integer.toString(12)));
            }

            if(sheetData.has(Integer.toString(10))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  MERGE_RANGE   ");
                // The false flag is passed to updateMergeCells unchanged; the other merge section,
                // key 203, goes through updateMergeAcross instead.
                worksheetListener.updateMergeCells(sheetId, sheetData.getJSONObject(Integer.toString(10)),false);
            }

            if(sheetData.has(Integer.toString(203))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  MERGE_ACROSS   ");
                worksheetListener.updateMergeAcross(sheetId, sheetData.getJSONObject(Integer.toString(203)));
            }

            if(sheetData.has(Integer.toString(4))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  ARRAY_FORMULAS   ");
                worksheetListener.updateArrayFormulas(sheetId, sheetData.getJSONObject(Integer.toString(4)));
            }

            if(sheetData.has(Integer.toString(75))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  DATAVALIDATION   ");
                worksheetListener.updateDataValidation(sheetId, sheetData.getJSONObject(Integer.toString(75)));
            }

            if(sheetData.has(Integer.toString(74))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  CONDITIONALFORMAT   ");
                worksheetListener.updateConditionalFormat(sheetId, sheetData.getJSONObject(Integer.toString(74)));
            }
            if(sheetData.has(Integer.toString(102))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  PROTECTED_RANGES   ");
                worksheetListener.updateProtectedRanges(sheetId, sheetData.getJSONObject(Integer.toString(102)));
            }

            if(sheetData.has(Integer.toString(64))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  FILTER_DETAILS   "+sheetData.getJSONArray(Integer.toString(64)));
                // Key 64 holds an array, and only its first element is forwarded; an empty array
                // makes getJSONObject(0) throw.
                JSONObject filterDetails = sheetData.getJSONArray(Integer.toString(64)).getJSONObject(0);
                worksheetListener.updateFilterDetails(sheetId, filterDetails);
            }

            if(sheetData.has(Integer.toString(28))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  FORM_RANGE   ");
                worksheetListener.updateFormRange(sheetId, sheetData.getJSONObject(Integer.toString(28)));
            }

            if(sheetData.has(Integer.toString(206))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  MAX_USED_CELLFORMAT   "+sheetData.getString(Integer.toString(206)));
                worksheetListener.updateMaxUsedCellFormat(sheetId,sheetData.getJSONObject(Integer.toString(206)));
            }

            if(sheetData.has(Integer.toString(113))){
                ZSLoggerPreview.LOGV(TAG, " SHEET_META  MAX_USED_CELL   "+sheetData.getString(Integer.toString(113)));
                worksheetListener.updateMaxUsedCell(sheetId,sheetData.getJSONObject(Integer.toString(113)));
            }

            if(sheetData.has(Integer.toString(78))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META   ");
                // The sheet id travels along so parseCellMeta can tag each of its worksheet
                // listener calls.
                parseCellMeta(sheetId, sheetData.getJSONObject(Integer.toString(78)));
            }
            if(sheetData.has(Integer.toString(41))){
                ZSLoggerPreview.LOGV(TAG, "SHEET_META  "+"ActiveInfo ");
                ZSLoggerPreview.LOGD(TAG, "Active Info "+sheetData.getJSONObject(Integer.toString(41)).toString());
                JSONObject activeInfo = sheetData.getJSONObject(Integer.toString(41));
                // Keys 1 and 42 are optional inside the active info object. Key 37 is read
                // unconditionally, so an active info object without it throws JSONException at
                // updateActiveCell.
                if(activeInfo.has(Integer.toString(1)))
                    worksheetListener.updatePersistedPosition(sheetId, activeInfo.getJSONArray(Integer.toString(1)));
                if(activeInfo.has(Integer.toString(42)))
                    worksheetListener.updateActiveRange(sheetId, activeInfo.getJSONArray(Integer.toString(42)));
                worksheetListener.updateActiveCell(sheetId, activeInfo.getJSONArray(Integer.toString(37)));
            }
            if(sheetData.has(Integer.toString(135))){
                ZSLoggerPreview.LOGD(TAG, "parseSheetMeta CHECKBOX RANGES");
                worksheetListener.updateCheckBoxRanges(sheetId,sheetData.getJSONObject(Integer.toString(135)));
            }
            if(sheetData.has(Integer.toString(117))){
                ZSLoggerPreview.LOGD(TAG, "parseSheetMeta HIDE GRID");
                JSONObject sheetViewStatus = (JSONObject) sheetData.get(Integer.toString(117));
                // Only the first present of keys 76, 45 and 46 is forwarded. Each holds a
                // two-element array read as a string at index 0 and a boolean at index 1, for
                // example ["x", true]. All three go to updateGridlineVisibility, which receives no
                // sheet id.
                if(sheetViewStatus.has(Integer.toString(76))){
                    JSONArray enableGridArray = sheetViewStatus.getJSONArray(Integer.toString(76));
                    worksheetListener.updateGridlineVisibility(enableGridArray.getString(0),enableGridArray.getBoolean(1));
                }else if(sheetViewStatus.has(Integer.toString(45))){
                    JSONArray hideRowHeaderArray = sheetViewStatus.getJSONArray(Integer.toString(45));
                    worksheetListener.updateGridlineVisibility(hideRowHeaderArray.getString(0),hideRowHeaderArray.getBoolean(1));
                }else if(sheetViewStatus.has(Integer.toString(46))){
                    JSONArray jsonArray = sheetViewStatus.getJSONArray(Integer.toString(46));
                    worksheetListener.updateGridlineVisibility(jsonArray.getString(0),jsonArray.getBoolean(1));
                }
            }
            // Either key alone triggers a single combined call, and the absent side is passed as
            // null. For example, a sheet with only key 236 sends null for the images.
            if(sheetData.has(Integer.toString(136))  || sheetData.has(Integer.toString(236))){
                JSONObject imageRangeObject = null;
                if(sheetData.has(Integer.toString(136))){
                    imageRangeObject = sheetData.getJSONObject(Integer.toString(136));
                }

                JSONObject buttonRangeObject = null;
                if(sheetData.has(Integer.toString(236))){
                    buttonRangeObject = sheetData.getJSONObject(Integer.toString(236));
                }
                ZSLoggerPreview.LOGD(TAG, "parseSheetMeta IMAGES AND BUTTONS "+imageRangeObject+" "+buttonRangeObject);
                worksheetListener.updateImageAndButtonRanges(sheetId, imageRangeObject, buttonRangeObject);
            }
            // The literal "141" and Integer.toString(141) below name the same key.
            if(sheetData.has("141")) {
                ZSLoggerPreview.LOGD(TAG, "CHART DETAILSchartMetaInfo" + sheetData.get(Integer.toString(141)));
                JSONObject chartMetaObject = (JSONObject) sheetData.get(Integer.toString(141));
                if(chartMetaObject.has(Integer.toString(76))){
                    // The casts require the stored values to be exactly a JSONObject here and
                    // JSONArrays below; a different type throws ClassCastException.
                    JSONObject metaData = (JSONObject)  chartMetaObject.get(Integer.toString(76));
                    worksheetListener.setChartInfo(sheetId, metaData);
                }
                if(chartMetaObject.has(Integer.toString(48))){
                    JSONArray insertCharts = (JSONArray) chartMetaObject.get(Integer.toString(48));
                    worksheetListener.insertChartInfo(sheetId, insertCharts);
                }
                // Resize (83) and delete (49) are exclusive: when both are present, only the
                // resize array is forwarded.
                if(chartMetaObject.has(Integer.toString(83))){
                    JSONArray resizeCharts = (JSONArray) chartMetaObject.get(Integer.toString(83));
                    worksheetListener.resizeChart(sheetId, resizeCharts);
                }else if (chartMetaObject.has(Integer.toString(49))){
                    JSONArray deleteChart = (JSONArray) chartMetaObject.get(Integer.toString(49));
                    worksheetListener.deleteChartInfo(sheetId, deleteChart);
                }
                if(chartMetaObject.has(Integer.toString(52))){
                    JSONArray moveChart = (JSONArray) chartMetaObject.get(Integer.toString(52));
                    worksheetListener.moveChartInfo(sheetId, moveChart);
                }
                // Keys 202 and 265 both feed editChartInfo and differ only in its boolean, which
                // is true for 202 and false for 265.
                if(chartMetaObject.has(Integer.toString(202))){
                    JSONArray updateChart = (JSONArray) chartMetaObject.get(Integer.toString(202));
                    worksheetListener.editChartInfo(sheetId, updateChart, true);
                }
                if(chartMetaObject.has(Integer.toString(266))){
                    JSONArray modifyChart = (JSONArray) chartMetaObject.get(Integer.toString(266));
                    worksheetListener.modifyChartInfo(sheetId, modifyChart);
                }
                if(chartMetaObject.has(Integer.toString(265))) {
                    JSONArray updateStyleSheetCharts = (JSONArray) chartMetaObject.get(Integer.toString(265));
                    worksheetListener.editChartInfo(sheetId, updateStyleSheetCharts, false);
                }

            }

        }

    }

    /**
     * Order matters here: the conditional style array from key 224 is captured before the cell
     * data under key 76 is handled, because updateCellData receives that array as its last
     * argument.
     */
    private void parseCellMeta(String sheetId,JSONObject cellMeta) throws Exception{
        // Faulty cells are forwarded as one array, while faulty ranges are unpacked one by one;
        // each inner range array needs at least four integers.
        if(cellMeta.has(Integer.toString(84))){
            ZSLoggerPreview.LOGV(TAG, " CELL_META   FAULTY ");
            JSONObject faultObj = cellMeta.getJSONObject(Integer.toString(84));
            if(faultObj.has(Integer.toString(85))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META  FAULTY  CELLS ");
                worksheetListener.updateFaultyCells(sheetId, faultObj.getJSONArray(Integer.toString(85)),false);
            }
            if(faultObj.has(Integer.toString(86))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META  FAULTY  RANGES ");
                JSONArray ranges = faultObj.getJSONArray(Integer.toString(86));
                for(int i=0; i< ranges.length(); i++){
                    JSONArray range = ranges.getJSONArray(i);
                    // The four integers go to RangeImplPreview in array order, so [2,0,5,3]
                    // becomes RangeImplPreview(2,0,5,3). The false flag separates these plain
                    // faults from the conditional style faults below, which pass true.
                    worksheetListener.updateFaultyRange(sheetId, new RangeImplPreview<>(range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3)),false);
                }
            }
        }

        // Starts empty rather than null, so updateCellData and the length check below always
        // receive a usable array.
        JSONArray condObj = new JSONArray();
        if(cellMeta.has(Integer.toString(224))){
            ZSLoggerPreview.LOGV(TAG, " CELL_META   APPLIED_COND_STYLE_NAME "+cellMeta);
            JSONObject condStyleObj = cellMeta.getJSONObject(Integer.toString(224));
            if(condStyleObj.has(Integer.toString(76))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META   APPLIED_COND_STYLE_NAME META<<<<< "+(JSONArray)condStyleObj.get(Integer.toString(76)));
                // The value must be a JSONArray; a JSONObject stored under key 76 here throws
                // ClassCastException.
                condObj = (JSONArray)condStyleObj.get(Integer.toString(76));
            }

            if(condStyleObj.has(Integer.toString(84))){
                ZSLoggerPreview.LOGV(TAG, " APPLIED_COND_STYLE_NAME FAULTY ");
                JSONObject faultCondStyles = condStyleObj.getJSONObject(Integer.toString(84));
                if(faultCondStyles.has(Integer.toString(85))){
                    ZSLoggerPreview.LOGV(TAG, " APPLIED_COND_STYLE_NAME  FAULTY  CELLS ");
                    worksheetListener.updateFaultyCells(sheetId, faultCondStyles.getJSONArray(Integer.toString(85)),true);
                }
                if(faultCondStyles.has(Integer.toString(86))){
                    ZSLoggerPreview.LOGV(TAG, " APPLIED_COND_STYLE_NAME  FAULTY  RANGES ");
                    JSONArray ranges = faultCondStyles.getJSONArray(Integer.toString(86));
                    for(int i=0; i< ranges.length(); i++){
                        JSONArray range = ranges.getJSONArray(i);
                        worksheetListener.updateFaultyRange(sheetId, new RangeImplPreview<>(range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3)),true);
                    }
                }
            }
        }

        if(cellMeta.has(Integer.toString(76))){
            JSONObject cellMetaData = cellMeta.getJSONObject(Integer.toString(76));
            if(cellMetaData.has(Integer.toString(92))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META   DATA_HEADER ");
            }
            if(cellMetaData.has(Integer.toString(7))){
                ZSLoggerPreview.LOGV(TAG, " CELL_META   ROW_DATA ");
                JSONArray rowData = cellMetaData.getJSONArray(Integer.toString(7));
                // Cell data is dispatched only when both row data (key 7) and column data (key 8)
                // exist; row data alone produces no call.
                if(cellMetaData.has(Integer.toString(8))){
                    ZSLoggerPreview.LOGV(TAG, " CELL_META   COLUMN_DATA ");
                    JSONObject colData = cellMetaData.getJSONObject(Integer.toString(8));
                    worksheetListener.updateCellData(sheetId,rowData,colData,condObj);
                }
            }

        }

        // Runs after updateCellData, and only when key 224 supplied a non-empty array. If key 224
        // was absent or its array empty, nothing is sent.
        if(condObj.length() > 0){
           worksheetListener.updateAppliedCondStyleName(sheetId,condObj);
        }

        // The four shift sections are independent and are applied in a fixed order: key 99, then
        // 98, 100 and 101. Each passes its array to the listener unchanged.
        if(cellMeta.has(Integer.toString(99))){
            ZSLoggerPreview.LOGD(TAG,"parseCellMeta INSERT CELL LEFT");
            worksheetListener.shiftCellsRight(sheetId,cellMeta.getJSONArray(Integer.toString(99)));
        }
        if(cellMeta.has(Integer.toString(98))){
            ZSLoggerPreview.LOGD(TAG,"parseCellMeta INSERT CELL TOP");
            worksheetListener.shiftCellsDown(sheetId,cellMeta.getJSONArray(Integer.toString(98)));
        }
        if(cellMeta.has(Integer.toString(100))){
            ZSLoggerPreview.LOGD(TAG,"parseCellMeta DELETE CELL BOTTOM");
            worksheetListener.shiftCellsUp(sheetId,cellMeta.getJSONArray(Integer.toString(100)));
        }
        if(cellMeta.has(Integer.toString(101))){
            ZSLoggerPreview.LOGD(TAG,"parseCellMeta DELETE CELL RIGHT");
            worksheetListener.shiftCellsLeft(sheetId,cellMeta.getJSONArray(Integer.toString(101)));
        }

    }

}
