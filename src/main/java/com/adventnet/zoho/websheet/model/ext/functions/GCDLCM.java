package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;

import java.util.Locale;
import java.util.Stack;

/**
 * GCD and LCM of whole numbers: the greatest common divisor (type GCD) or the least common multiple
 * (type LCM), folded one value at a time into an accumulator as a range's values are read.
 * Fractions are truncated; a negative value gives #NUM!.
 */
public class GCDLCM extends PostfixMathCommand implements MathematicsFunctionI {

    public static final int GCD = 1;
    public static final int LCM = 2;

    private final int type;

    public GCDLCM(int type) {
        this.type = type;
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object acc = null;
        for (Object value : Sum.popArguments(stack, curNumberOfParameters)) {
            acc = gcd_lcm(acc, value instanceof Value ? ((Value) value).getValue() : value, locale);
        }
        stack.push(Value.getInstance(Cell.Type.FLOAT, acc == null ? 0d : acc));
    }

    /** The accumulator combined with the next value; a null accumulator starts with the next value. */
    public Object gcd_lcm(Object accVal, Object nextVal, Locale locale) throws EvaluationException {
        if (nextVal == null) {
            return accVal;
        }
        double next = toWholeNumber(nextVal);
        if (accVal == null) {
            return next;
        }
        double acc = toWholeNumber(accVal);
        double gcd = gcd(acc, next);
        if (type == LCM) {
            return (acc == 0 || next == 0) ? 0d : acc / gcd * next;
        }
        return gcd;
    }

    private static double toWholeNumber(Object value) throws EvaluationException {
        double d = Math.floor(FunctionUtil.objectToNumber(value).doubleValue());
        if (d < 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        return d;
    }

    private static double gcd(double a, double b) {
        while (b != 0) {
            double r = a % b;
            a = b;
            b = r;
        }
        return a;
    }
}
