/*
 * Counts whole days between two dates: both arguments are popped, any text is parsed as a date,
 * and days subtracts the floored serial numbers so a time of day never adds a fraction; the count
 * is pushed as a FLOAT.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/** DAYS: the whole days from start to end (negative when end is before start). */
public class Days extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public Days() {
        numberOfParameters = 2;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // Any count other than two is #NAME!.
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 2, 2);
        for (int i = 0; i < 2; i++) {
            // a date text is read as a date, as DATEVALUE reads it
            if (args[i] instanceof String) {
                try {
                    args[i] = DateUtil.parseDate((String) args[i], locale);
                } catch (IllegalArgumentException e) {
                    throw new EvaluationException(Cell.Error.VALUE.getErrorString());
                }
            }
        }
        // The first argument is the end and the second the start, matching the order of days(end,
        // start).
        stack.push(Value.getInstance(Cell.Type.FLOAT, (double) days(FunctionUtil.objectToDate(args[0]), FunctionUtil.objectToDate(args[1]))));
    }

    public static long days(Date end, Date start) {
        // Each serial is floored before subtracting: end 10.9 and start 3.2 give 10 - 3 = 7, not
        // 7.7.
        return (long) (Math.floor(DateUtil.convertDateToNumber(end).doubleValue())
                - Math.floor(DateUtil.convertDateToNumber(start).doubleValue()));
    }
}
