package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/** YEAR(date): the year of a date, a serial number or a date text; blank is day 0 (1899). */
public class Year extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public Year() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(s);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateOf(s.pop(), locale));
        s.push(Value.getInstance(Cell.Type.FLOAT, calendar.get(Calendar.YEAR)));
    }

    /** The argument as a date: text is read in the locale and must give a date or number; an error is passed on. */
    static Date dateOf(Object val, Locale locale) throws EvaluationException {
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }
        if (val instanceof Throwable) {
            throw new EvaluationException(((Throwable) val).getMessage());
        }
        if (val instanceof String) {
            val = Value.getInstance((String) val, locale).getValue();
            if (val == null || val instanceof String || val instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        return FunctionUtil.objectToDate(val);
    }
}
