/*
 * Stops action code 162 when any selected range starts beyond row or column index 4, reporting a
 * non-confirmable interrupt; otherwise, and for every other code, it hands control to the next
 * test in the chain.
 */
package com.zoho.sheet.android.integration.editor.actionpermit.testimpl;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.actionpermit.ChainExecutionListenerPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestRunnerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class FreezePaneTestPreview implements TestPreview {
    @Override
    public void doFilter(int actionCode, ActionObjectPreview actionObject, ChainExecutionListenerPreview testResultListener, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: "+FreezePaneTestPreview.class.getSimpleName());
        boolean result=true;
        if(actionCode==162){
            List<WRangePreview> rangeList = actionObject.getRangeList();
            for (WRangePreview range: rangeList) {
                // Indexes 0 through 4 are accepted, so a range starting at row 5 or column 5
                // fails. The loop does not break, so each offending range sends its own interrupt.
                if(range.getStartRow()>4 || range.getStartCol()>4){
                    result = false;
                    testResultListener.onInterrupt(false, R.string.cant_freeze_more_than_five_idx);
                }
            }
        }
        if(result) {
            testRunner.doFilter();
        }
    }
}
