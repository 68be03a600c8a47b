/*
 * Declares the operations of a sheet's cell store: inserting and deleting rows and columns,
 * marking ranges or single cells faulty, loading a JSONArray of data at a position, invalidating
 * one cell or a rectangle, and reading one cell's content or an iterator over a rectangle. Several
 * readers and writers declare a checked Exception that callers must handle.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data;

import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.HeaderPreview;

import java.util.Iterator;

import org.json.JSONArray;

/**
 * Cell data store of a sheet.
 */
public interface DataPreview {

     boolean insertRow(int startRow, int count);

     int getRowRepeat(int rowNumber);

     HeaderPreview updateRowHeaders(int operation, int startIndex);

    void insertCol(int startColNumber, int count);

    int getColumnRepeat(int columnNumber, int count);

    boolean deleteRow(int rowIndex, int count);

    void deleteCol(int start, int count);

    void setRangeFaulty(int startRow, int startCol, int endRow, int endCol);

    void makeRangeFaulty(int startRow, int startCol, int endRow, int endCol);

     @Deprecated
     void updateCellContent(int row, int col, CellContentPreview cellContent, HeaderPreview headerlistener);

     /**
      * ContentDispatcherPreview.hasFullData passes this result on unchanged for the active sheet.
      */
     boolean getMissedRangedStatus(int sr, int sc, int er, int ec);

     Iterator<?> getRangeData(int sr, int sc, int er, int ec) throws Exception;

     void setData(int sr, int sc, JSONArray data) throws Exception;

     void invalidate(int sr, int sc) throws Exception;

     void invalidate(int sr, int sc, int er, int ec) throws Exception;

     JSONArray getMissedFaultyRanged(int sr, int sc, int er, int ec, int request);

     boolean isAvailable(int sr, int sc, int er, int ec) throws Exception;

     /**
      * Returns a cell's content as CellContentPreview and declares a checked Exception, so callers
      * must catch it or declare it.
      */
     CellContentPreview getData(int row, int col) throws Exception;

     void setCellFaulty(int sr, int sc);

     boolean isCellFaulty(int sr, int sc);

     void print();

     String stringifiedUnavailabeList(int sr, int sc, int er, int ec) throws Exception;

}
