/*
 * Stores a cell range as four mutable ints plus an optional property of type T, and answers
 * geometry questions about it. Most checks compare bounds directly and assume start is not greater
 * than end; getOrderedRange gives a copy with that order enforced. union and getRowRange grow this
 * object in place, while getIntersectionRange and getOrderedRange return new objects. Parceling
 * writes only the four coordinates, so the property does not survive a round trip.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.impl;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;

public class RangeImplPreview<T> implements    RangePreview<T>, Parcelable {

    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    /**
     * Not used by equality, subset or parcel data; only getOrderedRange and copyValues carry it to
     * or from another range.
     */
    T prop;

    public RangeImplPreview(int startRow, int startCol, int endRow,
                            int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    /**
     * Copies only the four coordinates; the source's property is left behind, so prop starts null.
     */
    public RangeImplPreview(@NonNull RangePreview range){
        this.startRow = range.getStartRow();
        this.startCol = range.getStartCol();
        this.endRow = range.getEndRow();
        this.endCol = range.getEndCol();
    }

    /**
     * Reads in the order writeToParcel writes: startRow, endRow, startCol, endCol, which differs
     * from the field declaration order, so both sides must change together.
     */
    protected RangeImplPreview(Parcel in) {
        startRow = in.readInt();
        endRow = in.readInt();
        startCol = in.readInt();
        endCol = in.readInt();
    }

    public static final Creator<RangeImplPreview> CREATOR = new Creator<RangeImplPreview>() {
        @Override
        public RangeImplPreview createFromParcel(Parcel in) {
            return new RangeImplPreview(in);
        }

        @Override
        public RangeImplPreview[] newArray(int size) {
            return new RangeImplPreview[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(startRow);
        parcel.writeInt(endRow);
        parcel.writeInt(startCol);
        parcel.writeInt(endCol);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getStartRow() {
        return startRow;
    }

    @Override
    public int getStartCol() {
        return startCol;
    }

    @Override
    public int getEndRow() {
        return endRow;
    }

    @Override
    public int getEndCol() {
        return endCol;
    }

    @Override
    public int getColSpan() {
        // An absolute difference without adding one, so columns 2 to 5 give 3 and a single cell
        // gives 0, whichever order the ends are stored in.
        return Math.abs(endCol - startCol);
    }

    @Override
    public int getRowSpan() {
        return Math.abs(endRow - startRow);
    }

    @Override
    public void setStartRow(int row) {
        this.startRow = row;

    }

    @Override
    public void setEndRow(int row) {
        this.endRow = row;

    }

    @Override
    public void setStartCol(int col) {
        this.startCol = col;
    }

    @Override
    public void setEndCol(int col) {
        this.endCol = col;
    }

    @Override
    public boolean isRow() {
        // Takes the smaller and larger column however they are stored and needs them to be exactly
        // 0 and 255; columns 255 to 0 pass, columns 0 to 254 do not.
        return ((startCol > endCol ? endCol : startCol) == 0) && (((endCol <= startCol) ? startCol : endCol) == 255);
    }

    @Override
    public boolean isCol() {
        // Same test on rows against 0 and 65535; isSheet needs this and isRow to pass together.
        return ((startRow > endRow ? endRow : startRow) == 0) && (((endRow <= startRow) ? startRow : endRow) == 65535);
    }

    @Override
    public boolean isIntersect(RangePreview range) {
        // Inclusive on every edge, so ranges sharing only a boundary count as intersecting, for
        // example rows 0 to 3 and 3 to 5.
        return ((range.getStartRow() <= endRow) && (range.getStartCol() <= endCol) && (range.getEndCol() >= startCol) && (range.getEndRow() >= startRow));
    }

    @Override
    public void union(RangePreview range) {
        // Grows this range in place to the bounding box of both; the property is untouched and
        // nothing is returned.
        startRow = range.getStartRow() <= startRow ? range.getStartRow() : startRow;
        startCol = range.getStartCol() <= startCol ? range.getStartCol() : startCol;
        endRow = range.getEndRow() >= endRow ? range.getEndRow() : endRow;
        endCol = range.getEndCol() >= endCol ? range.getEndCol() : endCol;
    }

    @Override
    public void getRowRange(RangePreview range) {
        // Only the columns widen; rows stay as they were.
        startCol = range.getStartCol() <= startCol ? range.getStartCol() : startCol;
        endCol = range.getEndCol() >= endCol ? range.getEndCol() : endCol;
    }


    @Override
    public RangePreview getIntersectionRange(RangePreview range) {
        // Takes the larger starts and smaller ends. With no overlap the result has a start past
        // its end, for example rows 0 to 2 and 5 to 7 give 5 to 2, so check isIntersect first; the
        // new range has no property.
        int newStartRow = range.getStartRow() > startRow ? range.getStartRow() : startRow;
        int newStartCol = range.getStartCol() > startCol ? range.getStartCol() : startCol;
        int newEndRow = range.getEndRow() <= endRow ? range.getEndRow() : endRow;
        int newEndCol = range.getEndCol() <= endCol ? range.getEndCol() : endCol;
        return new RangeImplPreview(newStartRow, newStartCol, newEndRow, newEndCol);
    }

    public boolean isSingleCell() {
        return (endRow - startRow) == 0 && (endCol - startCol) == 0;
    }

    public boolean isEquals(RangePreview range) {
        return (range.getStartRow() == startRow) && (range.getStartCol() == startCol) && (range.getEndRow() == endRow) && (range.getEndCol() == endCol);
    }

    /**
     * True when the argument lies wholly inside this range, edges included, so an equal range
     * counts.
     */
    public boolean isSubset(RangePreview range) {
        return ((startRow <= range.getStartRow()) && (startCol <= range.getStartCol()) && (range.getEndRow() <= endRow) && (range.getEndCol() <= endCol));
    }

    public boolean isSheet() {
        return isRow() && isCol();
    }

    @Override
    public boolean containsRow(int row) {
        return (row >= startRow) && (row <= endRow);
    }

    @Override
    public boolean containsColumn(int col) {
        return (col >= startCol) && (col <= endCol);
    }

    @Override
    public boolean isNonSubsetIntersects(RangePreview range) {
        // True for an overlap in which the argument is not wholly inside this range.
        return (!isSubset(range) && isIntersect(range));
    }

    public T getProperty() {
        return prop;
    }

    public void setProperty(T prop) {
        this.prop = prop;
    }

    @Override
    public RangePreview<T> getOrderedRange() {
        int newStartRow = startRow;
        int newEndRow = endRow;
        int newStartCol = startCol;
        int newEndCol = endCol;
        // The >= means equal ends also swap, which leaves them unchanged; only reversed ends
        // actually reorder.
        if (startRow >= endRow) {
            newStartRow = endRow;
            newEndRow = startRow;
        }
        if (startCol >= endCol) {
            newStartCol = endCol;
            newEndCol = startCol;
        }
        RangePreview<T> range = new RangeImplPreview<>(newStartRow, newStartCol, newEndRow, newEndCol);
        // Unlike the copy constructor, the property travels to the new range.
        range.setProperty(this.prop);

        return range;
    }

    @Override
    public void copyValues(RangePreview<T> range) {
        this.startRow = range.getStartRow();
        this.startCol = range.getStartCol();
        this.endRow = range.getEndRow();
        this.endCol = range.getEndCol();
        // A null property in the source keeps this range's current property instead of clearing
        // it.
        if (range.getProperty() != null) {
            this.prop = range.getProperty();
        }
    }

    @Override
    public boolean isRowIntersect(WRangePreview wRange) {
        // Overlapping ranges return false at once. Otherwise true needs this range's rows to
        // enclose wRange's rows without matching them exactly, and wRange to lie wholly left of
        // startCol; for example this at rows 2 to 10, cols 5 to 8 and wRange at rows 3 to 4, cols
        // 1 to 2 give true.
        if (isIntersect(wRange))
            return false;
        else if ((this.startRow == wRange.getStartRow()) && (this.endRow == wRange.getEndRow())) {
            return false;
        } else if ((this.startRow <= wRange.getStartRow()) && this.endRow >= wRange.getEndRow()
                && wRange.getStartCol() < this.startCol && wRange.getEndCol() < this.startCol) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isColIntersect(WRangePreview wRange) {
        // Column counterpart: with no overlap, true needs this range's columns to enclose wRange's
        // without matching exactly, and wRange to lie wholly above startRow.
        if (isIntersect(wRange))
            return false;
        else if ((this.startCol == wRange.getStartCol()) && (this.endCol == wRange.getEndCol())) {
            return false;
        } else if ((this.startCol <= wRange.getStartCol()) && this.endCol >= wRange.getEndCol()
                && wRange.getStartRow() < this.startRow && wRange.getEndRow() < this.startRow) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        // Rows are stored zero-based and shown one-based, so startRow 0 prints as 1; columns go
        // through GridUtilsPreview.getColumnReference.
        return GridUtilsPreview.getColumnReference(this.startCol) + (this.startRow + 1) + ":" + GridUtilsPreview.getColumnReference(this.endCol) + (this.endRow + 1);
    }

    @Override
    public String getPrimal() {
        // Always null for this class.
        return null;
    }
}
