/*
 * Declares a generator callback that receives a sheet's selected cell range, an active row and an
 * action string.
 */
package com.adventnet.zoho.websheet.model.response.generators;

public interface SelectionRangeGenerator extends ResponseGenerator {

     void generateSelectionResponse( String sheetName,int startRow, int startCol, int endRow, int endCol , int activeRow , String action ); 

}
