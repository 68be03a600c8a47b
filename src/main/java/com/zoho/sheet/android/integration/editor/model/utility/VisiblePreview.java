/*
 * Declares visibility tracking over integer indices: hiding and showing spans, finding the next or
 * previous visible or hidden index or the nth one from a start, counting visible indices, and
 * shifting state on insert and delete.
 */
package com.zoho.sheet.android.integration.editor.model.utility;

public interface VisiblePreview {

    public int nextVisible(int i);

    public int prevVisible(int i);

    public int nextNonVisible(int i);

    public int prevNonVisible(int i);

    public void hide(int start, int end);

    public void show(int start, int end);

    public int getVisibleCount(int start, int end);

    public boolean isVisible(int i);

    void insert(int index, int count);

    void delete(int index, int count);

    int convertBitsetToInteger(int index);

    public int nextNthVisible(int row, int index);

    public int prevNthVisible(int row, int index);

    public int nextNthNonVisible(int row, int index);

    public int prevNthNonVisible(int row, int index);
}
