/*
 * Declares the operations a manager of RangePreview<T> objects offers: adding and removing ranges,
 * lookups by cell, subset, superset and intersection queries, splitting, and keeping ranges in
 * step with row and column inserts and deletes. It carries no behaviour of its own, so what
 * happens on empty or overlapping input is decided by each implementation.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range;

import java.util.List;

public interface RangeManagerIndexedPreview<T> {
public void addRange(RangePreview<T> range);

public void removeRange(RangePreview<T> range);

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
 * Unlike the other lookups this returns raw RangePreview elements rather than RangePreview<T>, so
 * callers must cast to reach a typed property.
 */
public List<RangePreview> getRange(int row, int col);

public RangePreview<T> getParentRange(int row, int col);

public int getSizeOfMasterList();

/**
 * Deprecated along with the row and column variants of getExtendedRange below; getExtendedRange
 * itself is not.
 */
@Deprecated
boolean isNonBaseXists(int row, int col);

public boolean isIntersects(RangePreview<T> range);

public RangePreview<T> getExtendedRange(RangePreview<T> range);

@Deprecated
public RangePreview<T> getExtendedRowRange(RangePreview<T> range);

@Deprecated
public RangePreview<T> getExtendedColRange(RangePreview<T> range);
}
