/*
 * Evaluates AVERAGE for the formula engine. run pops this call's arguments through
 * Sum.popArguments and passes them to the static average, which sums and counts them. run then
 * pushes the mean back as a FLOAT value.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.brarovel.jep.EvaluationException;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * AVERAGE: the mean of the numbers (and dates) among the values; blanks, text and logical values
 * are left out, an error is thrown again, and no number at all is #DIV/0!.
 */
public class Average extends PostfixMathCommand implements StatisticalFunctionI {
    private static final long serialVersionUID = 300L;

    public Average() {
        // -1 marks a variable argument count, so the count for each call is read from
        // curNumberOfParameters at run time.
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.FLOAT, average(Sum.popArguments(stack, curNumberOfParameters), locale)));
    }

    @SuppressWarnings("rawtypes")
    public static double average(Vector values, Locale locale) throws EvaluationException {
        double total = 0;
        int count = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            // An error argument comes as a Throwable. Its message is thrown again, so the first
            // error met ends the whole average.
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            // Dates become numbers through objectToNumber; strings and booleans are not counted.
            // For example, 2, "x", 4 gives total 6, count 2 and result 3.
            if (obj instanceof Number || obj instanceof Date) {
                total += FunctionUtil.objectToNumber(obj).doubleValue();
                count++;
            }
        }
        if (count == 0) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        return total / count;
    }
}
