package com.adventnet.zoho.websheet.model.pivot;

/**
 * Represent display information of onedata pivot table column/field.
 * 
 */
public class DataPivotDisplayInfo {
    
    /**
     * Determines if display information for this field is visible.
     */
    private boolean enabled;
    
    /**
     * Name of a member whose children are not shown in the hierarchy.
     */
    private String displayMemberMode;
    
    /**
     * Number of member names.
     */
    private int memberCount;
    
    /**
     * Name of the data field this member is part of.
     */
    private String dataField;

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        // False until setEnabled is called.
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the displayMemberMode
     */
    public String getDisplayMemberMode() {
        // Null until set. Nothing here checks the value.
        return displayMemberMode;
    }

    /**
     * @param displayMemberMode the displayMemberMode to set
     */
    public void setDisplayMemberMode(String displayMemberMode) {
        this.displayMemberMode = displayMemberMode;
    }

    /**
     * @return the memberCount
     */
    public int getMemberCount() {
        // Stays 0 until set. No range check is applied, so negative counts are stored as given.
        return memberCount;
    }

    /**
     * @param memberCount the memberCount to set
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * @return the dataField
     */
    public String getDataField() {
        // Null until set. It is not checked against any real data field.
        return dataField;
    }

    /**
     * @param dataField the dataField to set
     */
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }
    
}
