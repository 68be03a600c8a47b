package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.ActionManager;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ErrorCode;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.data.DummyConstraintsImpl;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.zoho.sheet.util.FilterBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The response of one executed action: the action with the ranges it changed, its error (an
 * ErrorCode error object) when it failed, and the grid response built from them for a client.
 */
public class ResponseObject {

    private final Workbook workbook;
    private final JSONObject actionJson;
    private final MacroResponse macroResponse;
    private final FilterBean filterBean;
    private final JSONArray documentSecurities;
    private final List<Range> changedRanges;
    private final List<SparklinesGroup> sparklinesGroups;
    private final JSONObject errorObject;
    private ResponseObjectFixer responseObjectFixer;

    public ResponseObject(Workbook workbook, JSONObject actionJson, List<Cell> cellsUsedByWatchWindow, List<Range> removeRefWatchWindowRanges, MacroResponse macroResponse, FilterBean filterBean, boolean incLogAppendSz, boolean disableContextMenuStatus, boolean incFreeze, boolean hideGridLinesSheetsIndexes, boolean hideSheetIndexes, boolean protectedSheets, HashSet<Cell> queryRefreshList, HashMap<String, Set<String>> extParams, JSONArray documentSecurities, List<Range> changedRanges, List<SparklinesGroup> sparklinesGroups, JSONObject errorObject) {
        this.workbook = workbook;
        this.actionJson = actionJson;
        this.macroResponse = macroResponse;
        this.filterBean = filterBean;
        this.documentSecurities = documentSecurities;
        this.changedRanges = changedRanges;
        this.sparklinesGroups = sparklinesGroups;
        this.errorObject = errorObject;
    }

    /** Built once, for the action and the ranges it changed. */
    public ResponseObjectFixer getResponseObjectFixer() throws Exception {
        if (responseObjectFixer == null) {
            responseObjectFixer = new ResponseObjectFixerJSONImpl(workbook, actionJson, null, null, macroResponse, filterBean, false, true, false, null, null, changedRanges, null, null, sparklinesGroups, null);
        }
        return responseObjectFixer;
    }

    /** The grid response for a tab; every cell counts as in view. */
    public JSONObject getJSON(WorkbookContainer container, ViewPort viewPort) throws Exception {
        return (JSONObject) getResponseObjectFixer().getResponse(container, new DummyConstraintsImpl(0xff), new UserInfo(null, null, UserProfile.PermissionType.READ_WRITE, null), container.getResourceKey());
    }

    /** The grid response for one user, with that user's permission. */
    public JSONObject getUserSpecificResponse(Workbook workbook, String zuid, UserProfile.PermissionType permissionType) throws Exception {
        return (JSONObject) getResponseObjectFixer().getResponse(null, new DummyConstraintsImpl(0xff), new UserInfo(zuid, null, permissionType, null), null);
    }

    /** The action as run, with the ranges it changed. */
    public JSONObject getAPIJSON() {
        JSONObject apiJson = new JSONObject(actionJson.toString());
        if (changedRanges != null) {
            ActionManager.removeRangeInActionObjAndAddDestRange(changedRanges, apiJson);
        }
        return apiJson;
    }

    /** An API action ("aa") is answered to its own caller alone. */
    public boolean isSingleResponse() {
        return actionJson.has("aa");
    }

    /** With document securities each user gets a response of their own. */
    public boolean isUserSpecificResponse() {
        return documentSecurities != null && documentSecurities.length() > 0;
    }

    public String getErrorMessage() {
        return errorObject == null ? null : errorObject.optString("code", null);
    }

    public ErrorCode.MsgType getMsgType() {
        return errorObject == null || !errorObject.has("msgt") ? null : ErrorCode.MsgType.valueOf(errorObject.getString("msgt"));
    }

    public ErrorCode.DisplayType getDisplayType() {
        return errorObject == null || !errorObject.has("dt") ? null : ErrorCode.DisplayType.valueOf(errorObject.getString("dt"));
    }

    public String[] getParams() {
        JSONArray params = errorObject == null ? null : errorObject.optJSONArray("params");
        if (params == null) {
            return null;
        }
        String[] values = new String[params.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = params.getString(i);
        }
        return values;
    }
}
