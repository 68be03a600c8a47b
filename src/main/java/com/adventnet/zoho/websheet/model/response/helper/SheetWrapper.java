/*
 * Carries one sheet-level change for a response. Each constructor fills only its own field or
 * fields together with operationType and associatedName: a new and old name, tab color, hidden
 * flag, position, pasted names array, zoom value or view. The remaining fields keep their defaults
 * of null, 0 or false. Readers must use the getter that matches the operation; e.g.
 * getSheetPosition returns 0 on a tab-color wrapper.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.CommandConstants;

import net.sf.json.JSONArray;

public class SheetWrapper {

    private int zoomValue;
    private CommandConstants.OperationType operationType;
    private String associatedName;
    private String view;
    private int sheetPostiion;
    private String tabColor;
    private String sheetName;
    private boolean isHidden;
    JSONArray pastedSheetNames;
    private boolean addSheetNamesAry;

    public String getSheetName(){
         return sheetName;
    }
    
    public String getAssociatedSheetName(){
       return associatedName;
    }

    public String getTabColor(){
      return tabColor;
    }

    public boolean isHiddenSheet(){
      return isHidden;
    }

    public JSONArray getPastedSheetNames(){
      return pastedSheetNames;
    }
    
    public int getSheetPosition() {
      return sheetPostiion;
    }

    public int getZoomValue(){
      return zoomValue;
    }

    public boolean getAddSheetNamesAry(){
       return addSheetNamesAry;
    }

    public CommandConstants.OperationType getOperationType(){
       return operationType;
    }

    public String getView(){
       return view;
    }

    /**
     * Sets only the flag; operationType and every name field stay null.
     */
    public SheetWrapper( boolean addSheetNamesAry ){
         this.addSheetNamesAry = addSheetNamesAry;
    }

    /**
     * The only constructor that sets sheetName; all others leave it null and put the sheet's name
     * in associatedName instead.
     */
    public SheetWrapper( String sheetNewName , String sheetOldName , boolean hasInsertedSheet , CommandConstants.OperationType operationType  ) {
        this.sheetName = sheetNewName;
        this.associatedName = sheetOldName;
        this.operationType = operationType;
    }
    
    /**
     * This constructor and the next two share (String, X, OperationType) and differ only in the
     * second parameter's type. The argument's static type therefore decides which field is filled.
     */
    public SheetWrapper( String sheetName, String tabColor , CommandConstants.OperationType operationType  ){
       this.associatedName = sheetName;
       this.tabColor = tabColor;
       this.operationType = operationType;
    }

    public SheetWrapper( String sheetName, boolean isHidden , CommandConstants.OperationType operationType ){
       this.associatedName = sheetName;
       this.isHidden = isHidden;
       this.operationType = operationType;
    }

    /**
     * Picked by an int second argument, e.g. ("S", 2, op) stores position 2 and leaves tabColor
     * null and isHidden false.
     */
    public SheetWrapper( String sheetName, int sheetPostiion , CommandConstants.OperationType operationType ){
       this.associatedName = sheetName;
       this.sheetPostiion = sheetPostiion;
       this.operationType = operationType;
    }

    public SheetWrapper( JSONArray pastedNameArray, String associatedSheetName , CommandConstants.OperationType operationType ){
         this.pastedSheetNames = pastedNameArray;
         this.operationType = operationType;
         this.associatedName = associatedSheetName;
    }

    /**
     * Parameter order tells this apart from the position constructor: (3, "S", op) sets zoom 3,
     * while ("S", 3, op) sets position 3.
     */
    public SheetWrapper( int zoomValue, String associatedName , CommandConstants.OperationType operationType ){
         this.zoomValue = zoomValue;
         this.operationType = operationType;
         this.associatedName = associatedName;
    }

    public SheetWrapper( Workbook.View type , String associatedName , CommandConstants.OperationType operationType ){
         // Stores the view's string form rather than the enum; a null type throws
         // NullPointerException here.
         this.view = type.toString();
         this.operationType = operationType;
         this.associatedName = associatedName;
    }
}
