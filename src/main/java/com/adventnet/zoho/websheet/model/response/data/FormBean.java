/*
 * Carries form data for a response in one of two shapes, each with an operation type. One shape
 * holds a single form's sheet, rid, publish type and deleted flag. The other holds a map from
 * string keys to JSON objects. The two constructors fill separate fields, so the getters for the
 * shape not used return null, 0 or false.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.util.CommandConstants.OperationType;

import java.util.Map;

import net.sf.json.JSONObject;

public class FormBean {

  String                                formSheet;
  String                                formRid;
  int                                   formPublishType;
  boolean                               isFormDeleted;
  OperationType                         operationType;
  Map<String,JSONObject>                sheetFormMap;
  
  public FormBean (String sheetName, String formRid, int formPublishType, boolean isFormDeleted, OperationType operationType){
    this.formSheet = sheetName;
    this.formRid = formRid;
    this.formPublishType = formPublishType;
    this.isFormDeleted = isFormDeleted;
    this.operationType = operationType;
  }
  /**
   * Despite the parameter name, this is a map, and the field keeps a reference to it; the
   * single-form fields stay unset.
   */
  public FormBean (Map<String,JSONObject> sheetName, OperationType operationType){
    this.sheetFormMap = sheetName;
    this.operationType = operationType;
    
  }
  public String getFormSheet (){
    return formSheet;
  }
  public void setFormSheet (String formSheet) {
    this.formSheet = formSheet;
  }
  public String getFormRid () {
    return formRid;
  }
  public void setFormRid (String formRid) {
    this.formRid = formRid;
  }
  /**
   * Returns the publish type from the first constructor, or 0 after the map constructor; there is
   * no setter for it.
   */
  public int getFormPubishType () {
    return formPublishType;
  }
  public boolean isFormDeleted () {
    return isFormDeleted;
  }
  public void setFormDeleted (boolean isFormDeleted) {
    this.isFormDeleted = isFormDeleted;
  }
  public OperationType getOperationType () {
    return operationType;
  }
  public Map<String,JSONObject> getsheetFormMap () {
    return sheetFormMap;
  }
  
}
