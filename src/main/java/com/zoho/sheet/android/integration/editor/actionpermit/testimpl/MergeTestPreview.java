/*
 * Guards cell-changing actions against merged cells on the sheet of the first selected range, as
 * one link in a filter chain. For the merge codes it asks the listener to confirm when the
 * selection holds data or partly overlaps an existing merge, and it takes the listener's answer as
 * the verdict. For the other listed codes, any intersection with a merged or merge-across range
 * raises a non-confirmable interrupt. The helpers query the sheet's merged and merge-across range
 * managers, and isRangeEmpty scans cell display values. The chain continues through
 * testRunner.doFilter() only while result stays true.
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
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class MergeTestPreview implements TestPreview {

    @Override
    public void doFilter(int actionCode, ActionObjectPreview actionObject, ChainExecutionListenerPreview testResultListener, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: "+ MergeTestPreview.class.getSimpleName());
        boolean result = true;
        List<WRangePreview> rangeList = actionObject.getRangeList();
        SheetPreview sheet = null;
        if (rangeList.size()>0){
            try {
                sheet = ZSheetContainerPreview.getWorkbook(actionObject.getResourceId()).getSheet(rangeList.get(0).getSheetId());
            } catch (WorkbookPreview.NullException e) {
                // If the workbook lookup fails, the filter skips all of its checks and continues
                // the chain at once, so no helper below is reached with a null sheet.
                e.printStackTrace();
                testRunner.doFilter();
                return;
            }
        }
        /*Merge*/
        if((actionCode==149 || actionCode==151 || actionCode==150 || actionCode==152)&&rangeList.size()>0){
            for (int i = 0; i < rangeList.size(); i++) {
                WRangePreview range = rangeList.get(i);
                //if selection is not empty
                if(!isRangeEmpty(sheet, range)){
                    // The message depends on the code: 149 and 152 share the merge-into-one-cell
                    // text, while 150 and 151 warn which data is kept.
                    switch (actionCode){
                        case 149:
                        case 152:
                            result = testResultListener.onInterrupt(true,R.string.merge_into_one_cell_mrg_confirm);
                            break;

                        case 150://keeps only the upper most data
                            result = testResultListener.onInterrupt(true,R.string.merge_down_keep_upper_most_data);
                            break;

                        case 151://keeps only the left most data
                            result = testResultListener.onInterrupt(true,R.string.merge_across_keep_leftmost_data);
                            break;
                    }

                }
                // An overlap with an existing merge prompts again and ends the loop, and its
                // answer replaces any answer from the data prompt for this range. Example: the
                // data prompt returns false, then the overlap prompt returns true, so result ends
                // true and the chain goes on.
                if(isOverlaps(sheet, range)){
                    result = testResultListener.onInterrupt(true, R.string.merge_confirm);
                    break;
                }
                else if(!result) { // user did not accept the interruption, stop filtering
                    break;
                }
            }
        }

        if(actionCode == 761 && rangeList.size()>0){
            for (int i = 0; i < rangeList.size(); i++) {
                if(isOverlaps(sheet, rangeList.get(i))){
                    result = false;
                    testResultListener.onInterrupt(false, R.string.cannot_change_part_of_merge_cell);
                    break;
                }
            }
        }
        if(actionCode == 0) {
            // Only action 0 whose parameter map holds isCSE equal to the string "true" is checked;
            // any other value, or a missing key, lets it pass.
            RequestParametersPreview parametersPreview = new RequestParametersPreview(actionObject.getResourceId(), 0, actionObject.getValues());
            String isCSE = (String) parametersPreview.toMap().get("isCSE");
            if ("true".equals(isCSE)) {
                if (rangeList.size() > 0) {
                    for (int i = 0; i < rangeList.size(); i++) {
                        if (isIntersect(sheet, rangeList.get(i))) {
                            result = false;
                            testResultListener.onInterrupt(false, R.string.cannot_change_part_of_merge_cell);
                            break;
                        }
                    }
                }
            }
        }

        if(actionCode==763 || actionCode ==661 || actionCode == 767){
            ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: doing merge filter on pasteaction "+rangeList.size());
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    WRangePreview wRangePreview = rangeList.get(i);
                    ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: intersecting "+wRangePreview);
                    // Unlike the other blocks, the loop stops through the result test below, which
                    // has the same effect of ending at the first hit.
                    if(isIntersect(sheet, wRangePreview)){

                        result = false;
                        testResultListener.onInterrupt(false, R.string.cannot_paste_into_merge_cell);
                    }
                    if(!result){
                        break;
                    }
                }
            }
        }

        if(actionCode==54 ||actionCode == 772){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.forbidden_to_change_part_of_merge_cell);
                        break;
                    }
                }
            }
        }

        if(actionCode==60){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isIntersect(sheet, rangeList.get(i))){
                        result=false;
                        testResultListener.onInterrupt(false, R.string.sorting_impossible_in_merged_cells);
                        break;
                    }
                }
            }
        }


        // Codes 673 and 675 use the row test, and 674 and 676 use the column test, with separate
        // insert and delete messages.
        if(actionCode==673){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isRowIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cannot_insert_cell_on_merged_cells);
                        break;
                    }
                }
            }
        }

        if(actionCode==674){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isColIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cannot_insert_cell_on_merged_cells);
                        break;
                    }
                }
            }
        }

        if(actionCode==675){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isRowIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cannot_delete_cell_on_merged_cells);
                        break;
                    }
                }
            }
        }

        if(actionCode==676){
            if(rangeList.size()>0){
                for (int i = 0; i < rangeList.size(); i++) {
                    if(isColIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cannot_delete_cell_on_merged_cells);
                        break;
                    }
                }
            }
        }


        if(result){
            ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: Continuing chain");
            //chain of responsibility
            testRunner.doFilter();
        }
    }

    /**
     * Checks the selection against the merged ranges and then the merge-across ranges, using each
     * stored range's own isColIntersect, and returns true on the first hit.
     */
    private boolean isColIntersect(SheetPreview sheet, WRangePreview range) {
        RangeManagerPreview mergedRange = sheet.getMergedRangeManager();
        RangeManagerPreview mergeAcrossRange = sheet.getMergeAcrossRangeManager();
        List<RangePreview> mergedList = mergedRange.getRangeList();
        for (int i=0;i<mergedList.size();i++){
            if(mergedList.get(i).isColIntersect(range)){
                return true;
            }
        }
        List<RangePreview> mergeAcrosslist = mergeAcrossRange.getRangeList();
        for (int i=0;i<mergeAcrosslist.size();i++){
            if(mergeAcrosslist.get(i).isColIntersect(range)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the merged range manager is consulted here, not the merge-across ranges.
     */
    private boolean isRowIntersect(SheetPreview sheet, WRangePreview range) {
        RangeManagerPreview mergedRange = sheet.getMergedRangeManager();
        List<RangePreview> mergedList = mergedRange.getRangeList();
        for (int i=0;i<mergedList.size();i++){
            if(mergedList.get(i).isRowIntersect(range)){
                return true;
            }
        }

        return false;

    }


    /**
     * Walks the range in blocks. The row step is the data object's row repeat, and the column step
     * is its column repeat for that row, so a repeated run is visited once. Example: if
     * getRowRepeat(3) returns 4, the row after 3 is 7. Each step must be at least 1 for the loop
     * to advance. A cell counts as filled only when its content and display value are non-null and
     * the display value has at least one character.
     */
    private boolean isRangeEmpty(SheetPreview sheet, RangePreview range){
        for (int row = range.getStartRow(); row <= range.getEndRow(); row+=sheet.getDataObject().getRowRepeat(row)) {
            for (int column = range.getStartCol(); column <= range.getEndCol(); column+= sheet.getDataObject().getColumnRepeat(row,column)) {
                if(sheet.getCellContent(row, column)!=null){
                    if((sheet.getCellContent(row, column).getDisplayValue()!=null) && (sheet.getCellContent(row, column).getDisplayValue().length()>0)){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true when either manager's isNonSubsetIntersects reports the range, checking merged
     * ranges first; only the merge codes use this test.
     */
    private boolean isOverlaps(SheetPreview sheet, RangePreview range) {
        RangeManagerPreview mergedRangeManager = sheet.getMergedRangeManager();
        RangeManagerPreview mergeAcrossRangeManager = sheet.getMergeAcrossRangeManager();
        if(mergedRangeManager.isNonSubsetIntersects(range)){
            return true;
        }else if(mergeAcrossRangeManager.isNonSubsetIntersects(range)){
            return true;
        }
        return false;
    }


    /**
     * Uses the same two managers as isOverlaps but calls isIntersects, so any intersection with a
     * merged or merge-across range counts.
     */
    private boolean isIntersect(SheetPreview sheet, RangePreview range) {
        RangeManagerPreview mergedRangeManager = sheet.getMergedRangeManager();
        RangeManagerPreview mergeAcrossRangeManager = sheet.getMergeAcrossRangeManager();
        ZSLoggerPreview.LOGD(TAG, "isIntersect: ");
        if(mergedRangeManager.isIntersects(range)){
            return true;
        }else if(mergeAcrossRangeManager.isIntersects(range)){
            return true;
        }
        return false;
    }
}
