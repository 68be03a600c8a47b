/*
 * Declares operations on a strip of row or column headers: dimensions set, inserted, resized or
 * shown over a start-to-end span, deletion and hiding, and a freeze count. It also covers finding
 * the header at a given dimension and stepping to the next or previous visible or hidden header.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

public interface HeaderPreview {

    void setHeader(int start, int end, float dimension);

    boolean isHidden(int persistentPosition);

    float getDimension(int logicalPosition);

    void insert(int start, int end, float dimension);

    void delete(int start, int end);

    void hide(int start, int end);

    void resize(int start, int end, float dimension);

    void show(int start, int end, float by);

    int getHeaderPosition(float dimension);

    void setFreeze(int count);

    int getFreezeCount();

    int getIntegerFromBitSet(int conversionType);

    int nextVisibleHeader(int logicalPosition);

    int nextHiddenHeader(int logicalPosition);

    int prevVisibleHeader(int logicalPosition);
}
