/*
 * Pastes the range-bound attributes of a copy (merged areas, conditional-format ranges, checkboxes
 * and sparklines) from one or more source ranges onto one or more destination ranges. Each copy
 * step first clips the attribute's areas to every source range and shifts them by the gaps between
 * ranges, so the sources pack into one compact block anchored at the first range's start. It then
 * repeats that block across each destination range in steps of the block's size, with row and
 * column steps swapped when transposing, maps each piece through translateRange, which counts rows
 * by visibility, and clips the result to the destination. When no destination VisibleRows was
 * supplied, the first paste call that needs one loads it and later calls reuse it. Merges,
 * checkboxes and conditional formats already in a destination range are removed before the new
 * ones are written.
 */
package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.SparklinesGroup.Sparkline;
import com.adventnet.zoho.websheet.model.SpecialRange;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.VisibleRows;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

/**
 * Carries one paste's source and destination ranges and the options that steer how attributes tied
 * to those ranges are copied across.
 */
public class PasteRange extends Block {
    /**
     * Both lists must be non-empty, because each copy step takes the sheets and the anchor row and
     * column from element 0. The order of srcRanges matters, since gaps are measured between each
     * range and the one before it.
     */
    List<Range> srcRanges, destRanges;
    /**
     * isTranspose swaps the step sizes and the axes inside a tile; pasteSparkline uses it only for
     * offsets and step sizes and always translates untransposed. isExtendExistingConditionalStyles
     * also steers sparklines: on the same sheet their copies join the source group.
     */
    boolean isTranspose, isExtendExistingConditionalStyles;
    /**
     * Visible-row views handed to translateRange and RangeUtil.getVisibleRowCount; destVisibleRows
     * is filled by loadDestVisibleRows on first use and then kept for later paste steps.
     */
    private VisibleRows srcVisibleRows;
    private VisibleRows destVisibleRows;

    /**
     * Leaves both VisibleRows null. The source's rows are then read from its sheet, and the
     * destination's are taken from its sheet when a paste step first needs them.
     */
    public PasteRange(List<Range> srcRanges, List<Range> destRanges, boolean isTranspose, boolean isExtendExistingConditionalStyles) {
        this(srcRanges, destRanges, isTranspose, isExtendExistingConditionalStyles, null, null);
    }

    /**
     * Keeps the given lists by reference, so later changes to them show through here. A non-null
     * destVisibleRows is used as given; loadDestVisibleRows only fills a null one.
     */
    public PasteRange(List<Range> srcRanges, List<Range> destRanges, boolean isTranspose, boolean isExtendExistingConditionalStyles, VisibleRows srcVisibleRows, VisibleRows destVisibleRows) {
        this.srcRanges = srcRanges;
        this.destRanges = destRanges;
        this.isTranspose = isTranspose;
        this.isExtendExistingConditionalStyles = isExtendExistingConditionalStyles;
        this.srcVisibleRows = srcVisibleRows;
        this.destVisibleRows = destVisibleRows;
    }

    /**
     * The only style data this block copies are merged areas and conditional-format ranges, in
     * that order.
     */
    @Override
    public void pasteStyle() {
        loadDestVisibleRows();
        copyMergeDetails();
        copyConditionalStyles();
    }

    /**
     * Has no border handling of its own, so it does exactly what pasteStyle does.
     */
    @Override
    public void pasteStyleWithoutBorder() {
        pasteStyle();
    }

    @Override
    public void pasteCheckBox() {
        loadDestVisibleRows();
        copyCheckBox();
    }

    /**
     * Works in three phases: it splits every source-sheet sparkline group at each source range and
     * records the pieces in compacted coordinates, splits the destination sheet's groups at each
     * destination range that some tile reaches, and writes translated copies through
     * pasteSparklineRange. Copies that cannot join an existing group are collected by group ID and
     * become new groups on the destination sheet; empty groups are then dropped from both sheets
     * and the destination's groups are merged.
     */
    @Override
    public void pasteSparkline() {
        loadDestVisibleRows();
        Sheet srcSheet = srcRanges.get(0).getSheet();
        Sheet destSheet = destRanges.get(0).getSheet();
        Workbook workbook = srcSheet.getWorkbook();
        // Grows across all source ranges and groups and is never cleared, so each later source
        // range is tested again against every piece split off so far.
        Map<Sparkline, SparklinesGroup> sparklineForSparklineGroup = new HashMap<>();
        // Keys are sparkline pieces in compacted source coordinates, each mapped to a one-entry
        // map of the sparkline and its group; pasteSparklineRange reads this.
        Map<DataRange, Map<Sparkline, SparklinesGroup>> sparklines = new HashMap<>();
        // Filled by pasteSparklineRange: source group ID to the copies that will form a new group
        // on the destination sheet.
        Map<Integer, List<Sparkline>> sparklineGroups = new HashMap<>();
        List<SparklinesGroup> sparklinesGroups = srcSheet.getSparklinesGroupList();
        Range prev = srcRanges.get(0);
        // The start row and column of the first range anchor the whole source block; rowOffSet and
        // colOffset count the rows and columns skipped between source ranges and are subtracted so
        // the ranges pack together.
        int srcStartRowIndex = prev.getStartRowIndex(), srcStartColumnIndex = prev.getStartColIndex(), rowOffSet = 0, colOffset = 0;
        for (int i = 0; i < srcRanges.size(); i++) {
            Range curr = srcRanges.get(i);
            // A range starting in the anchor column restarts column counting, so its column gap
            // goes back to zero; otherwise one starting in the anchor row resets the row gap.
            // Under transpose only the row reset is tried.
            if (!isTranspose && srcStartColumnIndex == curr.getStartColIndex()) {
                colOffset = 0;
            } else if (srcStartRowIndex == curr.getStartRowIndex()) {
                rowOffSet = 0;
            }
            // Gaps add up against the previous range. With A1:B2 then D1:E2, the second range
            // starts at column 3 after an end at column 1, so colOffset becomes 3 - 1 - 1 = 1 and
            // its column 3 maps to column 2, right beside B.
            if (prev.getEndRowIndex() < curr.getStartRowIndex()) {
                rowOffSet += curr.getStartRowIndex() - prev.getEndRowIndex() - 1;
            }
            if (prev.getEndColIndex() < curr.getStartColIndex()) {
                colOffset += curr.getStartColIndex() - prev.getEndColIndex() - 1;
            }
            // Each group is split at the current source range; the pieces returned are put back
            // into the group's list and remembered with their group.
            for (SparklinesGroup s : sparklinesGroups) {
                for (Sparkline sparkline : s.splitSparklinesGroupRanges(curr.toDataRange())) {
                    s.addSparklineToList(sparkline);
                    sparklineForSparklineGroup.put(sparkline, s);
                }

                // Pieces whose cells overlap the current source range are clipped to it, shifted
                // by the offsets into compacted coordinates and tagged with the source sheet's
                // name, which translateRange uses to look the sheet up.
                for (Map.Entry<Sparkline, SparklinesGroup> entrySet : sparklineForSparklineGroup.entrySet()) {
                    Sparkline key = entrySet.getKey();
                    SparklinesGroup val = entrySet.getValue();
                    DataRange intersectedRange = RangeUtil.intersection(key.getDestinationRange().toDataRange(), curr.toDataRange());
                    if (intersectedRange != null) {
                        int startRowIndex = intersectedRange.getStartRowIndex() - rowOffSet;
                        int startColIndex = intersectedRange.getStartColIndex() - colOffset;
                        int endRowIndex = startRowIndex + intersectedRange.getRowSize() - 1;
                        int endColIndex = startColIndex + intersectedRange.getColSize() - 1;
                        intersectedRange = new DataRange(srcSheet.getAssociatedName(), startRowIndex, startColIndex, endRowIndex, endColIndex);
                        Map<Sparkline, SparklinesGroup> eachMap = new HashMap<>();
                        eachMap.put(key, val);
                        sparklines.put(intersectedRange, eachMap);

                    }
                }
            }
            prev = curr;
        }


        // One source tile spans rowStepSize destination rows and colStepSize destination columns;
        // transpose swaps them, so a source 3 visible rows high and 2 columns wide steps by 2 rows
        // and 3 columns.
        int rowStepSize;
        if (this.isTranspose) {
            rowStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        } else {
            rowStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        }
        int colStepSize;
        if (this.isTranspose) {
            colStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        } else {
            colStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        }

        // Single source and single destination; pasteSparklineRange combines this with an overlap
        // test to spot pasting onto an overlapping area.
        boolean singleSrcDest = srcRanges.size() == 1 && destRanges.size() == 1;
        // Only when the destination sheet already has groups: if any tile of any source range
        // reaches a destination range, every group on that sheet is split at the whole destination
        // range before copies are written.
        if (!destSheet.getSparklinesGroupList().isEmpty()) {
            for (Range d : destRanges) {
                for (Range s : srcRanges) {
                    // Row repetitions count only visible destination rows, unlike the other copy
                    // steps, which divide the plain row size. A step size of zero makes this
                    // integer division throw ArithmeticException.
                    int rowRepCount = RangeUtil.getVisibleRowCount(destSheet, d.getStartRowIndex(), d.getEndRowIndex(), destVisibleRows) / rowStepSize;
                    int colRepCount = d.getColSize() / colStepSize;
                    // Both loops run to the count inclusive, giving one extra tile for a remainder
                    // that the intersection test clips to the destination. E.g. 5 rows with a step
                    // of 2 give a count of 2 and tiles starting at 0, 2 and 4, the last cut to one
                    // row.
                    for (int rowRepCtr = 0; rowRepCtr <= rowRepCount; rowRepCtr++) {
                        for (int colRepCtr = 0; colRepCtr <= colRepCount; colRepCtr++) {
                            DataRange translated = translateRange(workbook, s.toDataRange(), srcStartRowIndex, srcStartColumnIndex,
                                    rowStepSize, colStepSize, destSheet, d.getStartRowIndex(), d.getStartColIndex(),
                                    rowRepCtr, colRepCtr, false, srcVisibleRows, destVisibleRows);
                            if (translated != null && RangeUtil.intersection(translated, d.toDataRange()) != null) {
                                for (SparklinesGroup outputSparklinesGroup : d.getSheet().getSparklinesGroupList()) {
                                    outputSparklinesGroup.splitSparklinesGroupRanges(d.toDataRange());
                                }
                            }
                        }
                    }
                }
            }
        }

        // Writes translated copies for each destination range; copies bound for a new group
        // collect in sparklineGroups.
        for (Range d : destRanges) {
            pasteSparklineRange(workbook, sparklines, d, rowStepSize, colStepSize, srcStartRowIndex, srcStartColumnIndex,
                    sparklineGroups, singleSrcDest);
        }
        // Each collected list becomes a new group on the destination sheet, reusing the properties
        // of the source group with the same ID.
        for (int i : sparklineGroups.keySet()) {
            List<Sparkline> sparklineList = sparklineGroups.get(i);
            SparklinesGroup sparklinesGroup = srcSheet.getSparklinesGroup(i);
            destSheet.addSparklinesGroup(new SparklinesGroup(sparklineList, sparklinesGroup.getSparklineProperties()));
        }
        // Drop groups left without any sparkline on both sheets
        Iterator<SparklinesGroup> srcIterator = srcSheet.getSparklinesGroupList().iterator();
        while (srcIterator.hasNext()) {
            if (srcIterator.next().getSparklinesList().isEmpty()) {
                srcIterator.remove();
            }
        }
        Iterator<SparklinesGroup> destIterator = destSheet.getSparklinesGroupList().iterator();
        while (destIterator.hasNext()) {
            if (destIterator.next().getSparklinesList().isEmpty()) {
                destIterator.remove();
            }
        }
        // Runs after the empty groups are gone, over the destination's final group list.
        ActionUtil.mergeSparklines(destSheet.getSparklinesGroupList());
    }

    /**
     * Despite their names, col receives the row step size and row the column step size, so
     * colRepCount below counts row repetitions and rowRepCount column repetitions; ic and ir go to
     * translateRange as the row and column iteration in that order, always without transposition.
     */
    private void pasteSparklineRange(Workbook workbook, Map<DataRange, Map<Sparkline, SparklinesGroup>> sparklines, Range destRange, int col, int
            row, int srcStartRow, int srcStartCol, Map<Integer, List<Sparkline>> sparklineGroups, boolean singleSrcDest) {

        // As in pasteSparkline, row repetitions come from visible destination rows, and a zero
        // step throws ArithmeticException.
        int colRepCount = RangeUtil.getVisibleRowCount(destRange.getSheet(), destRange.getStartRowIndex(), destRange.getEndRowIndex(), destVisibleRows) / col;
        int rowRepCount = destRange.getColSize() / row;
        for (int ic = 0; ic <= colRepCount; ic++) {
            for (int ir = 0; ir <= rowRepCount; ir++) {
                for (Map.Entry<DataRange, Map<Sparkline, SparklinesGroup>> entry : sparklines.entrySet()) {
                    for (Map.Entry<Sparkline, SparklinesGroup> ea : entry.getValue().entrySet()) {
                        Sparkline sparkline = ea.getKey();
                        SparklinesGroup group = ea.getValue();
                        // Each stored source piece is mapped onto the current tile; a null result
                        // means translateRange found no target row or an empty size, and the piece
                        // is skipped for this tile.
                        DataRange translated = translateRange(workbook, entry.getKey(), srcStartRow, srcStartCol,
                                col, row, destRange.getSheet(), destRange.getStartRowIndex(), destRange.getStartColIndex(),
                                ic, ir, false, srcVisibleRows, destVisibleRows);
                        if (translated != null) {
                            DataRange intersected = RangeUtil.intersection(destRange.toDataRange(), translated);
                            if (intersected != null) {
                                // The copy keeps the source expression and source orientation;
                                // only its placement and the orientation derived from the new
                                // range change.
                                Expression expression = sparkline.getSourceExpression();
                                Range destinationRange = intersected.toRange(destRange.getSheet().getWorkbook());
                                // True when a single source and a single destination overlap each
                                // other.
                                boolean isRangeEqual = singleSrcDest && RangeUtil.intersection(srcRanges.get(0).toDataRange(), destRanges.get(0).toDataRange()) != null;

                                // With extension on, or when pasting onto an overlapping area, a
                                // copy on the same sheet goes straight into its source group.
                                // Across sheets, and in every other case, copies are gathered by
                                // group ID for a new group.
                                if (isExtendExistingConditionalStyles || isRangeEqual) {
                                    Sparkline newSparkline = new Sparkline(expression, destinationRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(destinationRange));
                                    if (srcRanges.get(0).getSheet().equals(destRanges.get(0).getSheet())) {
                                        group.getSparklinesList().add(newSparkline);
                                    } else {
                                        List<Sparkline> copiedSparklines = sparklineGroups.get(group.getSparklinesGroupID());
                                        if (copiedSparklines == null) {
                                            copiedSparklines = new ArrayList<>();
                                            sparklineGroups.put(group.getSparklinesGroupID(), copiedSparklines);
                                        }
                                        copiedSparklines.add(newSparkline);
                                    }
                                } else {
                                    Sparkline newSparkline = new Sparkline(expression, destinationRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(destinationRange));
                                    List<Sparkline> copiedSparklines = sparklineGroups.get(group.getSparklinesGroupID());
                                    if (copiedSparklines == null) {
                                        copiedSparklines = new ArrayList<>();
                                        sparklineGroups.put(group.getSparklinesGroupID(), copiedSparklines);
                                    }
                                    copiedSparklines.add(newSparkline);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces checkboxes in each destination range with tiled copies of the checkbox areas found
     * in the source ranges, using the same packing and tiling as pasteSparkline but honouring
     * transpose in translateRange.
     */
    private void copyCheckBox() {

        Sheet srcSheet = srcRanges.get(0).getSheet();
        Sheet destSheet = destRanges.get(0).getSheet();
        List<DataRange> checkBoxRangeList = new ArrayList<>();
        Range prev = srcRanges.get(0);
        int srcStartRowIndex = prev.getStartRowIndex(), srcStartColumnIndex = prev.getStartColIndex(), rowOffSet = 0, colOffset = 0;

        for (Range curr : srcRanges) {
            DataRange dataRange = null;
            if (!isTranspose && srcStartColumnIndex == curr.getStartColIndex()) {
                colOffset = 0;
            } else if (srcStartRowIndex == curr.getStartRowIndex()) {
                rowOffSet = 0;
            }
            if (prev.getEndRowIndex() < curr.getStartRowIndex()) {
                rowOffSet += curr.getStartRowIndex() - prev.getEndRowIndex() - 1;
            }
            if (prev.getEndColIndex() < curr.getStartColIndex()) {
                colOffset += curr.getStartColIndex() - prev.getEndColIndex() - 1;
            }
            // Only the part of each checkbox area inside the current source range is kept, shifted
            // into compacted coordinates.
            for (Range checkBoxRange : srcSheet.getCheckboxRangeList()) {
                DataRange intersection = RangeUtil.intersection(checkBoxRange.toDataRange(), curr.toDataRange());
                if (intersection != null) {
                    int startRowIndex = intersection.getStartRowIndex() - rowOffSet, startColIndex = intersection.getStartColIndex() - colOffset,
                            endRowIndex = startRowIndex + intersection.getRowSize() - 1,
                            endColumnIndex = startColIndex + intersection.getColSize() - 1;
                    dataRange = new DataRange(srcSheet.getAssociatedName(), startRowIndex, startColIndex, endRowIndex, endColumnIndex);

                    checkBoxRangeList.add(dataRange);
                }
            }
            prev = curr;
        }
        int rowStepSize;
        if (this.isTranspose) {
            rowStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        } else {
            rowStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        }
        int colStepSize;
        if (this.isTranspose) {
            colStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        } else {
            colStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        }
        for (int irange = 0; irange < destRanges.size(); irange++) {
            Range destRange = destRanges.get(irange);
            // Clearing runs on the whole destination range before any copy of this range is merged
            // in, so it never undoes pasted pieces.
            destSheet.removeCheckboxRanges(destRange);
            // Uses the plain row size, hidden rows included; surplus tiles drop out when their
            // translation is null or misses destRange.
            int rowRepCount = destRange.getRowSize() / rowStepSize;
            int colRepCount = destRange.getColSize() / colStepSize;
            for (int ic = 0; ic <= rowRepCount; ic++) {
                for (int ir = 0; ir <= colRepCount; ir++) {
                    for (DataRange sourceRange : checkBoxRangeList) {
                        DataRange translated = translateRange(srcSheet.getWorkbook(), sourceRange, srcStartRowIndex, srcStartColumnIndex,
                                rowStepSize, colStepSize, destSheet, destRange.getStartRowIndex(), destRange.getStartColIndex(),
                                ic, ir, isTranspose, srcVisibleRows, destVisibleRows);
                        if (translated != null) {
                            DataRange intersected = RangeUtil.intersection(destRange.toDataRange(), translated);
                            if (intersected != null) {
                                // Clipped pieces go to RangeUtil.mergeAndAddRangeToList together
                                // with the sheet's own checkbox list, so the sheet is changed in
                                // place.
                                RangeUtil.mergeAndAddRangeToList(intersected.toRange(destSheet.getWorkbook()), destSheet.getCheckboxRangeList());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds merged areas in each destination range from the merged areas covering the source
     * ranges: covered areas are gathered, clipped to each source range in compacted coordinates,
     * then old merges in each destination range are removed and a merge is recorded for every
     * clipped tile.
     */
    private void copyMergeDetails() {
        Sheet srcSheet = srcRanges.get(0).getSheet();
        Sheet destSheet = destRanges.get(0).getSheet();
        // Covered areas of all source ranges are gathered first, then each is clipped against
        // every source range below, so only the parts inside the ranges are pasted.
        List<DataRange> src = new ArrayList<>();
        // The collecting loop does not move prev, so the offset loop below still starts with prev
        // on the first range.
        Range prev = srcRanges.get(0);
        int srcStartRowIndex = prev.getStartRowIndex(), srcStartColumnIndex = prev.getStartColIndex();
        for (Range curr : srcRanges) {
            src.addAll(srcSheet.getCoveredArea(curr.getStartRowIndex(), curr.getStartColIndex(),
                    curr.getEndRowIndex(),
                    curr.getEndColIndex()));
        }
        int rowOffSet = 0, colOffset = 0;
        List<DataRange> sources = new ArrayList<>();
        for (Range curr : srcRanges) {
            if (!isTranspose && srcStartColumnIndex == curr.getStartColIndex()) {
                colOffset = 0;
            } else if (srcStartRowIndex == curr.getStartRowIndex()) {
                rowOffSet = 0;
            }
            if (prev.getEndRowIndex() < curr.getStartRowIndex()) {
                rowOffSet += curr.getStartRowIndex() - prev.getEndRowIndex() - 1;
            }
            if (prev.getEndColIndex() < curr.getStartColIndex()) {
                colOffset += curr.getStartColIndex() - prev.getEndColIndex() - 1;
            }
            for (DataRange s : src) {
                DataRange intersection = RangeUtil.intersection(s, curr.toDataRange());
                if (intersection != null) {
                    int startRowIndex = intersection.getStartRowIndex() - rowOffSet, startColIndex = intersection.getStartColIndex() - colOffset,
                            endRowIndex = startRowIndex + intersection.getRowSize() - 1,
                            endColumnIndex = startColIndex + intersection.getColSize() - 1;
                    DataRange dataRange = new DataRange(srcSheet.getAssociatedName(), startRowIndex, startColIndex, endRowIndex, endColumnIndex);
                    sources.add(dataRange);
                }
            }
            prev = curr;
        }

        int rowStepSize;
        if (this.isTranspose) {
            rowStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        } else {
            rowStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        }
        int colStepSize;
        if (this.isTranspose) {
            colStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        } else {
            colStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        }
        for (int irange = 0; irange < destRanges.size(); irange++) {
            Range destRange = destRanges.get(irange);
            // Old merges are removed from the destination range before any new merge for it is
            // recorded.
            destSheet.removeMergeRanges(destRange.toDataRange());
            int rowRepCount = destRange.getRowSize() / rowStepSize;
            int colRepCount = destRange.getColSize() / colStepSize;
            for (int ic = 0; ic <= rowRepCount; ic++) {
                for (int ir = 0; ir <= colRepCount; ir++) {
                    for (DataRange sourceRange : sources) {

                        DataRange translated = translateRange(srcSheet.getWorkbook(), sourceRange, srcStartRowIndex, srcStartColumnIndex,
                                rowStepSize, colStepSize, destSheet, destRange.getStartRowIndex(), destRange.getStartColIndex(), ic,
                                ir, isTranspose, srcVisibleRows, destVisibleRows);
                        if (translated != null) {
                            DataRange intersected = RangeUtil.intersection(destRange.toDataRange(), translated);
                            if (intersected != null) {
                                // Each clipped tile becomes a merged area on the destination sheet
                                // from its start cell to its end cell.
                                destSheet.updateMergeCellDetails(intersected.getStartRowIndex(), intersected.getStartColIndex(),
                                        intersected.getEndRowIndex(), intersected.getEndColIndex());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pastes conditional-format ranges: each format's ranges inside the source are mapped onto the
     * destination tiles by format UID, the formats already covering each destination range are
     * noted, format ranges are cleared from it, and the pasted ranges are then either merged into
     * the existing format or added as a new format entry.
     */
    private void copyConditionalStyles() {

        Sheet srcSheet = srcRanges.get(0).getSheet();
        Sheet destSheet = destRanges.get(0).getSheet();
        // src maps a source UID to pasted ranges in destination coordinates; destSources maps a
        // destination UID to the parts of its ranges inside a destination range, read before
        // removal; sources maps a UID to the compacted source pieces.
        Map<Integer, List<Range>> src = new HashMap<>();
        Multimap<Integer, DataRange> destSources = HashMultimap.create();
        Multimap<Integer, DataRange> sources = HashMultimap.create();
        Range prev = srcRanges.get(0);
        int srcStartRowIndex = prev.getStartRowIndex(), srcStartColumnIndex = prev.getStartColIndex();
        int rowOffSet = 0, colOffset = 0;
        for (Range curr : srcRanges) {
            if (!isTranspose && srcStartColumnIndex == curr.getStartColIndex()) {
                colOffset = 0;
            } else if (srcStartRowIndex == curr.getStartRowIndex()) {
                rowOffSet = 0;
            }
            if (prev.getEndRowIndex() < curr.getStartRowIndex()) {
                rowOffSet += curr.getStartRowIndex() - prev.getEndRowIndex() - 1;
            }
            if (prev.getEndColIndex() < curr.getStartColIndex()) {
                colOffset += curr.getStartColIndex() - prev.getEndColIndex() - 1;
            }

            // Every conditional format on the source sheet is clipped to the current source range
            // and stored in compacted coordinates under its UID.
            for (Map.Entry<Integer, ConditionalStyleObject> entry : srcSheet.getConditionalStyleMap().entrySet()) {
                DataRange translated;
                int uid = entry.getKey();
                for (Range copyR : entry.getValue().getSpecialRange().getRanges()) {
                    DataRange dataRange = copyR.toDataRange();
                    DataRange intersection = RangeUtil.intersection(curr.toDataRange(), dataRange);
                    if (intersection != null) {
                        int startRowIndex = intersection.getStartRowIndex() - rowOffSet, startColIndex = intersection.getStartColIndex() - colOffset,
                                endRowIndex = startRowIndex + intersection.getRowSize() - 1,
                                endColumnIndex = startColIndex + intersection.getColSize() - 1;
                        translated = new DataRange(srcSheet.getAssociatedName(), startRowIndex, startColIndex, endRowIndex, endColumnIndex);
                        sources.put(uid, translated);
                    }
                }
            }
            prev = curr;
        }

        int rowStepSize;
        if (this.isTranspose) {
            rowStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        } else {
            rowStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        }
        int colStepSize;
        if (this.isTranspose) {
            colStepSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        } else {
            colStepSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        }

        for (int irange = 0; irange < destRanges.size(); irange++) {
            Range destRange = destRanges.get(irange);
            DataRange intersected;
            DataRange destrange = destRange.toDataRange();
            // Must run before removeConditionalStyleRanges below, because it records what the
            // destination had in this range before the paste.
            for (Map.Entry<Integer, ConditionalStyleObject> entry : destSheet.getConditionalStyleMap().entrySet()) {
                int uid = entry.getKey();
                for (Range dest : entry.getValue().getSpecialRange().getRanges()) {
                    DataRange dataRange = dest.toDataRange();
                    if (((intersected = RangeUtil.intersection(destrange, dataRange)) != null)) {
                        destSources.put(uid, intersected);
                    }
                }
            }

            // Plain row size again, hidden rows included; a zero step size throws
            // ArithmeticException.
            int rowRepCount = destRange.getRowSize() / rowStepSize;
            int colRepCount = destRange.getColSize() / colStepSize;
            for (int rowRepCtr = 0; rowRepCtr <= rowRepCount; rowRepCtr++) {
                for (int colRepCtr = 0; colRepCtr <= colRepCount; colRepCtr++) {
                    for (Map.Entry<Integer, DataRange> entry : sources.entries()) {
                        int uid = entry.getKey();
                        DataRange value = entry.getValue();
                        DataRange translated = translateRange(srcSheet.getWorkbook(), value, srcStartRowIndex, srcStartColumnIndex,
                                rowStepSize, colStepSize, destSheet, destRange.getStartRowIndex(), destRange.getStartColIndex(),
                                rowRepCtr, colRepCtr, isTranspose, srcVisibleRows, destVisibleRows);
                        if (translated != null) {
                            DataRange intersect = RangeUtil.intersection(destrange, translated);
                            if (intersect != null) {
                                List<Range> values = src.get(uid);
                                if (values == null) {
                                    values = new ArrayList<>();
                                    src.put(uid, values);
                                }
                                values.add(intersect.toRange(destSheet.getWorkbook()));
                            }
                        }
                    }
                }
            }
            // Clearing comes after this range's tiles are computed and its old coverage recorded;
            // the new ranges are added only after every destination range has been handled.
            destSheet.removeConditionalStyleRanges(destRange, true, false);
        }
        // Walks a copy of the source UID list, so the loop is not disturbed if adding a format
        // below changes the sheet's list. UIDs with no pasted ranges are skipped.
        for (int key : new ArrayList<>(srcSheet.getConditionalStyleUIDList())) {
            List<Range> values = src.get(key);
            if (values != null) {
                boolean toAdd;
                // Extending on the same sheet always merges into the existing format; otherwise a
                // new format is added unless a pasted range overlaps where the destination had a
                // format with the same UID before the paste.
                if (isExtendExistingConditionalStyles && destSheet == srcSheet) {
                    toAdd = false;
                } else {
                    toAdd = true;
                }
                ConditionalStyleObject conditionalStyleObject = srcSheet.getConditionalStyleMap().get(key);
                // The labelled block lets one break leave both loops, and is left at once when
                // toAdd is already false. E.g. if format 7 covered a destination cell before the
                // paste and a pasted range for 7 lands on that cell, the ranges are merged into
                // format 7 rather than added as a second copy.
                outer:
                {
                    if (!toAdd) {
                        break outer;
                    }
                    for (DataRange destSource : destSources.get(key)) {
                        for (Range eachRange : values) {
                            DataRange calRange = eachRange.toDataRange();
                            if (RangeUtil.intersection(calRange, destSource) != null) {
                                toAdd = false;
                                break outer;
                            }
                        }
                    }
                }

                if (toAdd) {
                    // The new entry takes the source object's style, theme and both text flags,
                    // applied to all the pasted ranges.
                    destSheet.addToFormatMap(values, conditionalStyleObject.getConditionalStyle(), conditionalStyleObject.getThemeType(), conditionalStyleObject.isChangeTextColor(), conditionalStyleObject.isHideText());
                } else {
                    // Pasted ranges join the source format object's SpecialRange one at a time.
                    SpecialRange specialRange = conditionalStyleObject.getSpecialRange();
                    for (Range range : values) {
                        specialRange.mergeRanges(range);
                    }
                }
            }
        }
        // Called last, after removals and additions for every destination range are done.
        destSheet.flushUnusedConditionalStyleObjects();
    }

    // translateRange reads destVisibleRows, which the four-argument constructor leaves null
    private void loadDestVisibleRows() {
        if (destVisibleRows == null) {
            destVisibleRows = VisibleRows.forSheet(destRanges.get(0).getSheet());
        }
    }

    // Maps a source range onto the destination for the given repetition, skipping hidden rows
    private static DataRange translateRange(Workbook workbook, DataRange range, int srcStartRow, int srcStartCol, int rowStepSize, int colStepSize, Sheet destinationSheet, int destinationStartRow, int destinationStartCol, int iteratorRow, int iteratorCol, boolean isTranspose, VisibleRows srcVisibleRows, VisibleRows destVisibleRows) {
        int startRow;
        int startCol;
        int endRowIndex;
        int endColumnIndex;
        // Resolves the sheet from the range's own associated name; callers tag pieces with the
        // source sheet's name, so the counts below read source rows.
        Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());

        // Tile origin row, from the destination's visible-row lookup starting at
        // destinationStartRow with a count of iteratorRow * rowStepSize; when the lookup yields
        // nothing the tile cannot be placed.
        OptionalInt startRows = destVisibleRows.getNthVisibleNewImpl(destinationStartRow, (iteratorRow * rowStepSize));
        if (!startRows.isPresent()) {
            return null;
        }
        int nthVisibleRowIndex = startRows.getAsInt();
        // Columns are not checked for visibility, so the tile column is plain arithmetic:
        // destinationStartCol 5, iteratorCol 2 and colStepSize 3 give 11.
        int nthVisibleColumnIndex = (destinationStartCol + (iteratorCol * colStepSize));
        int visibleRows = 0;
        // Counts visible source rows between the anchor row and the piece's start in whichever
        // order keeps the span ascending, so the offset is a distance either way.
        if (range.getStartRowIndex() > srcStartRow) {
            visibleRows = RangeUtil.getVisibleRowCount(sheet, srcStartRow, range.getStartRowIndex(), srcVisibleRows);
        } else {
            visibleRows = RangeUtil.getVisibleRowCount(sheet, range.getStartRowIndex(), srcStartRow, srcVisibleRows);
        }
        visibleRows--;//0 Based
        int visibleCols = range.getStartColIndex() - srcStartCol;
        // Destination height and width of the piece: normally its visible rows by its columns,
        // under transpose its columns by its visible rows. A zero in either leaves nothing to
        // paste.
        int columnSize = isTranspose ? range.getColSize() : RangeUtil.getVisibleRowCount(sheet, range.getStartRowIndex(), range.getEndRowIndex(), srcVisibleRows);
        int rowsize = isTranspose ? RangeUtil.getVisibleRowCount(sheet, range.getStartRowIndex(), range.getEndRowIndex(), srcVisibleRows) : range.getColSize();
        if (columnSize == 0 || rowsize == 0) {
            return null;
        }
        // Transpose swaps axes: the piece's column offset in the block moves it down visible
        // destination rows, and its row offset moves it across columns.
        OptionalInt resultRowIndex = destVisibleRows.getNthVisibleNewImpl(nthVisibleRowIndex, (isTranspose ? visibleCols : visibleRows));
        if (!resultRowIndex.isPresent()) {
            return null;
        }
        startRow = resultRowIndex.getAsInt();
        // Continuing the example, with visibleCols 2 and tile column 11, startCol is 13 when not
        // transposed.
        startCol = nthVisibleColumnIndex + (isTranspose ? visibleRows : visibleCols);
        columnSize = columnSize - 1;

        // The end row lies columnSize - 1 visible rows past startRow; if the lookup yields nothing
        // it falls back to 65535, and every end row is capped at 65535.
        endRowIndex = destVisibleRows.getNthVisibleNewImpl(startRow, columnSize).orElse(65535);
        endRowIndex = Math.min(65535, endRowIndex);

        // End column is start plus width minus one, capped at 255: a width of 2 from column 13
        // ends at 14.
        endColumnIndex = Math.min(255, (rowsize + startCol) - 1);
        // Start indices are floored at zero.
        startRow = Math.max(0, startRow);
        startCol = Math.max(0, startCol);

        return new DataRange(destinationSheet.getAssociatedName(), startRow, startCol, endRowIndex, endColumnIndex);
    }
}
