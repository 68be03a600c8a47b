/*
 * Converts spreadsheet model objects into JSON for API responses and webhook payloads. Model row
 * and column indexes are zero-based, and wherever the code writes one to JSON it adds one. The
 * range readers clip the requested end indexes to the used area and build cell entries with
 * getCellDetails and getEmptyCellJSON. The table builders take one row as column names and key
 * each later row by them through getTableRowJson. The other helpers add fixed keys to an object,
 * often the caller's own.
 */
package com.zoho.sheet.api.dataapi;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.EnginePropertyUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DataAPIResponse {
      
    private static final Logger LOGGER = Logger.getLogger(DataAPIResponse.class.getName());
    /**
     * One formatter is shared by the whole class; getDate sets its zone before each format, and
     * that zone stays set afterwards.
     */
    private static final SimpleDateFormat SDF = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
    /**
     * Reads date as epoch milliseconds and formats it in the given zone with a full date and a
     * medium time in the default locale. An unknown zone id falls back to GMT, and a non-numeric
     * string such as "abc" is returned unchanged because the exception is swallowed.
     */
    private static String getDate(String date,String timezone){
       try{
            SDF.setTimeZone(TimeZone.getTimeZone(timezone));    
            date = SDF.format(new Date(Long.valueOf(date)));
       }catch(Exception e){}
       return date;
    }
    
    /**
     * Writes one entry per sheet, holding its name and its associated name as worksheet_id, in
     * getSheets order, into the caller's response under worksheet_names, and returns that same
     * object.
     */
    public static JSONObject listAllSheets(Workbook workbook, JSONObject response){
        
        JSONArray array = new JSONArray();
        
        for(Sheet sheet : workbook.getSheets()){
            JSONObject obj = new JSONObject();
            obj.put("worksheet_name", sheet.getName());
            obj.put("worksheet_id", sheet.getAssociatedName());
            array.put(obj);
        }
               
        response.put("worksheet_names", array);
        return response;
    }
    
    /**
     * Each entry pairs the range name with the name and associated name of the range's sheet and
     * with r.toString() as the range text, in the map's iteration order.
     */
    public static JSONObject listNamedRanges(Workbook workbook){
        
        JSONObject json = new JSONObject();
        JSONArray ranges = new JSONArray();
              
        for(Map.Entry<String, Range> entry : workbook.getNamedRanges().entrySet()){  
            
            String name=entry.getKey();      
            Range r=entry.getValue(); 
            Sheet associatedSheet=r.getSheet();
            
            JSONObject rangeObj = new JSONObject();
            rangeObj.put("name_of_range", name);
            rangeObj.put("worksheet_name", associatedSheet.getName());
            rangeObj.put("worksheet_id", associatedSheet.getAssociatedName());
            rangeObj.put("range", r.toString());
            ranges.put(rangeObj);
         
        }
        
        return json.put("namedranges", ranges);
    }

    public static JSONObject getUsedRange(Sheet sheet) {
        JSONObject json = new JSONObject();
        json.put("worksheet_name", sheet.getName());
        json.put("worksheet_id", sheet.getAssociatedName());
        json.put("used_row_index", sheet.getUsedRowIndex()+1);
        json.put("used_column_index", sheet.getUsedColumnIndex()+1);
        return json;
    }

    /**
     * Always returns an entry: a missing cell, an empty cell or one with null content gives the
     * empty shape, so row 0, column 2 gives column_index 3, empty content and row_index 1. A
     * comment is added whenever the cell exists and has an annotation, even when its content is
     * empty.
     */
    public static JSONObject getCellObject(Sheet sheet, int rowIndex, int columnIndex) {
        Cell cell= sheet.getCellReadOnly(rowIndex, columnIndex);
        JSONObject cellDetails;
        if(cell!=null && !cell.isEmpty() && cell.getContent()!=null){
            cellDetails = getCellDetails(cell);
        }else{
            cellDetails = getEmptyCellJSON(columnIndex);
        }
        cellDetails.put("row_index", rowIndex+1);
        if(cell!=null){
            Annotation anno = cell.getAnnotation();
            if(anno !=null){
                cellDetails.put("comment",anno.getContent().trim());
            }
        }
        return cellDetails;
    }
    
    /**
     * Unlike getCellObject, this does no null or emptiness check and adds no row index.
     */
    public static JSONObject getMultipleCellDetails(List<Cell> cellList) {
        JSONObject json = new JSONObject();
        JSONArray jsonarr = new JSONArray();
        for(Cell cell : cellList){
            JSONObject cellDetails =  getCellDetails(cell);
            jsonarr.put(cellDetails);
        }
        json.put("cells", jsonarr);
        return json;
    }

    /**
     * The common cell shape is a one-based column_index and the raw content; callers add row or
     * sheet keys themselves.
     */
    private static JSONObject getCellDetails(Cell cell){
        JSONObject cellObj = new JSONObject();
        cellObj.put("column_index", cell.getColumnIndex()+1);
        cellObj.put("content", cell.getContent());
        return cellObj;
    }
    
    private static JSONObject getEmptyCellJSON(int columnIndex){
        JSONObject cellObj = new JSONObject();
        cellObj.put("column_index", columnIndex+1);
        cellObj.put("content", "");
        return cellObj;
               
    }

    /**
     * Absent sr, er, sc and ec default to rows 0 to 65535 and columns 0 to 255, which
     * getRangeAsArray then clips to the used area; used_row and used_column are the last used
     * indexes plus one.
     */
    public static JSONObject getSheetDetails(Sheet sheet, JSONObject json) {
        int startRow = 0;
        int endRow = 65535;
        int startColumn = 0;
        int endColumn = 255;
        if(json.has("sr")){
            startRow = json.getInt("sr");
        }
        if(json.has("er")){
            endRow = json.getInt("er");
        }
        if(json.has("sc")){
            startColumn = json.getInt("sc");
        }
        if(json.has("ec")){
            endColumn = json.getInt("ec");
        }
        
        int usedRow = sheet.getUsedRowIndex();
        int usedColumn = sheet.getUsedColumnIndex();
        
        JSONObject rangeJson = getRangeDetails(sheet, startRow, startColumn, endRow, endColumn);
        rangeJson.put("used_row", usedRow+1);
        rangeJson.put("used_column", usedColumn+1);
        return rangeJson;
    }

     /**
      * With er 65535 on a sheet used up to row 9, only rows startRow to 9 are walked, and a start
      * past the clipped end gives an empty array. addRowIndex only decides whether empty cells
      * become placeholders, and rows with nothing to show are left out.
      */
     private static JSONArray getRangeAsArray(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn, boolean addRowIndex) {
        endRow=Math.min(endRow, sheet.getUsedRowIndex());
        endColumn=Math.min(endColumn, sheet.getUsedColumnIndex());
        JSONArray json = new JSONArray();
        for(int count=startRow; count<=endRow; count++){
            JSONObject rowJson =  getRowJson(sheet.getRow(count), startColumn, endColumn, addRowIndex);
            if(rowJson !=null){
                json.put(rowJson);
            }  
        }
        return json;
    }
    
    public static JSONObject getRangeDetails(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
        JSONObject json = new JSONObject();
        json.put("range_details", getRangeAsArray(sheet, startRow, startColumn, endRow, endColumn, false));
        return json;
    }
    
    /**
     * Returns null only when no entry was collected; with addRowIndex true that happens only if
     * startColumn exceeds endColumn.
     */
    private static JSONObject getRowJson(Row row, int startColumn, int endColumn, boolean addRowIndex){
        JSONArray columnList = new JSONArray();
        for(int columnCount=startColumn; columnCount<=endColumn; columnCount++){
            Cell cell = row.getCellReadOnly(columnCount);
            if(cell!=null && !cell.isEmpty() && cell.getContent()!=null){
                columnList.put(getCellDetails(cell));
            }else if(addRowIndex){
                columnList.put(getEmptyCellJSON(columnCount));
            }
        }
        JSONObject rowJson=null;
        if(!columnList.isEmpty()){
           rowJson = new JSONObject();
           rowJson.put("row_index", row.getRowIndex()+1);
           rowJson.put("row_details", columnList);
        }
        return rowJson;
    }
    
    /**
     * Builds a sample in the shape of getWebhookPayloadForUpdate: the header is the sheet's first
     * row, each header cell in the range's columns becomes a key with the value test_data, and the
     * single row is row_index 4 with type NEW.
     */
    public static JSONObject getDummyWebhookResponse(Sheet sheet, DataRange data){
        JSONObject json = new JSONObject();
        int headerRow = 1;

        // headerRow is one-based, so row 0 is read here, and header_row_index below writes
        // headerRow without adding one.
        Row row = sheet.getRow(headerRow-1);
        int startColumn=data.getStartColIndex();
        int endColumn=data.getEndColIndex();
        JSONObject rowJson = new JSONObject();
        for(int count=startColumn; count<=endColumn; count++){
            Cell cell= row.getCellReadOnly(count);
            rowJson.put(cell.getContent(), "test_data");
        }
         rowJson.put("row_index", 4);
        rowJson.put("row_type", "NEW");

        JSONArray rowList= new JSONArray();
        rowList.put(rowJson);
        
        json.put("header_row_index", headerRow);
        json.put("start_column", startColumn+1);
        json.put("end_column", endColumn+1);
        json.put("updated_rows", rowList);
        return json;
    }
    
     /**
      * Pairs columns with names by position: columns 2 to 4 with Name, Age and City map column 2
      * to Name and column 4 to City. The list therefore needs at least endColumn minus startColumn
      * plus one names. Unusable cells give an empty string, and the method never returns null.
      */
     private static JSONObject getTableRowJson(Row row, List<String> headerColumnList, int startColumn, int endColumn, boolean addRowIndex){
        JSONObject rowJson = new JSONObject();

        int headerCount = 0;
        for(int columnCount=startColumn; columnCount<=endColumn; columnCount++){
           String cellContent = "";
           Cell cell = row.getCellReadOnly(columnCount);
            if(cell!=null && !cell.isEmpty() && cell.getContent()!=null){
                cellContent = cell.getContent();
            }
            String columnName = headerColumnList.get(headerCount++);
            rowJson.put(columnName, cellContent);
        }
        if(addRowIndex){
            rowJson.put("row_index", row.getRowIndex()+1);
           
        }
        return rowJson;
    }
     
    /**
     * startRow is the header row, and the rows after it up to endRow, clipped to the last used
     * row, are data. Header names run rightward from startColumn until the first missing or blank
     * cell, so headers A, B, blank, D yield two columns. A missing header row or a blank first
     * header gives an empty array.
     */
    public static JSONArray getTableJson(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
        int headerIndex = startRow;
        startRow = startRow+1; 
        endRow=Math.min(endRow, sheet.getUsedRowIndex());
        JSONArray tableList = new JSONArray();
        Row headerRowObject = sheet.getRow(headerIndex);
        if(headerRowObject == null){
            return tableList;
        }
        List<String> headerColumn = new LinkedList<>();
        for(int columnCount=startColumn; columnCount<=endColumn; columnCount++){
            Cell cell= headerRowObject.getCellReadOnly(columnCount);
            String columnName = null;
            if(cell!=null && !cell.isEmpty() && cell.getContent()!=null && !cell.getContent().trim().equals("")){
                columnName = cell.getContent();
            }
            if(columnName == null){
                break;
            }
            headerColumn.add(columnName);
        }
        if(headerColumn.isEmpty()){
            return tableList;
        }
        // Narrows the columns to the names found: startColumn 0 with two names gives endColumn 1,
        // so getTableRowJson never reads past the list.
        endColumn = startColumn + headerColumn.size() -1;
        for(int rowIndex=startRow; rowIndex<=endRow; rowIndex++){
           JSONObject rowJson =  getTableRowJson(sheet.getRow(rowIndex), headerColumn, startColumn, endColumn, false);
           tableList.put(rowJson);
        }
        return tableList;
    }
    
    /**
     * Each sheet maps by its name to its table, read with row 0 as the header over the used rows
     * and columns.
     */
    public static JSONObject getWorkbookAsJson(Workbook workbook) {
        JSONObject json = new JSONObject();
        for(Sheet sheet : workbook.getSheets()){
            JSONArray tableArray = getTableJson(sheet, 0, 0, sheet.getUsedRowIndex(), sheet.getUsedColumnIndex());
            json.put(sheet.getName(), tableArray);
           
        }
        return json;
    }

    public static void setActionStatus(JSONObject json, String status, String method) {
        json.put("method", method);
        json.put("status", status);
    }

    /**
     * Each match gets its column, its content, a one-based row_index, and the name and associated
     * name of the sheet reached through the cell's row. matches_found is the list size, so a cell
     * listed twice counts twice.
     */
    public static JSONObject getMatchedCellsObj(List<Cell> matchedCellList) {
        JSONObject json = new JSONObject();
        JSONArray cellList = new JSONArray();
        for(Cell cell : matchedCellList){
            JSONObject cellObj=getCellDetails(cell);
            Sheet sheet = cell.getRow().getSheet();
            
            cellObj.put("row_index",cell.getRowIndex()+1);
            cellObj.put("worksheet_name", sheet.getName());
            cellObj.put("worksheet_id",sheet.getAssociatedName());
            
            cellList.put(cellObj);
            
        }
        
        json.put("cells",cellList);
        json.put("matches_found",matchedCellList.size());
        
        return json;
    }

    public static JSONObject getWebhookResponse(long id) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        return json;
    }

  
    /**
     * Unlike getTableJson, the end column is clipped to the last used column but the range's end
     * row is not. A blank header does not stop the header either: it becomes Column plus its
     * one-based number, so a blank at zero-based column 2 is named Column3. The sheet is found by
     * the range's associated sheet name.
     */
    public static JSONObject getWebhookPayloadForUpdate(Workbook workbook, DataRange dataRange,int headerRowIndex, int prevUsedRowIndex) {
        Sheet sheet =  workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
        JSONObject json = new JSONObject();
       
        int endRow = dataRange.getEndRowIndex();
        int startRow = dataRange.getStartRowIndex();
        
        int startColumn = dataRange.getStartColIndex();
        int endColumn = Math.min(dataRange.getEndColIndex(), sheet.getUsedColumnIndex());
       
        JSONArray rowList= new JSONArray();
     
        Row headerRowObject = sheet.getRow(headerRowIndex);
        List<String> headerColumn = new LinkedList<>();
        for(int columnCount=startColumn; columnCount<=endColumn; columnCount++){
            Cell cell;
            String columnName = null;
            if(headerRowObject != null && (cell= headerRowObject.getCellReadOnly(columnCount))!=null && !cell.isEmpty() && cell.getContent()!=null && !cell.getContent().trim().equals("")){
                columnName = cell.getContent();
            }
            if(columnName == null){
                columnName = "Column"+(columnCount+1);
            }
            headerColumn.add(columnName);
        }
        for(int rowCount=startRow; rowCount<=endRow; rowCount++){
            Row row = sheet.getRow(rowCount);
            JSONObject rowJson =  getTableRowJson(row, headerColumn, startColumn, endColumn, true);
            if(rowJson != null){
                String type ;
                // A row above prevUsedRowIndex is NEW and any other row is UPDATE: with
                // prevUsedRowIndex 9, zero-based row 10 (row_index 11) is NEW and row 9 is UPDATE.
                if(rowCount > prevUsedRowIndex){
                    type = "NEW";
                }else{
                    type = "UPDATE";
                }
                rowJson.put("row_type", type);
                rowList.put(rowJson);
            }
        }
        
        // headerRowIndex comes in zero-based and is written plus one, so 0 becomes 1.
        json.put("header_row_index", headerRowIndex+1);
        json.put("start_column", startColumn+1);
        json.put("end_column", endColumn+1);
        json.put("updated_rows", rowList);
        return json;
    }

    public static JSONObject getWebhookPayloadForNewWorksheet(String worksheetName, String sheetId) {
        JSONObject json = new JSONObject();
        json.put("worksheet_name", worksheetName);
        json.put("worksheet_id", sheetId);
        
        return json;
    }

    /**
     * Joins the host from the sheet property and the resource id into an https address.
     */
    private static String getResourceUrl(String resourceId) {
        String docsUrl = EnginePropertyUtil.getSheetPropertyValue("ZohoDocsURL");
        
        String url = "https://"+docsUrl+"/sheet/open/"+resourceId;
        
        return url;
    }

    /**
     * Passes a null URL, so getNewBookJson derives the address from resId.
     */
    public static JSONObject getNewBookResponse(String resId, String bookName, String method) {
        return getNewBookResponse(null, resId, bookName, method);
}

    public static JSONObject getNewBookResponse(String resourceUrl,String resId, String bookName, String method) {
        JSONObject responseJson = getNewBookJson(resourceUrl,resId, bookName);
        setActionStatus(responseJson, "success", method);

        return responseJson; 
    }

    public static JSONObject getNewBookJson(String resourceUrl,String resId, String bookName) {
        JSONObject responseJson = new JSONObject();
        // Only null triggers the derived address; any other URL that is passed in is written as
        // is.
        if (null == resourceUrl) {
            resourceUrl = DataAPIResponse.getResourceUrl(resId);
        }
        responseJson.put("workbook_url",resourceUrl);
        responseJson.put("resource_id",resId);
        responseJson.put("workbook_name",bookName);
        
        return responseJson;
    }

    public static void addWebhookDetails(JSONObject json, long webhookId, String serviceName, String event) { 
        json.put("webhook_id",webhookId);
        json.put("service_name",serviceName);
        json.put("event",event);
    }
    
}
