/*
 * Computes kurtosis of a list of numbers within the Skew-based function framework, overriding its
 * getResult hook with the static kurt routine.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Average;

import java.util.Locale;
import java.util.Vector;

public class Kurt extends Skew {

    public Kurt() {
        numberOfParameters = -1;
    }

    @Override
    double getResult(Vector<Number> values, Locale locale) throws EvaluationException {
        return kurt(values, locale);
    }

    public static double kurt(Vector<Number> values, Locale locale) throws EvaluationException {
        int n = values.size();
        // Fewer than four values would make the (n-1)(n-2)(n-3) denominator zero, so they give a
        // DIV error.
        if (n < 4) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }

        double xBar, s, sum,t;
        xBar = Average.average(values, locale);
        s = (new Deviation(4)).getResult(values, xBar);

        sum = 0.0;
        
        // A zero spread, as when all values are equal, would divide by zero in the standardisation
        // loop.
        if(s == 0.0){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        
        for (Number number : values) {
            t = (number.doubleValue() - xBar) / s;
            sum += t * t * t * t;
        }

        // For n = 4 the sum is scaled by 5*4/(3*2*1), about 3.333, and 3*3*3/(2*1) = 13.5 is
        // subtracted.
        return sum * (((double) (n + 1) * (double) n) / ((double) (n - 1) * (double) (n - 2) * (double) (n - 3))) - 3.0 * ((double) (n - 1) * (double) (n - 1)) / ((double) (n - 2) * (double) (n - 3));
    }
}
