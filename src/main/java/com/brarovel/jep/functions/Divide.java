/*
 * Divide handles division, and its toNumber is the operand reader that the other arithmetic
 * functions here reuse. getResult goes through div(Object...), which converts both operands and
 * then calls div(double, double) for the zero check. evaluate serves the RealBinaryFunction path
 * on plain doubles.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.BinaryOperator;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;

import java.util.Locale;

/**
 * The division operator. Operands are read as Add reads them (a blank is 0, text is parsed in the
 * locale, an error is thrown again); a zero divisor is #DIV/0!.
 */
public class Divide extends BinaryOperator implements RealBinaryFunction {
    private static final long serialVersionUID = 300L;

    @Override
    protected Object getResult(Object left, Object right, Locale locale) throws EvaluationException {
        return div(left, right, locale);
    }

    public Object div(Object left, Object right, Locale locale) throws EvaluationException {
        return div(toNumber(left, locale).doubleValue(), toNumber(right, locale).doubleValue());
    }

    public Double div(double left, double right) throws EvaluationException {
        // Only an exact zero divisor is caught. A tiny one such as 1e-300 still divides.
        if (right == 0) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        return left / right;
    }

    static Number toNumber(Object obj, Locale locale) throws EvaluationException {
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        if (obj instanceof String) {
            obj = Value.getInstance((String) obj, locale).getValue();
            // Text that parses to nothing, stays text or becomes an error is #VALUE!. For example
            // "abc" stays a String and fails here.
            if (obj == null || obj instanceof String || obj instanceof Throwable) {
                throw new EvaluationException(Cell.Error.VALUE.getErrorString());
            }
        }
        return FunctionUtil.objectToNumber(obj);
    }

    @Override
    public double evaluate(double left, double right) {
        return left / right;
    }
}
