/*
 * Builds a DATE value from year, month and day by starting at 1 January of the year and adding the
 * month and day offsets to a GregorianCalendar, which carries any overflow into other months and
 * years.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;

/**
 * DATE(year; month; day): a year below 1900 counts from 1900; a month or day past its end (or
 * below 1) carries into the next (or previous) month or year. A date before 1900 is #NUM!.
 */
public class DateFunction extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public DateFunction() {
        numberOfParameters = 3;
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        if (curNumberOfParameters != 3) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(s);
        // The last argument is on top of the stack, so day pops first and year last.
        int day = Time.intOf(s.pop(), locale);
        int month = Time.intOf(s.pop(), locale);
        int year = Time.intOf(s.pop(), locale);
        if (year < 0 || year > 9999) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        // A year from 0 to 1899 counts from 1900: 99 becomes 1999 and 1899 becomes 3799.
        if (year < 1900) {
            year += 1900;
        }
        Calendar cal = new GregorianCalendar(year, 0, 1);
        // Offsets are added to 1 January: DATE(2023;14;0) adds 13 months to give 1 February 2024,
        // then -1 day to give 31 January 2024.
        cal.add(Calendar.MONTH, month - 1);
        cal.add(Calendar.DATE, day - 1);
        // A negative month or day can step back before 1900, as DATE(0;0;1) lands in December
        // 1899.
        if (cal.get(Calendar.YEAR) < 1900) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        s.push(Value.getInstance(Cell.Type.DATE, cal.getTime()));
    }
}
