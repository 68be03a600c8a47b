package com.adventnet.zoho.websheet.model.pivot;

/**
 * It represents the sort information for the row/column field.
 * 
 */
public class DataPivotSortInfo {
    
    /**
     * Determine whether or not sorting in this field is ascending.
     */
    private boolean ascending;
    
    /**
     * Determine the mode of sorting in the field.
     */
    private String sortMode;

    /**
     * @return the ascending
     */
    public boolean isAscending() {
        // False until set.
        return ascending;
    }

    /**
     * @param ascending the ascending to set
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * @return the sortMode
     */
    public String getSortMode() {
        // Free text, null until set. Nothing here validates it.
        return sortMode;
    }

    /**
     * @param sortMode the sortMode to set
     */
    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }
}
