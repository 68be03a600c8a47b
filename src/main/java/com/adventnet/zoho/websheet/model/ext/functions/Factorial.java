package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.brarovel.jep.EvaluationException;

/** FACT: n! for n >= 0 (170! is the largest that a double holds); a negative n is #NUM!. */
public class Factorial {

    public double getFactorial(long n) throws EvaluationException {
        if (n < 0 || n > 170) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        double result = 1;
        for (long i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }
}
