package com.adventnet.zoho.websheet.model.pivot;

/**
 * It represents information about layout.
 * 
 */
public class DataPivotLayoutInfo {
    
    /**
     * Determines if empty lines are added after member modifications.
     */
    private boolean addEmptyLines;
    
    /**
     * Specifies the different kinds of layout modes for a single DataPivotField
     */
    private DataPivotTable.DataPivotLayoutMode layOutMode;

    /**
     * @return the addEmptyLines
     */
    public boolean isAddEmptyLines() {
        // False until setAddEmptyLines is called.
        return addEmptyLines;
    }

    /**
     * @param addEmptyLines the addEmptyLines to set
     */
    public void setAddEmptyLines(boolean addEmptyLines) {
        this.addEmptyLines = addEmptyLines;
    }

    /**
     * @return the layOutMode
     */
    public DataPivotTable.DataPivotLayoutMode isLayOutMode() {
        // Returns the layout mode enum, not a boolean. It is null until set.
        return layOutMode;
    }

    /**
     * @param layOutMode the layOutMode to set
     */
    public void setLayOutMode(DataPivotTable.DataPivotLayoutMode layOutMode) {
        this.layOutMode = layOutMode;
    }
}
