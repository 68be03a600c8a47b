/*
 * Turns one action JSON into destination ranges and a response, in two phases that must run in
 * order. execute reads the "aparams" object, resolves it against the container's workbook, then
 * extracts and keeps the DataRange list and the parameters. getDestRanges and getResponseObject
 * read that stored state and throw IllegalStateException until execute has finished. The response
 * adds the action's "aid" to the stored parameters and passes them to a new ResponseObject, along
 * with every other argument in the same order.
 */
package com.zoho.sheet.action;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.MacroResponse;
import com.adventnet.zoho.websheet.model.util.ResponseObject;
import com.zoho.sheet.util.FilterBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RecastAction {

    private final JSONObject actionJson;
    private List<DataRange> destRanges;
    private boolean isComplete;
    /**
     * Same object as aparams after execute has processed it, not a copy; the response is built
     * from it.
     */
    private JSONObject feedActionJson;

    public RecastAction(JSONObject actionJson) {
        this.actionJson = actionJson;
    }

    public void execute(WorkbookContainer workbookContainer) throws Exception {
        // A second execute is refused, so the stored ranges and parameters never change once set.
        if (isComplete) {
            throw new IllegalStateException();
        }
        // Fails early when the action id is missing
        actionJson.getInt("aaid");
        // net.sf.json throws JSONException when "aparams" is missing or is not an object, which
        // leaves the action unexecuted.
        JSONObject aparams = actionJson.getJSONObject("aparams");
        
        // Runs before the ranges are read, so any change this call makes to aparams is what the
        // range list and the response see.
        ActionJsonUtil.transFormRangeSelectionKeysInActionObject(aparams, workbookContainer.getWorkbook(null));
        destRanges = ActionJsonUtil.getListOfDataRangesFromJsonObject(aparams, false);
        feedActionJson = aparams;
        
        // Set only after every step above has returned; if any of them throws, both getters keep
        // refusing.
        isComplete = true;
    }

    public List<DataRange> getDestRanges() {
        if (!isComplete) {
            throw new IllegalStateException();
        }
        return destRanges;
    }

    public ResponseObject getResponseObject(Workbook workbook, List<Cell> cellsUsedByWatchWindow, List<Range> removeRefWatchWindowRanges, MacroResponse macroResponse, FilterBean filterBean, boolean incLogAppendSz, boolean disableContextMenuStatus, boolean incFreeze, boolean hideGridLinesSheetsIndexes, boolean hideSheetIndexes, boolean protectedSheets, HashSet<Cell> queryRefreshList, HashMap<String, Set<String>> extParams, JSONArray documentSecurities, List<Range> expungeRanges, List<SparklinesGroup> sg, JSONObject errorObject) {
        if (!isComplete) {
            throw new IllegalStateException();
        }
        JSONObject json = new JSONObject(feedActionJson);
        // Read from the original action JSON, not from aparams; getInt throws JSONException when
        // "aid" is absent.
        json.put("aid", actionJson.getInt("aid"));

        return new ResponseObject(workbook, json, cellsUsedByWatchWindow, removeRefWatchWindowRanges, macroResponse, filterBean, incLogAppendSz, disableContextMenuStatus, incFreeze, hideGridLinesSheetsIndexes, hideSheetIndexes, protectedSheets, queryRefreshList, extParams, documentSecurities, expungeRanges, sg, errorObject);
    }

    private static List<JSONObject> dequeueLastVersionActionsAloneFromList(List<JSONObject> desqActions, double currentVersion) {

        if (desqActions.isEmpty() || desqActions.size() == 1) {
            List<JSONObject> lastVersionAction = new LinkedList(desqActions);
            desqActions.clear();
            return lastVersionAction;
        }
        double lastVersion = desqActions.get(desqActions.size() - 1).optDouble("xversion", currentVersion);
        for (int i = desqActions.size() - 2; i >= 0; i--) {
            if (desqActions.get(i).optDouble("xversion", currentVersion) != lastVersion) {
                List<JSONObject> lastVersionAction = new LinkedList(desqActions.subList(i + 1, desqActions.size()));
                desqActions.clear();
                return lastVersionAction;
            }
        }
        List<JSONObject> lastVersionAction = new LinkedList(desqActions);
        desqActions.clear();
        return lastVersionAction;
    }

    private static boolean hasMouldAction(List<JSONObject> actions) {
        return actions.stream().anyMatch((JSONObject json) -> {
            return json.getInt("a") == 1130;
        });
    }
}
