/*
 * Tracks row geometry and visibility for a sheet. Tops and heights come from an axis of 65536 rows
 * in blocks of 128 with a default of 17, and hidden flags come from a 65536-entry visibility set.
 * Insert, delete and hide update both; the other methods forward to one of them.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import com.zoho.sheet.android.integration.editor.model.utility.Impl.VisibleImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.VisiblePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.AxisPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.RowPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class RowImplPreview implements RowPreview {

    private AxisPreview rowAxis;
    VisiblePreview rowVisibilityInstance;
    int freezeCount = 0;

    public RowImplPreview() {
        // That is 512 blocks of 128 rows, so an offset search walks up to 512 block starts and
        // then up to 128 rows.
        rowAxis = new AxisModifiedImplPreview(128, 65536, 17);
        rowVisibilityInstance = new VisibleImplPreview(65536);
    }

    @Override
    public void insert(int start, int count, float dim) {
        rowAxis.insert(start, count, dim);
        // The visibility flags are shifted together with the heights, so hidden rows stay aligned.
        rowVisibilityInstance.insert(start, count);
    }

    @Override
    public void delete(int start, int count) {
        rowAxis.delete(start, count);
        rowVisibilityInstance.delete(start, count);
    }

    @Override
    public void setHeader(int start, int count, float dim) {
        rowAxis.setDimension(start, count, dim);
    }

    @Override
    public float getDimension(int rowIndex) {
        return rowAxis.getDimension(rowIndex);
    }

    @Override
    public void hide(int start, int count) {
        // The height goes to 0 before the rows are flagged, so the rows below move up.
        resize(start, count, 0);
        rowVisibilityInstance.hide(start, count);
    }

    @Override
    public void show(int start, int count, float dim) {
        // Only the visibility flags change; heights stay as they were set.
        rowVisibilityInstance.show(start, count);
    }

    @Override
    public void toggleVisibility(int start, int count) {
        // Marks the range visible exactly as show does, whatever each row's current state.
        rowVisibilityInstance.show(start, count);
    }

    @Override
    public boolean isHidden(int start) {
        return ! rowVisibilityInstance.isVisible(start);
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
    public void resize(int rowIndex, int noOfRows, float newReSizedValue) {
        rowAxis.resize(rowIndex, noOfRows, newReSizedValue);
    }

    @Override
    public float getTop(int rowIndex) {
        return rowAxis.getPosition(rowIndex);
    }

    @Override
    public int getHeaderPosition(float scrollTop) {
        int headerPos = rowAxis.getHeaderPosition(scrollTop);
        // A hidden row under scrollTop is replaced by the nearest visible row before it, and the
        // result is logged.
        if( ! rowVisibilityInstance.isVisible(headerPos)){
            headerPos = rowVisibilityInstance.prevVisible(headerPos);
        }
        ZSLoggerPreview.LOGD("rowimpl ", " rowheaderpos "+headerPos +" scrolltop " + scrollTop);
        return headerPos;
    }

    @Override
    public int getIntegerFromBitSet(int start) {
        return rowVisibilityInstance.convertBitsetToInteger(start);
    }

    @Override
    public int nextVisibleHeader(int pos) {
        return rowVisibilityInstance.nextVisible(pos);
    }

    @Override
    public int nextHiddenHeader(int pos) {
      return rowVisibilityInstance.nextNonVisible(pos);
    }

    @Override
    public int prevVisibleHeader(int pos) {
        return rowVisibilityInstance.prevVisible(pos);
    }
}
