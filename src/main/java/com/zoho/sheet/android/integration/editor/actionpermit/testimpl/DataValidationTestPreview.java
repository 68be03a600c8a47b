/*
 * Checks action 672 against a sheet's data validation ranges and lets the listener decide whether
 * to go on. Each selected range is tested for intersection with a validated range, or for having a
 * superset among them. On a hit, onInterrupt is asked with proceedInBackground set to true, and
 * its answer becomes the pass or block result. A passing result advances the runner, and other
 * action codes pass directly.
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
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.DataValidationPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class DataValidationTestPreview implements TestPreview {
    @Override
    public void doFilter(int action, ActionObjectPreview actionData, ChainExecutionListenerPreview callback, TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: " + DataValidationTestPreview.class.getSimpleName());
        boolean isAllow = true;
        if(action == 672) {
            List ranges =  actionData.getRangeList();
            if(ranges.size()>0) {
                try {
                    WorkbookPreview win = ZSheetContainerPreview.getWorkbook(actionData.getResourceId());
                    // The sheet found from the first range is used for every range in the list.
                    SheetPreview associatedSheet = win.getSheet(((WRangePreview)ranges.get(0)).getSheetId());
                    for (int i = 0; i < ranges.size(); i++) {
                        WRangePreview wRange = (WRangePreview)ranges.get(i);
                        if (isIntersects(associatedSheet, wRange)
                                || hasSuperSets(associatedSheet, wRange)) {
                            // A true answer breaks out and the chain proceeds. A false answer
                            // keeps scanning, so a later hit asks the listener again, and isAllow
                            // ends as the last answer given.
                            isAllow = callback.onInterrupt(true, R.string.DataVal_ExtendSelection);
                            if(isAllow) {
                                break;
                            }
                        }
                    }
                } catch (WorkbookPreview.NullException e) {
                    // A missing workbook is logged and isAllow stays true, so the chain still
                    // advances.
                    e.printStackTrace();
                }
            }
        }
        if(isAllow){

            testRunner.doFilter();
        }
    }

    /**
     * @param associatedSheet Associated sheet
     * @param selected        DataValidationRange or the selected range
     * @return If it intersects with another DataValidatedRange, this method
     * returns true. Otherwise it returns false.
     */
    private boolean isIntersects(SheetPreview associatedSheet, RangePreview<DataValidationPreview> selected) {
        // A sheet without validated ranges has nothing to intersect, so the answer is false.
        if (associatedSheet.hasDataValidationRange()) {
            return associatedSheet.getDataValidatedRanges().isIntersects(selected);
        }
        return false;
    }

    /**
     * @param associatedSheet Associated sheet
     * @param selected        DataValidationRange or the selected range
     * @return true if there are any supersets available
     * to the range specified.
     */
    private boolean hasSuperSets(SheetPreview associatedSheet, RangePreview selected) {
        // Any non-empty superset list counts. The short-circuit skips getDataValidatedRanges when
        // the sheet has no validated range.
        return (associatedSheet.hasDataValidationRange()
                && associatedSheet.getDataValidatedRanges().getSupersets(selected).size() > 0);
    }
}
