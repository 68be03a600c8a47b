/*
 * A rectangular cell range on a named sheet, given by start and end row and column, optionally
 * tagged with an operation type. Values are fixed at construction with no bounds checks. Equality
 * compares the sheet name and the four bounds.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.util.CommandConstants;

public class RangeWrapper {

    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private String sheetName;
    private CommandConstants.OperationType operationType;
    
    /**
     * Leaves operationType null; getOperationType then returns null.
     */
    public RangeWrapper( String sheetName, int startRow, int startCol, int endRow, int endCol) {
        this.sheetName = sheetName;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }
    
    public RangeWrapper( String sheetName, int startRow, int startCol, int endRow, int endCol, CommandConstants.OperationType operationType) {
        this.sheetName = sheetName;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
        this.operationType = operationType;
    }
    
    public String getSheetName() {
        return this.sheetName;
    }
    
    public int getstartRow(){
      return startRow;
    }
    
    public int getstartCol(){
      return startCol;
    }
    
    public int getEndRow(){
      return endRow;
    }
    
    public int getEndCol(){
      return endCol;
    }

    public CommandConstants.OperationType getOperationType(){
      return operationType;
    }
        
    /**
     * Takes a RangeWrapper parameter, so it is chosen only when the argument's static type is
     * RangeWrapper; calls through Object, such as those made by collections, use Object.equals. It
     * matches on sheet name and the four bounds and ignores operationType, e.g. ("S",0,0,4,2,op1)
     * equals ("S",0,0,4,2,op2).
     */
    public boolean equals( RangeWrapper range ){
      // With a null sheet name the result is false even when the other range's name is also null;
      // a null argument throws NullPointerException.
      if( this.sheetName != null) {
          if(this.sheetName.equals( range.getSheetName() ) &&  this.getstartRow() == range.getstartRow() && this.endRow == range.getEndRow() && this.startCol == range.getstartCol() && this.endCol == range.getEndCol()){
             return true;
          }
      }
      return false;
    }
    
    @Override
    public String toString() {
        // Produces e.g. "S , 0 , 0 , 4 , 2", in start-row, start-col, end-row, end-col order; the
        // operation type is left out.
        StringBuffer buff = new StringBuffer();
        buff.append( sheetName ).append(  " , " ).append( startRow ).append( " , " ).append( startCol ).append(" , ").append( endRow ).
             append( " , " ).append( endCol );
        return buff.toString();
    }
}
