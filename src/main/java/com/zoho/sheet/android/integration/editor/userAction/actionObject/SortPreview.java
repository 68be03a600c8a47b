/*
 * Builds a sort action for one range. The caller supplies the action code through iter. The range
 * is stored twice: as a sheet-bound range in rangeList, and as a sheet-less range turned into the
 * custom range list parameter. values carries nine strings, and the action id stays 0 until set.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SortPreview implements ActionObjectPreview{

    /**
     * Initialised at its declaration, so the constructor's first statement can add to it.
     */
    ArrayList<WRangePreview> rangeList = new ArrayList<>();
    List<String> values;

    int action;
    long actionId;
    String resourceId;

    /**
     * values order: sheet list, custom range list, active cell, start cell, end cell, then the
     * set-in-sheets, set-in-ranges and move-hidden flags as "true"/"false" text, then resource id.
     */
    public  SortPreview(String iterateRange, int iter, int startRow, int startCol, int endRow, int endCol, String startCell, String endCell,
                        boolean setInSheets, boolean setInRanges, boolean moveHidden, String sid, String rid){
        rangeList.add(new WRangeImplPreview(sid, startRow, startCol, endRow, endCol));
        JSONArray custRangeList = new JSONArray();
        // RangeImplPreview carries no sheet id, so only the bounds reach the custom range
        // parameter. The sheet comes from the one-entry sheet list.
        custRangeList.put(new RangeImplPreview(startRow, startCol, endRow, endCol));
        action = iter;
        resourceId = rid;
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(rid, sheetList);
        values = Arrays.asList(String.valueOf(rp.getSheetList()), String.valueOf(rp.getCustomRangeList(custRangeList, Integer.valueOf(-1))),
                String.valueOf(rp.getActiveCell()), startCell, endCell, String.valueOf(setInSheets), String.valueOf(setInRanges), String.valueOf(moveHidden), rid);
    }

    @Override
    public int getAction() {
        return action;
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
}
