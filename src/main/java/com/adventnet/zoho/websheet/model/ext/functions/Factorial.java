/*
 * Computes FACT by flooring its one argument and multiplying 2 through n in a double, pushing the
 * product as a FLOAT.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** FACT: n! for n >= 0 (170! is the largest that a double holds); a negative n is #NUM!. */
public class Factorial extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI {

    public Factorial() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 1, 1);
        // Flooring means 3.7 gives 3! = 6.
        stack.push(Value.getInstance(Cell.Type.FLOAT, getFactorial((long) Math.floor(FunctionUtil.objectToNumber(args[0]).doubleValue()))));
    }

    public double getFactorial(long n) throws EvaluationException {
        // 171! overflows a double, so anything above 170 is #NUM!, as is a negative n.
        if (n < 0 || n > 170) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        double result = 1;
        // Starting at 2 leaves 0! and 1! as 1.
        for (long i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }
}
