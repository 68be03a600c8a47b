/*
 * Bundles a list of RangeWrapper objects with an operation type and, through the second
 * constructor, a range name. Fields are set at construction and read through getters.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.util.CommandConstants;

import java.util.List;

public class NamedRangeWrapper {

    private List<RangeWrapper> rangeWrapper;
    private CommandConstants.OperationType operationType;
    private String rangeName;
    private int action;
    
    /**
     * rangeName stays null with this constructor, so getRangeName returns null.
     */
    public NamedRangeWrapper( List<RangeWrapper> rangeWrapper, CommandConstants.OperationType operationType ) {
       this.rangeWrapper = rangeWrapper;
       this.operationType = operationType;
    }
    
    public NamedRangeWrapper( List<RangeWrapper> rangeWrapper, CommandConstants.OperationType operationType, String name) {
        this.rangeWrapper = rangeWrapper;
        this.operationType = operationType;
        this.rangeName = name;
     }

    /**
     * Returns the stored list itself, so changes made through it affect this wrapper.
     */
    public List<RangeWrapper> getRangeWrapper() {
        return rangeWrapper;
    }

    public CommandConstants.OperationType getOperationType() {
        return operationType;
    }
    
    public String getRangeName() {
        return rangeName;
    }
    
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append( rangeWrapper ).append(  " , " ).append( operationType ).append( " , " );
        return buff.toString();
    }
}
