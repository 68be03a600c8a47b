/*
 * Builds a find action anchored at one cell. getAction returns a constant code, so the action is
 * never stored in a field. values carries nine strings describing the search, and the action id
 * stays 0 until setQActionId is called.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class FindPreview implements ActionObjectPreview {

    ArrayList<WRangePreview> rangeList;
    List<String> values;
    String resourceId;
    long actionId;

    /**
     * Being private, this no-argument constructor cannot be used from other classes, so outside
     * code must supply search parameters.
     */
    private FindPreview(){}

    /**
     * values order: sheet list, range list, active cell, search text, match-all, case-sensitive,
     * search-all-sheets, flip, resource id. Booleans become "true" or "false" and flip becomes
     * decimal text. For example, MatchAll true with flip 1 gives "true" and "1".
     */
    public FindPreview(String rid, String sid, int r, int c, String searchText, boolean MatchAll, boolean caseSensitive,
                       boolean searchAllSheets, int flip){
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(rid, sheetList);
        values = Arrays.asList(String.valueOf(rp.getSheetList()), String.valueOf(rp.getRangeList()),
                String.valueOf(rp.getActiveCell()), searchText, Boolean.toString(MatchAll), Boolean.toString(caseSensitive), Boolean.toString(searchAllSheets), Integer.toString(flip), rid);
        rangeList = new ArrayList<>();
        // Start and end are both (r, c), so the range is a single cell.
        rangeList.add(new WRangeImplPreview(sid, r, c, r, c));
        resourceId = rid;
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
        return actionId;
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
        return 254;
    }
}
