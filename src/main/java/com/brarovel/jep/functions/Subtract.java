/*
 * The subtraction operator converts both operands with Divide.toNumber and subtracts them as
 * doubles. evaluate serves the RealBinaryFunction path.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.BinaryOperator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;

import java.util.Locale;

/** The subtraction operator; operands are read as Divide reads them. */
public class Subtract extends BinaryOperator implements RealBinaryFunction {
    private static final long serialVersionUID = 300L;

    @Override
    protected Object getResult(Object left, Object right, Locale locale) throws EvaluationException {
        return sub(left, right, locale);
    }

    public Object sub(Object left, Object right, Locale locale) throws EvaluationException {
        // The left operand is converted first, so with two errors the left one's message is
        // thrown. Text that does not parse to a number is #VALUE!.
        return Divide.toNumber(left, locale).doubleValue() - Divide.toNumber(right, locale).doubleValue();
    }

    @Override
    public double evaluate(double left, double right) {
        // Plain double subtraction, with no operand conversion or error checks.
        return left - right;
    }
}
