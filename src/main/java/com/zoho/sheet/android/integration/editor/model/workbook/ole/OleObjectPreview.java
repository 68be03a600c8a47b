package com.zoho.sheet.android.integration.editor.model.workbook.ole;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared contract for objects placed on a sheet. Each one is anchored to a start cell plus row and
 * column offsets, and has a size and a Z index.
 */
public interface OleObjectPreview {
    /**
     * With source retention the marker exists only in source. The compiled class keeps no trace of
     * it, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OleType {
    }

    /**
     * Constants for the types of ole objects
     */

    int IMAGE = 0;
    /**
     * getType returns one of these values. ChartDataImplPreview always returns CHART.
     */
    int CHART = 1;
    /**
     * ButtonImplPreview reports BUTTON through getSubtype.
     */
    int BUTTON = 2;

    /**
     * Used to get the height of the ole object
     */
    float getHeight();

    /**
     * Used to get the width of the ole object
     */
    float getWidth();

    /**
     * Used to give the difference of the top margin between the top of the row and the ole object
     */
    float getRowDiff();

    /**
     * Used to give the difference of the left margin between the beginning of the column and the ole object
     */
    float getColDiff();

    /**
     * Used to get the start row of the ole object
     */
    int getStartRow();

    /**
     * Used to get the start Column of the ole object
     */
    int getStartCol();

    /**
     * Used to get the Z index of the ole object
     */
    int getZIndex();

    /**
     * Used to get the type of ole object
     */
    int getType();

    /**
     * Used to set the height of the ole object
     */
    void setHeight(float height);

    /**
     * Used to set the width of the ole object
     */
    void setWidth(float width);

    /**
     * Used to set the difference of the top margin between the top of the row and the ole object
     */
    void setRowDiff(float rowDiff);

    /**
     * Used to set the difference of the left margin between the beginning of the column and the ole object
     */
    void setColDiff(float colDiff);

    /**
     * Used to set the start row of the ole object
     */
    void setStartRow(int startRow);

    /**
     * Used to set the start column of the ole object
     */
    void setStartCol(int startCol);

    /**
     * Used to find if the ole object belongs to any split quadrant
     */
    boolean isSplit();

    /**
     * Used to get the quadrants in which the object belongs
     */
    int[] getSplitQuadrants();

    /**
     * Used to get the range of this ole object
     */
    RangePreview getRange(SheetPreview preview);
}
