/*
 * Pairs a sheet name with an operation type for a grid-related change. Both are set in the
 * constructor and read through getters only, with no setters.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.util.CommandConstants;

public class HideGridWrapper {

    private String associatedSheetName;
    private CommandConstants.OperationType operationType;

    public String getAssociatedSheetName() {
        return associatedSheetName;
    }
    

    public HideGridWrapper( String associatedSheetName, CommandConstants.OperationType operationType ){
        this.associatedSheetName = associatedSheetName;
        this.operationType = operationType;
    }
    
    public CommandConstants.OperationType getOperationType() {
        return operationType;
    }

}
