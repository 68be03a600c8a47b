package com.adventnet.zoho.websheet.model.response.creator.impl;

import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.CellResponse;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.model.response.holder.ConstraintResponseHolder;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Builds the part of a response bounded by a user's view: under "77", per sheet (associated
 * name), the cells of the asked ranges inside the view as "78" -> "76" -> {"7": row blocks
 * [row, rows repeated, key], "8": {key: column blocks [column, columns repeated, cell data]}}.
 */
public class ConstraintJsonResponseCreator implements ResponseCreator {

    private final Workbook workbook;
    private final Constraints constraints;
    private final ConstraintResponseHolder responseHolder;

    public ConstraintJsonResponseCreator(Workbook workbook, Constraints constraints, ConstraintResponseHolder responseHolder) {
        this.workbook = workbook;
        this.constraints = constraints;
        this.responseHolder = responseHolder;
    }

    @Override
    public Object getCreatedResponse() {
        JSONObject responseJson = new JSONObject();
        CellResponse cellResponse = responseHolder.getCellsReponse();
        if (cellResponse != null) {
            JSONObject sheetsJson = new JSONObject();
            for (RangeWrapper asked : cellResponse.getRanges()) {
                for (RangeWrapper range : constraints.getRangeIntersectingWithDOMViewPort(asked)) {
                    addCells(sheetsJson, range);
                }
            }
            if (!sheetsJson.isEmpty()) {
                responseJson.put(Integer.toString(77), sheetsJson);
            }
        }
        return responseJson;
    }

    private void addCells(JSONObject sheetsJson, RangeWrapper range) {
        Sheet sheet = workbook.getSheetByAssociatedName(range.getSheetName());
        if (sheet == null) {
            return;
        }
        JSONObject sheetJson = sheetsJson.has(range.getSheetName()) ? (JSONObject) sheetsJson.remove(range.getSheetName()) : new JSONObject();
        JSONObject cellMeta = sheetJson.has(Integer.toString(78)) ? (JSONObject) sheetJson.remove(Integer.toString(78)) : new JSONObject();
        JSONObject cellProps = cellMeta.has(Integer.toString(76)) ? (JSONObject) cellMeta.remove(Integer.toString(76)) : new JSONObject();
        JSONArray rows = cellProps.has(Integer.toString(7)) ? (JSONArray) cellProps.remove(Integer.toString(7)) : new JSONArray();
        JSONObject columns = cellProps.has(Integer.toString(8)) ? (JSONObject) cellProps.remove(Integer.toString(8)) : new JSONObject();
        int endRow = Math.min(range.getEndRow(), sheet.getUsedRowIndex());
        int endCol = Math.min(range.getEndCol(), sheet.getUsedColumnIndex());
        for (int row = range.getstartRow(); row <= endRow; ) {
            ReadOnlyRow readOnlyRow = RangeIterator.getReadOnlyRowAtSheet(sheet, row);
            int rowsRepeated = Math.min(readOnlyRow == null ? 1 : Math.max(1, readOnlyRow.getRowsRepeated()), endRow - row + 1);
            String key = row + "_" + range.getstartCol();
            JSONArray columnBlocks = new JSONArray();
            for (int col = range.getstartCol(); col <= endCol; ) {
                ReadOnlyCell cell = sheet.getReadOnlyCell(row, col);
                int colsRepeated = Math.min(cell == null ? 1 : Math.max(1, cell.getColsRepeated()), endCol - col + 1);
                JSONArray block = new JSONArray();
                block.put(col);
                block.put(colsRepeated);
                block.put(new JSONArray(ResponseUtils.getCellData(workbook, sheet, col, cell).toString()));
                columnBlocks.put(block);
                col += colsRepeated;
            }
            JSONArray rowBlock = new JSONArray();
            rowBlock.put(row);
            rowBlock.put(rowsRepeated);
            rowBlock.put(key);
            rows.put(rowBlock);
            columns.put(key, columnBlocks);
            row += rowsRepeated;
        }
        cellProps.put(Integer.toString(7), rows);
        cellProps.put(Integer.toString(8), columns);
        cellMeta.put(Integer.toString(76), cellProps);
        sheetJson.put(Integer.toString(78), cellMeta);
        sheetsJson.put(range.getSheetName(), sheetJson);
    }
}
