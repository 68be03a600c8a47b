/*
 * Builds a filter-apply action. The constructor packs filter settings and request parameters from
 * RequestParamConstructorPreview into a fixed-order string list and records the single target
 * range. The caller supplies the action code, and the action id stays 0 until setQActionId is
 * called.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ApplyFilterPreview implements ActionObjectPreview {

    ArrayList<WRangePreview> rangeList;
    List<String> values;
    int action;
    long actionId;
    String resourceId;

    /**
     * values holds 12 strings in this order: sheet list, filter index, datatype, start index, end
     * index, visibility index, visibility action, visibility values, range list, active cell,
     * filter object, resource id. Readers take entries by position, so the order must be kept.
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public ApplyFilterPreview(String sid, int filterIndex, String datatype, String startIndex, String endIndex,
                              String visibilityIndex, String visibilityAction, String visibilityValues, int sRow, int sCol, int eRow, int eCol, String rid, String info,
                              int action, String filterObj) {
        this.action = action;
        resourceId = rid;
        rangeList = new ArrayList<>();
        // The sheet list holds only this sheet id, so the request parameters built from it name
        // one sheet.
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(rid, sheetList);
        values = Arrays.asList(String.valueOf(rp.getSheetList()), Integer.toString(filterIndex), datatype, startIndex,
                endIndex, visibilityIndex, visibilityAction, visibilityValues,String.valueOf(rp.getRangeList()),
                String.valueOf(rp.getActiveCell()), filterObj, rid);
        // The range uses the same sheet id with the given start and end row and column.
        rangeList.add(new WRangeImplPreview(sid, sRow, sCol, eRow, eCol));
    }

    @Override
    public ArrayList<WRangePreview> getRangeList() {
        return rangeList;
    }

    @Override
    public List<String> getValues() {
        return values;
    }

    @Override
    public void setQActionId(long id) {
        this.actionId = id;
    }

    @Override
    public long getQActionId() {
        return this.actionId;
    }

    @Override
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String getResourceId() {
        return resourceId;
    }

    @Override
    public int getAction() {
        return this.action;
    }

}
