/*
 * Implements ISLEAPYEAR: the single argument is converted to a Date, and the year it falls in,
 * read with a default GregorianCalendar, is tested for being a leap year. The result is a FLOAT
 * Value of 1 or 0 rather than a boolean. Both evaluate and run reject a wrong argument count,
 * rethrow error values, reparse text in a locale and fail with #VALUE on text that does not
 * convert.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;

public class IsLeapYear extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI, CallbackEvaluationI {

    public IsLeapYear() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        if (node.jjtGetNumChildren() != 1) {
            // Any argument count other than one is a #VALUE error.
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }
        Node child1 = node.jjtGetChild(0);
        ZSEvaluator evaluator = (ZSEvaluator) e;
        Cell cell = (Cell) o;
        Object lhs = evaluator.evaluate(child1, cell, true, false);
        lhs = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if (lhs instanceof Throwable) {
            throw new EvaluationException(((Throwable) lhs).getMessage());
        }
        if (lhs instanceof String) {
            // Text is reparsed with the cell's function locale. If the result is still text, null
            // or an error, the call fails with #VALUE.
            lhs = Value.getInstance((String) lhs, cell.getFunctionLocale()).getValue();
            if (lhs == null || lhs instanceof String || lhs instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
            }
        }
        // An empty argument falls back to Date(0), the Java epoch. The default calendar reads that
        // as 1969 or 1970 depending on time zone, and neither is a leap year, so an empty argument
        // gives 0.
        Date d = new Date(0);
        d = lhs != null ? FunctionUtil.objectToDate(lhs): d;
        // isLeapYear returns an int, so the cell gets the number 1 or 0 rather than TRUE or FALSE.
        return Value.getInstance(Type.FLOAT,isLeapYear(d));
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // In this path the count is checked before checkStack.
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
        }
        checkStack(stack);
        Object lhs = stack.pop();
        lhs = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if (lhs instanceof Throwable) {
            throw new EvaluationException(((Throwable) lhs).getMessage());
        }
        if (lhs instanceof String) {
            // The stack path has no cell, so text is parsed with the locale passed in.
            lhs = Value.getInstance((String) lhs, locale).getValue();
            if (lhs == null || lhs instanceof String || lhs instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
            }
        }        
        Date d = new Date(0);
        d = lhs != null ? FunctionUtil.objectToDate(lhs): d;
        stack.push(Value.getInstance(Type.FLOAT,isLeapYear(d)));
    }
    public static int isLeapYear(Date date) {
        // GregorianCalendar applies the Gregorian rule to the date's year: 2024 gives 1, 2023
        // gives 0, and 1900, which is divisible by 100 but not by 400, gives 0.
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        boolean isLeapYear = c.isLeapYear(c.get(Calendar.YEAR));
        if (isLeapYear) {
            return 1;
        } else {
            return 0;
        }
    }
}
