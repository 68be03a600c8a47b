/*
 * Builds a checkbox action object. The constructor records one cell range, the checkbox type as
 * the action code and the resource id, and it prepares the string parameter list sent with the
 * action. The getters then expose these through the action-object interface, and the queue action
 * id and resource id can be changed later.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class CheckBoxPreview implements ActionObjectPreview {

    int action;
    long actionId;
    /**
     * The constructor adds a single range to this list, and getRangeList returns this same list
     * rather than a copy.
     */
    ArrayList<WRangePreview> rangeList = new ArrayList<WRangePreview>();
    List<String> values;
    String resourceId;

    public CheckBoxPreview(String sheetId, int startRow,
                           int startCol, int endRow, int endCol, int checkBoxType,int checkBoxAction,String resId, String sheetName) {
        rangeList.add(new WRangeImplPreview(sheetId, startRow, startCol, endRow, endCol));
        action = checkBoxType;
        resourceId = resId;
        JSONArray jarray = new JSONArray();
        jarray.put(sheetId);
        // The JSON array holds only sheetId, and the sheet list, range list and active cell
        // strings below are read back from this helper.
        RequestParamConstructorPreview requestObj = new RequestParamConstructorPreview(resourceId, jarray);
        // A checkBoxAction of -1 leaves the action code out and gives four values instead of five.
        // Any other value is inserted before resId, so 1 gives [sheets, ranges, activeCell, "1",
        // resId].
        if (checkBoxAction == -1) {
            // Arrays.asList yields a fixed-size list, so callers of getValues cannot add or remove
            // entries.
            values = Arrays.asList(String.valueOf(requestObj.getSheetList()),
                    String.valueOf(requestObj.getRangeList()),
                    String.valueOf(requestObj.getActiveCell()), resId);
        } else {
            values = Arrays.asList(String.valueOf(requestObj.getSheetList()),
                    String.valueOf(requestObj.getRangeList()),
                    String.valueOf(requestObj.getActiveCell()),
                    Integer.toString(checkBoxAction), resId);
        }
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
    public void setQActionId(long qActionId) {
        this.actionId = qActionId;
    }

    @Override
    public long getQActionId() {
        return actionId;
    }

    @Override
    public void setResourceId(String resId) {
        this.resourceId = resId;
    }

    @Override
    public String getResourceId() {
        return resourceId;
    }
}
