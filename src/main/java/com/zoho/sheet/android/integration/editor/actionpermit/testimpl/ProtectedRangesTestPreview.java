/*
 * Decides whether a user action may proceed, given the protected ranges of the sheet it targets.
 * doFilter finds the workbook from the action's resource id and takes the sheet of the first
 * target range. It then picks checks by the numeric action code: a locked sheet, inserting or
 * deleting rows or columns, row or column shifts, plain intersection, or non-subset overlap. Each
 * hit reports an alert string id through the chain listener's onInterrupt. When no check hits, or
 * the workbook lookup fails, testRunner.doFilter is called to continue the chain, and the private
 * helpers forward to the sheet's protected-range collection.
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
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class ProtectedRangesTestPreview implements TestPreview {
    @Override
    public void doFilter(int action,
                         ActionObjectPreview actionObjectPreview,
                         ChainExecutionListenerPreview chainExecutionListener,
                         TestRunnerPreview testRunner) {
        ZSLoggerPreview.LOGD(TAG, "onSearchQueryEntered: "+ProtectedRangesTestPreview.class.getSimpleName());
        // Set to false by every check that raises an alert; at the end it alone decides whether
        // the runner is advanced.
        boolean isPassed = true;
        List<WRangePreview> ranges = actionObjectPreview.getRangeList();
        String resourceId = actionObjectPreview.getResourceId();
        WorkbookPreview workbookPreview = null;
        try {
            // When no workbook is found the action is let through: the runner advances at once and
            // none of the checks below run.
            workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            testRunner.doFilter();
            return;
        }

        // Every check uses the sheet of the first range; later ranges are tested against this same
        // sheet and their own sheet ids are never read. An empty range list leaves activeSheet
        // null, so isSheetLocked is false.
        SheetPreview activeSheet = (ranges.size() > 0 ? workbookPreview.getSheet(ranges.get(0).getSheetId()) : null);

        // A locked sheet blocks any action code. The insert, delete and 763/761 blocks below test
        // !isSheetLocked, so for those codes this single alert takes the place of their own.
        final boolean isSheetLocked = activeSheet != null && workbookPreview.isLocked(activeSheet.getAssociatedName());
        if (isSheetLocked) {
            isPassed = false;
            chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
        }

        // Code 45 runs the delete-column query on each range and stops at the first hit, so this
        // block raises at most one alert. Codes 44, 42 and 43 below follow the same pattern with
        // the delete-row, insert-row and insert-column queries.
        if (action == 45 && !isSheetLocked) {
            if (ranges.size() > 0) {
                for (int i=0;i< ranges.size();i++) {
                    if (doesDelColFallOnLockedRange(activeSheet, ranges.get(i))) {
                        isPassed = false;
                        chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                        break;
                    }
                }
            }
        }

        if (action == 44 && !isSheetLocked) {
            if (ranges.size() > 0) {
                for (int i=0;i< ranges.size();i++) {
                    if (doesDelRowFallOnLockedRange(activeSheet, ranges.get(i))) {
                        isPassed = false;
                        chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                        break;
                    }
                }
            }
        }

        if (action == 42 && !isSheetLocked) {
            if(ranges.size()>0) {
                for(int i = 0; i<ranges.size();i++) {
                    if (doesInsertRowFallOnLockedRange(activeSheet, ranges.get(i))) {
                        isPassed = false;
                        chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                        break;
                    }
                }
            }
        }

        if (action == 43 && !isSheetLocked) {
            if(ranges.size()>0) {
                for(int i = 0; i<ranges.size();i++) {
                    if (doesInsertColFallOnLockedRange(activeSheet, ranges.get(i))) {
                        isPassed = false;
                        chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                        break;
                    }
                }
            }
        }

        // only the first range is checked for these actions
        if ((action == 54 || action == 772) && ranges.size() > 0) {
            for (int i = 0; i < 1; i++) {
                if (isIntersects(activeSheet, ranges.get(i))) {
                    isPassed = false;
                    chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                    break;
                }
            }
        }

        // Same intersection test as the 54/772 block, but over every range, and skipped when the
        // sheet is already locked.
        if ((action == 763 || action == 761) && !isSheetLocked && ranges.size() > 0) {
            for (int i = 0; i < ranges.size(); i++) {
                if (isIntersects(activeSheet, ranges.get(i))) {
                    isPassed = false;
                    chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                    break;
                }
            }
        }

        // Codes 673/675 use the row-shift query and 674/676 the column-shift query. Both report
        // the _Move message, which ErrorConstantsPreview maps to behavior 2 rather than the STOP
        // behavior of the other alert.
        if ((action == 673 || action == 675) && ranges.size() > 0) {
            for (int i = 0; i < ranges.size(); i++) {
                if (isProtectedRowRangeIntersects(activeSheet, ranges.get(i))) {
                    isPassed = false;
                    chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage_Move);
                    break;
                }
            }
        }

        if ((action == 674 || action == 676) && ranges.size() > 0) {
            for (int i = 0; i < ranges.size(); i++) {
                if (isProtectedColRangeIntersects(activeSheet, ranges.get(i))) {
                    isPassed = false;
                    chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage_Move);
                    break;
                }
            }
        }

        // Codes 0 and 60 test plain intersection for every range and, unlike the insert and delete
        // blocks, do not look at isSheetLocked.
        if (action == 0) {
         if (ranges.size() > 0) {
             for (int i = 0; i < ranges.size(); i++) {
                 ZSLoggerPreview.LOGD("onSearchQueryEntered","protesubmit "+i);
                 if (isIntersects(activeSheet, ranges.get(i))) {
                     isPassed = false;
                     chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                     break;
                 }
             }
         }

         }

        if (action == 60) {
            if (ranges.size() > 0) {
                for (int i = 0; i < ranges.size(); i++) {
                    if (isIntersects(activeSheet, ranges.get(i))) {
                        isPassed = false;
                        chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                        break;
                    }
                }
            }

        }

        // These codes use the non-subset overlap query instead of plain intersection. The loop
        // only sets a flag and breaks, and one alert is raised after it; codes not listed do
        // nothing here because the switch has no default.
        switch (action) {
            case 38:
            case 77:
            case 905:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:if (ranges.size() > 0) {
                boolean rangeIntersectWithProtectedRange = false;
                for (int i = 0; i < ranges.size(); i++) {
                    if (isOverlaps(activeSheet, ranges.get(i))) {
                        rangeIntersectWithProtectedRange = true;
                        break;
                    }
                }
                if (rangeIntersectWithProtectedRange) {
                    isPassed = false;
                    chainExecutionListener.onInterrupt(false, R.string.ProtectedRange_alert_ProtectRangeMessage);
                }
            }
        }

        // The runner is advanced only when no check raised an alert; otherwise the outcome is left
        // to the onInterrupt call already made.
        if(isPassed){
            testRunner.doFilter();
        }
    }

    /**
     * Each insert and delete helper passes the range, together with the sheet's associated name,
     * to the matching protected-range query and returns its answer as is.
     */
    private boolean doesDelColFallOnLockedRange(SheetPreview sheet, WRangePreview range) {
        if (sheet.getProtectedRanges().isDelColIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    private boolean doesDelRowFallOnLockedRange(SheetPreview sheet, WRangePreview range) {
        if (sheet.getProtectedRanges().isDelRowIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    private boolean doesInsertRowFallOnLockedRange(SheetPreview sheet, WRangePreview range) {
        if (sheet.getProtectedRanges().isInsertRowIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    private boolean doesInsertColFallOnLockedRange(SheetPreview sheet, WRangePreview range) {
        if (sheet.getProtectedRanges().isInsertColIntersects(range, sheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    /**
     * isIntersects and isOverlaps treat a null protected-range collection as no protection and
     * return false.
     */
    private boolean isIntersects(SheetPreview mActiveSheet, RangePreview selectedRange) {
        boolean result = false;
        if (mActiveSheet.getProtectedRanges() != null)
            result = mActiveSheet.getProtectedRanges().isIntersects(selectedRange);
        return result;
    }

    private boolean isOverlaps(SheetPreview mActiveSheet, RangePreview selectedRange) {
        boolean result = false;
        if (mActiveSheet.getProtectedRanges() != null)
            result = mActiveSheet.getProtectedRanges().isNonSubsetIntersects(selectedRange);
        return result;
    }

    private boolean hasSupersets(SheetPreview activeSheet, RangePreview selectedRange) {
        boolean result = false;
        if (activeSheet.getProtectedRanges() != null)
            result = activeSheet.getProtectedRanges().getSupersets(selectedRange).size() > 0;
        return result;
    }

    /**
     * The row and column shift helpers, like the insert and delete ones, also pass the sheet's
     * associated name to the query.
     */
    private boolean isProtectedRowRangeIntersects(SheetPreview mActiveSheet, WRangePreview selectedRange) {
        if (mActiveSheet.getProtectedRanges().isRowShiftIntersects(selectedRange, mActiveSheet.getAssociatedName())) {
            return true;
        }
        return false;
    }

    private boolean isProtectedColRangeIntersects(SheetPreview mActiveSheet, WRangePreview selectedRange) {
        if (mActiveSheet.getProtectedRanges().isColShiftIntersects(selectedRange, mActiveSheet.getAssociatedName())) {
            return true;
        }
        return false;
    }
}
