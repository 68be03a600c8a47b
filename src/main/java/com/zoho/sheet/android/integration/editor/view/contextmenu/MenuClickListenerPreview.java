/*
 * Declares the contract a context menu uses: setters for range, hyperlink, note, sheet info and
 * active id before it is shown, a click handler for each menu item, and tracking of the last
 * clicked item.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import android.view.View;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

interface MenuClickListenerPreview {
    void setActiveRange(RangePreview activeRange);

    RangePreview getActiveRange();

    void setNote(String resourceId, String sheetId);

    void setHyperlink(String hyperLink);

    View.OnClickListener copy();

    View.OnClickListener shareAsImage();

    View.OnClickListener showNote();

    View.OnClickListener openLink();

    View.OnClickListener refreshPivot();

    void setActiveSheetInfo(SheetPreview activeSheet, RangePreview activeRange);

    void showCallOptionsDialog();

    int getLastClickedMenuItem();

    void setLastClickedMenuItem(int lastActionPerformed);

    void dismissCallOptionsDialog();

    /**
     * Can run without a click, so an implementation may leave dismissing the menu to its click
     * handler.
     */
    void copyAction();

    void setActiveId(Integer activeId);
    Integer getActiveId();
    void removeListener();
}
