package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.pivot.PivotComponent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Static helpers for acting on groups of duplicate rows and for turning numeric style codes into
 * style names.
 */
public class ActionUtil
{
    public static final Logger LOGGER                                  = Logger.getLogger(com.adventnet.zoho.websheet.model.util.ActionUtil.class.getName());
    /**
     * Applies actionType to the rows picked from duplicatedRanges. Each inner list is one group of
     * equal rows, given as offsets from startRowIndex and sorted ascending, so index 0 is the
     * earliest row. For copy and move it returns the destination range and then the source range.
     * For deleteRow it returns one range, and otherwise an empty list.
     */
    public static List<Range> doDuplicateActions(Workbook model, Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<List<Integer>> duplicatedRanges, boolean keepFirst,String operation,String actionType,String sArg,JSONObject options, boolean isHeader) throws SheetEngineException
    {
        List<Range> opResult = new ArrayList<>();
        IntegralSet rangeSet = new TreeBasedIntegralSet();
        // Starts at endRowIndex and drops to the smallest selected offset; it stays endRowIndex if
        // nothing is selected.
        int minRowIndex = endRowIndex;
        for(List<Integer> list : duplicatedRanges){
            for(int i=0;i<list.size();i++){
                switch(operation){
                    case "duplicate":
                        // With "duplicate", singleton groups are skipped. keepFirst puts the
                        // earliest row of each group in the selection; without it every row but
                        // the first is taken. Example: group {2,5,9} with keepFirst false selects
                        // rows startRowIndex+5 and startRowIndex+9.
                        if(list.size()>1 && (keepFirst || i!=0)){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        }
                        break;
                    case "unique":
                        // With "unique", singleton groups are always taken. From a larger group
                        // only its earliest row is taken, and only when keepFirst is set.
                        if(list.size()==1){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        } else if(keepFirst && i ==0){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        }
                        break;
                }
            }
        }
        // Each run of selected rows in rangeSet becomes one DataRange spanning
        // startColIndex..endColIndex on the source sheet.
        List<DataRange> sourceRanges = rangeSet.toLinearIntegralRangeSet().stream().map((t)->new DataRange(sheet.getAssociatedName(),t.getStartInt(),startColIndex,t.getEndInt(),endColIndex)).collect(Collectors.toList());
        switch(actionType){
            case "highlight":
                // For highlight, sArg is a comma list: four bold, italic, underline and
                // strikethrough flags, each applied only when exactly "true", then an optional
                // cell color and text color. Fewer than four fields throws
                // ArrayIndexOutOfBoundsException. String.split drops trailing empty fields, so
                // "true,false,false,false,," has length 4 and no color is set.
                String[] textFormats = sArg.split(",");
                if("true".equals(textFormats[0])){
                    setRangeBold(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[1])){
                    setRangeItalic(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[2])){
                    setRangeUnderline(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[3])){
                    setRangeStrikeThrough(model, sourceRanges, 1);
                }
                if(textFormats.length>4){
                    String cellColor = textFormats[4];
                    if(cellColor!=null){
                        setRangeColor(model, sourceRanges, cellColor);
                    }
                }
                if(textFormats.length>5){
                    String textColor = textFormats[5];
                    if(textColor!=null){
                        setRangeTextColor(model, sourceRanges, textColor);
                    }
                }
                break;
            case "copy":
                DataRange destinationRange = null;
                // The header row sits just above startRowIndex and is put first so it lands at the
                // top of the destination.
                if(isHeader){
                    int headerIndex = startRowIndex - 1;
                    sourceRanges.add(0,new DataRange(sheet.getAssociatedName(), headerIndex, startColIndex, headerIndex, endColIndex));
                }
                // "ins" is read with getBoolean, so options must carry it whenever actionType is
                // copy or move.
                boolean isNewSheetSpecified = options.getBoolean("ins");
                List<DataRange> destinationRanges = new ArrayList<>();
                String a1Cell = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
                if(isNewSheetSpecified){
                    try{
                        String name = "Sheet";
                        String newSheetName = ActionUtil.generateNewSheetName(model, name);
                        // The generated name is written back into options under "nsn" so the
                        // caller can learn which sheet was created.
                        options.put("nsn", newSheetName);
                        ActionUtil.addSheet(model, newSheetName,"",true);
                        Sheet newSheet = model.getSheet(newSheetName);
                        String a1CellForNewSheet = CellUtil.getCellReference(newSheet, 0, 0, true, false, false);
                        destinationRange =  new Range(model, newSheet.getName()+".A1", a1CellForNewSheet, CellReference.ReferenceMode.A1, false).toDataRange();
                    }catch(Exception exp){
                        LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                    }
                 }
                else{
                    // Here sArg is the destination reference, resolved against A1 of the source
                    // sheet.
                    destinationRange = new Range(model, sArg, a1Cell, CellReference.ReferenceMode.A1, false).toDataRange();
                }
                destinationRanges.add(destinationRange);
                Range srcRanges = new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex);
                // The reported destination keeps the source width. Example: source columns 2..5
                // pasted at column 0 give columns 0..3. The rows run from the destination start to
                // that start plus rangeSet.size().
                Range destRanges = new Range(sheet, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getStartRowIndex()+rangeSet.size(), destinationRange.getStartColIndex()+endColIndex-startColIndex);
                try {
                    // Only values are pasted. A failure is logged, and opResult is still filled
                    // and returned.
                    copyPaste(true,model, sourceRanges, model, destinationRanges, ActionConstants.PasteSpecialEnum.VALUES, false, false);
                } catch (Exception exp) {
                    LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                }
                
                opResult.add(destRanges);
                opResult.add(srcRanges);
                break;
            case "deleteRow":
                int rowCount = sourceRanges.size();
                deleteCell(model, sourceRanges, true, OptionalInt.of(endRowIndex));
                opResult.add(new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex));
                break;
            case "move":
                destinationRange = null;
                if(isHeader){
                    int headerIndex = startRowIndex - 1;
                    sourceRanges.add(0,new DataRange(sheet.getAssociatedName(), headerIndex, startColIndex, headerIndex, endColIndex));
                }
                isNewSheetSpecified = options.getBoolean("ins");
                destinationRanges = new ArrayList<>();
                a1Cell = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
                if(isNewSheetSpecified){
                   try{
                        String name = "Sheet";
                        String newSheetName = ActionUtil.generateNewSheetName(model, name);
                        options.put("nsn", newSheetName);
                        ActionUtil.addSheet(model, newSheetName,"",true);
                        Sheet newSheet = model.getSheet(newSheetName);
                        String a1CellForNewSheet = CellUtil.getCellReference(newSheet, 0, 0, true, false, false);
                         destinationRange =  new Range(model, newSheet.getName()+".A1", a1CellForNewSheet, CellReference.ReferenceMode.A1, false).toDataRange();
                    }catch(Exception exp){
                        LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                    }
                 }
                else{
                    destinationRange = new Range(model, sArg, a1Cell, CellReference.ReferenceMode.A1, false).toDataRange();
                }
                destinationRanges.add(destinationRange);
                srcRanges = new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex);
                destRanges = new Range(sheet, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getStartRowIndex()+rangeSet.size(), destinationRange.getStartColIndex()+endColIndex-startColIndex);
                try {
                    copyPaste(true,model, sourceRanges, model, destinationRanges, ActionConstants.PasteSpecialEnum.VALUES, false, false);
                } catch (Exception exp) {
                    LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                }
                // The header row was prepended only to be copied; removing it here keeps it from
                // being deleted with the moved rows.
                if(isHeader){
                    sourceRanges.remove(0);
                }
                // Deletion must come after the paste, because the paste reads the source rows that
                // this call removes.
                deleteCell(model, sourceRanges, true, OptionalInt.of(endRowIndex));
                opResult.add(destRanges);
                opResult.add(srcRanges);
                break;
        }
        return opResult;
    }
    /**
     * Copies each group into a list sorted ascending, so element 0 is the earliest row; keepFirst
     * in the callers depends on this order.
     */
    public static List<List<Integer>> getDuplicateList(Collection<Collection<Integer>> duplicates){
        List<List<Integer>> duplicateVals = new LinkedList<>();
        duplicates.forEach((t) ->{
            List<Integer> col = new LinkedList<>();
            t.forEach((j) -> {
               col.add(j); 
            });
            Collections.sort(col);
            duplicateVals.add(col);
         });
        return duplicateVals;
    }
    /**
     * duplicateEntries counts every group, singletons included. duplicateCount sums the sizes of
     * groups with more than one row, and uniqueValueCount is the rest of the range. Example: rows
     * 5..14 with groups {0,3},{1,4,7},{2} give 3, 5 and 5.
     */
    public static Object getDuplicatesInfo(Workbook model, Sheet sheet,List<List<Integer>> duplicatedRanges,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex, String operation){
        JSONObject jSONObject = new JSONObject();
        int duplicateCount = 0;
        for (List<Integer> list : duplicatedRanges) {
            if(list.size()>1){
                duplicateCount+=list.size();
            }
        }
        jSONObject.put("duplicateEntries", duplicatedRanges.size());
        jSONObject.put("duplicateCount", duplicateCount);
        int uniqueCount = (endRowIndex-startRowIndex-duplicateCount)+1;
        jSONObject.put("uniqueValueCount", uniqueCount);
        return jSONObject;
    }
    /**
     * Treats the first row as a header when, in at least one column, its cell type differs from
     * the type of every compared row below it. A match in any compared row ends that column as not
     * differing. A single-row range returns false.
     */
    public static boolean isSortRangeContainsHeader(Sheet sheet,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex){
        // only the two rows below the first row are compared against it
        int lastRowToCheck = startRowIndex+2;
        endRowIndex = lastRowToCheck<=endRowIndex?lastRowToCheck:endRowIndex;
        boolean isDiff = false;
        boolean areDiff = false;
        for(int col=startColIndex;col<=endColIndex;col++){
            Cell first = sheet.getCell(startRowIndex, col);
            for(int row=startRowIndex+1;row<=endRowIndex;row++){
                Cell second = sheet.getCell(row, col);
                if(first.getType() != second.getType()){
                    isDiff = true;
                } else{
                    isDiff = false;
                    break;
                }
            }
            if(isDiff){
                areDiff = isDiff;
            }
        }
        return areDiff;
    }
    /**
     * Counts follow the same selection rules as doDuplicateActions. uniqueValueCount counts
     * singleton groups, duplicateEntryCount counts groups of two or more, and rowCount counts the
     * rows in those groups. Example: groups {0,2},{1,3,5},{4} give 1, 2 and 5; "duplicate" without
     * keepFirst then reports 3 unique and 3 duplicate rows.
     */
    public static JSONObject getDuplicatesInfo(Workbook model, Sheet sheet,List<List<Integer>> duplicatedRanges,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex,boolean keepFirst, String operation) {
        JSONObject jSONObject = new JSONObject();
        int uniqueCount = 0;
        int uniqueValueCount = 0;
        int duplicateEntryCount = 0;
        int rowCount = 0;
        for (List<Integer> list : duplicatedRanges) {
            if(list.size()>1){
                duplicateEntryCount++;
                rowCount+=list.size();
            } else{
                uniqueValueCount++;
            }
        }
        switch(operation){
            case "duplicate":
                uniqueCount = keepFirst ? uniqueValueCount : uniqueValueCount+duplicateEntryCount;
                rowCount = keepFirst ? rowCount : rowCount-duplicateEntryCount;
                jSONObject.put("rowCount", rowCount);
                break;
            case "unique":
                uniqueCount = keepFirst ? uniqueValueCount+duplicateEntryCount : uniqueValueCount;
                rowCount = keepFirst ? rowCount-duplicateEntryCount : rowCount;
                // For "unique", the "rowCount" key carries the unique count, not rowCount.
                jSONObject.put("rowCount", uniqueCount);
                break;
            // Any other operation reports zero for both counts and writes no "rowCount" key.
            default:
                rowCount = 0;
                break;
        }
        jSONObject.put("uniqueValueCount", uniqueCount);
        jSONObject.put("duplicateCount", rowCount);
        jSONObject.put("actionType", operation);
        return jSONObject;
    }
    /**
     * Uses the same row selection as doDuplicateActions, but every row is emitted as its own
     * single-row range string, in group order, without merging neighbours.
     */
    public static JSONArray getDuplicateRanges(Workbook model, Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<List<Integer>> duplicatedRanges, boolean keepFirst, String operation) {
        JSONArray jSONArray = new JSONArray();
        for(List<Integer> list : duplicatedRanges){
            switch(operation){
                case "duplicate":
                    if(list.size()>1){
                        for(int i=0;i<list.size();i++){
                            if(keepFirst || i!=0){
                                int rowForCurrRange = startRowIndex+list.get(i);
                                jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                            }
                        }
                    }
                    break;
                case "unique":
                    if(list.size()==1){
                        for(int i=0;i<list.size();i++){
                            int rowForCurrRange = startRowIndex+list.get(i);
                            jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                        }
                    } else if(keepFirst){
                        for(int i=0;i<list.size();i++){
                            if(i==0){
                                int rowForCurrRange = startRowIndex+list.get(i);
                                jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                            }
                        }
                    }
                    break;
            }
        }
        return jSONArray;
    }
    /**
     * Codes 1, 2 and 3 map to start, center and end; any other value returns null.
     */
    public static String getHalign(int halign) {
        String align = null;
        if(halign == 1)
        {
            align = "start";
        }
        else if(halign == 2)
        {
          align = "center";  
        }
        else if( halign == 3)
        {
            align = "end";
        }
        return align;
    }
    
    /**
     * Codes 1, 2 and 3 map to top, middle and bottom; any other value returns null.
     */
    public static String getValign(int valign) {
        String valignStr = null;
        if(valign == 1)
        {
            valignStr = "top";
        }
        else if(valign == 2)
        {
          valignStr = "middle";  
        }
        else if( valign == 3)
        {
            valignStr = "bottom";
        }
        return valignStr;
    }
    
    /**
     * Only 1 maps to "bold"; everything else returns null.
     */
    public static String getBoldValue(int fontStyle) {
        String bold = null;
        if(fontStyle == 1)
        {
            bold = "bold";
        }
        return bold;
    }
    
    
    /**
     * Only 1 maps to "italic"; everything else returns null.
     */
    public static String getItalicValue(int fontStyle) {
        String italic = null;
        if(fontStyle == 1)
        {
            italic = "italic";
        }
        return italic;
    }
    
    
    /**
     * Unlike the other mappers this never returns null: anything but 1 is "no-wrap".
     */
    public static String getWrapValue(int textWrap) {
        String wrap = textWrap == 1 ? "wrap":"no-wrap";
        return wrap;
    }
    
    /**
     * Maps a style code to {style family, property name}. Codes 25 and 36 both map to "border".
     * Any unmapped code returns null rather than an array.
     */
    public static String[] getClassAndProperty(int currentProp)
    {
        String[] classAndProp = new String[2];
        switch(currentProp)
        {
            case 1:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontStyle";
                break;
            case 38:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontWeight";
                break;
            case 3:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontName";
                break;
            case 4:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontSize";
                break;
            case 8:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "color";
                break;    
            case 2:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "textUnderlineStyle";
                break; 
            case 77:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "textLineThroughStyle";
                break;
            case 6:
                classAndProp[0] = "ParagraphStyle";
                classAndProp[1] = "textAlign";
                break;
            case 5:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "verticalAlign";
                break;
            case 7:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "backgroundColor";
                break;    
            case 9:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "wrapOption";
                break;
            case 13:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderLeft";
                break;
            case 14:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderRight";
                break;     
            case 16:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderTop";
                break;     
            case 17:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderBottom";
                break;    
            case 25:
            case 36:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "border";
                break;
            default:
                classAndProp = null;
                
        }
        return classAndProp;
    }

    /**
     * Only style 1 maps to "solid"; everything else returns null.
     */
    public static String getUnderlineValue(int styleNumber) {
        String underline = null;
        if(styleNumber == 1)
        {
            underline = "solid";
        }
        return underline;
    }
    
    
    /**
     * Only style 1 maps to "solid"; everything else returns null.
     */
    public static String getStrikeThroughValue(int styleNumber) {
        String strikethrough = null;
        if(styleNumber == 1)
        {
            strikethrough = "solid";
        }
        return strikethrough;
    }
    /**
     * A view stored for this sheet takes precedence; without one the workbook-wide view is used.
     */
    public static Workbook.View extractView(Sheet sheet) {
        Workbook model = sheet.getWorkbook();
        Workbook.View modelView = model.getWorkbookSettings().getSheetView(sheet.getName());
        return modelView==null ? model.getView() : modelView;
    }

    /**
     * Builds one entry per group: "c" is the group size, "v" is the content of the group's first
     * row in the given column, and "rowIndex" holds the offsets. Every group must be non-empty,
     * since list.get(0) is read.
     */
    public static JSONArray getColumnDetails(Workbook model, Sheet sheet, List<List<Integer>> duplicatedRanges, int startRowIndex, int startColumIndex, int endRowIndex, int endColIndex, int column) {
        JSONArray jSONArray = new JSONArray();
        Map map = new HashMap();
        duplicatedRanges.forEach((list) -> {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("c",list.size());
            ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(startRowIndex+list.get(0), column);
            // A cell with null content is listed as a single space.
            String value = " ";
            if(readOnlyCell.getCell().getContent()!=null){
                value = readOnlyCell.getCell().getContent();
            }
            jSONObject.put("v",value);
            jSONObject.put("rowIndex",list);
            // Entries are keyed by content, so a later group with the same text replaces an
            // earlier one.
            map.put(value,jSONObject);
        });
        // TreeMap orders the output by natural String order, which compares characters rather than
        // numbers: "B" comes before "a", and "10" before "9".
        Map<String, JSONObject> treeMap = new TreeMap<>(map);
        treeMap.entrySet().forEach((t) -> {
            jSONArray.put((JSON) t.getValue());
        });
        return jSONArray;
    }

    /**
     * Each element must be a JSONArray whose index 1 holds a number, and these numbers are summed.
     * Example: [["x",2],["y",3]] gives 5, and an empty array gives 0.
     */
    public static Integer getFilteredRows(JSONArray jSONArray) {
        int seq = 0;
        for(int i=0;i<jSONArray.length();i++){
            seq += ((JSONArray)jSONArray.get(i)).getInt(1);
        }
        return seq;
    }

    public static Range applyFilterOnPivot(WorkbookContainer model, Workbook workbook, JSONObject jSONObject) throws Exception {return null;}
    public static void modifyDataPivotTable(Sheet sheet, String pivot, JSONObject settings) {}
    public static JSONObject getPivotFilterData(Workbook model, String pivotTableName, String filterName) {return null;}
    public static void addImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void replaceImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {} 
    public static void removeImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void moveImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void copyPasteImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void cloneImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void cutPasteImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void arrangeImageFromJson(WorkbookContainer model, JSONObject options, int flag) throws Exception {}
    public static String copySheetToNewWorkbook(Workbook model, WorkbookContainer container, String sheetName, boolean b, String zusercontext) {return null;}
    public static int getLibTypeForCurrentResource(String sessionId, String wsResID) {return -1;}
    public static void unpublishForm(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void publishForm(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void notifyPasteAction(String controllerId) {}
    private static void notifyClipObjectChanges(String clipId, JSONObject objectChanges) {}
    public static void setServerClipInRedis(String clipId, JSONObject clip, int ttl) {}
    public static void removeServerClipObject(String clipId, String insKey){}
    public static int getClipTimeToLive() {return -1;}
    public static int getClipTimeToLive(String clipId) {return -1;}
    public static boolean compareClipContentWithServerClip(WorkbookContainer model, String clipId, String clipContentAsJsonStr) {return false;}
    public static JSONObject getListsForAuditTrail(WorkbookContainer model,boolean isInstance,boolean traceDB,String subType){return null;}
    public static JSONObject discussionAction(int actionId,Sheet sheet,JSONObject targetData,WorkbookContainer container){return null;}
    public static Range refreshPivot(WorkbookContainer model, Workbook workbook, JSONObject jSONObject) throws Exception {return null;}
    public static PivotComponent createRecommendedPivotModel(Workbook workbook, JSONObject selRange) throws Exception{return null;}
    
    public static Collection<Collection<Integer>> getDuplicateRows(Workbook model,DataRange dataRange,Collection<Integer> rows){return null;}
    public static List<DataRange> setRecords(Workbook workbook,List<Range> ranges,JSONObject viewVar) throws Exception{return null;}
}
