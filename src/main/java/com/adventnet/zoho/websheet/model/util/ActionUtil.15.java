package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONObject;

public class ActionUtil {
    
    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());


    /**
     * Produces one range per source row (HORIZONTAL) or per source column (VERTICAL). For example,
     * A1:C2 horizontal gives A1:C1 and A2:C2.
     */
    public static List<DataRange> getSparklineSourceRanges(Range range, SparklinesGroup.SparklineOrientation orientation) {
        List<DataRange> sources = new ArrayList();
        String sheetName = range.getSheet().getAssociatedName();

        int i, endIndex;
        if (orientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
            i = range.getStartRowIndex();
            endIndex = range.getEndRowIndex();
        } else {
            i = range.getStartColIndex();
            endIndex = range.getEndColIndex();
        }
        while (i <= endIndex) {
            if (orientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
                sources.add(new DataRange(sheetName, i, range.getStartColIndex(), i, range.getEndColIndex()));
            } else {
                sources.add(new DataRange(sheetName, range.getStartRowIndex(), i, range.getEndRowIndex(), i));
            }
            ++i;
        }
        return sources;
    }

    /**
     * size is the destination column count when there is more than one column, otherwise its row
     * count. For example, with destination D1:D3 (size 3) and source A1:C3 (3 rows), each source
     * row feeds one sparkline, which gives HORIZONTAL.
     */
    public static SparklinesGroup.SparklineOrientation getSourceOrientation(Range sourceRange, Range destinationRange) {
        int size = destinationRange.getColSize() > 1 ? destinationRange.getColSize() : destinationRange.getRowSize();
        if (Math.abs(sourceRange.getEndRowIndex() - sourceRange.getStartRowIndex()) + 1 == size) {
            return SparklinesGroup.SparklineOrientation.HORIZONTAL;
        }
        return SparklinesGroup.SparklineOrientation.VERTICAL;
    }

    /**
     * Each sparkline whose destination meets a change range is cut. The rest stays in its group,
     * and the cut part becomes new groups that are returned.
     */
    public static List<SparklinesGroup> modifySparklineGroups(Sheet sheet, List<DataRange> dataRanges, DataRange sourceRange, boolean singleGroup) throws Exception {

        List<SparklinesGroup> sparklinesGroupList = sheet.getSparklinesGroupList();
        Workbook workbook = sheet.getWorkbook();
        List<SparklinesGroup.Sparkline> newGroupSparklineList = new ArrayList();
        List<SparklinesGroup> sparklinesGroupReturnList = new ArrayList();
        List<SparklinesGroup> retainList = new ArrayList();
        SparklinesGroup newSparklineGroupForCopy = null;

        // sz is cached and lowered together with i when a group is removed below, so the next
        // group is not skipped and the loop bound stays within the list.
        int sz = sparklinesGroupList.size();
        for (DataRange changeRange : dataRanges) {
            if(changeRange.isEntireColumn()){ //Entire-column ranges are limited to rows up to 1000
                changeRange = new DataRange(changeRange.getAssociatedSheetName(), changeRange.getStartRowIndex(), changeRange.getStartColIndex(), 1000, changeRange.getEndColIndex());
            }
            for (int i = 0; i < sz; ++i) {
                SparklinesGroup group = sparklinesGroupList.get(i);

                List<SparklinesGroup.Sparkline> sparklinesInGroup = group.getSparklinesList();
                List<SparklinesGroup.Sparkline> newSparklinesInGroup = new ArrayList();
                int size = sparklinesInGroup.size();
                for (int j = 0; j < size; ++j) {
                    SparklinesGroup.Sparkline sparkline = sparklinesInGroup.get(j);
                    Expression sourceExp = sparkline.getSourceExpression();
                    Range destinationRange = sparkline.getDestinationRange();
                    SparklinesGroup.SparklineOrientation orientation = sparkline.getSourceOrientation();
                    SparklinesGroup.SparklineOrientation destinationOrientation = sparkline.getDestinationOrientation();

                    DataRange originalRange = destinationRange.toDataRange();
                    DataRange intersectionRange = RangeUtil.intersection(changeRange, originalRange);

                    if (intersectionRange != null) {

                        if(sourceRange != null) {
                            // When several groups hold the source range, the last one visited is
                            // the one whose properties are copied.
                            if(RangeUtil.intersection(originalRange, sourceRange)!=null){ //get the SparkLineGroup holding the source range
                                newSparklineGroupForCopy = group;
                            }
                        }

                        List<Range> dest1Ranges = new ArrayList();
                        dest1Ranges.add(destinationRange);
                        // The pieces returned by splitRanges stay in the original group, and the
                        // intersected part is handled below.
                        List<Range> dest1RangeList = Sheet.splitRanges(dest1Ranges, changeRange);
                        Iterator<Range> iterator1 = dest1RangeList.iterator();
                        while (iterator1.hasNext()) {
                            Range range1 = iterator1.next();
                            SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, range1, orientation, destinationOrientation);
                            newSparklinesInGroup.add(splitSparkline);
                        }

                        if (!singleGroup) {
                            // Each intersected destination cell becomes its own one-sparkline
                            // group, copying the original group's properties and axis limits.
                            List<ReadOnlyCell> destCell = ActionUtil.getSparklineDestinationCells(sheet, intersectionRange.getStartRowIndex(), intersectionRange.getStartColIndex(), intersectionRange.getEndRowIndex(), intersectionRange.getEndColIndex());
                            for (int k = 0; k < destCell.size(); k++) {
                                List<SparklinesGroup.Sparkline> groupList = new ArrayList();
                                ReadOnlyCell intCell = destCell.get(k);
                                SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, new Range(sheet, intCell.getRowIndex(), intCell.getColIndex(), intCell.getRowIndex(), intCell.getColIndex()), orientation, destinationOrientation);
                                groupList.add(splitSparkline);
                                SparklinesGroup splitSparklineGroup = new SparklinesGroup(groupList, group.getSparklineProperties(), group.getVerticalAxisMinimum(), group.getVerticalAxisMaximum());
                                sparklinesGroupReturnList.add(splitSparklineGroup);
                                retainList.add(splitSparklineGroup);
                            }
                        } else {
                            // With singleGroup, the intersected parts are only collected here and
                            // become one group after all loops.
                            SparklinesGroup.Sparkline mergedSparkline = new SparklinesGroup.Sparkline(sourceExp, intersectionRange.toRange(workbook), orientation, destinationOrientation);
                            newGroupSparklineList.add(mergedSparkline);
                        }
                    } else {
                       SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, destinationRange, orientation, destinationOrientation);
                       newSparklinesInGroup.add(splitSparkline);
                    }
                }
                // A group left with no sparklines is removed from the live list, and i and sz step
                // back to match.
                if (newSparklinesInGroup.isEmpty()) {
                    //remove the sparklinesGroup whose entire sparkline has been deleted
                    sparklinesGroupList.remove(i);
                    --i;
                    --sz;
                } else {
                    group.setSparklinesList(newSparklinesInGroup);
                    retainList.add(group);
                }
            }
        }
        // singleGroup needs a sourceRange that intersects a changed destination, because the new
        // group's properties come from that group.
        if (singleGroup) {
            SparklinesGroup newGrp = new SparklinesGroup(newGroupSparklineList, newSparklineGroupForCopy.getSparklineProperties(), newSparklineGroupForCopy.getVerticalAxisMinimum(), newSparklineGroupForCopy.getVerticalAxisMaximum());
            retainList.add(newGrp);
            sparklinesGroupReturnList.add(newGrp);
        }
        // The sheet keeps only the groups in retainList, so any group not added to it is dropped.
        sheet.setSparklinesGroupList(retainList);
        ActionUtil.mergeSparklines(sparklinesGroupReturnList);
        return sparklinesGroupReturnList;
    }
    
    /**
     * Only a single row with more than one cell counts as HORIZONTAL. Single cells and 2-D blocks
     * fall through to VERTICAL.
     */
    public static SparklinesGroup.SparklineOrientation getDestinationOrientation(Range range) {
        int fr = range.getStartRowIndex();
        int tr = range.getEndRowIndex();
        int fc = range.getStartColIndex();
        int tc = range.getEndColIndex();
        if(fr == tr && range.getSize() >1){
            return SparklinesGroup.SparklineOrientation.HORIZONTAL;
        }
        else if(fc == tc && range.getSize() >1){
            return SparklinesGroup.SparklineOrientation.VERTICAL;
        }
        return SparklinesGroup.SparklineOrientation.VERTICAL;
    }
    
    /**
     * A group is returned once for every range that split it, and it can be returned even after
     * being removed because its list became empty.
     */
    public static List<SparklinesGroup> removeSparklines(Sheet sheet, List<DataRange> dataRanges) throws Exception {
        List<SparklinesGroup> retList = new ArrayList();

        for (DataRange changeRange : dataRanges) {
            Iterator<SparklinesGroup> itr = sheet.getSparklinesGroupList().iterator();
            while (itr.hasNext()) {
                SparklinesGroup group = itr.next();
                List<SparklinesGroup.Sparkline> notDeleteList = group.splitSparklinesGroupRanges(changeRange);
                if (!notDeleteList.isEmpty()) {
                    retList.add(group);
                }
                if (group.getSparklinesList().isEmpty()) {
                    itr.remove();
                }
            }
        }
        return retList;
    }

    /**
     * If removal throws, the exception is only logged and null is returned, so callers must handle
     * null.
     */
    public static List<SparklinesGroup> clearSparklinesForCut(Sheet sheet, DataRange range) {
        List<DataRange> removeRanges = new ArrayList();
        removeRanges.add(range);
        List<SparklinesGroup> sparklineGroupsDeleted = null;
        try {
            sparklineGroupsDeleted = ActionUtil.removeSparklines(sheet, removeRanges);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "{0}", ex.toString());
        }
        return sparklineGroupsDeleted;
    }
    
    /**
     * Only the first group whose split returns something gets the new sparkline. The destination
     * orientation is copied from the first split part, and null means no group matched.
     */
    public static SparklinesGroup editSparklineData(Workbook workbook, Sheet sheet, Range sourceRange, Range destinationRange) {
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            List<SparklinesGroup.Sparkline> splitSparklines = group.splitSparklinesGroupRanges(destinationRange.toDataRange());
            if (!splitSparklines.isEmpty()) {
                SparklinesGroup.Sparkline sparkLine = splitSparklines.get(0);
                // The expression is anchored at the destination's top-left cell in A1 mode.
                Expression expr = new ExpressionImpl(workbook, getStringFromSparklineRange(sourceRange, ActionUtil.getSourceOrientation(sourceRange, destinationRange)), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), false, CellReference.ReferenceMode.A1);
                SparklinesGroup.Sparkline newSplitSparkline = new SparklinesGroup.Sparkline(expr, destinationRange, ActionUtil.getSourceOrientation(sourceRange, destinationRange), sparkLine.getDestinationOrientation());
                group.addSparklineToList(newSplitSparkline);
                return group;
            }
        }
        return null;
    }
    
    public static SparklinesGroup changeSparklineOrientation(Sheet sheet, DataRange destinationRange) { // swaps the source orientation of the group whose destination intersects the range
        SparklinesGroup sparklineGroup = null;
        // When several groups intersect, the last one in the sheet list is used.
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            List<SparklinesGroup.Sparkline> splitSparklines = group.getSparklinesList();
            for (SparklinesGroup.Sparkline splitSparkline : splitSparklines) {
                if (RangeUtil.intersection(splitSparkline.getDestinationRange().toDataRange(), destinationRange) != null) {
                    sparklineGroup = group;
                }
            }
        }
        if (sparklineGroup == null) {
            return null;
        }
        List<SparklinesGroup.Sparkline> sparklinesInGroup = sparklineGroup.getSparklinesList();
        SparklinesGroup.SparklineOrientation groupOrientation = sparklinesInGroup.get(0).getSourceOrientation();
        List<Range> sourceRanges = new ArrayList();

        Range firstRange = sparklinesInGroup.get(0).getSourceRange();
        if(firstRange == null){
            return null;
        }
        // size is the data length along the source orientation. Every sparkline must match it, or
        // the method returns null without changes.
        int size;
        if (sparklinesInGroup.get(0).getSourceOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
            size = firstRange.getColSize();
        } else {
            size = firstRange.getRowSize();
        }
        for (SparklinesGroup.Sparkline sparkLine : sparklinesInGroup) {
            Range sourceRange = sparkLine.getSourceRange();
            if(sourceRange == null){
                return null;
            }
            if (sparkLine.getSourceOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL && size != sourceRange.getColSize()) {
                return null;
            } else if (sparkLine.getSourceOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL && size != sourceRange.getRowSize()) {
                return null;
            }
            RangeUtil.mergeAndAddRangeToList(sourceRange, sourceRanges);
        }
        // Orientations are swapped only when all sources merge into one rectangle. Otherwise the
        // group is returned unchanged.
        if (sourceRanges.size() == 1) {
            Range range = sourceRanges.get(0);
            int fromRow = range.getStartRowIndex();
            int fromCol = range.getStartColIndex();
            int toRow = range.getEndRowIndex();
            int toCol = range.getEndColIndex();

            for (SparklinesGroup.Sparkline sparkline : sparklinesInGroup) {
                Range sourceRange = sparkline.getSourceRange();
                if(sourceRange == null){
                    return null;
                }
                if (groupOrientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
                    // Each sparkline's own source is re-expressed in the other orientation,
                    // anchored at its destination start.
                    sparkline.setSourceExpression(new ExpressionImpl(sheet.getWorkbook(), getStringFromSparklineRange(sourceRange, SparklinesGroup.SparklineOrientation.VERTICAL), sparkline.getDestinationRange().getStartRowIndex(), sparkline.getDestinationRange().getStartColIndex(), false, CellReference.ReferenceMode.A1));
                    sparkline.setSourceOrientation(SparklinesGroup.SparklineOrientation.VERTICAL);
                } else {
                    sparkline.setSourceExpression(new ExpressionImpl(sheet.getWorkbook(), getStringFromSparklineRange(sourceRange, SparklinesGroup.SparklineOrientation.HORIZONTAL), sparkline.getDestinationRange().getStartRowIndex(), sparkline.getDestinationRange().getStartColIndex(), false, CellReference.ReferenceMode.A1));
                    sparkline.setSourceOrientation(SparklinesGroup.SparklineOrientation.HORIZONTAL);
                }
            }
        }
        return sparklineGroup;
    }
    
    public static List<SparklinesGroup> modifySparklineProperties(List<DataRange> dataRange, JSONObject sparklinesProperties, Workbook workbook) {
        List<SparklinesGroup> retList = new ArrayList();
        SparklinesGroup group = null;
        for (DataRange range : dataRange) {
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            Iterator<SparklinesGroup> itr = sheet.getSparklinesGroupList().iterator();
            // break loop2 only ends the group scan for the current range. group ends up as the
            // last match, and only it gets the new properties, while retList holds one group per
            // matched range.
            loop2:
            while (itr.hasNext()) {
                SparklinesGroup sheetGroup = itr.next();
                for (SparklinesGroup.Sparkline sparkLine : sheetGroup.getSparklinesList()) {
                    if (RangeUtil.intersection(range, sparkLine.getDestinationRange().toDataRange()) != null) {
                        retList.add(sheetGroup);
                        group = sheetGroup;
                        break loop2;
                    }
                }
            }
        }

        // An unknown name makes valueOf throw IllegalArgumentException, and a missing key makes
        // the JSON getString call throw.
        SparklinesGroup.VerticalAxesValue maximumValue = SparklinesGroup.VerticalAxesValue.valueOf(sparklinesProperties.getString("verticalAxisMaximum").toUpperCase());
        SparklinesGroup.VerticalAxesValue minimumValue = SparklinesGroup.VerticalAxesValue.valueOf(sparklinesProperties.getString("verticalAxisMinimum").toUpperCase());
        // The limits are parsed only for CUSTOM. Any other setting stores 0.
        double maxValue = maximumValue == SparklinesGroup.VerticalAxesValue.CUSTOM ? Double.parseDouble(sparklinesProperties.getString("maxValue")) : 0;
        double minValue = minimumValue == SparklinesGroup.VerticalAxesValue.CUSTOM ? Double.parseDouble(sparklinesProperties.getString("minValue")) : 0;
        SparklinesGroup.EmptyCells emptycell = SparklinesGroup.EmptyCells.valueOf(sparklinesProperties.getString("emptyCell").toUpperCase());
        SparklinesGroup.SparklineType sparklineType = SparklinesGroup.SparklineType.valueOf(sparklinesProperties.getString("sparklineType").toUpperCase());
        boolean negativePoints = sparklinesProperties.getBoolean("negativePoints");
        String negativepointColor = sparklinesProperties.getString("negativePointColor");
        // Switching a group to WINLOSS from another type forces negative points on.
        negativePoints = (group != null && group.getSparklineProperties().getSparklineType() != SparklinesGroup.SparklineType.WINLOSS && sparklineType == SparklinesGroup.SparklineType.WINLOSS) ? true : negativePoints;
        SparklinesGroup.SparklineProperties sparklineProperty = new SparklinesGroup.SparklineProperties(sparklineType, sparklinesProperties.getBoolean("highPoint"), sparklinesProperties.getString("highPointColor"),
                sparklinesProperties.getBoolean("firstPoint"), sparklinesProperties.getString("firstPointColor"), sparklinesProperties.getBoolean("lowPoint"), sparklinesProperties.getString("lowPointColor"),
                sparklinesProperties.getBoolean("lastPoint"), sparklinesProperties.getString("lastPointColor"), negativePoints,
                negativepointColor, sparklinesProperties.getBoolean("marker"), sparklinesProperties.getString("sparklineColor"),
                sparklinesProperties.getString("markerColor"), sparklinesProperties.getBoolean("reverse"), maximumValue, minimumValue, emptycell,
                sparklinesProperties.getBoolean("hidden"), sparklinesProperties.getBoolean("showAxis"));

        if (group != null) {
            group.setSparklineProperties(sparklineProperty);
            group.setVerticalAxisValues(minValue, maxValue);
            // SAME axis limits are recomputed from the group's data after the new properties are
            // set.
            if (maximumValue == SparklinesGroup.VerticalAxesValue.SAME || minimumValue == SparklinesGroup.VerticalAxesValue.SAME) {
                ActionUtil.setSparklineExtremeValues(group);
            }
        }
        return retList;
    }
        
    /**
     * When removed is true, rows or columns were deleted; when false, they were inserted.
     * Sparkline destinations are adjusted in place, and the affected groups are returned.
     */
    public static List<SparklinesGroup> checkSparklineRangeExpansion(Workbook workbook, boolean removed, boolean skipUpdate, List<DataRange> updateRanges) {
        List<SparklinesGroup> retAffectedSparklineGroups = new ArrayList();

        for (DataRange updateRange : updateRanges) {
            Iterator<SparklinesGroup> itr = workbook.getSheetByAssociatedName(updateRange.getAssociatedSheetName()).getSparklinesGroupList().iterator();
            while (itr.hasNext()) {
                // When skipUpdate is set, every group that survives is reported, whether or not it
                // was touched.
                boolean addGrp = skipUpdate;
                SparklinesGroup group = itr.next();
                // On insertion, the first group for which splitSparklinesGroupRanges returns
                // anything ends the whole method, and only that group is returned. Later groups
                // and ranges are not visited.
                if(!removed){
                    List<SparklinesGroup.Sparkline> notDeleteList = group.splitSparklinesGroupRanges(updateRange);
                    if(!notDeleteList.isEmpty()){
                        return Arrays.asList(group);
                    }
                }
                if(!skipUpdate){
                    List<SparklinesGroup.Sparkline> sparklinesInGroup = group.getSparklinesList();
                    List<SparklinesGroup.Sparkline> newSparklinesInGroup = new ArrayList();
                    Iterator<SparklinesGroup.Sparkline> sparklineItr = sparklinesInGroup.iterator();
                    while (sparklineItr.hasNext()) { //get each sparkline of a sparkline group
                        SparklinesGroup.Sparkline sparkline = sparklineItr.next();
                        Expression sourceExp = sparkline.getSourceExpression();
                        Range destinationRange = sparkline.getDestinationRange();
                        SparklinesGroup.SparklineOrientation destinationOrientation = sparkline.getDestinationOrientation();
                        DataRange originalRange = sparkline.getDestinationRange().toDataRange();
                        DataRange intersectionRange = RangeUtil.intersection(updateRange, originalRange);

                        if (intersectionRange != null) {
                            addGrp = true;
                            // On removal, a sparkline that intersects the deleted range is left in
                            // the list unchanged and is not extended.
                            if(removed){
                                continue;
                            }
                        }
                        // number of rows or columns covered by the update range
                        int times = updateRange.isEntireRow() ? updateRange.getRowSize(): updateRange.getColSize();
                        
                        for (int i = 0; i < times; i++) {
                            if(!removed){
                                //Used for expanding the SparkLine Range while inserting a row
                                DataRange updateRangeClone;
                                if(updateRange.isEntireRow()){
                                    // Insertion walks backwards from the last inserted row or
                                    // column, one per pass of i.
                                    updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getEndRowIndex() - i, updateRange.getStartColIndex(), updateRange.getEndRowIndex() - i, updateRange.getEndColIndex());
                                }
                                else{
                                    updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex(), updateRange.getEndColIndex() -i, updateRange.getEndRowIndex(), updateRange.getEndColIndex()-i);
                                }
                                
                                // During insertion a sparkline is only rebuilt when the cloned row
                                // or column is the last row or column of its destination, and it
                                // is then always dropped from the group, even when no extended
                                // copy is added below. For example, with destination rows 0–9 and
                                // a cloned entire row 9, a vertical sparkline is replaced by one
                                // covering rows 0–8.
                                if ((updateRangeClone.getEndRowIndex() == destinationRange.getEndRowIndex() && updateRangeClone.isEntireRow()) || (updateRangeClone.getEndColIndex() == destinationRange.getEndColIndex() && updateRangeClone.isEntireColumn())) {
                                    // A replacement is made only if the destination reaches at
                                    // least i+1 cells before the clone start in its own
                                    // orientation, so a one-cell destination is simply removed.
                                    if ((((updateRangeClone.getStartRowIndex() - 1 -i) >= destinationRange.getStartRowIndex()) && (sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL)) || (((updateRangeClone.getStartColIndex() - 1 -i) >= destinationRange.getStartColIndex()) && (sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL))) {
                                        Range extendedRange;
                                        if(sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL) {
                                            extendedRange = new Range(destinationRange.getSheet(), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), updateRangeClone.getStartRowIndex() -1, destinationRange.getEndColIndex());
                                        }
                                        else {
                                            extendedRange = new Range(destinationRange.getSheet(), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getEndRowIndex(), updateRangeClone.getStartColIndex() -1);
                                        }
                                        SparklinesGroup.Sparkline newSparkline = new SparklinesGroup.Sparkline(sourceExp, extendedRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(extendedRange));
                                        newSparklinesInGroup.add(newSparkline);
                                    }
                                    sparklineItr.remove();
                                }                    
                            }
                            else {
                            DataRange updateRangeClone;
                            if(updateRange.isEntireRow()){
                                updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex() + i, updateRange.getStartColIndex(), updateRange.getStartRowIndex() + i, updateRange.getEndColIndex());
                            }
                            else{
                                updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex(), updateRange.getStartColIndex() + i, updateRange.getEndRowIndex(), updateRange.getStartColIndex() + i);
                            }
                            DataRange adjacentRange;
                            // Anything that is not an entire column is treated as a row here,
                            // which differs from the isEntireRow test used for the clone.
                            if (updateRange.isEntireColumn()) {
                                adjacentRange = new DataRange(updateRangeClone.getAssociatedSheetName(), updateRangeClone.getStartRowIndex(), updateRangeClone.getStartColIndex() -1 - i, updateRangeClone.getEndRowIndex(), updateRangeClone.getStartColIndex() -1 - i);
                            } else {
                                // The adjacent row always works out to the row just before the
                                // deleted block, because the clone moves down by i and the offset
                                // moves up by i. For example, deleting rows 5–6 checks row 4 on
                                // both passes, and each hit adds a one-row sparkline at row 5,
                                // then row 6.
                                adjacentRange = new DataRange(updateRangeClone.getAssociatedSheetName(), updateRangeClone.getStartRowIndex() -1 -i, updateRangeClone.getStartColIndex(), updateRangeClone.getStartRowIndex() -1 -i, updateRangeClone.getEndColIndex());
                            }
                            DataRange intersection = RangeUtil.intersection(destinationRange.toDataRange(), adjacentRange);
                            if (intersection != null) {
                                addGrp = true;
                                Range newRange;
                                if (updateRange.isEntireColumn()) {
                                    newRange = new Range(destinationRange.getSheet(), intersection.getStartRowIndex(), intersection.getStartColIndex() + 1 +i, intersection.getEndRowIndex(), intersection.getStartColIndex() + 1 +i);
                                } else {
                                    newRange = new Range(destinationRange.getSheet(), intersection.getStartRowIndex() + 1 +i, intersection.getStartColIndex(), intersection.getStartRowIndex() + 1 +i, intersection.getEndColIndex());
                                }
                                
                                SparklinesGroup.Sparkline newSparkline = new SparklinesGroup.Sparkline(sourceExp, newRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(newRange));
                                newSparklinesInGroup.add(newSparkline);
                            }
                        }
                        }
                    }
                    // New sparklines are collected separately and appended only after the iterator
                    // finishes, so the list is not changed while sparklineItr walks it.
                    sparklinesInGroup.addAll(newSparklinesInGroup);

                }
                // Emptied groups leave the sheet and are never reported, even if they were hit.
                if (group.getSparklinesList().isEmpty()) {
                    itr.remove();
                    addGrp = false;
                }
                if (addGrp) {
                    retAffectedSparklineGroups.add(group);
                }
            }
        }
        return retAffectedSparklineGroups;
    }
    
}
