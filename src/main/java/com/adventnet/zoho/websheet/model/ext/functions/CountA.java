/*
 * Counts the arguments of COUNTA. They are taken off the stack as a Vector and each Value is
 * unwrapped. Every non-null content adds one whatever its type, so only a null content is left
 * out. The count is pushed as a FLOAT Value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/** COUNTA: how many of the values are not blank (text, numbers, logical values and errors). */
public class CountA extends PostfixMathCommand implements StatisticalFunctionI {

    public CountA() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.FLOAT, counta(Sum.popArguments(stack, curNumberOfParameters))));
    }

    @SuppressWarnings("rawtypes")
    public static Object counta(Vector values) throws EvaluationException {
        // An int, unlike the double in Count, so counta returns a boxed Integer.
        int count = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            // A Value whose content is null counts as blank.
            if (obj != null) {
                count++;
            }
        }
        return count;
    }
}
