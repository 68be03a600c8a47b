/*
 * Value holder for a shift along a sheet's grid: a sheet name, a start index, a count and an
 * operation type. All four are set once in the constructor and only read afterwards. No setters
 * exist.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.util.CommandConstants;

public class GridShiftRange{

  private String associatedSheetName;
  private int startIndex;
  private int count;
  private CommandConstants.OperationType type;

  /**
   * No checks are made; zero or negative start and count values are stored as given.
   */
  public GridShiftRange( String sheetName, int startIndex , int count , CommandConstants.OperationType type ){
      this.associatedSheetName = sheetName;
      this.startIndex = startIndex;
      this.count = count;
      this.type = type;
  }

  /**
   * Returns the name passed as sheetName, kept in associatedSheetName.
   */
  public String getSheetName(){
     return this.associatedSheetName;
  }

  public CommandConstants.OperationType getOperationType(){
     return type;
  }

  public int getStartIndex(){
      return startIndex;
  }

  public int getCount(){
      return count;
  }
}
