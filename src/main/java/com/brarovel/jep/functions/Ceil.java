/*
 * CEILING rounds a number up to a multiple of a significance. run pops the optional mode and
 * significance, then the number, and reads each through Divide.toNumber. It pushes getCeil's
 * result as a FLOAT value, and a #NUM! from getCeil becomes an EvaluationException.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Stack;

/**
 * CEILING(number[, significance[, mode]]): the nearest multiple of significance above number.
 * With mode 0 a negative number goes towards zero, with any other mode away from zero.
 */
public class Ceil extends PostfixMathCommand implements MathematicsFunctionI {
    private static final long serialVersionUID = 300L;

    public Ceil() {
        numberOfParameters = -1;
    }

    @Override
    public boolean checkNumberOfParameters(int n) {
        return n >= 1 && n <= 3;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // The last argument is on top of the stack, so mode is popped first. intValue truncates,
        // so a mode of 0.5 counts as 0.
        int mode = curNumberOfParameters == 3 ? Divide.toNumber(stack.pop(), locale).intValue() : 0;
        double significance = curNumberOfParameters >= 2 ? Divide.toNumber(stack.pop(), locale).doubleValue() : 1;
        double number = Divide.toNumber(stack.pop(), locale).doubleValue();
        try {
            stack.push(Value.getInstance(Cell.Type.FLOAT, getCeil(number, significance, mode)));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public double getCeil(double number, double significance, int mode) throws IllegalArgumentException {
        if (significance == 0) {
            return 0;
        }
        // A negative number may take either sign of significance: CEILING(-5, -2) uses step 2, and
        // -2.5 rounds by CEILING to -2, giving -4.
        if (number > 0 && significance < 0) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
        significance = Math.abs(significance);
        // Example: -2.5 with significance 1 rounds by CEILING to -2 under mode 0 and by FLOOR to
        // -3 under mode 1.
        RoundingMode rounding = (number < 0 && mode != 0) ? RoundingMode.FLOOR : RoundingMode.CEILING;
        BigDecimal step = BigDecimal.valueOf(significance);
        // BigDecimal.valueOf uses the double's decimal string, so CEILING(0.3, 0.1) divides to
        // exactly 3 and returns 0.3.
        BigDecimal whole = BigDecimal.valueOf(number).divide(step, 0, rounding);
        return whole.multiply(step).doubleValue();
    }
}
