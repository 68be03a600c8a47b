/*
 * Holds the properties of one action as public flags plus an ActionSelectionProperties, and writes
 * them into a JSON object under short keys. addInJSONObj writes the action flags and then the
 * selection properties. toJSON does the same and adds jsonObjType last. getRangeSelectionType
 * turns the integer codes written under "ast" back into enum values.
 */
package com.zoho.sheet.action;

import net.sf.json.JSONObject;

public class ActionInfo{

    public int actionConstant;
    public boolean isValueChange;
    public boolean isStyleChange;
    public boolean isCalcRowHeight;
    public boolean isNamedRangeChange;
    public boolean isClientAction;
    public boolean isRepeatAction;

    public boolean recordUndo;
    public int jsonObjType;

    public ActionSelectionProperties actionSelectionProperties;

    public static final int DOC_JSON = 1;
    public static final int SHEET_JSON = 2;
    public static final int ROWS_JSON = 3;
    public static final int COLUMNS_JSON = 4;
    public static final int ROW_JSON = 5;
    public static final int COL_JSON = 6;
    public static final int CELL_JSON = 7;
    public static final int RANGE_JSON = 8;
    public static final int DOUBLE_RANGE_JSON = 9;
    public static final int USER_JSON = 11;
    public static final int CONDITIONAL_STYLE_JSON = 12;
    /**
     * Selection rules of an action; its three fields are final and set only by the constructor.
     */
    public static class ActionSelectionProperties{

                  public final RangeSelectionType rangeSelectionType;
                  public final boolean isAllowedOverLapping;
                  public final boolean allowDiffTypeOfRanges;

   public ActionSelectionProperties(RangeSelectionType rangeSelectionType, boolean isAllowedOverLapping,
                                    boolean allowDiffTypeOfRanges){
       this.rangeSelectionType = rangeSelectionType;
       this.isAllowedOverLapping = isAllowedOverLapping;
       this.allowDiffTypeOfRanges = allowDiffTypeOfRanges;
   }
   /**
    * Although private, it is reachable from the outer addInJSONObj because nested classes share
    * access. It maps the six enum constants to codes 1 to 6, the inverse of getRangeSelectionType.
    * A null rangeSelectionType makes the switch throw NullPointerException.
    */
   private void addInJSONObj(JSONObject json) {
       int type = 0;
       switch (rangeSelectionType) {

           case SUPPORT_MULTIPLE_SELECTION_MULTIPLE_SHEET:
               type = 1;
               break;
           case SUPPORT_ACROSS_SHEET:
               type = 2;
               break;
           case SUPPORT_MULTIPLE_SELECTION:
               type = 3;
               break;
           case SUPPORT_RECTANGULAR_SELECTION:
               type = 4;
               break;
           case SUPPORT_SINGLE_SELECTION:
               type = 5;
               break;
           case NONE:
               type = 6;
               break;
       }
       // All six current constants have a case, so type stays 0 only for a constant that has none.
       json.put("ast", type);
       json.put("is_ao", isAllowedOverLapping);
       json.put("is_adtr", allowDiffTypeOfRanges);
   }
    }

    public enum RangeSelectionType {
        

        SUPPORT_MULTIPLE_SELECTION_MULTIPLE_SHEET,

        
        SUPPORT_ACROSS_SHEET,

        
        SUPPORT_MULTIPLE_SELECTION,

        
        SUPPORT_RECTANGULAR_SELECTION,

        SUPPORT_SINGLE_SELECTION,

        NONE
        
                
    }


    public ActionInfo(int actionConstant, int jsonObjType, boolean recordUndo, boolean isValueChange, 
			boolean isStyleChange, boolean isCalcRowHeight, boolean isNamedRangeChange, boolean isClientAction,
			boolean isRepeatAction, ActionSelectionProperties actionSelectionProps) {
		super();
		this.actionConstant = actionConstant;
		this.jsonObjType = jsonObjType;
		this.recordUndo = recordUndo;
		this.isValueChange = isValueChange;
		this.isStyleChange=isStyleChange;
		this.isCalcRowHeight=isCalcRowHeight;
		this.isNamedRangeChange=isNamedRangeChange;
		this.isClientAction=isClientAction;
		this.isRepeatAction=isRepeatAction;
		this.actionSelectionProperties=actionSelectionProps;
	}

   /**
    * jsonObjType is written only here, after all keys from addInJSONObj.
    */
   public JSONObject toJSON() {
       JSONObject json = new JSONObject();
        addInJSONObj(json);
        json.put("jot", jsonObjType);
        return json;
    }

    /**
     * actionSelectionProperties must be non-null, because its keys are always added to the same
     * object.
     */
    public void addInJSONObj(JSONObject json){
        json.put("a", actionConstant);
        json.put("is_vc", isValueChange);
        json.put("is_sc", isStyleChange);
        json.put("is_calc_rh", isCalcRowHeight);
        json.put("is_nrc", isNamedRangeChange);
        json.put("is_ca", isClientAction);
        json.put("is_ra", isRepeatAction);
        json.put("ru", recordUndo);
        actionSelectionProperties.addInJSONObj(json);
    }

    /**
     * Codes outside 1 to 6 return null. For example, 4 returns SUPPORT_RECTANGULAR_SELECTION, the
     * constant that addInJSONObj writes as 4.
     */
    public static RangeSelectionType getRangeSelectionType(int selectionType){
        switch (selectionType){
            case 1 : return RangeSelectionType.SUPPORT_MULTIPLE_SELECTION_MULTIPLE_SHEET;
            case 2 : return RangeSelectionType.SUPPORT_ACROSS_SHEET;
            case 3 : return RangeSelectionType.SUPPORT_MULTIPLE_SELECTION;
            case 4 : return RangeSelectionType.SUPPORT_RECTANGULAR_SELECTION;
            case 5 : return RangeSelectionType.SUPPORT_SINGLE_SELECTION;
            case 6 : return RangeSelectionType.NONE;
        }
        return null;
    }

}
