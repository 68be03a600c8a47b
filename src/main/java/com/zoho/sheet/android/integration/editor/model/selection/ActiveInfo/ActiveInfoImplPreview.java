/*
 * Keeps the selection state of one view: keyed selection ranges handed to a RangeListPreview, one
 * fill range with its source count, the active cell with its row and column, an optional cell-edit
 * range, two scroll positions and a zoom factor. The selection and fill getters return fresh
 * RangeImplPreview copies carrying only id and type, so callers cannot change the stored ranges
 * through them. getCellEdit and the scroll arrays are different and return the stored objects
 * themselves.
 */
package com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;

import java.util.List;

public class ActiveInfoImplPreview implements ActiveInfoPreview {
    private RangeListPreview selectorInfo = new RangeListPreview();
    /**
     * Two slots each, written by setScrollPosition0 and setScrollPosition1; the getters return
     * these arrays themselves, so a caller writing into them changes the stored positions.
     */
    private int[] sTops = new int[2], sLefts = new int[2];
    private RangePreview<SelectionPropsPreview> fillRange = null;
    private CellInfoPreview activeCellInfo = new CellInfoPreview();
    private RangePreview<SelectionPropsPreview> cellEdit = null;
    private float zoom = 1f;
    /**
     * Set only by addFill; removeFill leaves it at its last value.
     */
    int srcCount = 0;

    @Override
    public RangePreview<SelectionPropsPreview> addSelection(RangePreview range, Integer id, String type) {
        // Reuses the entry with the same id if there is one, otherwise appends a new one; either
        // way that entry becomes the one reported by getActiveRange and getActiveId. The returned
        // object is the stored entry, not a copy.
        return selectorInfo.add(range, id, type);
    }

    @Override
    public void clearRanges() {
        selectorInfo.removeAll();
    }

    @Override
    public void clearSelection(Integer id) {
        selectorInfo.remove(id);
    }

    @Override
    public int getIndex(Integer id) {
        return selectorInfo.getIndex(id);
    }

    @Override
    public List<RangePreview<SelectionPropsPreview>> getRanges() {
        return selectorInfo.getRangeList();
    }

    @Override
    public int getActiveRangeCount() {
        return selectorInfo.getSize();
    }

    @Override
    public RangePreview<SelectionPropsPreview> getActiveRange() {
        return selectorInfo.getLastModifiedRange();
    }

    @Override
    public Integer getActiveId() {
        // Needs at least one selection, because with none the list lookup at index -1 throws.
        return selectorInfo.getLastModifiedId();
    }

    @Override
    public RangePreview<SelectionPropsPreview> getRange(Integer id) {
        return selectorInfo.getRange(id);
    }

    @Override
    public void addFill(RangePreview range, Integer id, String type, int srcCount) {
        // Keeps the caller's range object and overwrites its property with the new id and type, so
        // the caller's range is changed as well.
        fillRange = range;
        fillRange.setProperty(new SelectionPropsPreview(id, type, null));
        this.srcCount = srcCount;
    }

    @Override
    public void removeFill() {
        fillRange = null;
    }

    @Override
    public RangePreview<SelectionPropsPreview> getFillRange() {
        if (fillRange == null)
            return null;
        // A copy with id and type only, so the stored fill range cannot be altered through the
        // returned value.
        RangePreview<SelectionPropsPreview> range = new RangeImplPreview<SelectionPropsPreview>(fillRange.getStartRow(), fillRange.getStartCol(), fillRange.getEndRow(), fillRange.getEndCol());
        range.setProperty(new SelectionPropsPreview(fillRange.getProperty().id, fillRange.getProperty().type, null));
        return range;
    }

    @Override
    public void setActiveCellRange(RangePreview<SelectionPropsPreview> activeCellRange, int activeRow, int activeCol) {
        activeCellInfo.set(activeCellRange, activeRow, activeCol);
    }

    @Override
    public RangePreview<SelectionPropsPreview> getActiveCellRange() {
        return activeCellInfo.getCellRange();
    }

    @Override
    public int getActiveRow() {
        return activeCellInfo.getRow();
    }

    @Override
    public int getActiveCol() {
        return activeCellInfo.getCol();
    }

    @Override
    public void addCellEdit(Integer id, RangePreview range) {
        // Copies the bounds, so later changes to the passed range do not move the edit range; the
        // type is left null.
        cellEdit = new RangeImplPreview<SelectionPropsPreview>(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        cellEdit.setProperty(new SelectionPropsPreview(id, null, null));
    }

    @Override
    public void clearCellEdit() {
        cellEdit = null;
    }

    @Override
    public boolean getCellEditStatus() {
        return (cellEdit != null) ? true : false;
    }

    @Override
    public RangePreview<SelectionPropsPreview> getCellEdit() {
        // Returns the stored instance, so changes made by the caller affect the edit range.
        return cellEdit;
    }

    @Override
    public void setScrollPosition0(int top, int left) {
        sTops[0] = top;
        sLefts[0] = left;
    }

    @Override
    public void setScrollPosition1(int top, int left) {
        sTops[1] = top;
        sLefts[1] = left;
    }

    @Override
    public int[] getScrollTops() {
        return sTops;
    }

    @Override
    public int[] getScrollLefts() {
        return sLefts;
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public int getSrcCount() {
        return srcCount;
    }

    @Override
    public String toString() {
        return "";
    }
}
