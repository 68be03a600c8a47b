/*
 * Declares a generator callback that takes a task id, a sheet cell range, an OLE file name, size
 * strings, data and an operation string.
 */
package com.adventnet.zoho.websheet.model.response.generators;

public interface OleObjectsGenerator extends ResponseGenerator {
    void generateOleObjectsResponse( int taskId, String sheetName, int startRow,int startCol, int endRow,int endCol, String oleFileName, String objectWidth, String objectHeight , String data ,String operation ) ;
}
