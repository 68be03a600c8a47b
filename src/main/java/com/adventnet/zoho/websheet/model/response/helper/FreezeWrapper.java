/*
 * Immutable record of a sheet name, optional frozen row and column ranges and an operation type,
 * all fixed in the constructor. The getters flatten each LinearIntegralRange into its start and
 * end ints. They return -1 for a range that was passed as null, so a caller can read all four
 * positions without null checks.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.util.CommandConstants;

public class FreezeWrapper {

    final private String associatedSheetName;
    
    /**
     * May be null; the row getters then return -1 instead of throwing.
     */
    final private LinearIntegralRange freezedRowRange;
    final private LinearIntegralRange freezedColRange;
    final private CommandConstants.OperationType operationType;

    public FreezeWrapper( String associatedSheetName, LinearIntegralRange freezedRowRange, LinearIntegralRange freezedColRange , CommandConstants.OperationType operationType ){
        this.associatedSheetName = associatedSheetName;
        this.freezedRowRange = freezedRowRange;
        this.freezedColRange = freezedColRange;
        this.operationType = operationType;
    }

    public String getAssociatedSheetName(){
        return associatedSheetName;
    }

    public CommandConstants.OperationType getOperationType(){
        return operationType;
    }
    
    public int getFreezedRowPosStart() {
        // Yields -1 when no row range was given; callers must treat -1 as "no frozen rows", not as
        // a row index.
        return this.freezedRowRange != null ? this.freezedRowRange.getStartInt() : -1;
    }

    public int getFreezedRowPosEnd() {
        return this.freezedRowRange != null ? this.freezedRowRange.getEndInt() : -1;
    }
    
    public int getFreezedColPosStart() {
        // Same -1 rule for columns, e.g. a wrapper built with a row range and a null column range
        // returns a real row start but -1 here.
        return this.freezedColRange != null ? this.freezedColRange.getStartInt() : -1;
    }

    public int getFreezedColPosEnd() {
        return this.freezedColRange != null ? this.freezedColRange.getEndInt() : -1;
    }
}
