/*
 * Adapts a three-argument distribution function to the Distribution base by forwarding its
 * arguments in order to Distribution.getLogInv.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.brarovel.jep.EvaluationException;

public class LogInv extends Distribution implements PartiallyExclusiveFunctionI {

    public LogInv() {
        super();
        numberOfParameters = 3;
    }

    @Override
    public double getResult(Number[] values) throws EvaluationException {
        return Distribution.getLogInv(values[0].doubleValue(), values[1].doubleValue(), values[2].doubleValue());
    }

    @Override
    public boolean checkNumberOfParameters(int numberOfParameters) {
        // Exactly three parameters are accepted.
        if (numberOfParameters == 3) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isNonExclusiveArgument(int param, int curElement) {
        // Only the first argument reports true; the second and third report false.
        if (param == 0) {
            return true;
        } else {
            return false;
        }
    }
}
