package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Helpers for row heights, column widths and borders; row heights are returned as JSON runs of sr,
 * er and v.
 */
public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static JSONArray calculateOptimalRowHeightInASheet(Sheet sheet, List<DataRange> dataRanges, boolean setWithOptimal, boolean update) {
        // Null or empty dataRanges give null rather than an empty array, and ranges on other
        // sheets are skipped.
        if (dataRanges != null && !dataRanges.isEmpty()) {
            JSONArray resJsnArr = new JSONArray();
            for (DataRange dataRange : dataRanges) {
                if (dataRange.getAssociatedSheetName().equals(sheet.getAssociatedName())) {
                    int rowStart = dataRange.getStartRowIndex();
                    int rowEnd = dataRange.getEndRowIndex();
                    calculateOptimalRowHeight(sheet, rowStart, rowEnd, setWithOptimal, update, resJsnArr);
                }
            }
            return resJsnArr;
        }
        return null;
    }

    private static JSONArray calculateOptimalRowHeight(Sheet sheet, int rowIndex, int endIndex, boolean setWithOptimal, boolean update, JSONArray resJsnArr) {
        if (setWithOptimal) {
            List<String> propertyList = new ArrayList();
            List<String> valueList = new ArrayList();
            propertyList.add("useOptimalRowHeight");
            valueList.add("true");
            RangeUtil.setRowStyleProperty(sheet, rowIndex, endIndex, propertyList, valueList);
        }
        // [{'sr':0,'er':5,'v':18},{'sr':6,'er':10,'v':25}] 
        JSONArray rowHeightArray = resJsnArr == null ? new JSONArray() : resJsnArr;
        // Results are appended to resJsnArr when one is given, so several ranges share one array.
        List<Row> rowList = RangeUtil.getRows(sheet, rowIndex, endIndex, true); /// gets repeated rows no-need to call row.expand(maxCol)
        if (rowList != null && !rowList.isEmpty()) {
            Row row = rowList.get(0);
            // The first run begins at the requested start, even when the first returned row is a
            // repeated block that starts earlier.
            int startID = rowIndex;
            int endID = row.getRowIndex() + row.getRowsRepeated() - 1;
            RowStyle rowStyle = row.getRowStyleReadOnly();
            // With update on and the row marked optimal, the computed optimal height is used
            // instead of the stored one.
            int currentHeight = update && rowStyle.getUseOptimalRowHeight() ? row.getOptimalHeight() : row.getRowHeight();
            for (int i = 1; i < rowList.size(); i++) {
                row = rowList.get(i);
                rowStyle = row.getRowStyleReadOnly();
                int h = update && rowStyle.getUseOptimalRowHeight() ? row.getOptimalHeight() : row.getRowHeight();
                // A run ends when the height changes or when the next returned row does not follow
                // directly after it.
                if ((h != currentHeight) || (endID != row.getRowIndex() - 1)) {
                    // A run of height -1 is not reported, and the next row with another height
                    // starts a new run.
                    if (currentHeight != -1) {
                        if (update && rowStyle.getUseOptimalRowHeight()) {
                            setRowsHeight(sheet, startID, row.getRowIndex() - 1, EngineUtils1.convertPixelsToInches(String.valueOf(currentHeight), 100), true, null);
                        }
                        JSONObject jSONObject = ResponseUtil.getRowHeightJson(startID, endID, currentHeight);
                        rowHeightArray.put(jSONObject);
                        if (endID != row.getRowIndex() - 1) {
                            // Rows between two returned rows are reported with height 0; a run
                            // ending at row 5 followed by a row at 8 gives {6,7,0}.
                            rowHeightArray.put(ResponseUtil.getRowHeightJson(endID + 1, row.getRowIndex() - 1, 0));
                        }

                        startID = row.getRowIndex();
                        currentHeight = h;
                    } else if (h != -1) {  // continue with new height and startID
                        startID = row.getRowIndex();
                        currentHeight = h;
                    }
                }
                endID = row.getRowIndex() + row.getRowsRepeated() - 1;
            }
            if (currentHeight != -1) {
                if (update && rowStyle.getUseOptimalRowHeight()) {
                    setRowsHeight(sheet, startID, endIndex, EngineUtils1.convertPixelsToInches(String.valueOf(currentHeight), 100), true, null);
                }
                JSONObject jSONObject = ResponseUtil.getRowHeightJson(startID, endID, currentHeight);
                rowHeightArray.put(jSONObject);
                // Rows after the last returned row, up to endIndex, are reported with height 0.
                if (endID < endIndex) {
                    rowHeightArray.put(ResponseUtil.getRowHeightJson(endID + 1, endIndex, 0));
                }
            }
        }
        return rowHeightArray;
    }

    // Collects the frozen rows and the rows lying between position y and y + stepSize.
    public static List<Integer> getRowsToLoad(Sheet sheet, int y, int stepSize, JSONObject criteriaInfo, JSONObject freezePaneInfo, int startRow, String clientRepRowVal) {
        // Heights for the whole sheet, rows 0 to 65535, are read on every call.
        JSONArray jArr = getRowsHeight(sheet, 0, 65535);
        JSONObject jsonObject;
        List li = new ArrayList();
        int freezeRowEnd = 0;
        if (freezePaneInfo.has("freezeRowRange")) {
            jsonObject = freezePaneInfo.getJSONObject("freezeRowRange");
            // freezeRowEnd is one past the last frozen row, so er 2 makes rows 0 to 2 frozen.
            freezeRowEnd = Integer.parseInt(jsonObject.getString("er")) + 1;
        }
        boolean isCriteriaRowsAvailable = false;
        int cri_er = -1;
        int cri_sr = -1;
        if (criteriaInfo != null && criteriaInfo.has("isCriteriaApplied") && criteriaInfo.getBoolean("isCriteriaApplied")) {
            cri_sr = criteriaInfo.getInt("sr");
            cri_er = criteriaInfo.getInt("er");
            isCriteriaRowsAvailable = true;
        }
        // With startRow -1 the given y is used; otherwise y is replaced by startRow's position,
        // and rows past the frozen ones are collected only after that block is reached.
        boolean foundRow = startRow != -1 ? false : true;
        boolean startLoop = false;
        boolean isLoadCompleted = false;
        int height0 = 0;

        for (int i = 0, limit = jArr.length(); i < limit; i++) {
            jsonObject = new JSONObject(jArr.getString(i));
            int localStartID = (int) jsonObject.get("sr");
            int localEndID = (int) jsonObject.get("er");
            int localVal = (int) jsonObject.get("v");
            // getting the position of the row.
            if (startRow >= localStartID && startRow <= localEndID) {
                // Worked case: in a block of 20 px rows that starts at row 10 and pixel 300,
                // startRow 13 gives y = 360.
                y = startRow < freezeRowEnd ? 0 : height0 + (startRow - localStartID) * localVal;  // frozen rows stay at the top
                foundRow = true;
            }
            int height1 = height0 + (localEndID - localStartID + 1) * localVal;
            if (localStartID < freezeRowEnd) {
                int end = localEndID < freezeRowEnd ? localEndID : freezeRowEnd - 1;
                for (int j = localStartID; j <= end; j++) {
                    // zero height rows inside the criteria range are not loaded
                    if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || j < cri_sr || j > cri_er))) {
                        li.add(j);
                    }
                }
                if (end < freezeRowEnd - 1) {
                    height0 = height1;
                    continue;  // frozen rows continue in the next block
                }
                // When y lies inside the frozen rows, collecting starts with the first row after
                // them.
                if (foundRow && y < height0 + (end - localStartID + 1) * localVal) {
                    startLoop = true;
                }
                // The block ends on the last frozen row, so none of it is left for the scrolled
                // rows.
                if (localEndID <= freezeRowEnd - 1) {
                    height0 = height1;
                    continue;
                }
                // The rest of the block is scanned as if it began right after the frozen rows.
                localStartID = freezeRowEnd;
            }
            // Blocks are skipped until startRow is located; once loading has completed, the next
            // block ends the scan.
            if (!foundRow) {
                if (isLoadCompleted) {
                    break;
                }
            } else if (y <= height1) {
                // When nothing lies above this block, offset starts at the block's first row index
                // so that row x sits at pixel x * localVal.
                int offset = height0 == 0 ? localStartID : 0;
                for (int x = localStartID; x <= localEndID; x++, offset++) {
                    if (startLoop) {
                        if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || x < cri_sr || x > cri_er))) {
                            li.add(x);
                        }
                        int bottom = y + stepSize;
                        // Stops at the row that contains y + stepSize; with 20 px rows, y 100 and
                        // stepSize 60 this collects rows 5 to 8.
                        if (bottom >= height0 + offset * localVal && bottom < height0 + (offset + 1) * localVal) {
                            foundRow = false;
                            startLoop = false;
                            isLoadCompleted = true;
                            break;
                        }
                    } else if (foundRow && y >= height0 + offset * localVal && y < height0 + (offset + 1) * localVal) {
                        if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || x < cri_sr || x > cri_er))) {
                            li.add(x);
                        }
                        startLoop = true;  // start collecting rows.
                    }
                }
            }
            height0 += (localEndID - localStartID + 1) * localVal;
        }
        // At most 500 rows are returned, and the result is then a view of the first 500.
        if (li.size() > 500) {
            LOGGER.log(Level.INFO, "Trimming rowsToLoad in getRowsToLoad() from {0} to {1} for Sheet: {2}", new Object[]{li.size(), 500, sheet.getAssociatedName()});
            li = li.subList(0, 500);
        }
        return li;
    }
            
    /**
     * Row heights from startIndex to endIndex, returned as runs of equal height.
     */
    public static JSONArray getRowsHeight (Sheet sheet, int startIndex, int endIndex) {
        JSONArray rowHeightArray = new JSONArray();
        
        List<Integer> repeatedRowsCount = new ArrayList();
        List<Integer> rowHeightList = new ArrayList();
        List<Boolean> isVisibleList = new ArrayList();
        int rowIndex = startIndex;
        int rowHeight;
        while (rowIndex <= endIndex) {
            rowHeight = sheet.getWorkbook().getDefaultRowHeight();
            boolean isVisible = true;
            int rowsRepeated = 1;
            // A missing row counts as one row of default height, and collapsed or filtered rows
            // get height 0.
            Row row = sheet.getRowReadOnly(rowIndex);
            if(row != null){ // instead of calling row.expand() row.getRowsRepeated() is used as no-need for expand.
                rowsRepeated = row.getRowsRepeated();
                if ("collapse".equals(row.getVisibility()) || "filter".equals(row.getVisibility())) { //No I18N
                    isVisible = false;
                }
                rowHeight = 0;
                if (isVisible) {
                    rowHeight = row.getRowHeight(); // used to save the result
                }
            }
            repeatedRowsCount.add(rowsRepeated);
            rowHeightList.add(rowHeight);
            isVisibleList.add(isVisible);
            rowIndex += rowsRepeated;
        }
        
        // When startIndex is above endIndex there are no blocks, and the single entry has the
        // default height with er = startIndex - 1.
        rowHeight = sheet.getWorkbook().getDefaultRowHeight();
        int rowsRepeated = 0;

        if (!repeatedRowsCount.isEmpty()) {
            rowHeight = rowHeightList.get(0);
            rowsRepeated = repeatedRowsCount.get(0);
        }
        for(int i=1, limit =repeatedRowsCount.size();i<limit;i++){
            int v=0;
            if(isVisibleList.get(i)){
                v = rowHeightList.get(i);
            }
            int repCnt = repeatedRowsCount.get(i);
            // Adjacent blocks of equal height merge into one entry; 17 px rows 0-2, a hidden row 3
            // and 17 px rows 4-9 give {0,2,17}, {3,3,0} and {4,9,17}.
            if(rowHeight != v){
                JSONObject rowHObj = new JSONObject();
                rowHObj.put("sr",(int)(startIndex));
                startIndex += rowsRepeated;
                rowHObj.put("er",(int)(startIndex-1));
                rowHObj.put("v",(long)(rowHeight));
                rowHeightArray.put(rowHObj);
                rowHeight = v;
                rowsRepeated = repCnt;
            }else{
                rowsRepeated += repCnt;
            }
        }
        JSONObject rowHObj = new JSONObject();
        rowHObj.put("sr",(int)(startIndex));
        // The last entry ends where its block ends, which can lie past endIndex.
        rowHObj.put("er",(int)(startIndex+rowsRepeated-1));
        rowHObj.put("v",(long)rowHeight);
        rowHeightArray.put(rowHObj);
        return rowHeightArray;
    }

    public static void setRowsHeight(Workbook workbook, List<DataRange> dataRanges, String visibility, String height, String unit) {
        for (DataRange dataRange : dataRanges) {
            Sheet sheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            int rowIndex = dataRange.getStartRowIndex();
            int endRowIndex = dataRange.getEndRowIndex();
            // Visibility is applied before the height.
            if (visibility != null) {
                RangeUtil.setVisibility(sheet, rowIndex, endRowIndex, visibility);
            }
            if (height != null) {
                // A height of "-1" requests the optimal height instead of a fixed value.
                if (!"-1".equals(height)) {
                    setRowsHeight(sheet, rowIndex, endRowIndex, height, false, unit);
                } else {
                    calculateOptimalRowHeight(sheet, rowIndex, endRowIndex, true);
                }
            } else {
                setRowsHeight(sheet, rowIndex, endRowIndex, null, true, unit);
            }
        }
    }

    public static void setColumnsWidth(Sheet sheet, int startIndex, int endIndex, String width, boolean isPivot, String unit) {
        List<String> propertyList = new ArrayList(); 
	List<String> valueList = new ArrayList();
 	propertyList.add("columnWidth");
	valueList.add(width);
        if(!isPivot){
            propertyList.add("useOptimalColumnWidth");
            valueList.add(unit);
        }
	RangeUtil.setColumnStyleProperty(sheet, startIndex, endIndex, propertyList, valueList);
    }

    public static JSONArray setPivotOptimalColumnWidth(Sheet sheet, int startIndex, int endIndex) {
        return setOptimalColumnWidth(sheet, startIndex, endIndex, true);
    }

    public static JSONArray setOptimalColumnWidth(Sheet sheet, int sIndex, int eIndex) {
        return setOptimalColumnWidth(sheet, sIndex, eIndex, false);
    }

    public static JSONArray setOptimalColumnWidth(Sheet sheet, int sIndex, int eIndex, boolean isPivot) {
        List<String> propertyList = new ArrayList();
        List<String> valueList = new ArrayList();
        propertyList.add("useOptimalColumnWidth");
        valueList.add("true");
        RangeUtil.setColumnStyleProperty(sheet, sIndex, eIndex, propertyList, valueList);
        int start = sIndex;
        int end = eIndex;
        JSONArray colWidthArray = new JSONArray();
        int prevColWidth = -1;
        int startColInterval = start;
        for (int i = start; i <= end; i++) {
            // Adjacent columns with the same optimal width share one entry; widths 64, 64 and 80
            // for columns 2 to 4 give {2,3,64} and {4,4,80}.
            int width = ColumnHeader.getOptimalWidth(sheet, i, isPivot);
            if (i != start) {
                if (width != prevColWidth) {
                    // isPivot is passed as true so that useOptimalColumnWidth, set to "true"
                    // above, is not overwritten with the null unit.
                    setColumnsWidth(sheet, startColInterval, i - 1, EngineUtils1.convertPixelsToInches(String.valueOf(prevColWidth), 90), true, null);
                    colWidthArray.put(ResponseUtil.getColWidthJson(startColInterval, i - 1, prevColWidth));
                    startColInterval = i;
                }
            }
            prevColWidth = width;
        }
        // The last run is written after the loop ends.
        setColumnsWidth(sheet, startColInterval, end, EngineUtils1.convertPixelsToInches(String.valueOf(prevColWidth), 90), true, null);
        colWidthArray.put(ResponseUtil.getColWidthJson(startColInterval, end, prevColWidth));

        return colWidthArray;
    }

    public static void setColumnsWidth(Workbook workbook, List<DataRange> dataRanges, String width, String unit) {
        for (DataRange dataRange : dataRanges) {
            Sheet sheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            int colIndex = dataRange.getStartColIndex();
            int endColIndex = dataRange.getEndColIndex();
            if (width != null) {
                // A width of "-1" requests the optimal width for each column.
                if (!"-1".equals(width)) {
                    setColumnsWidth(sheet, colIndex, endColIndex, width, false, unit);
                } else {
                    setOptimalColumnWidth(sheet, colIndex, endColIndex);
                }
            } else {
                setColumnsWidth(sheet, colIndex, endColIndex, null, false, unit);
            }
        }
    }

    public static void setRangeBorder(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int borderPosition, String borderValue) throws Exception {
        // 16 sets the top border of a row span, 17 the bottom border
        switch (borderPosition) {
            // Code 12 is applied as position 25 with "none", and borderValue is ignored.
            case 12:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, 25, "none"); //No I18N
                break;
            // Only the bottom edge of the last row is set, double by default.
            case 26:
                if (borderValue == null) {
                    borderValue = "0.0555in double #000000";
                }
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, borderValue);
                break;
            // Thin solid top on the first row and double bottom on the last row; borderValue is
            // ignored.
            case 27:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, startRowIndex, endColIndex, 16, "0.0138in solid #000000");
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, "0.0555in double #000000");
                break;
            // Thin top and a thicker solid bottom; borderValue is ignored.
            case 28:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, startRowIndex, endColIndex, 16, "0.0138in solid #000000");
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, "0.0346in solid #000000");
                break;
            case 29:
                if (borderValue == null) {
                    borderValue = "0.0346in solid #000000";
                }
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, borderValue);
                break;
            // Any other code passes straight through, with thin solid black as the default.
            default:
                if (borderValue == null) {
                    borderValue = "0.0138in solid #000000";
                }
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, borderValue);
        }
    }

    public static void setRangeBorder(Workbook workbook, List<DataRange> dataRanges, int borderPosition, String borderValue) throws Exception {
        for(DataRange dataRange : dataRanges){
            int startRowIndex = dataRange.getStartRowIndex();
            int startColIndex = dataRange.getStartColIndex();
            int endRowIndex = dataRange.getEndRowIndex();
            int endColIndex = dataRange.getEndColIndex();
            boolean isFullColumn = false;
            // Rows 0 to 65535 mark the range as a full column.
            if(startRowIndex == 0 && endRowIndex == 65535){
                isFullColumn = true;
            }
            setRangeBorder(workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName()), startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, isFullColumn , borderValue);
        }
    }
    
    public static void setRangeBorder(Sheet sheet,int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int borderPosition, boolean isFullColumn, String borderValue) throws Exception{
        if(isFullColumn){
            setRangeBorder(sheet, startRowIndex, startColIndex, 65535, endColIndex, borderPosition, borderValue);
        }
        else{
            setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, borderValue);
        }
    }
    
    public static void setRangeBorder(Sheet sheet, JSONObject borderObject) throws Exception {
        // Keys sr, sc, er, ec, sa and v are all required, because getInt and getString throw when
        // one is missing.
        int startRowIndex = borderObject.getInt("sr");
        int startColIndex = borderObject.getInt("sc");
        int endRowIndex = borderObject.getInt("er");
        int endColIndex = borderObject.getInt("ec");
        String[] attributes  = getClassAndProperty(borderObject.getInt("sa"));
        String borderProperty = attributes[0];
        String hasColor = attributes[1];
        String borderValue = borderObject.getString("v");
        // A value of "-1" is passed on as null.
        borderValue = borderValue.equals("-1") ? null : borderObject.getString("v");
        RangeUtil.setCellStyleProperty(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderProperty, hasColor, borderValue);
        
    }

    public static String getBorderValue(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition) {
        // Positions 119 and 120 never read past the range end, column 255 or row 65535; positions
        // 17 and 14 read from the last row and the last column.
        int borderRowIndex = start_row_index;
        int borderColIndex = start_col_index;
        // inner borders are read from the next column or row
        if(borderPosition == 119)
            borderColIndex = borderColIndex != end_col_index && borderColIndex != 255 ? borderColIndex + 1 : borderColIndex;
        if(borderPosition == 120)
            borderRowIndex = borderRowIndex != end_row_index && borderRowIndex != 65535 ? borderRowIndex + 1 : borderRowIndex;
        if(borderPosition == 17)
            borderRowIndex = end_row_index;
        if(borderPosition == 14)
            borderColIndex = end_col_index;
        Cell cell = sheet.getReadOnlyCell(borderRowIndex, borderColIndex).getCell();
        CellStyle style = null;
        if (cell != null) {
            style = ((CellImpl)cell).getCellStyleReadOnly();
        }
        String borderValue = null;
        if (style != null) {
            // A shorthand border on the cell takes precedence over the side that matches the
            // position.
            borderValue = style.getBorder();
            if (borderValue == null) {
                switch (borderPosition) {
                    case 17:
                    case 116:
                        borderValue = style.getBorderBottom();
                        break;
                    case 16:
                    case 115:
                    case 120:
                        borderValue = style.getBorderTop();
                        break;
                    case 14:
                    case 114:
                        borderValue = style.getBorderRight();
                        break;
                    case 13:
                    case 19:
                    case 25:
                    case 113:
                    case 119:
                        borderValue = style.getBorderLeft();
                        break;
                    default:
                        break;
                }
            }
        }
        // Never returns null: a missing border or one containing "none" falls back to thin solid
        // black, which contains a '#'.
        return (borderValue == null || borderValue.contains("none")) ? "0.0138in solid #000000" : borderValue;
    }


    public static String getBorderColor(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition, String color) throws Exception {
        StringBuilder borderValue = new StringBuilder(getBorderValue(sheet, start_row_index, start_col_index, end_row_index, end_col_index, borderPosition));
        int borderColorIndex = borderValue.indexOf("#");//it is stored as "#FF0000" format, so searching # in string
        if (borderColorIndex != -1) { //checks if it has color attribute 
            // The colour replaces everything from '#' to the end, so it must carry its own '#':
            // "0.0138in solid #000000" with "#FF0000" gives "0.0138in solid #FF0000".
            borderValue.replace(borderColorIndex, borderValue.length(), color);
        } else {
            // Thrown only when a stored border has no '#'.
            throw new Exception("Color attribute is not available in BorderValue");
        }
        return borderValue.toString();
    }

    public static String getBorderStyle(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition, String style) {
        // "none", in any letter case, is returned unchanged without reading the cell.
        if (style.equalsIgnoreCase("none")) {
            return style;
        }
        StringBuilder borderValue = new StringBuilder(getBorderValue(sheet, start_row_index, start_col_index, end_row_index, end_col_index, borderPosition));
        int colorIndex = borderValue.indexOf("#");
        // Replaces everything before the space ahead of the colour, so "0.0138in solid #000000"
        // with style "0.0346in double" becomes "0.0346in double #000000"; the value needs a '#' at
        // index 1 or later.
        borderValue.replace(0,colorIndex - 1 , style);
        return borderValue.toString();
    }
}
