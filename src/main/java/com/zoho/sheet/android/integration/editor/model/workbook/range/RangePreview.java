/*
 * Describes a rectangular block of cells by start and end row and column, with set-style queries
 * such as intersection, subset and union, a property of type T carried alongside, and Parcelable
 * support so a range can be written to and read from an Android Parcel.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range;

import android.os.Parcelable;

public interface RangePreview<T> extends Parcelable  {
	public int getStartRow();
	public int getStartCol();
	public int getEndRow();
	public int getEndCol();
	public int getColSpan();
	public int getRowSpan();
	public void setStartRow(int row);
	public void setStartCol(int col);
	public void setEndRow(int row);
	public void setEndCol(int col);
	public boolean isRow();
	public boolean isCol();
	public boolean isIntersect(RangePreview range);
	public void union(RangePreview range);
	/**
	 * Despite the get prefix it returns nothing; RangeImplPreview widens its own columns in place
	 * to cover the argument's.
	 */
	public void getRowRange(RangePreview range);
	public RangePreview getIntersectionRange(RangePreview range);
	public boolean isSingleCell();
	public T getProperty();
	public void setProperty(T t);
	public boolean isEquals(RangePreview range);
	public boolean isSubset(RangePreview range);
	public boolean isSheet();
	public boolean containsRow(int row);
	public boolean containsColumn(int col);
	public boolean isNonSubsetIntersects(RangePreview range);
	public RangePreview<T> getOrderedRange();
	public void copyValues(RangePreview<T> range);
	public boolean isRowIntersect(WRangePreview wRange);
	public boolean isColIntersect(WRangePreview wRange);
	public String toString();
	/**
	 * RangeImplPreview returns null here.
	 */
	public String getPrimal();
}
