/*
 * ROUND converts its arguments with Divide.toNumber and rounds through BigDecimal.setScale. run
 * uses HALF_UP, while roundUp shares the same helper with RoundingMode.UP.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Stack;

/** ROUND(number[, digits]): rounds half away from zero to the given number of decimals. */
public class Round extends PostfixMathCommand implements MathematicsFunctionI {
    private static final long serialVersionUID = 300L;

    public Round() {
        numberOfParameters = -1;
    }

    @Override
    public boolean checkNumberOfParameters(int n) {
        return n == 1 || n == 2;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        int digits = 0;
        if (curNumberOfParameters == 2) {
            // Digits are truncated by intValue, so 1.9 means 1. Negative digits round left of the
            // point: ROUND(25, -1) is 30.
            digits = Divide.toNumber(stack.pop(), locale).intValue();
        }
        double number = Divide.toNumber(stack.pop(), locale).doubleValue();
        // HALF_UP on BigDecimal moves halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        stack.push(Value.getInstance(Cell.Type.FLOAT, round(number, digits, RoundingMode.HALF_UP)));
    }

    /** Rounds away from zero: roundUp(2.1, 0) is 3, roundUp(-2.1, 0) is -3, roundUp(1.21, 1) is 1.3. */
    public static double roundUp(double number, int digits) throws EvaluationException {
        return round(number, digits, RoundingMode.UP);
    }

    private static double round(double number, int digits, RoundingMode mode) throws EvaluationException {
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            // BigDecimal cannot hold NaN or an infinity, so these are rejected as #NUM! before
            // conversion.
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        // Going through Double.toString keeps the short decimal form, so 2.675 rounded to 2 digits
        // is 2.68 and not the binary expansion's value.
        return new BigDecimal(Double.toString(number)).setScale(digits, mode).doubleValue();
    }
}
