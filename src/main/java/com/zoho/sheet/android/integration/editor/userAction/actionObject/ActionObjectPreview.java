/*
 * Contract for action objects: an action code, the ranges affected, ordered string parameter
 * values, an action id set after construction, and the owning resource id.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

import java.util.ArrayList;
import java.util.List;

public interface ActionObjectPreview {

    public int getAction();
    public ArrayList<WRangePreview> getRangeList();
    public List<String> getValues();
    public void setQActionId(long id);
    public long getQActionId();
    public void setResourceId(String resourceId);
    public String getResourceId();

}
