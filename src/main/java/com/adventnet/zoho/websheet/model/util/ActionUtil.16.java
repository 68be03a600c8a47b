package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.SparklinesGroup.Sparkline;
import com.adventnet.zoho.websheet.model.SparklinesGroup.SparklineOrientation;
import com.adventnet.zoho.websheet.model.SparklinesGroup.SparklineProperties;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static void shiftSparklineCells(Workbook workbook,List<Range> deletedRange,int type,boolean isRowModified,boolean isDeleteAction){

        List<SparklinesGroup> sparklineGroupsToBeMerged=new ArrayList<>();

        for(Range range:deletedRange){
            int diff=0;
            // Rows are used for 673 and 675, columns for 674 and 676. Any other type leaves diff
            // at 0, so no pass runs and the range changes nothing.
            switch(type){
                case 673 :
                    diff=range.getRowSize();
                    break;
                case 674 :
                    diff=range.getColSize();
                    break;
                case 675 :
                    diff=range.getRowSize();
                    break;
                case 676 :
                    diff=range.getColSize();
                    break;
            }
            Iterator<SparklinesGroup> sparklineGroupsToBeRemoved=range.getSheet().getSparklinesGroupList().iterator();
            SparklineOrientation orientation=isRowModified?SparklineOrientation.HORIZONTAL:SparklineOrientation.VERTICAL;
            while(sparklineGroupsToBeRemoved.hasNext()){
                SparklinesGroup sp = sparklineGroupsToBeRemoved.next();
                List<Sparkline> sparklineList = sp.getSparklinesList();
                List<Sparkline> removedSparklineList=new ArrayList<>();
                Iterator<Sparkline> iterator=sparklineList.iterator();
                while(iterator.hasNext()){
                    Sparkline current=iterator.next();
                    Sparkline newSparkline=null;
                    boolean isModified=false;
                    for(int i = 0;i < diff;i++){
                        Range destRange=current.getDestinationRange();
                        Expression expression=current.getSourceExpression();
                        if(isDeleteAction){
                            // On delete, pass i examines one band, taken from the end of the
                            // deleted range. When isRowModified it is column endCol - i; otherwise
                            // it is row endRow - i.
                            DataRange modifiedRange=isRowModified?new DataRange(range.getSheet().getAssociatedName(), range.getStartRowIndex(),range.getEndColIndex()-i, range.getEndRowIndex(), range.getEndColIndex()-i):new DataRange(range.getSheet().getAssociatedName(), range.getEndRowIndex()-i,range.getStartColIndex(), range.getEndRowIndex()-i, range.getEndColIndex());
                            DataRange isIntersect=RangeUtil.intersection(modifiedRange, destRange.toDataRange());
                            // A band counts only when it overlaps the destination and shares its
                            // last row or last column, that is, when it cuts the destination's
                            // tail.
                            boolean isS=(modifiedRange.getEndRowIndex()==destRange.getEndRowIndex()||modifiedRange.getEndColIndex()==destRange.getEndColIndex())&&isIntersect!=null?true:false;
                            if(isS){
                                // The destination survives only if it starts at least one row
                                // (vertical, not isRowModified) or one column (horizontal,
                                // isRowModified) before the band. Any other case, including
                                // single-cell destinations, drops the sparkline.
                                if(!((modifiedRange.getStartRowIndex()-1>=destRange.getStartRowIndex()&&current.getDestinationOrientation()==SparklineOrientation.VERTICAL&&!isRowModified)||(modifiedRange.getStartColIndex()-1>=destRange.getStartColIndex()&&current.getDestinationOrientation()==SparklineOrientation.HORIZONTAL&&isRowModified))){
                                    // nothing of the destination is left before the deleted band: drop the sparkline
                                    newSparkline=null;
                                    isModified=true;
                                    // The sparkline is gone, so the remaining bands have nothing
                                    // left to trim.
                                    break;
                                }else{
                                    // keep the part of the destination before the deleted band
                                    Range remainingRange=current.getDestinationOrientation()==SparklineOrientation.VERTICAL?new Range(destRange.getSheet(),destRange.getStartRowIndex(),destRange.getStartColIndex(),modifiedRange.getStartRowIndex()-1,destRange.getEndColIndex()):new Range(destRange.getSheet(),destRange.getStartRowIndex(),destRange.getStartColIndex(),destRange.getEndRowIndex(),modifiedRange.getStartColIndex()-1);
                                    newSparkline=new Sparkline(expression, remainingRange,current.getSourceOrientation(),getDestinationOrientation(remainingRange));
                                    // Replacing current makes the next pass trim the already
                                    // shortened destination, so it shrinks one band at a time from
                                    // its end. For example, a vertical destination on rows 2..9
                                    // with rows 7..9 deleted is trimmed to 2..8, then 2..7, then
                                    // 2..6.
                                    current=newSparkline;
                                    isModified=true;
                                }
                            }
                        }else {
                            // On insert, pass i targets the inserted column startCol + i (or row
                            // startRow + i). The source slot below always works out to the single
                            // column or row just before the inserted block. For example, inserting
                            // columns 5..6 next to a destination in column 4, rows 1..3, adds
                            // sparklines at columns 5 and 6, rows 1..3.
                            DataRange traverseDestRange=isRowModified?new DataRange(range.getSheet().getAssociatedName(),range.getStartRowIndex(),range.getStartColIndex()+i,range.getEndRowIndex(),range.getStartColIndex()+i):new DataRange(range.getSheet().getAssociatedName(), range.getStartRowIndex()+i, range.getStartColIndex(), range.getStartRowIndex()+i, range.getEndColIndex());
                            DataRange sourceRange=isRowModified?new DataRange(traverseDestRange.getAssociatedSheetName(),traverseDestRange.getStartRowIndex(),traverseDestRange.getStartColIndex()-1-i,traverseDestRange.getEndRowIndex(),traverseDestRange.getStartColIndex()-1-i):new DataRange(traverseDestRange.getAssociatedSheetName(),traverseDestRange.getStartRowIndex()-1-i,traverseDestRange.getStartColIndex(),traverseDestRange.getStartRowIndex()-1-i,traverseDestRange.getEndColIndex());
                            DataRange origCellToShift = RangeUtil.intersection(destRange.toDataRange(), sourceRange);
                            if(origCellToShift!=null){
                                Range shiftedRange=isRowModified?new Range(destRange.getSheet(),origCellToShift.getStartRowIndex(),origCellToShift.getStartColIndex()+i+1,origCellToShift.getEndRowIndex(),origCellToShift.getStartColIndex()+i+1):new Range(destRange.getSheet(),origCellToShift.getStartRowIndex()+i+1,origCellToShift.getStartColIndex(),origCellToShift.getStartRowIndex()+i+1,origCellToShift.getEndColIndex());
                                newSparkline=new Sparkline(expression,shiftedRange,current.getSourceOrientation(),getDestinationOrientation(shiftedRange));
                                removedSparklineList.add(newSparkline);
                            }
                        }
                    }
                    // Only deletes retire the original sparkline; on insert it stays, and the
                    // copies are added beside it.
                    if(isModified&&isDeleteAction){
                        iterator.remove();
                        if(newSparkline!=null){
                            removedSparklineList.add(newSparkline);
                        }
                    }
                }

                if(!removedSparklineList.isEmpty()){
                    // New sparklines are appended only after the iteration over sparklineList
                    // ends, so that iterator is not disturbed.
                    sparklineList.addAll(removedSparklineList);
                    if(!sparklineGroupsToBeMerged.contains(sp)){
                        sparklineGroupsToBeMerged.add(sp);
                    }
                }
                // A group left with no sparklines is removed through the iterator and taken off
                // the merge queue, so it is never merged.
                if(sparklineList.isEmpty()){
                    sparklineGroupsToBeMerged.remove(sp);
                    sparklineGroupsToBeRemoved.remove();
                }
            }
        }
        // Merging runs once, after every range has been applied.
        mergeSparklines(sparklineGroupsToBeMerged);
    }

    /**
     * Returns true only if either axis bound changed. A bound set to SAME takes the data extreme
     * across all sources in the group; otherwise the stored bound is kept.
     */
    public static boolean setSparklineExtremeValues(SparklinesGroup spkGroup) {

        List<Sparkline> sparklines = spkGroup.getSparklinesList();
        SparklineProperties spkProp = spkGroup.getSparklineProperties();
        double currentMin, currentMax;
        double dataMin = 10000.0;
        double dataMax = -10000.0;
        double oldMin = spkGroup.getVerticalAxisMinimum();
        double oldMax = spkGroup.getVerticalAxisMaximum();
        Range srcRange = null;
        Iterator<ReadOnlyCell> dataIterator = null;
        for (Sparkline sparkline: sparklines) {
            // get all cells from the source range
            srcRange = sparkline.getSourceRange();
            if (srcRange == null) {
                continue;
            }

            // Hidden cells are read only when the group's show-hidden-data setting is on.
            dataIterator = new RangeIterator(srcRange.getSheet(), srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, spkProp.isShowHiddenData(), false, false, false, true);
            while(dataIterator.hasNext()) {
                ReadOnlyCell roCell = dataIterator.next();
                if (roCell == null || roCell.getCell() == null) {
                    continue;
                }
                Value v = roCell.getCell().getValue();
                Object numObj = v.getValue();
                if(numObj != null && numObj instanceof Number) {
                    Double vl = ((Number) numObj).doubleValue();
                    // Percentages are scaled by 100, so a cell holding 0.25 counts as 25.
                    if (v.getType() == Cell.Type.PERCENTAGE) {
                        vl = (Double) numObj * 100;
                    }
                    dataMax = Math.max(vl, dataMax);
                    dataMin = Math.min(vl, dataMin);
                }
            }
        }

        if (spkProp.getVerticalAxesMinimum() == SparklinesGroup.VerticalAxesValue.SAME) {
            currentMin = dataMin;
        } else {
            currentMin = oldMin;
        }

        if (spkProp.getVerticalAxesMaximum() == SparklinesGroup.VerticalAxesValue.SAME) {
            currentMax = dataMax;
        } else {
            currentMax = oldMax;
        }
        spkGroup.setVerticalAxisValues(currentMin, currentMax);
        if (oldMax != currentMax || oldMin != currentMin) {
            return true;
        }
        return false;
    }

    /**
     * Every updated cell, restyled cell and deleted range is checked against every sparkline
     * source. Each group whose source is hit is recomputed, and the groups whose axis bounds
     * changed are returned.
     */
    public static List<SparklinesGroup> setSparklineExtremeValues(Workbook workbook, List<Cell> updatedCells, HashSet<Cell> updatedCellStyles, List<Range> deletedRange) {
        List<SparklinesGroup> sparklineSetToBeChanged = new ArrayList<>();
        List<DataRange> updatedRange = new ArrayList<>();
        if (updatedCells != null) {
            for (Cell cell : updatedCells) {
                updatedRange.add(new DataRange(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex()));
            }
        }

        if (updatedCellStyles != null) {
            for (Cell cell : updatedCellStyles) {
                updatedRange.add(new DataRange(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex()));
            }
        }

        if (deletedRange != null) {
            updatedRange.addAll(deletedRange.stream().map(Range::toDataRange).collect(Collectors.toList()));
        }

        for (DataRange range : updatedRange) {
            Sheet sh = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            for (SparklinesGroup sparklinesGroup : sh.getSparklinesGroupList()) {
                for (Sparkline sparkline: sparklinesGroup.getSparklinesList()) {
                    Range srcRange = sparkline.getSourceRange();
                    if (srcRange == null) {
                        continue;
                    }
                    DataRange intersectionRange = RangeUtil.intersection(range, srcRange.toDataRange());

                    if (intersectionRange == null) {
                        continue;
                    }

                    if (setSparklineExtremeValues(sparklinesGroup)) {
                        sparklineSetToBeChanged.add(sparklinesGroup);
                    }
                    SparklineOrientation srcOrientation = sparkline.getSourceOrientation();
                    int startRowIdx = intersectionRange.getStartRowIndex(), startColIdx = intersectionRange.getStartColIndex();
                    int endRowIdx = intersectionRange.getEndRowIndex(), endColIdx = intersectionRange.getEndColIndex();

                    while (startRowIdx <= endRowIdx && startColIdx <= endColIdx) {
                        if (srcOrientation == SparklineOrientation.HORIZONTAL) {
                            startRowIdx++;
                        } else {
                            startColIdx++;
                        }
                    }
                }
            }
        }
        return sparklineSetToBeChanged;
    }

    public static void freezePaneRows(Sheet actionSheet,int ySplit,int topRowPosition){
        actionSheet.getWorkbook().getWorkbookSettings().setFreezePaneRows(actionSheet.getName(),ySplit,topRowPosition);
    }
    public static void freezePaneCols(Sheet actionSheet,int ySplit,int topRowPosition){
        actionSheet.getWorkbook().getWorkbookSettings().setFreezePaneCols(actionSheet.getName(),ySplit,topRowPosition);
    }

    public static void unfreezePaneRows(Sheet actionSheet){
        actionSheet.getWorkbook().getWorkbookSettings().setUnFreezePaneRows(actionSheet.getName());
    }
    public static void unfreezePaneCols(Sheet actionSheet){
        actionSheet.getWorkbook().getWorkbookSettings().setUnFreezePaneCols(actionSheet.getName());
    }

    // merges sparklines of each group whose destinations can be joined into one range
    public static void mergeSparklines(List<SparklinesGroup> groups){
        for(SparklinesGroup group:groups){
            List<Sparkline> sparklines=group.getSparklinesList();
            List<Sparkline> mergedSparklines=new ArrayList<>();
            for(int i=0;i<sparklines.size();i++){
                Sparkline current=sparklines.get(i);
                for(int j=0;j<sparklines.size();j++){
                    if(i==j){
                        continue;
                    }
                    Sparkline traverseSpk=sparklines.get(j);
                    Expression expression=traverseSpk.getSourceExpression();
                    Range range=traverseSpk.getDestinationRange();
                    SparklineOrientation sourceOrientation=traverseSpk.getSourceOrientation();
                    SparklineOrientation destinationOrientation=traverseSpk.getDestinationOrientation();
                    // Sparklines pair only with the same source orientation, and with a matching
                    // destination orientation unless the other one is a single cell. They also
                    // need the same expression and must merge into exactly one range.
                    if(sourceOrientation!=current.getSourceOrientation()){
                        continue;
                    }else if(destinationOrientation!=current.getDestinationOrientation()&&destinationOrientation!=SparklineOrientation.SINGLE_CELL){
                        continue;
                    }
                    if(!isAllowSparklineMerge(traverseSpk, current)){
                        continue;
                    }
                    List<Range> newRange=new ArrayList<>();
                    newRange.add(range);
                    RangeUtil.mergeAndAddRangeToList(current.getDestinationRange(),newRange);
                    if(!current.getSourceExpression().equals(expression)||newRange.size()!=1){
                        continue;
                    }
                    if(newRange.size()==1){
                        current=new Sparkline(expression,newRange.get(0),current.getSourceOrientation(),getDestinationOrientation(newRange.get(0)));
                        sparklines.set(i,current);
                        sparklines.remove(j);
                        // When the removed index j lies before i, the current sparkline moves down
                        // one slot. j-- revisits the slot that now holds the next sparkline, so
                        // chains of mergeable ranges collapse into one.
                        i=i>=j?i-1:i;
                        j--;
                    }
                }
                mergedSparklines.add(current);
            }
        }
    }

    /**
     * Merging is refused when the expressions differ. It is also refused when a vertical
     * destination's columns, or a horizontal destination's rows, lie directly beside the current
     * destination's start.
     */
    public static boolean isAllowSparklineMerge(Sparkline current,Sparkline added){
        Expression sourceExpression=current.getSourceExpression();
        Expression addedExpression=added.getSourceExpression();
        Range currentDestinationRange=current.getDestinationRange();
        Range traverseDestinationRange=added.getDestinationRange();
        SparklineOrientation traverseDestinationOrientation=added.getDestinationOrientation();
        if(!sourceExpression.equals(addedExpression)){
            return false;
        }
        boolean isAllowMerge=true;
        if(traverseDestinationOrientation==SparklineOrientation.VERTICAL){
            if(currentDestinationRange.getStartColIndex()+1==traverseDestinationRange.getStartColIndex()||currentDestinationRange.getStartColIndex()-1==traverseDestinationRange.getEndColIndex()){
                isAllowMerge=false;
            }
        }else if(traverseDestinationOrientation==SparklineOrientation.HORIZONTAL){
            if(currentDestinationRange.getStartRowIndex()+1==traverseDestinationRange.getStartRowIndex()||currentDestinationRange.getStartRowIndex()-1==traverseDestinationRange.getEndRowIndex()){
                isAllowMerge=false;
            }
        }
        return isAllowMerge;
    }
    /**
     * Maps the range's offset within each intersecting source onto that sparkline's destination.
     * For example, a HORIZONTAL source starting at row 4, a range of 3 rows starting at row 6, and
     * a vertical destination starting at row 10 give destination rows 12..14.
     */
    public static List<DataRange> getSparklineDestinationForSourceRange(SparklinesGroup sp,DataRange range){
        List<Sparkline> sparklineList=sp.getSparklinesList();
        List<DataRange> sparklineDestinationRangeList = new ArrayList<>();
        for(Sparkline sparkline:sparklineList){
            Range destinationRange=sparkline.getDestinationRange();
            try {
                Range sourceRange = sparkline.getSourceRange();
                if (sourceRange == null) {
                    continue;
                }
                DataRange intersection = RangeUtil.intersection(sourceRange.toDataRange(), range);
                if(intersection != null){
                    int currentPos=sparkline.getSourceOrientation()==SparklineOrientation.HORIZONTAL?range.getStartRowIndex():range.getStartColIndex();
                    int origSrcRef=sparkline.getSourceOrientation()==SparklineOrientation.HORIZONTAL?sourceRange.getStartRowIndex():sourceRange.getStartColIndex();
                    int diff=currentPos-origSrcRef;
                    DataRange  newDestRange =sparkline.getDestinationOrientation()==SparklineOrientation.VERTICAL?new DataRange(destinationRange.getSheet().getAssociatedName(),destinationRange.getStartRowIndex()+diff,destinationRange.getStartColIndex(),destinationRange.getStartRowIndex()+diff+range.getRowSize()-1,destinationRange.getEndColIndex()):new DataRange(destinationRange.getSheet().getAssociatedName(),destinationRange.getStartRowIndex(),destinationRange.getStartColIndex()+diff,destinationRange.getEndRowIndex(),destinationRange.getStartColIndex()+diff+range.getColSize()-1);
                    sparklineDestinationRangeList.add(newDestRange);
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Error in creating sparkline source range from expression");
            }
        }
        return sparklineDestinationRangeList;
    }
    public static Range getSourceRangeForSparklinePaste(DataRange origRange,DataRange copyRange,DataRange pasteRange,Sheet destSheet){
        int tmprowsdiff=pasteRange.getStartRowIndex()-copyRange.getStartRowIndex();
        int tmpColsDiff=pasteRange.getStartColIndex()-copyRange.getEndColIndex();
        int xBegin=origRange.getStartRowIndex()+tmprowsdiff;
        int xEnd=origRange.getStartColIndex()+tmpColsDiff;
        int yBegin=origRange.getEndRowIndex()+tmprowsdiff;
        int yEnd=origRange.getEndColIndex()+tmpColsDiff;
        // xBegin/yBegin hold rows and xEnd/yEnd hold columns. A negative start becomes 0 if the
        // end is still non-negative; otherwise the range is rejected. For example, rows 0..3
        // shifted by -2 become 0..1.
        xBegin=xBegin<0?yBegin>=0?0:-1:xBegin;
        xEnd=xEnd<0?yEnd>=0?0:-1:xEnd;
        // An end past 65536 rows or 256 columns is clamped there if the start is within the bound;
        // otherwise null is returned.
        yBegin=yBegin>65536?xBegin<=65536?65536:-1:yBegin;
        yEnd=yEnd>256?xEnd<=256?256:-1:yEnd;
        if(xBegin==-1||xEnd==-1||yBegin==-1||yEnd==-1){
            return null;
        }else{
            return new Range(destSheet, xBegin, xEnd, yBegin, yEnd);

        }
    }
    /**
     * Only the first range of the first range list and the first sheet are read. The result is
     * [sr, sc, er, ec, sheet name].
     */
    public static JSONArray getRangeJsonArrayFromActionJson(JSONObject actionJson){
        JSONArray jsonArray=new JSONArray();
        JSONArray rangeJsonArray=actionJson.getJSONArray("rangeList");
        JSONObject jsonObject=rangeJsonArray.getJSONArray(0).getJSONObject(0);
        jsonArray.put(jsonObject.get("sr"));
        jsonArray.put(jsonObject.get("sc"));
        jsonArray.put(jsonObject.get("er"));
        jsonArray.put(jsonObject.get("ec"));
        jsonArray.put(actionJson.getJSONArray("sheetList").getJSONArray(0).getString(0));
        return jsonArray;
    }
    /**
     * Each int[] holds {rows, columns} counted from the start cell. The result lists the existing
     * cells inside the old extent but outside the new one. For example, an old 3x2 block at row 5,
     * column 1 shrinking to 2x2 yields the cells of row 7, columns 1..2.
     */
    public static List<Cell> getRemovedAutoArrayCells(Map<Cell, int[]> oldMap, Map<Cell, int[]> newMap) {
        List<Cell> removedCells = new ArrayList<>();
        for (Cell start : oldMap.keySet()) {
            int[] oldDim = oldMap.get(start);
            int oldEndRow = oldDim[0] + start.getRowIndex() - 1;
            int oldEndColumn = oldDim[1] + start.getColumnIndex() - 1;
            int newEndRow = start.getRowIndex(), newEndColumn = start.getColumnIndex();
            // A start cell missing from newMap keeps only itself, so every other old cell is
            // reported.
            if (newMap.containsKey(start)) {
                int[] newDim = newMap.get(start);
                newEndRow = newDim[0] + start.getRowIndex() - 1;
                newEndColumn = newDim[1] + start.getColumnIndex() - 1;
            }
            // Nothing is reported unless the block shrank in at least one dimension. If it shrinks
            // in one and grows in the other, the cells outside the new extent are still listed.
            if (newEndRow < oldEndRow || newEndColumn < oldEndColumn) {
                for (int i = start.getRowIndex(); i <= oldEndRow; i++) {
                    for (int j = start.getColumnIndex(); j <= oldEndColumn; j++) {
                        if (i > newEndRow || j > newEndColumn) {
                            Cell cell = start.getRow().getSheet().getCellReadOnly(i, j);
                            // Positions with no cell are skipped.
                            if (cell != null) {
                                removedCells.add(cell);
                            }
                        }
                    }
                }
            }
        }
        return removedCells;
    }
}
