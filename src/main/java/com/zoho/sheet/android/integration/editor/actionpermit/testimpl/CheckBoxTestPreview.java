/*
 * Blocks action 60 when any selected range holds a checkbox, acting as one link of the check
 * chain. The sheet comes from the workbook by resource id and the first range's sheet id. On a hit
 * the listener is interrupted and the runner is not advanced; otherwise the chain moves on.
 */
package com.zoho.sheet.android.integration.editor.actionpermit.testimpl;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.actionpermit.ChainExecutionListenerPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestRunnerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

import java.util.List;

public class CheckBoxTestPreview implements TestPreview {
    @Override
    public void doFilter(int action, ActionObjectPreview actionData, ChainExecutionListenerPreview callback, TestRunnerPreview testRunner) {
        boolean isAllow = true;
        List ranges = actionData.getRangeList();
        String resourceId = actionData.getResourceId();
        SheetPreview associatedSheet = null;
        WorkbookPreview win = null;
        try {
            win = ZSheetContainerPreview.getWorkbook(resourceId);
        } catch (WorkbookPreview.NullException e) {
            // A missing workbook is only logged; win stays null and the check below is skipped.
            e.printStackTrace();
        }
        if(ranges.size() > 0 && win != null) {
            associatedSheet = win.getSheet(((WRangePreview)ranges.get(0)).getSheetId());
        }
        // Any other action code, an empty range list or an unresolved sheet lets the chain
        // continue without testing.
        if (action == 60 && ranges.size() > 0 && associatedSheet != null) {
            for(int i =0;i < ranges.size();i++){
                if(isIntersects(associatedSheet,(WRangePreview)ranges.get(i))) {
                    isAllow = false;
                    // Only the first intersecting range reports, and the return value of
                    // onInterrupt is ignored.
                    callback.onInterrupt(false, R.string.sorting_impossible_in_formatted_cells);
                    break;
                }
            }
        }
        if(isAllow){
            testRunner.doFilter();
        }
    }

    /**
     * @return boolean which tells whether selected range intersects with checkbox range
     */
    private boolean isIntersects(SheetPreview associatedSheet, WRangePreview selected) {

        // The sheet's own checkbox lookup decides the result; this helper adds no further logic.
        if (associatedSheet.isRangeContainsCheckBox(selected)) {
            return true;
        }

        return false;
    }
}
