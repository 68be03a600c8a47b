/*
 * Blocks row or column insert actions that fall on a sheet's filtered range, acting as one link of
 * the check chain. Codes 673 and 675 test row spans, and 674 and 676 test column spans. The first
 * selected range that hits reports a message and stops the chain. The sheet is resolved from the
 * first range's sheet id. Other codes, empty range lists and a missing workbook pass through.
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
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class FiltersFeatureTestPreview implements TestPreview {

    @Override
    public void doFilter(int action, ActionObjectPreview actionData, ChainExecutionListenerPreview callback, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: " + FiltersFeatureTestPreview.class.getSimpleName());
        boolean isAllow = true;
        List ranges = actionData.getRangeList();
        SheetPreview associatedSheet = null;
        if (ranges.size() > 0) {
            try {
                WorkbookPreview win = ZSheetContainerPreview.getWorkbook(actionData.getResourceId());
                associatedSheet = win.getSheet(((WRangePreview) ranges.get(0)).getSheetId());

                // The two code groups are disjoint, so at most one of these loops runs in a call.
                if (action == 673 || action == 675) {
                    for (int i = 0; i < ranges.size(); i++) {
                        if (isRowIntersects(associatedSheet, (WRangePreview) ranges.get(i))) {
                            isAllow = false;
                            // The listener's return value is ignored; not calling
                            // testRunner.doFilter is what stops the chain.
                            callback.onInterrupt(false, R.string.Insert_CannotInsertOnFilterRange);
                            break;
                        }
                    }
                }

                if (action == 674 || action == 676) {
                    for (int i = 0; i < ranges.size(); i++) {
                        if (isColIntersects(associatedSheet, (WRangePreview) ranges.get(i))) {
                            isAllow = false;
                            callback.onInterrupt(false, R.string.Insert_CannotInsertOnFilterRange);
                            break;
                        }
                    }
                }

            } catch (WorkbookPreview.NullException e) {
                // A missing workbook is logged; isAllow stays true and the chain advances.
                e.printStackTrace();
            }
        }
        // Also reached when the range list is empty, so an action with no ranges is never blocked
        // here.
        if (isAllow) {
            testRunner.doFilter();
        }
    }

    private boolean isRowIntersects(SheetPreview associatedSheet, WRangePreview selected) {

        // A sheet without a data filter cannot block; otherwise the filtered range's own row test
        // decides.
        if (associatedSheet.getDataFilter() != null) {
            return associatedSheet.getDataFilter().getFilteredRange().isRowIntersect(selected);
        }

        return false;
    }

    private boolean isColIntersects(SheetPreview associatedSheet, WRangePreview selected) {

        // Column counterpart of isRowIntersects, using the filtered range's column test.
        if (associatedSheet.getDataFilter() != null) {
            return associatedSheet.getDataFilter().getFilteredRange().isColIntersect(selected);
        }

        return false;
    }
}
