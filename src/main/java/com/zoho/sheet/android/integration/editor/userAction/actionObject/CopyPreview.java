/*
 * Copies a sheet range to the Android clipboard as HTML plus plain text. The constructor builds
 * request parameters, sends a POST through OkHttpRequest and returns before any response. The
 * clipboard is written later in the completion listener, and only when the response JSON holds key
 * "81" inside object "68". The HTML comes from that response. The plain text is rebuilt locally
 * from the cached sheet cells by getPlainText.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyPreview {

    List<String> values;
    ArrayList<WRangePreview> rangelist;
    int action;

    /**
     * methodName is passed to RequestParametersPreview as the request's method id. The bounds are
     * used only later, when building plain text.
     */
    public CopyPreview(final ClipboardManager clipboard, int methodName, final String resourceId, final String sid, int startRow, int startCol, int endRow, int endCol, String cell){
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(resourceId, sheetList);
        //fire a copyRequest and validate response string, then ClipData.newHtmlText(label, plainText, htmlText) the strings obtained and store it into clipboard
        List<String> values = Arrays.asList(String.valueOf(rp.getSheetList()), String.valueOf(rp.getRangeList()), String.valueOf(rp.getActiveCell()),
                "false", "false", "", resourceId, cell);
        // The eight values are, in order: sheet list, range list, active cell, two "false" flags,
        // an empty string, resource id and cell. rm supplies both the request URL and the
        // parameter map.
        final RequestParametersPreview rm = new RequestParametersPreview(resourceId, methodName, values);
        Request request = new OkHttpRequest(Request.MethodType.POST, rm.getURL(), true, rm.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String result) throws JSONException {
                // A response body that is not a JSON object throws JSONException out of
                // onComplete, and the clipboard is not touched.
                JSONObject copyObj = new JSONObject(result);
                // If either nested key is missing, the callback does nothing: no clipboard write
                // and no copy time recorded.
                if(copyObj.has(Integer.toString(68))&&copyObj.getJSONObject(Integer.toString(68)).has(Integer.toString(81))){
                    String htmlString = copyObj.getJSONObject(Integer.toString(68)).getString(Integer.toString(81));
                    // The plain text is computed when the response arrives. It therefore reflects
                    // the cached cells at that moment, not when the copy was started.
                    ClipData clip = ClipData.newHtmlText("HTML Text", getPlainText(startRow, startCol, endRow, endCol, sid, resourceId), htmlString);
                    // The copy time is recorded just before the clipboard is replaced, in the same
                    // successful branch.
                    SpreadsheetHolderPreview.getInstance().setLastCopiedTime(System.currentTimeMillis());
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
        // Request failures are only printed, and the clipboard keeps its previous content.
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Builds tab-separated text with one newline per row. Every cell is followed by a tab,
     * including the last in a row. Example: rows 0–1, cols 0–1 holding a, b, c, d give
     * "a\tb\t\nc\td\t\n". If the workbook is missing, the result is an empty string.
     */
    private String getPlainText(int startRow, int startCol, int endRow, int endCol, String sheetId, String resourceId){
        StringBuilder sb = new StringBuilder();
        try {
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getSheet(sheetId);
            // Only the end bounds are clamped to the sheet's used area. For example, rows 0 to 999
            // with a max used row of 4 yield five lines. If the start exceeds the clamped end, the
            // loops run zero times and the text is empty.
            if(endRow>sheet.getMaxUsedRow())
                endRow = sheet.getMaxUsedRow();
            if(endCol>sheet.getMaxUsedCol())
                endCol = sheet.getMaxUsedCol();
            for(int i = startRow; i<=endRow; i++){
                for(int j = startCol; j<=endCol; j++){
                    CellContentPreview cellContent = sheet.getCellContent(i, j);
                    // A null display value adds no text but keeps its tab, so later cells in that
                    // row stay in their columns.
                    if(cellContent.getDisplayValue()!=null){
                        sb.append(cellContent.getDisplayValue());
                    }
                    sb.append("\t");
                }
                sb.append("\n");
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
