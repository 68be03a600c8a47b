/*
 * Builds the parameter map and URL for one spreadsheet action request. The constructor gets the
 * action's parameter names from ActionPropertiesNewPreview and pairs them by index with the
 * caller's value list. Each toMap call clears the shared map and rebuilds it: it drops missing
 * values, sends the document id in place of the resource id for remote workbooks, and adds session
 * keys such as the raw client id and tab id. getURL builds the sheet endpoint on its own from the
 * workbook's access identity and id.
 */
package com.zoho.sheet.android.integration.editor.network;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.userAction.ActionPropertiesNewPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestParametersPreview {

    /**
     * Reused across calls: toMap clears it before refilling, and toString prints whatever the last
     * toMap call left in it.
     */
    HashMap<String, String> map;
    /**
     * Matched by position with params, so it must have at least params.size() entries or
     * valueAry.get throws IndexOutOfBoundsException.
     */
    List<String> valueAry;
    List<String> params;
    int action;
    int opType;
    ActionPropertiesNewPreview actionProps;
    String resourceId;

    public RequestParametersPreview(String resourceId, int action, List<String> parameters) {
        this.resourceId = resourceId;
        this.action = action;
        actionProps = new ActionPropertiesNewPreview(action);
        this.params = actionProps.getParams();
        opType = 0;
        map = new HashMap<>();
        this.valueAry  = parameters;

    }

    /**
     * When the workbook lookup throws NullException, the exception is only printed, so toMap
     * returns whatever entries were put before the throw.
     */
    private void getParametersAsMap() {
        String key;
        String value;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            String accessType = workbook.getAccessType();
            if (params.size() > 0) {

                for (int i = 0; i < params.size(); i++) {

                    key = params.get(i);
                    value = valueAry.get(i);
                    if (hasValue(key, value)) {

                        // For a remote workbook the caller's "rid" is sent as "doc" with the
                        // workbook's doc id, and the value passed in is ignored.
                        if (workbook.isRemote() && "rid".equals(key)) {
                            key = "doc";
                            value = workbook.getDocId();
                        }
                        map.put(key, value);
                    }
                }
            }

            if (actionProps.isDocSpecificUrl()) {
                addDocParams();
            }
            if (workbook.isRemote()) {
                map.put("RMNAME", ZSheetContainerPreview.getUserProfile(workbook.getResourceId()).getUserZuid());
                // The loop above renamed any caller "rid" for remote workbooks, so this is the
                // only place a remote request gets "rid", and only for auth_remote access.
                if (accessType.equals("auth_remote"))
                    map.put("rid", workbook.getResponseKey());// Sending response key in case of authremote
            }
            map.put("tabType", "cached");
            if (SpreadsheetHolderPreview.getInstance().getRawClientId() != null) {
                map.put("rsid", SpreadsheetHolderPreview.getInstance().getRawClientId());
            }
            if (workbook != null && workbook.getTabId() != null) {
                map.put("utid", workbook.getTabId());
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public void addDocParams() {
        map.put("proxyURL", actionProps.getUrl());
        map.put("action", "" + action);
    }

    /**
     * Examples: value null gives false; with action 0, key "cellValue" and value "null" gives
     * true; with action 3 and the same key and value gives false; any other non-null value gives
     * true.
     */
    public boolean hasValue(String key, String value) {

        return !(value == null)
                && !(value.equals("null") && !(action == 0 && key.equals("cellValue")));
        // it checks for
        // null value and if
        // the value is null ,
        // then it checks for
        // if the action type in
        // enter cell data. If
        // this field is null
        // then ad it to the map
    }

    /**
     * Clearing first means a later call after setParameters keeps no keys from the earlier value
     * list.
     */
    public Map<String, String> toMap() {
        map.clear();
        getParametersAsMap();
        return map;
    }

    public void setParameters(List<String> parameters) {
        this.valueAry = parameters;
    }
    /**
     * Example: with access identity "h/ar/" and a remote workbook whose doc id is "d1", the result
     * is the docs URL + "/sheet/h/ar/d1". If the lookup throws, only the docs URL + "/sheet" is
     * returned.
     */
    public String getURL() {
        StringBuilder url = new StringBuilder(NetworkUtilPreview.getDocsUrl(SpreadsheetHolderPreview.getInstance().getApplicationContext())).append("/sheet");

        WorkbookPreview workbook;
        try {
            workbook = ZSheetContainerPreview.getWorkbook(resourceId);

            if (workbook != null) {
                String type = workbook.getAccessIdentity();
                url.append("/").append(type).append(workbook.isRemote() ? workbook.getDocId() : workbook.getResourceId());
            }

        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    @Override
    public String toString() {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        StringBuffer mapAsString = new StringBuffer();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            mapAsString.append(" " + entry.getKey() + " = " + entry.getValue() + " \n");
        }
        return mapAsString.toString();
    }

}
