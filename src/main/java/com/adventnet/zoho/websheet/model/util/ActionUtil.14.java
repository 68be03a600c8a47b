package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReEvaluate;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.ProhibitedActionException;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.util.ClientUtils;
import com.zoho.sheet.util.FilterBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Static helpers for clip and paste handling, sheet reference lookup, cell updates and sparkline
 * groups.
 */
public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    private static DataRange checkServerClipSizeAndExtendDestRanges(Sheet sheet, Sheet destSheet, int destRowSize, int destColSize, int startRow, int startCol, int endRow, int endCol, int action, String sippid) throws Exception {
        if (sheet == null) {
            throw new ProhibitedActionException("Error.Range.Does.Not.Exist");
        }
        int rowsSpan = (endRow - startRow) + 1;
        int colSpan = (endCol - startCol) + 1;
        // A selection of more than one cell keeps its own size when the action is 148. A single
        // cell, or any other action, is grown to at least the clip's size. For example, startRow
        // 4, endRow 4 and destRowSize 3 give endRow 6.
        if(((rowsSpan * colSpan) != 1) && (action == 148)) {
            //Do nothing
        }
        else{
             // for All other cases
            if (rowsSpan < destRowSize) {
                endRow = startRow + destRowSize - 1;
                rowsSpan = (endRow - startRow) + 1;
            }
            if (colSpan < destColSize) {
                endCol = startCol + destColSize - 1;
                colSpan = (endCol - startCol) + 1;
            }
            
        }
        
        // The limits are checked after the growth, so a paste near the edge fails rather than
        // being cut short. Row indices run 0 to 65535 and column indices 0 to 255. This keeps
        // rowsSpan * colSpan at most 65536 * 256 = 16,777,216, well inside int.
        if (endRow >= 65536) {
            throw new ProhibitedActionException("Error.Row.Limit.Exceed");
        }
        if (endCol >= 256) {
            throw new ProhibitedActionException("Error.Column.Limit.Exceed");
        }
        DataRange dR = null;
        
        int destCells = 0;

        // A destination as tall as the sheet counts only the rows up to the used row index. One as
        // wide as the sheet counts only the used columns. A paste across whole columns of a small
        // sheet can therefore stay under the cell cap.
        if (destRowSize == 65536) {
            destCells = colSpan * (sheet.getUsedRowIndex() + 1);
        } else if (destColSize == 256) {
            destCells = rowsSpan * (sheet.getUsedColumnIndex() + 1);
        } else {
            destCells = ((endRow - startRow) + 1) * ((endCol - startCol) + 1);
        }
        
        if (destCells > 65536) {
            throw new ProhibitedActionException("Error.Cell.Limit.Exceed");
        }
        dR = new DataRange(destSheet.getAssociatedName(), startRow, startCol, endRow, endCol);
        // The protection check runs last, on the final grown range, so locked cells reached only
        // through the growth are also refused.
        if (RangeUtil.isRangeHasLockedRange(destSheet, dR,sippid,action)) {
            throw new ProhibitedActionException("ProtectedRange.alert.ProtectRangeMessage");
        }
   
        
        return dR;
    }
    
    public static JSONObject mergeWithServerClipObject(JSONObject actionJSON, JSONObject serverClipObject) throws Exception{
        int action = actionJSON.getInt("a");
        int serverAction = serverClipObject.getInt("a");
        // The server clip must carry rid, dn and docId, because getString fails on a missing key.
        actionJSON.put("srid", serverClipObject.getString("rid"));
        actionJSON.put("sdn", serverClipObject.getString("dn"));
        actionJSON.put("sdid", serverClipObject.getString("docId"));
        // xaidc is -1 when the server clip has none.
        actionJSON.put("xaidc", serverClipObject.has("xaidc") ? serverClipObject.getInt("xaidc") : -1);
        boolean sameDocument = true;
        // sameDocument stays true when either side lacks docId, so the same-document paths are
        // taken by default.
        if(serverClipObject.has("docId") && actionJSON.has("docId")){
            sameDocument = serverClipObject.getString("docId").equals(actionJSON.getString("docId"));
        }else{
            LOGGER.log(Level.WARNING, "TO BE FIXED :: ActionUtil.mergeWithServerClipObject - no sdid or did in   actionJSON : {0}  serverClipObject: {1}",new Object[]{actionJSON,serverClipObject});  //No I18N
        }
        switch(action){
            case 123:case 124:
                // The remap depends on the server clip's action, not the incoming one. With
                // different documents, a server action of 124 turns the action into 122, and 123
                // turns it into 121. The overload below then handles these as column and row work.
                if(!sameDocument && serverAction == 124){
                    action = 122;
                }else if(!sameDocument && serverAction == 123){
                    action = 121;
                }
                actionJSON.put("a", action);
                // falls through
            case 121:case 122:actionJSON = ActionUtil.mergeWithServerClipObject(actionJSON, serverClipObject, action);
                break;
            // Action 53 is used only when the document matches and the server action is 761. Every
            // other case becomes 52.
            case 763: if(sameDocument && serverAction == 761){
                                                    action = 53;
                                             }else{
                                                    action = 52;
                                             }
                                             actionJSON.put("a", action);
                                             actionJSON = ActionUtil.mergeWithServerClipObject(actionJSON, serverClipObject, action);
                                             break; 
            case 762:
                                // scsasn is the first entry of the server clip's stc array, which
                                // is also copied whole.
                                actionJSON.put("scsasn", serverClipObject.getJSONArray("stc").get(0));
                                actionJSON.put("stc", serverClipObject.getJSONArray("stc"));
                                break;
        }
        
        return actionJSON;
    }

    private static void updateDestinationRange(JSONObject actionJSON, JSONObject serverClipObject, Boolean isRowAction) {
        JSONObject serverRangeObject= serverClipObject.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
        JSONObject clipRangeObject = actionJSON.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
        String startIndex;
        String endIndex;
        if(isRowAction){
            startIndex =  "sr";
            endIndex = "er";
        }else{
            startIndex =  "sc";
            endIndex = "ec";
        }
        // The clip's end index is set so it spans as many rows or columns as the server range. For
        // example, server sr 2, er 6 and clip sr 10 give clip er 14. Only the first range of the
        // first range list is read and changed.
        int index = serverRangeObject.getInt(endIndex)-serverRangeObject.getInt(startIndex);
        clipRangeObject.put(endIndex, clipRangeObject.getInt(startIndex)+index);
    }
    
    private static JSONObject mergeWithServerClipObject(JSONObject actionJSON, JSONObject serverClipObject, int action){
        actionJSON.put("srcSheetList", serverClipObject.getJSONArray("sheetList"));
        actionJSON.put("srcRangeList", serverClipObject.getJSONArray("rangeList"));
        if(action == 53 || action == 52){
            // An empty version string is passed on as null.
            actionJSON.put("ver", serverClipObject.getString("ver").isEmpty()?null:serverClipObject.getString("ver"));
        }
        DataRange clipRange;switch(action){
                                            // updateDestinationRange must run before the clip
                                            // range is read back. That way the size passed to
                                            // insertRowsInClip or insertColumnsInClip is the
                                            // server range's size, not the original clip size.
                                            case 121:case 123: updateDestinationRange(actionJSON, serverClipObject, true);
                                                                                            clipRange = (DataRange) ActionJsonUtil.getListOfDataRangesFromJsonObject(actionJSON, false).get(0);    
                                                                                            ActionJsonUtil.insertRowsInClip(clipRange.getAssociatedSheetName(),clipRange.getStartRowIndex(),clipRange.getRowSize(),actionJSON.getJSONArray("srcSheetList"),actionJSON.getJSONArray("srcRangeList"));
                                                                                            break;
                                            case 122:case 124:updateDestinationRange(actionJSON, serverClipObject, false);
                                                                                            clipRange = (DataRange) ActionJsonUtil.getListOfDataRangesFromJsonObject(actionJSON, false).get(0);
                                                                                            ActionJsonUtil.insertColumnsInClip(clipRange.getAssociatedSheetName(),clipRange.getStartColIndex(),clipRange.getColSize(),actionJSON.getJSONArray("srcSheetList"),actionJSON.getJSONArray("srcRangeList"));
                                                                                            break;
                                           }
        return actionJSON;
    }
    public static List<String> getReferredSheetList(Workbook workbook, List<String> passedSheetnames,String clipId) throws Exception{
        int totalSheets =workbook.getSheetCount();
        List<String> retList = new ArrayList<>();
        String sheet;
        main:
        for (String passedSheetname : passedSheetnames) {
            // A passed sheet that no longer exists ends the call with Error.Sheet.Deleted, after
            // removeServerClipObject is called for clipId.
            if (workbook.getSheetByAssociatedName(passedSheetname)==null) {
                //Sheet deleted
                removeServerClipObject("none", clipId);
                throw new Exception("Error.Sheet.Deleted");
            }
            retList.add(passedSheetname);
            int index =0;
            // retList doubles as the work queue: every sheet appended is later expanded in turn,
            // which collects all sheets reachable through references. Nothing marks a sheet as
            // visited, so a cycle keeps the list growing. The cap at the sheet count is what ends
            // the walk.
            while (index < retList.size()) {
                sheet = retList.get(index++);
                List<String> list=getRefList(workbook, sheet);
                retList.addAll(list);
                if(retList.size()>=totalSheets){
                    LOGGER.log(Level.INFO, "Exiting out of getReferredSheetList loop:{0}",retList);
                    break main;
                }
            }
        }
        // Every occurrence of the passed sheets is dropped, and the rest is deduplicated and
        // sorted by name. The result therefore holds only other sheets. An empty input gives an
        // empty list.
        retList.removeAll(passedSheetnames);
        HashSet<String> hashSet= new HashSet<>(retList);
        retList.clear();
        retList.addAll(hashSet);
        Collections.sort(retList);
        return retList;
    }

    /**
     * Returns the sheets aSheetName reads from. These come from its dependency map, from chart
     * data on other sheets, and from the source sheet of any pivot that targets aSheetName from a
     * different sheet. The list may hold duplicates. The sheet must exist.
     */
    private static List<String> getRefList(Workbook workbook, String aSheetName) {
        List<String> refList = new ArrayList<>();
        
        Map<String, Integer> sessionList = workbook.getSheetByAssociatedName(aSheetName).getSheetDependencyMap();
        
        if(sessionList!=null)
                refList.addAll(sessionList.keySet());
        
        refList.remove(aSheetName);
        
        //charts References
        Map<String,Chart> chartMap = workbook.getSheetChartMap(aSheetName);            
        if(chartMap != null){
            List<Chart> charts =  new ArrayList<>(chartMap.values());
            for(Chart chart : charts){
                List<Range> ranges = chart.getDataRange();
                for(Range range : ranges){
                    String associatedName = range.getSheet().getAssociatedName();
                    if(!aSheetName.equals(associatedName)) {
                        refList.add(associatedName);
                    }
                }
            }
        }
        
        
        //Pivot References
        List<PivotTable> pivotTables = workbook.getPivotTables();
        if (pivotTables != null) {
            for (PivotTable pivotTable : pivotTables) {
                PivotCellRange src = pivotTable.getSourceCellRange();
                PivotCellRange target = pivotTable.getTargetCellRange();
                String srcName = src.getSheet().getAssociatedName();
                String targetName = target.getSheet().getAssociatedName();
                if(srcName.equals(targetName)){
                    continue;
                }else if(aSheetName.equals(srcName)){
                    continue;
                }else if(aSheetName.equals(targetName)){
                    refList.add(srcName);
                }
            }
        }
        
        LOGGER.log(Level.INFO, "reflist :{0}",refList);
        return refList;
    }

    public static List batchUpdateByCellRef(Workbook workBook, JSONArray batchUpdate) throws Exception {
        Sheet sheet;
        Cell cell;
        List<Cell> affectedCells=new ArrayList();
        for (int i = 0; i < batchUpdate.length(); i++) {
            JSONObject jsonObject = batchUpdate.getJSONObject(i);            
            sheet = workBook.getSheet(jsonObject.getString("sn"));
            if(sheet == null){
                throw new Exception("Error.Sheet.Modified.Or.Deleted");
            }
            // Each entry needs sn (looked up by name, not associated name), R, C and v. Entries
            // are applied in order, so when a later sheet is missing the earlier cells have
            // already been set.
            cell = sheet.getCell(jsonObject.getInt("R"), jsonObject.getInt("C"));
            setCellValue(cell, jsonObject.getString("v"));
            affectedCells.add(cell);
        }
        return affectedCells;
    }
    
     public static List updateRowData(Workbook workBook, int row, String sheetName, List<Integer> changedCol, List<String> changedVal) throws Exception {
         
         List<Cell> affectedCells=new ArrayList();
         Cell cell;
         Sheet sheet = workBook.getSheetByAssociatedName(sheetName);
         if(sheet == null) {
             throw new Exception("Error.Sheet.Modified.Or.Deleted");
         }
         for(int col = 0; col < changedCol.size(); col++) {
             // Column numbers in changedCol are 1-based, so column 3 updates index 2. changedVal
             // is paired by position and must be at least as long.
             cell = sheet.getCell(row, changedCol.get(col)-1);
             setCellValue(cell, changedVal.get(col));
             affectedCells.add(cell);
         }
        return affectedCells;
    }

    public static List<String> changeAscNamestoNames(Workbook workbook, List<String> clipASNList) {
        List<String> sheetNameList = new ArrayList<>();
        for(String asn : clipASNList){
            Sheet sheet = workbook.getSheetByAssociatedName(asn);
            if(sheet != null){
                sheetNameList.add(sheet.getName());
            }
        }
        return sheetNameList;
    }

    public static String checkAndChangeSheetName(List<String> list, String originalSheetName) {
        String newName = originalSheetName;
        int counter = 1;
        String nameAdded = originalSheetName;
        //truncate only when existing length is >27
        if(originalSheetName.length()>27 && sheetListContains(list, originalSheetName)){
            String temp = originalSheetName.substring(0, 27); 
            newName = temp+"_1";
            counter = 2; // since we have taken _1
            nameAdded = temp;
        }
       
        while (sheetListContains(list, newName)) {
            newName = nameAdded+"_" + counter++;
        }
        return newName;
    }

    /**
     * Matching ignores case, so Sheet1 and SHEET1 count as the same name.
     */
    private static boolean sheetListContains(List<String> list, String sheetname) {
        for (String sn : list) {
            if (sheetname.equalsIgnoreCase(sn)) {
                return true;
            }
        }
        return false;
    }

    public static HashSet<Cell> getDependentCells(int srcSheIndex, List<Cell> srcCells,List<Range> rangeList, boolean includeIndirectDependents) {
        
        HashSet<Cell> cellSet = new HashSet<>();
        
        cellSet.addAll(ReEvaluate.getReEvaluateDependents(rangeList,srcCells,includeIndirectDependents));
       
        return cellSet;
        
    }
    
    public static void updateFilterBean(Workbook workbook, Map<String, FilterBean> filterBeanMap) {
        
        if(filterBeanMap != null) {
            for(String filterASNKey : filterBeanMap.keySet()) {
                FilterBean filterBean = filterBeanMap.get(filterASNKey);
                if(filterBean != null) {
                    Sheet associatedSheet = workbook.getSheetByAssociatedName(filterASNKey);
                    filterBean.setFilterRange(ClientUtils.getFilterRangeJSON(associatedSheet));
                    JSONObject rowsDetails = filterBean.getRowsDetails();
                    if(rowsDetails != null) {
                        rowsDetails.put("rh", getRowsHeight(associatedSheet, rowsDetails.getInt("sr"), rowsDetails.getInt("er")));
                        filterBean.setRowsDetails(rowsDetails);
                    }
                }
            }
        }
    }

    public static boolean checkLocale(Workbook sourceWorkbook, Workbook destinationWorkbook) {
        return sourceWorkbook.getFunctionLocale().equals(destinationWorkbook.getFunctionLocale());
    }

    public static void changeHyperLinks(Sheet sheet, String sourceDoc,
            String srcRid) {

        List<Row> rows = sheet.getRows();
        for (Row row : rows) {
            if (row != null) {
                List<Cell> cells = row.getCells();
                for (Cell cell : cells) {
                    if (cell != null) {
                        List<Link> linkList = cell.getLinks();
                        // Only cells with exactly one link are rewritten. The new link keeps the
                        // old label and carries the rewritten url.
                        if ((linkList != null) && linkList.size() == 1) {
                            Link link = linkList.get(0);
                            String url = link.getUrl();
                            if(url.contains(sourceDoc)){
                                     // replaceAll reads sourceDoc as a regular expression and
                                     // replaces every match in the url.
                                     String newUrl = url.replaceAll(sourceDoc, srcRid);
                                     cell.removeLinks();
                                     cell.addLink(new Link(newUrl, link.getLabel(), 0));
                            }
                           
                        }
                    }
                }
            }
        }
        
    }
    public static void resizeImageFromJson(WorkbookContainer destinationWorkbook, JSONObject jsonObject) throws Exception {
        // Fails when sn is missing.
        jsonObject.getString("sn");
        JSONArray imgProps = jsonObject.getJSONArray("imageJsonArray");
        for (int i=0;i<imgProps.length();i++) {
            JSONObject jsonObj= imgProps.getJSONObject(i);
            // An image without imgId takes its zIndex as the id. An existing imgId must read as an
            // int.
            if (jsonObj.has("imgId")) {
                jsonObj.getInt("imgId");
            }else{
                jsonObj.put("imgId", jsonObj.getInt("zIndex"));
            }
        }
    }

    private static Map getUserList(WorkbookContainer destinationWorkbook) {
        return new HashMap();
    }

	public static JSONObject fetchDocumentSettings(WorkbookContainer container) throws Exception {
		return new JSONObject();
	}
        
        public static boolean  isRectangularRanges(List<DataRange> dataRangeList){
        // Null or empty input is not rectangular. Both sorts reorder the caller's list in place.
        if(dataRangeList == null || dataRangeList.isEmpty()) {
            return false;
        }
        Comparator<DataRange> comp = (DataRange range1,DataRange range2)->{
             int startColIndex = range1.getStartColIndex();
             int endColIndex = range2.getStartColIndex();
             if(startColIndex > endColIndex){
                 return 1;
             }else if(startColIndex < endColIndex){
                 return -1;
             }
             return 0;
         };
         
        //sort by start row first
        dataRangeList.sort((DataRange range1,DataRange range2)->{
             int startRow = range1.getStartRowIndex();
             int endRow = range2.getStartRowIndex();
             if(startRow > endRow){
                 return 1;
             }else if(startRow < endRow){
                 return -1;
             }
             return 0;
         });
        //then by start column; the stable sort keeps the row order within a column
        dataRangeList.sort(comp);
            
        boolean rowParsing = true; 
        int height = 0;
        int rowIndex= -1 ;  
        int maxRowtIndex= -1;
        int prevHeight = -1;
        for (DataRange dataRange : dataRangeList) {

            //search for all the rows and must be same for all the ranges
            if (rowParsing) {
                rowIndex = dataRange.getStartRowIndex();
                maxRowtIndex = dataRange.getEndRowIndex();
                // When a new run of ranges opens, the count gathered in height is compared with
                // the previous run's count. A mismatch means the ranges do not line up as a grid.
                if (prevHeight != -1 && prevHeight != height - 1) {
                    return false;
                }
                prevHeight = height - 1;
                rowParsing = false;
                height = 0;
            } else if (dataRange.getStartRowIndex() > maxRowtIndex) {
                rowParsing = true;
            } else if (rowIndex != dataRange.getStartRowIndex() || maxRowtIndex != dataRange.getEndRowIndex()) {
                return false;
            }
            height++;
        }
        //So now rows are matching, now check the columns 
        boolean colParsing = true;  
        int colStartIndex = -1;
        int maxColtIndex = -1;
        for (DataRange range : dataRangeList) {
            
            //search for all the columns and must be same for all the ranges
            if (colParsing) {
                colStartIndex = range.getStartColIndex();
                maxColtIndex = range.getEndColIndex();
                colParsing = false;
            } else if (range.getStartColIndex() > maxColtIndex) {
                colParsing = true;
            } else if (colStartIndex != range.getStartColIndex() || maxColtIndex != range.getEndColIndex()) {
                return false;//meaning not rectangular
            }
            
        }
        return true;
    }
        public static JSONArray getASNJsonArray(JSONObject actionJSON){
            actionJSON = getJsonToExtractRangeIndicesFrom(actionJSON);
            return actionJSON.optJSONArray("sheetList");
        } 
        
         public static JSONArray getRangeArray(JSONObject actionJSON){
             actionJSON = getJsonToExtractRangeIndicesFrom(actionJSON);
             return actionJSON.optJSONArray("rangeList");
         } 
         
        private static JSONObject getJsonToExtractRangeIndicesFrom(JSONObject actionJSON) {
                    int actionName = actionJSON.getInt("a");
                    // Action 1130 keeps its sheet and range lists inside aparams, so the lookups
                    // read from there. The lists are null when absent.
                    if (actionName == 1130) {
                        actionJSON = actionJSON.getJSONObject("aparams");
                    }
                    return actionJSON;
    }

        /**
         * Removes from each sheet every whole group with a sparkline touching any destination
         * range, and returns the removed groups. The sheet of each range must exist.
         */
        public static List<SparklinesGroup> removeSparklineGroups(List<DataRange> destinationSparklineRanges,Workbook workbook) throws Exception {
        List<SparklinesGroup> retainedSparklineGroups = new ArrayList<>();
        for (DataRange destinationSparklineRange : destinationSparklineRanges) {
            final Sheet assocSheet = workbook.getSheetByAssociatedName(destinationSparklineRange
                    .getAssociatedSheetName());
            Iterator<SparklinesGroup> iterator = assocSheet.getSparklinesGroupList().iterator();
            while (iterator.hasNext()) {
                SparklinesGroup requiredGroup = iterator.next();
                for (SparklinesGroup.Sparkline destinationSparkline : requiredGroup.getSparklinesList()){
                    DataRange intersectionDataRange = RangeUtil.intersection(destinationSparklineRange, destinationSparkline.getDestinationRange()
                            .toDataRange());
                    if (intersectionDataRange != null) {
                        //a sparkline of this group lies in the range, so take out the whole group
                        retainedSparklineGroups.add(requiredGroup);
                        // The break is needed after iterator.remove because the group is already
                        // gone. Another remove for a second sparkline of the same group would
                        // throw IllegalStateException. Each group is therefore taken out at most
                        // once.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return retainedSparklineGroups;
    }
            
    /**
     * Builds one sparklines group from the given source and destination ranges, replacing
     * the sparklines that lie in the destination ranges, and adds it to the sheet of the
     * last destination range.
     */
    public static List<SparklinesGroup> createSparklinesGroup(Sheet baseSheet,List<DataRange> sourceDataRanges,List<DataRange> destinationDataRanges,
            SparklinesGroup.SparklineType sparklineType,SparklinesGroup existingSparklinesGroup) throws Exception{
        final Workbook workbook = baseSheet.getWorkbook();
        //get all the old sparklines and a new sparklinesList

        final List<SparklinesGroup> result = new ArrayList<>();
        
        List<DataRange> destinationSparklineRanges = new ArrayList<>();
        List<SparklinesGroup.Sparkline> newSparklinesList = new ArrayList<>();
        Sheet lastAssocSheet = null;
        //for each source data range, create a sparkline going in the correct direction
        for(int i=0,count =destinationDataRanges.size(); i<count; i++){
            Range sourceRange = sourceDataRanges.get(i).toRange(workbook);
            Range destinationRange = destinationDataRanges.get(i).toRange(workbook);
            SparklinesGroup.SparklineOrientation sourceOrientation = getSourceOrientation(sourceRange,destinationRange);//eg for srcrange = A1:D1 and dest_range=F1
            SparklinesGroup.SparklineOrientation destinationRangeOrientation= getDestinationOrientation(destinationRange);
            ExpressionImpl expression = new ExpressionImpl(workbook,getStringFromSparklineRange(sourceRange,sourceOrientation)/* EG A1:D1*/
                                        ,destinationRange.getStartRowIndex()/* EG F1:F1*/,destinationRange.getStartColIndex(),false,CellReference.ReferenceMode.A1);
            lastAssocSheet = destinationRange.getSheet();
            destinationSparklineRanges.add(destinationRange.toDataRange());
            final SparklinesGroup.Sparkline sparkline = new SparklinesGroup.Sparkline(expression,destinationRange,sourceOrientation,destinationRangeOrientation);
            newSparklinesList.add(sparkline);
        }
         //remove the existing sparklines that intersect the destination ranges
        removeSparklines(baseSheet, destinationSparklineRanges);
        SparklinesGroup.SparklineProperties sparklineProperties;
        //create a sparklinesgroup with all the sparklineslist
        if(existingSparklinesGroup == null ){
            sparklineProperties = new SparklinesGroup.SparklineProperties(sparklineType);
        }else{
            sparklineProperties = existingSparklinesGroup.getSparklineProperties();
        }
        final SparklinesGroup sparklinesGroup;
        if(existingSparklinesGroup==null){
            sparklinesGroup = new SparklinesGroup(newSparklinesList,sparklineProperties,Double.valueOf(0.0), Double.valueOf(0.0));
        }else{
            sparklinesGroup = new SparklinesGroup(newSparklinesList,sparklineProperties,existingSparklinesGroup.getVerticalAxisMinimum(),existingSparklinesGroup.getVerticalAxisMaximum());
        }
        setSparklineExtremeValues(sparklinesGroup);
        //TODO check if we have to set the new max ad min instead of keeping it 0 and 0
        sparklinesGroup.setVerticalAxisValues(new Double(0), new Double(0));
        result.add(sparklinesGroup);
        //set the sparklinesgroup on the sheet of the last sparkline supplied
        lastAssocSheet.addSparklinesGroup(sparklinesGroup);

        return result;
            
    }
    
    /**
     * Keeps only the first row (horizontal) or the first column (otherwise) of the range. For
     * A1:D3 that is A1:D1 horizontally and A1:A3 vertically.
     */
    public static String getStringFromSparklineRange(Range range,SparklinesGroup.SparklineOrientation sourceOrientation){
        CellReference topLeft = range.getTopLeft();
        if(sourceOrientation == SparklinesGroup.SparklineOrientation.HORIZONTAL){
            CellReference bottomRight = new CellReference(range.getSheet().getCell(range.getStartRowIndex(),range.getEndColIndex()),true,true);
            return new Range(range.getSheet(),topLeft,bottomRight).getRangeStringForClient();
        }else{
            CellReference bottomRight = new CellReference(range.getSheet().getCell(range.getEndRowIndex(),range.getStartColIndex()),true,true);
            return new Range(range.getSheet(),topLeft,bottomRight).getRangeStringForClient();
        }
        
    }
    
    public static List<SparklinesGroup> groupSparklineGroups(Sheet sheet, List<DataRange> newDestinationRanges, DataRange requiredRange) throws Exception {
        final List<SparklinesGroup> sparklinesGroups = sheet.getSparklinesGroupList();
        final List<SparklinesGroup> result = new ArrayList<>();final List<SparklinesGroup.Sparkline> mergedSparklines = new ArrayList<>();
        SparklinesGroup selectedSparklinesGroup =null; SparklinesGroup group;
        // Every group with a sparkline in any of the new ranges is taken off the sheet and its
        // sparklines pooled. The last such group that also touches requiredRange supplies the
        // properties and axis bounds of the merged group.
        for(DataRange currentRange : newDestinationRanges){
            Iterator<SparklinesGroup> it = sparklinesGroups.iterator();
            while(it.hasNext()) {
                group = it.next();
                for(SparklinesGroup.Sparkline sparkline : group.getSparklinesList()){
        final Range destinationRange = sparkline.getDestinationRange();
                    if(RangeUtil.intersection(destinationRange.toDataRange(),currentRange) !=null){
                        if(RangeUtil.intersection(destinationRange.toDataRange(),requiredRange) !=null){
                            selectedSparklinesGroup = group;
                        }
                        //move this group's sparklines into the merged list and drop the group
                        mergedSparklines.addAll(group.getSparklinesList());
                        // The break follows it.remove for the same reason: a group may only be
                        // removed once, and its sparklines are pooled only once.
                        it.remove();
                        break;
                    }
                }
            }
        }
        // When no pooled group touches requiredRange, the result is empty and no group is added.
        if(selectedSparklinesGroup != null){
            group = new SparklinesGroup(mergedSparklines,selectedSparklinesGroup.getSparklineProperties(),selectedSparklinesGroup.getVerticalAxisMinimum(),selectedSparklinesGroup.getVerticalAxisMaximum());
            result.add(group);
            sheet.addSparklinesGroup(group);//todo handle locale for sparklines after copy paste 
            mergeSparklines(result);
        }
        
        return result;
    }

    public static List<ReadOnlyCell> getSparklineDestinationCells(Sheet sheet, int rowIndex, int colIndex, int endRowIndex, int endColIndex) {
        Iterator<ReadOnlyCell> iterator = new RangeIterator(sheet,rowIndex,colIndex,endRowIndex,endColIndex,RangeIterator.IterationStartPositionEnum.TOP_LEFT,false,false,false,false,true);
        final List<ReadOnlyCell> result = new ArrayList<>();
        while(iterator.hasNext()){
            result.add(iterator.next());
        }
        return result;
    }

    
}
