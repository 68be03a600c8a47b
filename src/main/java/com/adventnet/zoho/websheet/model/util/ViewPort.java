/*
 * Describes a client's visible part of one sheet as ascending blocks of rows {sr, er} and columns
 * {sc, ec} plus a count of frozen top rows. It answers whether a range or cell touches that view
 * and which clipped pieces of it do. Overall bounds come from the first and last blocks, and
 * binarySearch finds the first block that can overlap a range, so every block array must stay in
 * ascending order. Ranges reaching the frozen top rows are handled apart from the scrolled blocks.
 * getExpandedViewPort builds a taller view by adding runs of visible rows above and below.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ViewPort
{
    /**
     * Index of the last frozen row, or -1 when there are none; both getViewRange methods compare
     * against this, while the other methods use the count freezedRows.
     */
    private int freezedRow;
    private String viewType;
    private boolean isVersionView = false;
    private String associatedSheetName;
    private JSONArray rows;
    private JSONArray columns;
    private int freezedRows;
    private int scrolledRow;
    private int scrolledCol;
    private int startRow;
    private int endRow;
    private int startCol;
    private int endCol;

    public ViewPort(String associatedSheetName, String rows, String columns, int freezedRows, int scrolledRow, int scrolledCol, boolean isVersionView)
    {
        super();
        this.associatedSheetName = associatedSheetName;
        this.rows = new JSONArray(rows);
        this.columns = new JSONArray(columns);
        this.freezedRows = freezedRows < 0 ? 0 : freezedRows;
        this.freezedRow = this.freezedRows - 1;
        this.scrolledRow = scrolledRow;
        this.scrolledCol = scrolledCol;
        this.isVersionView = isVersionView;

        // Bounds come from the first and last blocks, so both arrays need at least one entry and
        // must be ascending.
        startRow = this.rows.getJSONObject(0).getInt("sr");
        endRow = this.rows.getJSONObject(this.rows.length() - 1).getInt("er");

        startCol = this.columns.getJSONObject(0).getInt("sc");
        endCol = this.columns.getJSONObject(this.columns.length() - 1).getInt("ec");
    }

    public int getFreezedRows(){
        return freezedRows;
    }

    public String getAssociatedSheetName()
    {
        return associatedSheetName;
    }

    public int getStartRow()
    {
        return startRow;
    }

    public int getEndRow()
    {
        return endRow;
    }

    public int getStartCol()
    {
        return startCol;
    }

    public int getEndCol()
    {
        return endCol;
    }

    public int getScrolledCol()
    {
        return scrolledCol;
    }

    public int getScrolledRow()
    {
        return scrolledRow;
    }

    /**
     * Lower-bound search that returns the first position whose property is at least index, or the
     * array length when none is. Example: rows [{sr 0, er 4}, {sr 10, er 14}] searched for 7 on
     * "er" gives 1, the first block that can still hold row 7.
     */
    private static int binarySearch(JSONArray objs, int index, String property){
        int size = objs.length();

        int start = 0;
        int end = size;

        int mid;
        while(start < end){
            mid = (start + end)/2;
            if(index > objs.getJSONObject(mid).getInt(property)) start = mid+1;
            else end = mid;
        }
        return start;
    }

    public boolean isSheetInViewPort(String sheetName)
    {
        return sheetName.equals(this.associatedSheetName);
    }

    public boolean isRangeJsonInViewPort(Workbook workbook, JSONObject rangeJson)
    {
        Sheet currentsheet = workbook.getSheetByAssociatedName(rangeJson.getString("asn"));
        if (null != currentsheet)
        {
            int startRow = rangeJson.getInt("sr");
            int startCol = rangeJson.getInt("sc");
            int endRow = rangeJson.getInt("er");
            int endCol = rangeJson.getInt("ec");
            return isRangeInViewPort(currentsheet,startRow,startCol,endRow,endCol);
        }
        return false;
    }

    public boolean isRangeInViewPort(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
    {
        if (!this.associatedSheetName.equals(sheet.getAssociatedName()))
        {
            return false;
        }
        // Any range reaching into the frozen top rows counts as visible, whatever its columns or
        // the scroll position.
        if(startRow < freezedRows || endRow < freezedRows) return true;
        if (startRow > this.endRow || endRow < this.startRow)
        {
            return false;
        }
        // A single cell only needs its row to be visible; its column is not checked against the
        // column blocks.
        if(startRow == endRow && startCol == endCol){
            Row row = sheet.getRow(startRow);
            return row.getVisibility() == null || "visible".equals(row.getVisibility());
        }
        // Estimation: The row will be intersecting as long as there are *any* number of columns visible.
        int rowCount = rows.length();
        int colCount = columns.length();

        int rIndex, cIndex;

        // cIndex is the first column block ending at or after startCol; the loop returns true at
        // the first row block from rIndex that starts at or before endRow, provided that column
        // block also starts at or before endCol.
        cIndex = binarySearch(columns, startCol, "ec");
        rIndex = binarySearch(rows, startRow, "er");
        for(; rIndex < rowCount && endRow >= rows.getJSONObject(rIndex).getInt("sr"); rIndex++){
            if(cIndex < colCount && endCol >= columns.getJSONObject(cIndex).getInt("sc")) 
                return true;
        }
        return false;
    }

    /**
     * Splits a range into the rectangles actually shown: one piece for the frozen rows, then one
     * per overlapping pair of row and column block, clipped to both. Example with no frozen rows,
     * rows [{0,4},{10,14}], columns [{0,5}], request rows 3..12 and columns 2..8: the result is
     * {sr 3, sc 2, er 4, ec 5} and {sr 10, sc 2, er 12, ec 5}.
     */
    public JSONArray getViewRanges(String sheetName, int startRow, int startCol, int endRow, int endCol) {
        JSONArray ranges = new JSONArray();

        if(this.associatedSheetName.equals(sheetName) == false) return ranges;
        // The frozen piece keeps the requested start row and columns and only caps er at the last
        // frozen row.
        if(startRow < freezedRows || endRow < freezedRows){
            JSONObject range = new JSONObject();
            range.put("sr", startRow);
            range.put("sc", startCol);
            range.put("er", Math.min(endRow, freezedRows - 1));
            range.put("ec", endCol);
            ranges.put(range);
        }
        if (startRow > this.endRow || endRow < this.startRow){
            return ranges;
        }

        int rIndex, cIndex;

        rIndex = binarySearch(rows, startRow, "er");
        int rowCount = rows.length();
        cIndex = binarySearch(columns, startCol, "ec");
        int colCount = columns.length();

        JSONObject rJSON, cJSON;
        for(;rIndex < rowCount; rIndex++){
            rJSON = rows.getJSONObject(rIndex);
            if(endRow < rJSON.getInt("sr")) break;
            for(int j = cIndex; j < colCount; j++){
                cJSON = columns.getJSONObject(j);
                if(endCol < cJSON.getInt("sc")) break;
                JSONObject range = new JSONObject();
                range.put("sr", startRow < rJSON.getInt("sr") ? rJSON.getInt("sr"):startRow);
                range.put("sc", startCol < cJSON.getInt("sc") ? cJSON.getInt("sc"): startCol);
                range.put("er", endRow > rJSON.getInt("er") ? rJSON.getInt("er"):endRow);
                range.put("ec", endCol > cJSON.getInt("ec") ? cJSON.getInt("ec"):endCol);
                ranges.put(range);
            }
        }

        return ranges;
    }
    /**
     * Appends one {sr, er} entry per run of visible rows between start and end inclusive, stepping
     * over each repeated-row block at once; a null row counts as visible, and nothing is appended
     * when start is above end.
     */
    private static void updateVisibleRowsJSONArray(JSONArray rows, Sheet sheet, int start, int end) {
        if (start < 0) {
            start = 0;
        } else if (end > 65535) {
            end = 65535;
        }
        // i holds the first row of the open visible run, or -1 when none is open; a hidden block
        // closes the run at the row before it.
        int i = -1;
        for (; start <= end;) {
            ReadOnlyRow ror = sheet.getReadOnlyRow(start);
            Row row = ror.getRow();
            int rowsRepeated = ror.getRowsRepeated();
            if(row == null || row.getVisibility() == null || "visible".equals(row.getVisibility()))
            {
                if (i == -1) {
                    i = start;
                }
            } else if(i != -1) {
                JSONObject rows_range = new JSONObject();
                rows_range.put("sr", i);
                rows_range.put("er", start-1);
                rows.put(rows_range);
                i = -1;
            }
            start += rowsRepeated;
        }
        // A run still open is capped at end, even when the last repeated block reaches further.
        if(i != -1) {
            JSONObject rows_range = new JSONObject();
            rows_range.put("sr", i);
            rows_range.put("er", end);
            rows.put(rows_range);
        }
    }
    /**
     * Row blocks of the new view are the visible runs in the top rows above the current start,
     * never reaching into frozen rows, then the existing blocks, then the visible runs in the
     * bottom rows after the current end; this order keeps them ascending. Example: startRow 20,
     * top 5 and freezedRows 18 scan rows 18..19.
     */
    public static ViewPort getExpandedViewPort(Workbook workbook, ViewPort viewport, int top, int bottom) {
        Sheet sheet = workbook.getSheetByAssociatedName(viewport.getAssociatedSheetName());
        JSONArray rows = new JSONArray();
        int start_row, end_row;
        start_row = viewport.getStartRow() - top;
        if (start_row < viewport.freezedRows) {
            start_row = viewport.freezedRows;
        }
        end_row = viewport.getStartRow()-1;
        updateVisibleRowsJSONArray(rows, sheet, start_row, end_row);
        for (int i = 0; i < viewport.rows.length(); i++) {
            rows.put(viewport.rows.get(i));
        }
        start_row = viewport.getEndRow()+1;
        end_row = viewport.getEndRow() + bottom;
        updateVisibleRowsJSONArray(rows, sheet, start_row, end_row);
        JSONArray cols = new JSONArray(viewport.columns.toString());
        return new ViewPort(viewport.getAssociatedSheetName(), rows.toString(), cols.toString(), viewport.freezedRows, viewport.scrolledRow, viewport.scrolledCol, viewport.isVersionView);
    }
    /**
     * A hidden row rules the cell out; otherwise the merged area is tested, so a cell at row 5,
     * column 1 with spans {2, 3} tests rows 5..6 and columns 1..3.
     */
    public boolean isCellInViewPort(Cell cell){
        if(cell.getRow().getVisibility() != null && !"visible".equals(cell.getRow().getVisibility())) return false;

        int[] mergeCellSpan = cell.getRow().getSheet().getMergeCellSpans(cell);
        return isRangeInViewPort(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex()+mergeCellSpan[0]-1, cell.getColumnIndex()+mergeCellSpan[1]-1);
    }

    public boolean isVersionView() {
        return this.isVersionView;
    }

    /**
     * Only widens: the last column block's ec and endCol move together, so later bound checks and
     * block searches agree.
     */
    public void updateViewport(String sheet_name, int new_end_col) {
        if(this.associatedSheetName.equals(sheet_name) && this.endCol < new_end_col) {
            JSONObject col = columns.getJSONObject(columns.length()-1);
            col.put("ec", new_end_col);
            endCol = new_end_col;
        }
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder(128);
        return buff.append("VIEW PORT: sheetName : ").append(this.associatedSheetName)
            .append(", rows : ").append(rows)
            .append(", columns : ").append(columns)
            .append(", startRow : ").append(startRow)
            .append(", startCol : ").append(startCol)
            .append(", endRow : ").append(endRow)
            .append(", endCol : ").append(endCol)
            .append(", freezed Rows : ").append(freezedRows).toString();
    }

    public String getViewType()
    {
        return viewType;
    }

    /**
     * Clips the range to the view's bounding box, ignoring gaps between blocks, and returns null
     * when neither that box nor the frozen rows are touched. When both are, the frozen part goes
     * under "V2" with sr set to the requested start and er capped at freezedRow.
     */
    public JSONObject getViewRange(String sheetName,int startRow,int startCol,int endRow,int endCol){
        JSONObject rangeJSON = null;
        if (sheetName.equals(associatedSheetName))
        {
            if((startRow <= this.endRow && endRow >= this.startRow && startCol <= this.endCol && endCol >= this.startCol)) { // Range is in the viewport
                rangeJSON = ResponseUtil.getRangeJson((startRow > this.startRow ? startRow : this.startRow), (startCol > this.startCol ? startCol : this.startCol), (endRow < this.endRow ? endRow : this.endRow), (endCol < this.endCol ? endCol : this.endCol));
            }
            if (this.freezedRow != -1 && startRow <= this.freezedRow && startCol <= this.endCol && endCol >= this.startCol) { // Range is in the freezed rows
                if (rangeJSON != null) { // Range is sectioned between viewport and freezed rows.. So, adding a secondary split range to range JSON.
                    JSONObject splitRangeJSON = new JSONObject(rangeJSON);
                    splitRangeJSON.put("er", endRow >= freezedRow ? freezedRow : endRow);
                    splitRangeJSON.put("sr", startRow);
                    rangeJSON.put("V2", splitRangeJSON);
                }
                else { // Range is only in the freezed row
                    // Only the frozen rows are touched, so rows run from the requested start to at
                    // most freezedRow, with columns clipped to the view.
                    rangeJSON = ResponseUtil.getRangeJson(startRow, (startCol <= this.startCol ? this.startCol : startCol), (endRow >= freezedRow ? freezedRow : endRow), (endCol >= this.endCol ? this.endCol : endCol));
                }
            }
        }
        return rangeJSON;
    }

    /**
     * Works like the other getViewRange but edits an object built from range: columns are clipped
     * first, rows only when the range meets the bounding box, and null means nothing is in view.
     */
    public JSONObject getViewRange(JSONObject range, String sheetName){
        JSONObject viewRange = new JSONObject(range);
        boolean outOfViewPort = true;
        if(sheetName.equals(this.associatedSheetName)){
            int startRow = range.getInt("sr");
            int endRow = range.getInt("er");
            int startCol = range.getInt("sc");
            int endCol = range.getInt("ec");
            if(startCol < this.startCol) viewRange.put("sc", this.startCol);
            if(endCol > this.endCol) viewRange.put("ec", this.endCol);

            outOfViewPort = !(startRow <= this.endRow && endRow >= this.startRow && startCol <= this.endCol && endCol >= this.startCol);
            if(outOfViewPort == false) {
                if(startRow < this.startRow)  viewRange.put("sr", this.startRow);
                if(endRow > this.endRow)  viewRange.put("er", this.endRow);
            }
            // Range is in the freezed rows
            if (this.freezedRow != -1 && startRow <= this.freezedRow && startCol <= this.endCol && endCol >= this.startCol) {
                if (outOfViewPort == false) {
                    // Here the "V2" part is built from the unclipped range, so its columns are not
                    // narrowed to the view.
                    JSONObject splitRangeJSON = new JSONObject(range);
                    splitRangeJSON.put("er", endRow >= freezedRow ? freezedRow : endRow);
                    viewRange.put("V2", splitRangeJSON);
                } else {
                    outOfViewPort = false;
                    // A range touching only frozen rows keeps its own start row and gets er capped
                    // at freezedRow.
                    if(endRow >= this.freezedRow) viewRange.put("er", this.freezedRow);
                }
            }
        }
        return outOfViewPort == false ? viewRange : null;
    }
}
