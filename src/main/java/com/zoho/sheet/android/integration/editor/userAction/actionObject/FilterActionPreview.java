/*
 * Builds a filter action whose code the caller supplies. It carries one target range and four
 * values: sheet list, range list, active cell and resource id. The action id stays 0 until set.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class FilterActionPreview implements ActionObjectPreview {

    ArrayList<WRangePreview> rangeList;
    List<String> values;
    int action;
    long actionId;
    String resourceId;
    /**
     * Unlike ApplyFilterPreview, values here contain no filter settings, only sheet, range, active
     * cell and resource id strings. Arrays.asList makes the list fixed-size.
     */
    public FilterActionPreview(String sid, int startRow, int startCol, int endRow, int endCol, String rid, String filterObj,
                               int action) {
        this.action = action;
        resourceId = rid;
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        // resourceId was just set to rid, so the request parameters and the last value use the
        // same id.
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(resourceId, sheetList);
        values = Arrays.asList(String.valueOf(rp.getSheetList()), String.valueOf(rp.getRangeList()), String.valueOf(rp.getActiveCell()), rid);
        rangeList = new ArrayList<>();
        // The single range covers startRow..endRow and startCol..endCol on sheet sid.
        rangeList.add(new WRangeImplPreview(sid, startRow, startCol, endRow, endCol));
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
