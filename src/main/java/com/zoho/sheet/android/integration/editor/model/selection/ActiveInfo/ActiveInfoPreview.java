/*
 * Contract for per-view selection state: keyed selection ranges with one active entry, a fill
 * range with a source count, the active cell, a cell-edit range, two scroll positions and a zoom
 * factor.
 */
package com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.List;

public interface ActiveInfoPreview {

    /**
     * Returns the stored selection for the id, whether added or updated, and that selection then
     * becomes the active range.
     */
    public RangePreview<SelectionPropsPreview> addSelection(RangePreview range, Integer id, String type);

    public void clearSelection(Integer id);

    public void clearRanges();

    public int getIndex(Integer id);

    public List<RangePreview<SelectionPropsPreview>> getRanges();

    public int getActiveRangeCount();

    public RangePreview<SelectionPropsPreview> getActiveRange();

    public Integer getActiveId();

    public RangePreview<SelectionPropsPreview> getRange(Integer id);

    /**
     * srcCount is kept and read back through getSrcCount.
     */
    public void addFill(RangePreview range, Integer id, String type, int srcCount);

    public void removeFill();

    public RangePreview<SelectionPropsPreview> getFillRange();

    public void setActiveCellRange(RangePreview<SelectionPropsPreview> activeCellRange, int activeRow, int activeCol);

    public RangePreview<SelectionPropsPreview> getActiveCellRange();

    public int getActiveRow();

    public int getActiveCol();

    public void addCellEdit(Integer id, RangePreview range);

    public void clearCellEdit();

    public boolean getCellEditStatus();

    public RangePreview<SelectionPropsPreview> getCellEdit();

    /**
     * Two independent slots, read back as index 0 and index 1 of getScrollTops and getScrollLefts.
     */
    public void setScrollPosition0(int top, int left);

    public void setScrollPosition1(int top, int left);

    public int[] getScrollTops();

    public int[] getScrollLefts();

    public void setZoom(float zoom);

    public float getZoom();

    public int getSrcCount();

    public String toString();

}
