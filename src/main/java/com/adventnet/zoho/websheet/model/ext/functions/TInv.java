/*
 * Two-argument function built on Distribution: getResult passes the first two numbers to getTInv,
 * checkNumberOfParameters accepts exactly two, and only argument index 0 is flagged as
 * non-exclusive.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.brarovel.jep.EvaluationException;

public class TInv extends Distribution implements PartiallyExclusiveFunctionI {

    public TInv() {
        super();
        numberOfParameters = 2;    // 2 :TINV
    }

    @Override
    public double getResult(Number[] arg) throws EvaluationException {
        return getTInv(arg[0].doubleValue(), arg[1].doubleValue());
    }

    @Override
    public boolean checkNumberOfParameters(int parameters) {
        return (parameters == 2);
    }

    @Override
    public boolean isNonExclusiveArgument(int argumentNumber, int curNode) {
        return (argumentNumber == 0);
    }
}
