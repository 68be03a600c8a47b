/*
 * Builds a sum action for one range. The action code is fixed in the constructor, and values
 * carries four strings: sheet list, formula, range list and resource id. Unlike most actions here,
 * it has no active cell.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ComputeSumPreview implements ActionObjectPreview {

    ArrayList<WRangePreview> rangeList;
    List<String> values;
    int action;
    long actionId;
    String resourceId;
    /**
     * The range list gets a single range on sheet sid spanning sRow..eRow and sCol..eCol. The same
     * range is used for the request parameters, built from a one-entry sheet list.
     */
    public ComputeSumPreview(String sid, int sRow, int sCol, int eRow, int eCol, String formula, String rid) {
        rangeList = new ArrayList<>();
        rangeList.add(new WRangeImplPreview(sid, sRow, sCol, eRow, eCol));
        // Unlike ApplyFilterPreview and FilterActionPreview, the action code is a constant here,
        // not a constructor argument.
        action = 55;
        resourceId = rid;
        JSONArray sheetList = new JSONArray();
        sheetList.put(sid);
        RequestParamConstructorPreview rp = new RequestParamConstructorPreview(rid, sheetList);
        values = Arrays.asList(String.valueOf(rp.getSheetList()), formula, String.valueOf(rp.getRangeList()), rid);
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
