/*
 * Evaluates TODAY through the callback path. evaluate reads the user time zone from the workbook
 * of the cell passed as ctx and takes the current instant from Now for that zone. It then zeroes
 * the clock fields and returns a DATE value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

/** TODAY(): the current date (no time) in the workbook user's time zone. */
public class Today extends PostfixMathCommand implements CallbackEvaluationI, DateTimeFunctionI {

    public Today() {
        numberOfParameters = 0;
    }

    @Override
    public Object evaluate(Node node, Object ctx, Evaluator evaluator) throws EvaluationException {
        // ctx must be the formula's Cell; its row, sheet and workbook supply the time zone.
        TimeZone userTimeZone = ((Cell) ctx).getRow().getSheet().getWorkbook().getUserTimezone();
        // This Calendar uses the JVM's default zone, so midnight is set in that zone on the
        // instant Now returns.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Now().now(userTimeZone));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return Value.getInstance(Cell.Type.DATE, cal.getTime());
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        // run always throws, so the date comes only from evaluate.
        throw new EvaluationException("TODAY: run should not have been called");
    }

    /** The result changes from day to day without any argument changing. */
    @Override
    public boolean isDynamicFunction() {
        return true;
    }
}
