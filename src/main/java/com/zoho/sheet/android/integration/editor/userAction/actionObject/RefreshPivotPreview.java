/*
 * Builds a pivot refresh action with a fixed action code. Unlike the other actions here, values
 * holds the raw sheet id, pivot id and resource id, with no RequestParamConstructorPreview step.
 * The range list is empty.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefreshPivotPreview implements ActionObjectPreview {

    ArrayList<WRangePreview> rangeList;
    List<String> values;
    /**
     * Set by the field initialiser. No setter exists, so every instance reports this code.
     */
    int action = 682;
    long actionId;
    String resourceId;

    public RefreshPivotPreview(String sheetId, String pivotId, String resourceId){
        this.resourceId = resourceId;
        values = Arrays.asList(sheetId, pivotId, resourceId);
        // The range list is empty rather than null, so callers iterating it see zero ranges.
        rangeList = new ArrayList<>();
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
