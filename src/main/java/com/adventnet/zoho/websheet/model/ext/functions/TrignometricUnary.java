package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/**
 * A trigonometric function of one number (ACOS, ASIN, ATAN and the hyperbolic inverses). The
 * argument is read as a number (a blank is 0, text is parsed in the locale); getResult gives the
 * value, and an argument outside the function's domain is #NUM!.
 */
public abstract class TrignometricUnary extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI {

    private static final long serialVersionUID = 300L;

    public TrignometricUnary() {
        numberOfParameters = 1;
    }

    public abstract Number getResult(Number num) throws EvaluationException;

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object obj = stack.pop();
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        if (obj instanceof String) {
            obj = Value.getInstance((String) obj, locale).getValue();
            if (obj == null || obj instanceof String || obj instanceof Throwable) {
                throw new EvaluationException(Cell.Error.VALUE.getErrorString());
            }
        }
        Number result = getResult(FunctionUtil.objectToNumber(obj));
        if (Double.isNaN(result.doubleValue()) || Double.isInfinite(result.doubleValue())) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        stack.push(Value.getInstance(Cell.Type.FLOAT, result.doubleValue()));
    }

    private static double inDomain(double result) throws EvaluationException {
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        return result;
    }

    /** ACOS: -1..1 gives 0..pi. */
    protected Number getACos(double d) throws EvaluationException {
        return inDomain(Math.acos(d));
    }

    /** ASIN: -1..1 gives -pi/2..pi/2. */
    protected Number getASin(double d) throws EvaluationException {
        return inDomain(Math.asin(d));
    }

    protected Number getATan(double d) throws EvaluationException {
        return inDomain(Math.atan(d));
    }

    /** ACOSH: ln(x + sqrt(x*x - 1)) for x >= 1. */
    protected Number getACosH(double d) throws EvaluationException {
        if (d < 1) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        return inDomain(Math.log(d + Math.sqrt(d * d - 1)));
    }

    /** ASINH: ln(x + sqrt(x*x + 1)), odd in x. */
    protected Number getASinH(double d) throws EvaluationException {
        double a = Math.abs(d);
        double r = Math.log(a + Math.sqrt(a * a + 1));
        return inDomain(d < 0 ? -r : r);
    }

    /** ATANH: ln((1 + x) / (1 - x)) / 2 for -1 < x < 1. */
    protected Number getATanH(double d) throws EvaluationException {
        if (d <= -1 || d >= 1) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        return inDomain(0.5 * Math.log((1 + d) / (1 - d)));
    }
}
