/*
 * Vetoes four action codes when the selected ranges touch a sheet's form ranges, as one link in a
 * filter chain. doFilter resolves the sheet from the first range's sheet id and runs the check
 * that matches actionCode over each range. On the first hit it sends a non-confirmable interrupt
 * with a message and stops. Codes 42 and 44 use a header-row test, while 43 and 45 delegate to the
 * sheet's form ranges manager. Only when no check fires does it call testRunner.doFilter() so the
 * next test runs, and any other action code passes straight through.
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
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class FormRangesTestPreview implements TestPreview {
    @Override
    public void doFilter(int actionCode, ActionObjectPreview actionObject, ChainExecutionListenerPreview testResultListener, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: "+FormRangesTestPreview.class.getSimpleName());
        boolean result = true;
        // All ranges are assumed to sit on the sheet of the first range, because only that sheet
        // is looked up.
        List<WRangePreview> rangeList = actionObject.getRangeList();
        SheetPreview sheet = null;
        if (rangeList.size()>0){
            // If the workbook lookup throws, sheet stays null and each helper used below returns
            // false, so the action goes on down the chain.
            try {
                sheet = ZSheetContainerPreview.getWorkbook(actionObject.getResourceId()).getSheet(rangeList.get(0).getSheetId());
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
        }
        // The code blocks are mutually exclusive, so at most one check runs, and each stops at the
        // first offending range so the listener is interrupted only once.
        if(actionCode==45) {
            if(rangeList.size()>0){
                for (int i =0; i<rangeList.size(); i++) {
                    if(doesDelColFallOnFormRange(sheet, rangeList.get(i))){
                        result = false ;
                        testResultListener.onInterrupt(false, R.string.insert_or_delete_in_form_range);
                        break;
                    }
                }
            }
        }

        if(actionCode==44){
            if(rangeList.size()>0){
                for (int i = 0; i<rangeList.size();i++) {
                    // Codes 44 and 42 share the header-row test and differ only in the message
                    // shown.
                    if(doesFormHeaderIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cant_delete_row_in_form_header_range);
                        break;
                    }
                }
            }
        }

        if(actionCode==43) {
            if(rangeList.size()>0){
                for (int i=0;i<rangeList.size();i++)
                    if (checkFormRangeForInsertCol(sheet, rangeList.get(i))){
                        result = false ;
                        testResultListener.onInterrupt(false, R.string.insert_or_delete_in_form_range);
                        break;
                    }
            }
        }

        if(actionCode==42){
            if(rangeList.size()>0){
                for (int i = 0; i<rangeList.size();i++) {
                    if(doesFormHeaderIntersect(sheet, rangeList.get(i))){
                        result = false;
                        testResultListener.onInterrupt(false, R.string.cant_insert_row_in_form_header_range);

                        break;
                    }
                }
            }
        }

        // result is false exactly when an interrupt was sent, and in that case the chain is not
        // continued, so later tests never run.
        if(result){
            //chain of responsibility
            testRunner.doFilter();
        }
    }

    /**
     * Returns false when there is no sheet or no form ranges manager, which lets the action
     * through.
     */
    private boolean doesDelColFallOnFormRange(SheetPreview sheet, WRangePreview range){
        if(sheet != null && sheet.getFormRangesManager()!= null)
            return sheet.getFormRangesManager().isDelColIntersects(range, sheet.getAssociatedName());
        return false;
    }

    private boolean doesSheetContainsforms(SheetPreview sheet){
        return sheet.hasForm();
    }

    /**
     * Same null guards as the delete-column test, but asks the manager about inserting columns
     * instead.
     */
    private boolean checkFormRangeForInsertCol(SheetPreview sheet, WRangePreview range) {
        if (sheet != null && sheet.getFormRangesManager() != null) {
            return sheet.getFormRangesManager().isInsertColIntersects(range, sheet.getAssociatedName());
        }
        return false;
    }


    /**
     * Takes each form range the manager reports as intersecting the selection and builds a one-row
     * range from its start row across its columns, returning true on the first one the selection
     * touches. Example: a form range on rows 5-20 and columns 2-6 gives a header of row 5, columns
     * 2-6, so a selection on rows 10-12 does not match while one covering row 5 in those columns
     * does.
     */
    private boolean doesFormHeaderIntersect(SheetPreview sheet, RangePreview range) {
        if(sheet != null && sheet.getFormRangesManager() != null){
            List<RangePreview> list = sheet.getFormRangesManager().getIntersectedRanges(range);
            for(RangePreview rangeValue : list) {
                // header row of the intersected form range
                RangePreview rangePreview = new RangeImplPreview(rangeValue.getStartRow(), rangeValue.getStartCol(), rangeValue.getStartRow(), rangeValue.getEndCol());
                if (range.isIntersect(rangePreview))
                    return true;
            }
        }
        return false;
    }


    private boolean isIntersect(SheetPreview sheet, RangePreview range) {
        if(sheet.getFormRangesManager()!= null)
            return sheet.getFormRangesManager().isIntersects(range);
        return false;
    }
}
