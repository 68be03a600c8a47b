/*
 * Tracks column geometry and visibility for a sheet. Widths and left offsets come from an axis of
 * 256 columns in blocks of 16 with an 80 default, and hidden flags come from a separate 256-entry
 * visibility set. Delete and hide update both; the other methods forward to one of them.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import android.util.SparseIntArray;

import com.zoho.sheet.android.integration.editor.model.utility.Impl.VisibleImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.VisiblePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.AxisPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ColumnPreview;

public class ColumnImplPreview implements ColumnPreview {

    private AxisPreview columnAxis;
    /**
     * Number of frozen columns, 0 until setFreeze stores a value.
     */
    int freezeCount = 0;
    VisiblePreview columnVisibilityInstance;
    SparseIntArray columnHiddenValues;

    public ColumnImplPreview() {
        columnAxis = new AxisModifiedImplPreview(16, 256, 80);
        columnVisibilityInstance = new VisibleImplPreview(256);
        columnHiddenValues = new SparseIntArray();
    }

    @Override
    public float getLeft(int i) {
        return columnAxis.getPosition(i);
    }

    @Override
    public void insert(int start, int count, float dim) {
        columnAxis.insert(start, count, dim);
    }

    @Override
    public void delete(int start, int count) {
        columnAxis.delete(start, count);
        columnVisibilityInstance.delete(start, count);
    }

    @Override
    public void setHeader(int start, int count, float dim) {
        columnAxis.setDimension(start, count, dim);
    }

    @Override
    public float getDimension(int colIndex) {
        return columnAxis.getDimension(colIndex);
    }

    @Override
    public void hide(int start, int count) {
        // The width goes to 0 first, so the offsets of later columns close up before the columns
        // are flagged hidden.
        resize(start, count, 0);
        columnVisibilityInstance.hide(start, count);
    }

    @Override
    public void show(int start, int count, float dim) {
        // Only the visibility flags are changed here.
        columnVisibilityInstance.show(start, count);
    }

    @Override
    public boolean isHidden(int start) {
        return !columnVisibilityInstance.isVisible(start);
    }

    @Override
    public void setFreeze(int freeze) {
        this.freezeCount = freeze;
    }

    @Override
    public int getFreezeCount() {
        return this.freezeCount;
    }

    @Override
    public void resize(int colIndex, int noOfCols, float newReSizedValue) {
        columnAxis.resize(colIndex, noOfCols, newReSizedValue);
    }

    @Override
    public int getHeaderPosition(float scrollLeft) {
        int pos = columnAxis.getHeaderPosition(scrollLeft);
        // A hidden column under scrollLeft is replaced by the nearest visible column before it.
        if( ! columnVisibilityInstance.isVisible(pos)){
            pos = columnVisibilityInstance.prevVisible(pos);
        }
        return pos;
    }

    @Override
    public int getIntegerFromBitSet(int start) {
        return columnVisibilityInstance.convertBitsetToInteger(start);
    }

    @Override
    public int nextVisibleHeader(int pos) {
        return columnVisibilityInstance.nextVisible(pos);
    }

    @Override
    public int nextHiddenHeader(int pos) {
        return columnVisibilityInstance.nextNonVisible(pos);
    }

    @Override
    public int prevVisibleHeader(int pos) {
        return columnVisibilityInstance.prevVisible(pos);
    }
}
