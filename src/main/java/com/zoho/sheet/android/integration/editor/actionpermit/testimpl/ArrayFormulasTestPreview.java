/*
 * Blocks an action when its selected ranges cut across a sheet's array formula ranges, acting as
 * one link of the check chain. The sheet is looked up from the workbook by resource id and the
 * first range's sheet id, and that sheet is used for every range. The action code picks one helper
 * test. The first range that hits stops the loop, sends a message through onInterrupt and leaves
 * the chain unadvanced. Action codes that match no branch, and an empty range list, pass straight
 * to the next check.
 */
package com.zoho.sheet.android.integration.editor.actionpermit.testimpl;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.actionpermit.ChainExecutionListenerPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestRunnerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ArrayFormulaPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArrayFormulasTestPreview implements TestPreview {
    /**
     * this method checks whether the array formula ranges intersect with the selected ranges
     */
    @Override
    public void doFilter(int action, ActionObjectPreview actionData, ChainExecutionListenerPreview callback, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: " + ArrayFormulasTestPreview.class.getSimpleName());
        boolean isAllow = true;
        // Entries are cast to WRangePreview below, so any other element type would throw
        // ClassCastException.
        List ranges = actionData.getRangeList();
        SheetPreview associatedSheet = null;
        // With no ranges, associatedSheet stays null; every branch below tests the size first, so
        // the null sheet is never touched.
        if (ranges.size() > 0) {
            try {
                WorkbookPreview win = ZSheetContainerPreview.getWorkbook(actionData.getResourceId());
                associatedSheet = win.getSheet(((WRangePreview) ranges.get(0)).getSheetId());
            } catch (WorkbookPreview.NullException e) {
                // A missing workbook skips this check. The chain advances here, and the early
                // return keeps the isAllow step at the end from advancing it a second time.
                testRunner.doFilter();
                return;
            }
        }
        // Codes 0 and 60 block on any intersection with an array formula range.
        if (action == 0 || action == 60) {
            if (ranges.size() > 0) {
                for (int i = 0; i < ranges.size(); i++) {
                    if (isIntersects(associatedSheet, (WRangePreview) ranges.get(i))) {
                        isAllow = false;
                        ZSLoggerPreview.LOGD(TAG,"onSearchQueryEntered: blocking");
                        // The listener's return value is ignored here; the block holds because
                        // testRunner.doFilter is not called.
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 673 || action == 675) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(isRowIntersects(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 674 || action == 676) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(isColIntersects(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 43) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(doesColInsertFallOnArrayFormulaRange(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 44) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(doesDelRowIntersects(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 45) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(doesDelColIntersects(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 42) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(doesRowInsertFallOnArrayFormulaRange(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 761) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(isOverlaps(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.you_cannot_change_only_part_of_an_array);
                        break;
                    }
                }
            }
        } else if (action == 763 || action == 661 || action == 54 || action == 772) {
            if(ranges.size() > 0){
                for(int  i = 0; i< ranges.size();i++){
                    if(isOverlaps(associatedSheet,(WRangePreview) ranges.get(i))){
                        isAllow = false;
                        callback.onInterrupt(false, R.string.forbidden_to_change_part_of_an_array);
                        break;
                    }
                }
            }
        }

        // Reached without a block, including when no branch matched the code.
        if (isAllow) {
            testRunner.doFilter();
        }
    }

    /**
     * Each helper treats a null array formula container as a sheet with no array formulas and
     * answers false.
     */
    private boolean doesDelRowIntersects(SheetPreview associatedSheet,WRangePreview range) {

        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().isDelRowIntersects(range, associatedSheet.getAssociatedName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Column counterpart of doesDelRowIntersects; the container's delete test receives the sheet's
     * associated name.
     */
    private boolean doesDelColIntersects(SheetPreview associatedSheet, WRangePreview range) {

        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().isDelColIntersects(range, associatedSheet.getAssociatedName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isIntersects, this relies on the container's isNonSubsetIntersects instead of
     * counting intersected ranges.
     */
    private boolean isOverlaps(SheetPreview associatedSheet, RangePreview selected) {

        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().isNonSubsetIntersects(selected)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Counts the array formula ranges returned by getIntersectedRanges; one or more means a hit,
     * and zero lets the action through.
     */
    private boolean isIntersects(SheetPreview associatedSheet, RangePreview selected) {
        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().getIntersectedRanges(selected).size() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean checkArrayFormulasForInsertCol(SheetPreview associatedSheet, RangePreview selected, int added) {
        RangePreview<ArrayFormulaPreview> range = null;
        RangePreview changedRange;
        if (associatedSheet.getArrayFormulas() != null) {
            List<RangePreview<ArrayFormulaPreview>> afs = associatedSheet.getArrayFormulas().getIntersectedRanges(selected);
            for (Iterator<RangePreview<ArrayFormulaPreview>> it = afs.iterator(); it.hasNext(); ) {
                range = it.next();
                changedRange = new RangeImplPreview(range.getStartRow(), range.getStartCol() + added, range.getEndRow(), range.getEndCol());
                if (selected.isIntersect(changedRange)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkArrayFormulasForInsertRow(SheetPreview associatedSheet, RangePreview selected, int added) {
        RangePreview<ArrayFormulaPreview> range = null;
        RangePreview changedRange;
        if (associatedSheet.getArrayFormulas() != null) {
            List<RangePreview<ArrayFormulaPreview>> afs = associatedSheet.getArrayFormulas().getIntersectedRanges(selected);
            for (Iterator<RangePreview<ArrayFormulaPreview>> it = afs.iterator(); it.hasNext(); ) {
                range = it.next();
                changedRange = new RangeImplPreview(range.getStartRow() + added, range.getStartCol(), range.getEndRow(), range.getEndCol());
                if (selected.isIntersect(changedRange)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Walks the full array formula range list instead of asking the container, returning on the
     * first range whose isRowIntersect accepts the selection; an empty list yields false.
     */
    private boolean isRowIntersects(SheetPreview associatedSheet, WRangePreview selected) {

        if (associatedSheet.getArrayFormulas() != null) {
            CopyOnWriteArrayList<RangePreview<ArrayFormulaPreview>> rangeList = new CopyOnWriteArrayList();
            List<RangePreview<ArrayFormulaPreview>> afs = associatedSheet.getArrayFormulas().getRangeList();
            for (RangePreview<ArrayFormulaPreview> range : afs) {
                if (range.isRowIntersect(selected)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same walk as isRowIntersects, but using column spans through isColIntersect.
     */
    private boolean isColIntersects(SheetPreview associatedSheet, WRangePreview selected) {

        if (associatedSheet.getArrayFormulas() != null) {
            CopyOnWriteArrayList<RangePreview<ArrayFormulaPreview>> rangeList = new CopyOnWriteArrayList();
            List<RangePreview<ArrayFormulaPreview>> afs = associatedSheet.getArrayFormulas().getRangeList();
            for (RangePreview<ArrayFormulaPreview> range : afs) {
                if (range.isColIntersect(selected)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The insert tests pass the sheet's associated name along with the selection, and the
     * container alone decides the result.
     */
    private boolean doesRowInsertFallOnArrayFormulaRange(SheetPreview associatedSheet, WRangePreview selected) {
        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().isInsertRowIntersects(selected, associatedSheet.getAssociatedName())) {
                return true;
            }

        }
        return false;
    }

    /**
     * Column counterpart of doesRowInsertFallOnArrayFormulaRange.
     */
    private boolean doesColInsertFallOnArrayFormulaRange(SheetPreview associatedSheet, WRangePreview selected) {

        if (associatedSheet.getArrayFormulas() != null) {
            if (associatedSheet.getArrayFormulas().isInsertColIntersects(selected, associatedSheet.getAssociatedName())) {
                return true;
            }

        }
        return false;
    }
}
