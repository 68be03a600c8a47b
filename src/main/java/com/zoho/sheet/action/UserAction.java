package com.zoho.sheet.action;

import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.Find;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindInputBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindResponseCellBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindScope;
import com.adventnet.zoho.websheet.model.util.DataRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a user action that the viewer sends to the local ("useraction") engine instead of the
 * server. The request is the action's parameters as JSON; the answer is the action's response
 * as JSON text.
 *
 * Find (action 254) takes sheetList ([[sheet id]]), rangeList (per sheet, the selected ranges
 * with startRow/startCol/endRow/endCol), activeCell ({s, r, c}), cellContent (the text),
 * isNext, isCaseSensitive, isExactMatch and traverseMode (the scope code of
 * FindScope.getZSFindScopeForAction), and answers {row, col, sheet}: the next matching cell after
 * the active cell (before it when isNext is false), or row and col -1 when nothing matches.
 */
public class UserAction {

    public static final int FIND = 254;

    private UserAction() {
    }

    public static String execute(WorkbookContainer workbookContainer, String json) throws Exception {
        JSONObject request = new JSONObject(json);
        int action = Integer.parseInt(request.optString("action", "-1"));
        if (action == FIND) {
            return find(workbookContainer.getWorkbook(null), request).toString();
        }
        throw new IllegalArgumentException("action " + action + " is not run offline");
    }

    private static JSONObject find(Workbook workbook, JSONObject request) throws Exception {
        JSONObject activeCell = new JSONObject(request.getString("activeCell"));
        Sheet sheet = workbook.getSheetByAssociatedName(activeCell.getString("s"));
        ReadOnlyCell cell = sheet.getReadOnlyCell(activeCell.getInt("r"), activeCell.getInt("c"));
        FindScope scope = FindScope.getZSFindScopeForAction(Integer.parseInt(request.optString("traverseMode", "251")));
        FindInputBean input = new FindInputBean(request.getString("cellContent"), cell, scope);
        input.setMatchCase(Boolean.parseBoolean(request.optString("isCaseSensitive")));
        input.setMatchEntireCellContent(Boolean.parseBoolean(request.optString("isExactMatch")));
        input.setDirectionUp(!Boolean.parseBoolean(request.optString("isNext", "true")));

        List<DataRange> selected = new ArrayList<>();
        if (scope == FindScope.RANGE && request.has("rangeList")) {
            JSONArray perSheet = new JSONArray(request.getString("rangeList"));
            JSONArray ranges = perSheet.length() > 0 ? perSheet.getJSONArray(0) : new JSONArray();
            for (int i = 0; i < ranges.length(); i++) {
                JSONObject r = ranges.getJSONObject(i);
                if (r.has("startRow")) {
                    selected.add(new DataRange(sheet.getAssociatedName(), r.getInt("startRow"), r.getInt("startCol"), r.getInt("endRow"), r.getInt("endCol")));
                }
            }
        }
        List<FindResponseCellBean> found = new Find(input).find(FindInputBean.getSelectedDataRanges(scope, selected, cell));

        JSONObject response = new JSONObject();
        if (found == null || found.isEmpty()) {
            response.put("row", -1);
            response.put("col", -1);
        } else {
            ReadOnlyCell match = found.get(0).getCell();
            response.put("row", match.getRowIndex());
            response.put("col", match.getColIndex());
            response.put("sheet", match.getSheet().getName());
        }
        return response;
    }
}
