/*
 * Records which sheet and operation an image response concerns, optionally with an image id and a
 * dummyId. Fields that the shorter constructors leave out keep Java's default of 0. There are no
 * setters, so nothing changes after construction.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.util.CommandConstants.OperationType;

public class ImageBean {

  String sheetName;
  OperationType operationType;
  int imageId;
  long dummyId;
  
  public ImageBean (String sheetName, OperationType operationType){
    this.sheetName = sheetName;
    this.operationType = operationType;
  }

  public ImageBean (String sheetName, OperationType operationType, int imageId){
    this.sheetName = sheetName;
    this.operationType = operationType;
    this.imageId = imageId;
  }
  
  public ImageBean (String sheetName, OperationType operationType, int imageId, long dummyId){
    this.sheetName = sheetName;
    this.operationType = operationType;
    this.imageId = imageId;
    this.dummyId = dummyId;
  }
  
  
  /**
   * @return the sheetName
   */
  public String getSheetName () {
    return sheetName;
  }

  /**
   * @return the operationType
   */
  public OperationType getOperationType () {
    return operationType;
  }

  /**
   * @return the imageId
   */
  public int getImageId () {
    return imageId;
  }

  /**
   * Returns 0 unless the four-argument constructor supplied a value.
   */
  public long getDummyId() {
    return dummyId;
  }

}
