/*
 * Evaluates TIME for the formula engine. run pops the three arguments, turning each into a whole
 * number with intOf, and combines them into a total number of seconds. It rejects a negative
 * total, wraps the total to one day and pushes a TIME value built from the day fraction.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/**
 * TIME(hour; minute; second): the fraction of a day, whole days dropped (TIME(25;0;0) is 1:00).
 * A negative total is #NUM!.
 */
public class Time extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    /**
     * Used both to drop whole days and to scale the remaining seconds into a fraction of a day.
     */
    private static final int SECONDS_PER_DAY = 86400;

    public Time() {
        numberOfParameters = 3;
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        if (curNumberOfParameters != 3) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(s);
        // Arguments come off the stack last first, so second is popped before minute and hour.
        long second = intOf(s.pop(), locale);
        long minute = intOf(s.pop(), locale);
        long hour = intOf(s.pop(), locale);
        // Single parts may be negative as long as the total is not; for example TIME(1;-30;0)
        // gives 3600-1800 = 1800, which is 0:30.
        long total = hour * 3600 + minute * 60 + second;
        if (total < 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        // For TIME(25;0;0) the total is 90000; 90000 % 86400 = 3600, and 3600 / 86400 = 0.0417,
        // which is 1:00.
        double fraction = (total % SECONDS_PER_DAY) / (double) SECONDS_PER_DAY;
        s.push(Value.getInstance(Cell.Type.TIME, DateUtil.convertNumberToDate(fraction)));
    }

    /** The argument as a whole number (fraction dropped): blank is 0, text is read in the locale; an error is passed on. */
    static int intOf(Object param, Locale locale) throws EvaluationException {
        if (param instanceof Value) {
            param = ((Value) param).getValue();
        }
        if (param instanceof Throwable) {
            throw new EvaluationException(((Throwable) param).getMessage());
        }
        if (param instanceof String) {
            // Text is parsed as cell input in the locale. It must become a non-text, non-error
            // value, or the result is #VALUE!.
            param = Value.getInstance((String) param, locale).getValue();
            if (param == null || param instanceof String || param instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
        return (int) FunctionUtil.objectToNumber(param).doubleValue();
    }
}
