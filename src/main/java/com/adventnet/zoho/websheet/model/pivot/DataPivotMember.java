package com.adventnet.zoho.websheet.model.pivot;

/**
 * defines display behaviour of members of one pivot table column/field
 * 
 */
public class DataPivotMember {
    
    /**
     * String representing the name of a pivot table field member.
     */
    private String name;
    
    /**
     * Determines whether the details of the cell are shown or hidden.
     */
    private boolean display;
    
    /**
     * detailed hierarchy level is shown or hidden.
     */
    private boolean showDetails;

    /**
     * @return the name
     */
    private String getName() {
        // All accessors are private, so these fields can only be read or written from inside this
        // class.
        return name;
    }

    /**
     * @param name the name to set
     */
    private void setName(String name) {
        this.name = name;
    }

    /**
     * @return the display
     */
    private boolean isDisplay() {
        // display and showDetails both start as false. name starts as null.
        return display;
    }

    /**
     * @param display the display to set
     */
    private void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * @return the showDetails
     */
    private boolean isShowDetails() {
        return showDetails;
    }

    /**
     * @param showDetails the showDetails to set
     */
    private void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    
}
