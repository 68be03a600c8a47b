/*
 * Holds the top-or-bottom-N member display settings of a pivot level and converts them to and from
 * string forms. getAttributes and getValues return parallel arrays, so the name at each index
 * pairs with the value at the same index. The two setDisplayMemberModeFrom methods read the mode
 * back, one from a client label and one from a stored attribute value.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotDisplayInfo implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotDisplayInfo.class.getName());

    public static enum DisplayMemberMode {

        FROM_TOP, FROM_BOTTOM;
    }
    /**
     * Defaults are display off, a member count of zero, FROM_TOP mode, and a data field index of
     * -1, which getValues writes as null.
     */
    private boolean enabled = false;
    private String dataField = "";
    private int memberCount = 0;
    private PivotDisplayInfo.DisplayMemberMode displayMemberMode = PivotDisplayInfo.DisplayMemberMode.FROM_TOP;
    private int dataFieldIndex = -1;

    public String[] getAttributes() {
        return new String[]{"table:enabled",
            "table:data-field",
            "table:member-count",
            "table:display-member-mode",
            "table:data-field-index"
        };
    }

    /**
     * Mode FROM_BOTTOM becomes "from-bottom", the form setDisplayMemberModeFromParser reads back,
     * and a data field index of 3 becomes "3".
     */
    public String[] getValues() {
        return new String[]{
            String.valueOf(enabled),
            dataField,
            String.valueOf(memberCount),
            displayMemberMode == null ? null : displayMemberMode.toString().toLowerCase().replace('_', '-'),
            dataFieldIndex != -1 ? ("" + getDataFieldIndex()) : null
        };
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDataField() {
        return dataField;
    }

    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public PivotDisplayInfo.DisplayMemberMode getDisplayMemberMode() {
        return displayMemberMode;
    }

    public void setDisplayMemberMode(PivotDisplayInfo.DisplayMemberMode displayMemberMode) {
        this.displayMemberMode = displayMemberMode;
    }
    
    /**
     * Only "top values", in any letter case, selects FROM_TOP. Any other non-null text selects
     * FROM_BOTTOM, and null keeps the current mode.
     */
    public void setDisplayMemberModeFromClient(String value){
    	if(value!=null){
    		if("top values".equalsIgnoreCase(value)){
    			this.displayMemberMode = PivotDisplayInfo.DisplayMemberMode.FROM_TOP;
    		}else{
    			this.displayMemberMode = PivotDisplayInfo.DisplayMemberMode.FROM_BOTTOM;
    		}
    	}
    }
    
    public void setDisplayMemberModeFromParser(String value){
   	    if(value!=null){
   		   if("from-top".equalsIgnoreCase(value)){
   			   this.displayMemberMode = PivotDisplayInfo.DisplayMemberMode.FROM_TOP;
   		    }else{
   			   this.displayMemberMode = PivotDisplayInfo.DisplayMemberMode.FROM_BOTTOM;
   		    }
   	    }
     }
    

    public int getDataFieldIndex() {
        return dataFieldIndex;
    }

    public void setDataFieldIndex(int dataFieldIndex) {
        this.dataFieldIndex = dataFieldIndex;
    }
    
    @Override
    public PivotDisplayInfo clone(){
    	try{
    	    return (PivotDisplayInfo) super.clone();
    	}catch(Exception e){
    		logger.log(Level.WARNING, "Error in cloning {0}", e);
    		return null;
    	}
    }
}
