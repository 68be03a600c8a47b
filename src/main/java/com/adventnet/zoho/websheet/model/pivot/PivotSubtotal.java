/*
 * Holds the calculation function of one pivot subtotal and writes it as a single function
 * attribute, or sets it from attribute text through PivotField.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotSubtotal implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotSubtotal.class.getName());
    private PivotField.Function function;

    public String[] getAttributes() {
        return new String[]{
                    "table:function"
                };
    }

    public String[] getValues() {
        // An unset function gives a null value; otherwise the enum name is lowercased.
        return new String[]{
                    (this.function != null) ? this.function.toString().toLowerCase() : null,
                };
    }

    /**
     * calculation method applied to Subtotal
     * 
     * @return enum PivotField.Function
     */
    public PivotField.Function getFunction() {
        return function;
    }

    public void setFunction(PivotField.Function function) {
        this.function = function;
    }

    public void setFunctionFromParser(String str) {
        // The whole mapping, including what unmatched text gives, is left to
        // PivotField.getFunctionFromString.
        function = PivotField.getFunctionFromString(str);
    }

    @Override
    public PivotSubtotal clone() {
        // The only field is an enum constant, so the shallow copy from super.clone is complete; a
        // failure logs and returns null.
        try {
            //don't need to clone since all members are value types
            return (PivotSubtotal) super.clone();
        } catch (Exception e) {
            PivotSubtotal.logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }
}
