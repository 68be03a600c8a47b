/*
 * Sends a single POST that reports the active sheet's view state for a workbook: its freeze panes,
 * its active cell, and a one-cell selection at that cell. The reply is then ignored. closeDocument
 * reads the workbook from ZSheetContainerPreview and serializes the sheet state into a JSON object
 * keyed by the sheet's associated name. That JSON travels as a string inside the positional
 * parameter list given to RequestParametersPreview with action code 904.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloseDocumentActionPreview {

    /**
     * An exception from the workbook lookup or from building the JSON propagates to the caller
     * before any request is sent. Failures after send only reach the exception callback, which
     * prints the stack trace.
     */
    public void closeDocument(String resourceId) throws Exception {
        // The shared static fetch-data counter is reset before anything else, so it is zero even
        // if the workbook lookup below throws.
        SheetDetailsPreview.fetchDataCounter=0;
        WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
        JSONObject postSheetJson = new JSONObject();

        JSONObject sheetDetails = new JSONObject();
        SheetPreview activeSheet = workbookPreview.getActiveSheet();
        sheetDetails.put("FreezedRow", activeSheet.getFreezeRows());
        sheetDetails.put("FreezedCol", activeSheet.getFreezeColumns());
        sheetDetails.put("activeRowIndex", activeSheet.getActiveInfo().getActiveRow());
        sheetDetails.put("activeColIndex", activeSheet.getActiveInfo().getActiveCol());

        JSONArray currentRanges = new JSONArray();
        // The selection is collapsed to the active cell. With the active cell at row 3, column 5,
        // the entry is startRow 3, startCol 5, endRow 3, endCol 5.
        JSONObject range = new JSONObject();
        range.put("startRow", activeSheet.getActiveInfo().getActiveRow());
        range.put("startCol", activeSheet.getActiveInfo().getActiveCol());
        range.put("endRow", activeSheet.getActiveInfo().getActiveRow());
        range.put("endCol", activeSheet.getActiveInfo().getActiveCol());
        currentRanges.put(range);
        sheetDetails.put("currRanges", currentRanges);
        sheetDetails.put("positionTop", 0);
        sheetDetails.put("positionLeft", 0);
        postSheetJson.put(activeSheet.getAssociatedName(), sheetDetails);
        // Parameters are positional, and Arrays.asList keeps the null entry in the fourth
        // position.
        List closeDocParams = Arrays.asList(activeSheet.getAssociatedName(), postSheetJson.toString(), "false",null,workbookPreview.getResourceId());
        RequestParametersPreview requestParametersClass = new RequestParametersPreview(resourceId, 904,closeDocParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParametersClass.getURL(), true, requestParametersClass.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
            }
        });

        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }
}
