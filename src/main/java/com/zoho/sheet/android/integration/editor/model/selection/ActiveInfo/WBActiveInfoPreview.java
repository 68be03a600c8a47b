/*
 * Tracks at most one copied range for a workbook, stored in a RangeListPreview under the copied
 * range's own id. addCopyDetails drops any earlier copy before adding the new one, and both
 * getters return null unless copyStatus is set.
 */
package com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

public class WBActiveInfoPreview {
    RangePreview<SelectionPropsPreview> activeCellRange;
    WorkbookPreview workbook;
    RangeListPreview selectionlist;

    public WBActiveInfoPreview(WorkbookPreview workbook) {
        this.workbook = workbook;
        selectionlist = new RangeListPreview();
    }
    /**********CopyPaste*************/
    boolean copyStatus;
    int copiedId;

    public void addCopyDetails(String type, RangePreview<SelectionPropsPreview> copiedRng) {
        clearCopyDetails();
        copiedId = copiedRng.getProperty().getId();
        // A new id is stored as a fresh copy of the bounds, so later changes to copiedRng do not
        // affect the stored range.
        selectionlist.add(copiedRng, copiedRng.getProperty().getId(), type);
        setCopyStatus(true);
    }

    public void clearCopyDetails() {
        selectionlist.remove(copiedId);
        // -1 marks that no range is copied.
        copiedId = -1;
        setCopyStatus(false);
    }

    public RangePreview getCopiedRange() {
        if (isCopyStatus())
            return selectionlist.getRange(copiedId);
        else
            return null;
    }

    public String getCopiedRngSheetId() {
        // Returns the type string that was passed to addCopyDetails.
        if (isCopyStatus())
            return selectionlist.getRange(copiedId).getProperty().getType();
        return null;
    }

    public boolean isCopyStatus() {
        return copyStatus;
    }

    public void setCopyStatus(boolean copyStatus) {
        this.copyStatus = copyStatus;
    }

}
