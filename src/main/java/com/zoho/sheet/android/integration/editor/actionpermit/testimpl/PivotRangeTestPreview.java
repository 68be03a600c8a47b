/*
 * Blocks actions that would change part of a pivot table, as one link in a filter chain. doFilter
 * fetches the workbook and resolves the sheet from the first range's sheet id. For each listed
 * action code it runs one check per range against the sheet's pivot range manager, and the first
 * hit sends a non-confirmable interrupt with the cannot-change-part-of-pivot message and stops.
 * Code 100 is checked against the active sheet instead and is blocked whenever that sheet has any
 * pivot. The chain continues through testRunner.doFilter() only while proceed stays true.
 */
package com.zoho.sheet.android.integration.editor.actionpermit.testimpl;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.actionpermit.ChainExecutionListenerPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestRunnerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.PivotPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class PivotRangeTestPreview implements TestPreview {

    /**
     * Reassigned by the range helpers to the sheet's pivot ranges just before they query it; it
     * keeps its value between calls on the same instance.
     */
    RangeManagerPreview<PivotPreview> pivotManager;
    /**
     * Keeps its value between calls; it is refreshed for the first range's sheet and again for the
     * active sheet under code 100.
     */
    boolean sheethaspivot=false;
    @Override
    public void doFilter(int actionCode, ActionObjectPreview actionObject, ChainExecutionListenerPreview testResultListener, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: "+PivotRangeTestPreview.class.getSimpleName());
        SheetPreview sheet = null;
        WorkbookPreview workbook = null;
        try {
            workbook = ZSheetContainerPreview.getWorkbook(actionObject.getResourceId());
        } catch (WorkbookPreview.NullException e) {
            // If the workbook cannot be found, no pivot check can run, so the action is passed on
            // to the next test.
            e.printStackTrace();
            testRunner.doFilter();
            return;
        }
        List<WRangePreview> rangeList= actionObject.getRangeList();
        boolean proceed=true;
        // The sheet is fetched through the workbook for the first range's sheet id.
        // sheethaspivot is only refreshed when the list
        // is non-empty.
        if (rangeList.size()>0){
            sheet = workbook.getSheet(rangeList.get(0).getSheetId());
            sheethaspivot = workbook.sheetHasPivot(sheet.getAssociatedName());
        }
        // Code 100 ignores the selected ranges and checks the active sheet, overwriting sheet and
        // sheethaspivot from the step above.
        if (actionCode==100){
            sheet = workbook.getActiveSheet();
            sheethaspivot = workbook.sheetHasPivot(sheet.getAssociatedName());
            if(sheethaspivot){
                proceed=false;
                testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
            }
        }
        // These codes all use the plain intersection test, so any overlap between a selected range
        // and a pivot range is refused.
        if((actionCode ==0 ||
                actionCode ==37 ||
                actionCode ==54 ||
                actionCode ==149 ||
                actionCode ==661||
                actionCode == 761||
                actionCode==763||
                actionCode ==60 ||
                actionCode == 61) && rangeList.size()>0){
            for (int i = 0; i < rangeList.size(); i++) {
                if(isIntersects(sheet, rangeList.get(i))) {
                    testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                    proceed = false;
                    break;
                }
            }

        }

        // Each insert and delete code below passes the sheet's associated name to the manager
        // together with the range.
        if(actionCode==45){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(doesDelColFallOnPivotRange(sheet, rangeList.get(i))){
                        testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                        proceed=false;
                        break;
                    }
                }
            }
        }

        if(actionCode==43) {
            if (rangeList.size() > 0) {
                for (int i = 0; i < rangeList.size(); i++) {
                    if (doesColFallOnPivotRange(sheet, rangeList.get(i))) {
                        testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                        proceed = false;
                        break;
                    }
                }
            }
        }

        // Codes 674 and 676 use the column-shift test, and 673 and 675 use the row-shift test.
        if((actionCode==676 || actionCode==674)){
            if(rangeList.size()>0) {
                for (int i = 0; i < rangeList.size(); i++) {
                    if (isPivotColRangeIntersects(sheet, rangeList.get(i))) {
                        testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                        proceed = false;
                        break;
                    }
                }
            }
        }
        if((actionCode==673 || actionCode==675) && rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if (isPivotRowRangeIntersects(sheet, rangeList.get(i))) {
                        testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                        proceed = false;
                        break;
                    }
                }
        }

        // Code 42 checks rows being inserted, while code 44 below checks rows being deleted, each
        // through its own manager query.
        if(actionCode==42 && rangeList.size()>0) {
            for (int i = 0; i < rangeList.size(); i++) {
                if (doesRowFallOnPivotRange(sheet, rangeList.get(i))) {
                    testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                    proceed = false;
                    break;
                }
            }
        }

        if(actionCode==44 && rangeList.size()>0) {
            for (int i = 0; i < rangeList.size(); i++) {
                if (doesDelRowFallOnPivotRange(sheet, rangeList.get(i))) {
                    testResultListener.onInterrupt(false, R.string.cannot_change_part_of_pivot);
                    proceed = false;
                    break;
                }
            }
        }

        // proceed is false exactly when an interrupt was sent, so the chain stops there.
        if(proceed){
            //chain of responsibility
            testRunner.doFilter();
        }
    }

    /**
     * The helpers differ only in which manager query they make; each reloads pivotManager from the
     * sheet first and returns that query's answer.
     */
    private boolean doesDelColFallOnPivotRange(SheetPreview sheet, WRangePreview range){
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isDelColIntersects(range, sheet.getAssociatedName())){
            return true;
        }
        return false;
    }

    private boolean doesDelRowFallOnPivotRange(SheetPreview sheet, WRangePreview range){
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isDelRowIntersects(range, sheet.getAssociatedName())){
            return true;
        }
        return false;
    }

    private boolean isOverlaps(SheetPreview sheet, RangePreview range) {
        if(sheethaspivot){
            return pivotManager.isNonSubsetIntersects(range);
        }
        return false;
    }

    /**
     * Any intersection with a pivot range counts here, with no sheet name passed to the manager.
     */
    private boolean isIntersects(SheetPreview sheet, RangePreview range) {
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isIntersects(range)) {
            return true;
        }
        return false;
    }

    private boolean isPivotColRangeIntersects(SheetPreview sheet, WRangePreview range) {
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isColShiftIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    private boolean isPivotRowRangeIntersects(SheetPreview sheet, WRangePreview range) {
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isRowShiftIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }


    private boolean doesRowFallOnPivotRange(SheetPreview sheet, WRangePreview range) {
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isInsertRowIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }


    private boolean doesColFallOnPivotRange(SheetPreview sheet, WRangePreview range) {
        pivotManager = sheet.getPivotRanges();
        if(pivotManager.isInsertColIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

}
