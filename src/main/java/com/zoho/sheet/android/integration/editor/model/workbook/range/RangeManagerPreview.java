/*
 * Declares a fuller range-manager contract than RangeManagerIndexedPreview: the same cell lookups,
 * set queries and row and column insert and delete hooks, plus merge and merge-across
 * registration, removal of intersecting ranges, checks of whether a shift described by a
 * WRangePreview and an axis string would cut into stored ranges, and cell shifts in four
 * directions.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range;

import java.util.List;

public interface RangeManagerPreview<T> {
public void addRange(RangePreview<T> range);
public void removeRange(RangePreview<T> range);
public void removeIntersectingRange(RangePreview<T> range);
public void reset();
public List<RangePreview<T>> getRangeList();
public boolean isExists(int row, int col);
public List<RangePreview<T>> getNonSubsetIntersectedRanges(RangePreview<T> range);
public List<RangePreview<T>> getSubsets(RangePreview<T> range);
public List<RangePreview<T>> getSupersets(RangePreview<T> range);
public boolean isNonSubsetIntersects(RangePreview<T> range);
public void splitRange(RangePreview<T> range);
public void deleteCol(int startCol, int colSpan);
public void deleteRow(int startRow, int rowSpan);
public void insertCol(int startCol, int colSpan);
public void insertRow(int startRow, int rowSpan);
List<RangePreview<T>> getIntersectedRanges(RangePreview<T> range);
/**
 * Returns typed RangePreview<T> elements, where the indexed interface's getRange returns raw
 * RangePreview.
 */
public List<RangePreview<T>> getRange(int row, int col);
public RangePreview<T> getParentRange(int row, int col);
public int getSizeOfMasterList();
@Deprecated
boolean isNonBaseXists(int row, int col);
public void addMergeRange(RangePreview<T> range);
public void addMergeAcrossRange(RangePreview<T> range);
public RangePreview<T> getMergeAcrossParentRange(int row, int col);
public boolean isIntersects(RangePreview<T> range);
public RangePreview<T> getExtendedRange(RangePreview<T> range);
/**
 * Here only getExtendedColRange is deprecated; getExtendedRowRange, deprecated in the indexed
 * interface, is not.
 */
@Deprecated
public RangePreview<T> getExtendedColRange(RangePreview<T> range);

public RangePreview<T> getExtendedRowRange(RangePreview<T> range);
/**
 * The axis argument is a plain String whose accepted values are set by implementations, not by
 * this interface.
 */
public boolean isColShiftIntersects(WRangePreview wRange, String axis);
public boolean isRowShiftIntersects(WRangePreview wRange, String axis);
public boolean isInsertRowIntersects(WRangePreview wRange, String axis);
public boolean isDelRowIntersects(WRangePreview wRange, String axis);
public boolean isInsertColIntersects(WRangePreview wRange, String axis);
public boolean isDelColIntersects(WRangePreview wRange, String axis);
public void removeIntersectRange(RangePreview<T> range);
/**
 * Each shift takes the range whose cells move; the direction comes from the method chosen rather
 * than from a parameter.
 */
public void shiftCellsUp(RangePreview<T> range);
public void shiftCellsDown(RangePreview<T> range);
public void shiftCellsLeft(RangePreview<T> range);
public void shiftCellsRight(RangePreview<T> range);
}
