/*
 * Collects suggestion values for a data-validation rule. For range rules it splits the range text
 * on ";". Each part whose sheet is visited and whose data status check passes is read locally,
 * when it is a single row or column, keeping distinct non-empty display values in first-seen
 * order. Parts that fail the check, and all formula rules, are sent to the server as POST
 * requests. Their callbacks fill a list that is handed to the listener once count reaches
 * getLimit(row). setListener must be called before requests complete, since every callback uses
 * the listener directly.
 */
package com.zoho.sheet.android.integration.utils;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.DataValidationPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSuggestionUtilPreview {
    /**
     * Counts successful responses in the current batch; it is shared by every request from this
     * instance and reset to 0 once it reaches getLimit(row).
     */
    int count = 0;

    public List<String> getDataList(String workbookId, DataValidationPreview dataRule) {
        final List<String> dataList = new ArrayList<>();

        if (!dataRule.isFormulaRange()) {
            // A null result means the range text matched no known form, so nothing is added for
            // this rule.
            String[] list = getRangeList(dataRule.getValidDataRange());
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    RangePreview range = GridUtilsPreview.convertToRange(list[i]);
                    String sheetName = GridUtilsPreview.getSheetName(list[i]);
                    try {
                        WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(workbookId);
                        // Range parts with no sheet prefix are read from the active sheet.
                        SheetPreview sheet = (sheetName != null) ? workbook.getSheetByName(sheetName) : workbook.getActiveSheet();
                        // Cells are read locally only if the sheet exists, has been visited and
                        // the data object's status check returns true for the whole range; in
                        // every other case the values are requested from the server.
                        if ((sheet != null) && ((workbook.isSheetVisited(sheet.getAssociatedName()))) && (sheet.getDataObject().getMissedRangedStatus(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()))) {
                            // Only single-column and single-row ranges are read here; a block
                            // spanning several rows and several columns adds nothing locally. A
                            // single cell passes both checks, and the contains test keeps its
                            // value from being added twice.
                            if (range.getStartCol() == range.getEndCol()) {
                                for (int j = range.getStartRow(); j <= range.getEndRow(); ++j) {
                                    CellContentPreview content = sheet.getCellContent(j, range.getStartCol());
                                    if (content != null) {
                                        // Skips empty and repeated values; contains scans the
                                        // whole list, so the cost grows with the number of values
                                        // already kept.
                                        if (content.getDisplayValue() != null && !content.getDisplayValue().isEmpty() && !dataList.contains(content.getDisplayValue())) {
                                            dataList.add(content.getDisplayValue());
                                        }
                                    }
                                }
                            }
                            if (range.getStartRow() == range.getEndRow()) {
                                for (int j = range.getStartCol(); j <= range.getEndCol(); ++j) {
                                    CellContentPreview content = sheet.getCellContent(range.getStartRow(), j);
                                    if (content != null) {
                                        if (content.getDisplayValue() != null && !content.getDisplayValue().isEmpty() && !dataList.contains(content.getDisplayValue())) {
                                            dataList.add(content.getDisplayValue());
                                        }
                                    }
                                }
                            }

                        } else {
                            // addAll copies what the returned list holds when it runs; entries
                            // added later by the callbacks go only to the listener.
                            dataList.addAll(sendGetDataRequest(workbook.getActiveSheet().getActiveInfo().getActiveRange(), workbookId, sheet, workbook, range, dataRule.isFormulaRange()));
                        }
                    } catch (WorkbookPreview.NullException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (dataRule.isFormulaRange()) {
                try {
                    WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(workbookId);
                    SheetPreview sheet = workbook.getActiveSheet();
                    // Formula rules use the active selection both as the active range and as the
                    // range to fetch.
                    RangePreview<SelectionPropsPreview> range = workbook.getActiveSheet().getActiveInfo().getActiveRange();
                    dataList.addAll(sendGetDataRequest(range, workbookId, sheet, workbook, range, dataRule.isFormulaRange()));
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataList;
    }

    /**
     * For example, "S.A1:A5;B1:B3" splits into two parts, and "A1:A5" becomes one part. Text with
     * none of ";", "." or ":" returns null.
     */
    private String[] getRangeList(String validDataRange) {
        String[] list = null;
        if (validDataRange.contains(";"))
            list = validDataRange.split(";");
        else if (validDataRange.contains(".") || validDataRange.contains(":"))
            list = new String[]{validDataRange};
        return list;
    }

    private List<String> sendGetDataRequest(RangePreview activeRang, String docId, SheetPreview sheet, WorkbookPreview workbook, RangePreview range, boolean isFormula) {
        final List<String> dataList = new ArrayList<>();
        // row is the span minus one, e.g. rows 1 to 1500 give 1499, so getLimit gives 2 requests.
        final int row = range.getEndRow() - range.getStartRow();
        ZSLoggerPreview.LOGD("DATA_LIST", "sendGetDataRequest " + getLimit(row) + "  " + row + "  " + range);
        // Formula rules always send one request. Others send one request for spans under 1000 and
        // two otherwise, so i is only ever 0 or 1 and params is always set.
        final int limit = isFormula ? 1 : getLimit(row);
        for (int i = 0; i < limit; i++) {
            if (sheet != null) {
                List<String> params = null;
                JSONArray array = new JSONArray();
                array.put(sheet.getAssociatedName());
                RequestParamConstructorPreview paramsObject = new RequestParamConstructorPreview(docId, array);
                // The first request passes 0 and 0; the second passes getLimit(row) and 1 in those
                // two places.
                if (i == 0) {
                    params = Arrays.asList(String.valueOf(paramsObject.getSheetList()), String.valueOf(paramsObject.getRangeList()), String.valueOf(paramsObject.getActiveCell()), Integer.toString(0), Integer.toString(0), docId);
                } else if (i == 1)
                    params = Arrays.asList(String.valueOf(paramsObject.getSheetList()), String.valueOf(paramsObject.getRangeList()), String.valueOf(paramsObject.getActiveCell()), Integer.toString(getLimit(row)), Integer.toString(1), docId);
                RequestParametersPreview object = new RequestParametersPreview(docId, 664, params);
                OkHttpRequest request = new OkHttpRequest(Request.MethodType.POST, object.getURL(), true, object.toMap());
                request.setListener(2, new Request.OnCompleteListener() {
                    @Override
                    public void onComplete(String response) throws JSONException {
                        // Each reply's "dataval.list" entries are appended to the list shared by
                        // every request in this loop.
                        JSONObject object = new JSONObject(response);
                        if (object.has("dataval")) {
                            JSONArray array = object.getJSONObject("dataval").getJSONArray("list");
                            for (int i = 0; i < array.length(); i++)
                                dataList.add(array.getString(i));
                        }
                        count++;
                        // notify the listener once every page of the list has arrived
                        if (count == getLimit(row)) {
                            listener.onResponse(dataList);
                            // Resetting lets the same instance run another batch later.
                            count = 0;
                        }
                        ZSLoggerPreview.LOGD("DATA_LIST", "response " + response);
                    }
                });
                request.setListener(9, new Request.ExceptionCallback() {
                    @Override
                    public void onException(Exception error) {
                        ZSLoggerPreview.LOGD("DATA_LIST", "exception " + error);
                        // Each failing request calls onError separately and does not change count.
                        listener.onError();
                    }
                });
                request.setListener(6, new Request.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        ZSLoggerPreview.LOGD("DATA_LIST", "error " + error);
                        listener.onError();
                    }
                });
                request.send();
            }
        }
        return dataList;
    }

    /**
     * Must be set before any request completes, because every callback calls it without a null
     * check.
     */
    DataResponseListener listener;

    public void setListener(DataResponseListener listener) {
        this.listener = listener;
    }



    public interface DataResponseListener {
        void onResponse(List<String> dataList);

        void onError();
    }

    /**
     * Rows below 1000 need one request and 1000 or more need two, e.g. 999 gives 1 and 1000 gives
     * 2.
     */
    public int getLimit(int row) {
        if (row < 1000)
            return 1;
        else
            return 2;
    }
}
