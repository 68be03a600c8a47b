/*
 * Counts the arguments of COUNT. They are taken off the evaluation stack as a Vector and each
 * Value is unwrapped to its content. Only a Number or a Date adds one; anything else, blank
 * included, adds nothing. The total is pushed as a FLOAT Value, so the formula cell reads it as a
 * number.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/** COUNT: how many of the values are numbers (dates included). */
public class Count extends PostfixMathCommand implements StatisticalFunctionI {

    public Count() {
        // -1 marks a variable argument count.
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.FLOAT, count(Sum.popArguments(stack, curNumberOfParameters))));
    }

    @SuppressWarnings("rawtypes")
    public static Object count(Vector values) throws EvaluationException {
        // A double, so count returns a boxed Double.
        double count = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof Number || obj instanceof Date) {
                count++;
            }
        }
        return count;
    }
}
