/*
 * Declares a generator callback that takes two indexes and an executed flag for undo or redo.
 */
package com.adventnet.zoho.websheet.model.response.generators;

public interface UndoRedoResponseGenerator extends ResponseGenerator {
     void generateUndoRedoResponse(int index,int currentIndx,boolean executed );
}
